package com.garrilix.activity;

import android.os.Handler;
import android.os.Message;

import com.garrilix.model.StoreSearchItem;

final class BlackListHandler extends Handler {
	final BlacKListActivity activity;

	BlackListHandler(BlacKListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		StoreSearchItem marker = (StoreSearchItem) msg.obj;
			activity.adapter.addContactFirst(marker);
			activity.adapter.notifyDataSetChanged();
	}
}
