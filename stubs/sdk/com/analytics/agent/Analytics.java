/*
 * Stand-in for an analytics agent's static API, com.analytics.agent.Analytics (not the vendor's
 * code): there is no analytics server; every call (session and page start/end, pause/resume,
 * events) is written to android.util.Log with the calling screen's class name.
 */
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public class Analytics {
	private static final String TAG = "com.analytics.agent.Analytics";

	public static void init(Context context) {
		Log.i(TAG, "init " + context.getClass().getName());
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}

	public static void pageStart(Context context) {
		Log.i(TAG, "pageStart " + context.getClass().getName());
	}

	public static void pageEnd(Context context) {
		Log.i(TAG, "pageEnd " + context.getClass().getName());
	}

	public static void beginSession(Context context) {
		Log.i(TAG, "beginSession " + context.getClass().getName());
	}

	public static void endSession(Context context) {
		Log.i(TAG, "endSession " + context.getClass().getName());
	}

	public static void onEvent(Context context, String event) {
		Log.i(TAG, "onEvent " + context.getClass().getName() + " " + event);
	}

	public static void onEvent(Context context, String event, String label) {
		Log.i(TAG, "onEvent " + context.getClass().getName() + " " + event + " " + label);
	}

	public static void logEvent(Context context, String event) {
		Log.i(TAG, "logEvent " + context.getClass().getName() + " " + event);
	}

	public static void logEvent(Context context, String event, String label) {
		Log.i(TAG, "logEvent " + context.getClass().getName() + " " + event + " " + label);
	}

	public static void recordEvent(Context context, String event, String label) {
		Log.i(TAG, "recordEvent " + context.getClass().getName() + " " + event + " " + label);
	}
}
