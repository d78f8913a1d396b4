/*
 * Settings page, started by MainActivity as the last of its four pager pages. Each row opens a
 * screen or a library feature. Account and shopping open only in login mode 1, and mode 0 goes to
 * ReLoginActivity with a need_login toast. Exit goes through AppUtils.exitApp. The back key does
 * not close the page but broadcasts to MainActivity with returnFirst.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.feedback.NotificationType;
import com.feedback.UMFeedbackService;
import com.garrilix.R;
import com.garrilix.common.AppConfig;
import com.garrilix.common.AppUtils;
import com.garrilix.util.BroadcastHelper;
import com.garrilix.util.ToastUtil;
import com.garrilix.util.ViewHelper;
import com.umeng.api.sns.UMSnsService;

public class ManagerActivity extends Activity implements OnClickListener {
	/**
	 * Starts empty, which the update row treats as no update available; a non-empty value is
	 * passed whole to UpdateActivity as "versionInfo".
	 */
	String versionInfo = "";
	ImageView newMessageDot;
	private BroadcastReceiver managerReceiver = new ManagerBroadcastReceiver(this);

	public void onAttachedToWindow() {
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		super.onAttachedToWindow();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account:
			// Modes other than 0 and 1 open nothing for this row.
			if (AppConfig.selectedMode == 0) {
				ViewHelper.startActivity(this, ReLoginActivity.class);
				ToastUtil.showToast(this, R.string.need_login);
			}
			if (AppConfig.selectedMode == 1) {
				ViewHelper.startActivity(this, LoginerInfoActivity.class);
			}
			break;
		case R.id.help:
			UMSnsService.share(this, "#精灵您的个人助理#");
			break;
		case R.id.shopping:
			if (AppConfig.selectedMode == 0) {
				ViewHelper.startActivity(this, ReLoginActivity.class);
				ToastUtil.showToast(this, R.string.need_login);
			}
			if (AppConfig.selectedMode == 1) {
				ViewHelper.startActivity(this, RandomShoppingActivity.class);
			}
			break;
		case R.id.setting:
			ViewHelper.startActivity(this, SystemSettingActivity.class);
			break;
		case R.id.update:
			if (this.versionInfo != null && !"".equals(this.versionInfo)) {
				// Only the text before the first '|' is checked. Example: "2.1|notes" gives "2.1"
				// and opens UpdateActivity, while "|notes" gives "" and shows system_no_update.
				String version = this.versionInfo.split("\\|")[0];
				if ((version != null) && (!"".equals(version))) {
					Intent intent = new Intent(this, UpdateActivity.class);
					intent.putExtra("versionInfo", this.versionInfo);
					startActivity(intent);
				} else {
					Toast.makeText(this, R.string.system_no_update, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, R.string.system_no_update, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.feed:
			UMFeedbackService.openUmengFeedbackSDK(this);
			break;
		case R.id.notification:
			Intent intent = new Intent(this, NotificationActivity.class);
			startActivity(intent);
			break;
		case R.id.about:
			Intent about = new Intent(this, AboutUsActivity.class);
			startActivity(about);
			break;
		case R.id.exit:
			AppUtils.exitApp(this);
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replies to feedback are set to appear as an alert dialog; this runs before the layout is
		// set.
		UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);
		setContentView(R.layout.activity_manager);

		LinearLayout account = (LinearLayout) findViewById(R.id.account);
		LinearLayout feedback = (LinearLayout) findViewById(R.id.feed);
		LinearLayout help = (LinearLayout) findViewById(R.id.help);
		LinearLayout notification = (LinearLayout) findViewById(R.id.notification);
		LinearLayout update = (LinearLayout) findViewById(R.id.update);
		LinearLayout shopping = (LinearLayout) findViewById(R.id.shopping);
		LinearLayout about = (LinearLayout) findViewById(R.id.about);
		LinearLayout setting = (LinearLayout) findViewById(R.id.setting);

		this.newMessageDot = ((ImageView) findViewById(R.id.update_dot));

		Button exit = (Button) findViewById(R.id.exit);
		TextView appName = (TextView) findViewById(R.id.manager_title);
		appName.setText(R.string.app_name);
		help.setOnClickListener(this);
		feedback.setOnClickListener(this);
		exit.setOnClickListener(this);
		setting.setOnClickListener(this);
		account.setOnClickListener(this);
		notification.setOnClickListener(this);
		update.setOnClickListener(this);
		shopping.setOnClickListener(this);
		about.setOnClickListener(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is not consumed and super is not called; the broadcast goes on the
		// com.tq.activity_main action that MainActivity's receiver listens for.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			BroadcastHelper.sendStringBroadcast(this, "com.tq.activity_main",
					"returnFirst", "returnFirst");
		return false;
	}

	protected void onStart() {
		super.onStart();
		// Registered in each onStart for com.tq.activity_manager; ManagerBroadcastReceiver was
		// built with this activity.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.tq.activity_manager");
		registerReceiver(this.managerReceiver, intentFilter);
	}
}
