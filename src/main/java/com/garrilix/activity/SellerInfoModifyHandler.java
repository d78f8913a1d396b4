package com.garrilix.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Codes: 0 info-save exception, 1 info-save result (Boolean obj), 2 logo upload result (Boolean
 * obj), 3 logo upload exception.
 */
final class SellerInfoModifyHandler extends Handler{
	final SellerInfoModifyActivity activity;

SellerInfoModifyHandler(SellerInfoModifyActivity activity){
	super();
	this.activity=activity;
}

@Override
public final void handleMessage(Message msg){//处理返回消息
	super.handleMessage(msg);
	int result=msg.what;
	activity.saveThread.interrupt();
if (result==0) {
	SellerInfoModifyActivity.resetLoading(activity);
			Toast.makeText(activity, R.string.submit_fail, Toast.LENGTH_LONG).show();
}
if(result==2){//图片上传结果
	activity.dismissProgress();
	// Unboxing; for codes 1 and 2, obj must be a non-null Boolean.
	boolean success = (Boolean) msg.obj;
	if(success){
	    Toast.makeText(activity, R.string.save_logo_success, Toast.LENGTH_LONG).show();	
	    activity.finish();
	}else{
		 Toast.makeText(activity, R.string.save_logo_fail, Toast.LENGTH_LONG).show();	
	}
}
if(result==3){//图片上传发生异常
	activity.dismissProgress();
    Toast.makeText(activity, R.string.save_logo_fail, Toast.LENGTH_LONG).show();	
}
if(result==1){//信息保存结果
	SellerInfoModifyActivity.resetLoading(activity);
	boolean success = (Boolean) msg.obj;
	if(success){
		 // Session copies are updated only after a confirmed save.
		 TQFairySoftApp.commonInstance.setCellPhone(activity.phoneValue);
		 TQFairySoftApp.commonInstance.setCityName(activity.nameValue);
		 TQFairySoftApp.commonInstance.setCityMessage(activity.introValue);
		 TQFairySoftApp.commonInstance.setCityAddress(activity.addressValue);
		 TQFairySoftApp.commonInstance.setCareerSchool(activity.ownerValue);
		 TQFairySoftApp.commonInstance.setIndustryName(activity.categoryValue);
		 TQFairySoftApp.commonInstance.setCityCode(activity.categoryId);
	    Toast.makeText(activity, R.string.save_seller_info_success, Toast.LENGTH_LONG).show();	
	    // While a logo change is pending, the screen stays open for the upload result (code 2).
	    if(!activity.logoChanged){
	    activity.finish();
	    }
	}else{
		 Toast.makeText(activity, R.string.submit_fail, Toast.LENGTH_LONG).show();	
	}
}
// The dialog stays up while loading or while a logo change is pending; the logo path closes it
// through dismissProgress.
if(!activity.isLoading && !activity.logoChanged){
	activity.progressDialog.dismiss();
}
}
}
