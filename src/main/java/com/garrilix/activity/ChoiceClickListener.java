package com.garrilix.activity;

import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener {
	final LoginerInfoModifyActivity activity;

	ChoiceClickListener(LoginerInfoModifyActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		activity.genderIndex = whichButton;
		switch (whichButton) {
		case 0:
			activity.genderView.setText(activity.getResources().getString(
					R.string.myinfo_gender_secret));
			break;
		case 1:
			activity.genderView.setText(activity.getResources().getString(
					R.string.myinfo_gender_male));
			break;
		case 2:
			activity.genderView.setText(activity.getResources().getString(
					R.string.myinfo_gender_female));
			break;
		}
		dialog.dismiss();
	}
}
