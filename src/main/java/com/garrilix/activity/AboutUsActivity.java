/*
 * Shows the static about screen; the title bar is removed before setContentView because Android
 * requires window features to be requested first.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class AboutUsActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
	 	requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		setContentView(R.layout.aboutus_layout);
	}
}
