/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.Overlay (not the vendor's code): a layer of
 * a MapView. The MapView calls draw for every overlay it keeps and offers taps to onTap.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
