/*
 * Keeps a short recent-values list per key in the userStatistics SharedPreferences, stored as
 * values each followed by |.
 */
package com.garrilix.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;

public final class UserStatistics {
    public static String getStatistic(Context context, String key) {
        return context.getSharedPreferences("userStatistics", 0).getString(key, null);
    }

    public static void recordStatistic(Context context, String key, String value) {
        int i = 0;
        SharedPreferences preferences = context.getSharedPreferences("userStatistics", 0);
        SharedPreferences.Editor editor = preferences.edit();
        if (preferences.contains(key)) {
            String sp = preferences.getString(key, "");
            // The new value goes first. split drops the trailing empty piece, and only the first
            // five pieces are kept before duplicates fold, so at most five values remain. Example:
            // stored b|a| plus b gives b|b|a, then b|a|.
            String[] tag = (value + "|" + sp).split("\\|");
            Set<String> set = new LinkedHashSet();
            while (i < tag.length && i < 5) {
                set.add(tag[i]);
                i++;
            }
            String list = "";
            for (String tmp : set) {
                list = list + tmp + "|";
            }
            editor.putString(key, list);
            editor.commit();
            return;
        }
        // The first value for a key is stored with a trailing |.
        editor.putString(key, value + "|");
        editor.commit();
    }
}
