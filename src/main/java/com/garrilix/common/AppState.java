/*
 * Static values shared across the app; ExitTask and ViewHelper.stopAllServices both set exiting to
 * true.
 */
package com.garrilix.common;

public final class AppState {

    public static boolean exiting;
    public static String  cacheKey;
    public static int     retryCount;
    public static String  lastMessage;
}
