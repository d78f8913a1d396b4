package com.garrilix.activity;

import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Single-choice item of a settings dialog: stores the chosen index under configKey, shows the
 * chosen label and closes the dialog.
 */
class ChoiceItemListener implements DialogInterface.OnClickListener {
	final SystemSettingActivity activity;
	private final String configKey;
	private final TextView labelView;
	private final String[] items;

	ChoiceItemListener(SystemSettingActivity activity, String configKey,
			TextView labelView, String[] items) {
		this.activity = activity;
		this.configKey = configKey;
		this.labelView = labelView;
		this.items = items;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.settingStore.writeString(activity, configKey,
				String.valueOf(which));
		labelView.setText(items[which]);
		dialog.dismiss();
	}
}
