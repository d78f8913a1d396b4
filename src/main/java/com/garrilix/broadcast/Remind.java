/*
 * Receives the alarm broadcast and starts ReminderActivity with the same "msg" extra.
 */
package com.garrilix.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrilix.activity.ReminderActivity;

/**
 * 备忘提醒－－广播接收者
 */
public class Remind extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		// 接收定时触发广播
		String aString = intent.getStringExtra("msg");

		/** 将定时信息携带到闹钟的提醒界面 */
		Intent i = new Intent(context, ReminderActivity.class);
		i.putExtra("msg", aString);
		// A receiver's context is not an activity, so starting one needs a new task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
