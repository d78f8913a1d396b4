/*
 * Stand-in for an obfuscated analytics class of an outside SDK, com.a.a.a (not the vendor's
 * code). The app calls c in onCreate, b in onResume, a(context) in onPause and
 * a(context, event[, label]) for events; there is no analytics server, so each call is written to
 * android.util.Log with the calling screen's class name.
 */
package com.a.a;

import android.content.Context;
import android.util.Log;

public class a {
	private static final String TAG = "com.a.a.a";

	public static void c(Context context) {
		Log.i(TAG, "start " + context.getClass().getName());
	}

	public static void b(Context context) {
		Log.i(TAG, "resume " + context.getClass().getName());
	}

	public static void a(Context context) {
		Log.i(TAG, "pause " + context.getClass().getName());
	}

	public static void a(Context context, String event) {
		Log.i(TAG, "event " + context.getClass().getName() + " " + event);
	}

	public static void a(Context context, String event, String label) {
		Log.i(TAG, "event " + context.getClass().getName() + " " + event + " " + label);
	}
}
