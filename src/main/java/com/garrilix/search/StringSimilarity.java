/*
 * Counts the adjacent character pairs of the query that occur in the app name, plus one if any do.
 * "微信支付" against "微信" gives 2, and a one-character query gives 0.
 */
package com.garrilix.search;

public final class StringSimilarity {

    public static int countCommonPairs(String query, String appName) {
        int commonCount = 0;
        char[] pairs = query.toCharArray();
        for (int i = 0; i < pairs.length - 1; i++) {
            if (appName.contains(String.valueOf(pairs[i]) + String.valueOf(pairs[i + 1]))) {
                commonCount++;
            }
        }
        if (commonCount > 0) {
            commonCount++;
        }
        return commonCount;
    }

}
