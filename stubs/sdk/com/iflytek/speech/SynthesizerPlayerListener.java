/*
 * Stand-in for the iFlytek speech SDK interface com.iflytek.speech.SynthesizerPlayerListener (not the
 * vendor's code). The app only passes null for it to SynthesizerPlayer.playText, and the stand-in
 * plays no audio, so it has no callbacks.
 */
package com.iflytek.speech;

public interface SynthesizerPlayerListener {
}
