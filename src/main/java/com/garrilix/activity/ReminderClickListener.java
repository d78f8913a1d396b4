package com.garrilix.activity;

import android.view.View;
import android.widget.Toast;

import com.garrilix.R;
import com.garrilix.search.ReminderScheduler;

/**
 * Handles the reminder's two buttons. cancel_btn schedules the same message again in five minutes,
 * while sure_btn just dismisses the reminder. Both stop vibration, stop and release the sound
 * pool, mark the activity finished and close it.
 */
final class ReminderClickListener implements View.OnClickListener {
	final ReminderActivity activity;
	ReminderClickListener(ReminderActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		// Past one-off reminders are switched off first, as the back key does.
		try {
			activity.refreshAlarmStates();
		} catch (Exception e) {
		}
		// 如果是推迟五分钟
		if (v.getId() == R.id.cancel_btn) {
			// 5 * 60 * 1000 = 300000 ms past now.
			Long postpone = System.currentTimeMillis() + 5 * 60 * 1000;
			ReminderScheduler.schedule(activity, postpone, Long.valueOf(0), ReminderScheduler.TYPE_IMMEDIATE, activity.getIntent().getStringExtra("msg"), null);
			Toast.makeText(activity, "推迟5分钟以后再提醒", Toast.LENGTH_SHORT).show();
			try {
				// A failure to stop vibration is ignored so the sound is still stopped.
				activity.stopVibration();
			} catch (Exception e) {
			}
			activity.soundPool.stop(activity.soundId);
			// Released after stopping; the pool cannot play again, so the activity must not reuse
			// it.
			activity.soundPool.release();
			activity.markFinished();
			activity.finish();
		} else if (v.getId() == R.id.sure_btn) {
			try {
				activity.stopVibration();
			} catch (Exception e) {
			}
			activity.soundPool.stop(activity.soundId);
			activity.soundPool.release();
			activity.markFinished();
			activity.finish();
		}

	}

}
