package com.garrilix.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;

import com.garrilix.b.impl.RelationQueryImpl;
import com.garrilix.data.OrderedParams;
import com.garrilix.data.contract.RequestCodec;
import com.garrilix.data.db.HttpDataClient;
import com.garrilix.model.RequestBuilder;
import com.garrilix.model.ResponseParser;
import com.garrilix.util.BitmapUtil;

import java.io.InputStream;

/**
 * Two-phase worker. While isLoading, it fetches seller info with command gc and posts 1, 2 or 3.
 * Then, for employees with a logo source, it downloads the logo, blurs it and posts it as 4.
 */
final class SellerInfoLoaderThread extends Thread {
    final SellerInfoActivity activity;

    SellerInfoLoaderThread(SellerInfoActivity activity) {
      super();
      this.activity=activity;
    }

    @Override
    public final void run() {
        super.run();
        // The loop exits once isRunning is false. Both phases clear it after posting, and the
        // handler also clears it on every message.
        while (this.activity.isRunning) {
            if (this.activity.isLoading) {               			
           {
           Message msg=new Message();
           try {
               String cmd="gc";
               String tauin = this.activity.selectedTime;
               RequestCodec dataServiceInterImpl = new HttpDataClient();
               OrderedParams params = new OrderedParams();
               params.putValue("cmd", cmd);
               // Session uin, session id and token sign the query. tauin comes from the activity's
               // selectedTime.
               params.putValue("uin", TQFairySoftApp.commonInstance.getUin());
               params.putValue("si", TQFairySoftApp.commonInstance.getOrder());
               params.putValue("t", TQFairySoftApp.commonInstance.getToken());
               params.putValue("tauin", tauin);
               String listParam = dataServiceInterImpl.buildSignedQuery("l.jsp", params, "GET");				
	                   String result=null;
				        // A null or empty reply and an empty parsed result both map to 1; an
				        // exception maps to 3.
				        if (listParam != null&&!listParam.equalsIgnoreCase("")){		                       					       		                         						                     
				        	ResponseParser responseParser=new ResponseParser();
				            result=responseParser.parseMerchantInfo(listParam);
				            	if(result!=null && !"".equals(result)){
		                			msg.obj = result;
		                			msg.what = 2;
				            	}else{
		                			msg.what = 1;
			                	}
				       }else{
		                		
		                		msg.what = 1;
			            }
				        }catch (Exception e) {
           	                e.printStackTrace();
           	                msg.what = 3;
		        }
           this.activity.handler.sendMessage(msg);
           this.activity.isRunning = false;
        	// Clearing isRunning here does not skip the logo phase below, which runs in this same
        	// pass.
        	SellerInfoActivity.resetLoading(this.activity);
            }
           }
            if(this.activity.isEmployee){
            if(this.activity.lastText!=null&&!"".equals(this.activity.lastText))	{
            try {	
            	String url = this.activity.lastText;
                InputStream sellerStream = BitmapUtil.openStream(url);//字节输入流				
              	Drawable imgKey=null;
            	// A null stream still posts 4 with a null Drawable, and the handler shows the
            	// default image.
            	if(sellerStream!=null){
            		Bitmap bitmap=BitmapUtil.decodeStream(sellerStream);//将字节输入流解析为Bitmap
            		Drawable ld = BitmapUtil.toDrawable(bitmap);
            		// The cast needs toDrawable to return a BitmapDrawable; otherwise the
            		// exception path posts 3.
            		imgKey= BitmapUtil.blur((BitmapDrawable)ld,5);}	            	
				Message msg=new Message();
				msg.obj = imgKey;							
				msg.what = 4;
				this.activity.handler.sendMessage(msg);
            	SellerInfoActivity.resetEmployee(this.activity);
			    this.activity.isRunning = false;
			   } catch (Exception e) {
                e.printStackTrace();
               // isRunning stays set here, so the loop keeps retrying until the handler clears it
               // on receiving this message.
               Message msg=new Message();
                msg.what = 3;
				this.activity.handler.sendMessage(msg);
            }
            }
             }
        }
    }
}
