package com.garrilix.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garrilix.util.ToastUtil;

/**
 * Result of the SMS code request. The first "|" field of the reply: "1" the code was sent, and
 * ResetPassActivity opens with the number as extra "mobileNum"; "0" (or no reply) failed; "-1" a
 * network error.
 */
final class AuthCodeHandler extends Handler {
	final GetAuthCodeActivity activity;

	AuthCodeHandler(GetAuthCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		String responseData = (String) message.obj;
		activity.progressDialog.dismiss();
		activity.authCodeTask.interrupt();
		activity.requesting = false;
		if (responseData == null || "".equals(responseData)) {
			Toast.makeText(activity.getApplicationContext(), R.string.send_authcode_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		String code = responseData.split("\\|")[0];
		if (code.equals("1")) {
			ToastUtil.show(activity.getApplicationContext(), R.string.reset_pass_hint);
			Intent intent = new Intent(activity, ResetPassActivity.class);
			intent.putExtra("mobileNum", activity.phoneNumber);
			activity.startActivity(intent);
			activity.finish();
		} else if (code.equals("-1")) {
			ToastUtil.show(activity.getApplicationContext(), R.string.login_network_error);
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.send_authcode_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
