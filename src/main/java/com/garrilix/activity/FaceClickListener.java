package com.garrilix.activity;

import android.text.Editable;
import android.view.View;

import com.garrilix.util.ViewHelper;

/**
 * Each emoticon of the chat's face panel holds its own number and inserts it into the input box.
 */
final class FaceClickListener implements View.OnClickListener {
	final ChatActivity activity;
	String text;

	FaceClickListener(ChatActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final void onClick(View v) {
		// The cursor position is read at click time, so the face goes where the cursor is.
		int count = activity.inputText.getSelectionStart();
		Editable editable = activity.inputText.getEditableText();
		ViewHelper.insertEmoticon(activity, text, count, editable);
	}
}
