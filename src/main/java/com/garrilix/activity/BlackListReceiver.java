package com.garrilix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 黑名单界面的广播接收器。
 * 
 */
final class BlackListReceiver extends BroadcastReceiver {
	final BlacKListActivity activity;
	
	/**
	 * Keeps the owning blacklist screen so a received broadcast can reach it.
	 */
	BlackListReceiver(BlacKListActivity activity) {
		this.activity = activity;
	}

	/**
	 * 接收到消息的处理。
	 * @param context 调用的上下文环境。
	 * @param intent 接收的消息。
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Only this exact action is matched; nothing is done for it.
		if (action.equals("com.tq.activity_blacklist")) {
		}
	}
	
}
