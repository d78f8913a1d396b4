/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.MKDrivingRouteResult (not the vendor's code):
 * the answer to a driving search, holding the stand-in's one plan.
 */
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

public class MKDrivingRouteResult {
	private final MKPlanNode start;
	private final List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();

	MKDrivingRouteResult(MKRoute route) {
		this.start = route.start;
		plans.add(new MKRoutePlan(route));
	}

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}

	public MKPlanNode getStart() {
		return start;
	}
}
