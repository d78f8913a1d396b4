/*
 * Shows an update notice from the versionInfo extra and can save a new APK to external storage,
 * then hand it to the package installer. onCreate splits the extra on '|' into a host path and a
 * description, turning ';', '。' and '；' into line breaks. startDownload checks that storage is
 * mounted, shows a spinner and runs DownloadRunnable on a new thread. installApk writes the bytes
 * fetched for downloadUrl to spirit.apk, dismisses the spinner and opens the file with
 * ACTION_VIEW.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilix.data.db.HttpDataClient;

import java.io.File;
import java.io.FileOutputStream;

public class UpdateActivity extends Activity {
	private String downloadUrl;
	private ProgressDialog progressDialog;
	File downloadDir;
	private Thread downloadThread;

	/**
	 * downloadDir is set only when storage is mounted, and installApk dereferences it, so
	 * installApk needs a successful startDownload first.
	 */
	public final void startDownload() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			downloadDir = new File(Environment.getExternalStorageDirectory(),
					"app/download/");
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle("数据下载中...");
			progressDialog.setMessage("正在下载更新数据,请稍后...");
			progressDialog.show();
			downloadThread = new Thread(downloadTask);
			downloadThread.start();
		} else {
			Toast.makeText(getApplicationContext(), "内存卡不存在或不可用，请检查内存卡",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Any earlier spirit.apk is deleted first, so the file holds only this download. Success and
	 * failure both return the same File; after an exception the spinner is dismissed and the file
	 * may be absent or partial.
	 */
	protected final File installApk() {
		if (!downloadDir.exists()) {
			downloadDir.mkdirs();
		}
		File apkFile = new File(downloadDir + File.separator + "spirit.apk");
		if (apkFile.exists()) {
			apkFile.delete();
		}
		try {
			// The whole response is held in memory as one byte array before it is written.
			byte[] data = new HttpDataClient().encodeBytes(downloadUrl);
			FileOutputStream out = new FileOutputStream(
					apkFile);
			out.write(data);
			out.close();
			progressDialog.dismiss();
			downloadThread.interrupt();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// The package-archive MIME type makes the system offer its installer for the file.
			intent.setDataAndType(Uri.fromFile(apkFile),
					"application/vnd.android.package-archive");
			startActivity(intent);
			return apkFile;
		} catch (Exception e) {
			e.printStackTrace();
			progressDialog.dismiss();
		}
		return apkFile;
	}

	/**
	 * A field initializer, so the runnable exists before startDownload reads it.
	 */
	Runnable downloadTask = new DownloadRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_update);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.head_update_layout);

		Button backButton = (Button) findViewById(R.id.update_back_btn);
		backButton.setOnClickListener(new UpdateBackListener(this));
		Button registerButton = (Button) findViewById(R.id.update_right_btn);
		registerButton.setVisibility(View.GONE);
		TextView titleView = (TextView) findViewById(R.id.update_title_label);
		titleView.setText("版本更新");
		Bundle updateInfo = getIntent().getExtras();
		String updateString = updateInfo.getString("versionInfo");
		String updateContent = updateString.split("\\|")[1];
		downloadUrl = "http://" + updateString.split("\\|")[0];
		TextView updateView = (TextView) findViewById(R.id.updateInfo);
		updateView.setMovementMethod(ScrollingMovementMethod.getInstance());
		updateContent = " "
				+ updateContent.replaceAll(";", " \n ")
						.replaceAll("。", " \n ").replaceAll("；", " \n ");
		updateView.setText(updateContent);
		Button downloadButton = (Button) findViewById(R.id.downLoad);
		// UpdateInstallListener is built with this activity and handles the download button.
		downloadButton.setOnClickListener(new UpdateInstallListener(this));
	}
}
