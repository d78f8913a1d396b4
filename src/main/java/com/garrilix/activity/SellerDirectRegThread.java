package com.garrilix.activity;

import android.os.Message;

import com.garrilix.b.api.RegisterApi;
import com.garrilix.b.impl.UserServiceImpl;
import com.garrilix.data.contract.KeyValueStore;
import com.garrilix.data.db.SystemConfigStore;

/**
 * Background worker that submits a direct seller registration and posts the server reply to the
 * activity's handler.
 */
final class SellerDirectRegThread extends Thread {
    final SellerDirectRegActivity activity;

    SellerDirectRegThread(SellerDirectRegActivity activity) {
      super();
      this.activity=activity;
    }

    @Override
    public final void run() {
        super.run();
        // The loop ends only when resetSubmitting clears submitting; both the success and the
        // exception paths call it, so normally one pass runs.
        while (this.activity.submitting) {
        	   try {
                   Message msg=new Message();
                   RegisterApi registerapi = new UserServiceImpl();
       			   KeyValueStore store= new SystemConfigStore();
       			   String lng=store.readString(this.activity, "locationLongitude");
       			   String lat=store.readString(this.activity, "locationLatitude");
       			   // Position is "longitude;latitude", e.g. "120.1;30.2". A null value is
       			   // concatenated as the text null.
       			   String position=lng+";"+lat;
                   String result = registerapi.register(activity.phoneNum, activity.password, "2", activity.phoneNum, activity.nickName, "1", "", position,
                   		activity.companyName, activity.keyword, activity.categoryEdit.getText().toString() , "86", activity.selectedCode, activity.district, activity.introduction, activity.addressEdit.getText().toString(), activity);
                   // msg.what stays 0, so the receiver has to read the result from obj.
                   msg.obj=result;
                   this.activity.handler.sendMessage(msg); 
                   SellerDirectRegActivity.resetSubmitting(activity);
        	   }catch (Exception e) { 
        		   SellerDirectRegActivity.resetSubmitting(activity);
                   e.printStackTrace();
               }
        }
    }
}
