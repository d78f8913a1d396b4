package com.garrilix.activity;

import android.os.Message;

import com.garrilix.b.api.AccountService;
import com.garrilix.b.impl.AccountServiceImpl;
import com.garrilix.b.impl.ProfileService;
import com.garrilix.b.impl.UserServiceImpl;

/**
 * One-shot worker. Each flag that is set sends its own message, so one run may send both.
 */
final class ResetPassWorker extends Thread {
	final ResetPassActivity activity;

	ResetPassWorker(ResetPassActivity parent) {
		activity = parent;
	}

	public final void run() {
		super.run();
		if (activity.codeRequested) {
			AccountService as = new AccountServiceImpl();
			Message m = new Message();
			// If the check fails, what 0 still goes out with a null obj, which the handler shows
			// as a send failure.
			if (as.checkStatus("1222",activity)) {
				m.obj = new UserServiceImpl().getPhoneInfo(activity.mobileNumber);
			}
			m.what = 0;
			activity.uiHandler.sendMessage(m);
		}
		if (activity.submitting) {
			String result = ProfileService.updatePassword(activity.mobileNumber, activity.verifyCode, activity.password);
			System.out.println("mobileNum=" + activity.mobileNumber);
			Message m = new Message();
			m.what = 1;
			m.obj = result;
			activity.uiHandler.sendMessage(m);
		}
	}
}
