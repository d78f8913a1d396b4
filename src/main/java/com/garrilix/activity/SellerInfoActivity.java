/*
 * Shows one seller's profile and lets the user call, open the website, chat, or list the seller's
 * staff. The "from" extra decides which bundle key holds the StoreSearchItem and whether logo
 * bytes come with it. Entry from ManagerActivity is manager mode: fields come from
 * TQFairySoftApp.commonInstance and a cached logo file, and onRestart fills them again. When a
 * non-empty selectedTime results, onCreate starts SellerInfoLoaderThread and shows a progress
 * dialog. onDestroy clears isRunning and interrupts that thread.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilix.data.db.FairyDataStore;
import com.garrilix.data.db.SystemConfigStore;
import com.garrilix.model.ItemRecord;
import com.garrilix.model.StoreSearchItem;
import com.garrilix.util.BitmapUtil;
import com.garrilix.util.DialogUtils;
import com.garrilix.util.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;

public class SellerInfoActivity extends Activity implements View.OnClickListener {
	//顶部logo
	ImageView logoView;
	//商店分类信息
	private TextView categoryView;
	//两中加载模式，manager模式和普通模式（携带StoreSearchItem数据模式）
	private boolean isManager;
	
	//商店对象信息和网络加载对象信息
	private StoreSearchItem seller;
	/**
	 * Created only when onCreate finds a non-empty selectedTime, so it stays null otherwise;
	 * onDestroy checks for null before interrupting it.
	 */
	SellerInfoLoaderThread loadThread;
	/**
	 * Shown right after loadThread starts; no code in this class dismisses it.
	 */
	ProgressDialog progressDialog;
	
	//从那个入口（EmployInfoActivity）过来，不同的入口加载的读取的数据来源不一样
	private boolean fromEmployee;
	/**
	 * Read only by the footer_chat fallback, which splits it on '|' and reads fields 1, 2, 3, 5
	 * and 6, so it must hold at least seven fields at that point.
	 */
	String infoString;
	
	//是否是员工聊天
	boolean isEmployee,isLoading;
	
	private LinearLayout chatLayout,contactLayout;
	
	
	String lastText = "";
	/**
	 * Set true just before loadThread starts and false in onDestroy.
	 */
	boolean isRunning;
	/**
	 * Comes from the TimeSelectActivity item's subtitle, but any non-null seller overwrites it
	 * with seller.getAuthor(); a non-empty value is what starts loading.
	 */
	String selectedTime;
	private SystemConfigStore prefStore = new SystemConfigStore();
	/**
	 * Static, so it is built once when the class initializes, from the uin at that moment; a uin
	 * of "1001" gives the key "1001_comLogo". SellerInfoModifyActivity reads the same
	 * SystemConfigStore key for the cached logo file name.
	 */
	public static String logoCacheName = TQFairySoftApp.commonInstance.getUin()+"_comLogo";
	Handler handler = new SellerInfoHandler(this);
	
	TextView shopNameView,ownerView,addressView,phoneView,websiteView,introView;

	//供Handler和加载线程重置状态
	static void resetLoading(SellerInfoActivity activity) {
		activity.isLoading = false;
	}

	static void resetEmployee(SellerInfoActivity activity) {
		activity.isEmployee = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, and setFeatureInt after it; in
		// the other order the custom title is not applied or the framework throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.seller_info_activity);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.seller_info_activity_title);
		chatLayout = (LinearLayout)findViewById(R.id.footer_chat);
		contactLayout = (LinearLayout)findViewById(R.id.footer_brands);
		LinearLayout companyInfoLayout = (LinearLayout)  findViewById(R.id.company_info);
		LinearLayout phoneLayout = (LinearLayout)  findViewById(R.id.lltel1);
		LinearLayout websiteLayout = (LinearLayout)  findViewById(R.id.llweb);
		logoView = (ImageView)findViewById(R.id.c_logo);
		//加载点击事件
		websiteLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		FairyDataStore store = new FairyDataStore(this);
		
		Button headLeft = (Button)findViewById(R.id.head_left);
		Button headRight = (Button)findViewById(R.id.head_right);
		
		headLeft.setOnClickListener(this);
		headRight.setOnClickListener(this);
		ownerView = (TextView) findViewById(R.id.seller_info_owner);
		addressView = (TextView) findViewById(R.id.seller_info_address);
		shopNameView = (TextView) findViewById(R.id.rcp_mcrcpinfo_shopname);
		phoneView = (TextView) findViewById(R.id.seller_phone);
		websiteView = (TextView) findViewById(R.id.seller_website);
		introView = (TextView) findViewById(2131493435);
		
		
		//加载intent携带的数据
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Every caller must supply extras. A null "from" is handled below by reading the
		// "SellerInfoPacket" key.
		String from = bundle.getString("from");
		// These are separate ifs, not else-ifs, but each tests a different "from" value, so at
		// most one assigns seller. The ManagerActivity test further down still has an else that
		// runs for every other entry.
		if("ReqChatCorrelationActivity".equals(from)) {
			seller = (StoreSearchItem) bundle.getSerializable("ReqChatCorrelationActivity");
			
			
		}
		
		if("ResultListActivity".equals(from)) {
			seller = (StoreSearchItem) bundle.getSerializable("ResultListActivity");
			// The logo bytes travel under the seller key plus "arr". When they are null, the
			// default c_logo drawable is used instead of a rounded image with a radius of 5.
			byte[] imgArr = (byte[]) bundle.getSerializable("ResultListActivityarr");
			if(imgArr != null) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) BitmapUtil.bytesToDrawable(imgArr);
				BitmapDrawable bd = BitmapUtil.toRoundCornerDrawable(bitmapDrawable, 5);
				
				logoView.setBackgroundDrawable(bd);
			} else {
				logoView.setBackgroundResource(R.drawable.c_logo);
			}
			
		}
		
		if("RandomShoppingActivity".equals(from)) {
			seller = (StoreSearchItem) bundle.getSerializable("RandomShoppingActivity");
			byte[] imgArr = (byte[]) bundle.getSerializable("RandomShoppingActivityarr");
			if(imgArr != null) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) BitmapUtil.bytesToDrawable(imgArr);
				BitmapDrawable bd = BitmapUtil.toRoundCornerDrawable(bitmapDrawable, 5);
				
				logoView.setBackgroundDrawable(bd);
			} else {
				logoView.setBackgroundResource(R.drawable.c_logo);
			}
			
		}
		
		if("EmployInfoActivity".equals(from)) {
			seller = (StoreSearchItem) bundle.getSerializable("EmployInfoActivity");
			// fromEmployee only matters in the footer_chat fallback; isEmployee marks this as a
			// staff chat.
			fromEmployee = true;
			isEmployee = true;
		}
		// The blacklist and collection screens send only the seller, under "SellerInfoPacket".
		if(from == null) {
			seller = (StoreSearchItem) bundle.getSerializable("SellerInfoPacket");
		}
		if("TimeSelectActivity".equals(from)) {
			// Here seller stays null, so the subtitle survives the seller.getAuthor() override
			// below and can start loading on its own.
			ItemRecord item = (ItemRecord) bundle.getSerializable("TimeSelectActivity");
			selectedTime = item.getSubtitle();
		}
		if("ManagerActivity".equals(from)) {
			// Manager mode shows the brand row and the edit button and hides the company-info
			// block. It fills every field from the shared app instance rather than from a seller
			// object.
			LinearLayout brandsLayout = (LinearLayout) findViewById(R.id.lllbrands);
			brandsLayout.setVisibility(View.VISIBLE);
			categoryView = (TextView) findViewById(R.id.brand_container);
			isManager = true;
			companyInfoLayout.setVisibility(View.GONE);
			headRight.setVisibility(View.VISIBLE);
			shopNameView.setText(TQFairySoftApp.commonInstance.getCityName());
			ownerView.setText(TQFairySoftApp.commonInstance.getCareerSchool());
			addressView.setText(TQFairySoftApp.commonInstance.getCityAddress());
			phoneView.setText(TQFairySoftApp.commonInstance.getCellPhone());
			introView.setText(TQFairySoftApp.commonInstance.getCityMessage());
			websiteView.setText(TQFairySoftApp.commonInstance.getHomepage());
			categoryView.setText(TQFairySoftApp.commonInstance.getIndustryName());
			
			try {
				// If the cached name is empty, or the file yields no drawable, c_title_bk is used.
				// A FileNotFoundException is only printed, which leaves the layout's own
				// background in place.
				String pageName = prefStore.readString(this,logoCacheName);
				if(pageName != null && !"".equals(pageName)) {
					Drawable bitmapDrawable = BitmapUtil.loadRoundCornerDrawable(this, pageName, 5);
					if(bitmapDrawable == null) {
						logoView.setBackgroundResource(R.drawable.c_title_bk);
					} else {
						logoView.setBackgroundDrawable(bitmapDrawable);
					}
				} else {
					logoView.setBackgroundResource(R.drawable.c_title_bk);
				}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}	else {
			// Every entry except ManagerActivity can dial the shown number.
			phoneLayout.setOnClickListener(this);
		}
		
		if(seller != null) {
			// The seller's author wins over any earlier value, including one taken from
			// TimeSelectActivity.
			selectedTime = seller.getAuthor();
		}
		// For example, a ManagerActivity entry with no seller leaves selectedTime null, so no
		// thread and no dialog.
		if(selectedTime != null && !"".equals(selectedTime)) {
			isRunning = true;
			isLoading = true;
			loadThread = new SellerInfoLoaderThread(this);
			loadThread.start();
			
			progressDialog = DialogUtils.createProgressDialog(this, R.string.waiting_info);
			progressDialog.show();	
		}
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.head_left:
				finish();
				break;
			case R.id.head_right:
				// Opens the edit screen with "from" set to "SellerInfoActivity". On return,
				// onRestart re-reads the manager fields.
				ViewHelper.startActivityWithString(this,SellerInfoModifyActivity.class,"SellerInfoActivity","SellerInfoActivity");
				break;
			case R.id.footer_chat:
				// The seller goes to ChatActivity with a null logo array under the "arr" key,
				// using request code 1, so a -100 result also closes this screen.
				if(seller != null) {
					Intent intent = new Intent(this,ChatActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("from","SellerInfoActivity");
					bundle.putSerializable("SellerInfoActivity", seller);
					bundle.putByteArray("SellerInfoActivity"+"arr", null);
					
					intent.putExtras(bundle);
					startActivityForResult(intent,1);
				} else if(fromEmployee) {
					// split takes a regex, so the pipe is escaped; an unescaped "|" would match
					// the empty string and split between every character. With "\\|", "a|b|c"
					// gives [a, b, c].
					String[] items = infoString.split("\\|");
					seller.setRemark(items[3]);
					seller.setCompanyName(items[1]);
					seller.setQuery(items[2]);
					seller.setOwner(items[5]);
					seller.setSummary(items[6]);
					Intent intent = new Intent(this,ChatActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("from","SellerInfoActivity");
					bundle.putSerializable("SellerInfoActivity", seller);
					bundle.putByteArray("SellerInfoActivity"+"arr", null);
					
					intent.putExtras(bundle);
					startActivityForResult(intent,1);
				}
				break;
			case R.id.footer_brands:
				if(seller != null) {
					Intent intent = new Intent(this,EmploeeListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("from","SellerInfoActivity");
					bundle.putSerializable("SellerInfoActivity", seller);
					bundle.putByteArray("SellerInfoActivity"+"arr", null);
					
					intent.putExtras(bundle);
					// Request code 2; onActivityResult treats it the same as chat.
					startActivityForResult(intent,2);
				}
				break;
			case R.id.llweb:
				// Spaces are removed before the check, so a field holding only spaces opens
				// nothing.
				String url = websiteView.getText().toString().replace(" ","");
				if(url != null && !"".equals(url)) {
					Intent aIntent=new Intent();
					aIntent.setAction("android.intent.action.VIEW");
					if(!url.contains("http://") && !url.contains("https://")) {
						url = "http://"+url;
						aIntent.setData(Uri.parse(url));
					} else {
						aIntent.setData(Uri.parse(url));
					}
						
					startActivity(aIntent);
				}
				break;
			case R.id.lltel1:
				// ACTION_CALL dials at once and needs the CALL_PHONE permission; without it the
				// platform throws a SecurityException.
				String phone = phoneView.getText().toString().replaceAll(" ", "");
				if(phone != null && !"".equals(phone))
					startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone)));
				break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is ignored: any child returning -100 closes this screen as well.
		if(resultCode == -100) {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isRunning is cleared before the interrupt; loadThread is null if loading never started.
		isRunning = false;
		if(loadThread != null) {
			loadThread.interrupt();
		}
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Manager mode refreshes every time the activity restarts, for example after returning
		// from the edit screen. Unlike onCreate, a missing logo here keeps the current background
		// instead of resetting to c_title_bk.
		if(isManager) {
			shopNameView.setText(TQFairySoftApp.commonInstance.getCityName());
			ownerView.setText(TQFairySoftApp.commonInstance.getCareerSchool());
			addressView.setText(TQFairySoftApp.commonInstance.getCityAddress());
			phoneView.setText(TQFairySoftApp.commonInstance.getCellPhone());
			introView.setText(TQFairySoftApp.commonInstance.getCityMessage());
			websiteView.setText(TQFairySoftApp.commonInstance.getHomepage());
			categoryView.setText(TQFairySoftApp.commonInstance.getIndustryName());
			try {
				String pageName = prefStore.readString(this,logoCacheName);
				if(pageName != null && !"".equals(pageName)) {
					Drawable bitmapDrawable = BitmapUtil.loadRoundCornerDrawable(this, pageName, 5);
					if(bitmapDrawable != null) {
						logoView.setBackgroundDrawable(bitmapDrawable);
					}
				}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session analytics needs onResume and onPause to be called in pairs in every
		// activity.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
