/*
 * Applies the results that EmployInfoLoadThread posts to EmployInfoActivity, on the handler's
 * thread. Message 1 carries a pipe-packed employee record that fills the text views and may start
 * a second load thread for the avatar. Message 2 carries the path of a saved avatar image to show,
 * and message 3 falls back to the default photo. Every message first dismisses the activity's
 * progress dialog. The handler and the thread coordinate only through the activity's loadingInfo,
 * loadingAvatar, defaultAvatar, uinText and avatarThread fields.
 */
package com.garrilix.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.garrilix.util.BitmapUtil;

final class EmployInfoHandler extends Handler {
	final EmployInfoActivity activity;

	EmployInfoHandler(EmployInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		int i = message.what;
		this.activity.progressDialog.dismiss();
		if (i == 1) {
			this.activity.loadingInfo = false;
			this.activity.avatarThread.interrupt();
			this.activity.packedInfo = ((String) message.obj);
			if(!"".equals(activity.packedInfo)&&activity.packedInfo!=null){
				// 员工信息以 | 分隔
				String[] values=this.activity.packedInfo.split("\\|");
				this.activity.nameView.setText(values[0]);
				this.activity.positionView.setText(values[1]);
				this.activity.sectionView.setText(values[2]);
				this.activity.phoneView.setText(values[3]);
				this.activity.addressView.setText(values[4]);
				String gender=values[5];
                 // Any gender code other than 0, 1 or 2 leaves genderView unchanged.
                 if(gender.equals("0")){
                	 activity.genderView.setText("女");
                 }else if(gender.equals("1")){
                	 activity.genderView.setText("男");
                 }else if(gender.equals("2")){
                	 activity.genderView.setText("保密");
                 }
                
				this.activity.name = values[10];
				this.activity.department = values[9];
				this.activity.uinText = values[8];
				// A new thread is started only while the default avatar is still shown and field 8
				// is an http URL. loadingAvatar is set before start because run checks it first.
				// loadingInfo is already false, so the new thread skips the record query and only
				// fetches the image.
				if ((this.activity.uinText.startsWith("http"))&& (this.activity.defaultAvatar)) {
					activity.loadingAvatar = true;
					activity.avatarThread = 
						new EmployInfoLoadThread(this.activity);
					activity.avatarThread.start();
				} else if (!this.activity.uinText.startsWith("http")&&this.activity.defaultAvatar) {
						this.activity.avatar.setBackgroundResource(R.drawable.photo);
				}
			}
		}
		if (i == 2) {
			String fileName=(String) message.obj;
			try {
				Drawable drawable=
					BitmapUtil.loadDrawable(this.activity, "file://"+fileName,5);
				if (drawable != null) {
					this.activity.avatar.setBackgroundDrawable(drawable);
				}
				else{
					this.activity.avatar.setBackgroundResource(R.drawable.photo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(i==3){
			this.activity.avatar.setBackgroundResource(R.drawable.photo);
		}
	}
}
