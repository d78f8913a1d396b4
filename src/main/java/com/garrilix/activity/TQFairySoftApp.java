package com.garrilix.activity;

import android.app.Application;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.garrilix.common.AppConfig;
import com.garrilix.common.UserInfo;

/**
 * 百度地图上下文
 */
public class TQFairySoftApp extends Application {
	public static TQFairySoftApp instance;
	boolean started = true;
	public BMapManager mapManager = null;

	public static UserInfo commonInstance;

	@Override
	public void onCreate() {
		Log.v("BMapApiDemoApp", "onCreate");
		commonInstance = new UserInfo();
		instance = this;
		mapManager = new BMapManager(this);
		mapManager.init(AppConfig.signKey, new MapEventListener());
		// Started here once for the whole app: the map screens skip their own start when
		// mapManager is already set.
		mapManager.start();
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		super.onTerminate();
	}

}
