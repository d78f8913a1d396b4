package com.garrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.TransitOverlay;

import com.garrilix.activity.FirstActivity;
import com.garrilix.activity.LoginActivity;
import com.garrilix.activity.LocationOverlayActivity;
import com.garrilix.activity.MainActivity;
import com.garrilix.activity.MyMapActivity;
import com.garrilix.activity.OverMapActivity;
import com.garrilix.activity.R;
import com.garrilix.activity.ReLoginActivity;
import com.garrilix.activity.ResultListActivity;
import com.garrilix.activity.RoutePlanActivity;
import com.garrilix.activity.SearchListActivity;
import com.garrilix.activity.TQFairySoftApp;
import com.garrilix.common.DeviceInfo;
import com.garrilix.model.ItemRecord;
import com.garrilix.server.BackendServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowApplication;

/** The assistant's server answers: sellers, nearby places, routes, where am I, calls, web pages. */
public class AnswersTest extends AppTest {

	/** Registers an account on the stand-in (with a shop when shop holds name, keywords, address). */
	private static void register(String account, String mobile, String lngLat, String... shop) throws Exception {
		StringBuilder q = new StringBuilder("cmd=reg&acc=" + account + "&mob=" + mobile + "&pwd=secret&fn="
				+ URLEncoder.encode(account, "UTF-8") + "&pos=" + lngLat);
		if (shop.length > 0) {
			q.append("&ty=2&cn=").append(URLEncoder.encode(shop[0], "UTF-8")).append("&skw=")
					.append(URLEncoder.encode(shop[1], "UTF-8")).append("&ca=").append(URLEncoder.encode(shop[2], "UTF-8"));
		}
		try (InputStream in = new URL("http://api.garrilix.example/l.jsp?" + q).openStream()) {
			in.readAllBytes();
		}
	}

