package com.garrilix.data.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

/**
 * Plays the audio file named by the start intent's extra "data_url" and reports it to the fairy
 * row's seek bar (FeedAdapter, SeekBarReceiver) through the broadcast com.garrilix.first_seekbar:
 * once "seekbar_length" (duration in ms), then "seekbar_data" (position in ms) every second while
 * it plays. ViewHelper stops it on exit.
 */
public class MusicServer extends Service implements Runnable {
	private MediaPlayer player;
	private Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		release();
		try {
			player = new MediaPlayer();
			player.setDataSource(intent.getStringExtra("data_url"));
			player.prepare();
			player.start();
			sendSeekBar("seekbar_length", player.getDuration());
			handler.post(this);
		} catch (Exception e) {
			Log.d(getClass().toString(), "播放失败", e);
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void run() {
		if (player != null && player.isPlaying()) {
			sendSeekBar("seekbar_data", player.getCurrentPosition());
			handler.postDelayed(this, 1000);
		}
	}

	private void sendSeekBar(String key, int value) {
		Intent intent = new Intent("com.garrilix.first_seekbar");
		intent.putExtra(key, String.valueOf(value));
		sendBroadcast(intent);
	}

	private void release() {
		handler.removeCallbacks(this);
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}
}
