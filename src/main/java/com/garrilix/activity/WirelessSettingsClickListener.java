package com.garrilix.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * The "setting" button of the no-network dialog: opens the system's wireless settings.
 */
final class WirelessSettingsClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	WirelessSettingsClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(
				android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		activity.startActivity(intent);
	}
}
