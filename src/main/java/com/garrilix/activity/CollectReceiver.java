package com.garrilix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrilix.model.StoreSearchItem;

/**
 * Handles "com.tq.activity_collect": a seller sent under "infoPacket" is put at the top of the
 * collection list.
 */
final class CollectReceiver extends BroadcastReceiver {
	final CollectActivity activity;

	CollectReceiver(CollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.tq.activity_collect") && intent.getExtras() != null) {
			StoreSearchItem seller = (StoreSearchItem) intent.getExtras().getSerializable("infoPacket");
			if (seller != null) {
				activity.adapter.addContactFirst(seller);
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
