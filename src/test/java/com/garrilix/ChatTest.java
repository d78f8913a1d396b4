package com.garrilix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilix.activity.ChatActivity;
import com.garrilix.activity.LoginActivity;
import com.garrilix.activity.MainActivity;
import com.garrilix.activity.PictureShowActivity;
import com.garrilix.activity.R;
import com.garrilix.activity.RandomShoppingActivity;
import com.garrilix.activity.RecordVoiceActivity;
import com.garrilix.activity.TimeSelectActivity;
import com.garrilix.activity.VisitorActivity;
import com.garrilix.adapter.MessageAdapter;
import com.garrilix.model.ItemRecord;
import com.garrilix.server.Store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Chats between A (a buyer) and B (a seller): text, voice and picture messages, B's messages page,
 * the visitor page. Each phone has its own database: switching account starts from an empty one.
 */
public class ChatTest extends AppTest {
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	private final List<File> made = new ArrayList<File>();// files the app wrote on the SD card
	private Store.User a, b;

	@Before
	public void twoAccounts() throws Exception {
		call("cmd=reg&acc=buyer&mob=13800000001&pwd=pw1&fn=" + enc("买家"));
		call("cmd=reg&acc=seller&mob=13800000002&pwd=pw2&fn=" + enc("卖家") + "&ty=2&cn=" + enc("鲜花店"));
		a = server.user("buyer");
		b = server.user("seller");
		app.deleteDatabase("fairy");
		// A phone's SD card: the app's fixed /mnt/sdcard paths point at it.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/mnt/sdcard"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@After
	public void closeScreens() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			if (!screens.get(i).get().isDestroyed()) {
				screens.get(i).pause().stop().destroy();
			}
		}
		for (File file : made) {
			file.delete();
		}
	}

	@Test
	public void textReachesThePeersMessagesPageAndTheReplyTheOpenChat() throws Exception {
		ActivityController<MainActivity> mainA = loginAs("buyer", "pw1");
		ChatActivity chatA = chatWithFirstShop(mainA.get());
		type(chatA, "你好");
		waitFor(() -> server.inbox(b.uin).size() == 1);
		// B answers from another phone: A's message poll brings it into the open chat.
		sendAs("seller", "pw2", a.uin, "在的");
		MessageAdapter shownA = messages(chatA);
		waitFor(() -> shownA.getCount() == 2);
		assertEquals("你好", shownA.getRecord(0).getTag());
		assertEquals("在的", shownA.getRecord(1).getTag());
		assertEquals(0, shownA.getRecord(1).getRank());

		ActivityController<MainActivity> mainB = loginAs("seller", "pw2");
		ListView list = conversations(mainB.get(), 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("买家", text(row, R.id.item_message_tv_title));
		assertEquals("你好", text(row, R.id.item_message_tv_count));
		assertEquals("1", text(row, R.id.item_message_tv_msg_count));
		row.findViewById(R.id.item_message_rl_subtitle).performClick();
		mainB.pause().stop();
		ChatActivity chatB = open(ChatActivity.class, nextStarted());
		assertEquals("你好", messages(chatB).getRecord(0).getTag());
		chatB.findViewById(R.id.bt_back).performClick();
		mainB.restart().start().resume();
		View after = list.getAdapter().getView(0, null, list);
		assertEquals(View.GONE, after.findViewById(R.id.item_message_tv_msg_count).getVisibility());
	}

	@Test
	public void voiceIsDownloadedAndPlayedAndAPictureOpensInTheViewer() throws Exception {
		ChatActivity chatA = chatWithFirstShop(loginAs("buyer", "pw1").get());
		byte[] clip = new byte[3600];
		clip[0] = 7;
		File recorded = new File(app.getCacheDir(), "clip.amr");
		Files.write(recorded.toPath(), clip);
		chatA.findViewById(R.id.bt_txt_audio).performClick();
		Intent recorder = shadowOf(chatA).getNextStartedActivityForResult().intent;
		// The recorder screen goes (turned, say) before its four quiet seconds: the recording ends.
		Robolectric.buildActivity(RecordVoiceActivity.class, recorder).setup().pause().stop().destroy();
		assertTrue(within(2000, () -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> Arrays
				.stream(thread.getStackTrace()).anyMatch(frame -> frame.getClassName().endsWith("RecordVoiceRunnable")))));
		shadowOf(chatA).receiveResult(recorder, Activity.RESULT_OK, new Intent().putExtra("sc", recorded.getPath()));
		// Sent, and the chat shows the stored row ("file://" + the clip's path).
		waitFor(() -> server.inbox(b.uin).size() == 1 && messages(chatA).getRecord(0).getTag().startsWith("file:"));
		// The camera hands back a bitmap, which the chat stores on the SD card and sends.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		Intent camera = menu(chatA, "拍照");
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(chatA).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		waitFor(() -> server.inbox(b.uin).size() == 2 && messages(chatA).getCount() == 2);
		made.add(new File(messages(chatA).getRecord(1).getTag().replace("file://", "")));

		conversations(loginAs("seller", "pw2").get(), 1).getAdapter().getView(0, null, null)
				.findViewById(R.id.item_message_rl_subtitle).performClick();
		ChatActivity chatB = open(ChatActivity.class, nextStarted());
		MessageAdapter shown = messages(chatB);
		assertEquals(2, shown.getCount());
		String received = shown.getRecord(0).getTag().replace("file://", "");
		made.add(new File(received));
		made.add(new File("/mnt/sdcard/tqFairy/" + b.uin + "/image/" + shown.getRecord(1).getTag()));
		assertArrayEquals(clip, Files.readAllBytes(Paths.get(received)));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(received), new ShadowMediaPlayer.MediaInfo(3000, 0));
		click(chatB, 0);
		ShadowMediaPlayer player = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(received), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

		click(chatB, 1);
		PictureShowActivity viewer = open(PictureShowActivity.class, nextStarted());
		ImageView picture = (ImageView) viewer.findViewById(R.id.picture);
		assertEquals(40, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aPicturePickedInTheChatReachesThePeerAndOpensInTheViewer() throws Exception {
		ChatActivity chatA = chatWithFirstShop(loginAs("buyer", "pw1").get());
		Intent gallery = menu(chatA, "发送图片");
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(jpeg.toByteArray()));
		shadowOf(chatA).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		waitFor(() -> server.inbox(b.uin).size() == 1);

		conversations(loginAs("seller", "pw2").get(), 1).getAdapter().getView(0, null, null)
				.findViewById(R.id.item_message_rl_subtitle).performClick();
		ChatActivity chatB = open(ChatActivity.class, nextStarted());
		made.add(new File("/mnt/sdcard/tqFairy/" + b.uin + "/image/" + messages(chatB).getRecord(0).getTag()));
		click(chatB, 0);
		ImageView picture = (ImageView) open(PictureShowActivity.class, nextStarted()).findViewById(R.id.picture);
		assertEquals(24, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		// The picture is gone from the SD card: the chat still opens.
		made.get(0).delete();
		ChatActivity again = open(ChatActivity.class, chatB.getIntent());
		assertNotNull(messages(again).getView(0, null, null));
	}

	@Test
	public void longPressDeletesOneConversationOrClearsThemAll() throws Exception {
		call("cmd=reg&acc=third&mob=13800000003&pwd=pw3&fn=" + enc("路人"));
		sendAs("buyer", "pw1", b.uin, "一");
		sendAs("third", "pw3", b.uin, "二");
		ActivityController<MainActivity> main = loginAs("seller", "pw2");
		ListView list = conversations(main.get(), 2);
		String kept = text(list.getAdapter().getView(1, null, list), R.id.item_message_tv_title);

		menu(list, 0, 0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(kept, text(list.getAdapter().getView(0, null, list), R.id.item_message_tv_title));
		main.pause().stop().restart().start().resume();
		assertEquals(1, list.getAdapter().getCount());

		menu(list, 0, 1);
		assertEquals(0, list.getAdapter().getCount());
		main.pause().stop().restart().start().resume();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void theAvatarInAVisitorsChatOpensTheVisitorPageFromTheServer() throws Exception {
		sendAs("buyer", "pw1", b.uin, "在吗");
		View row = conversations(loginAs("seller", "pw2").get(), 1).getAdapter().getView(0, null, null);
		// From the messages page the visitor page loads the profile itself.
		row.findViewById(R.id.item_message_iv).performClick();
		VisitorActivity loaded = open(VisitorActivity.class, nextStarted());
		waitFor(() -> "买家".equals(text(loaded.getWindow().getDecorView(), R.id.userName)));
		// A chat from the visitor page hands the profile it was given back to the avatar at once.
		loaded.findViewById(R.id.createGroup).performClick();
		open(ChatActivity.class, nextStarted()).findViewById(R.id.bt_head).performClick();
		assertTrue(nextStarted().getStringExtra("visitorInfo").startsWith("买家|"));
		row.findViewById(R.id.item_message_rl_subtitle).performClick();
		ChatActivity chat = open(ChatActivity.class, nextStarted());
		// The chat loads the visitor's profile in the background; the avatar hands it on.
		Intent[] visitor = new Intent[1];
		waitFor(() -> {
			chat.findViewById(R.id.bt_head).performClick();
			visitor[0] = nextStarted();
			return !"".equals(visitor[0].getStringExtra("visitorInfo"));
		});
		assertEquals(VisitorActivity.class.getName(), visitor[0].getComponent().getClassName());
		VisitorActivity page = open(VisitorActivity.class, visitor[0]);
		assertEquals("买家", text(page.getWindow().getDecorView(), R.id.userName));
		assertEquals("保密", text(page.getWindow().getDecorView(), R.id.gender));
	}

	@Test
	public void inTheBackgroundAMessageIsNotifiedAsSetAndTheNoticeOpensItsChat() throws Exception {
		config.createIfMissing(app);
		config.writeString(app, "vibrateRemind", "0");
		ActivityController<MainActivity> main = loginAs("seller", "pw2");
		main.get().getLocalActivityManager().getActivity("TimeSelectActivity")
				.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.pause().stop();
		sendAs("buyer", "pw1", b.uin, "有人吗");
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(notices).getNotification(R.drawable.icon).extras
				.getCharSequence(Notification.EXTRA_TEXT).toString().equals("您有1条新消息"));
		assertEquals(0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		Intent notified = shadowOf(shadowOf(notices).getNotification(R.drawable.icon).contentIntent).getSavedIntent();
		ChatActivity chat = open(ChatActivity.class, notified);
		assertEquals("买家", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("有人吗", messages(chat).getRecord(0).getTag());

		// Another sender's message: the notice now opens that sender's chat.
		call("cmd=reg&acc=third&mob=13800000003&pwd=pw3&fn=" + enc("路人"));
		sendAs("third", "pw3", b.uin, "我也在");
		waitFor(() -> shadowOf(notices).getNotification(R.drawable.icon).extras
				.getCharSequence(Notification.EXTRA_TEXT).toString().equals("您有2条新消息"));
		Intent latest = shadowOf(shadowOf(notices).getNotification(R.drawable.icon).contentIntent).getSavedIntent();
		assertEquals("路人", ((TextView) open(ChatActivity.class, latest).findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void longPressOnAMessageSendsItAgainOrDeletesIt() throws Exception {
		ChatActivity chat = chatWithFirstShop(loginAs("buyer", "pw1").get());
		type(chat, "你好");
		MessageAdapter shown = messages(chat);
		waitFor(() -> server.inbox(b.uin).size() == 1 && shown.getRecord(0).getAuthor() != null);
		messageMenu(chat, 0, 1);
		waitFor(() -> server.inbox(b.uin).size() == 2 && shown.getCount() == 2);
		messageMenu(chat, 0, 0);
		assertEquals(1, shown.getCount());
		assertEquals(1, messages(open(ChatActivity.class, chat.getIntent())).getCount());
	}

	// ---- helpers

	private ActivityController<MainActivity> loginAs(String account, String password) throws Exception {
		for (ActivityController<?> screen : screens) {
			if (!screen.get().isDestroyed()) {
				screen.pause().stop().destroy();
			}
		}
		app.deleteDatabase("fairy");
		config.createIfMissing(app);
		config.writeString(app, "isLogin", "1");
		config.writeString(app, "isFirstLogin", "0");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_account)).setText(account);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> login.isFinishing());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
		screens.add(main);
		return main;
	}

	/** The messages page, once it lists that many conversations. */
	private static ListView conversations(MainActivity main, int count) throws Exception {
		TimeSelectActivity page = (TimeSelectActivity) main.getLocalActivityManager().getActivity("TimeSelectActivity");
		ListView list = (ListView) page.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == count);
		return list;
	}

	/** Manager page, 随便逛逛, the chat button of the first shop. */
	private ChatActivity chatWithFirstShop(MainActivity main) throws Exception {
		main.getLocalActivityManager().getActivity("ManagerActivity").findViewById(R.id.shopping).performClick();
		RandomShoppingActivity shopping = open(RandomShoppingActivity.class, nextStarted());
		ListView shops = (ListView) shopping.findViewById(R.id.com_list);
		int first = shops.getHeaderViewsCount();
		waitFor(() -> shops.getAdapter().getCount() > first + shops.getFooterViewsCount());
		shops.getAdapter().getView(first, null, shops)
				.findViewById(R.id.market_buy_info_listview_item_chat_layout).performClick();
		return open(ChatActivity.class, nextStarted());
	}

	/** account's phone sends a text straight to the stand-in. */
	private static void sendAs(String account, String password, String to, String text) throws Exception {
		JSONObject login = new JSONObject(call("cmd=login&acc=" + account + "&pwd=" + password)).getJSONObject("body");
		call("cmd=gm&uin=" + login.getString("f") + "&t=" + login.getString("t") + "&rid=0&to=" + to + "&c=" + enc(text));
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		screens.add(screen);
		return screen.get();
	}

	private static void type(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.pt_text_input)).setText(text);
		chat.findViewById(R.id.bt_txt_send).performClick();
	}

	private static void click(ChatActivity chat, int position) {
		ListView list = (ListView) chat.findViewById(R.id.lv_chat_list);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Long press on a conversation, then the menu's item. */
	private static void menu(ListView list, int position, int item) {
		list.getAdapter().getView(position, null, list).findViewById(R.id.item_message_rl_subtitle).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** The chat's options menu (the menu key), the item with that title; what it started for a result. */
	private static Intent menu(ChatActivity chat, String title) {
		Menu menu = new RoboMenu(chat);
		chat.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (title.contentEquals(menu.getItem(i).getTitle())) {
				chat.onOptionsItemSelected(menu.getItem(i));
			}
		}
		return shadowOf(chat).getNextStartedActivityForResult().intent;
	}

	/** Long press on a chat message, then the menu's item. */
	private static void messageMenu(ChatActivity chat, int position, int item) {
		ListView list = (ListView) chat.findViewById(R.id.lv_chat_list);
		chat.onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static MessageAdapter messages(ChatActivity chat) {
		return (MessageAdapter) ((ListView) chat.findViewById(R.id.lv_chat_list)).getAdapter();
	}

	private Intent nextStarted() {
		return shadowOf((Application) app).getNextStartedActivity();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/** One l.jsp command, sent as another phone would; the reply text. */
	private static String call(String query) throws Exception {
		InputStream in = new URL("http://" + Store.API_HOST + "/l.jsp?" + query).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("GB2312");
	}
}
