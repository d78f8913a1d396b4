package com.garrilix.activity;

import android.media.MediaPlayer;

/**
 * A playback error ends the clip as completion does: the animation stops and the player is reset.
 */
final class VoiceErrorListener implements MediaPlayer.OnErrorListener {
	final ChatActivity activity;

	VoiceErrorListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		activity.voiceAnimation.stop();
		activity.player.reset();
		activity.messageAdapter.notifyDataSetChanged();
		// Handled here, so no completion call follows.
		return true;
	}
}
