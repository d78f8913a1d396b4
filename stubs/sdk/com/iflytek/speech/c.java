/*
 * Stand-in for the iFlytek speech SDK's internal callback com.iflytek.speech.c (not the vendor's code).
 * Only the app's copies of the SDK-internal threads com/iflytek/msc/c/c$b.java and
 * com/iflytek/msc/d/b.java name it, and nothing in the app starts those threads; it has just the
 * members they use.
 * The synthesis thread com.iflytek.msc.d.b reports audio chunks with a(chunks, percent, begin, end)
 * and ends with a(error), error null on success.
 */
package com.iflytek.speech;

import java.util.ArrayList;

public interface c {
	void a(ArrayList chunks, int percent, int begin, int end);

	void a(SpeechError error);
}
