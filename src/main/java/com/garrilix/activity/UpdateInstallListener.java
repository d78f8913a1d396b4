package com.garrilix.activity;

import android.view.View;

/**
 * The download button of the update screen: starts the download.
 */
final class UpdateInstallListener implements View.OnClickListener {
	final UpdateActivity activity;

	UpdateInstallListener(UpdateActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.startDownload();
	}
}
