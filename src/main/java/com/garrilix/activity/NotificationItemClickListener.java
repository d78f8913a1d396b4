package com.garrilix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garrilix.search.ReminderRecord;

final class NotificationItemClickListener implements AdapterView.OnItemClickListener {
	final NotificationActivity activity;

	NotificationItemClickListener(NotificationActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ReminderRecord item = (ReminderRecord) activity.notifications
				.get(position);
		Intent i = new Intent(activity, NotificationInfoActivity.class);
		String text = item.getWeekdays() + "|" + item.getDate() + "|"
				+ item.getRingtone() + "|" + item.getTag() + "|"
				+ item.getRemark() + "|" + item.getLabel() + "|"
				+ item.getNote() + "|" + item.getTime();
		i.putExtra("notificationInfo", text);
		activity.startActivity(i);
	}
}
