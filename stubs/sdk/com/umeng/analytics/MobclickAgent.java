/*
 * Stand-in for the UMeng analytics SDK class com.umeng.analytics.MobclickAgent (not the vendor's
 * code): there is no analytics server; each call (error reporting, page resume/pause, events) is
 * written to android.util.Log with the calling screen's class name.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "com.umeng.analytics.MobclickAgent";

	public static void onError(Context context) {
		Log.i(TAG, "onError " + context.getClass().getName());
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}

	public static void onEvent(Context context, String event) {
		Log.i(TAG, "onEvent " + context.getClass().getName() + " " + event);
	}

	public static void onEvent(Context context, String event, String label) {
		Log.i(TAG, "onEvent " + context.getClass().getName() + " " + event + " " + label);
	}
}
