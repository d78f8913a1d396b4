/*
 * Sets alarms that broadcast to Remind with the flag string as their "msg" extra, and posts a
 * single ongoing notification whenever an alarm is set. The immediate type only sets the alarm.
 * The once and repeat types first insert a record into the SQLite reminder store and then use
 * getMaxId's result as the PendingIntent request code. restoreAlarms reads records with state "开启"
 * and rebuilds each alarm time from the stored date and time strings. It switches expired ones off
 * and re-arms the rest through the immediate path.
 */
package com.garrilix.search;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garrilix.activity.NotificationActivity;
import com.garrilix.broadcast.Remind;
import com.garrilix.data.contract.ReminderDao;
import com.garrilix.data.db.SqliteReminderDao;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public final class ReminderScheduler {

    /**
     * Values for schedule's type argument. Any other value still stores a record in the else
     * branch, but it sets no alarm and returns false.
     */
    public static int TYPE_IMMEDIATE = 0;
    public static int TYPE_ONCE = 1;
    public static int TYPE_REPEAT = 2;

    /**
     * 返回是否开启定时功能
     */
    public static boolean schedule(Context context, Long atTime, Long gapTime, int type, String flag, String content) {
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, Remind.class);
        intent.putExtra("msg", flag);

        // The immediate path stores no record; its request code is the alarm's minute, so alarms
        // for different minutes (restored ones, a postponed one) do not replace each other.
        if (type == TYPE_IMMEDIATE) {
            // 做立刻执行
            PendingIntent pi = PendingIntent.getBroadcast(context, (int) (atTime / 60000), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP, atTime.longValue(), pi);
            showNotification(context);
            return true;

        } else {

            // The creation moment is stored as an 8-digit yyyyMMdd date in remark and a 4-digit
            // 24-hour HHmm time in label.
            String dateString = new SimpleDateFormat("yyyyMMdd")
                    .format(System.currentTimeMillis());
            String timeString = new SimpleDateFormat("HHmm")
                    .format(System.currentTimeMillis());

            ReminderRecord record = new ReminderRecord();
            record.setContent("备忘");
            record.setTime("开启");
            record.setDate(flag);
            // Both date and weekdays receive flag, and restoreAlarms later passes getWeekdays back
            // to schedule as the message.
            record.setWeekdays(flag);
            record.setPlace("00:00:00");
            record.setPeriod("ok");
            // 记录创建时的日期和时间
            record.setRemark(dateString);
            record.setLabel(timeString);

            String dateTimeStr = new SimpleDateFormat("yyyyMMdd").format(atTime);
            String timeTimeStr = new SimpleDateFormat("HHmm").format(atTime);

            // 提醒的日期和时间
            record.setRingtone(dateTimeStr);
            // restoreAlarms parses ringtone followed by tag as yyyyMMddHHmm, so these two patterns
            // must stay in step with that one.
            record.setTag(timeTimeStr);
            record.setNote(content);

            ReminderDao provider = new SqliteReminderDao(context);
            provider.insertReminder(record);

            // 开启广播带一个唯一的id
            int reminderId = provider.getMaxId();
            Log.d("设置定时的id为：", "" + reminderId);

            // With FLAG_UPDATE_CURRENT, a PendingIntent with the same request code is reused and
            // its extras are replaced, so each record needs its own code.
            PendingIntent pi = PendingIntent.getBroadcast(context, reminderId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            if (type == TYPE_ONCE) {
                // 做一次性闹钟
                alarmManager.set(AlarmManager.RTC_WAKEUP, atTime.longValue(), pi);
                showNotification(context);

                return true;
            } else if (type == TYPE_REPEAT) {
                // 做重复闹钟
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, atTime, gapTime, pi);

                showNotification(context);

                return true;
            }
        }
        return false;
    }

    /**
     * Every call posts under id 99998, which replaces the earlier notification rather than adding
     * another; tapping it opens NotificationActivity.
     */
    private static void showNotification(Context context) {
        PendingIntent pendingItent = PendingIntent.getActivity(context, 0, new Intent(
                context, NotificationActivity.class), 0);
        Notification notification = new Notification.Builder(context).setContentTitle("点击管理备忘")
                .setContentText("您当前有备忘").setContentIntent(pendingItent).build();
        notification.icon = 2130837509;
        // An ongoing notification is not removed when the user clears notifications.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.tickerText = "闹铃提醒";
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(99998, notification);
    }

    /**
     * 恢复系统中所有已经设置的闹钟提醒
     */
    public final void restoreAlarms(Context context) {

        ReminderDao provider = new SqliteReminderDao(context);
        List<ReminderRecord> records = provider.queryReminders("state", "开启");
        for (ReminderRecord r : records) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
            try {
                sdf.parse(r.getRingtone() + r.getTag());
            } catch (Exception e) {
            }
            // After a successful parse, the formatter's calendar holds the parsed moment; a parse
            // exception is caught and ignored above.
            Calendar calendar = sdf.getCalendar();
            // Only records whose note is null or "00000000" are switched off or re-armed; all
            // others are just logged.
            if (r.getNote() == null || "00000000".equals(r.getNote())) {
                /** 判断如果过期了，就自动关闭开关 **/
                if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
                    provider.updateState(r.getRepeatType(), "关闭");
                } else {
                    /** 如果没过期，则重启动该闹钟任务 **/
                    schedule(context, calendar.getTimeInMillis(), 0L, TYPE_IMMEDIATE,
                            r.getWeekdays(), null);

                    /** 重启闹钟 **/
                    Log.d(getClass().toString(), "有要提醒的备忘");

                }
            }
            Log.d(getClass().toString(), "更改  " + r.getRepeatType() + " 状态");

        }
    }

}