	/** The launcher's login form, then the main screen with the intent it gives; returns the assistant page. */
	private FirstActivity logIn(String account) throws Exception {
		config.createIfMissing(app);
		config.writeString(app, "isLogin", "1");
		config.writeString(app, "isFirstLogin", "0");
		config.writeString(app, "locationLongitude", "116.397");
		config.writeString(app, "locationLatitude", "39.908");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.edit_account)).setText(account);
		((TextView) login.findViewById(R.id.edit_password)).setText("secret");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> started().peekNextStartedActivity() != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, started().getNextStartedActivity()).setup().get();
		return (FirstActivity) main.getLocalActivityManager().getActivity("FirstActivity");
	}

	/** Types the question and sends it. */
	private static void say(FirstActivity first, String question) {
		((TextView) first.findViewById(R.id.inputBox)).setText(question);
		first.findViewById(R.id.addPlus).performClick();
	}

	/** Asks; returns the screen the answer opens. */
	private Intent ask(FirstActivity first, String question) throws Exception {
		say(first, question);
		waitFor(() -> started().peekNextStartedActivity() != null);
		return started().getNextStartedActivity();
	}

	@Test
	public void askingForWhatASellerSellsOpensTheResultListWithThatSeller() throws Exception {
		register("cakeshop", "13900000001", "116.400;39.910", "好味蛋糕店", "蛋糕 面包", "北京东城区东单路1号");
		register("spicy", "13900000003", "116.390;39.900", "川味餐馆", "火锅", "西城区西单北大街2号");
		register("buyer", "13900000002", "116.397;39.908");
		FirstActivity first = logIn("buyer");

		Intent answer = ask(first, "我想买蛋糕");
		assertEquals(ResultListActivity.class.getName(), answer.getComponent().getClassName());
		ActivityController<ResultListActivity> list = Robolectric.buildActivity(ResultListActivity.class, answer).setup();
		ListView rows = list.get().findViewById(R.id.list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		assertEquals("好味蛋糕店", ((TextView) row.findViewById(R.id.item_result_tv_subtitle)).getText().toString());
		assertEquals("340m", ((TextView) row.findViewById(R.id.item_result_tv_title)).getText().toString());
		list.pause().stop().destroy();
	}

	@Test
	public void nearbyPlacesListMapRouteAndDial() throws Exception {
		register("duck", "13900000001", "116.410;39.915", "老北京餐馆", "烤鸭", "东城区王府井大街8号");
		register("spicy", "13900000003", "116.390;39.900", "川味餐馆", "火锅", "西城区西单北大街2号");
		register("cakeshop", "13900000004", "116.400;39.910", "好味蛋糕店", "蛋糕", "东单路1号");
		register("buyer", "13900000002", "116.397;39.908");
		FirstActivity first = logIn("buyer");

		Intent answer = ask(first, "附近的餐馆");
		assertEquals(SearchListActivity.class.getName(), answer.getComponent().getClassName());
		SearchListActivity places = Robolectric.buildActivity(SearchListActivity.class, answer).setup().get();
		ListView rows = places.findViewById(R.id.search_list);
		assertEquals(2, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("老北京餐馆", ((TextView) row.findViewById(R.id.item_find_nearby_address_tv_title)).getText().toString());

		places.findViewById(R.id.title_right_btn).performClick();
		OverMapActivity map = Robolectric.buildActivity(OverMapActivity.class, started().getNextStartedActivity()).setup().get();
		MapView mapView = map.findViewById(R.id.bmapsView);
		ItemizedOverlay markers = (ItemizedOverlay) mapView.getOverlays().get(1);
		assertEquals(2, markers.size());
		assertEquals("老北京餐馆", markers.getItem(1).getSnippet());
		assertEquals(at(mapView, 39.915, 116.410), mapView.getProjection().toPixels(markers.getItem(1).getPoint(), null));
		assertEquals(at(mapView, 39.908, 116.397), centre(mapView));
		ItemizedOverlay me = (ItemizedOverlay) mapView.getOverlays().get(0);
		assertEquals(centre(mapView), mapView.getProjection().toPixels(me.getItem(0).getPoint(), null));

		row.findViewById(R.id.item_find_nearby_address_rl).performClick();
		MyMapActivity route = Robolectric.buildActivity(MyMapActivity.class, started().getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		mapView = route.findViewById(R.id.bmapsView);
		Object drawn = field(mapView.getOverlays().get(0), "route");
		assertEquals(at(mapView, 39.908, 116.397), mapView.getProjection().toPixels(((MKPlanNode) field(drawn, "start")).pt, null));
		assertEquals(at(mapView, 39.915, 116.410), mapView.getProjection().toPixels(((MKPlanNode) field(drawn, "end")).pt, null));

		row.findViewById(R.id.item_find_nearby_address_ib).performClick();
		Intent call = started().getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());
	}

	@Test
	public void fromAToBFillsBothFieldsAndDrawsEachKindOfRoute() throws Exception {
		register("cakeshop", "13900000004", "116.400;39.910", "好味蛋糕店", "蛋糕", "东单路1号");
		register("buyer", "13900000002", "116.397;39.908");
		FirstActivity first = logIn("buyer");

		Intent answer = ask(first, "从天安门到好味蛋糕店怎么走");
		assertEquals(RoutePlanActivity.class.getName(), answer.getComponent().getClassName());
		RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class, answer).setup().get();
		assertEquals("天安门", ((TextView) plan.findViewById(R.id.route_start)).getText().toString());
		assertEquals("东单路1号", ((TextView) plan.findViewById(R.id.route_end)).getText().toString());
		MapView mapView = plan.findViewById(R.id.route_plan_mapview);
		for (int button : new int[] { R.id.driving_route_plan, R.id.transit_route_plan, R.id.walking_route_plan }) {
			plan.findViewById(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, mapView.getOverlays().size());
			Object overlay = mapView.getOverlays().get(0);
			Object drawn = overlay instanceof TransitOverlay ? field(field(overlay, "plan"), "route") : field(overlay, "route");
			assertEquals("天安门", ((MKPlanNode) field(drawn, "start")).name);
			assertEquals("东单路1号", ((MKPlanNode) field(drawn, "end")).name);
			mapView.getOverlays().clear();
		}

		plan = Robolectric.buildActivity(RoutePlanActivity.class, ask(first, "去好味蛋糕店怎么走")).setup().get();
		assertEquals("我的位置", ((TextView) plan.findViewById(R.id.route_start)).getText().toString());
		plan.findViewById(R.id.walking_route_plan).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		mapView = plan.findViewById(R.id.route_plan_mapview);
		Object drawn = field(mapView.getOverlays().get(0), "route");
		assertEquals(at(mapView, 39.908, 116.397), mapView.getProjection().toPixels(((MKPlanNode) field(drawn, "start")).pt, null));
		assertEquals("东单路1号", ((MKPlanNode) field(drawn, "end")).name);
	}

	@Test
	public void whereAmIOpensTheMapCentredOnTheFix() throws Exception {
		register("buyer", "13900000002", "116.397;39.908");
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.95);
		fix.setLongitude(116.35);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		FirstActivity first = logIn("buyer");

		Intent answer = ask(first, "我在哪");
		assertEquals(LocationOverlayActivity.class.getName(), answer.getComponent().getClassName());
		LocationOverlayActivity map = Robolectric.buildActivity(LocationOverlayActivity.class, answer).setup().get();
		MapView mapView = map.findViewById(R.id.bmapView);
		assertEquals(at(mapView, 39.95, 116.35), centre(mapView));
	}

	@Test
	public void callingANumberAndOpeningASite() throws Exception {
		register("buyer", "13900000002", "116.397;39.908");
		FirstActivity first = logIn("buyer");

		Intent call = ask(first, "打电话给张三 13800001111");
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800001111", call.getDataString());

		Intent web = ask(first, "打开百度网站");
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.baidu.com", web.getDataString());

		// A name from the address book, among rows with no number or sort key and a sort key in
		// Chinese characters only.
		Field read = DeviceInfo.class.getDeclaredField("contacts");
		read.setAccessible(true);
		read.set(null, null);
		RoboCursor book = new RoboCursor();
		book.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_ALTERNATIVE));
		book.setResults(new Object[][] { { "王五", null, null }, { "李四", "137 0000 2222", "李四" } });
		shadowOf(app.getContentResolver()).setCursor(Phone.CONTENT_URI, book);
		assertEquals("tel:13700002222", ask(first, "打电话给李四").getDataString());
	}

	@Test
	public void aGuestAskingForSellersIsAskedToLogIn() throws Exception {
		register("cakeshop", "13900000004", "116.400;39.910", "好味蛋糕店", "蛋糕", "东单路1号");
		config.createIfMissing(app);
		Robolectric.buildActivity(LoginActivity.class).setup();
		waitFor(() -> TQFairySoftApp.commonInstance.getHttpAddress() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, started().getNextStartedActivity()).setup().get();
		FirstActivity first = (FirstActivity) main.getLocalActivityManager().getActivity("FirstActivity");

		Intent answer = ask(first, "我想买蛋糕");
		assertEquals(ReLoginActivity.class.getName(), answer.getComponent().getClassName());
		assertTrue(replies(first).contains("请先登录，再与商家联系"));
	}

	@Test
	public void withNoAnswerOrNoServerTheAssistantSaysSo() throws Exception {
		register("buyer", "13900000002", "116.397;39.908");
		FirstActivity first = logIn("buyer");
		String sorry = "对不起，暂时还解答不了这个问题";

		say(first, "天上的星星");
		waitFor(() -> replies(first).contains(sorry));
		BackendServer.stop();
		say(first, "我想买蛋糕");
		waitFor(() -> Collections.frequency(replies(first), sorry) == 2);
	}

	/** The assistant's lines in the list, oldest first. */
	private static List<String> replies(FirstActivity first) {
		ListAdapter rows = ((ListView) first.findViewById(R.id.resultList)).getAdapter();
		List<String> replies = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) instanceof ItemRecord && ((ItemRecord) rows.getItem(i)).getRank() == 0) {
				replies.add(((ItemRecord) rows.getItem(i)).getTag());
			}
		}
		return replies;
	}

	private ShadowApplication started() {
		return shadowOf((Application) app);
	}

	private static Point at(MapView mapView, double lat, double lng) {
		return mapView.getProjection().toPixels(new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6)), null);
	}

	private static Point centre(MapView mapView) {
		return new Point(Math.round(mapView.getWidth() / 2f), Math.round(mapView.getHeight() / 2f));
	}

	/** A field of a map stand-in's object that it keeps to itself (the route an overlay draws). */
	private static Object field(Object of, String name) throws Exception {
		Field field = of.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(of);
	}
}
