/*
 * Blinks the bulb image on the UI thread: even counters from the reminder runnable show the bright
 * bulb and odd ones the plain bulb, so it alternates every 200 ms tick.
 */
package com.garrilix.activity;

import android.os.Handler;
import android.os.Message;

import com.garrilix.R;

final class ReminderHandler extends Handler {
	final ReminderActivity activity;
	
	ReminderHandler(ReminderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.arg1 % 2 == 0) {
			activity.imageView.setImageResource(R.drawable.bright_bulb);
		} else {
			activity.imageView.setImageResource(R.drawable.general_bulb);
		}

	}

}
