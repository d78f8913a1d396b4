/*
 * Shows the login-name registration screen and turns part of the protocol text into a clickable
 * link.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.garrilix.util.ViewHelper;

public class LoginNameRegisterActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_name_register);
		TextView txt=(TextView) findViewById(R.id.txt_register_name_title);
		txt.setText(getResources().getString(R.string.registername_title));
		TextView txt_protocol=(TextView) findViewById(R.id.txt_register_protocol);
		// Characters from index 5 up to 11 of the phoneregister_protocol string become the link;
		// both values are narrowed to short for setClickableLink.
		int start=5;
		int end=11;
		ViewHelper.setClickableLink(this, txt_protocol, R.string.phoneregister_protocol, (short)start, (short)end);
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
