/*
 * On a tap of a contact row, the row's background is set to the list selector drawable. The
 * contact then gets the photo bytes captured when the listener was built, and is broadcast under
 * the emploeelist action with the "chat" key.
 */
package com.garrilix.adapter;

import android.view.View;

import com.garrilix.activity.R;
import com.garrilix.model.StaffInfo;
import com.garrilix.util.BroadcastHelper;

/**
 * 联系人Item点击时间监听
 */
final class ContactClickListener implements View.OnClickListener {
	final EntryAdapter owner;
	private final View view;
	private final StaffInfo contact;
	private final byte[] data;

	ContactClickListener(EntryAdapter entryAdapter, View view, StaffInfo staffInfo, byte[] data) {
		this.owner = entryAdapter;
		this.view = view; 
		this.contact = staffInfo; 
		this.data = data;
	}

	public final void onClick(View view) {
		this.view.setBackgroundResource(R.drawable.duomi_listview_item_selector_v2);
		// The bitmap is cleared before the captured bytes are set as the photo.
		contact.clearBitmap();
		contact.setPhoto(data);
		BroadcastHelper.sendShareBroadcast(owner.context,
				"com.tq.activity_emploeelist", "chat",
				this.contact);
	}
}
