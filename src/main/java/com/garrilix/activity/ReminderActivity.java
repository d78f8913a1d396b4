/*
 * Alarm screen. It loads a clock sound into a one-stream SoundPool, shows the "msg" extra and
 * starts a background thread once in onStart. That thread, the click listener and the handler are
 * each built with this activity. markFinished and stopVibration let them signal the end and
 * silence the vibrator. refreshAlarmStates turns off one-time reminders whose time has passed and
 * clears the reminder notification when none stay on. Pressing back runs it, then stops and
 * releases the sound and finishes.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garrilix.data.contract.ReminderDao;
import com.garrilix.data.db.SqliteReminderDao;
import com.garrilix.search.ReminderRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * @ClassName  ReminderActivity
 * 
 * @use   《提醒界面》
 * 
 */
public class ReminderActivity extends Activity{
	
	SoundPool soundPool;
	int soundId;
	ImageView imageView;
	boolean isFinished;
	
	View.OnClickListener clickListener = new ReminderClickListener(this);
	
	Handler updateHandler = new ReminderHandler(this);
	
	/**
	 * A Thread object can be started only once, so onStart checks for the NEW state before
	 * starting it.
	 */
	Thread checkThread = new Thread(new ReminderRunnable(this));

	void markFinished() {
		isFinished = true;
	}

	void stopVibration() {
		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).cancel();
	}
	
	public final void refreshAlarmStates() throws ParseException{
		ReminderDao reminderDB = new SqliteReminderDao(this);
		List<ReminderRecord> reminders = reminderDB.queryReminders("state","开启");
		for (ReminderRecord r : reminders) {
			// Only reminders whose note is null or that exact eight-zero string are checked for
			// expiry. All others stay on here.
			if (r.getNote() == null || "00000000".equalsIgnoreCase(r.getNote())) {
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");   
				// The ringtone and tag fields are joined and parsed as yyyyMMddHHmm, for example
				// an eight-digit date followed by 0930. After parsing, the formatter's calendar
				// holds that moment. Text that does not fit throws ParseException, which stops the
				// loop.
				format.parse(r.getRingtone()+r.getTag());   
			    long today = System.currentTimeMillis();   
				long remindertime = format.getCalendar().getTimeInMillis();
				if (today > remindertime) {
					// The reminder is switched off by its repeat-type value, and only when its
					// time is earlier than now.
					reminderDB.updateState(r.getRepeatType(), "关闭");
				}
			}
			Log.d(this.getClass().toString(), "更改  " + r.getRepeatType() + " 状态");
		}
		// The open reminders are queried again after the updates. The notification with this id is
		// cancelled only when none are left on.
		reminders = reminderDB.queryReminders("state", "开启");
		if (reminders.size() == 0) {
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(99998);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Any failure in refreshAlarmStates is ignored, so the sound is still stopped and released
		// and the screen still finishes.
		try {
			refreshAlarmStates();
		} catch (Exception e) {
		}
		soundPool.stop(soundId);
		soundPool.release();
		isFinished = true;
		finish();
		onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_reminder);
		if (soundPool != null) {
			soundPool.release();
		}
		// 声音播放
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundId = soundPool.load(this, R.raw.clock, 1);
		//----------------------添加监听
		((Button) findViewById(R.id.sure_btn))
				.setOnClickListener(clickListener);
		((Button) findViewById(R.id.cancel_btn))
				.setOnClickListener(clickListener);
		// The intent must carry extras. Otherwise getString throws NullPointerException.
		Bundle bundle = getIntent().getExtras();
		String msg = bundle.getString("msg");
		((TextView) findViewById(R.id.reminder_msg)).setText(msg);
		 imageView = (ImageView) findViewById(R.id.reminder_img_1);  
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs again after the screen comes back; the blink thread starts only once.
		if (checkThread.getState() == Thread.State.NEW) {
			checkThread.start();
		}
	}
		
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
