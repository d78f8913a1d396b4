package com.garrilix.activity;

import android.os.Handler;
import android.os.Message;

final class SellerDirectRegHandler extends Handler {
	final SellerDirectRegActivity activity;

	SellerDirectRegHandler(SellerDirectRegActivity parent) {
		activity = parent;
	}

	/**
	 * Any message closes the dialog and interrupts the register task before obj, possibly null, is
	 * handled.
	 */
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		String responseString = (String) message.obj;
		activity.closeProgressDialog();
		activity.registerTask.interrupt();
		activity.handleRegisterResult(responseString);
	}
}
