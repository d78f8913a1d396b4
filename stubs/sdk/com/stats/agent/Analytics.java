/*
 * Stand-in for an analytics agent's static API, com.stats.agent.Analytics (not the vendor's
 * code): there is no analytics server; each call (page pause/resume, events) is written to
 * android.util.Log with the calling screen's class name.
 */
package com.stats.agent;

import android.content.Context;
import android.util.Log;

public class Analytics {
	private static final String TAG = "com.stats.agent.Analytics";

	public static void resumePage(Context context) {
		Log.i(TAG, "resumePage " + context.getClass().getName());
	}

	public static void pausePage(Context context) {
		Log.i(TAG, "pausePage " + context.getClass().getName());
	}

	public static void recordEvent(Context context, String event, String label) {
		Log.i(TAG, "recordEvent " + context.getClass().getName() + " " + event + " " + label);
	}
}
