package com.garrilix.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrilix.search.ReminderScheduler;

/**
 * 开机广播接收者：手机重启后恢复已设置的闹钟提醒
 */
public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		new ReminderScheduler().restoreAlarms(context);
	}
}
