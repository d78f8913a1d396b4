package com.garrilix.activity;

final class DownloadThread extends Thread {
	final NewVerDownLoadActivity activity;

	DownloadThread(NewVerDownLoadActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.downloading)
			try {
				if (activity.downloadUrl == null
						|| "".equals(activity.downloadUrl)) {
					return;
				}
				if (!activity.downloadUrl.startsWith("http://")) {
					activity.downloadUrl = "http://"
							+ activity.downloadUrl;
				}
				activity.downloadApk(activity.downloadUrl);
				activity.handleDownloadTimeout();
			} catch (Exception e) {
				activity.handleDownloadTimeout();
				e.printStackTrace();
			}
	}
}
