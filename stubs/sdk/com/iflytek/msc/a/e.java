/*
 * Stand-in for the iFlytek speech SDK's internal class com.iflytek.msc.a.e (not the vendor's code).
 * Only the app's copies of the SDK-internal threads com/iflytek/msc/c/c$b.java and
 * com/iflytek/msc/d/b.java name it, and nothing in the app starts those threads; it has just the
 * members they use.
 * a(context) sets the engine up; the stand-in has no engine, so it only logs.
 */
package com.iflytek.msc.a;

import android.content.Context;

public class e {
	public static void a(Context context) {
		g.a("engine set up for " + context.getPackageName());
	}
}
