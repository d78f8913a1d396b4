/*
 * Registers an account from a phone number, nickname and confirmed password. onClick trims and
 * checks the four inputs and shows a toast for the first failed rule. Only when every rule passes
 * does it show a progress dialog and start a PhoneRegisterLocationThread. handleRegisterResult
 * turns the returned status string into an error toast or opens RegistSuccessActivity with the new
 * account. onDestroy lowers the registering flag and interrupts registerThread.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilix.b.api.AccountService;
import com.garrilix.b.api.RegisterApi;
import com.garrilix.b.impl.AccountServiceImpl;
import com.garrilix.b.impl.UserServiceImpl;
import com.garrilix.util.DialogUtils;
import com.garrilix.util.InputValidator;
import com.garrilix.util.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号注册
 */

public class PhoneRegisterActivity extends Activity implements OnClickListener, OnCheckedChangeListener {

	/**
	 * These hold the trimmed inputs captured on each register click; phoneNumber is passed on to
	 * the success screen.
	 */
	String phoneNumber;
	String password;
	String nickName;
	EditText nickNameEditText;
	EditText passwordEditText;
	private EditText phoneEditText;
	private EditText confirmPasswordEditText;
	RegisterApi registerService = new UserServiceImpl();
	private Map extraParams = new HashMap();
	private ViewHelper styleHelper = new ViewHelper();
	private InputValidator validator = new InputValidator();
	ProgressDialog progressDialog;
	boolean registering = false;
	PhoneRegisterLocationThread registerThread;
	AccountService verifyService = new AccountServiceImpl();
	Handler handler = new RegisterHandler(this);

	/**
	 * 处理注册结果，格式为 状态码|...|账号
	 */
	void handleRegisterResult(String result) {
		// The first field must be an integer or parseInt throws. On code 1 the account is
		// results[2], so a success reply needs at least three fields, e.g. "1|ok|A100" opens the
		// success screen with account A100.
		String[] results = result.split("\\|");
		switch (Integer.parseInt(results[0])) {
			case -3:
				Toast.makeText(getApplicationContext(), 2131296381, 100).show();
				break;
			case -2:
				Toast.makeText(getApplicationContext(), 2131296382, 100).show();
				break;
			case -1:
				Toast.makeText(getApplicationContext(), R.string.chinese_number_required, 100).show();
				break;
			case 0:
				Toast.makeText(getApplicationContext(), 2131296381, 100).show();
				break;
			case 1:
				// 注册成功
				MobclickAgent.onEvent(this, "register", "register_suc");
				Intent intent = new Intent(this, RegistSuccessActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("registerPhoneNum", phoneNumber);
				bundle.putString("fairyAccount", results[2]);
				// Password and nickname are read again from the fields as typed, untrimmed, while
				// phoneNumber is the trimmed value.
				bundle.putString("loginPass", passwordEditText.getText().toString());
				bundle.putString("nickName", nickNameEditText.getText().toString());
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing here removes the register screen, so going back from the success
				// screen skips it.
				finish();
				break;
			// Codes outside -3 to 1 show nothing.
			default:
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public void onClick(View v) {

		int buttonId = v.getId();
		if (buttonId == R.id.btnBack) {
			finish();
		} else if (buttonId == R.id.btnRegister) {
			phoneNumber = validator.trim(phoneEditText.getText().toString());
			nickName = validator.trim(nickNameEditText.getText().toString());
			password = validator.trim(passwordEditText.getText().toString());
			String confirmPassword = validator.trim(confirmPasswordEditText.getText().toString());

			// All checks are computed first. The first if only picks which toast to show, and the
			// second decides whether to register, so each click ends in exactly one toast or one
			// started registration.
			boolean phoneNumberValid = InputValidator.isValidPhone(phoneNumber);
			boolean passwordValid = InputValidator.isNotEmpty(password);
			boolean nickNameValid = InputValidator.isNotEmpty(nickName);
			// Both passwords are compared after trimming, so spaces around either one do not
			// count.
			boolean confirmPasswordValid = password.equals(confirmPassword);
			boolean phoneNumberNotNull = InputValidator.isNotEmpty(phoneNumber);

			// 手机号非空，密码非空，昵称非空
			if (phoneNumberNotNull && passwordValid && nickNameValid) {
				// 手机号格式为大陆
				if (!phoneNumberValid) {
					Toast.makeText(getApplicationContext(), R.string.chinese_number_required, 100).show();
				} else if (!confirmPasswordValid) {
					// 检查密码
					Toast.makeText(getApplicationContext(), R.string.please_check_password, 100).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.please_fill_all_information, 100).show();
			}

			// All five conditions must hold. For example, a valid phone with passwords "abc" and
			// "abd" fails confirmPasswordValid, so the password toast appears and nothing starts.
			if (phoneNumberValid && passwordValid && confirmPasswordValid && nickNameValid && phoneNumberNotNull) {
				// 注册动作
				MobclickAgent.onEvent(this, "register", "register_num");
				progressDialog = DialogUtils.createProgressDialog(this, R.string.register_progress_tip);
				progressDialog.show();
				// The flag is raised before the thread starts; onDestroy lowers it and interrupts
				// the thread.
				registering = true;
				registerThread = new PhoneRegisterLocationThread(this);
				registerThread.start();

			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.phone_register);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_with_backward_and_forward);

		phoneEditText = (EditText) findViewById(R.id.etPhoneNumber);
		nickNameEditText = (EditText) findViewById(R.id.etNickName);
		passwordEditText = (EditText) findViewById(R.id.etPassword);
		confirmPasswordEditText = (EditText) findViewById(R.id.etConfirmPassword);
		TextView titleTextView = (TextView) findViewById(R.id.tvTitle);
		titleTextView.setText(R.string.phone_register_title);
		Button backBtn = (Button) findViewById(R.id.btnBack);
		backBtn.setOnClickListener(this);

		Button registerButton = (Button) findViewById(R.id.btnRegister);
		registerButton.setOnClickListener(this);
		TextView privacyStatementTextView = (TextView) findViewById(R.id.tvPrivacyStatement);

		ViewHelper.setClickableLink(this, privacyStatementTextView, R.string.text_privacy_statement,
				(short) 7, (short) 13);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		registering = false;
		if (registerThread != null) {
			registerThread.interrupt();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen here, and the key event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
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
