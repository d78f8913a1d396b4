/*
 * Stand-in for the iFlytek speech SDK class com.iflytek.speech.RecognizerResult (not the vendor's
 * code): one recognised text, handed to RecognizerDialogListener.onResults.
 */
package com.iflytek.speech;

public class RecognizerResult {
	public String text;
}
