package com.garrilix.activity;

/**
 * Long-press menu of a voice row: item 0 deletes the message, item 1 sends the clip again.
 */
final class VoiceMessageMenuListener extends TextMessageMenuListener {

	VoiceMessageMenuListener(ChatActivity chatActivity, int position, String text, String rid, String time) {
		super(chatActivity, position, rid, time, text);
	}

	@Override
	void resend() {
		activity.pendingPath = text;
		activity.scanSent = true;
	}
}
