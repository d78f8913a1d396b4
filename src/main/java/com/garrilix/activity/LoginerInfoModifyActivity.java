/*
 * Profile editing screen. onCreate fills the inputs and birth-date fields from the shared user
 * object. onClick routes taps to saving, picking an image, the gender chooser and the birthday
 * picker, and onActivityResult turns a picked or cropped image into the local JPEG l_mylogo.jpeg.
 * Saving runs InfoSubmitThread, which reports back to the main thread through handler with what
 * codes 0 and -3. The birthday picker is opened through the same handler with msgSave. The flags
 * saving and logoReady and the string logoUri are written on one thread and read on the other.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilix.R;
import com.garrilix.common.AppConfig;
import com.garrilix.data.db.SystemConfigStore;
import com.garrilix.model.api.IRequestForwarder;
import com.garrilix.b.impl.ProfileService;
import com.garrilix.b.impl.RequestForwarderImpl;
import com.garrilix.util.BitmapUtil;
import com.garrilix.util.DialogUtils;
import com.garrilix.util.FileUtils;
import com.garrilix.util.InputValidator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * Edits the logged-in user's profile. Fields start from TQFairySoftApp.commonInstance and are sent to
 * ProfileService on a worker thread. They are written back to TQFairySoftApp.commonInstance only after the
 * server answers 101.
 */
