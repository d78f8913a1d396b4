/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.TransitOverlay (not the vendor's code): draws
 * the transit plan given to setData (its one straight ride, see MKRoute.draw).
 */
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;

public class TransitOverlay extends Overlay {
	private MKTransitRoutePlan plan;

	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (!shadow && plan != null)
			plan.route.draw(canvas, mapView);
	}
}
