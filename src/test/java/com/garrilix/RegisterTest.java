package com.garrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garrilix.activity.GetAuthCodeActivity;
import com.garrilix.activity.LoginActivity;
import com.garrilix.activity.MainActivity;
import com.garrilix.activity.PhoneRegisterActivity;
import com.garrilix.activity.R;
import com.garrilix.activity.ReLoginActivity;
import com.garrilix.activity.RegistSuccessActivity;
import com.garrilix.activity.ResetPassActivity;
import com.garrilix.activity.TQFairySoftApp;
import com.garrilix.b.impl.AccountServiceImpl;
import com.garrilix.b.impl.UserServiceImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: registration by phone, its first login, the password reset by SMS code. */
public class RegisterTest extends AppTest {

	@Test
	public void registerByPhoneShowsTheNewAccountAndItsButtonLogsIn() throws Exception {
		LoginActivity login = loginForm();
		login.findViewById(R.id.btn_login_tourist).performClick();
		PhoneRegisterActivity form = open(PhoneRegisterActivity.class, shadowOf(login).getNextStartedActivity());
		fill(form, "13900000001", "阿明", "pw1", "pw1");
		form.findViewById(R.id.btnRegister).performClick();

		RegistSuccessActivity success = open(RegistSuccessActivity.class, next(form));
		String uin = server.user("13900000001").uin;
		assertEquals(uin, ((TextView) success.findViewById(R.id.ac_registe_account)).getText().toString());
		assertEquals("阿明", server.user(uin).nick);
		success.findViewById(R.id.ac_read_text).performClick();
		assertEquals(MainActivity.class.getName(), next(success).getComponent().getClassName());
		assertEquals("13900000001", config.readString(app, "strId"));
		assertEquals(server.user(uin).token, TQFairySoftApp.commonInstance.getToken());
	}

	@Test
	public void mismatchedPasswordsSendNothingAndARegisteredPhoneIsToldToLogIn() throws Exception {
		PhoneRegisterActivity form = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
		fill(form, "13900000002", "阿红", "pw1", "pw2");
		form.findViewById(R.id.btnRegister).performClick();
		assertEquals(app.getString(R.string.please_check_password), ShadowToast.getTextOfLatestToast());
		Thread.sleep(1000);
		assertNull(server.user("13900000002"));

		account("13900000002", "pw1");
		fill(form, "13900000002", "阿红", "pw1", "pw1");
		form.findViewById(R.id.btnRegister).performClick();
		waitFor(() -> app.getString(R.string.registSuccessPleaseLogin).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(form).peekNextStartedActivity());
	}

	@Test
	public void forgotPasswordSetsTheNewPasswordWithTheSmsCodeButNotWithAWrongOne() throws Exception {
		account("13900000003", "old");
		LoginActivity login = loginForm();
		login.findViewById(R.id.btn_register_getcode).performClick();
		GetAuthCodeActivity ask = open(GetAuthCodeActivity.class, shadowOf(login).getNextStartedActivity());
		type(ask, R.id.phoneInput, "13900000003");
		ask.findViewById(R.id.actionRightBtn).performClick();

		Intent toReset = next(ask);
		assertEquals("13900000003", toReset.getStringExtra("mobileNum"));
		ResetPassActivity reset = open(ResetPassActivity.class, toReset);
		type(reset, R.id.pass, "new1");
		type(reset, R.id.confirm_pass, "new1");
		type(reset, R.id.verify_code, "wrong");
		reset.findViewById(R.id.create).performClick();
		waitFor(() -> app.getString(R.string.reset_pass_auth_failed).equals(ShadowToast.getTextOfLatestToast()));
		type(reset, R.id.verify_code, server.lastSmsCode("13900000003"));
		reset.findViewById(R.id.create).performClick();

		ReLoginActivity relogin = open(ReLoginActivity.class, next(reset));
		type(relogin, R.id.login_edit_telNo, "13900000003");
		type(relogin, R.id.login_edit_password, "old");
		relogin.findViewById(R.id.login_bt_login).performClick();
		waitFor(() -> app.getString(R.string.hint_login_failed).equals(ShadowToast.getTextOfLatestToast()));
		type(relogin, R.id.login_edit_password, "new1");
		relogin.findViewById(R.id.login_bt_login).performClick();
		assertEquals(MainActivity.class.getName(), next(relogin).getComponent().getClassName());
	}

	@Test
	public void authCodeIsRefusedForABadOrUnregisteredPhone() throws Exception {
		GetAuthCodeActivity ask = Robolectric.buildActivity(GetAuthCodeActivity.class).setup().get();
		type(ask, R.id.phoneInput, "12345");
		ask.findViewById(R.id.actionRightBtn).performClick();
		assertEquals(app.getString(R.string.phoneNumberError), ShadowToast.getTextOfLatestToast());

		type(ask, R.id.phoneInput, "13900000004");
		ask.findViewById(R.id.actionRightBtn).performClick();
		waitFor(() -> app.getString(R.string.send_authcode_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(ask).peekNextStartedActivity());
		assertNull(server.lastSmsCode("13900000004"));
	}

	/** Registers a user account on the stand-in through the app's own services. */
	private void account(String mobile, String password) {
		new AccountServiceImpl().checkStatus("1222", app);
		new UserServiceImpl().register(mobile, password, "0", mobile, "用户", "1", "", "", "", "", "", "",
				"", "", "", "", app);
	}

	private LoginActivity loginForm() {
		config.createIfMissing(app);
		config.writeString(app, "isLogin", "1");
		config.writeString(app, "isFirstLogin", "0");
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void fill(PhoneRegisterActivity form, String phone, String nick, String pwd, String again) {
		type(form, R.id.etPhoneNumber, phone);
		type(form, R.id.etNickName, nick);
		type(form, R.id.etPassword, pwd);
		type(form, R.id.etConfirmPassword, again);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static Intent next(Activity activity) throws Exception {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}
}
