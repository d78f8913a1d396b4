/*
 * Collects a phone number and requests an authentication code for it. A tap on the right title
 * button validates the input, shows a progress dialog and starts an AuthCodeThread built with this
 * activity. The left button finishes the screen, and onDestroy interrupts the last request thread.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilix.b.impl.UserServiceImpl;
import com.garrilix.util.DialogUtils;

import java.util.regex.Pattern;

public class GetAuthCodeActivity extends Activity implements View.OnClickListener {
	private EditText phoneInput=null;
	private InputMethodManager imm;
	Handler handler = new AuthCodeHandler(this);
	
	ProgressDialog progressDialog;
	AuthCodeThread authCodeTask;
	
	String phoneNumber;
	/**
	 * Set to true when a request starts; nothing in this class resets it.
	 */
	boolean requesting=false;
	
	UserServiceImpl userService = new UserServiceImpl();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);	
		setContentView(R.layout.get_authcode);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.custom_title);
		
		Button left = (Button) findViewById(R.id.actionLeftBtn);
		Button right = (Button) findViewById(R.id.actionRightBtn);
		TextView actionBar = (TextView) findViewById(R.id.actionBar);
		TextView phoneinputNotice = (TextView) findViewById(R.id.phoneinputNotice);
		
		actionBar.setText(R.string.personalinfo);
		phoneinputNotice.setText(R.string.phoneinputNotice);
		
		right.setText(R.string.getAuthCode);
		
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		
		phoneInput =(EditText)findViewById(R.id.phoneInput);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the most recently started request thread is interrupted, because earlier ones are
		// no longer referenced.
		if(authCodeTask!=null){
			authCodeTask.interrupt();
		}
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.actionLeftBtn:
				finish();
				break;
			case R.id.actionRightBtn:
				// Hides the keyboard before validation so it does not cover the toast or the
				// progress dialog.
				if(imm.isActive()){
					imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
				}
				phoneNumber =phoneInput.getText().toString();
				 
				
				if(phoneNumber ==null || "".equals(phoneNumber)){
					Toast.makeText(getApplicationContext(), R.string.phoneNumberEmpty, 10).show();
				}else{
					// Accepts 11 digits that start with 13 and any digit, 15 and any digit but 4,
					// or 18 and 0 or 5–9. "13812345678" passes, while "15412345678" and
					// "14012345678" fail.
					if(!Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$").matcher(phoneNumber).matches()){
						Toast.makeText(getApplicationContext(), R.string.phoneNumberError, 10).show();
					}else{
						progressDialog = DialogUtils.createProgressDialog(this,R.string.getting_authcode);
						progressDialog.show();
						requesting=true;
						// Each valid tap starts a new thread and replaces the reference held in
						// authCodeTask.
						authCodeTask = new AuthCodeThread(this);
						authCodeTask.start();
					}
				}
				break;
		}
		
	}
	
	
}
