/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.MKLocationManager (not the vendor's code):
 * getLocationInfo gives the newest last-known fix of the platform LocationManager's enabled
 * providers, or null when there is none (or no location permission).
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class MKLocationManager {
	private final Context context;

	MKLocationManager(Context context) {
		this.context = context;
	}

	public Location getLocationInfo() {
		return lastFix(context);
	}

	static Location lastFix(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null)
			return null;
		Location best = null;
		for (String provider : manager.getProviders(true)) {
			Location fix;
			try {
				fix = manager.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				continue;
			}
			if (fix != null && (best == null || fix.getTime() > best.getTime()))
				best = fix;
		}
		return best;
	}
}
