package com.garrilix.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handles group-send results on the UI thread. Every message first makes the com.a.a.a.a call with
 * "session_group". 407 resets flags with a network-lost toast. 406 (sent) and 404 (not sent) clean
 * up state, interrupt the send thread if there is one and show a toast. 6 interrupts the send
 * thread with a location-error toast.
 */
final class ReqChatHandler extends Handler {
	final ReqChatCorrelationActivity activity;

	ReqChatHandler(ReqChatCorrelationActivity reqChatCorrelationActivity) {
		this.activity = reqChatCorrelationActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		int msgId = msg.what;

		com.a.a.a.a(activity, "session_group");

		// Network loss only resets flags; the pending reply and refresh state are kept.
		if (msgId == 407) {
			Toast.makeText(activity.getApplicationContext(), "网络已断开,请检查网络!", Toast.LENGTH_LONG).show();
			activity.resetFlags();

		}
		if (msgId == 406) {
			activity.cleanup();
			activity.resetFlags();
			activity.cleanReply();
			activity.cleanRefresh();
			if (activity.sendThread != null) {
				activity.sendThread.interrupt();
			}
			Toast.makeText(activity.getApplicationContext(), "群发信息发送成功！", 1000).show();
		}
		if (msgId == 404) {
			activity.resetFlags();
			activity.cleanReply();
			activity.cleanRefresh();
			activity.cleanup();
			if (activity.sendThread != null) {
				activity.sendThread.interrupt();
			}
			Toast.makeText(activity.getApplicationContext(), "群发信息未发送成功！", 1000).show();
		}
		if (msgId == 6) {
			// This case interrupts sendThread without a null check.
			activity.sendThread.interrupt();
			Toast.makeText(activity.getApplicationContext(), "获取位置有误", 1).show();
		}
	}
}
