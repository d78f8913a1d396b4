/*
 * Long-pressing a record row opens MessageListAdapter's menu for that row's position. Returning
 * true consumes the press, so no ordinary click follows it.
 */
package com.garrilix.adapter;

import android.view.View;

final class RecordLongClickListener implements View.OnLongClickListener {
	final MessageListAdapter adapter;
	private final int position;

	RecordLongClickListener(MessageListAdapter dialogAdapter, int record) {
		adapter = dialogAdapter;
		position = record;
	}

	@Override
	public final boolean onLongClick(View v) {
		MessageListAdapter.showRecordMenu(adapter, position);
		return true;
	}
}
