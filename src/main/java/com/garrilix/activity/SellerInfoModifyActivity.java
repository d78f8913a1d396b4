/*
 * Edit form for the current seller's own profile. It is pre-filled from
 * TQFairySoftApp.commonInstance and from the cached logo that SellerInfoActivity also shows. A
 * logo arrives through onActivityResult from the gallery (230) or from camera then crop (232 then
 * 236). Each path writes the same JPEG file and keeps the image only when its bytes are at most
 * about 50 KB. The save button copies the field text into the *Value fields, then starts
 * SellerInfoModifyThread behind a progress dialog. The thread and SellerInfoModifyHandler both
 * receive this activity.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilix.common.Const;
import com.garrilix.data.db.FairyDataStore;
import com.garrilix.data.db.SystemConfigStore;
import com.garrilix.b.impl.RelationQueryImpl;
import com.garrilix.util.BitmapUtil;
import com.garrilix.util.DialogUtils;
import com.garrilix.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/*
 * 商户信息编辑视图交互类
 * */
public class SellerInfoModifyActivity extends Activity implements View.OnClickListener {
	//店铺名
	private EditText nameEdit;
	//店主名
	private EditText ownerEdit;
	//店铺地址
	private EditText addressEdit;
	//电话
	private EditText phoneEdit;
	//简介
	EditText introEdit;
	
	/**
	 * Filled on the UI thread just before saveThread starts, so the thread gets plain strings
	 * instead of reading views.
	 */
	String nameValue,ownerValue,addressValue,phoneValue,introValue,categoryValue;
	//logo图片
	private ImageView logoView;
	
	String logoUrl;//本地选择的logo文件地址
	SystemConfigStore prefStore = new SystemConfigStore();
	TextView categoryView;
	
	/**
	 * Defaults to "0" and is replaced in onCreate by the app's city code when that is non-null.
	 */
	String categoryId = "0";
	
	//对话框
	ProgressDialog progressDialog;
	
	RelationQueryImpl sellerProfile = new RelationQueryImpl();
	/**
	 * Becomes true only when a picked image is accepted; resetLogoChanged clears it.
	 */
	boolean logoChanged;
	boolean isSaving,isLoading;
	
	SellerInfoModifyThread saveThread;
	private int tempIndex = 0;
	
	Handler handler = new SellerInfoModifyHandler(this);
	
	//供Handler和保存线程重置状态
	static void resetLoading(SellerInfoModifyActivity activity) {
		activity.isLoading = false;
	}
	
	static void resetLogoChanged(SellerInfoModifyActivity activity) {
		activity.logoChanged = false;
	}
	
	static void resetSaving(SellerInfoModifyActivity activity) {
		activity.isSaving = false;
	}
	
