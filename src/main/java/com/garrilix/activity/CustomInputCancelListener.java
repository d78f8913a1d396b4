package com.garrilix.activity;

import android.content.DialogInterface;

/**
 * Cancel of the custom shake text dialog: closes it and keeps the stored action.
 */
final class CustomInputCancelListener implements DialogInterface.OnClickListener {
	final SystemSettingActivity activity;

	CustomInputCancelListener(SystemSettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
