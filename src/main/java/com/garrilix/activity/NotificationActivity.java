/*
 * Lists reminders read from the local SQLite store through SqliteReminderDao.queryReminders(null,
 * null). The item click and long-press listeners are created with this activity as field
 * initialisers. They are attached, together with a ReminderAdapter, only when the query returns at
 * least one reminder. Pause and resume are reported to Umeng analytics.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.garrilix.adapter.ReminderAdapter;
import com.garrilix.data.db.SqliteReminderDao;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 提醒列表
 */
public class NotificationActivity extends Activity {

	@Override
	public void onBackPressed() {
		finish();
		onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_reminder);

		ListView listView = (ListView) findViewById(R.id.reminderList);
		Button backButton = (Button) findViewById(R.id.btnBack);

		backButton.setOnClickListener(new BackClickListener(this));

		SqliteReminderDao process = new SqliteReminderDao(this);
		notifications = process.queryReminders(null, null);
		// With no reminders, no adapter or item listener is set, so the list stays empty.
		if (notifications.size() > 0) {
			listView.setAdapter(new ReminderAdapter(this, notifications));
			listView.setOnItemLongClickListener(longClickListener);
			listView.setOnItemClickListener(itemClickListener);
		}
	}

	List notifications;

	/**
	 * Field initialisers run before onCreate, so these listeners are given the activity before
	 * notifications is loaded.
	 */
	AdapterView.OnItemLongClickListener longClickListener = new NotificationLongClickListener(this);
	AdapterView.OnItemClickListener itemClickListener = new NotificationItemClickListener(this);

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
