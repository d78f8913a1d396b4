/*
 * Stand-in for the iFlytek speech SDK's internal class com.iflytek.speech.d (not the vendor's code).
 * Only the app's copies of the SDK-internal threads com/iflytek/msc/c/c$b.java and
 * com/iflytek/msc/d/b.java name it, and nothing in the app starts those threads; it has just the
 * members they use.
 * a() gives the login parameters a synthesis session starts with; the stand-in has no account, so
 * they are empty.
 */
package com.iflytek.speech;

public class d {
	public static String a() {
		return "";
	}
}
