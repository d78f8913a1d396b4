/*
 * Re-login screen. When the network is available, it fills the id and password fields from the
 * key-value store. The login button checks that both fields pass InputValidator, hides the
 * keyboard, shows a progress dialog and starts a ReLoginThread. The thread and a ReLoginHandler
 * are both built with this activity. onLoginResult turns the textual result code into the outcome.
 * On success it saves the credentials and login flags, opens MainActivity and finishes. On failure
 * it dismisses the dialog and shows a toast. isLoggingIn is raised when the thread starts and
 * lowered by resetLoginFlag or onDestroy.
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

import com.umeng.analytics.MobclickAgent;
import com.garrilix.common.AppConfig;
import com.garrilix.data.contract.KeyValueStore;
import com.garrilix.data.db.SystemConfigStore;
import com.garrilix.b.impl.AccountServiceImpl;
import com.garrilix.util.DialogUtils;
import com.garrilix.util.InputValidator;
import com.garrilix.util.NetworkChecker;
import com.garrilix.util.ViewHelper;

/**
 * 登录
 * 
 */
public class ReLoginActivity extends Activity implements
		View.OnClickListener {
	private InputMethodManager inputMethodManager;
	private EditText userIdInput;
	private EditText passwordInput;
	private ViewHelper statistics = new ViewHelper();	
	AccountServiceImpl dataHelper = new AccountServiceImpl();
	KeyValueStore dataStore = new SystemConfigStore();
	/**
	 * Set while a login thread is running. resetLoginFlag and onDestroy clear it.
	 */
	boolean isLoggingIn = false;
	long startTime;
	ProgressDialog progressDialog;
	String userId;
	String password;
	ReLoginThread loginThread;

	Handler loginHandler = new ReLoginHandler(this);

	void resetLoginFlag() {
		isLoggingIn = false;
	}

	/**
	 * 处理登录结果：1 成功，-1 / 0 失败
	 */
	void onLoginResult(String result) {
		// The result is trimmed and parsed as an int. Text that is not a number throws
		// NumberFormatException. A code other than -1, 0 or 1 matches no case and leaves the
		// progress dialog showing.
		switch (Integer.parseInt(result.trim())) {
		case -1:
		case 0:
			progressDialog.dismiss();
			Toast.makeText(getApplicationContext(), R.string.hint_login_failed, Toast.LENGTH_LONG).show();
			break;
		case 1:
			// On success the id and password just typed are stored, so the next visit to onCreate
			// fills the fields with them.
			dataStore.writeString(this, "isLogin", "1");
			dataStore.writeString(this, "strId", userId);
			dataStore.writeString(this, "pwd", password);
			dataStore.writeString(this, "isFirstLogin", "1");
			// Mode 0 is promoted to 1 before MainActivity opens. Any other mode is kept as it is.
			if (AppConfig.selectedMode == 0) {
				AppConfig.selectedMode = 1;
			}
			ViewHelper.startActivity(this, MainActivity.class);
			progressDialog.dismiss();
			finish();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.login_bt_login: {
			userId = userIdInput.getText().toString();
			password = passwordInput.getText().toString();
			
			boolean isUserIdValid = InputValidator.isValid(userId);
			boolean isPasswordValid = InputValidator.isValid(password);
			boolean isValid = isUserIdValid && isPasswordValid;
			// Becomes 1 only when both fields are valid. Otherwise a blank-input toast is shown
			// and no thread is started.
			int success = (isValid) ? 1 : 0;
			
			// 为空检查
			if (success != 1) {
				Toast toast = Toast.makeText(getApplicationContext(), R.string.hint_input_blank, Toast.LENGTH_LONG);  
				toast.show();  
				success = 0;
			}
			if (success != 0) {
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(
							this.passwordInput.getWindowToken(), 0);
				}
				// The keyboard is hidden first, then the start time is recorded, then the dialog
				// is shown. The dialog must exist before the thread starts, because onLoginResult
				// dismisses it.
				startTime = System.currentTimeMillis();
				progressDialog = DialogUtils.createProgressDialog(this,R.string.hint_login_wait);
				progressDialog.show();
				isLoggingIn = true;
				loginThread = new ReLoginThread(this);
				loginThread.start();
			}
			break;
		}
		case R.id.login_bt_register:
			// This case has no break, so after the register screen opens, control falls into the
			// back-button case and this screen finishes as well.
			ViewHelper.startActivity(this, PhoneRegisterActivity.class);
		case R.id.title_bar_left_btn:
			finish();
			break;
		case R.id.login_tv_auto_code:
			ViewHelper.startActivity(this, GetAuthCodeActivity.class);
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ac_relogin);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		MobclickAgent.onError(this);
		// Without a network the views are never looked up and no button gets a listener. The
		// layout shows but nothing responds to clicks.
		if (NetworkChecker.isNetworkAvailable(this)) {
			dataStore.createIfMissing(this);
			userIdInput = ((EditText)findViewById(R.id.login_edit_telNo));
			passwordInput = ((EditText)findViewById(R.id.login_edit_password));
			((TextView)findViewById(R.id.title_bar_title)).setText(R.string.label_relogin);

			// 顶部标题栏
			Button backButton = (Button)findViewById(R.id.title_bar_left_btn);
			Button phonecodeButton = (Button) findViewById(R.id.login_tv_auto_code);
			View split = findViewById(R.id.loginline);
			backButton.setOnClickListener(this);
			phonecodeButton.setOnClickListener(this);
			phonecodeButton.setVisibility(View.VISIBLE);
			
			// 登录
			Button loginButton = (Button)findViewById(R.id.login_bt_login);
			Button registerButton = (Button)findViewById(R.id.login_bt_register);
			loginButton.setOnClickListener(this);
			registerButton.setOnClickListener(this);
			
			// 读取保存的账号和密码
			userId = dataStore.readString(this,"strId");
			password = dataStore.readString(this,"pwd");
			userIdInput.setText(userId);
			passwordInput.setText(password);
			
		} 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isLoggingIn = false;
		// Interrupting the login thread here does not dismiss a progress dialog that may still be
		// showing.
		if (loginThread != null) {
			loginThread.interrupt();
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
