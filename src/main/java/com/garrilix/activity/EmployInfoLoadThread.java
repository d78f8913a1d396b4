/*
 * Does the blocking network work for EmployInfoActivity and reports through the activity's
 * handler. It runs only while loadingAvatar is set. If loadingInfo is still set, it first fetches
 * the packed employee record and posts message 1, or 4 on failure. It then downloads the avatar
 * named by uinText into the image directory, records the file in the database and posts message 2
 * with the path, or 3 on failure.
 */
package com.garrilix.activity;

import android.os.Message;

import com.garrilix.common.AppConfig;
import com.garrilix.util.BitmapUtil;
import com.garrilix.util.FileUtils;

import java.io.InputStream;

final class EmployInfoLoadThread extends Thread {
	final EmployInfoActivity activity;

	EmployInfoLoadThread(EmployInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		super.run();
		if (activity.loadingAvatar) {
			if (activity.loadingInfo) {
				Message locMessage = new Message();
				try {
					String packedInfo = this.activity.model.getUserInfo(this.activity.uin);
					// A null or empty record leaves what at 0, which the handler only uses to
					// dismiss the progress dialog.
					if(packedInfo!=null&&!"".equals(packedInfo)){
						locMessage.obj = packedInfo;
						locMessage.what = 1;
						this.activity.loadingInfo = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					this.activity.loadingInfo = false;
					locMessage.what = 4;
					activity.loadingAvatar = false;
				}
				activity.handler.sendMessage(locMessage);
			}
			if ((this.activity.defaultAvatar)
					&& (!"".equals(this.activity.uinText))
					&& (this.activity.uinText != null)) {
				Message msg = new Message();
				try {
					InputStream stream = BitmapUtil.openStream(activity.uinText);
					String tempName = this.activity.uinText.substring(
							this.activity.uinText.lastIndexOf("/") + 1,
							this.activity.uinText.length());
					String fileName=FileUtils.saveStream(stream, AppConfig.imageDir, tempName);
					activity.database.insertImage(activity.uin, fileName);
					msg.obj=fileName;
					msg.what = 2;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 3;
				}
				// Both flags are cleared whether the download worked or not, so the handler starts
				// no further download for this screen.
				activity.defaultAvatar = false;
				activity.loadingAvatar=false;
				this.activity.handler.sendMessage(msg);
			}
		}
	}
}
