/*
 * Stand-in for the UMeng analytics SDK class com.umeng.analytics.MobclickAgent (not the vendor's
 * code): there is no analytics server; each call is written to android.util.Log with the calling
 * screen's class name.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "com.umeng.analytics.MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}
}
