package com.garrilix.activity;

import android.view.View;
import android.widget.Toast;

import com.garrilix.R;
import com.garrilix.search.ReminderScheduler;

final class ReminderClickListener implements View.OnClickListener {
	final ReminderActivity activity;
	ReminderClickListener(ReminderActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		// 如果是推迟五分钟
		if (v.getId() == R.id.reminder_window_close) {
			// Postpone reschedules for now plus 5 * 60 * 1000 = 300000 ms, then closes the same
			// way as the acknowledge button.
			Long postpone = System.currentTimeMillis() + 5 * 60 * 1000;
			ReminderScheduler.schedule(activity, postpone, Long.valueOf(0), ReminderScheduler.TYPE_IMMEDIATE, null, null);
			Toast.makeText(activity, "推迟5分钟以后再提醒", Toast.LENGTH_SHORT).show();
			// Errors from stopping vibration are ignored, so the sound pool is still released and
			// the activity closed.
			try {
				activity.stopVibration();
			} catch (Exception e) {
			}
			activity.soundPool.stop(activity.soundId);
			// The pool is released after stopping, so it cannot be played again.
			activity.soundPool.release();
			ReminderActivity.access$700(activity);
			activity.finish();
			activity.onDestroy();
		} else if (v.getId() == R.id.reminder_window_known) {
			try {
				activity.stopVibration();
			} catch (Exception e) {
			}
			activity.soundPool.stop(activity.soundId);
			activity.soundPool.release();
			ReminderActivity.access$700(activity);
			activity.finish();
			activity.onDestroy();
		}

	}

}
