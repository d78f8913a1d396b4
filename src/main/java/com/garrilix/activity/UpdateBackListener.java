package com.garrilix.activity;

import android.view.View;

/**
 * The back button of the update screen: closes it.
 */
final class UpdateBackListener implements View.OnClickListener {
	final UpdateActivity activity;

	UpdateBackListener(UpdateActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
