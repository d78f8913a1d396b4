package com.garrilix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ManagerBroadcastReceiver extends BroadcastReceiver {
	final ManagerActivity activity;

	ManagerBroadcastReceiver(ManagerActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.tq.activity_manager")) {
			String newVersion = intent.getStringExtra("newVersion");
			if (newVersion != null && !"".equals(newVersion)) {
				activity.newMessageDot.setVisibility(View.VISIBLE);
				activity.versionInfo = newVersion;
			}
		}
	}
}
