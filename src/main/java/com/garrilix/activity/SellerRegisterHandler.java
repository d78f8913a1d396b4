package com.garrilix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

/**
 * Codes: 0 registered, 1 submit failed, 2 status check or network failure.
 */
final class SellerRegisterHandler extends Handler {
	final SellerRegisterActivity activity;

	SellerRegisterHandler(SellerRegisterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {// 处理返回消息
		super.handleMessage(msg);
		int result = msg.what;
		// The worker loop is stopped and the dialog closed before any code is handled.
		this.activity.submitting = false;
		activity.registerTask.interrupt();
		this.activity.progressDialog.dismiss();
		if (result == 0) {// 注册成功
			MobclickAgent.onEvent(activity, "register", "open_sell_suc");
			Intent intent = new Intent(this.activity,
					SellerRegistSuccessActivity.class);
			// The entered profile fields go to the success screen; "from" names this screen as the
			// caller.
			Bundle bundle = new Bundle();
			bundle.putString("from", "SellerRegisterActivity");
			bundle.putString("name", this.activity.contactName);
			bundle.putString("phone", this.activity.phone);
			bundle.putString("category", this.activity.category);
			bundle.putString("keyword", this.activity.keyword);
			bundle.putString("address", this.activity.address);
			bundle.putString("briefIntroduction", this.activity.intro);
			intent.putExtras(bundle);
			this.activity.startActivity(intent);
			// Finishing means back does not return to the filled-in form.
			this.activity.finish();
		}
		if (result == 1) {// 注册失败
			Toast.makeText(this.activity.getApplicationContext(),
					R.string.seller_register_fail, Toast.LENGTH_LONG).show();
		}
		if (result == 2) {// 获取信息失败
			Toast.makeText(this.activity.getApplicationContext(),
					R.string.network_failed, Toast.LENGTH_LONG).show();
		}
	}
}
