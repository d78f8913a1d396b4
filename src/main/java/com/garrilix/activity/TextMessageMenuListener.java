package com.garrilix.activity;

import android.content.DialogInterface;

/**
 * Long-press menu of a text row: item 0 deletes the message, item 1 sends it again. The picture
 * and voice rows' menus differ only in how they send it again (resend).
 */
class TextMessageMenuListener implements DialogInterface.OnClickListener {
	final ChatActivity activity;
	private final int position;
	private final String rid;
	private final String time;
	final String text;

	TextMessageMenuListener(ChatActivity chatActivity, int position, String rid, String time, String text) {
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
			resend();
			activity.needRefresh = true;
			break;
		default:
			break;
		}
	}

	void resend() {
		activity.text = text;
		activity.textSent = true;
	}
}
