package com.garrilix.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final NotificationActivity activity;

	BackClickListener(NotificationActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
