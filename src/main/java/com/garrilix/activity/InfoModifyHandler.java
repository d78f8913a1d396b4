package com.garrilix.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class InfoModifyHandler extends Handler {
	final LoginerInfoModifyActivity activity;

	InfoModifyHandler(LoginerInfoModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		int msgType = msg.what;
		if (msgType == activity.msgSave) {
			activity.showDialog(1);
		}
		if (msgType == 0) {
			activity.saving = false;
			Toast.makeText(activity, R.string.profile_getfailed,
					Toast.LENGTH_LONG).show();
		}
		if (msgType == 1) {
			activity.saving = false;
			boolean result = (Boolean) msg.obj;
			if (result) {
				TQFairySoftApp.commonInstance.setMail(activity.email);
				TQFairySoftApp.commonInstance.setSex(activity.genderIndex + "");
				TQFairySoftApp.commonInstance.setNickName(activity.nickname);
				TQFairySoftApp.commonInstance.setMobile(activity.phone);
				TQFairySoftApp.commonInstance.setBirthday(activity.birthday);
				Toast.makeText(activity, R.string.profile_savesuccess,
						Toast.LENGTH_LONG).show();
				if (!activity.logoReady) {
					activity.finish();
				}
			} else {
				Toast.makeText(activity, R.string.profile_getfailed,
						Toast.LENGTH_LONG).show();
			}
		}
		if (msgType == 2) {
			activity.logoReady = false;
			boolean result = (Boolean) msg.obj;
			if (!result) {
				Toast.makeText(activity, R.string.logo_uploadfailed,
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity, R.string.logo_uploadsuccess,
						Toast.LENGTH_LONG).show();
				activity.finish();
			}
		}
		if (msgType == 3) {
			activity.logoReady = false;
			Toast.makeText(activity, R.string.logo_uploadfailed,
					Toast.LENGTH_LONG).show();
		}
		if (!activity.saving && !activity.logoReady) {
			activity.progressDialog.dismiss();
		}
	}
}
