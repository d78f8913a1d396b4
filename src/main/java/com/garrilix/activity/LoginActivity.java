/*
 * Runs the app's entry and login screen. onCreate copies the stored "isLogin" value into
 * AppConfig.selectedMode and stops at a network dialog when offline. It sends a launcher-shortcut
 * broadcast once, then picks a path. In mode 1 with first-login flag "0" it shows the login form;
 * in mode 0, or mode 1 with flag "1", it shows showSplash. Both paths start a LoginThread, and
 * handleLoginResult then stores credentials and opens MainActivity on success. The activity's
 * fields carry the credentials and flags between these steps, and onDestroy clears cancelled and
 * interrupts the thread.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilix.common.AppConfig;
import com.garrilix.data.contract.KeyValueStore;
import com.garrilix.data.db.FairyDataStore;
import com.garrilix.data.db.SystemConfigStore;
import com.garrilix.b.api.AccountService;
import com.garrilix.b.impl.AccountServiceImpl;
import com.garrilix.util.DialogUtils;
import com.garrilix.util.InputValidator;
import com.garrilix.util.NetworkChecker;
import com.garrilix.util.PostLoginTask;
import com.garrilix.util.ViewHelper;
import com.garrilix.widget.DialogBuilder;

public class LoginActivity extends Activity implements OnClickListener {

	private EditText accountInput;
	private EditText passwordInput;
	private InputMethodManager inputMethodManager;
	/**
	 * loggingIn is set when a login uses stored or typed credentials; autoLoginPending is set only
	 * for the mode 0 splash run.
	 */
	boolean loggingIn, autoLoginPending;
	/**
	 * Set to the current time just before each LoginThread is started.
	 */
	long startTime;
	LoginThread loginThread;
	private String packageName;

	AccountServiceImpl serverClient = new AccountServiceImpl();
	KeyValueStore prefs = new SystemConfigStore();
	FairyDataStore userDataManager = new FairyDataStore(this);
	ProgressDialog progressDialog;
	/**
	 * Set true whenever a LoginThread is started and reset to false in onDestroy.
	 */
	boolean cancelled = false;
	String TAG = "LoginActivity";
	AccountService networkClient = new AccountServiceImpl();
	Handler uiHandler = new LoginHandler(this);
	String accountId;
	String password;
	String firstLoginFlag;

	/**
	 * requestWindowFeature comes before setContentView because Android rejects window features
	 * requested after content is set.
	 */
	private void showSplash() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loader);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ImageView logo = (ImageView) findViewById(R.id.shark_logo);

		// Stored credentials from the last successful login; handleLoginResult writes them under
		// the same keys.
		accountId = prefs.readString(this, "strId");
		password = prefs.readString(this, "pwd");

		startTime = System.currentTimeMillis();
		// Mode 0 starts a login thread whatever the stored values are; mode 1 starts one only when
		// both stored values are present.
		if (AppConfig.selectedMode==0) {
			autoLoginPending = true;
			cancelled = true;
			loginThread = new LoginThread(this);
			loginThread.start();
		}else if(AppConfig.selectedMode==1)
		{
			// For example, strId "abc" with pwd "" starts no thread, so only the splash animation
			// runs.
			if(accountId!=null && !"".equals(accountId) && password!=null && !"".equals(password))
			{
				loggingIn = true;
				cancelled = true;

				loginThread = new LoginThread(this);
				loginThread.start();
			}

		}

		AlphaAnimation aa = new AlphaAnimation(0.1f,1.0f);
		aa.setDuration( 4000 );
		logo.startAnimation(aa);
		aa.setAnimationListener(new LoginAnimationListener(this));
	}

	// 处理登录结果：1 成功，0 或 -1 失败
	void handleLoginResult(String result) {
		// trim() allows surrounding whitespace such as "1\n". A non-numeric string throws
		// NumberFormatException, and values other than -1, 0 and 1 fall to default and do nothing.
		switch (Integer.parseInt(result.trim())) {
		case -1:
		case 0:
			// Flag "0" is the login-form path, the only place progressDialog is created; flag "1"
			// came from the splash, so the user is sent to ReLoginActivity instead.
			if (firstLoginFlag.equals("0")) {
				progressDialog.dismiss();
			} else if (firstLoginFlag.equals("1")) {
				ViewHelper.startActivity(this, ReLoginActivity.class);
				finish();
			}
			Toast.makeText(this, R.string.login_failed, Toast.LENGTH_LONG).show();
			break;
		case 1:
			// "isLogin" "1" makes the next onCreate use mode 1, and "isFirstLogin" "1" sends that
			// launch straight to the splash with the credentials saved here.
			prefs.writeString(this, "isLogin", "1");
			prefs.writeString(this, "strId", accountId);
			prefs.writeString(this, "pwd", password);
			prefs.writeString(this, "isFirstLogin", "1");
			new PostLoginTask(this).perform();
			ViewHelper.startActivity(this, MainActivity.class);
			if (firstLoginFlag.equals("0")) {
				progressDialog.dismiss();
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 200 restarts this activity from scratch and closes the current instance.
		if(requestCode == 200)
        {
			ViewHelper.startActivity(this, LoginActivity.class);
			finish();
        }
	}

	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.btn_cancel:
			finish();
			break;

		case R.id.btn_register_getcode:
			ViewHelper.startActivity(this, GetAuthCodeActivity.class);
			finish();
			break;
		case R.id.btn_login_tourist:
			ViewHelper.startActivity(this, PhoneRegisterActivity.class);
			finish();
			break;
		case R.id.btn_login:
			accountId = accountInput.getText().toString();
			password = passwordInput.getText().toString();
			// Both fields must pass InputValidator.isValid; either failing shows one toast and
			// starts nothing.
			boolean userValid = InputValidator.isValid(accountId);
			boolean pwdValid = InputValidator.isValid(password);
			boolean canLogin = userValid && pwdValid;
			if (!canLogin) {
				Toast.makeText(getApplicationContext(),
						R.string.login_input_invalid, Toast.LENGTH_LONG).show();
			}
			if (canLogin) {

				// Hides the soft keyboard using the account field's window token before the
				// progress dialog appears.
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(
							accountInput.getWindowToken(), 0);
				}
				startTime = System.currentTimeMillis();
				progressDialog = DialogUtils.createProgressDialog(this,
						R.string.waiting_message);
				progressDialog.show();
				loggingIn = true;
				cancelled = true;
				loginThread = new LoginThread(this);
				loginThread.start();
			}
			break;
		default:
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		// Prepares the store before the reads below.
		prefs.createIfMissing(this);
		String login=prefs.readString(getApplicationContext(), "isLogin");
		// A missing or empty value leaves selectedMode as it was; a non-numeric value throws
		// NumberFormatException.
		if(login!=null && !"".equals(login))
		{
			AppConfig.selectedMode = Integer.parseInt(login);
		}
		
		// When offline, only the dialog is shown: no layout is set and no login starts.
		if (!NetworkChecker.isNetworkAvailable(this)) {
			DialogBuilder builder = new DialogBuilder(this);
			builder.setDefaultTitle().setDefaultMessage();
			builder.setNegativeButton(new CancelClickListener(this));
			builder.setPositiveButton(new WirelessSettingsClickListener(this));
			builder.create().show();
			return;
		}
		String isCreate=prefs.readString(this, "isCreateShortCut");
		// Runs when the flag is absent or "0" and then sets it to "1", so the broadcast is sent at
		// most once per stored state.
		if (isCreate == null || "0".equals(isCreate)) {
			Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
			shortcutIntent.setClassName(LoginActivity.this, LoginActivity.this.getClass().getName());
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			Intent addShortcutIntent = new Intent();
			addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					getString(R.string.app_name));
			Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
					getApplicationContext(), R.drawable.ic_launcher); 
			addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,iconRes);
			addShortcutIntent
					.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			LoginActivity.this.sendBroadcast(addShortcutIntent);
			prefs.writeString(this, "shortCut","1");
			prefs.writeString(this, "isCreateShortCut", "1");
		}
		
		// In mode 1 this value must be non-null, since equals is called on it; a value other than
		// "0" or "1" sets no layout.
		firstLoginFlag=prefs.readString(this, "isFirstLogin");
		if(AppConfig.selectedMode==1)
		{
			com.a.a.a.c(this);
			packageName = getPackageName();
			if(firstLoginFlag.equals("0"))
			{
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.login);
				accountInput = (EditText) findViewById(R.id.edit_account);
				passwordInput = (EditText) findViewById(R.id.edit_password);
				
				TextView txt=(TextView) findViewById(R.id.txt_login_version);
				txt.setText(R.string.app_version);
				
				Button btn_getcode=(Button) findViewById(R.id.btn_register_getcode);
				Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
				btn_cancel.setOnClickListener(this);
				btn_getcode.setOnClickListener(this);
				btn_getcode.setVisibility(View.VISIBLE);
				inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				Button loginButton = (Button) findViewById(R.id.btn_login);
				Button touristloginButton=(Button)findViewById(R.id.btn_login_tourist);
				loginButton.setOnClickListener(this);
				touristloginButton.setOnClickListener(this);
			}
			else if(firstLoginFlag.equals("1"))//直接登陆
			{
				showSplash();
			}
		}
		else if(AppConfig.selectedMode==0)
		{
			showSplash();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// interrupt only affects a thread that is blocked or checks its interrupt status; clearing
		// cancelled first tells the thread the activity is gone.
		cancelled = false;
		if (loginThread != null) {
			loginThread.interrupt();
		}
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
