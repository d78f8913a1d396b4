package com.garrilix.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Applies seller-info and logo results from SellerInfoLoaderThread. Codes: 1 empty reply, 2 info
 * text in obj, 3 exception, 4 logo Drawable in obj (may be null).
 */
final class SellerInfoHandler extends Handler{
final SellerInfoActivity activity;

SellerInfoHandler(SellerInfoActivity activity){
	super();
	this.activity=activity;
}

@Override
@SuppressWarnings("deprecation")
public final void handleMessage(Message msg){//处理返回消息
	super.handleMessage(msg);
	int result=msg.what;
	// Every message, including the logo result, stops the loader loop first.
	this.activity.isRunning = false;
	SellerInfoActivity.resetLoading(this.activity);
	activity.loadThread.interrupt();
	if(this.activity.progressDialog!=null){
	this.activity.progressDialog.dismiss();}
	if(result==1||result==3){
		Toast.makeText(activity.getApplicationContext(), "未获取到商家信息！", Toast.LENGTH_LONG).show();
	}
	if(result==2){
		this.activity.infoString = (String)msg.obj;
		// The reply is '|'-separated and needs at least nine fields, because index 8 is read; a
		// shorter reply throws here.
		String[] result_array=this.activity.infoString.split("\\|");		
		this.activity.shopNameView.setText(result_array[3]);
		this.activity.ownerView.setText(result_array[1]);
		this.activity.addressView.setText(result_array[2]);
		this.activity.phoneView.setText(result_array[6]);
		this.activity.introView.setText(result_array[5]);
		String web =result_array[8];
		if(web!=null&&!"".equals(web)){
			this.activity.websiteView.setText(web);
		}
	     // Field 4 is the logo source. Only an http value starts a new loader pass, and only for
	     // employees.
	     this.activity.lastText=result_array[4];
	     if(this.activity.lastText!=null&&!"".equals(this.activity.lastText)&&this.activity.isEmployee){
	    	 if(this.activity.lastText.contains("http")){
	    		 // isRunning must be set before start, or the new thread's loop exits at once.
	    		 this.activity.isRunning = true;
	    		//加载头像地址中的头像到图片框
	 			this.activity.loadThread= new SellerInfoLoaderThread(activity);
	 			this.activity.loadThread.start();
	 			}else{
	 				this.activity.logoView.setBackgroundResource(2130837557);
	 			}
	     }
	     else if((this.activity.lastText==null||"".equals(this.activity.lastText))&&this.activity.isEmployee){
	    	 this.activity.logoView.setBackgroundResource(2130837557);
	     }
	}
	if(result==4){
		SellerInfoActivity.resetEmployee(this.activity);
		Drawable	imgKey=(Drawable)msg.obj;
		if(imgKey!=null){
			this.activity.logoView.setBackgroundDrawable(imgKey);}
		else{
			this.activity.logoView.setBackgroundResource(2130837557);
		}
	}

}
}
