/*
 * Loads the blacklisted sellers from the local store into a queue once, then, while the activity's
 * running flag stays set, wakes every second and posts each queued item to the activity's handler
 * as a message whose obj is the seller. Nothing refills the queue, so every pass after the first
 * only sleeps.
 */
package com.garrilix.activity;

import android.os.Message;

import com.garrilix.data.db.FairyDataStore;
import com.garrilix.model.StoreSearchItem;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 更新黑名单队列列表
 */
final class BlacklistThread extends Thread {
	BlacKListActivity activity;

	BlacklistThread(BlacKListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		super.run();
		// The queue holds the blacklisted sellers of the local store.
		Queue pendingItems = new LinkedList(new FairyDataStore(activity).listBlacklistedSellers());
		while (activity.running) {
			try {
				// An interrupt is swallowed; only the running flag ends the loop.
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			while (pendingItems.isEmpty() == false) {
				StoreSearchItem s = (StoreSearchItem) pendingItems.poll();
				Message msg = new Message();
				msg.obj = s;
				activity.handler.sendMessage(msg);
			}
		}
	}
}
