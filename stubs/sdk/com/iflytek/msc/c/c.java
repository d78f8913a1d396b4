/*
 * Stand-in for the iFlytek speech SDK's internal session class com.iflytek.msc.c.c (not the vendor's code).
 * Only the app's copies of the SDK-internal threads com/iflytek/msc/c/c$b.java and
 * com/iflytek/msc/d/b.java name it, and nothing in the app starts those threads; it has just the
 * members they use.
 * It holds the account values the transfer thread c$b logs in with: d and e per session, c shared.
 */
package com.iflytek.msc.c;

public class c {
	static String c = "";

	String d = "";

	String e = "";
}
