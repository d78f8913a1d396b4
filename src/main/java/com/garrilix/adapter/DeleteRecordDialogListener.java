/*
 * Handles the choice made in a record's menu dialog in MessageListAdapter. Item 0 deletes the one
 * record at the stored position together with its cached data; item 1 empties the list and clears
 * four cache tables. In both cases cache errors are only printed, and the list is redrawn
 * afterwards.
 */
package com.garrilix.adapter;

import android.content.DialogInterface;

import com.garrilix.activity.TQFairySoftApp;
import com.garrilix.model.ItemRecord;

final class DeleteRecordDialogListener implements DialogInterface.OnClickListener {
	private final int position;
	final MessageListAdapter adapter;

	DeleteRecordDialogListener(MessageListAdapter dialogAdapter, int record) {
		adapter = dialogAdapter;
		position = record;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// 删除选中的消息记录
			ItemRecord record = adapter.itemAt(position);
			adapter.removeAt(position);
			String type = record.getType();
			try {
				adapter.cache.deleteFairyByChatFlag(record.getSubtitle(), TQFairySoftApp.commonInstance.getUin());
				adapter.cache.deleteFairyByRid(type);
			} catch (Exception e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
			break;

		case 1: // 清空消息列表
			adapter.clear();
			try {
				adapter.cache.clearFairyTable();
				adapter.cache.clearSellerInfoTable();
				adapter.cache.clearSellerTable();
				adapter.cache.clearImageTable();
			} catch (Exception e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}
}
