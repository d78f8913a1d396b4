/*
 * Shows a Baidu map with traffic and a my-location overlay, centred on the last location the map
 * manager knows. The BMapManager lives in the TQFairySoftApp application object. Whichever screen
 * needs it first creates and starts it, and it must exist before initMapActivity is called.
 */
package com.garrilix.activity;

import android.location.Location;
import android.os.Bundle;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.garrilix.common.AppConfig;

public class LocationOverlayActivity extends MapActivity {

	MapView mapView = null;
	LocationListener locationListener = null;
	MyLocationOverlay locationOverlay = null;
	

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locationoverlay);
		TQFairySoftApp app =(TQFairySoftApp)this.getApplication();
		
		// The manager is created and started once for the application and reused by later
		// instances.
		if(app.mapManager==null){
			app.mapManager = new BMapManager(this.getApplication());
			app.mapManager.init(AppConfig.signKey,new MapEventListener());
			app.mapManager.start();
		}
		super.initMapActivity(app.mapManager);
		
		mapView = (MapView)findViewById(R.id.bmapView);
		mapView.setBuiltInZoomControls(true);
		mapView.setDrawOverlayWhenZooming(true);
		mapView.setTraffic(true);
		
		locationOverlay = new MyLocationOverlay(this,mapView);
		mapView.getOverlays().add(locationOverlay);
	}
	
	@Override
	protected void onResume() {
		TQFairySoftApp app =(TQFairySoftApp)this.getApplication();
		
		locationOverlay.enableMyLocation();
		locationOverlay.enableCompass();
		double lat;
		double lng;
		
		// Without a known location, the map keeps its current centre.
		Location location = app.mapManager.getLocationManager().getLocationInfo();
		if(location!=null){
			lat = location.getLatitude();
			lng = location.getLongitude();		
		
			// Coordinates are given in microdegrees: a latitude of 39.9 becomes 39900000.
			GeoPoint gp =new GeoPoint((int)(lat*1000000),(int)(lng*1000000));
			MapController mapController =mapView.getController();
			mapController.animateTo(gp);
		}
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		// Turns traffic off and releases the map view, then finishes directly instead of using the
		// default back handling.
		mapView.setTraffic(false);
		mapView.removeAllViews();
		mapView=null;
		finish();
	}
	
	
}
