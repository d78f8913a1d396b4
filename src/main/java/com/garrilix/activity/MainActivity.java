/*
 * Main screen that hosts the app's pages. onCreate handles recreation, loads the login mode, and
 * either starts LocationServer or asks for location to be turned on. It then starts four child
 * activities and hands their windows to the pager. Tapping a tab bar moves the pager, while
 * switchTab restyles the bars and broadcasts the page change. pageReceiver listens for
 * com.tq.activity_main between onStart and onDestroy, and two public static flags hold state other
 * classes can read.
 */
package com.garrilix.activity;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.garrilix.R;
import com.garrilix.common.AppConfig;
import com.garrilix.common.AppState;
import com.garrilix.common.AppUtils;
import com.garrilix.common.DeviceInfo;
import com.garrilix.data.services.LocationServer;
import com.garrilix.data.db.FairyDataStore;
import com.garrilix.data.db.SystemConfigStore;
import com.garrilix.util.BroadcastHelper;
import com.garrilix.util.UploadScheduler;
import com.garrilix.util.ViewHelper;
import com.garrilix.widget.DialogBuilder;

import java.util.ArrayList;

/**
 * Hosts four child activities whose decor views become the ViewPager pages through the group's
 * LocalActivityManager, which passes this activity's resume, pause, stop and destroy on to all of
 * them. Page indices 0 to 3 follow the order in which onCreate adds them.
 */
public class MainActivity extends ActivityGroup implements OnClickListener {

	public MainActivity() {
		// false: every page, not only the last one started, follows this activity's lifecycle.
		super(false);
	}

	/**
	 * Cleared on every onRestart; nothing else in this class sets it.
	 */
	public static boolean reloadPending;
	/**
	 * Mirrors whether the "assistantEffectOpen" preference is "1": onCreate can only set it true,
	 * while onRestart sets it either way.
	 */
	public static boolean assistantEffectOpen;

	private LocationManager locationManager;
	ViewPager pager;
	ArrayList<View> pageViews;
	private LinearLayout tabFirst;
	LinearLayout tabHelpNav;
	LinearLayout tabTimeSelect;
	LinearLayout tabManager;
	private LocalActivityManager activityManager;
	SystemConfigStore preferenceStore;
	int currentTab;
	private BroadcastReceiver pageReceiver = new MainBroadcastReceiver(this);
	PagerAdapter pagerAdapter = new MainPagerAdapter(this);

	/**
	 * tabId is the LocalActivityManager key for the child; the child's decor view, not the
	 * activity itself, becomes the pager page.
	 */
	private View startTabView(String tabId, Intent intent) {
		return activityManager.startActivity(tabId, intent).getDecorView();
	}

