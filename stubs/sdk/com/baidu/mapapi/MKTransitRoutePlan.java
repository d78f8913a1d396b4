/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.MKTransitRoutePlan (not the vendor's code):
 * a transit plan; the stand-in's plan is one straight ride from the start node to the end node.
 */
package com.baidu.mapapi;

public class MKTransitRoutePlan {
	final MKRoute route;

	MKTransitRoutePlan(MKRoute route) {
		this.route = route;
	}
}
