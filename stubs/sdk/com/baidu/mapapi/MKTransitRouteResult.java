/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.MKTransitRouteResult (not the vendor's
 * code): the answer to a transit search, holding the stand-in's one plan.
 */
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRouteResult {
	private final MKPlanNode start;
	private final List<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();

	MKTransitRouteResult(MKRoute route) {
		this.start = route.start;
		plans.add(new MKTransitRoutePlan(route));
	}

	public MKTransitRoutePlan getPlan(int index) {
		return plans.get(index);
	}

	public MKPlanNode getStart() {
		return start;
	}
}
