package com.garrilix.activity;

/**
 * Long-press menu of a picture row: item 0 deletes the message, item 1 sends the picture again.
 */
final class PictureMessageMenuListener extends TextMessageMenuListener {

	PictureMessageMenuListener(ChatActivity chatActivity, int position, String rid, String time, String text) {
		super(chatActivity, position, rid, time, text);
	}

	@Override
	void resend() {
		activity.pendingPath = text;
		activity.photoSent = true;
	}
}
