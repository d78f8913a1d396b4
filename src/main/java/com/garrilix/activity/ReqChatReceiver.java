package com.garrilix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garrilix.model.StoreSearchItem;
import com.garrilix.util.ViewHelper;

/**
 * Handles the "com.tq.activity_reqchatcorrelation" broadcast. Its extras are independent, so one
 * broadcast can trigger several actions. A non-empty "refrash" clears and reloads the contacts. A
 * "head" item opens the seller info screen. "f" adds a contact id and "fdel" removes one. An
 * "infoPacket" item opens the chat screen for result.
 */
final class ReqChatReceiver extends BroadcastReceiver {
	final ReqChatCorrelationActivity activity;
	
   ReqChatReceiver(ReqChatCorrelationActivity reqChatCorrelationActivity) {
	activity = reqChatCorrelationActivity;
}

@Override
   public final void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals("com.tq.activity_reqchatcorrelation")) {
    	String sysMsg = intent.getStringExtra("refrash");
    	if (sysMsg == null || "".equals(sysMsg)) {	
		}else {
			// The adapter is emptied before the reload so old rows are not kept.
			activity.contactAdapter.clear();
			activity.refreshContacts();
		}
    	StoreSearchItem head=(StoreSearchItem) intent.getExtras().getSerializable("head");
    	if(head!=null){
        	ViewHelper.startActivityWithData(activity, SellerInfoActivity.class,"ReqChatCorrelationActivity", head,null);
    	}
    	String fid = intent.getStringExtra("f");
    	if(fid!=null&&!"".equals(fid)){
    		// The contains check keeps contactIds free of duplicates.
    		if(activity.contactIds.contains(fid)==false){
    			activity.contactIds.add(fid);
    		}
    	}
    	String fdel = intent.getStringExtra("fdel");
    	if(fdel!=null&&!"".equals(fdel)){
    		// Removal happens only when the id is present.
    		if(activity.contactIds.contains(fdel)){
   			activity.contactIds.remove(fdel);
    		}
    	}
    	StoreSearchItem si = (StoreSearchItem) intent.getExtras().getSerializable("infoPacket");
       if(si!=null){
   		Intent chatIntent = new Intent();
   		chatIntent.setClass(activity, ChatActivity.class);
           Bundle bundle = new Bundle();
           bundle.putString("from", "reqChat");
           // The chat screen receives this screen's chatId as "rid" and the seller as
           // "SellerInfoPacket".
           bundle.putString("rid", activity.chatId);
           bundle.putSerializable("SellerInfoPacket", si);
           chatIntent.putExtras(bundle);
           // Request code 1 lets this activity recognise the chat screen's result.
           activity.startActivityForResult(chatIntent, 1);
       }
   }
 }
}
