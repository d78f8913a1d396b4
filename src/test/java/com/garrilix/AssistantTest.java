package com.garrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ComponentCaller;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilix.activity.R;
import com.garrilix.common.DeviceInfo;
import com.garrilix.model.MessageHandler;
import com.garrilix.search.CityHint;
import com.garrilix.server.BackendServer;
import com.garrilix.util.BroadcastHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The assistant page (issue 6): typed and spoken requests handled on the phone. */
public class AssistantTest extends AssistantPage {

	@Before
	public void phone() throws Exception {
		// The installed apps are read once per process: forget any earlier test's list.
		Field apps = DeviceInfo.class.getDeclaredField("installedApps");
		apps.setAccessible(true);
		apps.set(null, null);
		install("com.example.music", "天天音乐");
		install("com.example.video", "天天视频");
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	private void install(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
	}

	private Intent nextStarted() {
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void openListsAndUninstallsInstalledApps() throws Exception {
		install("com.example.knife", "一把刀");
		openAssistant();

		type("打开天天音乐");
		Intent launch = nextStarted();
		assertEquals("com.example.music", launch.getComponent().getPackageName());
		assertEquals(Intent.ACTION_MAIN, launch.getAction());
		type("打开一把刀");
		assertEquals("com.example.knife", nextStarted().getComponent().getPackageName());

		// Asked again before the first answer: the list is shown once.
		type("打开天天");
		type("打开天天");
		waitFor(() -> count(rows(), "为您找到了2应用") == 2);
		assertEquals(1, ((ListView) page.findViewById(R.id.resultList)).getFooterViewsCount());
		ListView footer = (ListView) page.findViewById(R.id.app_list);
		assertTrue(rows().contains("为您找到了2应用"));
		String listed = texts(footer.getAdapter().getView(0, null, footer)) + texts(footer.getAdapter().getView(1, null, footer));
		assertTrue(listed, listed.contains("天天音乐") && listed.contains("天天视频"));
		footer.getAdapter().getView(1, null, footer).performClick();
		assertTrue(nextStarted().getComponent().getClassName().startsWith("com.example."));

		type("卸载天天视频");
		Intent delete = nextStarted();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.video", delete.getDataString());

		// Several matches to uninstall: the page's own list replaces the server's.
		type("卸载天天");
		assertNull(page.findViewById(R.id.app_list));
		footer = (ListView) page.findViewById(R.id.newapplist);
		assertEquals(2, footer.getAdapter().getCount());
		footer.getAdapter().getView(0, null, footer).performClick();
		assertEquals(Intent.ACTION_DELETE, nextStarted().getAction());
	}

	@Test
	public void weatherOfANamedCityAndOfTheHomeCity() throws Exception {
		openAssistant();

		type("北京天气");
		waitFor(() -> rows().contains("今天北京"));
		assertTrue(rows().contains("北京\n")); // the card's city
		assertTrue(((TextView) page.findViewById(R.id.feedweathertemp)).getText().toString().matches("-?\\d+℃~-?\\d+℃"));
		assertFalse(((TextView) page.findViewById(R.id.feedweatherweather)).getText().toString().contains("℃"));

		type("天气");
		waitFor(() -> rows().contains(CityHint.cityHint));
		type("苏州市");
		waitFor(() -> rows().contains("苏州\n"));
		assertEquals("101190401", config.readString(app, "cityCode"));

		type("天气");
		waitFor(() -> count(rows(), "苏州\n") == 2);
	}

	@Test
	public void weatherForADistrictTomorrowAndWithoutAnAnswer() throws Exception {
		openAssistant();

		type("明天苏州市吴中区天气");
		waitFor(() -> rows().contains("明天吴中"));
		assertTrue(rows().contains("吴中\n"));

		BackendServer.stop();
		type("上海天气");
		waitFor(() -> rows().contains("天气查找失败"));
	}

	@Test
	public void broadcastsOfOtherPartsReachThePage() throws Exception {
		openAssistant();
		// The user leaves the app and comes back: each broadcast still reaches the page once.
		mainScreen.pause().stop().restart().start().resume();

		BroadcastHelper.sendStringBroadcast(app, "com.garrilix.help_chat", "help_content", "25:00");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rows(), rows().endsWith("精灵助理，有什么可以帮您？\n25:00\n时间设置错误\n"));
		BroadcastHelper.sendStringBroadcast(app, "com.garrilix.help_chat", "help_content", "欢迎回来");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("欢迎回来", ShadowToast.getTextOfLatestToast());
		assertFalse(rows().contains("欢迎回来"));

		// A customer-service message from the server reaches the page, and no other app.
		MessageHandler.handleMessagePacket("[{\"cmd\":\"kefutalk\",\"body\":{\"content\":\"客服：您好\"}}]", app);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rows().endsWith("客服：您好\n"));
		List<Intent> sent = shadowOf((Application) app).getBroadcastIntents();
		assertEquals(app.getPackageName(), sent.get(sent.size() - 1).getPackage());

		page.findViewById(R.id.inputBox).performClick();
		BroadcastHelper.sendStringBroadcast(app, "com.garrilix.first_changeIMF", "first_changeIMF", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, page.findViewById(R.id.addPlus).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.voiceBtn).getVisibility());

