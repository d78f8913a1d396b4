/*
 * Receives first_seekbar broadcasts and applies them to the seek bar of the FeedAdapter's latest
 * music row. A seekbar_length extra sets the maximum; otherwise a seekbar_data extra sets the
 * progress.
 */
package com.garrilix.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SeekBarReceiver extends BroadcastReceiver {
	final FeedAdapter adapter;

	SeekBarReceiver(FeedAdapter feedAdapter) {
		this.adapter = feedAdapter; 
	}

	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.garrilix.first_seekbar")) {
			// When both extras are present, only the length is applied, because of the else-if.
			if (intent.hasExtra("seekbar_length")) {
				String len = intent.getStringExtra("seekbar_length");
				// Empty or null strings are skipped. Non-numeric text makes Integer.valueOf throw
				// NumberFormatException.
				if (!"".equals(len) && (len != null)) {
					adapter.seekBar.setMax(Integer.valueOf(len));
				}
			} else if (intent.hasExtra("seekbar_data")) {
				String len = intent.getStringExtra("seekbar_data");
				if (!"".equals(len) && (len != null)) {
					adapter.seekBar.setProgress(Integer.valueOf(len));
				}
			}
		}
	}
}
