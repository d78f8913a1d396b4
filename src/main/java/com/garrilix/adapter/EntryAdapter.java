/*
 * Shows StaffInfo entries as chat_server_item rows, appended in order. Each getView inflates a new
 * row, binds the name and id, and may show the phone icon. It then picks the avatar from the
 * shared static imageCache by row position. Taps on the avatar go to MediaEntryClickListener and
 * taps on the row go to ContactClickListener, both built with the same photo bytes.
 */
package com.garrilix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilix.activity.R;
import com.garrilix.model.StaffInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public final class EntryAdapter extends BaseAdapter {
	Context context;
	private LinkedList entries;
	/**
	 * Static, so it is shared by every EntryAdapter. getView looks it up with the autoboxed int
	 * position, so only Integer keys ever match.
	 */
	public static Map imageCache = new HashMap();

	public EntryAdapter(Context context) {
		this.context = context;
		this.entries = new LinkedList();
	}

	private StaffInfo getEntry(int index) {
		return (StaffInfo) entries.get(index);
	}

	/**
	 * Appends the entry and returns its position; for example, the third entry added returns 2.
	 */
	public final int addEntry(StaffInfo entry) {
		entries.addLast(entry);
		return entries.size() - 1;
	}

	@Override
	public final int getCount() {
		return entries.size();
	}

	@Override
	public final Object getItem(int pos) {
		return getEntry(pos);
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		View dropView = LayoutInflater.from(context).inflate(
				R.layout.chat_server_item, null);
		dropView.findViewById(R.id.item_avatar);
		TextView itemName = (TextView) dropView.findViewById(R.id.item_name);
		LinearLayout contactItem = ((LinearLayout) dropView
				.findViewById(R.id.item_layout));
		ImageView avatar = (ImageView) dropView.findViewById(R.id.avatar);
		TextView itemCode = (TextView) dropView.findViewById(R.id.item_code);
		StaffInfo staff = getEntry(position);
		byte[] ceh = staff.getPhoto();
		itemName.setText(staff.getFullName());
		itemCode.setText(staff.getId());
		// getOrgName must hold a decimal integer; otherwise parseInt throws NumberFormatException
		// out of getView.
		int status = Integer.parseInt(staff.getOrgName());
		ImageView itemPhoneRL = (ImageView) dropView
				.findViewById(R.id.item_phone_rl);
		if (status >= 22) {
			itemPhoneRL.setVisibility(View.VISIBLE);
		}
		// A missing entry leaves the placeholder background and no bitmap; a cached one gets the
		// frame background behind it.
		Bitmap cached = (Bitmap) imageCache.get(position);
		if (null != cached) {
			avatar.setBackgroundResource(R.drawable.frame);
			avatar.setImageBitmap(cached);
		} else {
			avatar.setBackgroundResource(R.drawable.person_bg_fg1);
		}
		avatar.setOnClickListener(new MediaEntryClickListener(this, staff,
				position, ceh));

		contactItem.setOnClickListener(new ContactClickListener(this, dropView,
				staff, ceh));
		return dropView;
	}
}
