/*
 * Screen shown after a seller registers: it displays the submitted details and logs the new
 * account in. Two registration screens send the same details under different key names, and the
 * direct one also stores its phone and password as login credentials. Pressing enter reads the
 * stored credentials, checks them, and starts SellerRegistSuccessThread behind a progress dialog.
 * The result string is turned into an outcome by handleLoginResult.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilix.data.contract.KeyValueStore;
import com.garrilix.data.db.SystemConfigStore;
import com.garrilix.model.query.LoginQuery;
import com.garrilix.util.DialogUtils;
import com.garrilix.util.InputValidator;
import com.garrilix.util.ViewHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 商户注册成功页面
 */
public class SellerRegistSuccessActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Read from the store when enter is clicked; on success handleLoginResult writes them back as
	 * the logged-in account.
	 */
	String userId,password;
	LoginQuery registInfo = new LoginQuery(); 
	KeyValueStore prefStore = new SystemConfigStore();
	private SellerRegistSuccessThread loginThread;
	ProgressDialog progressDialog;
	boolean isRegistering;
	long startTime;
	Handler handler = new SellerRegistSuccessHandler(this);
	
	//供Handler和登录线程重置状态
	static void resetRegisterFlag(SellerRegistSuccessActivity activity) {
		activity.isRegistering = false;
	}
	
	//处理登录结果：-1、0 为用户名或密码错误，1 为登录成功
	static void handleLoginResult(SellerRegistSuccessActivity activity, String result) {
		// The result is trimmed before parsing, so " 1\n" counts as 1; non-numeric text throws
		// NumberFormatException. Codes -1 and 0 show the same toast and differ only in dismiss
		// order. Any other code, such as 2, does nothing and leaves the dialog showing.
		switch (Integer.parseInt(result.trim())) {
			case -1:
				activity.progressDialog.dismiss();
				Toast.makeText(activity.getApplicationContext(),
						"\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef\uff01", Toast.LENGTH_LONG).show();
				break;
			case 0:
				Toast.makeText(activity.getApplicationContext(),
						"\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef\uff01", Toast.LENGTH_LONG).show();
				activity.progressDialog.dismiss();
				break;
			case 1:
				// These flags use the same keys that the direct-registration branch wrote.
				// MainActivity starts before this screen finishes.
				activity.prefStore.writeString(activity, "isLogin", "1");
				activity.prefStore.writeString(activity, "strId", activity.userId);
				activity.prefStore.writeString(activity, "pwd", activity.password);
				activity.prefStore.writeString(activity, "isFirstLogin", "1");
				ViewHelper.startActivity(activity, MainActivity.class);
				activity.progressDialog.dismiss();
				activity.finish();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.seller_register_success);
		
		// Defaults are empty, so any other "from" shows blank fields.
		String name = "",phone = "",category = "",keyword = "",address = "",briefIntroduction = "";
		
		TextView storeName = (TextView)findViewById(R.id.seller_register_store_name);
		TextView contact = (TextView)findViewById(R.id.seller_register_contact);
		TextView phoneNumber = (TextView)findViewById(R.id.seller_register_phone_number);
		TextView categoryTextView = (TextView)findViewById(R.id.seller_register_category);
		TextView mainProduct = (TextView)findViewById(R.id.seller_register_main_product);
		TextView storeAddress = (TextView)findViewById(R.id.seller_register_store_address);
		TextView brief = (TextView)findViewById(R.id.seller_register_brief);
		
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		String from = bundle.getString("from");
		if("SellerRegisterActivity".equals(from)) {
			name = bundle.getString("name");
			phone = bundle.getString("phone");
			category = bundle.getString("category");
			keyword = bundle.getString("keyword");
			address = bundle.getString("address");
			briefIntroduction = bundle.getString("briefIntroduction");
		}
		// The new account of a direct registration is stored so that enter logs it in.
		if("SellerDirectRegActivity".equals(from)) {
			name = bundle.getString("nickName");
			phone = bundle.getString("phoneNum");
			category = bundle.getString("categary");
			keyword = bundle.getString("keywordStr");
			address = bundle.getString("detailAdd");
			briefIntroduction = bundle.getString("briefIntroduction");
			prefStore.writeString(this, "strId", phone);
			prefStore.writeString(this, "pwd", bundle.getString("password"));
		}
		// The direct registration shows the "comName" extra; every other entry shows the app's
		// uin.
		storeName.setText("SellerDirectRegActivity".equals(from) ? bundle.getString("comName") : TQFairySoftApp.commonInstance.getUin());
		phoneNumber.setText(phone);
		contact.setText(name);
		categoryTextView.setText(category);
		mainProduct.setText(keyword);
		storeAddress.setText(address);
		brief.setText(briefIntroduction);
		
		Button enter = (Button) this.findViewById(R.id.enter);
		
		enter.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.enter:
				SystemConfigStore store = new SystemConfigStore();
				userId = store.readString(this,"strId");
				password = store.readString(this,"pwd");
				
				boolean isUserId = InputValidator.isValid(userId);
				boolean isPassword = InputValidator.isValid(password);
				
				// If either value fails InputValidator, the click does nothing and shows no
				// message.
				if(isUserId && isPassword) {
					startTime = System.currentTimeMillis();
					progressDialog = DialogUtils.createProgressDialog(this, R.string.time_login);
					progressDialog.show();
					isRegistering = true;
					loginThread = new SellerRegistSuccessThread(this);
					loginThread.start();
				}
				
				break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics needs onResume and onPause to be called in pairs.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
