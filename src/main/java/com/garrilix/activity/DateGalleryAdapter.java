package com.garrilix.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The days of the month, 1 to 31, for the birthday picker's gallery.
 */
final class DateGalleryAdapter extends BaseAdapter {
	private final Context context;

	DateGalleryAdapter(Context context, DateSettingActivity activity) throws IllegalArgumentException,
			IllegalAccessException {
		this.context = context;
	}

	public int getCount() {
		return 31;
	}

	public Object getItem(int position) {
		return String.valueOf(position + 1);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup group) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_layout, null);
		}
		((TextView) view.findViewById(R.id.text)).setText(String.valueOf(position + 1));
		return view;
	}
}
