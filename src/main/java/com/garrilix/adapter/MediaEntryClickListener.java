/*
 * On an avatar tap, writes the row position and the captured photo bytes back into the StaffInfo.
 * It then sends that StaffInfo through BroadcastHelper with fixed action and key strings.
 */
package com.garrilix.adapter;

import android.view.View;

import com.garrilix.model.StaffInfo;
import com.garrilix.util.BroadcastHelper;

final class MediaEntryClickListener implements View.OnClickListener {
	private final StaffInfo entry;
	private final byte[] data;
	private final int position;
	final EntryAdapter adapter;

	MediaEntryClickListener(EntryAdapter entryAdapter, StaffInfo item,
			int position, byte[] photo) {
		adapter = entryAdapter;
		entry = item;
		this.position = position;
		data = photo;
	}

	@Override
	public final void onClick(View v) {
		entry.setCount(position);
		entry.clearBitmap();
		entry.setPhoto(data);
		BroadcastHelper
				.sendShareBroadcast(adapter.context, "com.tq.activity_emploeelist", "head", entry);
	}
}
