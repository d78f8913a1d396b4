package com.garrilix.activity;

import android.view.View;

final class InfoBackClickListener implements View.OnClickListener {
	final NotificationInfoActivity activity;

	InfoBackClickListener(NotificationInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
