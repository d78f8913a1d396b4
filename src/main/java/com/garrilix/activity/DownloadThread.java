package com.garrilix.activity;

import android.os.Message;

final class DownloadThread extends Thread {
	final NewVerDownLoadActivity activity;

	DownloadThread(NewVerDownLoadActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.downloading)
			try {
				if (activity.versionName == null
						|| "".equals(activity.versionName)) {
					return;
				}
				Message message = new Message();
				if (!activity.versionName.startsWith("http://")) {
					activity.versionName = "http://"
							+ activity.versionName;
				}
				activity.downloadApk(activity.versionName);
				activity.handleDownloadTimeout();
			} catch (Exception e) {
				activity.handleDownloadTimeout();
				e.printStackTrace();
			}
	}
}
