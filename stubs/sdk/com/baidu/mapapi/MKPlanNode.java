/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.MKPlanNode (not the vendor's code): one end
 * of a route search, given by a point, a place name, or both.
 */
package com.baidu.mapapi;

public class MKPlanNode {
	public GeoPoint pt;
	public String name;
}
