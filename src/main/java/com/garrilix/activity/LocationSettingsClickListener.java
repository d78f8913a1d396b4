package com.garrilix.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.garrilix.data.services.LocationServer;

final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	LocationSettingsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent i = new Intent(activity, LocationServer.class);
		activity.startService(i);
		Intent intent = new Intent(
				android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivity(intent);
	}
}
