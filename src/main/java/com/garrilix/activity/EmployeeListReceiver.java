package com.garrilix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garrilix.model.StaffInfo;

/**
 * Handles "com.tq.activity_emploeelist": a StaffInfo under "chat" opens the chat with that
 * employee, one under "head" opens the employee's page. Both screens get from="EmploeeListActivity"
 * and the StaffInfo under that key, and are started for a result so -100 closes the chain.
 */
final class EmployeeListReceiver extends BroadcastReceiver {
	final EmploeeListActivity activity;

	EmployeeListReceiver(EmploeeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.tq.activity_emploeelist")) {
			StaffInfo chat = (StaffInfo) intent.getExtras().getSerializable("chat");
			if (chat != null) {
				open(ChatActivity.class, chat);
			}
			StaffInfo head = (StaffInfo) intent.getExtras().getSerializable("head");
			if (head != null) {
				open(EmployInfoActivity.class, head);
			}
		}
	}

	private void open(Class target, StaffInfo staff) {
		Intent intent = new Intent(activity, target);
		Bundle bundle = new Bundle();
		bundle.putString("from", "EmploeeListActivity");
		bundle.putSerializable("EmploeeListActivity", staff);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1);
	}
}
