/*
 * Stand-in for the iFlytek speech SDK's internal log class com.iflytek.msc.a.g (not the vendor's code).
 * Only the app's copies of the SDK-internal threads com/iflytek/msc/c/c$b.java and
 * com/iflytek/msc/d/b.java name it, and nothing in the app starts those threads; it has just the
 * members they use.
 * a(text) writes the text to android.util.Log.
 */
package com.iflytek.msc.a;

import android.util.Log;

public class g {
	public static void a(String text) {
		Log.d("MSC", text);
	}
}
