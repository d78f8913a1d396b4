/*
 * Opens a record from MessageListAdapter. Kind 100 starts ChatActivity and any other kind starts
 * ReqChatCorrelationActivity, each through ViewHelper.startActivityWithMessage with the record.
 */
package com.garrilix.adapter;

import android.view.View;

import com.garrilix.activity.ChatActivity;
import com.garrilix.activity.ReqChatCorrelationActivity;
import com.garrilix.model.ItemRecord;
import com.garrilix.util.ViewHelper;

final class RecordChatClickListener implements View.OnClickListener {
	final MessageListAdapter adapter;
	/**
	 * The short is widened to int for the comparison with 100, so only exactly 100 picks
	 * ChatActivity; 0 or -100 take the other branch.
	 */
	private final short kind;
	private final ItemRecord item;

	RecordChatClickListener(MessageListAdapter dialogAdapter,short type, ItemRecord itemRecord) {
		adapter = dialogAdapter;
		kind = type;
		item = itemRecord;
	}

	@Override
	public final void onClick(View v) {
		if (kind == 100) {
			ViewHelper.startActivityWithMessage(adapter.context,
					ChatActivity.class, "TimeSelectActivity", item);
		} else {
			ViewHelper.startActivityWithMessage(adapter.context,
					ReqChatCorrelationActivity.class, "TimeSelectActivity", item);
		}
	}
}
