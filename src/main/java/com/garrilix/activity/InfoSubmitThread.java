package com.garrilix.activity;

import android.os.Looper;
import android.os.Message;

import com.garrilix.common.AppConfig;
import com.garrilix.util.DateUtils;
import com.garrilix.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;

final class InfoSubmitThread extends Thread {
	final LoginerInfoModifyActivity activity;

	private InfoSubmitThread(LoginerInfoModifyActivity activity) {
		this.activity = activity;
	}

	public void run() {
		super.run();
		boolean profileSuccessful;
		if (activity.saving) {
			Looper.prepare();
			Message msg = new Message();
			try {
				long timespan = DateUtils.parseTimestamp(
						"yyyy年MM月dd日", activity.birthday);
				profileSuccessful = activity.profileModel.updateProfile(
						activity.genderIndex + "", activity.nickname,
						activity.phone, timespan + "", "", "", "",
						activity.email);
				msg.what = 1;
				msg.obj = profileSuccessful;
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 0;
			}
			activity.handler.handleMessage(msg);
		}
		if (activity.logoReady && !"".equals(activity.logoUri)
				&& activity.logoUri != null) {
			Message logoMsg = new Message();
			try {
				String realPath = activity.logoUri
						.replace("file://", "");
				File f = new File(realPath);
				File tempDir = FileUtils.createDirectory(AppConfig.imageDir);
				String path = FileUtils.saveStream(
						new FileInputStream(f), tempDir.getPath(),
						"mylogo.jpeg");
				f.delete();
				String uploadParams = "uin=" + TQFairySoftApp.commonInstance.getUin()
						+ "&token=" + TQFairySoftApp.commonInstance.getToken()
						+ "&type=android&adminUin="
						+ TQFairySoftApp.commonInstance.getUin() + "&ext=png";
				profileSuccessful = activity.accountModel.uploadFile(
						"http://upload.example/vip/jluploadhead.do", uploadParams,
						path, activity);
				activity.logoReady = false;
				if (profileSuccessful) {
					activity.preferenceStore.writeString(activity,
							LoginerInfoActivity.headFileName, "file://"
									+ path);
				}
				logoMsg.what = 2;
				logoMsg.obj = profileSuccessful;
			} catch (Exception e) {
				e.printStackTrace();
				logoMsg.what = 3;
			}
			activity.handler.handleMessage(logoMsg);
		}
	}
}
