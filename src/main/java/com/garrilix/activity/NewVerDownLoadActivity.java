/*
 * Downloads a new app package from a URL carried in the launching intent and then offers to
 * install it. onCreate splits the "updateVersionStr" extra into a download URL and release notes.
 * The action button starts a DownloadThread. downloadApk writes the file to external storage and
 * reports start, progress, completion and notices as numbered messages through handler. Cancel
 * interrupts that thread and closes the screen. Once downloadComplete is set, the action button
 * opens the installer instead of downloading again.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garrilix.widget.TQProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载最新版本
 */

public class NewVerDownLoadActivity extends Activity implements OnClickListener {
	DownloadThread downloadThread;
	boolean downloading;
	TQProgressBar progressBar;
	String downloadUrl;
	/**
	 * This is the server-reported content length; it is zero or negative when the length is
	 * unknown, and downloadApk reports that case with code 3.
	 */
	int totalSize;
	boolean downloadComplete;
	File apkFile;
	/**
	 * Counts bytes written so far. It is reset to 0 before the copy loop and raised by each chunk,
	 * so downloadedSize over totalSize gives progress, e.g. 8192 of 16384 bytes is half.
	 */
	int downloadedSize;
	Button actionButton;

	/**
	 * 文件更新处理，用于更新文件下载的进程
	 */
	private Handler handler = new DownloadHandler(this);

	/**
	 * Each call builds a fresh Message with the code in what and the payload in obj. Sending it
	 * through handler lets the handler's thread act on it instead of the calling thread.
	 */
	private void notifyHandler(int code, Object arg) {
		Message msg = new Message();
		msg.what = code;
		msg.obj = arg;
		handler.sendMessage(msg);
	}

	/**
	 * Blocks for the whole transfer and throws IOException from URL parsing, connecting or
	 * writing, so it has to run off the UI thread.
	 */
	public final void downloadApk(String url) throws IOException {
		// 准备下载目录，删除旧的安装包
		File fileDir = new File(Environment.getExternalStorageDirectory(), "app/download/");
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		// The file always has the fixed name spirit.apk under app/download/. Any older copy is
		// deleted first.
		File apkFile = new File(fileDir + File.separator + "spirit.apk");
		if (apkFile.exists()) {
			apkFile.delete();
		}

		URL myURL = new URL(url);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		// getContentLength returns -1 when the server sends no length. The code then posts a code
		// 3 notice and still goes on downloading.
		totalSize = conn.getContentLength();
		if (totalSize <= 0) {
			notifyHandler(3, "无法获知文件大小 ");
		}
		if (is == null) {
			notifyHandler(3, "无法获取到下载文件 ");
		}
		FileOutputStream out = new FileOutputStream(apkFile);
		// Copies in chunks of up to 4096 bytes and sends one code 1 message per chunk, so a 1 MB
		// file gives at least 256 progress messages.
		byte buf[] = new byte[1024 * 4];
		int len;
		downloadedSize = 0;
		// 0：开始下载，1：下载进度，2：下载完成，3：提示（由界面线程显示）
		notifyHandler(0, null);
		while ((len = is.read(buf)) != -1) {
			out.write(buf, 0, len);
			downloadedSize += len;
			notifyHandler(1, null);
		}
		// The code 2 message carries the downloaded File as its payload.
		notifyHandler(2, apkFile);
		try {
			is.close();
		} catch (Exception ex) {
			Log.e("tag", "error: " + ex.getMessage(), ex);
		}
	}

	/**
	 * Clears the busy flag; called after the download ends or fails and before each handler
	 * message.
	 */
	final void handleDownloadTimeout() {
		downloading = false;
	}

	/**
	 * Marks the download complete and opens the installer for the downloaded package.
	 */
	final void install() {
		downloadComplete = true;
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.action_button:
				// After a finished download, the same button reopens the installer. The break
				// falls through to finish() below, whereas the download branch returns so the
				// screen stays open.
				if (downloadComplete) {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);

					intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
					startActivity(intent);
					break;
				}
				progressBar.setVisibility(View.VISIBLE);
				// The busy flag is raised before the thread starts, so it is already true when the
				// thread first runs.
				downloading = true;
				downloadThread = new DownloadThread(this);
				downloadThread.start();
				return;
			case R.id.cancel_button:
				// Cancel interrupts the download thread if one was started, then reaches finish()
				// after the switch.
				if (downloadThread != null) {
					downloadThread.interrupt();
				}
				break;
			default:
				return;
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_layout);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		actionButton = (Button) findViewById(R.id.action_button);
		Button cancelButton = (Button) findViewById(R.id.cancel_button);
		actionButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		actionButton.setText(R.string.update_action_download);
		downloadComplete = false;

		TextView titleTextView = (TextView) findViewById(R.id.version_string);
		titleTextView.setText(R.string.update_title);
		TextView noteView = (TextView) findViewById(R.id.update_note);
		progressBar = (TQProgressBar) findViewById(R.id.progress_bar);

		findViewById(R.id.update_progress);

		Bundle bundle = getIntent().getExtras();
		String updateInfo = bundle.getString("updateVersionStr");
		// The extra must look like "URL|notes". Both ASCII and full-width semicolons in the notes
		// become line breaks, e.g. "URL|Fix A;Fix B" shows two lines. A string with no '|' throws
		// ArrayIndexOutOfBoundsException here.
		String updateNote = updateInfo.split("\\|")[1].replaceAll(";", "\n").replaceAll("；", "\n");
		downloadUrl = updateInfo.split("\\|")[0];
		noteView.setText(updateNote);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The background download is signalled to stop together with the screen.
		downloading = false;
		if (downloadThread != null) {
			downloadThread.interrupt();
		}
	}
}
