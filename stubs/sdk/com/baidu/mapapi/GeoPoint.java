/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.GeoPoint (not the vendor's code): a point
 * on the map in micro-degrees, latitude first.
 */
package com.baidu.mapapi;

public class GeoPoint {
	final int latE6;
	final int lngE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latE6 = latitudeE6;
		this.lngE6 = longitudeE6;
	}
}
