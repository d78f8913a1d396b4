package com.garrilix.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.garrilix.search.ReminderRecord;

final class NotificationLongClickListener implements AdapterView.OnItemLongClickListener {
	final NotificationActivity activity;

	NotificationLongClickListener(NotificationActivity activity) {
		this.activity = activity;
	}

	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		ReminderRecord item = (ReminderRecord) activity.notifications
				.get(position);
		int type = item.getRepeatType();
		builder.setItems(
				new String[] { "查看", "删除" },
				new NotificationDialogListener(this, item, type));

		builder.show();
		return true;
	}
}
