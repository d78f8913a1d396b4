package com.garrilix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * On the "com.garrilix.first_changeIMF" broadcast, hides the chat screen's send and face buttons
 * and shows the voice button.
 */
final class ReqChatFirstChangeReceiver extends BroadcastReceiver {
	
	final ReqChatCorrelationActivity activity;
	
    ReqChatFirstChangeReceiver(ReqChatCorrelationActivity reqChatCorrelationActivity) {
		this.activity = reqChatCorrelationActivity;
	}

	@Override
    public final void onReceive(Context context, Intent intent) {
     // The action is compared case-insensitively.
     if(intent.getAction().equalsIgnoreCase("com.garrilix.first_changeIMF")){
 	    activity.sendButton.setVisibility(View.GONE);
 		activity.faceButton.setVisibility(View.GONE);
 		activity.voiceButton.setVisibility(View.VISIBLE);
    }
  }

}
