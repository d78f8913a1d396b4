package com.garrilix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * MainActivity sends com.garrilix.initHelpNav when the help page is shown: its sections then show
 * the latest stored examples.
 */
final class HelpNavReceiver extends BroadcastReceiver {
	final HelpNavActivity activity;

	HelpNavReceiver(HelpNavActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("com.garrilix.initHelpNav".equals(intent.getAction())) {
			activity.refreshSections();
		}
	}
}
