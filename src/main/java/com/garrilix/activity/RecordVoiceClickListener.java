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
		if (v.getId() == R.id.record_play) {
			// Play keeps the file and returns its path, while delete removes the file and returns
			// an empty path.
			activity.finishRecord(activity.voicePath);
		} else if (v.getId() == R.id.record_del) {
			File voiceF = new File(activity.voicePath);
			voiceF.delete();
			activity.finishRecord("");
		}

	}
}
