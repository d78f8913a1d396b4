package com.garrilix.activity;

import android.os.Message;

import com.garrilix.b.api.AccountService;
import com.garrilix.b.impl.AccountServiceImpl;
import com.garrilix.util.DateUtils;

final class SellerRegistSuccessThread extends Thread {
    final SellerRegistSuccessActivity activity;

	SellerRegistSuccessThread(SellerRegistSuccessActivity activity) {
      super();
      this.activity=activity;
    }

    @Override
    public final void run() {        
            super.run();
            // Polls every 300 ms while isRegistering. Because resetRegisterFlag follows each post,
            // there is normally one attempt.
            while (this.activity.isRegistering) {
            	  	   try {
			    		   Thread.sleep(300);
			    	   } catch (Exception e) {
			}
            	  	   	Long curTime = System.currentTimeMillis();
	                   // 0 to 30 tries the login, above 30 reports a timeout. A negative value
	                   // posts what 0, which the handler ignores.
	                   short timeLapse = DateUtils.secondsBetween(this.activity.startTime, curTime);
	                	Message msg=new Message(); 
              if (timeLapse >=0&&timeLapse<=30){
                  msg.what = 200;
                	   AccountService accountService=new AccountServiceImpl();	   
                String result = null;
                try {
					// This is the same fixed code passed by SellerRegisterThread.
					boolean success=accountService.checkStatus("1222", this.activity);
					if(success){
                 	   result=AccountServiceImpl.login(this.activity.userId, this.activity.password, this.activity);
                 	  
					}else{
						result = "";
						msg.what = 202;
					} 
					
					} catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 203;
                }
                // obj is null after an exception and empty when the status check fails.
                msg.obj = result;
           }
              if (timeLapse >30) msg.what = 201;
       		this.activity.handler.sendMessage(msg);
       		   SellerRegistSuccessActivity.resetRegisterFlag(this.activity);
       		   }
	}
}
