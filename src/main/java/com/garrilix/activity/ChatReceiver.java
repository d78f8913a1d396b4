package com.garrilix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * On "com.garrilix.first_changeIMF" (the input's Back key), hides the send and face buttons and
 * shows the voice button.
 */
final class ChatReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	ChatReceiver(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase("com.garrilix.first_changeIMF")) {
			activity.sendButton.setVisibility(View.GONE);
			activity.pictureButton.setVisibility(View.GONE);
			activity.voiceButton.setVisibility(View.VISIBLE);
		}
	}
}
