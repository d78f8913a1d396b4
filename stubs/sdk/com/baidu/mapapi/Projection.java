/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.Projection (not the vendor's code): a flat
 * (equirectangular) projection around the MapView's centre, which sits in the middle of the view;
 * east is right, north is up.
 */
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public Point toPixels(GeoPoint point, Point out) {
		if (out == null)
			out = new Point();
		double scale = mapView.pixelsPerDegree();
		GeoPoint c = mapView.center;
		out.x = (int) Math.round(mapView.getWidth() / 2.0 + (point.lngE6 - c.lngE6) / 1e6 * scale);
		out.y = (int) Math.round(mapView.getHeight() / 2.0 - (point.latE6 - c.latE6) / 1e6 * scale);
		return out;
	}

	GeoPoint fromPixels(int x, int y) {
		double scale = mapView.pixelsPerDegree();
		GeoPoint c = mapView.center;
		double lng = c.lngE6 / 1e6 + (x - mapView.getWidth() / 2.0) / scale;
		double lat = c.latE6 / 1e6 - (y - mapView.getHeight() / 2.0) / scale;
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lng * 1e6));
	}
}
