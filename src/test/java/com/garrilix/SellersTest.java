package com.garrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garrilix.activity.BlacKListActivity;
import com.garrilix.activity.ChatActivity;
import com.garrilix.activity.CollectActivity;
import com.garrilix.activity.EmploeeListActivity;
import com.garrilix.activity.EmployInfoActivity;
import com.garrilix.activity.LoginActivity;
import com.garrilix.activity.LoginerInfoActivity;
import com.garrilix.activity.MainActivity;
import com.garrilix.activity.R;
import com.garrilix.activity.RandomShoppingActivity;
import com.garrilix.activity.SellerDirectRegActivity;
import com.garrilix.activity.SellerInfoActivity;
import com.garrilix.activity.SellerInfoModifyActivity;
import com.garrilix.activity.SellerRegistSuccessActivity;
import com.garrilix.activity.SellerRegisterActivity;
import com.garrilix.activity.TQFairySoftApp;
import com.garrilix.adapter.ContactAdapter;
import com.garrilix.adapter.EntryAdapter;
import com.garrilix.adapter.GoodsAdapter;
import com.garrilix.common.AppConfig;
import com.garrilix.data.db.FairyDataStore;
import com.garrilix.model.StoreSearchItem;
import com.garrilix.server.Store;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sellers: opening a shop, direct registration, the shop page and its editing, employees, the
 * nearby sellers, the collection and the blacklist.
 */
public class SellersTest extends AppTest {
	@Rule
	public TemporaryFolder sdcard = new TemporaryFolder();

