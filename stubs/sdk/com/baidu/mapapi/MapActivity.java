/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.MapActivity (not the vendor's code): a plain
 * Activity that hosts MapViews; initMapActivity only checks that an engine is given.
 */
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	public boolean initMapActivity(BMapManager manager) {
		return manager != null;
	}

	protected abstract boolean isRouteDisplayed();
}
