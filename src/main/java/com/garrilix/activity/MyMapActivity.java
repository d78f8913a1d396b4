/*
 * Shows a map and asks the map SDK for a walking route between two points passed in the launching
 * intent. onCreate first makes sure the application-wide BMapManager exists and is started, then
 * binds this activity to it. It then builds start and end plan nodes from the intent extras and
 * gives them to an MKSearch that reports to a MapSearchListener.
 */
package com.garrilix.activity;

import android.os.Bundle;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.garrilix.common.AppConfig;

/**
 * 路径规划
 */
public class MyMapActivity extends MapActivity {
	MapView mapView = null;
	MKSearch search = null;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		onDestroy();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.others_map);

		TQFairySoftApp application = (TQFairySoftApp) this.getApplication();
		// The manager is kept on the application object, and OverMapActivity makes the same check.
		// Only the first map screen to open creates it, initialises it with the app key and starts
		// it; later screens reuse it.
		if (application.mapManager == null) {
			application.mapManager = new BMapManager(this.getApplication());
			application.mapManager.init(AppConfig.signKey, new MapEventListener());

			application.mapManager.start();
		}
		super.initMapActivity(application.mapManager);

		mapView = (MapView) findViewById(R.id.bmapsView);
		mapView.setBuiltInZoomControls(true);
		mapView.setDrawOverlayWhenZooming(true); // 支持在地图缩放过程中绘制覆盖物

		search = new MKSearch();
		search.init(application.mapManager, new MapSearchListener(this));

		MKPlanNode start = new MKPlanNode();
        // The extras are decimal-degree strings. Multiplying by one million and casting gives the
        // integer millionths of a degree that the GeoPoint constructor takes, e.g. "39.915"
        // becomes 39915000. Double.valueOf throws if an extra is missing or not numeric.
        double mylon = Double.valueOf(getIntent().getStringExtra("mylon")) * 1000000;
        double mylat = Double.valueOf(getIntent().getStringExtra("mylat")) * 1000000;
        GeoPoint myloc = new GeoPoint((int) mylat, (int) mylon);
        start.pt = myloc;

        MKPlanNode end = new MKPlanNode();
	    double otherlon = Double.valueOf(getIntent().getStringExtra("aimlon")) * 1000000;
        double otherlat = Double.valueOf(getIntent().getStringExtra("aimlat")) * 1000000;
        GeoPoint nexusLoc = new GeoPoint((int) otherlon, (int) otherlat);
        end.pt = nexusLoc;

        // The route is not returned by this call; it comes back through the MapSearchListener
        // passed to init above.
        search.walkingSearch(null, start, null, end);

	}
}
