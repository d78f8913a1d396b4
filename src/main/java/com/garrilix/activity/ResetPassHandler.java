package com.garrilix.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garrilix.data.db.SystemConfigStore;
import com.garrilix.util.ToastUtil;
import com.garrilix.util.ViewHelper;

/**
 * Runs on the UI thread. what 0 is the auth-code request result and what 1 is the password submit
 * result, each with a String in obj.
 */
final class ResetPassHandler extends Handler {
	final ResetPassActivity activity;

	ResetPassHandler(ResetPassActivity parent) {
		activity = parent;
	}

	public final void handleMessage(Message message) {
		String responseData = (String) message.obj;
		// Every message closes the dialog and interrupts the request thread before its result is
		// shown.
		activity.progressDialog.dismiss();
		activity.requestThread.interrupt();
		switch (message.what) {
		case 0: {
			activity.codeRequested = false;
			if (responseData == null || "".equals(responseData)) {
				Toast.makeText(activity.getApplicationContext(), R.string.send_authcode_failed, 100).show();
			} else {
				// The reply is "|"-separated and only the first field is read. "0" means failed,
				// "1" means the code was sent and "-1" is a network error; any other value shows
				// nothing.
				String[] codeArr = responseData.split("\\|");
				String code = codeArr[0];
				if (code.equals("0")) {
					Toast.makeText(activity.getApplicationContext(), R.string.send_authcode_failed, 100).show();
				} else if (code.equals("1")) {
					ToastUtil.show(activity.getApplicationContext(), R.string.reset_pass_hint);
				} else if (code.equals("-1")) {
					ToastUtil.show(activity.getApplicationContext(), R.string.login_network_error);
				}
			}
		}
			break;
		case 1: {
			activity.submitting = false;
			if (responseData == null || "".equals(responseData)) {
				ToastUtil.show(activity.getApplicationContext(), R.string.register_network_error);
			} else if (responseData.equals("-1")) {
				ToastUtil.show(activity.getApplicationContext(), R.string.reset_pass_auth_failed);
			} else if (responseData.equals("1")) {
				ToastUtil.show(activity.getApplicationContext(), R.string.reset_pass_success);
				// Stored "strId" and "pwd" are blanked before ReLoginActivity opens and this
				// screen finishes.
				final SystemConfigStore configStore = new SystemConfigStore();
				configStore.writeString(activity, "strId", "");
				configStore.writeString(activity, "pwd", "");
				ViewHelper.startActivity(activity, ReLoginActivity.class);
				activity.finish();
			} else if (responseData.equals("-2")) {
				ToastUtil.show(activity.getApplicationContext(), R.string.reset_pass_msg_timeout);
			} else if (responseData.equals("-3")) {
				ToastUtil.show(activity.getApplicationContext(), R.string.register_network_error);
			} else {
				ToastUtil.show(activity.getApplicationContext(), R.string.register_network_error);
			}
		}
			break;
		default: {
		}
		}
	}
}
