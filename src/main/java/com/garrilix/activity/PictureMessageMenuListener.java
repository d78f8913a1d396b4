package com.garrilix.activity;

import android.content.DialogInterface;

/**
 * Long-press menu of a picture row: item 0 deletes the message, item 1 sends it again.
 */
final class PictureMessageMenuListener implements DialogInterface.OnClickListener {
	final ChatActivity activity;
	private final int position;
	private final String rid;
	private final String time;
	private final String text;

	PictureMessageMenuListener(ChatActivity chatActivity, int position, String rid, String time, String text) {
		this.activity = chatActivity;
		this.position = position;
		this.rid = rid;
		this.time = time;
		this.text = text;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:// 删除
			activity.chatDb.deleteFairyByRidAndTime(rid, time);
			activity.messageAdapter.removeAt(position);
			activity.messageAdapter.notifyDataSetChanged();
			break;
		case 1:// 重发，由发送线程发送并保存新记录
			activity.pendingPath = text;
			activity.photoSent = true;
			activity.needRefresh = true;
			break;
		default:
			break;
		}
	}
}
