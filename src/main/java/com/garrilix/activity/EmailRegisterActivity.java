/*
 * Shows the registration screen with its title from resources and an introduction text that
 * ViewHelper.setClickableLink receives together with the string resource and the values 5 and 11;
 * onPause and onResume report to the analytics agent.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garrilix.R;
import com.garrilix.util.ViewHelper;

public class EmailRegisterActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.email_register);
		TextView txt_title = (TextView) findViewById(R.id.register_title);
		txt_title.setText(getResources().getString(R.string.title_register));
		TextView txt = (TextView) findViewById(R.id.introduce_txt);
		ViewHelper.setClickableLink(this, txt, R.string.welcome_low, (short)5, (short)11);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
