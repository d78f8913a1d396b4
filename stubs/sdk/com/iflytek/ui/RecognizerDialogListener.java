/*
 * Stand-in for the iFlytek speech SDK interface com.iflytek.ui.RecognizerDialogListener (not the
 * vendor's code): RecognizerDialog hands its results here, then ends with onEnd (null = no error).
 */
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {
	void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	void onEnd(SpeechError error);
}
