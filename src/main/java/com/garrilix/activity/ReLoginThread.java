package com.garrilix.activity;

import android.os.Message;

import com.garrilix.b.api.AccountService;
import com.garrilix.b.impl.AccountServiceImpl;
import com.garrilix.b.impl.LocationServiceImpl;
import com.garrilix.util.DatabaseHelper;
import com.garrilix.util.DateUtils;

/**
 * Retries login in the background while isLoggingIn holds. Each pass uploads the location and
 * sleeps a growing delay. Within 30 seconds of activity.startTime it checks the verify service and
 * logs in with the stored user id and password. The handler gets 200 with the login reply, 202 if
 * the service is unavailable, 203 if a call throws, and 201 once more than 30 seconds have passed.
 */
final class ReLoginThread extends Thread {
	final ReLoginActivity activity;
	ReLoginThread(ReLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		int locationFailuredTimes = 0;
		DatabaseHelper dbHelper = new DatabaseHelper();
		dbHelper.openOrCopyDatabase(activity);
		while (activity.isLoggingIn) {
			try {
				LocationServiceImpl s = new LocationServiceImpl();
				s.uploadLocation(activity);
				try {
					// The post-increment makes the delays 0, 100, 200 ms and so on, one step
					// longer on each pass.
					Thread.sleep(locationFailuredTimes++ * 100);
				} catch (Exception e) {
					// 遗漏异常的延迟线程
				}
			} catch (Exception e) {
				// 遗漏异常的定位上传方法
			}
			// A negative result, such as from a clock moved back, matches neither branch below, so
			// the message goes out with what 0, which the handler has no case for.
			short waitTime = DateUtils.secondsBetween(activity.startTime, System.currentTimeMillis());
			Message msg = new Message();
			if (waitTime >= 0 && waitTime <= 30) {
				AccountService verifyService = new AccountServiceImpl();
				try {
					String s = "";
					boolean available = verifyService.checkStatus("1222", activity);
					// 校验服务可用
					if (available) {
						s = AccountServiceImpl.login(activity.userId, activity.password, activity);
						activity.resetLoginFlag();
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
			// 下面是如果登陆等待时间超过一定时限后会走到的逻辑
			if (waitTime > 30) {
				msg.what = 201;
			}

			activity.loginHandler.sendMessage(msg);
			// Reset after every send, matching the reset the handler does on arrival.
			activity.resetLoginFlag();
		}
	}
}
