/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.MKRoutePlan (not the vendor's code): a
 * driving or walking plan; the stand-in's plans hold one route.
 */
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

public class MKRoutePlan {
	private final List<MKRoute> routes = new ArrayList<MKRoute>();

	MKRoutePlan(MKRoute route) {
		routes.add(route);
	}

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}
}
