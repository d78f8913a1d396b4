/*
 * Stand-in for the iFlytek speech SDK's internal synthesis session com.iflytek.msc.d.a_2
 * (not the vendor's code).
 * Only the app's copies of the SDK-internal threads com/iflytek/msc/c/c$b.java and
 * com/iflytek/msc/d/b.java name it, and nothing in the app starts those threads; it has just the
 * members they use.
 * The stand-in makes no audio: a session begins at once (a(context, params, encoding) is true),
 * takes the text with a(byte[]) and is then finished (e() is true) without a chunk (c() is null);
 * d() is the text position reached (all of it). b("upflow\0") gives the bytes of text sent,
 * b("downflow\0") the audio bytes received (0). a(status) logs how the session ended.
 */
package com.iflytek.msc.d;

import android.content.Context;

import com.iflytek.msc.a.g;

public class a_2 {
	private byte[] text = new byte[0];
	private boolean finished;

	public static void a(Context context, String login) {
		g.a("login " + login);
	}

	public boolean a(Context context, String params, String encoding) {
		g.a("session begin " + params + " (" + encoding + ")");
		return true;
	}

	public void a(byte[] text) {
		this.text = text;
		finished = true;
	}

	public byte[] c() {
		return null;
	}

	public int d() {
		return text.length;
	}

	public boolean e() {
		return finished;
	}

	public int b(String key) {
		return key.startsWith("upflow") ? text.length : 0;
	}

	public void a(String status) {
		g.a("session end: " + status);
	}
}
