package com.garrilix.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garrilix.R;

/**
 * Handles the re-login thread's results on the UI thread. Each message first resets the login flag
 * and interrupts the login thread. what 200 hands a non-empty server reply to onLoginResult, or
 * dismisses the progress dialog with a server-failure toast when the reply is empty. 201
 * (timeout), 202 (verify service unavailable) and 203 (exception during login) each dismiss the
 * dialog and show their own toast.
 */
final class ReLoginHandler extends Handler {
	final ReLoginActivity activity;
	
	ReLoginHandler(ReLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		int what = message.what;
		activity.resetLoginFlag();
		activity.loginThread.interrupt();
		// 服务器验证已完成
		if (what == 200) {
			// 如果等候时间在范围内
			String loginResult = (String) message.obj;
			// An empty reply means the login call returned nothing usable, even though the service
			// was available.
			if (loginResult == null || "".equals(loginResult)) {
				activity.progressDialog.dismiss();
				Toast toast = Toast.makeText(activity, R.string.SERVER_UNKNOWN_FAILURED, Toast.LENGTH_LONG);
				toast.show();
			} else {
				activity.onLoginResult(loginResult);
			}
		}
		// 登陆已超时
		if (what == 201) {
			activity.progressDialog.dismiss();
			Toast toast = Toast.makeText(activity, R.string.LOGIN_TIMEOUT_STR, Toast.LENGTH_LONG);
			toast.show();
		}
		// 校验服务不可用
		if (what == 202) {
			// 关闭进度窗口
			activity.progressDialog.dismiss();
			Toast toast = Toast.makeText(activity, R.string.SERVER_UNKNOWN_FAILURED, Toast.LENGTH_LONG);
			toast.show();
		}
		if(what==203){
			activity.progressDialog.dismiss();
			Toast toast=Toast.makeText(activity, R.string.SERVER_SHUTDOWN_EXCEPTION, Toast.LENGTH_LONG);
			toast.show();
		}
	}
}
