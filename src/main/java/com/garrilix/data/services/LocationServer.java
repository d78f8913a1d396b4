package com.garrilix.data.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.garrilix.data.contract.KeyValueStore;
import com.garrilix.data.db.SystemConfigStore;

/**
 * Keeps the phone's position in the settings file, keys locationLongitude and locationLatitude in
 * decimal degrees, for the map, route, nearby and registration screens. Fixes come from the
 * platform LocationManager, every provider, at the rate of the GPSFrequency setting.
 * MainActivity and LocationSettingsClickListener start it; MainActivity, ExitTask and ViewHelper
 * stop it.
 */
public class LocationServer extends Service implements LocationListener {

	/**
	 * Minutes between fixes for each GPSFrequency index, in the order of R.array.gpsfrequency.
	 */
	private static final int[] FREQUENCY_MINUTES = { 1, 5, 30 };

	private LocationManager locationManager;
	private KeyValueStore settings = new SystemConfigStore();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		int minutes = FREQUENCY_MINUTES[0];
		try {
			minutes = FREQUENCY_MINUTES[Integer.parseInt(settings.readString(this, "GPSFrequency"))];
		} catch (Exception e) {
			Log.d(getClass().toString(), "GPSFrequency未设置", e);
		}
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		for (String provider : locationManager.getAllProviders()) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null && (last == null || location.getTime() > last.getTime())) {
				last = location;
			}
			// Disabled providers are asked as well: they report once the user turns them on.
			locationManager.requestLocationUpdates(provider, minutes * 60000L, 0, this);
		}
		if (last != null) {
			onLocationChanged(last);
		}
	}

	@Override
	public void onDestroy() {
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		settings.writeString(this, "locationLongitude", String.valueOf(location.getLongitude()));
		settings.writeString(this, "locationLatitude", String.valueOf(location.getLatitude()));
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
