/*
 * Stand-in for an analytics agent's static API, com.analytics.agent.AnalyticsAgent (not the
 * vendor's code): there is no analytics server; each call is written to android.util.Log with the
 * calling screen's class name.
 */
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public class AnalyticsAgent {
	private static final String TAG = "com.analytics.agent.AnalyticsAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}
}
