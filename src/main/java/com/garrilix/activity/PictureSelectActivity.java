/*
 * Opens the system content picker for any image as soon as it is created. When the user picks one,
 * it forwards the returned Intent as the "picUrl" extra, with type "sendPic", to EditActivity.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;

/**
 * 选择图片[从相册里选择]
 */
public class PictureSelectActivity extends Activity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		// 图片选择完毕
		if (resultCode == RESULT_OK) {
			Intent intent = new Intent(this, EditActivity.class);
			intent.putExtra("picUrl", imageReturnedIntent);
			intent.putExtra("type", "sendPic");
			startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 1);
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

}
