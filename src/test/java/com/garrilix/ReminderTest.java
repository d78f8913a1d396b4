package com.garrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilix.activity.NotificationActivity;
import com.garrilix.activity.NotificationInfoActivity;
import com.garrilix.activity.R;
import com.garrilix.activity.ReminderActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;

/** Reminders (issue 7): set by request on the assistant page, the alarm, the list, detail, delete. */
public class ReminderTest extends AssistantPage {

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** A phone has one alarm service; Robolectric gives each activity its own unless told otherwise. */
	private <T extends Activity> T oneAlarmService(T activity) {
		((ShadowContextImpl) Shadow.extract(activity.getBaseContext()))
				.setSystemService(Context.ALARM_SERVICE, app.getSystemService(Context.ALARM_SERVICE));
		return activity;
	}

	@Override
	protected void openAssistant() throws Exception {
		super.openAssistant();
		oneAlarmService(page);
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The stored reminders, newest first: "title|state|reminderDay reminderTime|repeatFlag". */
	private String stored() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("append.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor row = db.rawQuery("select title, state, reminderDay, reminderTime, repeatFlag from reminder order by id desc", null);
		StringBuilder text = new StringBuilder();
		while (row.moveToNext()) {
			text.append(row.getString(0)).append('|').append(row.getString(1)).append('|').append(row.getString(2))
					.append(' ').append(row.getString(3)).append('|').append(row.getString(4)).append('\n');
		}
		row.close();
		db.close();
		return text.toString();
	}

	/** To the second: the app reads the clock twice when it works out a day's start. */
	private static void assertAt(Calendar expected, long time) {
		assertTrue(new java.util.Date(time).toString(), Math.abs(time - expected.getTimeInMillis()) < 1000);
	}

	/** 明天下午3点. */
	private static Calendar tomorrowAt3pm() {
		Calendar at = Calendar.getInstance();
		at.add(Calendar.DAY_OF_MONTH, 1);
		at.set(Calendar.HOUR_OF_DAY, 15);
		at.set(Calendar.MINUTE, 0);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		return at;
	}

	/** Fires the next alarm and opens the screen the app starts for it. */
	private ReminderActivity ring() {
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		alarms().fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf((Application) app).getNextStartedActivity();
		assertEquals(ReminderActivity.class.getName(), started.getComponent().getClassName());
		return oneAlarmService(Robolectric.buildActivity(ReminderActivity.class, started).setup().get());
	}

	@Test
	public void tomorrowAfternoonMeetingIsStoredAlarmedAndRings() throws Exception {
		openAssistant();
		type("明天下午3点开会");

		Calendar at = tomorrowAt3pm();
		assertTrue(rows().contains("设置成功！备忘时间为" + new SimpleDateFormat("yyyy年MM月dd日HH:mm").format(at.getTime())));
		assertEquals("明天下午3点开会|开启|" + new SimpleDateFormat("yyyyMMdd").format(at.getTime()) + " 1500|00000000\n", stored());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertAt(at, alarm.triggerAtTime);
		assertEquals(0, alarm.interval);
		assertNotNull(shadowOf(notifications()).getNotification(99998));

		ReminderActivity screen = ring();
		assertTrue(((TextView) screen.findViewById(R.id.reminder_msg)).getText().toString().contains("开会"));
		long clicked = System.currentTimeMillis();
		screen.findViewById(R.id.cancel_btn).performClick();
		assertEquals("推迟5分钟以后再提醒", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		long postponed = alarms().peekNextScheduledAlarm().triggerAtTime - 5 * 60 * 1000;
		assertTrue(postponed >= clicked && postponed <= System.currentTimeMillis());

		screen = ring();
		assertEquals("明天下午3点开会", ((TextView) screen.findViewById(R.id.reminder_msg)).getText().toString());
		screen.findViewById(R.id.sure_btn).performClick();
		assertTrue(screen.isFinishing());
		assertNull(alarms().peekNextScheduledAlarm());
		// Not yet past its time, the reminder stays on, and so does the notification.
		assertTrue(stored().contains("|开启|"));
		assertNotNull(shadowOf(notifications()).getNotification(99998));
	}

	@Test
	public void afterARestartAFutureReminderIsAlarmedAgainAndAPastOneIsClosed() throws Exception {
		openAssistant();
		type("明天下午3点开会");
		type("明天上午9点买菜");
		type("后天上午10点看牙");
		// The phone restarts a day and a half later: its alarms are gone, 买菜 is past.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("append.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("update reminder set reminderDay = ? where title = ?", new Object[] {
				new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis() - 24 * 60 * 60 * 1000L), "明天上午9点买菜" });
		db.close();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
		}
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(stored().contains("明天上午9点买菜|关闭|"));
		assertTrue(stored().contains("明天下午3点开会|开启|"));
		assertEquals(2, alarms().getScheduledAlarms().size());
		Calendar at = tomorrowAt3pm();
		assertAt(at, alarms().peekNextScheduledAlarm().triggerAtTime);
		assertEquals("明天下午3点开会", ((TextView) ring().findViewById(R.id.reminder_msg)).getText().toString());
	}

	@Test
	public void weeklyRunIsStoredAsWeeklyAndAnImpossibleHourIsRefused() throws Exception {
		openAssistant();
		type("每周三8点跑步");

		Calendar at = Calendar.getInstance();
		at.set(Calendar.HOUR_OF_DAY, 8);
		at.set(Calendar.MINUTE, 0);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		while (at.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY || at.getTimeInMillis() <= System.currentTimeMillis()) {
			at.add(Calendar.DAY_OF_MONTH, 1);
		}
		assertEquals("每周三8点跑步|开启|" + new SimpleDateFormat("yyyyMMdd").format(at.getTime()) + " 0800|200100000\n", stored());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertAt(at, alarm.triggerAtTime);
		assertEquals(7 * 24 * 60 * 60 * 1000L, alarm.interval);

		type("25:00");
		assertTrue(rows().endsWith("25:00\n时间设置错误\n"));
		assertEquals(1, count(stored(), "\n"));
		assertEquals(1, alarms().getScheduledAlarms().size());
	}

	@Test
	public void listShowsRemindersOpensDetailAndDeletes() throws Exception {
		openAssistant();
		type("明天下午3点开会");
		type("每天7:30起床");
		Calendar daily = Calendar.getInstance();
		daily.set(Calendar.HOUR_OF_DAY, 7);
		daily.set(Calendar.MINUTE, 30);
		daily.set(Calendar.SECOND, 0);
		if (System.currentTimeMillis() >= daily.getTimeInMillis() + 60 * 1000) {
			daily.add(Calendar.DAY_OF_MONTH, 1);
		}
		assertTrue(rows().contains("备忘时间为" + new SimpleDateFormat("yyyy年MM月dd日HH:mm").format(daily.getTime())));
		main.getLocalActivityManager().getActivity("ManagerActivity").findViewById(R.id.notification).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
		NotificationActivity list = oneAlarmService(Robolectric.buildActivity(NotificationActivity.class, open).setup().get());
		ListView rows = (ListView) list.findViewById(R.id.reminderList);

		String first = texts(rows.getAdapter().getView(0, null, rows));
		assertTrue(first, first.contains("每天7:30起床") && first.contains("07:30"));
		assertTrue(texts(rows.getAdapter().getView(1, null, rows)).contains("明天下午3点开会"));

		rows.performItemClick(null, 1, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		String info = texts(Robolectric.buildActivity(NotificationInfoActivity.class, detail).setup().get()
				.findViewById(android.R.id.content));
		assertTrue(info, info.contains("备忘内容：明天下午3点开会") && info.contains("开启") && info.contains("1500"));

		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(1, count(stored(), "\n"));
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertNotNull(shadowOf(notifications()).getNotification(99998));
		rows = (ListView) list.findViewById(R.id.reminderList);
		assertEquals(1, rows.getAdapter().getCount());

		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("", stored());
		assertEquals(0, alarms().getScheduledAlarms().size());
		assertNull(shadowOf(notifications()).getNotification(99998));
	}
}
