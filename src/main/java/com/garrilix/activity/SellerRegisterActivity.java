/*
 * Collects a seller registration form, checks six of its fields and, only when all six pass, shows
 * a progress dialog and starts a background SellerRegisterThread for the submission. onCreate
 * binds the inputs and sends the back button, the register button and the type row to onClick.
 * onClick copies every input into the activity's String fields before checking them. The thread
 * and the SellerRegisterHandler in uiHandler are both built with this activity. The type row opens
 * a list of industry names from FairyDataStore, handled by SellerRegisterChoiceListener. Closing
 * the screen or pressing any key clears submitting and interrupts the thread.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilix.data.db.FairyDataStore;
import com.garrilix.b.api.AccountService;
import com.garrilix.b.impl.AccountServiceImpl;
import com.garrilix.util.DialogUtils;
import com.garrilix.util.InputValidator;
import com.garrilix.util.ToastUtil;
import com.garrilix.util.ViewHelper;

/**
 * 注册卖家
 */
public class SellerRegisterActivity extends Activity implements
		OnClickListener, OnFocusChangeListener, OnCheckedChangeListener {
	/**
	 * 后台交互操作的线程
	 */
	SellerRegisterThread registerTask;
	/**
	 * 银行账号
	 */
	String bankAccount;
	/**
	 * 店铺名
	 */
	String shopName;
	/**
	 * 联系人
	 */
	String contactName;
	/**
	 * 业务描述
	 */
	String intro;

	/**
	 * 正在提交
	 */
	boolean submitting;
	/**
	 * 身份证号
	 */
	String idNumber;
	EditText contactInput;
	/**
	 * 数据存储
	 */
	AccountService dataStore = new AccountServiceImpl();
	private EditText nameInput;
	private EditText introInput;
	private EditText bankAccountInput;
	private EditText idCardInput;

	/**
	 * Nothing in this class assigns regionCode, yet it is one of the six fields that must pass
	 * before a submission starts.
	 */
	String regionCode;
	/**
	 * 商家类型
	 */
	String selectedType = "0";
	/**
	 * A new dialog is created for each accepted submission, replacing the reference held here.
	 */
	ProgressDialog progressDialog;
	TextView regionView;
	/**
	 * 商家类别名称、主营关键词、联系电话、地址
	 */
	String category;
	/**
	 * keyword, phone and address are read on every register tap but are not validated, so they may
	 * be empty when the submission starts.
	 */
	String keyword;
	String phone;
	String address;
	EditText keywordEdit;
	private EditText phoneInput;
	private EditText addressInput;

	@Override
	public void onCheckedChanged(CompoundButton button, boolean on) {
	}

	/**
	 * Dispatches on the tapped view's id; any other id does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.typeLayout:
			// A new store is built on each tap and passed to the choice listener along with the
			// exact array the dialog lists.
			FairyDataStore dataSource = new FairyDataStore(this);
			String[] industryNames = dataSource.getIndustryNames();
			AlertDialog.Builder typeChoiceDialog = new AlertDialog.Builder(this);
			typeChoiceDialog.setTitle(R.string.select_bussiness_type_tip);
			typeChoiceDialog.setItems(industryNames,
					new SellerRegisterChoiceListener(this, industryNames,
							dataSource)).show();
			break;
		case R.id.register_btn:
			com.a.a.a.a(this, "register", "open_sell");
			shopName = nameInput.getText().toString().trim();
			contactName = contactInput.getText().toString().trim();
			bankAccount = bankAccountInput.getText().toString().trim();
			// The description is the only value not trimmed, so surrounding spaces are kept and
			// reach isValid unchanged.
			intro = introInput.getText().toString();
			idNumber = idCardInput.getText().toString().trim();
			keyword = keywordEdit.getText().toString().trim();
			phone = phoneInput.getText().toString().trim();
			address = addressInput.getText().toString().trim();

			// Each result is computed once and used both for its own toast and for the all-pass
			// test below.
			boolean shopNameOK = InputValidator.isValid(shopName);
			boolean regionCodeOK = InputValidator.isValid(regionCode);
			boolean contactNameOK = InputValidator.isValid(contactName);
			boolean bankAccountOK = InputValidator.isValid(bankAccount);
			boolean introOK = InputValidator.isValid(intro);
			boolean idNumberOK = InputValidator.isValid(idNumber);

			// The checks are not chained with else, so every failing field shows its own toast;
			// with an empty shop name and an empty ID number, two toasts are queued in form order.
			if (!shopNameOK) {
				ToastUtil.show(getApplicationContext(),
						R.string.error_seller_shopname);
			}
			if (!regionCodeOK) {
				ToastUtil.show(getApplicationContext(),
						R.string.error_seller_region);
			}
			if (!contactNameOK) {
				ToastUtil.show(getApplicationContext(),
						R.string.error_seller_contact);
			}
			if (!bankAccountOK) {
				ToastUtil.show(getApplicationContext(),
						R.string.error_seller_bankaccount);
			}
			if (!introOK) {
				ToastUtil.show(getApplicationContext(),
						R.string.error_seller_desc);
			}
			if (!idNumberOK) {
				ToastUtil.show(getApplicationContext(),
						R.string.error_seller_idnumber);
			}

			// Only this combined test starts a submission; one failing field stops it.
			if (shopNameOK && regionCodeOK && contactNameOK && bankAccountOK
					&& introOK && idNumberOK) {
				progressDialog = DialogUtils.createProgressDialog(this,
						R.string.doing);
				progressDialog.show();
				// submitting is set before the thread starts, so the flag is already true when the
				// thread begins.
				submitting = true;
				// Each accepted tap creates a new thread and overwrites registerTask, so later
				// interrupts reach only the latest one.
				registerTask = new SellerRegisterThread(this);
				registerTask.start();
			}
			break;
		}
	}

	/**
	 * Created once per activity instance, during construction, before onCreate runs.
	 */
	Handler uiHandler = new SellerRegisterHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView and setFeatureInt after it; calling
		// requestWindowFeature after the content is set throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_seller_register);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.head_layout);

		TextView protocolLink = (TextView) findViewById(R.id.sellerProtocal);
		ViewHelper.setClickableLink(this, protocolLink,
				R.string.protocol_contract, (short) 7, (short) 13);
		Button agreeButton = (Button) findViewById(R.id.register_btn);
		agreeButton.setOnClickListener(this);
		((Button) findViewById(R.id.back_btn)).setOnClickListener(this);
		((TextView) findViewById(R.id.register_label))
				.setText(R.string.seller_register);
		bankAccountInput = (EditText) findViewById(R.id.bankAccountInput);
		bankAccountInput.setOnFocusChangeListener(this);
		nameInput = (EditText) findViewById(R.id.shopName);
		introInput = (EditText) findViewById(R.id.shopDesc);
		contactInput = (EditText) findViewById(R.id.userName);

		regionView = (TextView) findViewById(R.id.sellerRegion);
		((LinearLayout) findViewById(R.id.typeLayout)).setOnClickListener(this);
		idCardInput = (EditText) findViewById(R.id.sellerIdCard);
		keywordEdit = (EditText) findViewById(R.id.keyword);
		phoneInput = (EditText) findViewById(R.id.sellerPhone);
		addressInput = (EditText) findViewById(R.id.sellerAddress);
		((CheckBox) findViewById(R.id.is_internet_business))
				.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The interrupt is skipped when no submission was ever started and registerTask is still
		// null.
		submitting = false;
		if (registerTask != null) {
			registerTask.interrupt();
		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			v.getId();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Any key, not only Back, cancels the submission before the default key handling runs.
		submitting = false;
		if (registerTask != null) {
			registerTask.interrupt();
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.a.a.a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.a.a.a.b(this);
	}
}
