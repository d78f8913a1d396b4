package com.garrilix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garrilix.data.db.FairyDataStore;
import com.garrilix.b.impl.RelationQueryImpl;
import com.garrilix.model.ItemRecord;
import com.garrilix.util.BitmapUtil;
import com.garrilix.util.DialogUtils;
import com.garrilix.util.ViewHelper;

import java.io.FileNotFoundException;

/**
 * Shows one visitor's profile. Coming from ChatActivity, it is filled from a "|"-separated profile
 * string. Coming from TimeSelectActivity, the uin is the record's subtitle and the profile is
 * loaded in the background.
 */
public class VisitorActivity extends Activity implements View.OnClickListener {
	
	private LinearLayout contentLayout;
	
	private LinearLayout progressLayout;
	
	TextView areaText;
	
	TextView occupationText;
	
	TextView nameText;
	
	TextView remarkText;
	
	TextView genderText;
	
	ImageView avatarImage;
	
	TextView titleText;
	
	private LinearLayout chatButton;
	
	private ViewHelper utils = new ViewHelper();
	
	FairyDataStore dbManager = new FairyDataStore(this);
	
	/** 显示的对象。 */
	private ItemRecord timeSlot;
	
	/**
	 * 后台加载线程。
	 */
	VisitorLoadThread timerThread;
	
	/**
	 * 请求查询的用户的uin参数。
	 */
	String uin;
	
	/**
	 * 访客资料字符串。
	 */
	String visitorInfo;
	
	String queryResult;
	
	/**
	 * 操作来源是否为聊天窗口
	 */
	private boolean fromChat;
	
	ProgressDialog progressDialog;
	
	boolean loading;
	
	/** 未能加载头像时使用默认头像。 */
	boolean useDefaultAvatar;
	
	/** 是否显示进度条。 */
	boolean showProgress;
	
	RelationQueryImpl dataManager;
	
	Handler handler = new VisitorHandler(this);

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and setFeatureInt may
		// only follow it.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.visitor_activity);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		
		dataManager = new RelationQueryImpl();
		
		areaText = (TextView) findViewById(R.id.area);
		occupationText = (TextView) findViewById(R.id.occupation);
		genderText = (TextView) findViewById(R.id.gender);
		nameText = (TextView) findViewById(R.id.userName);
		remarkText = (TextView) findViewById(R.id.callName);
		
		progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
		progressLayout.setVisibility(android.view.View.GONE);
		
		chatButton = (LinearLayout) findViewById(R.id.createGroup);
		chatButton.setOnClickListener(this);
		
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		
		avatarImage = (ImageView) findViewById(R.id.avatar);
		
		Button backButton = (Button) findViewById(R.id.backTitle);
		backButton.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.titleView);
		titleText.setText("");
		
		// Only these two "from" values are handled; any other leaves uin, timeSlot and visitorInfo
		// null.
		Bundle extras = getIntent().getExtras();
		String from = extras.getString("from");
		if ("TimeSelectActivity".equals(from)) {
			timeSlot = (ItemRecord) extras.getSerializable("TimeSelectActivity");
			uin = timeSlot.getSubtitle();
		}
		if ("ChatActivity".equals(from)) {
			uin = extras.getString("receivedUin");
			visitorInfo = extras.getString("visitorInfo");
			if (visitorInfo != null && (!"".equals(visitorInfo))) {
				// Field order is name, title, area, occupation, remark, gender code. At least six
				// fields are needed, and split drops trailing empty fields.
				String[] infos = visitorInfo.split("\\|");
				titleText.setText(infos[1]);
				occupationText.setText(infos[3]);
				remarkText.setText(infos[4]);
				areaText.setText(infos[2]);
				nameText.setText(infos[0]);
				String gender = infos[5];
				if (gender != null && (!"".equals(gender))) {
					// Gender codes: 0 female, 1 male, 2 undisclosed. Any other code leaves the
					// text as laid out.
					if ("0".equals(gender)) {
						genderText.setText("女");
					} else if ("1".equals(gender)) {
						genderText.setText("男");
					} else if ("2".equals(gender)) {
						genderText.setText("保密");
					}
				}
			}
			// Makes the chat button close this screen instead of opening another chat.
			fromChat = true;
		}
		
		String avatar = dbManager.getImageUri(uin);
		if (avatar != null && (!"".equals(avatar))) {
			if (!avatar.startsWith("file://")) {
				avatar = "file://" + avatar;
			}
			Drawable drawable;
			try {
				drawable = BitmapUtil.loadDrawable(this, avatar, 5);
				if (drawable == null) {
					useDefaultAvatar = true;
					avatarImage.setBackgroundResource(R.drawable.touxiang);
				} else {
					avatarImage.setBackgroundDrawable(drawable);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			useDefaultAvatar = true;
			avatarImage.setBackgroundResource(R.drawable.touxiang);
		}
		
		// 没有现成的访客资料时，在后台查询并显示进度框。
		if (visitorInfo == null || "".equals(visitorInfo)) {
			// Both flags are set before the thread starts, so the thread sees them from its first
			// step.
			showProgress = true;
			loading = true;
			timerThread = new VisitorLoadThread(this);
			timerThread.start();
			progressDialog = DialogUtils.createProgressDialog(this, R.string.visitor_progress_text);
			progressDialog.show();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with beginSession in onResume, so each visible period is one session.
		MobclickAgent.onPause(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		Bundle bundle;
		switch (view.getId()) {
			// When fromChat, this case falls through to finish(), returning to the existing chat.
			case R.id.createGroup:
				if (!fromChat) {
					intent = new Intent(this, ChatActivity.class);
					bundle = new Bundle();
					bundle.putString("from", "VisitorActivity");
					bundle.putSerializable("VisitorActivity", timeSlot);
					bundle.putString("visitorInfo", visitorInfo);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				}
				// 来自聊天界面时直接返回。
			case R.id.backTitle:
				finish();
				break;
			default:
				break;
		}
	}
}
