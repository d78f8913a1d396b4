/*
 * Stand-in for the iFlytek speech SDK's internal enum com.iflytek.msc.c.c$a (not the vendor's code).
 * Only the app's copies of the SDK-internal threads com/iflytek/msc/c/c$b.java and
 * com/iflytek/msc/d/b.java name it, and nothing in the app starts those threads; it has just the
 * members they use.
 * The three modes of the transfer thread c$b: upload, download and a query (path plus text).
 */
package com.iflytek.msc.c;

public enum c$a {
	upload, download, query
}
