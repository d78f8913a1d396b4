/*
 * Stand-in for the UMeng feedback SDK class com.feedback.UMFeedbackService (not the vendor's code):
 * there is no feedback server, so opening the feedback screen and asking for reply notifications
 * are written to android.util.Log with the calling screen's class name.
 */
package com.feedback;

import android.content.Context;
import android.util.Log;

public class UMFeedbackService {
	private static final String TAG = "com.feedback.UMFeedbackService";

	public static void openUmengFeedbackSDK(Context context) {
		Log.i(TAG, "open feedback " + context.getClass().getName());
	}

	public static void enableNewReplyNotification(Context context, NotificationType type) {
		Log.i(TAG, "reply notification " + type + " " + context.getClass().getName());
	}
}
