package com.garrilix.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garrilix.util.ViewHelper;

/**
 * Handles LoginThread results on the UI thread: 200 passes the login string to
 * handleLoginResult, 201/202/203 (timeout, no service, exception) show why the login failed.
 */
final class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		int what = message.what;
		activity.cancelled = false;
		activity.loggingIn = false;
		activity.loginThread.interrupt();
		if (what == 200) {
			String loginResult = (String) message.obj;
			if (loginResult == null || "".equals(loginResult)) {
				loginFailed(R.string.SERVER_UNKNOWN_FAILURED);
			} else {
				activity.handleLoginResult(loginResult);
			}
		}
		// 登录已超时
		if (what == 201) {
			loginFailed(R.string.LOGIN_TIMEOUT_STR);
		}
		// 校验服务不可用
		if (what == 202) {
			loginFailed(R.string.SERVER_UNKNOWN_FAILURED);
		}
		if (what == 203) {
			loginFailed(R.string.SERVER_SHUTDOWN_EXCEPTION);
		}
	}

	/**
	 * The login form ("isFirstLogin" "0") closes its progress dialog; the auto-login from the
	 * splash ("1") goes on to the re-login screen, as handleLoginResult does for a wrong password.
	 */
	private void loginFailed(int messageId) {
		if ("1".equals(activity.firstLoginFlag)) {
			ViewHelper.startActivity(activity, ReLoginActivity.class);
			activity.finish();
		} else if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		Toast.makeText(activity, messageId, Toast.LENGTH_LONG).show();
	}
}