	@Test
	public void aUserOpensAShopFromMyProfile() throws Exception {
		String uin = user("13800000001", "小王");
		Activity manager = managerPage("13800000001");
		waitFor(() -> "1".equals(config.readString(app, "isLoadIndustry")));
		manager.findViewById(R.id.account).performClick();
		next(LoginerInfoActivity.class).get().findViewById(R.id.btn_right).performClick();
		SellerRegisterActivity form = next(SellerRegisterActivity.class).get();
		type(form, R.id.userName, "王五");
		type(form, R.id.sellerPhone, "02588886666");
		type(form, R.id.sellerAddress, "中山路1号");
		type(form, R.id.bankAccountInput, "6222000011112222");
		type(form, R.id.sellerIdCard, "320102199001011234");
		type(form, R.id.shopDesc, "家常小炒");
		form.findViewById(R.id.typeLayout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("中餐 西餐 火锅 快餐 外卖", text(form, R.id.keyword));

		form.findViewById(R.id.register_btn).performClick();
		assertEquals(app.getString(R.string.error_seller_shopname), ShadowToast.getTextOfLatestToast());
		type(form, R.id.shopName, "王记小馆");
		form.findViewById(R.id.register_btn).performClick();
		waitFor(form::isFinishing);

		SellerRegistSuccessActivity done = next(SellerRegistSuccessActivity.class).get();
		assertEquals("餐饮美食", text(done, R.id.seller_register_category));
		assertEquals("中山路1号", text(done, R.id.seller_register_store_address));
		Store.Shop shop = server.shop(uin);
		assertEquals("王记小馆", shop.name);
		assertEquals("1", shop.industry);
		assertEquals("中餐 西餐 火锅 快餐 外卖", shop.keyword);
	}

	@Test
	public void directRegistrationKeepsTheProvinceAndCityPickedAndLogsTheSellerIn() throws Exception {
		startAsGuest();
		SellerDirectRegActivity form = directForm("13900000002");
		waitFor(form::isFinishing);

		SellerRegistSuccessActivity done = next(SellerRegistSuccessActivity.class).get();
		assertEquals("老李烧烤店", text(done, R.id.seller_register_store_name));
		Store.User seller = server.user("13900000002");
		assertEquals("32", seller.region);
		assertEquals("3202", seller.district);
		assertEquals("老李烧烤店", server.shop(seller.uin).name);
		done.findViewById(R.id.enter).performClick();
		waitFor(done::isFinishing);
		next(MainActivity.class);
		assertEquals("13900000002", config.readString(app, "strId"));
	}

	@Test
	public void directRegistrationWithARegisteredPhoneSaysSoAndStays() throws Exception {
		user("13900000009", "老周");
		startAsGuest();
		SellerDirectRegActivity form = directForm("13900000009");
		waitFor(() -> "该手机号已经注册,可以直接登录！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
		assertNull(server.shop("13900000009"));
	}

	@Test
	public void theSellerEditsTheShopAndItsLogo() throws Exception {
		AppConfig.imageDir = sdcard.getRoot() + "/";
		// The editor's handler interrupts its save thread, which on the phone leaves the upload be;
		// the JDK reads stubs/hosts through an interruptible channel, so the name is cached first.
		InetAddress.getByName("vip.service.example");
		String uin = seller("13900000003", "小张", "张记");
		ActivityController<SellerInfoActivity> page = ownShopPage("13900000003");
		assertEquals("张记", text(page.get(), R.id.rcp_mcrcpinfo_shopname));
		assertEquals("餐饮美食", text(page.get(), R.id.brand_container));
		page.get().findViewById(R.id.head_right).performClick();
		SellerInfoModifyActivity edit = next(SellerInfoModifyActivity.class).get();
		assertEquals("餐饮美食", text(edit, R.id.categories));
		((EditText) edit.findViewById(R.id.edit_modify_name)).setText("张记火锅");
		((EditText) edit.findViewById(R.id.modify_tel)).setText("02566667777");
		((EditText) edit.findViewById(R.id.brief_introduction)).setText("麻辣鲜香");
		edit.findViewById(R.id.c_logo_container).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivity();
		Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", logo));
		edit.findViewById(R.id.edit_modify_right).performClick();
		waitFor(edit::isFinishing);

		page.pause().stop().restart().start().resume();
		assertEquals("张记火锅", text(page.get(), R.id.rcp_mcrcpinfo_shopname));
		assertEquals("02566667777", text(page.get(), R.id.seller_phone));
		assertEquals("麻辣鲜香", text(page.get(), R.id.shop_intro));
		Store.Shop shop = server.shop(uin);
		assertEquals("张记火锅", shop.name);
		assertEquals("02566667777", shop.phone);
		assertEquals("麻辣鲜香", shop.intro);
		assertEquals("1", shop.industry);
		assertNotNull(server.file(new URL(shop.logo).getPath()));
	}

	@Test
	public void anEditTheServerRefusesLeavesTheShopAsItWas() throws Exception {
		String uin = seller("13900000008", "小孙", "孙记");
		ownShopPage("13900000008").get().findViewById(R.id.head_right).performClick();
		SellerInfoModifyActivity edit = next(SellerInfoModifyActivity.class).get();
		call("cmd=login&acc=13900000008&pwd=secret");
		((EditText) edit.findViewById(R.id.edit_modify_name)).setText("孙记二店");
		edit.findViewById(R.id.edit_modify_right).performClick();
		waitFor(() -> app.getString(R.string.submit_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());
		assertEquals("孙记", server.shop(uin).name);
		assertEquals("孙记", TQFairySoftApp.commonInstance.getCityName());
	}

	@Test
	public void aSellerPageListsItsEmployeesAndAnAvatarOpensTheEmployeePage() throws Exception {
		EmployInfoActivity employee = employeePage();
		assertEquals("小刘", text(employee, R.id.em_name_text));
		assertEquals("店员", text(employee, R.id.header_text_title));
	}

	@Test
	public void theChatOnAnEmployeesSellerPageGoesToTheEmployee() throws Exception {
		employeePage().findViewById(R.id.employ_seller).performClick();
		SellerInfoActivity page = next(SellerInfoActivity.class).get();
		page.findViewById(R.id.footer_chat).performClick();
		ActivityController<ChatActivity> chatting = next(ChatActivity.class);
		ChatActivity chat = chatting.get();
		assertEquals("小刘", text(chat, R.id.tv_title));
		((EditText) chat.findViewById(R.id.pt_text_input)).setText("请问有货吗");
		chat.findViewById(R.id.bt_txt_send).performClick();
		waitFor(() -> server.inbox(server.user("13900000005").uin).toString().contains("c=请问有货吗"));
		chatting.pause().stop().destroy();
	}

	@Test
	public void nearbyLoadsSellersPageByPageAndARowOpensTheChat() throws Exception {
		user("13700000002", "顾客");
		for (int i = 1; i <= 12; i++) {
			seller("139000001" + (10 + i), "店主" + i, "小店" + i);
		}
		ActivityController<RandomShoppingActivity> nearby = nearbyPage("13700000002");
		GoodsAdapter goods = goods(nearby.get());
		waitFor(() -> goods.getCount() == 10);
		ListView shops = (ListView) nearby.get().findViewById(R.id.com_list);
		pull(shops);
		waitFor(() -> goods.getCount() == 12);
		// Pulled again: the header shows from the start of the pull.
		long t = SystemClock.uptimeMillis();
		shops.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shops.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 40, 0));
		assertEquals(View.VISIBLE, shops.getAdapter().getView(0, null, shops).getVisibility());
		shops.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 40, 0));

