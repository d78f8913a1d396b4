/*
 * Static helpers that convert between formatted time strings and epoch milliseconds.
 */
package com.garrilix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    public static long parseTimestamp(String format, String time) {
        long timestamp = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over. Any parse failure leaves the result at 0.
        sdf.setLenient(false);
        try {
            timestamp = sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    public static String currentTimestamp() {
        long now = System.currentTimeMillis();
        // Fourteen digits from year to second, in the default time zone.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now));
    }

    public static String formatTime(String format, long time) {
        return new SimpleDateFormat(format).format(new Date(time));
    }

    public static short secondsBetween(long before, long after) {
        // Integer division drops the remainder, so 1999 ms gives 1. The short cast wraps past
        // 32767 s, so 40000 s comes out as -25536.
        return (short) ((after - before) / 1000);
    }
}
