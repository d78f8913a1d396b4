package com.garrilix.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class RegisterHandler extends Handler {
	final PhoneRegisterActivity activity;

	RegisterHandler(PhoneRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		int msgType = msg.what;
		activity.registering = false;
		activity.registerThread.interrupt();
		activity.progressDialog.dismiss();
		if (msgType == 3) {
			Toast.makeText(activity.getApplicationContext(),
					R.string.log_service_err, Toast.LENGTH_LONG).show();
		}
		if (msgType == 4) {
			Toast.makeText(activity.getApplicationContext(),
					R.string.register_network_err, Toast.LENGTH_LONG).show();
		}
		activity.registering = false;
		activity.registerThread.interrupt();
		if (msgType == 2) {
			String resultStr = (String) msg.obj;
			System.out.println("resultStr=" + resultStr);
			if (resultStr == null || "".equals(resultStr)) {
				Toast.makeText(activity.getApplicationContext(),
						R.string.log_service_err, Toast.LENGTH_LONG).show();
			} else {
				activity.handleRegisterResult(resultStr);
			}
		}
	}
}
