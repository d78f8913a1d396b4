package com.garrilix.activity;

import android.os.Message;

import com.garrilix.b.impl.AccountServiceImpl;
import com.garrilix.util.DatabaseHelper;
import com.garrilix.util.DateUtils;

/**
 * Start-up and login-button worker of LoginActivity. It first makes sure append.db is in place.
 * A guest (autoLoginPending) only fetches the server addresses; the splash animation then moves
 * on. Otherwise it loops while cancelled is set (one pass, as cancelled is cleared after each
 * post): within 0 to 30 seconds of startTime it checks the service and logs in, past 30 it reports
 * a timeout. Codes to LoginHandler: 200 (login string in obj), 201 (timeout), 202 (service
 * unavailable, obj ""), 203 (the check or login threw).
 */
final class LoginThread extends Thread {
	final LoginActivity activity;

	LoginThread(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		super.run();
		new DatabaseHelper().openOrCopyDatabase(activity);
		if (activity.autoLoginPending) {
			// 游客模式：只获取服务器地址，不登录
			activity.networkClient.checkStatus("1222", activity);
			activity.cancelled = false;
			return;
		}
		while (activity.cancelled) {
			short waitTime = DateUtils.secondsBetween(activity.startTime, System.currentTimeMillis());
			Message msg = new Message();
			if (waitTime >= 0 && waitTime <= 30) {
				try {
					String s = "";
					// 校验服务可用
					if (activity.networkClient.checkStatus("1222", activity)) {
						s = AccountServiceImpl.login(activity.accountId, activity.password, activity);
						msg.what = 200;
					} else {
						msg.what = 202;
					}
					msg.obj = s;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 203;
				}
			}
			// 登录等待超时
			if (waitTime > 30) {
				msg.what = 201;
			}
			activity.cancelled = false;
			activity.uiHandler.sendMessage(msg);
		}
	}
}
