/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.RouteOverlay (not the vendor's code): draws
 * the driving or walking route given to setData (see MKRoute.draw).
 */
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;

public class RouteOverlay extends Overlay {
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (!shadow && route != null)
			route.draw(canvas, mapView);
	}
}
