/*
 * Turns a free-form Chinese reminder phrase into an epoch-millisecond alert time and passes it to
 * ReminderScheduler. parseReminder first normalises the text: 点 becomes a colon, then each
 * NumeralMap entry is replaced in insertion order, so numerals and time words become digits, 上午
 * and 下午. It then rejects out-of-range clock times, reads the hour and minute, and picks a
 * schedule by keyword: weekly, one weekday, daily, tomorrow, the day after, a month-day date, N
 * days ahead, or later today. The helpers count these times from local midnight, which they find
 * by subtracting the clock fields of the current time.
 */
package com.garrilix.search;

import android.content.Context;
import android.util.Log;

import com.garrilix.util.InputValidator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TimeParser {

    /**
     * Gets local midnight by formatting now and subtracting the hour, minute, second and
     * millisecond fields. At 14:05:30.250 it subtracts 50,730,250 ms. The int products stay in
     * range, since 23 hours is 82,800,000 ms.
     */
    public static long getDayStartMillis() {
        String dtime = new SimpleDateFormat("E:H:m:s:S").format(System
                .currentTimeMillis());
        Long n = System.currentTimeMillis();
        n = n - Integer.valueOf(dtime.split(":")[1]) * 60 * 60 * 1000
                - Integer.valueOf(dtime.split(":")[2]) * 60 * 1000
                - Integer.valueOf(dtime.split(":")[3]) * 1000
                - Integer.valueOf(dtime.split(":")[4]);
        return Long.valueOf(n);
    }

    /**
     * Returns the next moment on targetDay (1 = Monday to 7 = Sunday) at targetHour:targetMin. It
     * starts from today's midnight, computed the same way as in getDayStartMillis.
     */
    private long computeNextWeekdayTime(int targetDay, int targetHour,
                                        int targetMin) {
        // Day names are formatted in Chinese whatever the device locale, to compare with 周一..周日.
        String dtime = new SimpleDateFormat("E:H:m:s:S", Locale.CHINA).format(System
                .currentTimeMillis());
        Long n = System.currentTimeMillis();
        n = n - Integer.valueOf(dtime.split(":")[1]) * 60 * 60 * 1000
                - Integer.valueOf(dtime.split(":")[2]) * 60 * 1000
                - Integer.valueOf(dtime.split(":")[3]) * 1000
                - Integer.valueOf(dtime.split(":")[4]);

        int currentDay = 0;
        String[] weekdays = new String[] { "周一", "周二", "周三", "周四", "周五", "周六",
                "周日" };
        Log.e(getClass().toString(), dtime.split(":")[0]);
        // Finds today's number by matching the Chinese day name. If no name matches, currentDay
        // stays 0 and the gap below equals targetDay days.
        for (int i = 1; i <= 7; i++) {
            if (weekdays[i - 1].equalsIgnoreCase(dtime.split(":")[0])) {
                currentDay = i;
                Log.d(getClass().toString(), "今天的是星期" + currentDay);
                break;
            }
        }

        // On the target weekday itself, a time still ahead today is used. A time at the current
        // minute or earlier moves a full week on, so 08:00 asked at 08:00 gives next week.
        if (targetDay == currentDay) {
            if (Integer.valueOf(dtime.split(":")[1]) < targetHour) {
                n = n + targetHour * 60 * 60 * 1000 + targetMin * 60 * 1000;
            } else if (Integer.valueOf(dtime.split(":")[1]) == targetHour) {
                if (Integer.valueOf(dtime.split(":")[2]) < targetMin) {
                    n = n + targetHour * 60 * 60 * 1000 + targetMin * 60 * 1000;
                } else {
                    n = n + 7 * 24 * 60 * 60 * 1000 + targetHour * 60 * 60
                            * 1000 + targetMin * 60 * 1000;
                }
            } else if (Integer.valueOf(dtime.split(":")[1]) > targetHour) {
                n = n + 7 * 24 * 60 * 60 * 1000 + targetHour * 60 * 60 * 1000
                        + targetMin * 60 * 1000;
            }
        } else {
            int jianGe = 0;
            // The gap wraps around the week: from Thursday (4) to Tuesday (2) it is 7 + 2 - 4 = 5
            // days.
            if (targetDay >= currentDay) {
                jianGe = targetDay - currentDay;
            } else {
                jianGe = 7 + targetDay - currentDay;
            }
            n = n + jianGe * 24 * 60 * 60 * 1000 + targetHour * 60 * 60 * 1000
                    + targetMin * 60 * 1000;
        }
        return n;
    }

    /**
     * Reads the first 月/日 date in the text and sets it in the current year with the given hour and
     * minute. Seconds and milliseconds keep their current values, because this set call does not
     * clear them. A date already past is not moved to next year. Because Calendar is lenient by
     * default, an out-of-range month or day rolls over. Numbers that cannot be parsed are logged
     * and give null.
     */
    private Long parseDateTime(String target, int hour, int minute) {
        String regex = "\\d+月\\d+日";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(target);
        try {
            if (matcher.find()) {
                String dateStr = matcher.group();
                String monthText = dateStr.substring(0, dateStr.indexOf("月"));
                String dayText = dateStr.substring(dateStr.indexOf("月") + 1,
                        dateStr.indexOf("日"));
                // Calendar months start at 0, so 3月 becomes 2.
                int month = Integer.valueOf(monthText) - 1;
                int day = Integer.valueOf(dayText);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                Calendar when = Calendar.getInstance();
                when.set(cal.get(Calendar.YEAR), month, day, hour, minute);
                return Long.valueOf(when.getTimeInMillis());
            }
        } catch (Exception ex) {
            Log.d(getClass().toString(), "具体日期转换错误", ex);
        }
        return null;
    }

    /**
     * Appends a 0 for each day 1 to 7 and puts a 1 just before the zero of the chosen day. Weekday
     * 3 gives 00100000 (eight characters); a value outside 1 to 7 gives seven zeros.
     */
    private static String buildWeekMask(int weekday) {
        String mask = "";
        for (int i = 1; i <= 7; i++) {
            if (i == weekday) {
                mask += 1;
            }
            mask += 0;
        }
        return mask;
    }

    /**
     * Removes every occurrence of the first province name, in list order, that the text contains,
     * and leaves any later name in place, so 广东广州 becomes 广州. None of the names contain regex
     * metacharacters, so replaceAll acts as a literal replace.
     */
    public static String stripProvince(String reg) {
        List<String> provinces = new ArrayList<String>();
        provinces.add("黑龙江");
        provinces.add("吉林");
        provinces.add("辽宁");
        provinces.add("内蒙古");
        provinces.add("河北");
        provinces.add("山西");
        provinces.add("陕西");
        provinces.add("山东");
        provinces.add("新疆");
        provinces.add("西藏");
        provinces.add("青海");
        provinces.add("甘肃");
        provinces.add("宁夏");
        provinces.add("河南");
        provinces.add("江苏");
        provinces.add("湖北");
        provinces.add("浙江");
        provinces.add("安徽");
        provinces.add("福建");
        provinces.add("江西");
        provinces.add("湖南");
        provinces.add("贵州");
        provinces.add("四川");
        provinces.add("广东");
        provinces.add("云南");
        provinces.add("广西");
        provinces.add("海南");
        provinces.add("台湾");

        for (String city : provinces) {
            if (reg.contains(city)) {
                reg = reg.replaceAll(city, "");
                break;
            }
        }
        return reg;
    }

    /**
     * Adds the day count from the first digits-before-天 match to today's midnight, plus the clock
     * time: 3天 at 9:30 gives midnight + 3 days + 9 h 30 min. 24L keeps the day product in long
     * arithmetic. A count too large for int is logged and gives null.
     */
    private Long parseDaysLater(String reg, int hour, int minute) {
        String regex = "\\d+天";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(reg);
        Long alertTime = null;
        if (matcher.find()) {
            try {
                int days = Integer.valueOf(matcher.group().substring(0,
                        matcher.group().indexOf("天")));
                alertTime = getDayStartMillis() + days * 24L * 60 * 60 * 1000
                        + hour * 60 * 60 * 1000 + minute * 60 * 1000;
            } catch (Exception ex) {
                Log.d(getClass().toString(), "多少天以后处理错误", ex);
            }
        }
        return alertTime;

    }

    /**
     * Returns the digit after the first 周1 to 周7 as a one-character string, or null when there is
     * none.
     */
    private static String parseWeekday(String reg) {
        String regex = "周[1-7]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(reg);
        if (matcher.find()) {
            return matcher.group().substring(1, 2);
        }
        return null;
    }

    /**
     * Returns "time_right|<epoch ms>" after scheduling, or "time_error|<message>" when the time is
     * rejected. Returns null when no time is found.
     */
    public final String parseReminder(String reg, Context context) {
        // the reminder is stored with the text as entered
        String original = reg;
        // The keys come from one map and the replacement values from a fresh one. Both hold the
        // same entries in the same order, and the replacements depend on that order.
        Iterator<String> e = NumeralMap.getNumeralMap().keySet().iterator();
        String str = ":";

        // 点 must become the separator before the numeral pass. For 明早八点半 the steps are 明早八:半, then
        // 明天上午八:半, then 明天上午8:30.
        reg = reg.replaceAll("点", ":");

        // If a full-width colon appears anywhere, it becomes the separator for every pattern
        // below, and half-width colons produced from 点 are then not matched.
        if (reg.contains("：")) {
            str = "：";
        }

        while (e.hasNext()) {
            String key = e.next();
            if (reg.contains(key)) {
                reg = reg.replaceAll(key, (String) NumeralMap.getNumeralMap().get(key));
            }
        }
        Log.d(getClass().toString(), "转换后的时间为：" + reg);

        // This first match only validates. It needs two or more digits before the separator, such
        // as 38:30 from 周三八点半. It returns an error for hours above 24, minutes of 60 or more, 24
        // with non-zero minutes, or either part longer than two digits.
        String regex = "[1-9]\\d+" + str + "\\d+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(reg);

        if (matcher.find()) {
            String hour = matcher.group().split(str)[0];
            String minuteStr = matcher.group().split(str)[1];
            regex = "周[1-7]\\d+" + str + "\\d+";
            pattern = Pattern.compile(regex);
            matcher = pattern.matcher(reg);
            // A weekday digit joined to the hour is dropped, so 周38:30 is checked as 8:30.
            if (matcher.find()) {
                hour = hour.substring(1, hour.length());
            }
            if (hour.length() <= 2 && minuteStr.length() <= 2) {
                // Only one leading zero is removed, so 09 becomes 9 before parsing.
                if (hour.startsWith("0")) {
                    hour = hour.replaceFirst("0", "");
                }
                if (minuteStr.startsWith("0")) {
                    minuteStr = minuteStr.replaceFirst("0", "");
                }
                int hourInt = Integer.valueOf(hour);
                int minuteInt = Integer.valueOf(minuteStr);
                if (hourInt > 24 || minuteInt >= 60
                        || (hourInt == 24 && minuteInt != 0)) {
                    return "time_error|时间设置错误";
                }

            } else {
                return "time_error|时间设置错误";
            }

        }

        // Matches hour 1-9, 00-19 or 10-24, then the separator, then an optional minute 00-59.
        regex = "(([1-9]{1})|([0-1][0-9])|([1-2][0-4]))[" + str + "]([0-5][0-9])?";
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(reg);
        // The hour and minute actually used come from this match. For 周38:30 the search fails at 3
        // and finds 8:30; for 18:30 it backtracks from 1 to 18.
        if (matcher.find()) {
            String reminderTime = matcher.group().toString().trim();
            // A time with no minutes, such as 8: from 八点, is read as 8:00.
            if (reminderTime.endsWith(str)) {
                reminderTime = reminderTime + "00";
            }
            String hourStr = reminderTime.split(str)[0];
            int minute = Integer.valueOf(reminderTime.split(str)[1]);
            int hour = Integer.valueOf(hourStr);

            String time = new SimpleDateFormat("E:H:m:s:S")
                    .format(System.currentTimeMillis());
            // hour_ and minute_ hold the current clock time, which the last two branches compare
            // against the requested time.
            int hour_ = Integer.valueOf(time.split(":")[1]);
            int minute_ = Integer.valueOf(time.split(":")[2]);
            Long n = Integer.valueOf(time.split(":")[3]) * 60L * 1000L
                    - Integer.valueOf(time.split(":")[4]) * 1000;

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis() - n);
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH), hour, minute);
            // After the numeral pass, 下午 also covers 晚上 and 今晚, so 晚上八点 gives hour 20. Hours of 12
            // and above are left unchanged.
            if (reg.contains("下午") && hour < 12) {
                hour = hour + 12;
            }
            // Checked before the single-weekday test, because a 每周 phrase also contains 周 and a
            // digit. The repeat code is 2 followed by the mask, so 每周三 gives 200100000, with a
            // seven-day interval.
            if (InputValidator.matchesPattern(reg, "每周[1-7]")) {
                String weekdayString = parseWeekday(reg);
                if (weekdayString == null) {
                    return "time_error|时间设置错误";
                }
                String repeat_weekly = "2" + buildWeekMask(Integer.valueOf(weekdayString));

                long alertTime = computeNextWeekdayTime(Integer.valueOf(weekdayString), hour, minute);
                ReminderScheduler.schedule(context, alertTime, 7 * 24 * 60 * 60 * 1000L,
                        ReminderScheduler.TYPE_REPEAT, original, repeat_weekly);
                return "time_right|" + alertTime;

            } else if (InputValidator.matchesPattern(reg, "周[1-7]")) {
                String weekdayString = parseWeekday(reg);
                if (weekdayString == null) {
                    return "time_error|时间设置错误";
                }

                long alertTime = computeNextWeekdayTime(Integer.valueOf(weekdayString), hour, minute);
                ReminderScheduler.schedule(context, alertTime, 0L,
                        ReminderScheduler.TYPE_ONCE, original, "00000000");
                return "time_right|" + alertTime;

            } else if (reg.contains("每天")) {
                // Daily reminders start today when the requested time is at the current minute or
                // later, and tomorrow otherwise. They repeat every 24 hours with code 10000000.
                String dtime = new SimpleDateFormat("E:H:m:s:S")
                        .format(System.currentTimeMillis());
                Long dayStart = System.currentTimeMillis();
                dayStart = dayStart - Integer.valueOf(dtime.split(":")[1]) * 60 * 60 * 1000
                        - Integer.valueOf(dtime.split(":")[2]) * 60 * 1000
                        - Integer.valueOf(dtime.split(":")[3]) * 1000
                        - Integer.valueOf(dtime.split(":")[4]);
                Long alertTime = null;
                int currentH = Integer.valueOf(dtime.split(":")[1]);
                int currentM = Integer.valueOf(dtime.split(":")[2]);

                if (currentH < hour) {
                    alertTime = dayStart + hour * 60 * 60 * 1000 + minute * 60 * 1000;
                } else if (currentH > hour) {
                    alertTime = dayStart + 24L * 60 * 60 * 1000 + hour * 60 * 60
                            * 1000 + minute * 60 * 1000;
                } else if (currentH == hour) {
                    if (currentM > minute) {
                        alertTime = dayStart + 24L * 60 * 60 * 1000 + hour * 60 * 60
                                * 1000 + minute * 60 * 1000;
                    } else {
                        alertTime = dayStart + hour * 60 * 60 * 1000 + minute * 60
                                * 1000;
                    }
                }
                if (alertTime != null) {
                    ReminderScheduler.schedule(context, alertTime, 24 * 60 * 60 * 1000L,
                            ReminderScheduler.TYPE_REPEAT, original, "10000000");
                    return "time_right|" + String.valueOf(alertTime);
                } else {
                    return "time_error|时间设置错误";

                }
            } else if (reg.contains("明天")) {
                // 明天 is tested before 后天 and the digit-day case. The time is today's midnight plus
                // one day. Hours up to 24 keep hour * 3,600,000 within int range.
                Long alertTime = getDayStartMillis() + 24L * 60 * 60 * 1000 + hour * 60
                        * 60 * 1000 + minute * 60 * 1000;
                ReminderScheduler.schedule(context, alertTime, 0L,
                        ReminderScheduler.TYPE_ONCE, original, "00000000");
                return "time_right|" + alertTime;
            } else if (reg.contains("后天")) {
                // 后天 adds two days to today's midnight.
                Long alertTime = getDayStartMillis() + 48L * 60 * 60 * 1000 + hour * 60
                        * 60 * 1000 + minute * 60 * 1000;
                ReminderScheduler.schedule(context, alertTime, 0L,
                        ReminderScheduler.TYPE_ONCE, original, "00000000");
                return "time_right|" + alertTime;
            } else if (InputValidator.matchesPattern(reg, "\\d+月\\d+日")) {
                // The month-day date is placed in the current year even if it has already passed.
                // A null from parseDateTime becomes an error.
                Long alertTime = parseDateTime(reg, hour, minute);
                if (alertTime != null) {
                    ReminderScheduler.schedule(context, alertTime, 0L,
                            ReminderScheduler.TYPE_ONCE, original, "00000000");
                    return "time_right|" + alertTime;
                } else {
                    return "time_error|时间设置错误";
                }
            } else if (InputValidator.matchesPattern(reg, "\\d+天")) {
                // 每天 and 明天 also end in 天 but are handled above; here a digit count such as 3天
                // sets the day offset.
                Long alertTime = parseDaysLater(reg, hour, minute);
                if (alertTime != null) {
                    ReminderScheduler.schedule(context, alertTime, 0L,
                            ReminderScheduler.TYPE_ONCE, original, "00000000");
                    return "time_right|" + alertTime;
                } else {
                    return "time_error|时间设置错误";
                }
            } else if ((hour > hour_)
                    || ((hour == hour_) && (minute > minute_))) {
                // With no day keyword, a time later than the current hour and minute is set for
                // today. A time at exactly the current minute falls through to the next branch.
                Long alertTime = getDayStartMillis() + hour * 60 * 60 * 1000 + minute
                        * 60 * 1000;
                ReminderScheduler.schedule(context, alertTime, 0L,
                        ReminderScheduler.TYPE_ONCE, original, "00000000");
                return "time_right|" + alertTime;
            } else {
                // After noon, a 12-hour reading is tried. At 15:10, input 4:30 gives hour 4; since
                // 16:30 is still ahead, the alert is set for 16:30 today. Otherwise the time is
                // rejected.
                if (hour_ > 12 && hour < 12
                        && (hour_ < (hour + 12) || hour_ == (hour + 12) && (minute > minute_))) {
                    Long alertTime = getDayStartMillis() + 12 * 60 * 60 * 1000 + hour
                            * 60 * 60 * 1000 + minute * 60 * 1000;
                    ReminderScheduler.schedule(context, alertTime, 0L,
                            ReminderScheduler.TYPE_ONCE, original, "00000000");
                    return "time_right|" + alertTime;
                } else {
                    return "time_error|时间设置错误";
                }
            }
        }


        // If no clock time is found in the text, the result is null rather than an error string.
        return null;
    }
}
