/*
 * Runs a voice-message screen. onCreate at once starts a thread on the SessionAmplitudeRunnable in
 * recordTask, then gives the record button a SessionTouchListener and the image and play buttons
 * shared click and long-click listeners. prepareRecorder sets up a MediaRecorder that records
 * AMR-NB from the microphone into a 3GPP file at a fixed path. close clears the active and
 * recording flags and releases the recorder. The listeners, the runnable and SessionPopupHandler
 * are each built with this activity.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

public class SessionActivity extends Activity {
	MediaRecorder recorder = null;
	private Thread recordThread = null;
	boolean recording = false;
	PopupWindow popup = null;
	Long recordStartTime;
	boolean active = true; // 多线程中控制录音的stop变量

	/**
	 * Only configures the recorder; prepare() and start() still have to be called. A second call
	 * replaces the reference, so release the old recorder through close() first.
	 */
	public final void prepareRecorder() {
		recorder = new MediaRecorder();
		// MediaRecorder needs this order: source, then output format, then encoder and file;
		// setting the encoder before the format throws IllegalStateException.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile("/sdcard/android.amr");
	}

	/** 停止录音线程并释放录音机 */
	final void close() {
		active = false;
		recording = false;
		// The null check lets close run more than once, or before any recorder exists.
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_session);
		// recordTask is a field initializer, so it is non-null here; the thread starts before any
		// button is touched.
		recordThread = new Thread(recordTask);// 创建录音的线程
		recordThread.start();
		final Button recordButton = (Button) findViewById(R.id.messageform_record_btn);
		Button imageButton = (Button) findViewById(R.id.messageform_send_image);
		Button playButton = (Button) findViewById(R.id.session_play);
		recordButton.setOnTouchListener(touchListener);
		SessionClickListener clickListener = new SessionClickListener(this);
		imageButton.setOnClickListener(clickListener);
		playButton.setOnClickListener(clickListener);
		playButton.setOnLongClickListener(new SessionLongClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.a.a.a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.a.a.a.b(this);
	}

	View.OnTouchListener touchListener = new SessionTouchListener(this);
	// 更新UI的handler
	Handler messageHandler = new SessionPopupHandler(this);
	Runnable recordTask = new SessionAmplitudeRunnable(this);
}
