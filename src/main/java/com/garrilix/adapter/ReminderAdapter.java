/*
 * Adapter over a list of ReminderRecord rows supplied by the caller, reusing recycled views. Each
 * row shows weekdays, a time, a date and an on/off icon.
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
import com.garrilix.search.ReminderRecord;

import java.util.List;

/**
 * 提醒项数据源
 */
public final class ReminderAdapter extends BaseAdapter {
	private Context context;
	private List items;

	public ReminderAdapter(Context context, List list) {
		this.context = context;
		// Stored as passed, without a copy, so the adapter reads whatever the caller's list holds
		// at draw time.
		this.items = list;
	}

	/* 得到视图的行数 */
	public int getCount() {
		return items.size();
	}

	/* 得到每一行的对象 */
	public Object getItem(int position) {
		return items.get(position);
	}

	/* 得到每一行对象的id */
	public long getItemId(int position) {
		return position;
	}

	/* 得到每一行的视图 */
	public View getView(int position, View view, ViewGroup group) {
		// A recycled view is reused as is. Each field below is set on every call, including both
		// icon branches, so no state from the previous row survives.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.itemtemplate,null);
		}
		ReminderRecord record = (ReminderRecord) items.get(position);
		TextView weekdayTextView = (TextView) view.findViewById(R.id.weekdays);
		weekdayTextView.setText(record.getWeekdays()); 
		TextView timeTextView = (TextView) view.findViewById(R.id.time);
		// The tag is read as HHmm; for example, "0730" shows 07:30. A tag shorter than four
		// characters throws StringIndexOutOfBoundsException.
		timeTextView.setText("提醒时间：" + record.getTag().substring(0, 2) + ":" + record.getTag().substring(2, 4));
		TextView dateTextView = (TextView) view.findViewById(R.id.reminddate);
		// Characters 4–5 and 6–7 of the ringtone value are shown as MM.dd, as in a yyyyMMdd
		// string. Values shorter than eight characters throw.
		dateTextView.setText("提醒日期：" + record.getRingtone().substring(4, 6) + "." + record.getRingtone().substring(6, 8));
		// getTime holds the switch state. "开启" shows the on icon; anything else, including null,
		// shows off, since equalsIgnoreCase(null) is false.
		if ("开启".equalsIgnoreCase(record.getTime())) {
			ImageView imageView = (ImageView) view.findViewById(R.id.switchOnline);
			imageView.setImageResource(R.drawable.lon);
		} else {
			ImageView imageView = (ImageView) view.findViewById(R.id.switchOnline);
			imageView.setImageResource(R.drawable.loff);
		}
		return view;
	}
}
