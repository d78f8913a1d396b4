package com.garrilix.activity;

import android.os.Message;
import android.util.Log;

/**
 * While the reminder is not finished, ticks every 200 ms and sends an increasing counter to the
 * update handler; on the first tick it waits an extra second, then starts the looping alert sound.
 */
final class ReminderRunnable implements Runnable {
	final ReminderActivity activity;

	ReminderRunnable(ReminderActivity activity) {
		this.activity = activity;
	}

	/**
	 * Tick counter sent as arg1; its parity picks the bulb image.
	 */
	private int count;

	/**
	 * Ensures the sound is started only once.
	 */
	private boolean soundPlayed;

	@Override
	public final void run() {
		while (!activity.isFinished) {
			try {
				Thread.sleep(200);
				if (!soundPlayed) {
					Thread.sleep(1000);
					// A loop value of -1 makes SoundPool repeat until the stream is stopped.
					activity.soundPool.play(activity.soundId, 1, 1, -1, -1, 1);
					soundPlayed = true;
				}
			} catch (InterruptedException e) {
				Log.d(getClass().toString(), "提醒音播放失败");
			}
			count += 1;
			Message msg = new Message();
			msg.arg1 = count;
			activity.updateHandler.sendMessage(msg);
		}
	}

}