	// Highlights the tab for the given page and notifies the pages about the switch
	void switchTab(int index) {
		// All four tab backgrounds are reset before one is highlighted. Index 0 broadcasts
		// page_back. Any other index broadcasts page_jump, and index 1 then reuses the same Intent
		// to send initHelpNav. Showing the messages or manager page clears that tab's badge.
		Intent intent = new Intent();
		if (index == 0) {
			tabFirst.setBackgroundResource(R.drawable.tab_bg_selected);
			tabHelpNav.setBackgroundResource(R.drawable.tab_bg_normal);
			tabTimeSelect.setBackgroundResource(R.drawable.tab_bg_normal);
			tabManager.setBackgroundResource(R.drawable.tab_bg_normal);
			intent.setAction("com.garrilix.page_back");
			sendBroadcast(intent);
		} else {
			tabFirst.setBackgroundResource(R.drawable.tab_bg_normal);
			tabHelpNav.setBackgroundResource(R.drawable.tab_bg_normal);
			tabTimeSelect.setBackgroundResource(R.drawable.tab_bg_normal);
			tabManager.setBackgroundResource(R.drawable.tab_bg_normal);
			intent.setAction("com.garrilix.page_jump");
			sendBroadcast(intent);
			switch (index) {
			case 1:
				intent.setAction("com.garrilix.initHelpNav");
				sendBroadcast(intent);
				tabHelpNav.setBackgroundResource(R.drawable.tab_bg_selected);
				break;
			// Besides the highlight and badge, index 2 also clears AppConfig.isExiting.
			case 2:
				tabTimeSelect.setBackgroundResource(R.drawable.tab_bg_selected);
				findViewById(R.id.tab_time_select_icon).setBackgroundResource(R.drawable.time_select_icon_selected);
				findViewById(R.id.main_notice_dot).setBackgroundResource(0);
				AppConfig.isExiting = false;
				break;
			case 3:
				tabManager.setBackgroundResource(R.drawable.tab_bg_selected);
				findViewById(R.id.tab_manager_icon).setBackgroundResource(R.drawable.manager_icon_selected);
				findViewById(R.id.main_setting_dot).setBackgroundResource(0);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab bar only moves the pager to its page index.
		switch (v.getId()) {
		case R.id.tab_item_first:
			pager.setCurrentItem(0);
			break;
		case R.id.tab_item_help_chat:
			pager.setCurrentItem(1);
			break;
		case R.id.tab_item_time_select:
			pager.setCurrentItem(2);
			break;
		case R.id.tab_item_manager:
			pager.setCurrentItem(3);
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// A non-null state means the activity is being recreated. User info is reloaded and a
		// welcome-back line goes to help chat. An UploadScheduler starts unless the app is
		// exiting.
		if (savedInstanceState != null) {
			AppUtils.loadUserInfo(this);
			BroadcastHelper.sendStringBroadcast(this, "com.garrilix.help_chat", "help_content", "欢迎回来");
			if (!AppState.exiting) {
				UploadScheduler faultUpload=new UploadScheduler(this);
				faultUpload.start();
			}
		}

		// ActivityGroup.onCreate has already passed the saved child states to this manager.
		activityManager = getLocalActivityManager();
		preferenceStore = new SystemConfigStore();
		String modeStr = preferenceStore.readString(
				getApplicationContext(), "isLogin");
		// The "isLogin" preference holds the mode as a number; when it is empty or missing,
		// AppConfig.selectedMode keeps its current value, and a non-numeric value throws
		// NumberFormatException. Mode 0 below makes the device's Android ID the uin.
		if (modeStr != null && !"".equals(modeStr)) {
			AppConfig.selectedMode = Integer.parseInt(modeStr);
		}
		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnabled = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// Either provider is enough to start LocationServer; with both off, a dialog offers to
		// turn location on instead, and both button listeners get this activity.
		boolean hasService = gpsEnabled || networkEnabled;
		
		if (hasService) {
			Intent locationIntent = new Intent(this, LocationServer.class);
			startService(locationIntent);
		} else {
			DialogBuilder builder = new DialogBuilder(
					this);
			builder.setTitle("开启位置服务")
					.setMessage("此过程中需要您的位置信息,我们会对你的位置进行保密");

			builder.setNegativeButton("取消", new DismissClickListener(this));

			builder.setPositiveButton("打开", new LocationSettingsClickListener(this));
			builder.create().show();
		}
		if (AppConfig.selectedMode == 0) {
			TQFairySoftApp.commonInstance.setUin(DeviceInfo.getAndroidId(this));
		}

		if (preferenceStore.readString(this, "assistantEffectOpen").equals(
				"1")) {
			MainActivity.assistantEffectOpen = true;
		}

		FairyDataStore dbHelper = new FairyDataStore(this);
		// The industry name is looked up in the database by city code only when a non-empty city
		// code is set.
		if (!"".equals(TQFairySoftApp.commonInstance.getCityCode())
				&& TQFairySoftApp.commonInstance.getCityCode() != null) {
			TQFairySoftApp.commonInstance.setIndustryName(dbHelper
					.getIndustryNameById(TQFairySoftApp.commonInstance.getCityCode()));
		}

		pageViews = new ArrayList<View>();

		Intent firstIntent = new Intent(this,
				FirstActivity.class);
		pageViews.add(startTabView("FirstActivity", firstIntent));
		Intent helpIntent = new Intent(this,
				HelpNavActivity.class);
		pageViews.add(startTabView("HelpNavActivity", helpIntent));
		Intent messagesIntent = new Intent(this,
				TimeSelectActivity.class);
		pageViews.add(startTabView("TimeSelectActivity", messagesIntent));
		Intent managerIntent = new Intent(this, ManagerActivity.class);
		pageViews.add(startTabView("ManagerActivity", managerIntent));

		pager = (ViewPager) findViewById(R.id.viewpager);
		// pageViews holds all four pages before the adapter is attached.
		pager.setAdapter(pagerAdapter);

		tabFirst = ((LinearLayout) findViewById(R.id.tab_item_first));
		tabHelpNav = ((LinearLayout) findViewById(R.id.tab_item_help_chat));
		tabTimeSelect = ((LinearLayout) findViewById(R.id.tab_item_time_select));
		tabManager = ((LinearLayout) findViewById(R.id.tab_item_manager));

		tabFirst.setOnClickListener(this);
		tabHelpNav.setOnClickListener(this);
		tabTimeSelect.setOnClickListener(this);
		tabManager.setOnClickListener(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		// The receiver registered in onStart is removed here, and LocationServer is stopped with
		// an Intent naming the same class onCreate started.
		unregisterReceiver(pageReceiver);
		Intent locationIntent = new Intent(this, LocationServer.class);
		stopService(locationIntent);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, back included, is reported as unhandled and Activity's own onKeyDown is never
		// called; only HOME triggers an action, ViewHelper.goToHome.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			ViewHelper.goToHome(this);
		}
		return false;
	}

	  protected void onPause()
	  {
	    super.onPause();
	    // Paired with MobclickAgent.onResume in onResume so the analytics library can measure each
	    // visit.
	    MobclickAgent.onPause(this);
	  }

	  protected void onRestart()
	  {
	    super.onRestart();
	    // Rereads the preference so the flag reflects changes made while this activity was
	    // stopped.
	    if (this.preferenceStore.readString(this, "assistantEffectOpen").equals("1"))
	      assistantEffectOpen = true;
	    else {
	      assistantEffectOpen = false;
	    }
	    reloadPending = false;

	    NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	    // The notification id is this drawable resource id, the one ViewHelper posts with.
	    manager.cancel(R.drawable.icon);
	  }

	  protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	  }

	  protected void onRestoreInstanceState(Bundle savedInstanceState)
	  {
	    super.onRestoreInstanceState(savedInstanceState);
	    savedInstanceState.putBoolean("reback", true);
	  }

	  protected void onStart()
	  {
	    super.onStart();

	    // ManagerActivity sends com.tq.activity_main with returnFirst on its back key, and this
	    // filter picks that up.
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction("com.tq.activity_main");
	    registerReceiver(this.pageReceiver, intentFilter);
	  }
}
