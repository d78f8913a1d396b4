package com.garrilix.activity;

import android.content.DialogInterface;

/**
 * The cancel button of a settings choice dialog: closes it.
 */
final class ChoiceConfirmListener implements DialogInterface.OnClickListener {
	final SystemSettingActivity activity;

	ChoiceConfirmListener(SystemSettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
