/*
 * Registers a phone account off the UI thread. While the activity's registering flag holds, it
 * waits 300 ms, asks the verify service whether it is available and, if so, submits the phone
 * number, password, nickname and stored location. The outcome goes to the activity's handler: what
 * 2 with the server reply, 3 if the submission throws, 4 if the service is unavailable or the
 * check throws.
 */
package com.garrilix.activity;

import android.os.Message;

import com.garrilix.data.contract.KeyValueStore;
import com.garrilix.data.db.SystemConfigStore;

final class PhoneRegisterLocationThread extends Thread {

	final PhoneRegisterActivity activity;

	PhoneRegisterLocationThread(PhoneRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		super.run();
		while (activity.registering) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Checked again after the sleep, so a cancel during the wait sends no message.
			if (activity.registering) {
				Message msg = new Message();
				try {
					boolean available = activity.verifyService.checkStatus("1222", activity);
					if (available) {
						try {
							KeyValueStore systemConfigStore = new SystemConfigStore();
							String locationX = systemConfigStore.readString(activity, "locationLongitude");
							String locationY = systemConfigStore.readString(activity, "locationLatitude");
							// Location is sent as one "longitude;latitude" string built from the
							// two stored config values.
							String result = activity.registerService.submitInfo(activity.phoneNumber, activity.password, "0", activity.phoneNumber, activity.nickName, "1", "", locationX + ";" + locationY, "", "", "", "", "", "", "", "", activity);

							msg.obj = result;
							msg.what = 2;
							activity.registering = false;
						} catch (Exception e) {
							e.printStackTrace();
							msg.what = 3;
						}
					} else {
						msg.what = 4;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 4;
				}
				activity.handler.sendMessage(msg);
				// Cleared after every sent message whatever the outcome, so the loop ends after
				// one attempt unless the flag is set again.
				activity.registering = false;
			}
		}
	}
}
