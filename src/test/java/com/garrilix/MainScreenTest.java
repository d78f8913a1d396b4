package com.garrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilix.activity.LoginActivity;
import com.garrilix.activity.LogoActivity;
import com.garrilix.activity.MainActivity;
import com.garrilix.activity.R;
import com.garrilix.activity.TQFairySoftApp;
import com.garrilix.data.db.FairyDataStore;
import com.garrilix.data.services.LocationServer;
import com.garrilix.model.ItemRecord;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: its four pages and tabs, the location service, the help page's examples, the splash. */
public class MainScreenTest extends AppTest {

	private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

	/** A guest's start: the launcher's splash opens the main screen with the intent it gives it. */
	private MainActivity guestStart() throws Exception {
		config.createIfMissing(app);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(login).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// the page's start-up work and the assistant's greeting from the server
		ListView feed = page(main, "FirstActivity").findViewById(R.id.resultList);
		waitFor(() -> "1".equals(config.readString(app, "isLoadIndustry")) && feed.getCount() == 1);
		return main;
	}

	private static Activity page(MainActivity main, String id) {
		return main.getLocalActivityManager().getActivity(id);
	}

	/** The pager's current item is the page, laid out in its place (the pager scrolls there). */
	private static boolean showing(MainActivity main, int index, String id) {
		ViewPager pager = main.findViewById(R.id.viewpager);
		View decor = page(main, id).getWindow().getDecorView();
		return pager.getCurrentItem() == index && decor.getParent() == pager
				&& decor.getWidth() > 0 && decor.getLeft() == index * pager.getWidth();
	}

	private static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void guestStartShowsTheAssistantAndEachTabShowsItsPage() throws Exception {
		MainActivity main = guestStart();
		assertTrue(showing(main, 0, "FirstActivity"));

		int[] tabs = { R.id.tab_item_first, R.id.tab_item_help_chat, R.id.tab_item_time_select, R.id.tab_item_manager };
		String[] pages = { "FirstActivity", "HelpNavActivity", "TimeSelectActivity", "ManagerActivity" };
		for (int t : new int[] { 1, 2, 3, 0 }) {
			main.findViewById(tabs[t]).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue(pages[t], showing(main, t, pages[t]));
			for (int other = 0; other < 4; other++) {
				assertEquals(pages[t] + " tab " + other, other == t ? R.drawable.tab_bg_selected : R.drawable.tab_bg_normal,
						background(main.findViewById(tabs[other])));
			}
		}
	}

	@Test
	public void withAProviderOnTheServiceWritesTheFix() throws Exception {
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		MainActivity main = guestStart();

		Intent started = shadowOf(main).getNextStartedService();
		assertEquals(LocationServer.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(LocationServer.class, started).create().startCommand(0, 1);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(116.397);
		fix.setLatitude(39.908);
		shadowOf(locations).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("116.397", config.readString(app, "locationLongitude"));
		assertEquals("39.908", config.readString(app, "locationLatitude"));
	}

	@Test
	public void withNoProviderOnTheDialogOpensTheLocationSettings() throws Exception {
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		MainActivity main = guestStart();
		assertNull(shadowOf(main).getNextStartedService());

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("开启位置服务", ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
		dialog.findViewById(R.id.positiveButton).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
		assertEquals(LocationServer.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void aHelpExampleGoesBackToTheAssistantAsTheUsersRequest() throws Exception {
		MainActivity main = guestStart();
		ViewPager pager = main.findViewById(R.id.viewpager);
		main.findViewById(R.id.tab_item_help_chat).performClick();
		Activity help = page(main, "HelpNavActivity");
		help.findViewById(R.id.help_title_remind).performClick();
		TextView example = (TextView) ((ViewGroup) help.findViewById(R.id.help_remind)).getChildAt(1);
		assertTrue(example.isShown());
		example.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, pager.getCurrentItem());
		ListView list = page(main, "FirstActivity").findViewById(R.id.resultList);
		ItemRecord row = (ItemRecord) list.getAdapter().getItem(1);
		assertEquals(1, row.getRank());
		assertEquals(example.getText(), row.getTag());
		// the page shows the example it ran among the latest ones once it is shown again
		main.findViewById(R.id.tab_item_help_chat).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(example.getText(), ((TextView) help.findViewById(R.id.remind_1)).getText().toString());
	}

	@Test
	public void mainScreenBroadcastsBadgeTheTabsAndSwitchPages() throws Exception {
		MainActivity main = guestStart();
		ViewPager pager = main.findViewById(R.id.viewpager);

		send("notRead", "1");
		send("newVersion", "http://upload.example/a.apk|新版");
		assertEquals(R.drawable.new_message_dot, background(main.findViewById(R.id.main_notice_dot)));
		assertEquals(R.drawable.setting_dot, background(main.findViewById(R.id.main_setting_dot)));
		send("returnThird", "returnThird");
		assertEquals(2, pager.getCurrentItem());
		assertNull(main.findViewById(R.id.main_notice_dot).getBackground());
		send("returnSecond", "returnSecond");
		assertEquals(1, pager.getCurrentItem());
		main.findViewById(R.id.tab_item_manager).performClick();
		assertNull(main.findViewById(R.id.main_setting_dot).getBackground());
	}

	private void send(String extra, String value) {
		app.sendBroadcast(new Intent("com.tq.activity_main").putExtra(extra, value));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstStartLoadsTheIndustriesThatNameTheSellersIndustry() throws Exception {
		guestStart();
		TQFairySoftApp.commonInstance.setCityCode("1");
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("餐饮美食", TQFairySoftApp.commonInstance.getIndustryName());
		assertEquals(10, new FairyDataStore(app).getIndustryNames().length);
	}

	@Test
	public void theSplashFadesInAndOpensTheMainScreen() throws Exception {
		ActivityController<LogoActivity> splash = Robolectric.buildActivity(LogoActivity.class).create();
		Animation fade = splash.get().findViewById(R.id.logo_image).getAnimation();
		assertTrue(fade instanceof AlphaAnimation);
		assertEquals(4000, fade.getDuration());
		assertNull(shadowOf(splash.get()).getNextStartedActivity());

		splash.start().resume().visible();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
	}
}
