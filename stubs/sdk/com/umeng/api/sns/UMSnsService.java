/*
 * Stand-in for the UMeng share SDK class com.umeng.api.sns.UMSnsService (not the vendor's code):
 * share hands the text to the platform's ACTION_SEND chooser (text/plain) instead of the SDK's own
 * share screens.
 */
package com.umeng.api.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UMSnsService {

	public static void share(Context context, String text) {
		Log.i("com.umeng.api.sns.UMSnsService", "share " + text);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(send, "分享");
		if (!(context instanceof Activity))
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
