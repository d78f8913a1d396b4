package com.garrilix.activity;

import android.text.Editable;
import android.view.View;

import com.garrilix.model.FaceIds;
import com.garrilix.util.ViewHelper;

/**
 * One per face icon; each click inserts the face for key into the input box.
 */
final class ResultListClickListener implements View.OnClickListener {
	final ResultListActivity activity;
	String key;

	public ResultListClickListener(ResultListActivity parent, String faceKey) {
		super();
		activity = parent;
		key = faceKey;
		chatMessage = new FaceIds();
	}

	FaceIds chatMessage;

	public final void onClick(View view) {
		// The caret is read before inserting, so the face goes where the cursor is.
		int selectionStart = activity.inputEdit.getSelectionStart();
		Editable editable = activity.inputEdit.getEditableText();
		ResultListActivity parent = activity;
		String faceKey = key;
		FaceIds faceIds = chatMessage;
		ViewHelper.insertEmoticon(parent, faceKey, selectionStart, editable);
	}
}
