package com.garrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.garrilix.activity.LoginActivity;
import com.garrilix.activity.MainActivity;
import com.garrilix.activity.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher's start: first start, no network, the login form. */
public class StartTest extends AppTest {

	@Test
	public void firstStartWritesDefaultsAsksForShortcutOnceAndShowsSplash() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		assertEquals("0", config.readString(app, "isLogin"));
		assertEquals("1", config.readString(app, "isCreateShortCut"));
		assertEquals(1, shortcutRequests());
		assertTrue(login.findViewById(R.id.shark_logo).isShown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		Robolectric.buildActivity(LoginActivity.class).setup();
		assertEquals(1, shortcutRequests());
		// Each start checks the network: the app holds one wifi lock at most.
		assertTrue(shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getActiveLockCount() <= 1);
	}

	@Test
	public void withoutNetworkTheDialogOffersSettingsOrExit() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.netSetting),
				((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
		dialog.findViewById(R.id.positiveButton).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(login).getNextStartedActivity().getAction());
		assertTrue(!login.isFinishing());
		dialog.findViewById(R.id.negativeButton).performClick();
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginFormRefusesAnEmptyAccount() {
		config.createIfMissing(app);
		config.writeString(app, "isLogin", "1");
		config.writeString(app, "isFirstLogin", "0");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		login.findViewById(R.id.btn_login).performClick();
		assertEquals(app.getString(R.string.login_input_invalid), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	private int shortcutRequests() {
		int n = 0;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				n++;
			}
		}
		return n;
	}
}
