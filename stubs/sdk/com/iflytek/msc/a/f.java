/*
 * Stand-in for the iFlytek speech SDK's internal class com.iflytek.msc.a.f (not the vendor's code).
 * Only the app's copies of the SDK-internal threads com/iflytek/msc/c/c$b.java and
 * com/iflytek/msc/d/b.java name it, and nothing in the app starts those threads; it has just the
 * members they use.
 * a(params, "key=", fallback) reads the whole number after "key=" in comma-separated parameters,
 * or gives the fallback when the key is missing or not a number.
 */
package com.iflytek.msc.a;

public class f {
	public static int a(String params, String key, int fallback) {
		if (params == null)
			return fallback;
		for (String part : params.split(",")) {
			part = part.trim();
			if (part.startsWith(key)) {
				try {
					return Integer.parseInt(part.substring(key.length()).trim());
				} catch (NumberFormatException e) {
					return fallback;
				}
			}
		}
		return fallback;
	}
}
