/*
 * Stand-in for the iFlytek speech SDK class com.iflytek.speech.SpeechError (not the vendor's code):
 * the error a recognition or synthesis ends with. The first constructor argument is the error code
 * that getErrorCode gives (e.g. 10118, nothing was said); the second names the part of the SDK it
 * comes from and is only shown in the message (the stand-in's dialog uses 10000, the msc internals
 * 30000). An Exception is wrapped with code -1.
 */
package com.iflytek.speech;

public class SpeechError extends Exception {
	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public SpeechError(int errorCode, int errorDomain) {
		super("speech error " + errorCode + " (" + errorDomain + ")");
		this.errorCode = errorCode;
	}

	public SpeechError(Exception cause) {
		super(cause);
		this.errorCode = -1;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
