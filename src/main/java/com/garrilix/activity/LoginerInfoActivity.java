/*
 * Shows the signed-in user's profile read from TQFairySoftApp.commonInstance and lets the user
 * open an edit screen or merchant screens. The avatar path is read from SystemConfigStore under
 * headFileName and loaded with BitmapUtil, falling back to the head_normal drawable. The edit
 * screen is started for a result, and onActivityResult refreshes every text field and the avatar
 * from commonInstance, whatever codes come back. The merchant button's label and target both
 * depend on the hobby value.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilix.data.db.SystemConfigStore;
import com.garrilix.util.BitmapUtil;
import com.garrilix.util.ViewHelper;

import java.io.FileNotFoundException;

public class LoginerInfoActivity extends Activity implements OnClickListener{
	private TextView txt_signature;
	private TextView txt_name,txt_account,txt_phone,txt_email;
	private TextView txt_address,txt_id,txt_gender;
	
	private LinearLayout linear_extra;
	private ImageView headView; //用户头像
	private SystemConfigStore userStore = new SystemConfigStore();
	
	/**
	 * Built once, when the class is initialized, from the uin current at that moment; for uin
	 * "1001" the key is "1001_myHead".
	 */
	public static String headFileName = TQFairySoftApp.commonInstance.getUin()+"_myHead";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FEATURE_CUSTOM_TITLE must be requested before setContentView, and setFeatureInt can set
		// the title layout only after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.loginer_infomation);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.my_title);
		
		txt_signature=(TextView) findViewById(R.id.txt_signature);
		Button btn_return=(Button) findViewById(R.id.btn_return);
		Button btn_edit=(Button) findViewById(R.id.btn_edit);
		btn_return.setOnClickListener(this);
		btn_edit.setOnClickListener(this);

		txt_name=(TextView) findViewById(R.id.txt_name);
		txt_gender=(TextView) findViewById(R.id.txt_gender);
		
		txt_account=(TextView) findViewById(R.id.txt_account);
		txt_id=(TextView) findViewById(R.id.txt_id);
		txt_phone=(TextView) findViewById(R.id.txt_phone);
		txt_address=(TextView) findViewById(R.id.txt_address);
		
		headView=(ImageView) findViewById(R.id.img_head);
		headView.setBackgroundResource(R.drawable.head_normal);
		
		linear_extra=(LinearLayout) findViewById(R.id.linear_extra);
		// The extra-details section starts hidden, and nothing in this class shows it again.
		linear_extra.setVisibility(View.GONE);
		
		txt_email=(TextView) findViewById(R.id.txt_email);
		
		txt_email.setText(TQFairySoftApp.commonInstance.getMail());
		txt_phone.setText(TQFairySoftApp.commonInstance.getMobile());
		txt_id.setText(TQFairySoftApp.commonInstance.getUin());
		// The signature field shows the mobile number, the same value as txt_phone.
		txt_signature.setText(TQFairySoftApp.commonInstance.getMobile());
		
		txt_name.setText(TQFairySoftApp.commonInstance.getNickName());
		txt_account.setText(TQFairySoftApp.commonInstance.getUin());
		txt_address.setText(TQFairySoftApp.commonInstance.getHomeVillage());
		
		
		// Maps the sex code to a label: "0" private, "1" male, "2" female. Other codes leave the
		// field unchanged, and getSex must be non-null.
		if(TQFairySoftApp.commonInstance.getSex().equals("0"))
			txt_gender.setText("保密");
		else if(TQFairySoftApp.commonInstance.getSex().equals("1"))
			txt_gender.setText("男");
		else if(TQFairySoftApp.commonInstance.getSex().equals("2"))
			txt_gender.setText("女");
		String headFilePath=null;
		try {
			headFilePath = userStore.readString(this,headFileName);
			
			// An empty or missing path, or a drawable load that returns null, keeps the default
			// head_normal image.
			if (headFilePath != null && !"".equals(headFilePath)) {
				Drawable head = BitmapUtil.loadDrawable(this, headFilePath, 5);
				if (head == null)
					headView.setBackgroundResource(R.drawable.head_normal);
				else
					headView.setBackgroundDrawable(head);
			} else {
				headView.setBackgroundResource(R.drawable.head_normal);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Button btn_right=(Button) findViewById(R.id.btn_right);
		// A null or empty hobby leaves the button's layout text unchanged, and onClick then does
		// nothing for it. Hobby "0" labels it "open merchant"; any other value labels it "merchant
		// info".
		if(TQFairySoftApp.commonInstance.getHobby()!=null&&!"".equals(TQFairySoftApp.commonInstance.getHobby()))
		{
			if(TQFairySoftApp.commonInstance.getHobby().equals("0"))
				btn_right.setText("开通商家");
			else
				btn_right.setText("商家信息");
		}
		btn_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_edit:
			Intent intent = new Intent(this, LoginerInfoModifyActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from", "LoginerInfoActivity");
			bundle.putString("LoginerInfoActivity", "LoginerInfoActivity");
			intent.putExtras(bundle);
			// Request code 200 has no special handling here, because onActivityResult refreshes
			// for any code.
			startActivityForResult(intent, 200);
			break;
		case R.id.btn_right:
			if(TQFairySoftApp.commonInstance.getHobby()!=null&&!"".equals(TQFairySoftApp.commonInstance.getHobby()))
			{
				// Hobby "0" opens merchant registration; any other non-empty value opens
				// SellerInfoActivity with the extra "ManagerActivity".
				if(TQFairySoftApp.commonInstance.getHobby().equals("0"))
					ViewHelper.startActivity(this, SellerRegisterActivity.class);
				else
				{
					ViewHelper.startActivityWithString(this, SellerInfoActivity.class, "ManagerActivity", "ManagerActivity");
				}
					
			}	
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode , int resultCode ,Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The request and result codes are not checked, so the fields are refreshed even if
		// editing was cancelled.
		System.out.println("resultCode="+resultCode);
        {
        	txt_id.setText(TQFairySoftApp.commonInstance.getUin());
    		txt_name.setText(TQFairySoftApp.commonInstance.getNickName());
    		txt_phone.setText(TQFairySoftApp.commonInstance.getMobile());
    		
    		txt_signature.setText(TQFairySoftApp.commonInstance.getMobile());
    		txt_address.setText(TQFairySoftApp.commonInstance.getHomeVillage());
    		
    		txt_email.setText(TQFairySoftApp.commonInstance.getMail());
    		
    		System.out.println("resultCode="+TQFairySoftApp.commonInstance.getSex());
    		if(TQFairySoftApp.commonInstance.getSex().equals("0"))
    			txt_gender.setText("保密");
    		else if(TQFairySoftApp.commonInstance.getSex().equals("1"))
    			txt_gender.setText("男");
    		else if(TQFairySoftApp.commonInstance.getSex().equals("2"))
    			txt_gender.setText("女");
        }
		{
    		String headFilePath=null;
			try {
				headFilePath = userStore.readString(this,headFileName);
				if (headFilePath != null && !"".equals(headFilePath)) {
					Drawable head = BitmapUtil.loadDrawable(this, headFilePath, 5);
					// Unlike onCreate, a failed or empty avatar load keeps whatever image is
					// showing rather than resetting it to head_normal.
					if (head != null)
						headView.setBackgroundDrawable(head);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.a.a.a.a(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.a.a.a.b(this);
	}

}
