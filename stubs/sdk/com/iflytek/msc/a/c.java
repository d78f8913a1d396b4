/*
 * Stand-in for the iFlytek speech SDK's internal class com.iflytek.msc.a.c (not the vendor's code).
 * Only the app's copies of the SDK-internal threads com/iflytek/msc/c/c$b.java and
 * com/iflytek/msc/d/b.java name it, and nothing in the app starts those threads; it has just the
 * members they use.
 * b() counts the audio chunks received (kept for nothing but the count).
 */
package com.iflytek.msc.a;

public class c {
	static int chunks;

	public static void b() {
		chunks++;
	}
}
