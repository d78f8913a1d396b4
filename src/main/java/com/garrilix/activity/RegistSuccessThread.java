package com.garrilix.activity;

import android.os.Message;

import com.garrilix.b.api.AccountService;
import com.garrilix.b.impl.AccountServiceImpl;
import com.garrilix.util.DateUtils;

/**
 * Logs in with the new phone number and login password after registration. Every 300 ms while
 * isRegistering holds, and within 30 s of startTime, it checks the verify service and logs in. It
 * sends 200 with the reply, 202 if the service is unavailable, 203 on an exception, or 201 past 30
 * s.
 */
final class RegistSuccessThread extends Thread {

	final RegistSuccessActivity activity;
	
	RegistSuccessThread(RegistSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		super.run();
		while (activity.isRegistering) {
			try {
				Thread.sleep(300);
			} catch (Exception e) {
				// 遗漏异常的延迟线程
			}
			String s = "";
			// A negative value, such as from a clock moved back, leaves what at 0, which the
			// handler ignores.
			short waitTime = DateUtils.secondsBetween(activity.startTime, System.currentTimeMillis());
			Message msg = new Message();
			if (waitTime >= 0 && waitTime <= 30) {
				AccountService verifyService = new AccountServiceImpl();
				try {
					boolean available = verifyService.checkStatus("1222", activity);
					// 校验服务可用
					if (available) {
						s = AccountServiceImpl.login(activity.phoneNumber, activity.loginPassword, activity);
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
			activity.resultHandler.sendMessage(msg);
			// Reset after each send, so one message goes out per start unless the flag is set
			// again.
			activity.resetRegisterFlag();
		}
	}
}
