/*
 * Shows the fixed activity_systemconfig layout and adds only the calls in onPause and onResume.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 系统设置
 */
public class SystemConfigActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemconfig);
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
}
