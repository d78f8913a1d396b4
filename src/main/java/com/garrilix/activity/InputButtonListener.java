package com.garrilix.activity;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.garrilix.data.contract.KeyValueStore;
import com.garrilix.data.db.SystemConfigStore;

/**
 * 输入按钮的点击动作处理。
 */
final class InputButtonListener implements View.OnClickListener {
	final FirstActivity activity;

	InputButtonListener(FirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 说话按钮。
		if (v.getId() == R.id.voiceBtn) {
			// 开始时，如果有正在播放的语音，那么停止播放。
			if (activity.synthesizer != null) {
				activity.synthesizer.pause();
				activity.synthesizer.cancel();//关闭音频流
			}
			// 如果开启了播放功能，那么播放提示音。
			if (MainActivity.assistantEffectOpen) {
				// Priority 15, no loop, normal rate. The 200 ms sleep runs on the UI thread and
				// delays recognition until the tone has started.
				activity.soundPool.play(activity.stopSoundId, 1, 1, 15, 0, 1);
				try {
					Thread.sleep(200);
				} catch (Exception e) { ; }
			}
			//	开始采集数据进行语音识别。
			MobclickAgent.onEvent(activity, "nav_fir_input", "nav_fir_vol");
			KeyValueStore sf = new SystemConfigStore();
			
			String recoEngSystem = sf.readString(activity, "recoEngSystem");
			// "1", in any case, selects the platform recognizer, whose result returns to the
			// activity under request code 20120502. Unset or other values use the built-in
			// recognizer.
			if (recoEngSystem != null && recoEngSystem.equalsIgnoreCase("1")) {
				Intent recognizer = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				recognizer.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				recognizer.putExtra(RecognizerIntent.EXTRA_PROMPT, "请您说话");
				activity.startActivityForResult(recognizer, 20120502);
			} else {
				activity.startVoiceRecognition();
			}
		} else if (v.getId() == R.id.addPlus) {
			// Empty input is ignored. Text is trimmed after this check, so whitespace alone sends
			// an empty query.
			if (activity.searchInput.getText() != null && (!"".equals(activity.searchInput.getText().toString()))) {
				// 开始时，如果有正在播放的语音，那么停止播放。
				if (activity.synthesizer != null) {
					activity.synthesizer.cancel();
				}
				MobclickAgent.onEvent(activity, "nav_fir_input", "nav_fir_text");
				String answer = activity.searchInput.getText().toString().trim();
				activity.handleQuery(answer);
				activity.searchInput.setText("");

				// voiceEnabled means an input-method change came while text was pending. The
				// deferred button swap happens here and the flag is cleared.
				if (activity.voiceEnabled) {
					activity.leftButton.setVisibility(View.GONE);
					activity.rightButton.setVisibility(View.VISIBLE);
				}
				activity.voiceEnabled = false;
			}
		} else if (v.getId() == R.id.inputBox) {
			activity.leftButton.setVisibility(View.VISIBLE);
			activity.rightButton.setVisibility(View.GONE);
		}
	}
}
