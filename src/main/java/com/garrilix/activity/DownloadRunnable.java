package com.garrilix.activity;

/**
 * Background work of the manual update: downloads the package and opens the installer.
 */
final class DownloadRunnable implements Runnable {
	final UpdateActivity activity;

	DownloadRunnable(UpdateActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.installApk();
	}
}
