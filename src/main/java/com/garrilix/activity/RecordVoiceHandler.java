/*
 * Turns each level the recording runnable posts in arg1 (ten times log10 of the peak amplitude)
 * into one of six animation frames. Levels up to 30 count as quiet: if the last loud sample is
 * more than 4 seconds old, the screen backs out; otherwise a low frame shows. Levels above 30
 * refresh lastVoiceTime and show a higher frame.
 */
package com.garrilix.activity;

import android.os.Handler;
import android.os.Message;

import com.garrilix.R;

final class RecordVoiceHandler extends Handler {
	final RecordVoiceActivity activity;
	
	RecordVoiceHandler(RecordVoiceActivity recordVoiceActivity) {
		this.activity = recordVoiceActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// A peak of zero gives log10 of negative infinity, which the int cast makes
		// Integer.MIN_VALUE, so it lands here. For example, level 28 arriving 5 s after the last
		// loud sample calls onBackPressed.
		if (msg.arg1 <= 25) {
			long endTime = System.currentTimeMillis();
			if (endTime - activity.lastVoiceTime > 4 * 1000) {
				activity.onBackPressed();
			} else {
				activity.setVoiceImage(R.drawable.record_animate_01);

			}
		} else if (25 < msg.arg1 && msg.arg1 <= 30) {
			long endTime = System.currentTimeMillis();
			if (endTime - activity.lastVoiceTime > 4 * 1000) {
				activity.onBackPressed();
			} else {
				activity.setVoiceImage(R.drawable.record_animate_02);

			}
		} else if (30 < msg.arg1 && msg.arg1 <= 35) {

			// Only levels above 30 count as speech and push back the 4 s silence timeout.
			activity.lastVoiceTime = System.currentTimeMillis();
			activity.setVoiceImage(R.drawable.record_animate_03);

		} else if (35 < msg.arg1 && msg.arg1 <= 40) {

			activity.lastVoiceTime = System.currentTimeMillis();
			activity.setVoiceImage(R.drawable.record_animate_04);
		} else if (40 < msg.arg1 && msg.arg1 <= 45) {

			activity.lastVoiceTime = System.currentTimeMillis();
			activity.setVoiceImage(R.drawable.record_animate_05);
		} else if (45 < msg.arg1) {

			activity.lastVoiceTime = System.currentTimeMillis();
			activity.setVoiceImage(R.drawable.record_animate_06);

		}
	}

}
