package com.garrilix.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Dropdown adapter over a fixed String array; positions double as ids.
 */
final class SellerDirectRegAdapter extends BaseAdapter {
	private String[] items;
	final SellerDirectRegActivity activity;

	public SellerDirectRegAdapter(SellerDirectRegActivity parent, String[] entries) {
		super();
		activity = parent;
		items = entries;
	}

	public final int getCount() {
		return items.length;
	}

	public final Object getItem(int position) {
		return items[position];
	}

	public final long getItemId(int position) {
		return ((long) position);
	}

	public final View getView(int position, View recycled, ViewGroup parentGroup) {
		// The recycled view is never reused, so a fresh row is inflated on every call.
		View convertView = activity.getLayoutInflater().inflate(
				R.layout.dropdown_item, null);
		((TextView) convertView.findViewById(R.id.clickableMsg)).setText(
				items[position]);
		return convertView;
	}
}
