/*
 * Records microphone audio as AMR narrowband into a file named by the current timestamp. The file
 * sits in a per-user audio folder that is created if it is missing. onCreate configures the
 * MediaRecorder and starts recordTask on a new thread. RecordVoiceHandler,
 * RecordVoiceClickListener and that runnable are each built with this activity, and setVoiceImage
 * lets them change the indicator picture. Pressing back returns the file path to the caller in the
 * "sc" extra with RESULT_OK and clears isRecording.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.garrilix.util.DateUtils;

import java.io.File;

/**
 * @use   调用系统录音
 *
 */
public class RecordVoiceActivity extends Activity {
	MediaRecorder recorder;
	long lastVoiceTime;
	String filePath;
	private Button startButton;
	private Button stopButton;
	public ImageView voiceImage;
	/**
	 * Starts true. It becomes false only in finishWithResult and onDestroy.
	 */
	boolean isRecording = true;

	Runnable recordTask = new RecordVoiceRunnable(this);

	Handler timerHandler = new RecordVoiceHandler(this);

	View.OnClickListener clickListener = new RecordVoiceClickListener(this);

	void setVoiceImage(int resId) {
		voiceImage.setImageResource(resId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uc_audio_recorder);
		voiceImage = (ImageView)findViewById(R.id.audio_recorder_imageview);
		startButton = (Button) findViewById(R.id.audio_btn_start);
		startButton.setOnClickListener(clickListener);
		stopButton = (Button) findViewById(R.id.audio_btn_stop);
		stopButton.setOnClickListener(clickListener);
		
		recorder = new MediaRecorder();
		// The source must be set before the output format, and the format before the encoder.
		// MediaRecorder rejects these calls in any other order.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		String time = DateUtils.currentTimestamp();
		filePath = "/mnt/sdcard/tqFairy/" + TQFairySoftApp.commonInstance.getUin() + "/audio" + "/" + time + ".amr";

		// 判断目录是否存在
		File dirFile = new File("/mnt/sdcard/tqFairy/"
				+ TQFairySoftApp.commonInstance.getUin() + "/audio");

		// mkdirs creates every missing parent. Its result is not checked, so a folder that cannot
		// be made only shows up later when the recorder writes the file.
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		recorder.setOutputFile(filePath);

		// Recording work runs off the UI thread. The recorder is configured completely before the
		// thread starts.
		new Thread(recordTask).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	final void finishWithResult(String result) {
		Intent intent = new Intent();
		// The path is returned even if nothing was recorded, because onBackPressed always passes
		// filePath.
		intent.putExtra("sc", result); // 返回给调用者的录音文件路径

		setResult(RESULT_OK, intent); // 设置结果码和Intent
		isRecording = false;

		this.finish(); // 关闭当前Activity
		onDestroy();
		overridePendingTransition(0, R.anim.translate_right_close);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRecording = false;// 录音线程随之停止并释放录音机
	}

	@Override
	public void onBackPressed() {
		finishWithResult(filePath);
	}

}
