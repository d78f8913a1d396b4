package com.garrilix.activity;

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

final class MapSearchListener implements MKSearchListener {
	final MyMapActivity activity;

	MapSearchListener(MyMapActivity activity) {
		this.activity = activity;
	}

	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		if (error != 0 || res == null) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		RouteOverlay routeOverlay = new RouteOverlay(activity, activity.mapView);
		routeOverlay.setData(res.getPlan(0).getRoute(0));
		activity.mapView.getOverlays().clear();
		activity.mapView.getOverlays().add(routeOverlay);
		activity.mapView.invalidate();
		activity.mapView.getController().animateTo(res.getStart().pt);
	}

	public void onGetPoiResult(MKPoiResult res, int type, int error) {
	}

	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		if (error != 0 || res == null) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		RouteOverlay routeOverlay = new RouteOverlay(activity, activity.mapView);
		routeOverlay.setData(res.getPlan(0).getRoute(0));
		activity.mapView.getOverlays().clear();
		activity.mapView.getOverlays().add(routeOverlay);
		activity.mapView.invalidate();
		activity.mapView.getController().animateTo(res.getStart().pt);
	}

	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		if (error != 0 || res == null) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		TransitOverlay transitOverlay = new TransitOverlay(activity,
				activity.mapView);
		transitOverlay.setData(res.getPlan(0));
		activity.mapView.getOverlays().clear();
		activity.mapView.getOverlays().add(transitOverlay);
		activity.mapView.invalidate();
		activity.mapView.getController().animateTo(res.getStart().pt);
	}

	public void onGetAddrResult(MKAddrInfo res, int error) {
	}

	public void onGetBusDetailResult(MKBusLineResult result, int iError) {
	}
}
