/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.BMapManager (not the vendor's code): the
 * engine the map screens share. There is no map server behind it: init accepts any non-empty key
 * (an empty one is reported to the listener's onGetPermissionState with 1), start/stop/destroy are
 * logged, and the location manager gives the platform LocationManager's last fix.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class BMapManager {
	private static final String TAG = "BMapManager";

	private final MKLocationManager locationManager;

	public BMapManager(Context context) {
		locationManager = new MKLocationManager(context);
	}

	public boolean init(String key, MKGeneralListener listener) {
		if (key == null || key.length() == 0) {
			if (listener != null)
				listener.onGetPermissionState(1);
			return false;
		}
		Log.i(TAG, "init key=" + key);
		return true;
	}

	public boolean start() {
		Log.i(TAG, "start");
		return true;
	}

	public boolean stop() {
		Log.i(TAG, "stop");
		return true;
	}

	public void destroy() {
		Log.i(TAG, "destroy");
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
