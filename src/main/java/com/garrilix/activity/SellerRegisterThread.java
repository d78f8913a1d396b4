package com.garrilix.activity;

import android.os.Message;

final class SellerRegisterThread extends Thread {
    final SellerRegisterActivity activity;

    SellerRegisterThread(SellerRegisterActivity activity) {
      super();
      this.activity=activity;
    }

    @Override
    public final void run() {
        super.run();
        // Clearing submitting after the post ends the loop, so each start normally submits once.
        while (this.activity.submitting) {
            Message msg=new Message();
            try{
                   Thread.sleep(300);
                   // Info is submitted only after the status check passes. A failed check or an
                   // exception here gives 2; a failed or throwing submit gives 1.
                   boolean success=this.activity.dataStore.checkStatus("1222", this.activity);
        			if (success) {
                            try{
                            	success=this.activity.dataStore.submitInfo(this.activity.shopName, this.activity.keyword, this.activity.regionCode, "0", "", "", this.activity.intro, this.activity.address, this.activity.phone);
                            	this.activity.submitting = false;
                            	if(success){
                            		msg.what=0;
                            	}else{
                            		msg.what=1;
                            	}
		                        }catch (Exception e) {   		
		                            e.printStackTrace();
		                            msg.what=1;
		                        }
        			}else{
        					msg.what=2;
        			}
            }catch (Exception e) { 
              e.printStackTrace();
              msg.what=2;
            }
               this.activity.uiHandler.sendMessage(msg); 
               this.activity.submitting = false;
        }
    }
}
