package com.garrilix.activity;

import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;

/**
 * Draws the first plan from driving, transit and walking searches; address, bus-line and POI
 * results are ignored.
 */
final class RoutePlanSearchListener implements MKSearchListener {
	final RoutePlanActivity activity;

	RoutePlanSearchListener(RoutePlanActivity parent) {
		super();
		activity = parent;
	}

	public final void onGetAddrResult(MKAddrInfo info, int error) {
	}

	public final void onGetBusDetailResult(MKBusLineResult result, int error) {
	}

	public final void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
		// A nonzero error or a null result shows a short toast and leaves the map unchanged.
		if (error != 0 || result == null) {
			Toast.makeText(activity, "抱歉，未找到结果", 0).show();
		} else {
			activity.routeLayout.setVisibility(View.GONE);
			RouteOverlay overlay = new RouteOverlay(activity, activity.mapView);
			// Only plan 0, route 0 is drawn.
			overlay.setData(result.getPlan(0).getRoute(0));
			// Clearing first leaves only the newest route on the map.
			activity.mapView.getOverlays().clear();
			activity.mapView.getOverlays().add(overlay);
			activity.mapView.invalidate();
			// The camera then moves to the route's start point.
			activity.mapView.getController().animateTo(result.getStart().pt);
		}
	}

	public final void onGetPoiResult(MKPoiResult result, int type, int error) {
	}

	public final void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
		if (error != 0 || result == null) {
			Toast.makeText(activity, "抱歉，未找到结果", 0).show();
		} else {
			activity.routeLayout.setVisibility(View.GONE);
			TransitOverlay overlay = new TransitOverlay(activity, activity.mapView);
			overlay.setData(result.getPlan(0));
			activity.mapView.getOverlays().clear();
			activity.mapView.getOverlays().add(overlay);
			activity.mapView.invalidate();
			activity.mapView.getController().animateTo(result.getStart().pt);
		}
	}

	public final void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
		if (error != 0 || result == null) {
			Toast.makeText(activity, "抱歉，未找到结果", 0).show();
		} else {
			activity.routeLayout.setVisibility(View.GONE);
			RouteOverlay overlay = new RouteOverlay(activity, activity.mapView);
			overlay.setData(result.getPlan(0).getRoute(0));
			activity.mapView.getOverlays().clear();
			activity.mapView.getOverlays().add(overlay);
			activity.mapView.invalidate();
			activity.mapView.getController().animateTo(result.getStart().pt);
		}
	}
}
