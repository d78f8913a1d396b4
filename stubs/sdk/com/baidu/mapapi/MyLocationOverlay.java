/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.MyLocationOverlay (not the vendor's code):
 * once enableMyLocation is called it draws a blue dot at the platform LocationManager's last fix
 * (the same fix BMapManager's location manager gives; nothing when there is none); once
 * enableCompass is called it draws a north pointer in the top-left corner.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

public class MyLocationOverlay extends Overlay {
	private final Context context;
	private final MapView mapView;
	private boolean myLocation;
	private boolean compass;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.context = context;
		this.mapView = mapView;
	}

	public boolean enableMyLocation() {
		myLocation = true;
		mapView.invalidate();
		return true;
	}

	public boolean enableCompass() {
		compass = true;
		mapView.invalidate();
		return true;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow)
			return;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (myLocation) {
			Location fix = MKLocationManager.lastFix(context);
			if (fix != null) {
				Point at = mapView.getProjection().toPixels(
						new GeoPoint((int) (fix.getLatitude() * 1e6), (int) (fix.getLongitude() * 1e6)), null);
				paint.setColor(0x553366FF);
				canvas.drawCircle(at.x, at.y, 24, paint);
				paint.setColor(Color.BLUE);
				canvas.drawCircle(at.x, at.y, 9, paint);
			}
		}
		if (compass) {
			paint.setColor(Color.DKGRAY);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			canvas.drawCircle(40, 40, 26, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.RED);
			canvas.drawRect(37, 18, 43, 40, paint);
			paint.setColor(Color.DKGRAY);
			paint.setTextSize(16);
			canvas.drawText("N", 35, 60, paint);
		}
	}
}
