package com.garrilix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FirstChangeReceiver extends BroadcastReceiver {
	final ResultListActivity activity;

	FirstChangeReceiver(ResultListActivity parent) {
		activity = parent;
	}

	/**
	 * The action is compared ignoring case. 8 hides send and face, and 0 shows voice.
	 */
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase("com.garrilix.first_changeIMF")) {
			activity.sendButton.setVisibility(8);
			activity.faceButton.setVisibility(8);
			activity.voiceButton.setVisibility(0);
		}
	}
}
