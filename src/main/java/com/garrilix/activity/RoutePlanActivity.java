/*
 * Shows a map screen where the user plans a driving, transit or walking route between two typed
 * places. onCreate makes sure the application's shared BMapManager exists and is started, ties an
 * MKSearch to a RoutePlanSearchListener, fills the start and end boxes from the "route" intent
 * extra, and gives all three buttons one RoutePlanClickListener. planRoute, given one of those
 * buttons, builds the start and end MKPlanNode values and runs the matching search, so onCreate
 * must have run first.
 */
package com.garrilix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.garrilix.common.AppConfig;
import com.garrilix.common.AppState;
import com.garrilix.data.contract.KeyValueStore;
import com.garrilix.data.db.SystemConfigStore;

public class RoutePlanActivity extends MapActivity {

	/**
	 * All of these are assigned in onCreate; planRoute picks the search type by comparing its view
	 * argument with the three buttons.
	 */
	Button drivingButton = null; 
	Button transitButton = null; 
	Button walkingButton = null;
	EditText startEdit = null;
	EditText endEdit = null;
	LinearLayout routeLayout = null;
	MapView mapView = null;
	MKSearch search = null;
	
	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this; the screen reports that it is not showing route information.
		return false;
	}
	
	@Override
	public void onBackPressed(){
		// Back clears the map's child views and drops the driving button reference, then finishes,
		// instead of using the default back handling.
		mapView.removeAllViews();
		drivingButton=null;
		finish();
		return;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_plan);
		
		// 初始化BMapManager
			TQFairySoftApp app = (TQFairySoftApp) this.getApplication();
			// The manager is kept on the application object so later map screens reuse it; it is
			// created, initialised with the configured key and started only on first use, and
			// initMapActivity needs the manager to be non-null.
			if (app.mapManager == null) {
				app.mapManager = new BMapManager(getApplication());
				app.mapManager.init(AppConfig.signKey ,new MapEventListener());	
				app.mapManager.start();
			}
			super.initMapActivity(app.mapManager);
		// 初始化控件
		routeLayout =  (LinearLayout)findViewById(R.id.linearlayout_top);
		routeLayout.setVisibility(View.VISIBLE);
		mapView = (MapView) findViewById(R.id.route_plan_mapview);
		mapView.setBuiltInZoomControls(true);
		mapView.setDrawOverlayWhenZooming(true);
		
		// 初始化搜索类
		search = new MKSearch();
		// The search has to be initialised with the same started manager; its results go to
		// RoutePlanSearchListener, which is given this activity.
		search.init(app.mapManager, new RoutePlanSearchListener(this));
		
		drivingButton = (Button)findViewById(R.id.driving_route_plan);
		transitButton = (Button)findViewById(R.id.transit_route_plan);
		walkingButton = (Button)findViewById(R.id.walking_route_plan);
		
		startEdit = (EditText)findViewById(R.id.route_start);
		endEdit = (EditText)findViewById(R.id.route_end);
		
		Intent intent = getIntent();
		String route = intent.getStringExtra("route");
			
		 // An extra such as "A | B" puts "A" in start and "B" in end, and anything after a second
		 // bar is ignored; without a bar, start gets the 我的位置 placeholder, which planRoute reads
		 // as the stored current location.
		 if(route.contains("|"))
			{
				startEdit.setText(route.split("\\|")[0].trim());
				endEdit.setText(route.split("\\|")[1].trim());
			}
			else
			{
				startEdit.setText("我的位置");
				endEdit.setText(route.trim());
			}
		 
		//为按钮添加事件监听器
		RoutePlanClickListener listener = new RoutePlanClickListener(this);
		drivingButton.setOnClickListener(listener);
		transitButton.setOnClickListener(listener);
		walkingButton.setOnClickListener(listener);
	}
	
    /**
     * 路线规划方法
     *
     */
	final void planRoute(View v) {
		MKPlanNode start = new MKPlanNode(); 
				
		//从本地存储中获取当前位置信息并封装	
		if(startEdit.getText().toString().trim().equals("我的位置"))
		{
			try{
			KeyValueStore sc = new SystemConfigStore();
			
			double lng = Double.valueOf(sc.readString(this, "locationLongitude"))*1E6;
		    double lat = Double.valueOf(sc.readString(this, "locationLatitude"))*1E6;
		    start.pt = new GeoPoint((int)lat, (int)lng);
			}
			catch(Exception e)
			{
				startEdit.setText("请输入您所在位置");
			}
		}
		else{
		start.name= startEdit.getText().toString().trim();// 设置路线规划的起点，可以是城市名加地址，也可以是地址加地址
		}
		   
		MKPlanNode end = new MKPlanNode();
		end.name = endEdit.getText().toString().trim();//设置路线规划的终点，可以是城市名加地址，也可以是地址加地址

		// The city defaults to 北京. When AppState.lastMessage is set, its second comma-separated
		// field is used instead, with each 市 replaced by a dot, so "x,杭州市,y" gives "杭州.".
		String city = "北京";
		if(AppState.lastMessage!=null)
		{
		String[] message = AppState.lastMessage.split(","); 
		city = message[1].replaceAll("市", ".");
		}

		// At most one search runs. Driving and walking pass the city for both ends, transit takes
		// it once, and any other view starts no search.
		if (drivingButton.equals(v))
			search.drivingSearch(city,start, city, end);// 驾车路线搜索
		else if (transitButton.equals(v))
			search.transitSearch(city, start, end);// 公交车路线搜索
		else if (walkingButton.equals(v))
			search.walkingSearch(city, start, city, end);// 步行路线搜索
		
	}
	
}
