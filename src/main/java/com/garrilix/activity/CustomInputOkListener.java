package com.garrilix.activity;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK of the custom shake text dialog: stores the text as myDefine, selects the custom action
 * (shakeSetting 6) and shows the text.
 */
final class CustomInputOkListener implements DialogInterface.OnClickListener {
	final SystemSettingActivity activity;
	private final EditText input;

	CustomInputOkListener(SystemSettingActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String myDefine = input.getText().toString();
		activity.settingStore.writeString(activity, "myDefine", myDefine);
		activity.settingStore.writeString(activity, "shakeSetting", "6");
		activity.shakeView.setText(myDefine);
		dialog.dismiss();
	}
}