		// Closed, the page no longer takes the broadcasts.
		mainScreen.pause().stop().destroy();
		assertTrue(shadowOf((Application) app).getReceiversForIntent(new Intent("com.garrilix.kefu_chat")).isEmpty());
	}

	@Test
	public void spokenTextIsHandledLikeTypedText() throws Exception {
		openAssistant();

		page.findViewById(R.id.voiceBtn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText said = find(dialog.getWindow().getDecorView(), EditText.class);
		said.setText("北京天气");
		find(dialog.getWindow().getDecorView(), android.widget.Button.class).performClick();
		waitFor(() -> rows().contains("今天北京"));
		assertTrue(rows().contains("北京天气\n"));

		page.findViewById(R.id.voiceBtn).performClick();
		find(dialog.getWindow().getDecorView(), android.widget.Button.class).performClick();
		assertEquals("亲您好像没有说话", ShadowToast.getTextOfLatestToast());

		config.writeString(app, "recoEngSystem", "1");
		page.findViewById(R.id.voiceBtn).performClick();
		ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.intent.getAction());
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList("25:00")));
		// The platform hands the result to the group, which passes it to the page that asked.
		Method deliver = Activity.class.getDeclaredMethod("dispatchActivityResult", String.class, int.class,
				int.class, Intent.class, ComponentCaller.class, String.class);
		deliver.setAccessible(true);
		deliver.invoke(main, "FirstActivity", ask.requestCode, Activity.RESULT_OK, heard, null, "result");
		assertTrue(rows().contains("时间设置错误"));
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aStrongShakeRunsTheRequestChosenInSettings() throws Exception {
		openAssistant();
		config.writeString(app, "shakeSetting", "6");
		config.writeString(app, "myDefine", "北京天气");
		SensorManager sensors = (SensorManager) page.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 0, 0, 9.8f }).build());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(rows().contains("北京天气"));

		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 18, 15, 12 }).build());
		waitFor(() -> rows().contains("今天北京"));
	}

	@Test
	public void longPressResendsOrEditsASentLine() throws Exception {
		openAssistant();
		type("25:00");
		ListView list = (ListView) page.findViewById(R.id.resultList);
		int sent = list.getAdapter().getCount() - 2;

		list.getOnItemLongClickListener().onItemLongClick(list, null, sent, sent);
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("重新发送", menu.getItems()[0]);
		menu.clickOnItem(0);
		assertEquals(2, count(rows(), "时间设置错误"));

		list.getOnItemLongClickListener().onItemLongClick(list, null, sent, sent);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("25:00", ((TextView) page.findViewById(R.id.inputBox)).getText().toString());

		// The greeting is a reply, not a sent line: no menu.
		ShadowAlertDialog.reset();
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
