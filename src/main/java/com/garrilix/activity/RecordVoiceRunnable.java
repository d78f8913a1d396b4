/*
 * Starts the activity's recorder and, while isRecording holds, samples the peak amplitude every
 * 200 ms and posts ten times its log10 as arg1 to the timer handler. When the flag clears, it
 * stops and releases the recorder.
 */
package com.garrilix.activity;

import android.os.Message;
import android.util.Log;

final class RecordVoiceRunnable implements Runnable {
	final RecordVoiceActivity activity;
	RecordVoiceRunnable(RecordVoiceActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		// Set before recording starts, so the handler's 4 s silence timeout counts from now.
		activity.lastVoiceTime = System.currentTimeMillis();

		try {
			activity.recorder.prepare();
			activity.recorder.start();
		} catch (Exception e) {
			// No clip can be recorded: the recorder is let go and the screen hands back no path.
			Log.d(getClass().toString(), "录音准备错误", e);
			activity.recorder.release();
			activity.filePath = "";
			return;
		}
		while (activity.isRecording) {
			try {
				Thread.sleep(200);
				// For example, a peak of 1000 gives 30 and a peak of 10000 gives 40.
				int amp = (int) (10 * Math.log10(activity.recorder.getMaxAmplitude()));
				Message msg = new Message();
				msg.arg1 = amp;
				Log.d(getClass().toString(), amp + "");
				activity.timerHandler.sendMessage(msg);

			} catch (Exception e) {
				// A failed sample is only logged and the loop keeps polling.
				Log.d(getClass().toString(), "录音监听错误", e);
			}

		}
		// 声音回调完毕后，停止录制声音
		activity.recorder.stop();
		activity.recorder.release();

	}
}
