package com.garrilix.activity;

import android.os.Message;

import com.garrilix.model.DataWorker;
import com.garrilix.model.StoreSearchItem;

/**
 * 更新黑名单队列列表
 */
final class BlacklistThread extends Thread {
	BlacKListActivity activity;

	@Override
	public final void run() {
		super.run();
		// Once a second, sends every pending item to the activity's handler, one item per message,
		// until the queue is empty.
		while (activity.running) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			while (DataWorker.pendingItems.isEmpty() == false) {
				StoreSearchItem s = (StoreSearchItem) DataWorker.pendingItems.poll();
				Message msg = new Message();
				msg.obj = s;
				activity.handler.sendMessage(msg);
			}
		}
	}
}
