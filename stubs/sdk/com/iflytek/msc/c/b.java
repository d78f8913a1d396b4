/*
 * Stand-in for the iFlytek speech SDK's internal transfer class com.iflytek.msc.c.b (not the vendor's code).
 * Only the app's copies of the SDK-internal threads com/iflytek/msc/c/c$b.java and
 * com/iflytek/msc/d/b.java name it, and nothing in the app starts those threads; it has just the
 * members they use.
 * There is no MSC server behind the stand-in: the static a logs the login, and every transfer
 * (upload, download, query) yields nothing (null), which c$b reports as SpeechError 5.
 */
package com.iflytek.msc.c;

import android.content.Context;

import com.iflytek.msc.a.g;

public class b {
	public static void a(Context context, String d, String e, String c) {
		g.a("login " + d);
	}

	public byte[] a(Context context, String name, byte[] data, String path) {
		g.a("upload " + data.length + " bytes to " + path + ": no server");
		return null;
	}

	public byte[] a(Context context, String path) {
		g.a("download " + path + ": no server");
		return null;
	}

	public byte[] a(Context context, String path, String text) {
		g.a("query " + path + ": no server");
		return null;
	}
}
