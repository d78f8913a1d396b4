package com.garrilix.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handles the login tried after registration: 200 login reply in obj, 201 timeout, 202 status
 * check failed, 203 exception.
 */
final class SellerRegistSuccessHandler extends Handler {
	final SellerRegistSuccessActivity activity;
	
	SellerRegistSuccessHandler(SellerRegistSuccessActivity activity){
		super();
		this.activity=activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		int result=msg.what;
		if (result == 200) {
			String empInfoString = (String)msg.obj;
			SellerRegistSuccessActivity.resetRegisterFlag(this.activity);
			// A null or empty reply keeps the user on this screen so they can try again.
			if(empInfoString!=null && !"".equals(empInfoString)){
				SellerRegistSuccessActivity.handleLoginResult(this.activity, empInfoString);
			}else{
				this.activity.progressDialog.dismiss();
				Toast.makeText(this.activity.getApplicationContext(), "与服务器连接异常，请再次点击确定", Toast.LENGTH_LONG).show();
			}
		}
		if (result == 201) {
			this.activity.progressDialog.dismiss();
			SellerRegistSuccessActivity.resetRegisterFlag(this.activity);
			Toast.makeText(this.activity.getApplicationContext(), "连接超时,，请再次点击确定！", Toast.LENGTH_LONG).show();
		}
		// 202 and 203 skip resetRegisterFlag here; the thread already calls it after every post.
		if (result == 202) {
			this.activity.progressDialog.dismiss();
			Toast.makeText(this.activity.getApplicationContext(), "未获取到服务器地址，请再次点击确定", Toast.LENGTH_LONG).show();
		}
		if (result == 203) {
			this.activity.progressDialog.dismiss();
			Toast.makeText(this.activity.getApplicationContext(), "数据加载失败，请再次点击确定", Toast.LENGTH_LONG).show();
		}
	}
}