public class LoginerInfoModifyActivity extends Activity implements
		OnClickListener, OnFocusChangeListener {

	private String gender;
	String birthday, nickname, phone, email, logoUri;
	ProgressDialog progressDialog;
	/**
	 * logoReady is true only when the latest image came to fewer than 51,200 bytes; the upload
	 * after a save requires it.
	 */
	boolean saving, logoReady;
	private boolean loading;
	private EditText phoneEdit, emailEdit, nicknameEdit;
	private ImageView logoView;
	/**
	 * msgSave (10) is the handler code that opens the date picker; genderIndex is the preselected
	 * row of the gender chooser, parsed from the stored sex code.
	 */
	int msgSave = 10, genderIndex;
	TextView genderView, birthdayView;
	/**
	 * These three fields seed DatePickerDialog; birthMonth is zero-based, as that dialog expects.
	 */
	private int birthYear;
	private int birthMonth;
	private int birthDay;
	private InfoSubmitThread saveTask;
	private String logTag = "LoginerInfoModifyActivity";

	ProfileService profileModel = new ProfileService();
	SystemConfigStore preferenceStore = new SystemConfigStore();
	IRequestForwarder accountModel = new RequestForwarderImpl();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap logo = null;
		FileOutputStream os;
		byte[] fileBytes;

		// Results with null data are ignored. Request 230 is the gallery pick with crop extras,
		// 232 is a camera bitmap that is saved and handed to the system cropper as request 236,
		// and 236 is the cropped result; all three overwrite the same l_mylogo.jpeg in
		// AppConfig.imageDir.
		if (data != null) {
			if (requestCode == 230) {
				try {
					logo = data.getParcelableExtra("data");

					File dir = FileUtils
							.createDirectory(AppConfig.imageDir);
					File file = FileUtils.createFile(
							dir.getPath(), "l_mylogo.jpeg");

					os = new FileOutputStream(file);
					// In this branch logoUri is set before the size check, so it points at the
					// file even when the image is rejected; the upload still needs logoReady.
					logoUri = "file://" + file.getPath();

					logo.compress(CompressFormat.JPEG, 100, os);
					os.close();

					fileBytes = BitmapUtil.toByteArray(logo);
					// Example: a 40,000-byte array passes (40,000 < 51,200) and the preview is
					// shown through BitmapUtil.scaleBitmap with factor 5, while 60,000 bytes shows
					// the too_large toast and clears logoReady.
					if (fileBytes.length < 50 * 1024) {
						logoView.setImageBitmap(BitmapUtil.scaleBitmap(logo, 5));
						logoReady = true;
					} else {
						logoReady = false;

						Toast.makeText(getApplicationContext(), R.string.too_large, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (requestCode == 232) {
					try {
						File dir = FileUtils
								.createDirectory(AppConfig.imageDir);
						File file = FileUtils.createFile(
								dir.getPath(), "l_mylogo.jpeg");
						// The camera bitmap comes in the "data" extra and is written to disk first
						// so the cropper can read it through a file URI.
						logo = (Bitmap) data.getExtras().get("data");

						os = new FileOutputStream(file);

						logo.compress(CompressFormat.JPEG, 100, os);
						os.close();

						Uri photoUri = Uri.fromFile(file);

						Intent cropIntent = new Intent("com.android.camera.action.CROP");
						cropIntent.setDataAndType(photoUri, "image/*");
						// The crop extras ask for a square 100 by 100 result returned inline as
						// "data", which the 236 branch reads.
						cropIntent.putExtra("crop", "true");
						cropIntent.putExtra("aspectX", 1);
						cropIntent.putExtra("aspectY", 1);
						cropIntent.putExtra("outputX", 100);
						cropIntent.putExtra("outputY", 100);
						cropIntent.putExtra("return-data", true);
						startActivityForResult(cropIntent, 236);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (requestCode == 236) {
					try {
						try {
							File dir = FileUtils
									.createDirectory(AppConfig.imageDir);
							File file = FileUtils.createFile(
									dir.getPath(), "l_mylogo.jpeg");

							logo = data.getParcelableExtra("data");
							fileBytes = BitmapUtil.toByteArray(logo);

							os = new FileOutputStream(file);

							logo.compress(CompressFormat.JPEG, 100, os);
							os.close();

							if (fileBytes.length < 50 * 1024) {
								logoView.setImageBitmap(BitmapUtil.scaleBitmap(logo, 5));
								// Unlike the 230 branch, logoUri changes here only when the size
								// check passes.
								logoUri = "file://" + file.getPath();
								logoReady = true;
							} else {
								logoReady = false;

								Toast.makeText(getApplicationContext(), R.string.too_large, Toast.LENGTH_LONG).show();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_back:
			finish();
			break;
		case R.id.account_ok:
			email = emailEdit.getText().toString();
			boolean emailOk = false;
			// An empty email counts as valid, so the field may be cleared; a non-empty one must
			// pass InputValidator.isValidEmail.
			if (null != email && !"".equals(email))
				emailOk = InputValidator.isValidEmail(email);
			else
				emailOk = true;
			nickname = nicknameEdit.getText().toString();
			phone = phoneEdit.getText().toString();
			gender = genderView.getText().toString();
			birthday = birthdayView.getText().toString();

			// A missing birthday only raises a toast; the save below still runs.
			if (null == birthday || "".equals(birthday)) {
				Toast.makeText(getApplicationContext(), "未填写生日", Toast.LENGTH_LONG).show();
			}

			if (emailOk) {
				progressDialog = DialogUtils.createProgressDialog(this,
						R.string.msg_loading);
				progressDialog.show();
				// saving stays true until the submit thread finishes or fails; loading is set here
				// and cleared in onDestroy.
				this.saving = true;
				this.loading = true;

				saveTask = new InfoSubmitThread();
				saveTask.start();
			} else {
				Toast.makeText(this, R.string.email_error, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.my_logo_layout: // edit logo
			// Uses the same crop extras as the camera path, so the pick comes back as a 100 by 100
			// bitmap under request 230.
			Intent intent = new Intent("android.intent.action.GET_CONTENT",
					null);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 100);
			intent.putExtra("outputY", 100);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 230);
			break;
		case R.id.p_gender_layout:
			AlertDialog.Builder chooser = new AlertDialog.Builder(this);

			chooser.setTitle(R.string.gender_choose_title);
			// ChoiceClickListener receives the picked index; genderIndex preselects the current
			// row.
			chooser.setSingleChoiceItems(R.array.genders, genderIndex,
					new ChoiceClickListener()).show();

			break;
		case R.id.p_birthday_layout:
			// The stored birthday is parsed only in the 年月日 form that dateSetListener writes.
			// Example: "1990年5月3日" gives the texts "1990", "5" and "3", so birthYear 1990,
			// birthMonth 4 and birthDay 3. A year later than the current one is capped to the
			// current year.
			if (TQFairySoftApp.commonInstance.getBirthday().contains("日")) {
				String yearText = TQFairySoftApp.commonInstance.getBirthday().substring(0,
						TQFairySoftApp.commonInstance.getBirthday().indexOf("年"));
				birthYear = Integer.parseInt(yearText);
				String monthText = TQFairySoftApp.commonInstance
						.getBirthday()
						.substring(
								TQFairySoftApp.commonInstance.getBirthday().indexOf("年")
										+ 1,
								TQFairySoftApp.commonInstance.getBirthday().indexOf("月"));
				Date date = new Date();
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				int year = cal.get(Calendar.YEAR);
				if (birthYear > year) {
					birthYear = year;
				}
				birthMonth = Integer.parseInt(monthText) - 1;
				String dayText = TQFairySoftApp
						.commonInstance
						.getBirthday()
						.substring(
								TQFairySoftApp.commonInstance.getBirthday().indexOf("月")
										+ 1,
								TQFairySoftApp.commonInstance.getBirthday().indexOf("日"));
				birthDay = Integer.parseInt(dayText);
			}
			// The picker opens through handler with msgSave, which calls showDialog(0); Android
			// builds that dialog in onCreateDialog only the first time id 0 is shown and reuses it
			// afterwards.
			Message msg = new Message();
			msg.what = msgSave;
			handler.sendMessage(msg);
			break;
		default:
			break;
		}

	}

	private OnDateSetListener dateSetListener = new OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month,
				int dayOfMonth) {
			// Writes the same 年月日 form that onClick and onCreate parse; the picker month is
			// zero-based, so 4 becomes 5.
			birthdayView.setText(year + "年" + (month + 1) + "月" + dayOfMonth + "日");

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and its layout is
		// set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_loginer_info_modify);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_loginer_info_titlebar);

		Button button = (Button) findViewById(R.id.account_back);
		Button save = (Button) findViewById(R.id.account_ok);

		button.setOnClickListener(this);
		save.setOnClickListener(this);

		TextView pageType = (TextView) findViewById(R.id.account_title);
		// getExtras() is read without a null check, so the starting Intent is expected to carry
		// extras; "from" chooses which title string is shown.
		String from = getIntent().getExtras().getString("from");
		if ("SellerInfoActivity".equals(from)) {
			pageType.setText(R.string.seller_title);
		}
		if ("LoginerInfoActivity".equals(from)) {
			pageType.setText(R.string.loginer_title);
		}

		LinearLayout headLayout = ((LinearLayout) findViewById(R.id.my_logo_layout));
		LinearLayout payCeditLayout = (LinearLayout) findViewById(R.id.p_credit_layout);
		LinearLayout payAccountLayout = (LinearLayout) findViewById(R.id.p_account_layout);
		LinearLayout genderLayout = ((LinearLayout) findViewById(R.id.p_gender_layout));
		LinearLayout birthdayLayout = ((LinearLayout) findViewById(R.id.p_birthday_layout));
		payCeditLayout.setVisibility(View.VISIBLE);
		payAccountLayout.setVisibility(View.GONE);

		headLayout.setOnClickListener(this);
		genderLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);

		genderView = (TextView) findViewById(R.id.p_gender_view);
		birthdayView = (TextView) findViewById(R.id.p_birthday_view);
		phoneEdit = (EditText) findViewById(R.id.phone_input_item);
		phoneEdit.setText(TQFairySoftApp.commonInstance.getMobile());
		emailEdit = (EditText) findViewById(R.id.p_email_input_item);
		nicknameEdit = (EditText) findViewById(R.id.nickname_input_item);
		TextView altText = ((TextView) findViewById(R.id.p_credit_alt_view));
		altText.setText("");

		logoView = (ImageView) findViewById(R.id.my_logo);
		emailEdit.setText(TQFairySoftApp.commonInstance.getMail());
		nicknameEdit.setText(TQFairySoftApp.commonInstance.getNickName());
		nicknameEdit.setOnFocusChangeListener(this);
		birthdayView.setText(TQFairySoftApp.commonInstance.getBirthday());
		// Sex codes map as "1" male, "2" female and "0" secret; any other value leaves genderView
		// with its layout text.
		if (TQFairySoftApp.commonInstance.getSex().equals("1")) {
			genderView.setText(getResources().getString(R.string.gender_male));
		} else if (TQFairySoftApp.commonInstance.getSex().equals("2")) {
			genderView
					.setText(getResources().getString(R.string.gender_female));
		} else if (TQFairySoftApp.commonInstance.getSex().equals("0")) {
			genderView.setText(getResources().getString(
					R.string.gender_secret));
		}
		try {
			// Shows the head image whose path was stored under LoginerInfoActivity.headFileName
			// after a successful upload; an empty path or a failed load falls back to
			// default_head.
			String filePath = preferenceStore.readString(this,
					LoginerInfoActivity.headFileName);
			if (filePath == null || "".equals(filePath)) {
				logoView.setBackgroundResource(R.drawable.default_head);
			} else {
				Drawable head = BitmapUtil.loadDrawable(this, filePath, 5);
				if (head == null)
					logoView.setBackgroundResource(R.drawable.default_head);
				else
					logoView.setBackgroundDrawable(head);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		emailEdit.setOnFocusChangeListener(this);
		nicknameEdit.setOnFocusChangeListener(this);

		// The sex code is parsed as the chooser index, so a non-numeric code throws
		// NumberFormatException here.
		genderIndex = Integer.parseInt(TQFairySoftApp.commonInstance.getSex());
		if (TQFairySoftApp.commonInstance.getBirthday().contains("日")) {
			String yearText = TQFairySoftApp.commonInstance.getBirthday().substring(0,
					TQFairySoftApp.commonInstance.getBirthday().indexOf("年"));
			birthYear = Integer.parseInt(yearText);
			// Here the year is capped at 2012, not at the current year as in onClick.
			if (birthYear > 2012)
				birthYear = 2012;
			String monthText = TQFairySoftApp
					.commonInstance
					.getBirthday()
					.substring(
							TQFairySoftApp.commonInstance.getBirthday().indexOf("年") + 1,
							TQFairySoftApp.commonInstance.getBirthday().indexOf("月"));
			birthMonth = Integer.parseInt(monthText) - 1;
			String dayText = TQFairySoftApp
					.commonInstance
					.getBirthday()
					.substring(
							TQFairySoftApp.commonInstance.getBirthday().indexOf("月") + 1,
							TQFairySoftApp.commonInstance.getBirthday().indexOf("日"));
			birthDay = Integer.parseInt(dayText);
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// Called by showDialog(0); the picker starts at the parsed birth date, or at the fields'
		// zero defaults when no 年月日 birthday was parsed.
		return new DatePickerDialog(this, dateSetListener, birthYear,
				birthMonth, birthDay);
	}

	
	class ChoiceClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which indexes R.array.genders and the label goes into genderView; the submit thread
			// later derives the sex code from that label, not from this index. The
			// com.tq.loginerinfo broadcast with c=gender carries the label as g_value.
			String result = getResources().getStringArray(R.array.genders)[which];

			genderView.setText(result);
			gender = which + "";
			genderIndex = which;
			Intent i = new Intent();
			i.setAction("com.tq.loginerinfo");
			i.putExtra("c", "gender");
			i.putExtra("g_value", result);
			LoginerInfoModifyActivity.this.sendBroadcast(i);
			dialog.dismiss();
		}
	}

	// 修改信息提交数据
	private class InfoSubmitThread extends Thread {
		@Override
		public void run() {
			try {
				Uri fileUri = null;
				File file = null;
				String gender = null;
				// A null or blank logoUri means no new image, and fileUri and file stay null.
				if (null != logoUri && !"".equals(logoUri.trim())) {
					fileUri = Uri.parse(logoUri);
					file = new File(fileUri.getPath());
				}

				// This local gender shadows the field and comes from genderView's label: male "1",
				// female "2", secret "0". A label that matches none leaves it null, and setSex is
				// then skipped below.
				if (genderView.getText().toString()
						.equals(getResources().getString(R.string.gender_male)))
					gender = "1";
				else if (genderView
						.getText()
						.toString()
						.equals(getResources()
								.getString(R.string.gender_female)))
					gender = "2";
				else if (genderView
						.getText()
						.toString()
						.equals(getResources()
								.getString(R.string.gender_secret))) {
					gender = "0";
				}
				String result = profileModel.updateLoginerProfile(
						TQFairySoftApp.commonInstance.getUin(),
						TQFairySoftApp.commonInstance.getToken(), nickname, phone,
						email, gender, birthday, fileUri, file);
				// Only a result of 101 counts as success; null or any other number goes to the -3
				// branch, and a non-numeric string throws NumberFormatException, which the catch
				// also turns into -3.
				if ((null != result) && (Integer.parseInt(result) == 101)) {
					// The shared user object changes only after the server accepts, using the
					// values captured on the main thread in onClick.
					TQFairySoftApp.commonInstance.setMail(email);
					TQFairySoftApp.commonInstance.setNickName(nickname);
					TQFairySoftApp.commonInstance.setMobile(phone);
					if (!"".equals(gender) && null != gender) {
						TQFairySoftApp.commonInstance.setSex(gender);
					}
					TQFairySoftApp.commonInstance.setBirthday(birthday);
					// The new head goes to the fixed upload URL; once stored there it is shown from
					// the local file.
					if (logoReady && null != file) {
						// Example: uin 123 and token abc give
						// "uin=123&token=abc&type=android&adminUin=123&ext=png".
						String cookie = "uin=" + TQFairySoftApp.commonInstance.getUin()
								+ "&token=" + TQFairySoftApp.commonInstance.getToken()
								+ "&type=android&adminUin="
								+ TQFairySoftApp.commonInstance.getUin() + "&ext=png";
						// uploadFile runs on this worker thread; only a true result stores logoUri
						// as the head path that onCreate loads later. A failed upload still leaves
						// the save reported as successful.
						if (accountModel.uploadFile(
								"http://upload.example/vip/jluploadhead.do", cookie,
								file.getPath(), LoginerInfoModifyActivity.this)) {
							preferenceStore.writeString(LoginerInfoModifyActivity.this,
									LoginerInfoActivity.headFileName, logoUri);
						}
					}

					saving = false;
					// A new Message has what 0, which handler treats as a finished save.
					Message msg = new Message();
					handler.sendMessage(msg);
					// Tells receivers of com.tq.loginerinfo, with c=submit, that the profile was
					// submitted.
					Intent i = new Intent();
					i.setAction("com.tq.loginerinfo");
					i.putExtra("c", "submit");
					LoginerInfoModifyActivity.this.sendBroadcast(i);
				} else {
					saving = false;
					Message msg = new Message();
					msg.what = -3;
					msg.obj = getString(R.string.submit_fail);
					handler.sendMessage(msg);

				}
			} catch (Exception e) {
				e.printStackTrace();
				saving = false;
				// Without an obj the -3 case still shows submit_fail, since handler reads only
				// what.
				handler.sendEmptyMessage(-3);
			}
		}
	}

	/**
	 * Runs on the main thread. Code 85 shows a toast while a save is running and otherwise starts
	 * a new submit. Code 0 is a finished save, -3 reports failure. msgSave opens the birthday
	 * picker.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is created on the main thread, so these cases run there even when the
			// submit thread sends the message.
			int what = msg.what;
			if (85 == what) {
				if (saving) {
					if ((progressDialog != null) && (progressDialog.isShowing())) {
						progressDialog.dismiss();
					}
					if ((progressDialog != null) && (progressDialog.isShowing())) {
						progressDialog.dismiss();
					}

					Toast.makeText(LoginerInfoModifyActivity.this, R.string.saving, Toast.LENGTH_SHORT)
							.show();
				} else {
					if ((null != progressDialog) && (progressDialog.isShowing())) {
						progressDialog.dismiss();
					}

					// A fresh thread is created because a Thread object cannot be started twice.
					saveTask = new LoginerInfoModifyActivity.InfoSubmitThread();
					saveTask.start();
				}
			} else if (what == 0) {
				if ((null != progressDialog) && (progressDialog.isShowing())) {
					progressDialog.dismiss();
				}

				Toast.makeText(LoginerInfoModifyActivity.this,
						R.string.profile_savesuccess, Toast.LENGTH_SHORT).show();
				// Finishing leads to onDestroy, which sets result 100 and interrupts saveTask.
				finish();
			} else if (what == -3) {
				if ((null != progressDialog) && (progressDialog.isShowing())) {
					progressDialog.dismiss();
				}

				Toast.makeText(LoginerInfoModifyActivity.this, R.string.submit_fail, Toast.LENGTH_SHORT)
						.show();

			} else if (what == msgSave) {
				showDialog(0);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setResult(100, new Intent());
		loading = false;
		if (saveTask != null) {
			saveTask.interrupt();
		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Checked only on focus loss; here isValidEmail also runs on an empty field, which the
		// save path skips.
		if (!hasFocus)

			switch (v.getId()) {
			case R.id.p_email_input_item:
				String email = emailEdit.getText().toString();
				if (!InputValidator.isValidEmail(email)) {
					Toast.makeText(this, "邮箱地址有误!", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;

			}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, the local image file is deleted whether or not it was uploaded, and super still
		// handles the key afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& !"".equals(logoUri) && logoUri != null) {
			File file = new File(Uri.parse(logoUri).getPath());
			file.delete();
		}
		return super.onKeyDown(keyCode, event);
	}
}
