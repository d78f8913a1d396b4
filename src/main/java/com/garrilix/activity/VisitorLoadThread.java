package com.garrilix.activity;

import android.os.Message;

import com.garrilix.common.AppConfig;
import com.garrilix.util.BitmapUtil;
import com.garrilix.util.FileUtils;

import java.io.InputStream;

/**
 * Single pass for VisitorActivity. While loading, it fetches the visitor's "|"-separated profile
 * for uin (what 1 with the string; what 0 when empty; 4 when it threw). Otherwise, while the
 * default avatar is shown, it downloads the avatar URL (field 8 of queryResult), saves it under
 * AppConfig.imageDir and records it for uin (what 2 with the path; 3 on failure).
 */
final class VisitorLoadThread extends Thread {
	final VisitorActivity activity;

	VisitorLoadThread(VisitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		super.run();
		if (activity.loading) {
			Message msg = new Message();
			try {
				String info = activity.dataManager.getUserInfo(activity.uin);
				if (info != null && !"".equals(info)) {
					msg.obj = info;
					msg.what = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 4;
			}
			activity.loading = false;
			activity.handler.sendMessage(msg);
			return;
		}
		if (activity.useDefaultAvatar && activity.queryResult != null) {
			Message msg = new Message();
			try {
				String url = activity.queryResult.split("\\|")[8];
				InputStream stream = BitmapUtil.openStream(url);
				String tempName = url.substring(url.lastIndexOf("/") + 1);
				String fileName = FileUtils.saveStream(stream, AppConfig.imageDir, tempName);
				activity.dbManager.insertImage(activity.uin, fileName);
				msg.obj = fileName;
				msg.what = 2;
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 3;
			}
			activity.handler.sendMessage(msg);
		}
	}
}
