package com.garrilix.activity;

import android.os.Message;

import com.garrilix.b.api.AccountService;
import com.garrilix.b.impl.AccountServiceImpl;

/**
 * One-shot worker of GetAuthCodeActivity: while requesting, it checks the service and asks for
 * the SMS code of phoneNumber. It sends what 0 with the reply ("code|...") in obj; obj stays null
 * when the check fails or the request throws.
 */
final class AuthCodeThread extends Thread {
	final GetAuthCodeActivity activity;

	AuthCodeThread(GetAuthCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		super.run();
		if (activity.requesting) {
			Message m = new Message();
			try {
				AccountService as = new AccountServiceImpl();
				if (as.checkStatus("1222", activity)) {
					m.obj = activity.userService.getPhoneInfo(activity.phoneNumber);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			m.what = 0;
			activity.handler.sendMessage(m);
		}
	}
}
