package com.garrilix.activity;

import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Item of the shake-action dialog. Index 6 is the custom text: it opens the input dialog, whose
 * OK button stores it. Any other index is stored under configKey and shown at once.
 */
final class ShakeChoiceListener implements DialogInterface.OnClickListener {
	final SystemSettingActivity activity;
	private final String configKey;
	private final TextView showtv;
	private final String[] items;

	ShakeChoiceListener(SystemSettingActivity activity, String configKey,
			TextView showtv, String[] items) {
		this.activity = activity;
		this.configKey = configKey;
		this.showtv = showtv;
		this.items = items;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == 6) {
			activity.showCustomInputDialog();
		} else {
			activity.settingStore.writeString(activity, configKey,
					String.valueOf(which));
			showtv.setText(items[which]);
		}
	}
}
