package com.garrilix.activity;

import android.text.Editable;
import android.view.View;

import com.garrilix.model.FaceIds;
import com.garrilix.util.ViewHelper;

/**
 * Inserts the emoticon text bound to this listener into the chat input at the cursor when its icon
 * is clicked.
 */
final class ReqChatClickListener implements View.OnClickListener {
		final ReqChatCorrelationActivity activity;
		FaceIds helper;
		
        /**
         * Emoticon text for this one icon; each icon gets its own listener.
         */
        String text;

        public ReqChatClickListener(ReqChatCorrelationActivity reqChatCorrelationActivity, String str) {
        	this.activity = reqChatCorrelationActivity;
        	this.text = str;
        	this.helper = new FaceIds();
        }

		@Override
        public final void onClick(View v) {
            // Current cursor position in the input, used as the insertion point.
            int count = activity.inputEdit.getSelectionStart();
            Editable editable = activity.inputEdit.getEditableText();
    		ViewHelper.insertEmoticon(activity, text, count, editable);
        }
}
