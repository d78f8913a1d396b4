package com.garrilix.activity;

import android.os.Handler;
import android.os.Message;

import com.garrilix.model.StoreSearchItem;

/**
 * Puts each seller posted by SellerLoadThread (obj) at the top of the collection list.
 */
final class CollectHandler extends Handler {
	final CollectActivity activity;

	CollectHandler(CollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		StoreSearchItem seller = (StoreSearchItem) msg.obj;
		activity.adapter.addContactFirst(seller);
		activity.adapter.notifyDataSetChanged();
	}
}
