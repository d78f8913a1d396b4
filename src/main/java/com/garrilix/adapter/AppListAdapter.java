/*
 * Backs a list of applications held as LabeledIcon items, showing each item's icon and label in an
 * item_app row. Each row's click listener carries the row position, so AppActionListener can open
 * or uninstall that package. The fields are package-visible because that listener reads installed,
 * context and apps directly.
 */
package com.garrilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilix.activity.R;
import com.garrilix.model.LabeledIcon;

import java.util.List;

public final class AppListAdapter extends BaseAdapter {
	boolean installed;
	Context context;
	List apps;

	public AppListAdapter(Context context, List apps, boolean installed) {
		this.installed = installed;
		this.context = context;
		this.apps = apps;
	}

	@Override
	public final int getCount() {
		return apps.size();
	}

	@Override
	public final Object getItem(int index) {
		return apps.get(index);
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int viewId, View view, ViewGroup viewGroup) {
		// A recycled row is reused, but the icon, label and listener are set again on every call,
		// so a reused row never keeps the previous app's data or click target.
		if (view == null) {
			LayoutInflater i = LayoutInflater.from(context);
			view = i.inflate(R.layout.item_app, null);
		}

		view.setVerticalScrollBarEnabled(true);
		ImageView imageView = (ImageView) view.findViewById(R.id.appIcon);
		imageView.setImageDrawable(((LabeledIcon) apps.get(viewId)).getIcon());
		TextView appName = (TextView) view.findViewById(R.id.appName);
		appName.setText(((LabeledIcon) apps.get(viewId)).getLabel());
		view.setOnClickListener(new AppActionListener(this, viewId));
		return view;
	}
}
