/*
 * Closes the recording screen. The start button returns the recorded file path, and the stop
 * button deletes the file and returns an empty path.
 */
package com.garrilix.activity;

import android.view.View;

import com.garrilix.R;

import java.io.File;

final class RecordVoiceClickListener implements View.OnClickListener {

	final RecordVoiceActivity activity;
	
	RecordVoiceClickListener(RecordVoiceActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// 如果点击播放
		if (v.getId() == R.id.audio_btn_start) {
			activity.finishWithResult(activity.filePath);
		} else if (v.getId() == R.id.audio_btn_stop) {
			File voiceF = new File(activity.filePath);
			// The delete result is ignored; an empty path is returned either way.
			voiceF.delete();
			activity.finishWithResult("");
		}

	}
}
