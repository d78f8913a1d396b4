package com.garrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.garrilix.activity.LoginActivity;
import com.garrilix.activity.MainActivity;
import com.garrilix.activity.R;
import com.garrilix.activity.ReLoginActivity;
import com.garrilix.activity.TQFairySoftApp;
import com.garrilix.b.impl.AccountServiceImpl;
import com.garrilix.b.impl.UserServiceImpl;
import com.garrilix.server.BackendServer;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: the login form, auto-login from the splash, the guest start, the re-login screen. */
public class LoginTest extends AppTest {

	@Test
	public void loginFormRefusesAWrongPasswordThenOpensMainWithTheServersProfile() throws Exception {
		String uin = account("13800000001", "小明", "secret");
		LoginActivity login = start("1", "0");

		type(login, R.id.edit_account, uin);
		type(login, R.id.edit_password, "wrong");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> app.getString(R.string.login_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertFalse(login.isFinishing());

		type(login, R.id.edit_password, "secret");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
		assertEquals("1", config.readString(app, "isLogin"));
		assertEquals(uin, config.readString(app, "strId"));
		assertEquals("secret", config.readString(app, "pwd"));
		assertEquals(uin, TQFairySoftApp.commonInstance.getUin());
		assertEquals("小明", TQFairySoftApp.commonInstance.getNickName());
		assertEquals(server.user(uin).token, TQFairySoftApp.commonInstance.getToken());
	}

	@Test
	public void autoLoginGoesFromTheSplashToMainOrToReLoginWhenRefused() throws Exception {
		String uin = account("13800000002", "小红", "secret");
		config.createIfMissing(app);
		config.writeString(app, "strId", "13800000002");
		config.writeString(app, "pwd", "secret");
		LoginActivity splash = start("1", "1");
		assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
		assertEquals(server.user(uin).token, TQFairySoftApp.commonInstance.getToken());

		config.writeString(app, "pwd", "changed elsewhere");
		LoginActivity refused = start("1", "1");
		assertEquals(ReLoginActivity.class.getName(), next(refused).getComponent().getClassName());
		assertEquals(app.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guestStartFetchesTheServerAndOpensMainWithTheAndroidIdAsIdentity() throws Exception {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "guest-7f3a");
		LoginActivity splash = start("0", "0");
		waitFor(() -> TQFairySoftApp.commonInstance.getHttpAddress() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		Robolectric.buildActivity(MainActivity.class, main).setup();
		assertEquals("guest-7f3a", TQFairySoftApp.commonInstance.getUin());
	}

	@Test
	public void reLoginIsPrefilledAndLogsInButWithoutDispatchAnswerSaysNoServerAddress() throws Exception {
		String uin = account("13800000003", "小刚", "secret");
		config.createIfMissing(app);
		config.writeString(app, "strId", uin);
		config.writeString(app, "pwd", "secret");
		ReLoginActivity relogin = Robolectric.buildActivity(ReLoginActivity.class).setup().get();
		assertEquals(uin, ((EditText) relogin.findViewById(R.id.login_edit_telNo)).getText().toString());
		relogin.findViewById(R.id.login_bt_login).performClick();
		assertEquals(MainActivity.class.getName(), next(relogin).getComponent().getClassName());
		assertEquals("1", config.readString(app, "isLogin"));
		assertEquals(server.user(uin).token, TQFairySoftApp.commonInstance.getToken());

		BackendServer.stop();
		ReLoginActivity offline = Robolectric.buildActivity(ReLoginActivity.class).setup().get();
		offline.findViewById(R.id.login_bt_login).performClick();
		waitFor(() -> app.getString(R.string.SERVER_UNKNOWN_FAILURED).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(offline).peekNextStartedActivity());
	}

	/** Registers an account on the stand-in through the app's own services; returns its number. */
	private String account(String mobile, String nick, String password) {
		new AccountServiceImpl().checkStatus("1222", app);
		return new UserServiceImpl().register(mobile, password, "0", mobile, nick, "1", "", "", "", "",
				"", "", "", "", "", "", app).split("\\|")[2];
	}

	/** Starts the launcher with the given "isLogin" and "isFirstLogin". */
	private LoginActivity start(String isLogin, String isFirstLogin) {
		config.createIfMissing(app);
		config.writeString(app, "isLogin", isLogin);
		config.writeString(app, "isFirstLogin", isFirstLogin);
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Waits for the activity to start another one and returns its intent. */
	private static Intent next(Activity activity) throws Exception {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}
}
