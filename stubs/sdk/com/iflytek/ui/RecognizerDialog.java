/*
 * Stand-in for the iFlytek speech SDK class com.iflytek.ui.RecognizerDialog (speech recognition
 * dialog; not the vendor's code). There is no microphone or recognition server: the dialog shows a
 * text field and an OK button. OK closes it; when the field holds more than blanks, the typed text
 * goes to the listener as one RecognizerResult (isLast = true) and the dialog ends with onEnd(null);
 * a blank field ends with onEnd(SpeechError 10118, "nothing was said"). Closing it with Back reports
 * nothing. The field is emptied for the next show. The engine settings are only logged.
 */
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public class RecognizerDialog extends Dialog {
	private static final String TAG = "RecognizerDialog";

	private final EditText input;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, String params) {
		super(context);
		Log.i(TAG, "create " + params);
		setTitle("请说话");
		input = new EditText(context);
		input.setHint("请输入您要说的话");
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finishInput();
			}
		});
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
	}

	public void setEngine(String engine, String params, String grammar) {
		Log.i(TAG, "engine " + engine + " params=" + params + " grammar=" + grammar);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	private void finishInput() {
		String text = input.getText().toString();
		input.setText("");
		dismiss();
		if (listener == null)
			return;
		if (text.trim().length() == 0) {
			listener.onEnd(new SpeechError(10118, 10000));
			return;
		}
		RecognizerResult result = new RecognizerResult();
		result.text = text;
		ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
		results.add(result);
		listener.onResults(results, true);
		listener.onEnd(null);
	}
}
