package com.garrilix.activity;

import android.media.MediaPlayer;

/**
 * When a clip ends, stops the row's animation and resets the player for the next clip.
 */
final class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	final ChatActivity activity;

	VoiceCompletionListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		activity.voiceAnimation.stop();
		activity.player.reset();
		activity.messageAdapter.notifyDataSetChanged();
	}
}
