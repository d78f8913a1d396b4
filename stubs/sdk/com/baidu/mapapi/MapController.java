/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.MapController (not the vendor's code):
 * animateTo moves the MapView's centre to the point at once (a null point is ignored).
 */
package com.baidu.mapapi;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		if (point == null)
			return;
		mapView.center = point;
		mapView.requestLayout();
		mapView.invalidate();
	}
}
