/*
 * Shows one picture full-size under a custom title bar, decoding it with BitmapUtil from the
 * "bitmapArr" byte-array extra. Pause and resume are reported to Umeng analytics.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.garrilix.util.BitmapUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 图片显示界面
 */

public class PictureShowActivity extends Activity implements OnClickListener {
	Bitmap bitmap;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnBack) {
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.pic_originial);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_with_backward_and_forward);

		Bundle b = getIntent().getExtras();
		// The whole image travels as bytes inside the Intent, so very large images can exceed the
		// binder transaction size limit.
		byte[] byteArray = b.getByteArray("bitmapArr");
		ImageView imageView = (ImageView) findViewById(R.id.picture);
		// Decoding happens on the UI thread during onCreate, so the decode time of a large image
		// delays the first frame.
		Bitmap bitmap = BitmapUtil.decode(byteArray);
		imageView.setImageBitmap(bitmap);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 释放图片资源
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}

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
