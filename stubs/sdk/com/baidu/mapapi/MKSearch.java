/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.MKSearch (not the vendor's code): there is no
 * route server behind it. Each driving, transit or walking search is answered through the listener
 * given to init, posted to the main thread, with one plan whose one route runs straight from (a copy
 * of) the start node to the end node, error 0. The city arguments are not used. A node with neither a
 * point nor a non-blank name cannot be placed: the answer is then a null result with error 1.
 */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

public class MKSearch {
	private static final int NOT_FOUND = 1;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKRoute route = route(start, end);
		final MKSearchListener to = listener;
		handler.post(() -> {
			if (to != null)
				to.onGetDrivingRouteResult(route == null ? null : new MKDrivingRouteResult(route),
						route == null ? NOT_FOUND : 0);
		});
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		final MKRoute route = route(start, end);
		final MKSearchListener to = listener;
		handler.post(() -> {
			if (to != null)
				to.onGetTransitRouteResult(route == null ? null : new MKTransitRouteResult(route),
						route == null ? NOT_FOUND : 0);
		});
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKRoute route = route(start, end);
		final MKSearchListener to = listener;
		handler.post(() -> {
			if (to != null)
				to.onGetWalkingRouteResult(route == null ? null : new MKWalkingRouteResult(route),
						route == null ? NOT_FOUND : 0);
		});
		return 0;
	}

	private static MKRoute route(MKPlanNode start, MKPlanNode end) {
		if (!placeable(start) || !placeable(end))
			return null;
		return new MKRoute(copy(start), copy(end));
	}

	private static boolean placeable(MKPlanNode node) {
		return node != null && (node.pt != null || (node.name != null && node.name.trim().length() > 0));
	}

	private static MKPlanNode copy(MKPlanNode node) {
		MKPlanNode copy = new MKPlanNode();
		copy.pt = node.pt;
		copy.name = node.name;
		return copy;
	}
}
