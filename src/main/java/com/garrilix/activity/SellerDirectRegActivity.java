/*
 * Runs a seller sign-up form with phone, nickname, password, company, category, keyword,
 * introduction and address fields. Each field is checked when it loses focus, which stores the
 * cleaned value and sets that field's valid flag. Submit starts a SellerDirectRegThread behind a
 * progress dialog only when all seven flags are true. handleRegisterResult acts on the numeric
 * code before the first bar of a result string, and code 1 passes the collected values to
 * SellerRegistSuccessActivity. Picking a province reloads the city spinner from a raw resource
 * file.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.garrilix.util.DialogUtils;
import com.garrilix.util.InputValidator;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SellerDirectRegActivity extends Activity implements
		View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener,
		CompoundButton.OnCheckedChangeListener {
	private EditText phoneEdit;
	private EditText nickEdit;
	private EditText passwordEdit;
	private EditText confirmEdit;
	private EditText companyEdit;
	EditText categoryEdit;
	private EditText keywordEdit;
	private EditText introEdit;
	EditText addressEdit;

	/**
	 * Supplies the mobile number test and the sanitize step applied to most field values before
	 * their length checks.
	 */
	private InputValidator validator = new InputValidator();

	private TextView addressPreview;
	/**
	 * Counts taps on the address row; an even count shows the detail layout and an odd count hides
	 * it.
	 */
	private int clickCount = 0;

	/**
	 * Province code taken from the text before the first bar of the matching line in the raw
	 * province file. It is null while that file is scanned and becomes an empty string at submit
	 * if no line matched.
	 */
	String selectedCode;
	
	private Spinner provinceSpinner;
	private Spinner citySpinner;

	private String[] provinceNames;
	String[] cityNames;	
	/**
	 * Choosing one of these hides the city spinner; any other province shows it.
	 */
	private String[] hotCities = new String[] { "北京", "天津", "上海", "香港", "澳门",
			"台湾" };

	private LinearLayout detailLayout;

	/**
	 * phoneValid is recomputed on every phone check, but the other flags are only ever set to
	 * true, so a later failing check does not clear them.
	 */
	boolean phoneValid;
	boolean nickValid;
	boolean passwordConfirmed;
	boolean passwordValid;
	boolean companyValid;
	boolean introValid;
	boolean keywordValid;

	String phoneNum;
	String nickName;
	String password;
	String companyName;
	String introduction;
	String city;
	private String provinceName;
	String district;

	/**
	 * Lets helper classes clear the submitting flag from outside the instance.
	 */
	static void resetSubmitting(SellerDirectRegActivity activity) {
		activity.submitting = false;
	}

	private void showToast(String message) {
		Toast toast = Toast.makeText(getApplicationContext(), message,
				Toast.LENGTH_LONG);
		toast.show();
	}

	String keyword;

	/**
	 * Set when a submit starts and again in onDestroy; resetSubmitting clears it.
	 */
	boolean submitting;

	SellerDirectRegThread registerTask;

	ProgressDialog progressDialog;

	/**
	 * The dialog exists only after a submit, so it stays null until then.
	 */
	void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	protected final void handleRegisterResult(String result) {

		// Only the integer before the first bar is used, so "1|..." gives 1 and opens the success
		// screen. Codes -3 to 0 show a toast, and any other code does nothing.
		int resultVal = Integer.parseInt(result.split("\\|")[0]);
		switch (resultVal) {

		case -3:
			Toast.makeText(getApplicationContext(), "该手机号已经注册,可以直接登录！",
					Toast.LENGTH_LONG).show();
			break;
		case -2:
			Toast.makeText(getApplicationContext(), "服务器繁忙请稍后！",
					Toast.LENGTH_LONG).show();
			break;
		case -1:
			Toast.makeText(getApplicationContext(), "手机激活码错误！",
					Toast.LENGTH_LONG).show();
			break;
		case 0:
			Toast.makeText(getApplicationContext(),
					"该账号已经注册,可以直接登录或者注册其他账号！", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Intent intent = new Intent(SellerDirectRegActivity.this,
					SellerRegistSuccessActivity.class);

			Bundle bundle = new Bundle();
			bundle.putString("from", "SellerDirectRegActivity");
			bundle.putString("phoneNum", phoneNum);
			bundle.putString("password", password);
			bundle.putString("nickName", nickName);
			bundle.putString("comName", companyName);
			bundle.putString("categary", categoryEdit.getText().toString());
			bundle.putString("keywordStr", keyword);
			bundle.putString("briefIntroduction", introduction);
			// Built from the province and city names chosen in the spinners plus the typed
			// address, so 浙江, 杭州 and a street give 浙江省杭州市 followed by the street.
			bundle.putString("detailAdd", provinceName + "省" + city + "市"
					+ addressEdit.getText().toString());
			intent.putExtras(bundle);
			startActivity(intent);
			this.finish();
			break;
		}

	}

	/**
	 * Created as a field initialiser, so the handler exists before onCreate runs.
	 */
	Handler handler = new SellerDirectRegHandler(this);

	@Override
	public void onCheckedChanged(CompoundButton btn, boolean ischecked) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.address_clicker:
			// Each tap flips the detail layout between shown and hidden.
			if (clickCount % 2 == 0) {
				detailLayout.setVisibility(View.VISIBLE);
			} else {
				detailLayout.setVisibility(View.GONE);
			}
			String detailAddress = addressEdit.getText().toString();
			// The preview changes only when an address is typed and both the province and city
			// names are known.
			if (detailAddress != null && !"".equals(detailAddress)) {
				if (city != null && provinceName != null) {
					addressPreview.setText(provinceName + "省" + city + "市"
							+ detailAddress);
				}
			}
			clickCount++;
			break;

		case R.id.direct_reg_submit:
			// Null district and province code are turned into empty strings before the validity
			// test and before any thread starts.
			if (district == null) {
				district = "";
			}
			if (selectedCode == null) {
				selectedCode = "";
			}

			// Category and address are not part of this test; their focus checks only show a toast
			// when they are empty.
			if (phoneValid && nickValid && passwordConfirmed && passwordValid
					&& companyValid && introValid && keywordValid) {
				submitting = true;
				progressDialog = DialogUtils.createProgressDialog(this, R.string.doing);
				progressDialog.show();
				registerTask = new SellerDirectRegThread(this);
				registerTask.start();
			} else {
				showToast("未填写完整");
			}
			break;
		case R.id.direct_reg_back:
			SellerDirectRegActivity.this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_seller_direct_reg);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.submit_bar);

		phoneEdit = (EditText) this.findViewById(R.id.phone);
		nickEdit = (EditText) this.findViewById(R.id.nickname);
		passwordEdit = (EditText) this.findViewById(R.id.password);
		confirmEdit = (EditText) this.findViewById(R.id.password_again);
		companyEdit = (EditText) this.findViewById(R.id.company_name);
		categoryEdit = (EditText) this.findViewById(R.id.category);
		keywordEdit = (EditText) this.findViewById(R.id.keyword);
		introEdit = (EditText) this.findViewById(R.id.brief_intro);
		addressEdit = (EditText) this.findViewById(R.id.detail_address);
		addressPreview = (TextView) this.findViewById(R.id.address_preview);

		phoneEdit.setOnFocusChangeListener(this);
		nickEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);
		confirmEdit.setOnFocusChangeListener(this);
		companyEdit.setOnFocusChangeListener(this);
		categoryEdit.setOnFocusChangeListener(this);
		keywordEdit.setOnFocusChangeListener(this);
		introEdit.setOnFocusChangeListener(this);
		addressEdit.setOnFocusChangeListener(this);

		Button sumbit = (Button) this.findViewById(R.id.direct_reg_submit);
		Button back = (Button) this.findViewById(R.id.direct_reg_back);
		LinearLayout clicker = (LinearLayout) this.findViewById(R.id.address_clicker);
		sumbit.setOnClickListener(this);
		back.setOnClickListener(this);
		clicker.setOnClickListener(this);

		CheckBox agreeLicence = (CheckBox) this
				.findViewById(R.id.receipt_alone_check);
		agreeLicence.setOnCheckedChangeListener(this);

		detailLayout = (LinearLayout) this
				.findViewById(R.id.detail_address_layout);

		this.provinceSpinner = (Spinner) this.findViewById(R.id.province);
		this.citySpinner = (Spinner) this.findViewById(R.id.city);

		this.provinceNames = this.getResources().getStringArray(
				R.array.province_names);
		SellerDirectRegAdapter provinceAdapter = new SellerDirectRegAdapter(
				this, provinceNames);

		provinceSpinner.setAdapter(provinceAdapter);
		provinceSpinner.setOnItemSelectedListener(this);

		this.citySpinner
				.setOnItemSelectedListener(new SellerDirectRegItemListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the form as submitting and interrupts any registration thread when the screen is
		// destroyed.
		this.submitting = true;
		if (this.registerTask != null) {
			this.registerTask.interrupt();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Checks run only when a field loses focus, so a field the user never leaves is never
		// validated.
		if (!hasFocus) {
			switch (v.getId()) {
			case R.id.phone:
				String phoneStr = phoneEdit.getText().toString();
				if (phoneStr != null && !"".equals(phoneStr)) {
					phoneValid = validator.isMobileNumber(phoneStr);
					if (!phoneValid) {
						showToast("手机号码输入有误");
					} else {
						// The stored phone number is the sanitized text, which is tested only
						// after the raw text passes the mobile number check.
						phoneNum = validator.sanitize(phoneStr);
					}
				} else {
					showToast("还没有输入手机号码呢");
				}
				break;
			case R.id.nickname:
				String nickStr = nickEdit.getText().toString();
				if (nickStr != null && !"".equals(nickStr)) {
					nickName = validator.sanitize(nickEdit.getText().toString());
					// Length is measured after sanitizing, so a value such as "ab" gets the toast
					// and 4 to 16 characters are accepted.
					if (nickName.length() < 4 || nickName.length() > 16) {
						showToast("昵称长度为4-16");
					} else {
						nickValid = true;
					}
				} else {
					showToast("还没有输昵称呢");
				}
				break;
			case R.id.password:
				String passStr = passwordEdit.getText().toString();
				if (passStr != null && !"".equals(passStr)) {
					password = validator.sanitize(passStr);
					if (password.length() < 6 || password.length() > 20) {
						showToast("密码的长度为6-20");
					} else {
						passwordValid = true;
					}
				} else {
					showToast("还没有输密码呢");
				}
				break;
			case R.id.password_again:
				String confirmStr = validator.sanitize(confirmEdit.getText()
						.toString());
				if (confirmStr != null && !"".equals(confirmStr)) {
					// The confirmation is compared with the stored sanitized password, so it can
					// only match after the password field has been checked; while password is
					// still null, equals returns false.
					if (confirmStr.equals(password)) {
						passwordConfirmed = true;
					} else {
						showToast("两次密码输入不一致");
					}
				} else {
					showToast("还没有输入确认密码呢");
				}
				break;
			case R.id.company_name:
				String companyStr = companyEdit.getText().toString();
				if (companyStr != null && !"".equals(companyStr)) {
					companyName = validator.sanitize(companyStr);
					if (companyName.length() < 2 || companyName.length() > 50) {
						showToast("公司名称的长度为2-50");
					} else {
						companyValid = true;
					}
				} else {
					showToast("还没有输公司名称呢");
				}
				break;
			case R.id.category:
				String category = categoryEdit.getText().toString();
				if (category != null && !"".equals(category)) {
					// 类别只检查是否为空
				} else {
					showToast("还没有输入类别呢");
				}
				break;
			case R.id.keyword:
				String keywordStr = keywordEdit.getText().toString();
				if (keywordStr != null && !"".equals(keywordStr)) {
					keyword = validator.sanitize(keywordStr);

					// Sanitizing can leave the keyword empty even when the raw text was not, and
					// that case gets its own toast.
					if (keyword.length() > 0) {
						keywordValid = true;
					} else {
						showToast("关键词不能为空");
					}

				} else {
					showToast("还没有输入关键词呢");
				}
				break;
			case R.id.brief_intro:
				String introStr = introEdit.getText().toString();
				if (introStr != null && !"".equals(introStr)) {
					introduction = validator.sanitize(introStr);
					// The sanitized introduction is accepted at up to 255 characters.
					if (introduction.length() < 0 || introduction.length() > 255) {
						showToast("公司简介的长度为2-50");
					} else {
						introValid = true;
					}
				} else {
					showToast("还没有输入公司简介呢");
				}
				break;
			case R.id.detail_address:
				String addressStr = addressEdit.getText().toString();
				if (addressStr == null || "".equals(addressStr)) {
					showToast("还没有输入详细地址呢");
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// This local shadows the field, and the field is set only when a line of the province file
		// matches.
		String provinceName = provinceNames[position];
		selectedCode = null;

		boolean isHotCity = false;
		for (int i = 0; i < hotCities.length; i++) {
			if (provinceName.equals(hotCities[i])) {
				isHotCity = true;
			}
		}

		if (isHotCity) {
			if (citySpinner.getVisibility() != View.GONE) {
				citySpinner.setVisibility(View.GONE);
			}
		} else {
			if (citySpinner.getVisibility() != View.VISIBLE) {
				citySpinner.setVisibility(View.VISIBLE);
			}
		}

		// Lines are read as code|name. The first line containing the province name sets
		// selectedCode from its first part, and each later line containing that code adds its
		// second part to the buffer. For example, lines "33|浙江" and "3301|杭州" give code 33 and
		// buffer "杭州|".
		InputStream inputStream = this.getResources().openRawResource(
				R.raw.province);
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String line = new String();
		StringBuffer buffer = new StringBuffer();

		try {
			while (true) {
				line = bufferedReader.readLine();
				if (line == null) {
					break;
				}
				if (selectedCode == null) {
					if (line.contains(provinceName)) {
						this.provinceName = provinceName;
						selectedCode = line.split("\\|")[0];
					}
				} else {
					if (line.contains(selectedCode)) {
						String cityName = line.split("\\|")[1];
						buffer.append(cityName).append("|");
					}
				}
				continue;
			}

			inputStream.close();
			bufferedReader.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		String cityStr = buffer.toString();
		// split drops the trailing empty piece, so "杭州|" gives one city, while an empty buffer
		// gives a single empty entry.
		cityNames = cityStr.split("\\|");
		SellerDirectRegAdapter cityAdapter = new SellerDirectRegAdapter(this,
				cityNames);
		// Selections in the city spinner are handled by SellerDirectRegItemListener, set in
		// onCreate.
		this.citySpinner.setAdapter(cityAdapter);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

}
