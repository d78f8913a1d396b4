package com.garrilix.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.garrilix.util.BitmapUtil;

/**
 * Codes from VisitorLoadThread: 1 carries the profile "name|title|area|occupation|remark|gender|..
 * |..|avatarUrl|..", which is shown and kept as visitorInfo (ChatActivity reads it back); 2 the
 * saved avatar path; 3 a failed avatar download. Every code closes the progress dialog.
 */
final class VisitorHandler extends Handler {
	final VisitorActivity activity;

	VisitorHandler(VisitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.showProgress) {
			activity.showProgress = false;
			activity.progressDialog.dismiss();
		}
		if (msg.what == 1) {
			activity.queryResult = (String) msg.obj;
			activity.visitorInfo = activity.queryResult;
			String[] infos = activity.queryResult.split("\\|");
			activity.nameText.setText(infos[0]);
			activity.titleText.setText(infos[1]);
			activity.areaText.setText(infos[2]);
			activity.occupationText.setText(infos[3]);
			activity.remarkText.setText(infos[4]);
			// Gender codes: 0 female, 1 male, 2 undisclosed (as in the chat profile string).
			String gender = infos[5];
			if ("0".equals(gender)) {
				activity.genderText.setText("女");
			} else if ("1".equals(gender)) {
				activity.genderText.setText("男");
			} else if ("2".equals(gender)) {
				activity.genderText.setText("保密");
			}
			// A second pass downloads the avatar when it is an http URL and none is stored yet.
			if (activity.useDefaultAvatar && infos.length > 8 && infos[8].startsWith("http")) {
				activity.timerThread = new VisitorLoadThread(activity);
				activity.timerThread.start();
			}
		}
		if (msg.what == 2) {
			try {
				Drawable drawable = BitmapUtil.loadDrawable(activity, "file://" + msg.obj, 5);
				if (drawable != null) {
					activity.useDefaultAvatar = false;
					activity.avatarImage.setBackgroundDrawable(drawable);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (msg.what == 3) {
			activity.avatarImage.setBackgroundResource(R.drawable.touxiang);
		}
	}
}
