/*
 * Shows a whole-route map. The map is centred on the last stored location, and two MarkerOverlay
 * layers are drawn: one for the current position and one for the route points passed as the
 * "tranData" string array. Map-manager setup is shared with the application the same way
 * MyMapActivity does it. A popup view is inflated, added at the top-left of the map and hidden.
 */
package com.garrilix.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.garrilix.common.AppConfig;
import com.garrilix.data.contract.KeyValueStore;
import com.garrilix.data.db.SystemConfigStore;

/**
 * 全程
 */

public class OverMapActivity extends MapActivity {
	/**
	 * These are static, so each new instance overwrites the references left by the previous one.
	 */
	static View popupView = null;
	static MapView mapView = null;
	int initialZoomLevel = 0;

	MarkerOverlay routeOverlay = null;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		onDestroy();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.others_map);

		TQFairySoftApp application = (TQFairySoftApp) this.getApplication();
		if (application.mapManager == null) {
			application.mapManager = new BMapManager(this.getApplication());
			application.mapManager.init(AppConfig.signKey, new MapEventListener());

			application.mapManager.start();
		}
		super.initMapActivity(application.mapManager);

		mapView = (MapView) findViewById(R.id.bmapsView);
		mapView.setBuiltInZoomControls(true);
		mapView.setDrawOverlayWhenZooming(true); // 支持在地图缩放过程中绘制覆盖物

		KeyValueStore pSystemConfigStore = new SystemConfigStore();
		// Stored coordinates are decimal-degree strings, scaled by 1e6 to integer millionths of a
		// degree. A value Double.valueOf cannot parse throws NumberFormatException.
		double mylon = Double.valueOf(pSystemConfigStore.readString(this, "locationLongitude")) * 1e6;
		double mylat = Double.valueOf(pSystemConfigStore.readString(this, "locationLatitude")) * 1e6;
		GeoPoint p = new GeoPoint((int) mylat, (int) mylon);
		mapView.getController().animateTo(p);

		Drawable marker = getResources().getDrawable(R.drawable.arrow);
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		Drawable myMarker = getResources().getDrawable(R.drawable.maker_mylocation);
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		// A null point array gives the current-location layer, and the route layer receives the
		// transit strings.
		MarkerOverlay markerOverlay = new MarkerOverlay(myMarker, this, null);

		String[] transits = getIntent().getStringArrayExtra("tranData");
		routeOverlay = new MarkerOverlay(marker, this, transits);

		// 添加当前位置图标层
		mapView.getOverlays().add(markerOverlay);
		// 添加路线层
		mapView.getOverlays().add(routeOverlay);

		// The popup is added with a null GeoPoint and TOP_LEFT alignment, then hidden right away.
		popupView = super.getLayoutInflater().inflate(R.layout.mapactivity_popup, null);
		mapView.addView(popupView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
		popupView.setVisibility(View.GONE);

		initialZoomLevel = mapView.getZoomLevel();
	}
}
