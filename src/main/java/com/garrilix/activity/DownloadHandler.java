package com.garrilix.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garrilix.util.ToastUtil;

import java.io.File;

final class DownloadHandler extends Handler {
	final NewVerDownLoadActivity activity;

	DownloadHandler(NewVerDownLoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.handleDownloadTimeout();
		activity.downloadThread.interrupt();
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 0:
			activity.progressBar.setMax(activity.totalSize);
			// fall through to update the progress
		case 1:
			activity.progressBar.setProgress(activity.downloadedSize);
			break;
		case 2:
			activity.actionButton.setText(R.string.app_install);
			activity.progressBar.setVisibility(View.GONE);
			activity.apkFile = (File) msg.obj;
			activity.install();
			ToastUtil.show(activity, "文件下载完成");
			break;
		case 3:
			ToastUtil.show(activity, (String) msg.obj);
			break;
		case -1:
			ToastUtil.show(activity.getApplicationContext(), "文件下载失败 ");
			break;
		}
	}
}
