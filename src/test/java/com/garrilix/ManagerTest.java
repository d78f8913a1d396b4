package com.garrilix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrilix.activity.AboutUsActivity;
import com.garrilix.activity.DateSettingActivity;
import com.garrilix.activity.EditActivity;
import com.garrilix.activity.EmailRegisterActivity;
import com.garrilix.activity.LoginActivity;
import com.garrilix.activity.LoginNameRegisterActivity;
import com.garrilix.activity.LoginerInfoActivity;
import com.garrilix.activity.LoginerInfoModifyActivity;
import com.garrilix.activity.MainActivity;
import com.garrilix.activity.NewFunctionActivity;
import com.garrilix.activity.NewVerDownLoadActivity;
import com.garrilix.activity.PictureSelectActivity;
import com.garrilix.activity.R;
import com.garrilix.activity.ReLoginActivity;
import com.garrilix.activity.SessionActivity;
import com.garrilix.activity.SystemConfigActivity;
import com.garrilix.activity.SystemSettingActivity;
import com.garrilix.activity.TQFairySoftApp;
import com.garrilix.activity.UpdateActivity;
import com.garrilix.b.impl.AccountServiceImpl;
import com.garrilix.b.impl.UserServiceImpl;
import com.garrilix.common.AppConfig;
import com.garrilix.common.AppState;
import com.garrilix.data.services.LocationServer;
import com.garrilix.data.services.MusicServer;
import com.garrilix.model.DataWorker;
import com.garrilix.server.BackendServer;
import com.garrilix.server.Store;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Issue 12: the manager page and its screens: profile, settings, update, feedback, share, about, exit. */
public class ManagerTest extends AppTest {

