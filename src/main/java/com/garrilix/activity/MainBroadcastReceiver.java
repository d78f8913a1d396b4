package com.garrilix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrilix.common.AppConfig;

final class MainBroadcastReceiver extends BroadcastReceiver {
	final MainActivity activity;

	MainBroadcastReceiver(MainActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.tq.activity_main")) {
			String s = intent.getStringExtra("notRead");
			if (s != null && !"".equals(s)) {
				activity.findViewById(R.id.main_notice_dot)
						.setBackgroundResource(R.drawable.new_message_dot);
				AppConfig.isExiting = true;
			}
			String newVersion = intent.getStringExtra("newVersion");
			if (newVersion != null && !"".equals(newVersion)) {
				activity.findViewById(R.id.main_setting_dot)
						.setBackgroundResource(R.drawable.setting_dot);
			}
			String registSuccess = intent.getStringExtra("registSuccess");
			if (registSuccess != null && !"".equals(registSuccess)) {
				activity.pager.setCurrentItem(0);
			}
            String returnFirst = intent.getStringExtra("returnFirst");
            if (returnFirst != null && !"".equals(returnFirst)) {
            	activity.pager.setCurrentItem(0);
            }
            String returnThird = intent.getStringExtra("returnThird");
            if (returnThird != null && !"".equals(returnThird)) {
            	activity.pager.setCurrentItem(2);
            }
            String returnSecond = intent.getStringExtra("returnSecond");
            if (returnSecond != null && !"".equals(returnSecond)) {
                activity.pager.setCurrentItem(1);
            }
		}
	}
}
