package com.garrilix.activity;

import android.content.DialogInterface;

/**
 * The cancel button of the shake-action dialog: closes it.
 */
final class ShakeConfirmListener implements DialogInterface.OnClickListener {
	final SystemSettingActivity activity;

	ShakeConfirmListener(SystemSettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