	@Test
	public void guestTappingAccountIsSentToLogIn() {
		MainActivity main = start(null);
		manager(main).findViewById(R.id.account).performClick();
		assertEquals(ReLoginActivity.class.getName(), next(main).getComponent().getClassName());
		assertEquals(app.getString(R.string.need_login), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myProfileShowsTheServersDataAndItsEditsAndNewHeadAreSavedThere() throws Exception {
		String uin = account("13800000001", "小明");
		MainActivity main = start(uin);
		manager(main).findViewById(R.id.account).performClick();
		Intent profile = next(main);
		LoginerInfoActivity info = Robolectric.buildActivity(LoginerInfoActivity.class, profile).setup().get();
		assertEquals("小明", text(info, R.id.txt_name));
		assertEquals("13800000001", text(info, R.id.txt_phone));
		assertEquals("保密", text(info, R.id.txt_gender));

		info.findViewById(R.id.btn_edit).performClick();
		Intent editing = next(info);
		LoginerInfoModifyActivity edit = Robolectric.buildActivity(LoginerInfoModifyActivity.class, editing).setup().get();
		((EditText) edit.findViewById(R.id.nickname_input_item)).setText("大明");
		edit.findViewById(R.id.p_gender_layout).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		edit.findViewById(R.id.p_birthday_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(1990, 4, 3);
		click(picker, DialogInterface.BUTTON_POSITIVE);
		AppConfig.imageDir = Environment.getExternalStorageDirectory() + "/tqFairy/image/";
		edit.findViewById(R.id.my_logo_layout).performClick();
		Bitmap head = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		shadowOf(edit).receiveResult(next(edit), Activity.RESULT_OK, new Intent().putExtra("data", head));
		edit.findViewById(R.id.account_ok).performClick();
		waitFor(() -> edit.isFinishing());

		assertEquals(app.getString(R.string.profile_savesuccess), ShadowToast.getTextOfLatestToast());
		assertEquals("大明", server.user(uin).nick);
		assertEquals("2", server.user(uin).sex);
		assertEquals("1990年5月3日", new SimpleDateFormat("yyyy年M月d日").format(new Date(Long.parseLong(server.user(uin).birthday))));
		String avatar = server.user(uin).avatar;
		File logo = new File(AppConfig.imageDir, "l_mylogo.jpeg");
		assertArrayEquals(Files.readAllBytes(logo.toPath()), server.file(avatar.substring(avatar.indexOf("/files/"))));
		assertEquals("file://" + logo.getPath(), config.readString(app, uin + "_myHead"));

		shadowOf(info).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("大明", text(info, R.id.txt_name));
		assertEquals("女", text(info, R.id.txt_gender));
	}

	@Test
	public void profileEditRefusesABadEmailAndStaysOpenWhenTheServerRefuses() throws Exception {
		String uin = account("13800000002", "小红");
		start(uin);
		LoginerInfoModifyActivity edit = Robolectric.buildActivity(LoginerInfoModifyActivity.class,
				new Intent().putExtra("from", "LoginerInfoActivity")).setup().get();
		((EditText) edit.findViewById(R.id.nickname_input_item)).setText("红红");
		((EditText) edit.findViewById(R.id.p_email_input_item)).setText("not-an-email");
		edit.findViewById(R.id.account_ok).performClick();
		assertEquals(app.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());

		// A login on another phone gives the account a new token: the server refuses this one's save.
		new URL("http://" + Store.API_HOST + "/l.jsp?cmd=login&acc=" + uin + "&pwd=secret").openStream().close();
		((EditText) edit.findViewById(R.id.p_email_input_item)).setText("");
		edit.findViewById(R.id.account_ok).performClick();
		waitFor(() -> app.getString(R.string.submit_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());
		assertEquals("小红", server.user(uin).nick);
		assertEquals("小红", TQFairySoftApp.commonInstance.getNickName());
	}

	@Test
	public void settingsAreStoredAndReadBackWhenTheScreenReopens() {
		MainActivity main = start(null);
		manager(main).findViewById(R.id.setting).performClick();
		Intent settings = next(main);
		SystemSettingActivity screen = Robolectric.buildActivity(SystemSettingActivity.class, settings).setup().get();
		int[] switches = { R.id.promptSwitch, R.id.assistantVibrateSwitchOpen, R.id.assistantVoiceOpen, R.id.assistantEffectOpen };
		for (int id : switches) {
			screen.findViewById(id).performClick();
		}
		int[] rows = { R.id.recoEngineSystem, R.id.broadEngineSystem, R.id.gpsFrequency };
		for (int i = 0; i < rows.length; i++) {
			screen.findViewById(rows[i]).performClick();
			shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(i == 2 ? 2 : 1);
		}
		screen.findViewById(R.id.shakeLayout).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(6);
		AlertDialog custom = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) custom.findViewById(R.id.systemFrequency)).setText("来点音乐");
		click(custom, DialogInterface.BUTTON_POSITIVE);

		String[] keys = { "promptingmethod", "vibrateRemind", "assistantVoiceOpen", "assistantEffectOpen",
				"recoEngSystem", "broadEngSystem", "GPSFrequency", "shakeSetting", "myDefine" };
		String[] stored = { "0", "1", "0", "0", "1", "1", "2", "6", "来点音乐" };
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], stored[i], config.readString(app, keys[i]));
		}
		SystemSettingActivity again = Robolectric.buildActivity(SystemSettingActivity.class, settings).setup().get();
		boolean[] checked = { false, true, false, false };
		for (int i = 0; i < switches.length; i++) {
			assertEquals(checked[i], ((CheckBox) again.findViewById(switches[i])).isChecked());
		}
		assertEquals("系统语音识别", text(again, R.id.recoEngineChoiceView));
		assertEquals("系统语音播报", text(again, R.id.broadEngineChoiceView));
		assertEquals("每30分钟", text(again, R.id.gpsfrequencyChoiceView));
		assertEquals("来点音乐", text(again, R.id.shakeChoiceView));
	}

	@Test
	public void newerVersionShowsTheDotAndUpdateDownloadsThePackageForTheInstaller() throws Exception {
		byte[] apk = bytes(20000);
		server.publishUpdate(99, apk, "修复问题;更快。更稳", false);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = start(null);
		View dot = manager(main).findViewById(R.id.update_dot);
		waitFor(() -> dot.getVisibility() == View.VISIBLE);
		assertNull(shadowOf(main).peekNextStartedActivity());

		manager(main).findViewById(R.id.update).performClick();
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, next(main)).setup().get();
		assertEquals(" 修复问题 \n 更快 \n 更稳", text(update, R.id.updateInfo));
		update.findViewById(R.id.downLoad).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
		assertInstallerGot(apk, next(update));
		assertFalse(progress.isShowing());
	}

	@Test
	public void failedUpdateDownloadClosesTheProgressDialog() throws Exception {
		server.publishUpdate(99, bytes(100), "修复问题", false);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = start(null);
		waitFor(() -> manager(main).findViewById(R.id.update_dot).getVisibility() == View.VISIBLE);
		manager(main).findViewById(R.id.update).performClick();
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, next(main)).setup().get();
		BackendServer.stop();
		update.findViewById(R.id.downLoad).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertNull(shadowOf(update).peekNextStartedActivity());
	}

	@Test
	public void forcedUpdateOpensTheDownloadScreenWithProgress() throws Exception {
		byte[] apk = bytes(100000);
		server.publishUpdate(99, apk, "必须更新；旧版停用", true);
		MainActivity main = start(null);
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		NewVerDownLoadActivity download = Robolectric.buildActivity(NewVerDownLoadActivity.class, next(main)).setup().get();
		assertEquals("必须更新\n旧版停用", text(download, R.id.update_note));
		download.findViewById(R.id.action_button).performClick();
		waitFor(() -> shadowOf(download).peekNextStartedActivity() != null);
		assertInstallerGot(apk, next(download));
		ProgressBar bar = (ProgressBar) download.findViewById(R.id.progress_bar);
		assertEquals(apk.length, bar.getMax());
		assertEquals(apk.length, bar.getProgress());
		assertEquals(app.getString(R.string.app_install), text(download, R.id.action_button));
	}

	@Test
	public void forcedDownloadOfUnknownSizeSaysSoAndStillCompletes() throws Exception {
		byte[] apk = bytes(30000);
		// A server that sends the package without its length (chunked).
		HttpServer chunked = HttpServer.create(new InetSocketAddress(0), 0);
		chunked.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(apk);
			}
		});
		chunked.start();
		try {
			String notice = Store.API_HOST + ":" + chunked.getAddress().getPort() + "/x.apk|必须更新|1";
			Intent forced = new Intent(app, NewVerDownLoadActivity.class).putExtra("updateVersionStr", notice);
			NewVerDownLoadActivity download = Robolectric.buildActivity(NewVerDownLoadActivity.class, forced).setup().get();
			download.findViewById(R.id.action_button).performClick();
			waitFor(() -> shadowOf(download).peekNextStartedActivity() != null);
			assertInstallerGot(apk, next(download));
			assertTrue(ShadowToast.showedToast("无法获知文件大小 "));
		} finally {
			chunked.stop(0);
		}
	}

	@Test
	public void feedbackShareAndAboutOpenAndUpdateWithoutNewVersionSaysSo() {
		ShadowLog.clear();
		MainActivity main = start(null);
		Activity manager = manager(main);
		manager.findViewById(R.id.feed).performClick();
		assertTrue(ShadowLog.getLogsForTag("com.feedback.UMFeedbackService").stream()
				.anyMatch(log -> log.msg.equals("open feedback " + manager.getClass().getName())));

		manager.findViewById(R.id.help).performClick();
		Intent chooser = next(main);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("#精灵您的个人助理#", send.getStringExtra(Intent.EXTRA_TEXT));

		manager.findViewById(R.id.about).performClick();
		Intent about = next(main);
		assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
		String aboutText = AssistantPage.texts(Robolectric.buildActivity(AboutUsActivity.class, about).setup().get()
				.findViewById(android.R.id.content));
		assertTrue(aboutText, aboutText.startsWith(app.getString(R.string.app_name) + "\n精灵是您的个人助理"));

		manager.findViewById(R.id.update).performClick();
		assertEquals(app.getString(R.string.system_no_update), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).peekNextStartedActivity());
	}

	@Test
	public void exitStopsTheServicesBeforeTheProcessEnds() throws Exception {
		MainActivity main = start(null);
		final AtomicReference<Boolean> cleanedUpBeforeExit = new AtomicReference<Boolean>();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				cleanedUpBeforeExit.set(status == 0 && AppState.exiting && !DataWorker.running);
				throw new SecurityException("the test keeps the JVM");
			}
		});
		try {
			manager(main).findViewById(R.id.exit).performClick();
			Dialog exiting = ShadowDialog.getLatestDialog();
			assertTrue(exiting.isShowing());
			waitFor(() -> cleanedUpBeforeExit.get() != null);
			assertTrue(cleanedUpBeforeExit.get());
			assertFalse(exiting.isShowing());
		} finally {
			System.setSecurityManager(null);
			AppState.exiting = false;
		}
		List<String> stopped = new ArrayList<String>();
		Intent service;
		while ((service = shadowOf((Application) app).getNextStoppedService()) != null) {
			stopped.add(service.getComponent().getClassName());
		}
		assertTrue(stopped.contains(LocationServer.class.getName()));
		assertTrue(stopped.contains(MusicServer.class.getName()));
	}

	@Test
	public void screensNothingOpensStartByExplicitIntent() throws Exception {
		DateSettingActivity date = Robolectric.buildActivity(DateSettingActivity.class).setup().get();
		assertEquals(12, ((ListView) date.findViewById(R.id.date_settings)).getAdapter().getCount());
		assertEquals(31, ((Gallery) date.findViewById(R.id.set_gallery)).getAdapter().getCount());
		NewFunctionActivity news = Robolectric.buildActivity(NewFunctionActivity.class).setup().get();
		news.findViewById(R.id.llt_function1).performClick();
		assertEquals(View.VISIBLE, news.findViewById(R.id.llt_functionDes1).getVisibility());

		SessionActivity session = Robolectric.buildActivity(SessionActivity.class).setup().get();
		session.findViewById(R.id.messageform_send_image).performClick();
		assertTrue(session.isFinishing());
		Intent systemConfig = next(session);
		assertEquals(SystemConfigActivity.class.getName(), systemConfig.getComponent().getClassName());
		assertTrue(AssistantPage.texts(Robolectric.buildActivity(SystemConfigActivity.class, systemConfig).setup().get()
				.findViewById(android.R.id.content)).startsWith("系统设置\n提示音、震动、语音引擎与摇一摇"));

		PictureSelectActivity select = Robolectric.buildActivity(PictureSelectActivity.class).setup().get();
		Uri picture = Uri.parse("content://media/external/images/media/1");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(select).receiveResult(next(select), Activity.RESULT_OK, new Intent().setData(picture));
		EditActivity edit = Robolectric.buildActivity(EditActivity.class, next(select)).setup().get();
		assertEquals(40, ((ImageView) edit.findViewById(R.id.img)).getDrawable().getIntrinsicWidth());

		EmailRegisterActivity email = Robolectric.buildActivity(EmailRegisterActivity.class).setup().get();
		assertEquals("邮箱注册", text(email, R.id.register_title));
		assertLink(email, R.id.introduce_txt, "精灵服务条款");
		LoginNameRegisterActivity name = Robolectric.buildActivity(LoginNameRegisterActivity.class).setup().get();
		assertEquals("用户名注册", text(name, R.id.txt_register_name_title));
		assertLink(name, R.id.txt_register_protocol, "精灵用户协议");
	}

	/** The field's one link is that part of its text; a tap opens the terms page. */
	private static void assertLink(Activity activity, int id, String part) {
		TextView field = (TextView) activity.findViewById(id);
		Spanned text = (Spanned) field.getText();
		URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
		assertEquals(1, links.length);
		assertEquals(part, text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
		links[0].onClick(field);
		assertEquals(activity.getString(R.string.howToSchedule), next(activity).getDataString());
	}

	// ---- the app's start

	/** Registers an account (password "secret") on the stand-in through the app's services. */
	private String account(String mobile, String nick) {
		new AccountServiceImpl().checkStatus("1222", app);
		return new UserServiceImpl().register(mobile, "secret", "0", mobile, nick, "1", "", "", "", "",
				"", "", "", "", "", "", app).split("\\|")[2];
	}

	/** The launcher's start as a guest (uin null) or with the account's saved login; the main screen it opens. */
	private MainActivity start(String uin) {
		config.createIfMissing(app);
		if (uin != null) {
			config.writeString(app, "isLogin", "1");
			config.writeString(app, "isFirstLogin", "1");
			config.writeString(app, "strId", uin);
			config.writeString(app, "pwd", "secret");
		}
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return Robolectric.buildActivity(MainActivity.class, next(login)).setup().get();
	}

	private static Activity manager(MainActivity main) {
		return main.getLocalActivityManager().getActivity("ManagerActivity");
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static byte[] bytes(int n) {
		byte[] data = new byte[n];
		new Random(n).nextBytes(data);
		return data;
	}

	private static void assertInstallerGot(byte[] apk, Intent install) throws Exception {
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}
}
