package com.garrilix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.garrilix.model.ItemRecord;

/**
 * 主界面的消息接收器。
 */
final class MessageReceiver extends BroadcastReceiver {
	final FirstActivity activity;
	
	MessageReceiver(FirstActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 每次收到已注册的广播消息时，该方法会被执行。
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Actions are compared ignoring case.
		if (intent.getAction().equalsIgnoreCase("com.garrilix.kefu_chat")) {
			String kefuMessage = intent.getStringExtra("kefu_chat");
			// Queued on the activity's handler as a type-1 record rather than added directly.
			ItemRecord record = activity.buildRecord(kefuMessage, (short) 1);
			Message msg = new Message();
			msg.obj = record;
			activity.handler.sendMessage(msg);
		} else if (intent.getAction().equalsIgnoreCase("com.garrilix.help_chat")) {
			String helpMessage = intent.getStringExtra("help_content");
			if (helpMessage != null && (!"".equals(helpMessage))) {
				// This greeting is only shown as a tip, never sent as a query. Null or empty
				// content is ignored.
				if (helpMessage.equalsIgnoreCase("欢迎回来")) {
					activity.showTip("欢迎回来");
				} else {
					activity.handleQuery(helpMessage);
				}
			}

			// These actions call the activity's lifecycle methods directly, outside the system
			// lifecycle.
			activity.onResume();
		} else if (intent.getAction().equalsIgnoreCase("com.garrilix.page_jump")) {
			activity.onPause();
		} else if (intent.getAction().equalsIgnoreCase("com.garrilix.page_back")) {
			activity.onResume();
		} //输入方式发生变化时切换左右按钮
		  else if (intent.getAction().equalsIgnoreCase("com.garrilix.first_changeIMF")) {
			 //输入框为空时隐藏左边按钮、显示右边按钮，否则等发送后再切换
			 if (activity.searchInput.getText().toString().equals("")) {
				 activity.leftButton.setVisibility(View.GONE);
				 activity.rightButton.setVisibility(View.VISIBLE);
			 } else {
				 activity.voiceEnabled = true;
			 }
		}
	}
}
