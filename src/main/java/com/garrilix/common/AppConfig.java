/*
 * App-wide static settings with defaults; all five fields are public and mutable, so any code can
 * read or change them.
 */
package com.garrilix.common;

public final class AppConfig {

    public static int selectedMode = 0;
    public static boolean isLoading = false;
    public static boolean isExiting = false;
    public static String imageDir = "/mnt/sdcard/tqFairy/image/";
    public static String signKey = "YOUR_SIGN_KEY";
}
