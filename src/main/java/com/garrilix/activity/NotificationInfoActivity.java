/*
 * Shows one memo's details under a custom title bar. The details come from the '|'-separated
 * "notificationInfo" extra, and the title bar's forward button is hidden.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * 备忘信息
 */
public class NotificationInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.reminder_info);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.btn_title_in_subactivity);

		TextView titleTextView = (TextView) findViewById(R.id.tv_title);
		String title = "备忘信息";
		titleTextView.setText(title);

		Button backButton = (Button) findViewById(R.id.lltBack);
		backButton.setOnClickListener(new InfoBackClickListener(this));

		Button nextBackButton = (Button) findViewById(R.id.llt_nextbtn);
		nextBackButton.setVisibility(View.GONE);

		Bundle bundle = getIntent().getExtras();
		String str = bundle.getString("notificationInfo");

		TextView realinfo = (TextView) findViewById(R.id.reminder_info);
		// The string is split once per field, and the code uses index 0 for content, 1 for title,
		// 2 and 3 joined as the reminder time, and 7 for status. At least eight fields are needed
		// or index 7 throws. split drops trailing empty fields, so an empty status also throws.
		realinfo.setText("备忘内容：" + str.split("\\|")[0]);

		TextView titleView = (TextView) findViewById(R.id.reminder_title);
		titleView.setText("标     题：" + str.split("\\|")[1]);

		TextView status = (TextView) findViewById(R.id.reminder_status);
		status.setText("状   态：" + str.split("\\|")[7]);

		TextView timeView = (TextView) findViewById(R.id.reminder_time1);
		timeView.setText("提醒时间：" + str.split("\\|")[2] + "   " + str.split("\\|")[3]);

	}

}
