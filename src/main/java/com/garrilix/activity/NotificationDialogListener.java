package com.garrilix.activity;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.garrilix.broadcast.Remind;
import com.garrilix.data.contract.ReminderDao;
import com.garrilix.data.db.SqliteReminderDao;
import com.garrilix.search.ReminderRecord;

import java.util.List;

final class NotificationDialogListener implements
		DialogInterface.OnClickListener {
	private final ReminderRecord item;
	private final int position;
	final NotificationLongClickListener parent;

	NotificationDialogListener(NotificationLongClickListener parent,
			ReminderRecord item, int position) {
		this.parent = parent;
		this.item = item;
		this.position = position;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			dialog.dismiss();
			Intent i = new Intent(parent.activity,
					NotificationInfoActivity.class);
			String text = item.getWeekdays() + "|" + item.getDate() + "|"
					+ item.getRingtone() + "|" + item.getTag() + "|"
					+ item.getRemark() + "|" + item.getLabel() + "|"
					+ item.getNote() + "|" + item.getTime();
			i.putExtra("notificationInfo", text);
			parent.activity.startActivity(i);
		} else {
			dialog.dismiss();
			ReminderDao dao = new SqliteReminderDao(
					parent.activity);
			boolean result = dao.deleteReminder(position);
			if (result) {
				Intent intent = new Intent(parent.activity,
						Remind.class);
				android.app.PendingIntent sender = PendingIntent
						.getBroadcast(parent.activity, position, intent,
								PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager am;
				am = (AlarmManager) parent.activity
						.getSystemService(Context.ALARM_SERVICE);
				am.cancel(sender);

				List<ReminderRecord> reminders = dao.queryReminders("state",
						"开启");
				if (reminders.size() == 0) {
					NotificationManager notificationManager = (NotificationManager) parent.activity
							.getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.cancel(99998);
				}

				Intent listIntent = new Intent(parent.activity,
						NotificationActivity.class);
				parent.activity.startActivity(listIntent);
				parent.activity.onCreate(null);
			} else {
				Toast.makeText(parent.activity, "删除失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