	/**
	 * Null-safe, because progressDialog exists only once save has been pressed.
	 */
	void dismissProgress() {
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled picker or camera returns a null intent, so nothing changes.
		if(intent != null) {
			if(requestCode == 230){		//商店logo
				
				try {
					// All three branches overwrite the same l_companylogo.jpeg file, so only the
					// latest pick is kept.
					File imgFile = FileUtils.createFile(FileUtils.createDirectory(Const.IMAGE_DIR_SELLER).getPath(), "l_companylogo.jpeg");
					Bitmap bmp = (Bitmap)intent.getParcelableExtra("data");
					FileOutputStream fos = new FileOutputStream(imgFile);
					// The file is written before the size check, so a rejected image still stays
					// on disk.
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();
					
					
					// The limit is measured on the bitmap's byte encoding, not on the file. Here
					// the test is strictly below 51200 bytes, while the crop branch below accepts
					// exactly 51200.
					int imageMaxLen = BitmapUtil.bitmapToBytes(bmp).length;
					
					if(imageMaxLen < 50 * 1024) {
						logoView.setImageBitmap(BitmapUtil.toRoundCornerBitmap(bmp, 5));
						logoUrl = "file://"+imgFile.getPath();
						logoChanged = true;
					} else {
						Toast.makeText(getApplicationContext(), R.string.regist_image_large, Toast.LENGTH_LONG).show();
					}
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if(requestCode == 232) {
				
				try {
					// A camera result: the "data" thumbnail is saved, then handed to the crop
					// activity as a file Uri. The cropped bitmap comes back under code 236.
					Bitmap bmp = (Bitmap)intent.getExtras().get("data");
					File imgFile = FileUtils.createFile(FileUtils.createDirectory(Const.IMAGE_DIR_SELLER).getPath(), "l_companylogo.jpeg");
					FileOutputStream fos = new FileOutputStream(imgFile);
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();
					
					Uri photoUri = Uri.fromFile(imgFile);

		            Intent cropIntent = new Intent("com.android.camera.action.CROP");
		            cropIntent.setDataAndType(photoUri, "image/*");
		            cropIntent.putExtra("crop", "true");
		            // A 1:1 aspect with 100×100 output and return-data true makes the crop result
		            // carry a small bitmap in the "data" extra.
		            cropIntent.putExtra("aspectX", 1);
		            cropIntent.putExtra("aspectY", 1);
		            cropIntent.putExtra("outputX", 100);
		            cropIntent.putExtra("outputY", 100);
		            cropIntent.putExtra("return-data", true);
		            startActivityForResult(cropIntent, 236);
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if(requestCode == 236) {
				try {
					File imgFile = FileUtils.createFile(FileUtils.createDirectory(Const.IMAGE_DIR_SELLER).getPath(), "l_companylogo.jpeg");
					// This branch catches any Exception, so a missing "data" extra is also only
					// logged.
					Bitmap bmp = (Bitmap)intent.getExtras().get("data");
					FileOutputStream fos = new FileOutputStream(imgFile);
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();
					
					int imageMaxLen = BitmapUtil.bitmapToBytes(bmp).length;
					if(imageMaxLen <= 50 * 1024) {
						logoView.setImageBitmap(BitmapUtil.toRoundCornerBitmap(bmp, 5));
						logoChanged = true;
						logoUrl = "file://"+imgFile.getPath();
					} else {
						Toast.makeText(getApplicationContext(), R.string.regist_image_large, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.edit_modify_left:
				finish();
				break;
			case R.id.edit_modify_right:
				// Only the introduction is trimmed; the other fields are saved exactly as typed.
				nameValue = nameEdit.getText().toString();
				addressValue = addressEdit.getText().toString();
				phoneValue = phoneEdit.getText().toString();
				ownerValue = ownerEdit.getText().toString();
				introValue = introEdit.getText().toString().trim();
				progressDialog = DialogUtils.createProgressDialog(this, R.string.modify_save);
				categoryValue = categoryView.getText().toString();
				
				progressDialog.show();
				// Both flags are set before the thread starts, so the thread and the handler see
				// them already true.
				isLoading = true;
				isSaving = true;
				saveThread = new SellerInfoModifyThread(this);
				saveThread.start();
				break;
				
			case R.id.c_logo_container:
				//从相册选择logo并裁剪
				Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
				pickIntent.setType("image/*");
				pickIntent.putExtra("crop", "true");
				pickIntent.putExtra("aspectX", 1);
				pickIntent.putExtra("aspectY", 1);
				pickIntent.putExtra("outputX", 100);
				pickIntent.putExtra("outputY", 100);
				pickIntent.putExtra("return-data", true);
				startActivityForResult(pickIntent, 230);
				break;
			
			case R.id.brands_container:
				FairyDataStore fds = new FairyDataStore(this);
				// fds and items are handed to SellerInfoModifyChoiceListener, which gets the same
				// array the dialog shows, so a clicked index maps into it.
				final String[] items = fds.getIndustryNames();
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.select_brand);
				builder.setItems(items, new SellerInfoModifyChoiceListener(this,items,fds)).show();
				
		
				
				break;
			case R.id.brief_introduction:
				int position = introEdit.getSelectionEnd();
				// Setting a single position collapses any selected range to its end and leaves the
				// cursor there.
				introEdit.setSelection(position);
				break;
		}
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.modify_view);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.edit_modify_head);
		Button headLeft = (Button)findViewById(R.id.edit_modify_left);
		Button headRight = (Button)findViewById(R.id.edit_modify_right);
		
		headLeft.setOnClickListener(this);
		headRight.setOnClickListener(this);
		
		TextView titleView = (TextView)findViewById(R.id.title);
		
		Bundle bundle = this.getIntent().getExtras();
		String fromClass = bundle.getString("from");
		// Any other "from" keeps the title from the layout.
		if("SellerInfoActivity".equals(fromClass)) {
			titleView.setText(R.string.modify_sellerinfo);
	    } 
		
		phoneEdit = (EditText) findViewById(R.id.modify_tel);
		addressEdit = (EditText) findViewById(R.id.modify_address);
		ownerEdit = (EditText) findViewById(R.id.modify_realname);
		
		// The +"" turns a null into the text "null"; for example, a null career school shows
		// "null" in the owner field.
		ownerEdit.setText(TQFairySoftApp.commonInstance.getCareerSchool()+"");
		phoneEdit.setText(TQFairySoftApp.commonInstance.getCellPhone()+"");
		addressEdit.setText(TQFairySoftApp.commonInstance.getCityAddress()+"");
		
		LinearLayout logoLayout = (LinearLayout)findViewById(R.id.c_logo_container);
		LinearLayout qcLayout = (LinearLayout)findViewById(R.id.seller_qc_container);
		LinearLayout qcLayoutEd = (LinearLayout)findViewById(R.id.seller_qc_container_ed);
		
		// The qc container is shown and its "_ed" twin is hidden.
		qcLayout.setVisibility(View.VISIBLE);
		qcLayoutEd.setVisibility(View.GONE);
		logoLayout.setOnClickListener(this);
		LinearLayout brandsLayout = (LinearLayout)findViewById(R.id.brands_container);
		brandsLayout.setVisibility(View.VISIBLE);
		brandsLayout.setOnClickListener(this);
		
		categoryView = (TextView)findViewById(R.id.categories);
		categoryView.setText(TQFairySoftApp.commonInstance.getIndustryName());
		//未重新选择分类时提交当前的分类ID
		if(TQFairySoftApp.commonInstance.getCityCode() != null) {
			categoryId = TQFairySoftApp.commonInstance.getCityCode();
		}
		
		logoView = (ImageView)findViewById(R.id.seller_logo);
		introEdit = (EditText) findViewById(R.id.brief_introduction);
		introEdit.setOnClickListener(this);
		introEdit.setText(TQFairySoftApp.commonInstance.getCityMessage());
		
		nameEdit = (EditText)findViewById(R.id.edit_modify_name);
		nameEdit.setText(TQFairySoftApp.commonInstance.getCityName());
		
		try {
			// This uses the same cached-logo key and fallback as SellerInfoActivity, with
			// c_title_bk when the name is empty or no drawable loads.
			String pageName = prefStore.readString(this,SellerInfoActivity.logoCacheName);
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
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isSaving is cleared before the interrupt; saveThread is null when save was never
		// pressed.
		isSaving = false;
		if(saveThread != null) {
			saveThread.interrupt();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// This runs before the default back handling finishes the activity, and only once
				// a logo was picked.
				if(!"".equals(logoUrl) && logoUrl != null){
					File file = new File(logoUrl);
					file.delete();
				}
				break;
		}
		return super.onKeyDown(keyCode, event);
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
