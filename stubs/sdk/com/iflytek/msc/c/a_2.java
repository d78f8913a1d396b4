/*
 * Stand-in for the iFlytek speech SDK's internal listener com.iflytek.msc.c.a_2 (not the vendor's code).
 * Only the app's copies of the SDK-internal threads com/iflytek/msc/c/c$b.java and
 * com/iflytek/msc/d/b.java name it, and nothing in the app starts those threads; it has just the
 * members they use.
 * The transfer thread c$b hands the data to a(byte[]), then ends with a(error) (null on success),
 * or with a() after an abort.
 */
package com.iflytek.msc.c;

import com.iflytek.speech.SpeechError;

public interface a_2 {
	void a(byte[] data);

	void a(SpeechError error);

	void a();
}