		goods.getView(11, null, null).findViewById(R.id.market_buy_info_listview_item_chat_layout).performClick();
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		StoreSearchItem peer = (StoreSearchItem) chat.getSerializableExtra("RandomShoppingActivity");
		assertEquals(server.user("13900000122").uin, peer.getAuthor());
		assertEquals("小店12", peer.getCompanyName());
		// 注销 opens the login screen, and the app goes on running.
		Menu menu = new RoboMenu(nearby.get());
		nearby.get().onCreateOptionsMenu(menu);
		nearby.get().onOptionsItemSelected(menu.findItem(R.id.menu_logout));
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		nearby.destroy();
	}

	@Test
	public void collectedAndBlacklistedSellersAreListedAndOpenTheSellerPage() throws Exception {
		String kept = seller("13900000006", "老赵", "赵家面馆"), shunned = seller("13900000007", "老钱", "钱记");
		startAsGuest();
		mark(kept, "0", "1");
		mark(shunned, "1", "0");
		open(CollectActivity.class, R.id.seller_list, "赵家面馆");
		open(BlacKListActivity.class, R.id.black_list, "钱记");
	}

	// ---- the way there

	/** A customer's nearby list, 四海商行's page, its employees, 小刘's avatar: 小刘's page. */
	private EmployInfoActivity employeePage() throws Exception {
		seller("13900000004", "老板", "四海商行");
		user("13900000005", "小刘");
		employ("13900000004", "13900000005", "店员");
		head("13900000005");
		EntryAdapter.imageCache.clear();
		user("13700000001", "顾客");
		ActivityController<RandomShoppingActivity> nearby = nearbyPage("13700000001");
		GoodsAdapter goods = goods(nearby.get());
		waitFor(() -> goods.getCount() == 1);
		goods.getView(0, null, null).findViewById(R.id.market_buy_info_listview_item_layout_imageview_icon)
				.performClick();
		SellerInfoActivity page = next(SellerInfoActivity.class).get();
		waitFor(() -> "四海商行".equals(text(page, R.id.rcp_mcrcpinfo_shopname)));
		page.findViewById(R.id.footer_brands).performClick();
		EmploeeListActivity list = next(EmploeeListActivity.class).get();
		EntryAdapter staff = (EntryAdapter) ((ListView) list.findViewById(R.id.employ_list)).getAdapter();
		waitFor(() -> staff.getCount() == 2 && EntryAdapter.imageCache.containsKey(1));
		staff.getView(1, null, null).findViewById(R.id.avatar).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		EmployInfoActivity employee = next(EmployInfoActivity.class).get();
		nearby.destroy();
		return employee;
	}

	/** The screen lists the one marked seller; tapping it opens that seller's page. */
	private void open(Class<? extends Activity> screen, int listId, String shopName) throws Exception {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
		ListView list = (ListView) controller.get().findViewById(listId);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(shopName, ((ContactAdapter) list.getAdapter()).getContact(0).getCompanyName());
		list.performItemClick(null, 0, 0);
		SellerInfoActivity page = next(SellerInfoActivity.class).get();
		waitFor(() -> shopName.equals(text(page, R.id.rcp_mcrcpinfo_shopname)));
		controller.destroy();
	}

	/** Stores the seller in sellerinfotab as the nearby list's chat button does, with the two marks. */
	private void mark(String uin, String black, String collect) {
		Store.Shop shop = server.shop(uin);
		new FairyDataStore(app).insertSellerInfo("0", uin, shop.id, shop.name, shop.ownerName, shop.keyword,
				"", "22", shop.phone, "", "0", "", uin, "", black, collect, "", shop.address);
	}

	/** A new user's first start: the guest splash fetches the server list. */
	private void startAsGuest() throws Exception {
		Robolectric.buildActivity(LoginActivity.class).setup();
		waitFor(() -> !"".equals(app.getSharedPreferences("baseUserInfo", 0).getString("httpAddress", "")));
	}

	/** Logs in through the login form; returns the manager page of the main screen. */
	private Activity managerPage(String account) throws Exception {
		config.createIfMissing(app);
		config.writeString(app, "isLogin", "1");
		config.writeString(app, "isFirstLogin", "0");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_account, account);
		type(login, R.id.edit_password, "secret");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		MainActivity main = next(MainActivity.class).get();
		return main.getLocalActivityManager().getActivity("ManagerActivity");
	}

	/** My profile's seller button on a seller's account, once the first start has loaded the industries: the own shop page. */
	private ActivityController<SellerInfoActivity> ownShopPage(String account) throws Exception {
		Activity manager = managerPage(account);
		waitFor(() -> "1".equals(config.readString(app, "isLoadIndustry")));
		manager.findViewById(R.id.account).performClick();
		next(LoginerInfoActivity.class).get().findViewById(R.id.btn_right).performClick();
		return next(SellerInfoActivity.class);
	}

	/** Fills the direct registration form (fields checked as they lose focus), 江苏 无锡, and submits. */
	private SellerDirectRegActivity directForm(String phone) {
		SellerDirectRegActivity form = Robolectric.buildActivity(SellerDirectRegActivity.class).setup().get();
		type(form, R.id.phone, phone);
		type(form, R.id.nickname, "老李烧烤");
		type(form, R.id.password, "secret2");
		type(form, R.id.password_again, "secret2");
		type(form, R.id.company_name, "老李烧烤店");
		type(form, R.id.category, "餐饮美食");
		type(form, R.id.keyword, "烧烤 啤酒");
		type(form, R.id.brief_intro, "夜宵");
		type(form, R.id.detail_address, "湖滨路8号");
		((Spinner) form.findViewById(R.id.province)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) form.findViewById(R.id.city)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		form.findViewById(R.id.direct_reg_submit).performClick();
		return form;
	}

	private ActivityController<RandomShoppingActivity> nearbyPage(String account) throws Exception {
		managerPage(account).findViewById(R.id.shopping).performClick();
		return next(RandomShoppingActivity.class);
	}

	private static GoodsAdapter goods(RandomShoppingActivity nearby) {
		ListView list = (ListView) nearby.findViewById(R.id.com_list);
		return (GoodsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** A finger pulls the list down from its top and lets go. */
	private static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 20, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1000, 0));
	}

	/** The activity the app started last, created from the app's own intent. */
	private static <T extends Activity> ActivityController<T> next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Types into a field and leaves it, as the forms check a field when it loses focus. */
	private static void type(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		field.requestFocus();
		field.setText(text);
		field.clearFocus();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	// ---- the stand-in's accounts (password "secret")

	private String user(String mobile, String nick) throws Exception {
		call("cmd=reg&ty=0&acc=" + mobile + "&mob=" + mobile + "&pwd=secret&fn=" + URLEncoder.encode(nick, "UTF-8"));
		return server.user(mobile).uin;
	}

	private String seller(String mobile, String nick, String shop) throws Exception {
		call("cmd=reg&ty=2&acc=" + mobile + "&mob=" + mobile + "&pwd=secret&fn=" + URLEncoder.encode(nick, "UTF-8")
				+ "&cn=" + URLEncoder.encode(shop, "UTF-8") + "&ci=1&ca=" + URLEncoder.encode("南京路1号", "UTF-8"));
		return server.user(mobile).uin;
	}

	/** The owner adds the user to the staff (the stand-in's "addemp"). */
	private void employ(String owner, String employee, String title) throws Exception {
		call("cmd=login&acc=" + owner + "&pwd=secret");
		Store.User boss = server.user(owner);
		call("cmd=addemp&uin=" + boss.uin + "&t=" + boss.token + "&emp=" + employee + "&ti="
				+ URLEncoder.encode(title, "UTF-8"));
	}

	/** The user uploads a head picture (the stand-in's jluploadhead.do). */
	private void head(String mobile) throws Exception {
		call("cmd=login&acc=" + mobile + "&pwd=secret");
		Store.User user = server.user(mobile);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpURLConnection upload = (HttpURLConnection) new URL("http://upload.example/vip/jluploadhead.do").openConnection();
		upload.setDoOutput(true);
		upload.setRequestProperty("TQCookie", "uin=" + user.uin + "&token=" + user.token);
		upload.getOutputStream().write(png.toByteArray());
		assertEquals(200, upload.getResponseCode());
	}

	private static void call(String query) throws Exception {
		try (InputStream in = new URL("http://api.garrilix.example/l.jsp?" + query).openStream()) {
			in.readAllBytes();
		}
	}
}
