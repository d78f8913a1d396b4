/*
 * Opens the detail screen for a record in MessageListAdapter. For kind 100, it goes to
 * SellerInfoActivity when the app's getHobby value is exactly "0" and to VisitorActivity
 * otherwise. Every other kind goes to ReqChatCorrelationActivity.
 */
package com.garrilix.adapter;

import android.view.View;

import com.garrilix.activity.ReqChatCorrelationActivity;
import com.garrilix.activity.SellerInfoActivity;
import com.garrilix.activity.TQFairySoftApp;
import com.garrilix.activity.VisitorActivity;
import com.garrilix.model.ItemRecord;
import com.garrilix.util.ViewHelper;

final class RecordDetailClickListener implements View.OnClickListener {
	private final ItemRecord item;
	private final short kind;
	final MessageListAdapter adapter;

	RecordDetailClickListener(MessageListAdapter dialogAdapter, short type,
			ItemRecord itemRecord) {
		adapter = dialogAdapter;
		kind = type;
		item = itemRecord;
	}

	@Override
	public final void onClick(View v) {
		if (kind == 100) {
			// Calling equals on the literal makes a null getHobby fall through to VisitorActivity
			// instead of throwing.
			if ("0".equals(TQFairySoftApp.commonInstance.getHobby())) {
				ViewHelper.startActivityWithMessage(adapter.context,
						SellerInfoActivity.class, "TimeSelectActivity", item);
			} else {
				ViewHelper.startActivityWithMessage(adapter.context,
						VisitorActivity.class, "TimeSelectActivity", item);
			}
		} else {
			ViewHelper.startActivityWithMessage(adapter.context,
					ReqChatCorrelationActivity.class, "TimeSelectActivity", item);
		}
	}
}
