package com.garrilix.activity;

import android.os.Message;

import java.util.List;

/**
 * Loads the collected sellers from the local store once and posts each one to the collection
 * screen's handler, one seller per message.
 */
final class SellerLoadThread extends Thread {
	final CollectActivity activity;

	SellerLoadThread(CollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		super.run();
		if (!activity.running) {
			return;
		}
		try {
			List sellers = activity.database.listCollectedSellers();
			for (int i = 0; i < sellers.size() && activity.running; i++) {
				Message msg = new Message();
				msg.obj = sellers.get(i);
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
