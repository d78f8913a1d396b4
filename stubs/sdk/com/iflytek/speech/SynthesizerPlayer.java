/*
 * Stand-in for the iFlytek speech SDK class com.iflytek.speech.SynthesizerPlayer (text to speech; not
 * the vendor's code). It plays no audio: playText logs the text and keeps it in the static field
 * lastText, where tests read what the app last asked to speak (the app itself never reads it).
 * pause and cancel only log; lastText stays.
 */
package com.iflytek.speech;

import android.content.Context;
import android.util.Log;

public class SynthesizerPlayer {
	private static final String TAG = "SynthesizerPlayer";

	/** The text of the latest playText call of any player (null before the first). */
	public static volatile String lastText;

	private String voiceName;

	private SynthesizerPlayer() {
	}

	public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
		Log.i(TAG, "create " + params);
		return new SynthesizerPlayer();
	}

	public void setVoiceName(String name) {
		voiceName = name;
	}

	public void playText(String text, String params, SynthesizerPlayerListener listener) {
		lastText = text;
		Log.i(TAG, "speak (" + voiceName + ", " + params + "): " + text);
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public void cancel() {
		Log.i(TAG, "cancel");
	}
}
