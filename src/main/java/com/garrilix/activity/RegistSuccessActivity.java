/*
 * Confirmation screen after registration. onCreate reads the phone number, account, password and
 * nickname from the intent extras and shows them. The next button shows a progress dialog, sets
 * isRegistering and starts a RegistSuccessThread. The thread and a RegistSuccessHandler are built
 * with this activity. onLoginResult takes the thread's textual result code. It always dismisses
 * the dialog, then on 1 saves the login data, opens MainActivity and finishes. On 0 or -1 it shows
 * a failure toast.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garrilix.common.AppConfig;
import com.garrilix.data.contract.KeyValueStore;
import com.garrilix.data.db.SystemConfigStore;
import com.garrilix.b.impl.AccountServiceImpl;
import com.garrilix.util.DialogUtils;
import com.garrilix.util.ToastUtil;
import com.garrilix.util.ViewHelper;

/**
 * 注册成功
 * 
 */
public class RegistSuccessActivity extends Activity implements
		View.OnClickListener {
	AccountServiceImpl dataHelper = new AccountServiceImpl();
	KeyValueStore dataStore = new SystemConfigStore();
	/**
	 * Raised when the thread starts and lowered only by resetRegisterFlag.
	 */
	boolean isRegistering;
	ProgressDialog progressDialog;
	long startTime;
	private String nickName;
	String phoneNumber;
	String loginPassword;
	private RegistSuccessThread registerThread;

	Handler resultHandler = new RegistSuccessHandler(this);

	void resetRegisterFlag() {
		isRegistering = false;
	}

	/**
	 * 处理登录结果：1 成功，-1 / 0 失败
	 */
	void onLoginResult(String result) {
		// Parsing comes before the dismiss, so a non-numeric result throws NumberFormatException
		// and leaves the dialog showing. For any number the dialog is closed before the code is
		// checked.
		int code = Integer.parseInt(result.trim());
		progressDialog.dismiss();
		switch (code) {
		case -1:
		case 0:
			ToastUtil.showToast(this, R.string.hint_login_failed);
			break;
		case 1:
			dataStore.writeString(this, "isLogin", "1");
			// The phone number is stored as the login id and the password is stored as received,
			// spaces included.
			dataStore.writeString(this, "strId", phoneNumber);
			dataStore.writeString(this, "pwd", loginPassword);
			dataStore.writeString(this, "isFirstLogin", "1");
			// A mode of 0 is raised to 1. Any other mode is left as it is.
			if (AppConfig.selectedMode == 0) {
				AppConfig.selectedMode = 1;
			}
			ViewHelper.startActivity(this, MainActivity.class);
			finish();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ac_read_text: {
			startTime = System.currentTimeMillis();
			progressDialog = DialogUtils.createProgressDialog(this,
					R.string.hint_wait);
			// The dialog is created and shown before the thread starts, because onLoginResult
			// dismisses it.
			progressDialog.show();
			isRegistering = true;
			registerThread = new RegistSuccessThread(this);
			registerThread.start();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_ac_registsuccess);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.module_ac_titlebar);

		// The intent must carry extras and a "loginPass" value. Otherwise the getString calls or
		// the replaceAll call below throw NullPointerException.
		Bundle bundle = getIntent().getExtras();
		phoneNumber = bundle.getString("registerPhoneNum");
		String fairyAccount = bundle.getString("fairyAccount");
		loginPassword = bundle.getString("loginPass");
		nickName = bundle.getString("nickName");

		TextView phoneNumTxt = (TextView) findViewById(R.id.ac_registe_phone);
		TextView fairyAccountTxt = (TextView) findViewById(R.id.ac_registe_account);
		TextView passWordTxt = (TextView) findViewById(R.id.ac_registe_password);
		TextView nickNameTxt = (TextView) findViewById(R.id.ac_registe_nickname);
		
		nickNameTxt.setText(nickName);
		phoneNumTxt.setText(phoneNumber);
		fairyAccountTxt.setText(fairyAccount);
		// Spaces are removed only for display. loginPassword keeps them and is what gets saved on
		// success.
		passWordTxt.setText(loginPassword.replaceAll(" ", ""));
		Button nextBt = (Button) findViewById(R.id.ac_read_text);
		TextView barTitle = (TextView) findViewById(R.id.ac_title_bar_title);
		barTitle.setText(R.string.ac_register_success_title);
		nextBt.setOnClickListener(this);
		Button titleBarRightBt = (Button) findViewById(R.id.ac_title_bar_right_btn);
		titleBarRightBt.setVisibility(View.GONE);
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
