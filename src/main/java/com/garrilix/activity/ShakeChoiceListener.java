package com.garrilix.activity;

import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Item of the shake-action dialog. Index 6 is the custom text: it opens the input dialog, whose
 * OK button stores it. Any other index is stored under configKey and shown at once.
 */
final class ShakeChoiceListener extends ChoiceItemListener {
	ShakeChoiceListener(SystemSettingActivity activity, String configKey,
			TextView labelView, String[] items) {
		super(activity, configKey, labelView, items);
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 6) {
			dialog.dismiss();
			activity.showCustomInputDialog();
		} else {
			super.onClick(dialog, which);
		}
	}
}
