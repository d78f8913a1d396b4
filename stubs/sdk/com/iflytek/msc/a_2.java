/*
 * Stand-in for the iFlytek speech SDK's internal class com.iflytek.msc.a_2 (not the vendor's code).
 * Only the app's copies of the SDK-internal threads com/iflytek/msc/c/c$b.java and
 * com/iflytek/msc/d/b.java name it, and nothing in the app starts those threads; it has just the
 * members they use.
 * a(params) tells whether the parameters already name an application (appid=...), so that the
 * engine need not be set up again.
 */
package com.iflytek.msc;

public class a_2 {
	public static boolean a(String params) {
		return params != null && params.contains("appid=");
	}
}
