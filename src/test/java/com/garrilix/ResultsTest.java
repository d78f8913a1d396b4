package com.garrilix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilix.activity.FirstActivity;
import com.garrilix.activity.R;
import com.garrilix.activity.RecordVoiceActivity;
import com.garrilix.activity.ReqChatCorrelationActivity;
import com.garrilix.activity.ResultListActivity;
import com.garrilix.activity.SellerInfoActivity;
import com.garrilix.activity.TQFairySoftApp;
import com.garrilix.activity.TimeSelectActivity;
import com.garrilix.adapter.ResultListAdapter;
import com.garrilix.b.impl.AccountServiceImpl;
import com.garrilix.b.impl.MessageServiceImpl;
import com.garrilix.b.impl.UserServiceImpl;
import com.garrilix.server.BackendServer;
import com.garrilix.util.PostLoginTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Seller results: paging, group text and voice, the seller page, group-request chats. */
public class ResultsTest extends AppTest {
	private static final String SENT = "群发信息成功,稍后他们会与您联系!";

	@Test
	public void scrollingToTheEndLoadsTheNextPageAndTheLastPageShowsLoadEnd() throws Exception {
		sellers(12);
		server.user("buyer").lng = "120.0";
		server.user("buyer").lat = "30.0";
		for (int i = 10001; i <= 10012; i++) {// 938 m north of the buyer
			server.shop("" + i).lng = "120.0";
			server.shop("" + i).lat = "" + (30 + Math.toDegrees(938.2 / 6371000));
		}
		ActivityController<ResultListActivity> list = openResults();
		ListView rows = list.get().findViewById(R.id.list);
		ResultListAdapter adapter = (ResultListAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		assertEquals(10, adapter.getCount());
		assertEquals("940m", adapter.itemAt(0).getDistance());

		flingUntil(rows, () -> adapter.getCount() == 12);
		assertEquals("鲜花店21", adapter.itemAt(11).getCompanyName());
		assertEquals("940m", adapter.itemAt(11).getDistance());
		flingUntil(rows, () -> rows.getFooterViewsCount() == 0);
		fling(rows);
		assertEquals(app.getString(R.string.load_end), ShadowToast.getTextOfLatestToast());
		assertEquals(12, adapter.getCount());
		list.destroy();
	}

	@Test
	public void aGroupTextGoesToTheCheckedSellersOnlyAndAnEmptyOneIsRefused() throws Exception {
		sellers(3);
		ActivityController<ResultListActivity> list = openResults();
		ResultListActivity screen = list.get();
		screen.findViewById(R.id.btn_send).performClick();
		assertEquals(app.getString(R.string.input_text), ShadowToast.getTextOfLatestToast());

		row(screen, 2).findViewById(R.id.item_result_cb).performClick();
		((EditText) screen.findViewById(R.id.edit_input)).setText("有红玫瑰吗");
		screen.findViewById(R.id.btn_send).performClick();
		waitFor(() -> SENT.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.inbox("10001").toString().contains("c=有红玫瑰吗"));
		assertTrue(server.inbox("10002").toString().contains("c=有红玫瑰吗"));
		assertTrue(server.inbox("10003").isEmpty());
		list.destroy();
	}

	@Test
	public void aGroupSendTheServerDoesNotTakeSaysSo() throws Exception {
		sellers(1);
		ActivityController<ResultListActivity> list = openResults();
		BackendServer.stop();
		((EditText) list.get().findViewById(R.id.edit_input)).setText("在吗");
		list.get().findViewById(R.id.btn_send).performClick();
		waitFor(() -> "群发信息未发送成功！".equals(ShadowToast.getTextOfLatestToast()));
		list.destroy();
	}

	@Test
	public void aVoiceClipFromTheRecorderGoesToTheCheckedSellers() throws Exception {
		sellers(2);
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/mnt/sdcard"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<ResultListActivity> list = openResults();
		list.get().findViewById(R.id.btn_voice).performClick();
		ShadowActivity.IntentForResult started = shadowOf(list.get()).getNextStartedActivityForResult();
		assertEquals(RecordVoiceActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(11, started.requestCode);
		Intent toRecorder = started.intent;
		list.pause().stop();
		ActivityController<RecordVoiceActivity> recorder = Robolectric.buildActivity(RecordVoiceActivity.class, toRecorder).setup();
		recorder.get().findViewById(R.id.audio_btn_start).performClick();
		Intent recorded = shadowOf(recorder.get()).getResultIntent();
		File clip = new File(recorded.getStringExtra("sc"));
		assertEquals("/mnt/sdcard/tqFairy/" + TQFairySoftApp.commonInstance.getUin() + "/audio", clip.getParent());
		// Robolectric's recorder writes nothing: the bytes the microphone would have given.
		byte[] audio = "#!AMR\n<clip>".getBytes("UTF-8");
		Files.write(clip.toPath(), audio);

		list.restart();
		shadowOf(list.get()).receiveResult(toRecorder, Activity.RESULT_OK, recorded);
		list.resume();
		waitFor(() -> SENT.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.inbox("10001").toString().contains("cmd=ar"));
		assertTrue(server.inbox("10002").toString().contains("cmd=ar"));
		assertArrayEquals(audio, server.file("/media/1.amr"));
		clip.delete();
		list.destroy();
	}

	@Test
	public void aResultsPictureOpensTheSellerPageWithTheServersData() throws Exception {
		sellers(1);
		server.shop("10001").homepage = "www.flowers.example";
		ActivityController<ResultListActivity> list = openResults();
		row(list.get(), 0).findViewById(R.id.item_result_iv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ActivityController<SellerInfoActivity> page = Robolectric.buildActivity(SellerInfoActivity.class,
				shadowOf(list.get()).getNextStartedActivity()).setup();
		SellerInfoActivity seller = page.get();
		waitFor(() -> "鲜花店10".equals(text(seller, R.id.rcp_mcrcpinfo_shopname)));
		assertEquals("店主10", text(seller, R.id.seller_info_owner));
		assertEquals("花园路10号", text(seller, R.id.seller_info_address));
		assertEquals("卖花", text(seller, R.id.shop_intro));

		seller.findViewById(R.id.lltel1).performClick();
		Intent call = shadowOf(seller).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000010", call.getDataString());
		seller.findViewById(R.id.llweb).performClick();
		assertEquals("http://www.flowers.example", shadowOf(seller).getNextStartedActivity().getDataString());
		page.destroy();
		list.destroy();
	}

	@Test
	public void aGroupRequestOnTheMessagesPageListsItsSellersAndTextsThem() throws Exception {
		sellers(2);
		ActivityController<ResultListActivity> list = openResults();
		((EditText) list.get().findViewById(R.id.edit_input)).setText("要红玫瑰");
		list.get().findViewById(R.id.btn_send).performClick();
		waitFor(() -> SENT.equals(ShadowToast.getTextOfLatestToast()));
		list.pause().stop().destroy();

		ActivityController<TimeSelectActivity> messages = Robolectric.buildActivity(TimeSelectActivity.class).setup();
		View request = ((ListView) messages.get().findViewById(R.id.listView)).getChildAt(0);
		assertEquals("共与2个商家会话", ((TextView) request.findViewById(R.id.item_message_tv_count)).getText().toString());
		request.findViewById(R.id.item_message_rl_subtitle).performClick();
		ActivityController<ReqChatCorrelationActivity> group = Robolectric.buildActivity(ReqChatCorrelationActivity.class,
				shadowOf(messages.get()).getNextStartedActivity()).setup();
		ListView sellers = group.get().findViewById(R.id.info_list);
		assertEquals(2, sellers.getCount());
		assertEquals("鲜花店11", ((TextView) sellers.getChildAt(1).findViewById(R.id.companyNameText)).getText().toString());

		((EditText) group.get().findViewById(R.id.edit_input)).setText("包一束");
		group.get().findViewById(R.id.btn_send).performClick();
		waitFor(() -> "群发信息发送成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.inbox("10001").get(1).toString().contains("c=包一束"));
		assertTrue(server.inbox("10002").get(1).toString().contains("c=包一束"));
		group.destroy();
		messages.destroy();
	}

	@Test
	public void repliesMoveTheirSellersToTheTopWithTheUnreadCountAlsoAfterAReturn() throws Exception {
		sellers(3);
		ActivityController<ResultListActivity> list = openResults();
		reply("shop12", "有的");
		reply("shop11", "今天有货");
		ActivityController<TimeSelectActivity> messages = Robolectric.buildActivity(TimeSelectActivity.class).setup();
		ResultListAdapter adapter = (ResultListAdapter) ((HeaderViewListAdapter) ((ListView) list.get()
				.findViewById(R.id.list)).getAdapter()).getWrappedAdapter();
		waitFor(() -> "10002".equals(adapter.itemAt(0).getFirstName()));
		assertEquals("[10002, 10003, 10001]", firstNames(adapter));
		assertEquals(1, adapter.itemAt(0).getTotal());

		list.pause().stop();
		list.restart().resume();
		assertEquals("[10002, 10003, 10001]", firstNames(adapter));
		assertEquals(1, adapter.itemAt(1).getTotal());
		messages.destroy();
		list.destroy();
	}

	/** The seller answers the buyer's request through the server (logged in for the moment). */
	private void reply(String seller, String text) throws Exception {
		String buyer = TQFairySoftApp.commonInstance.getUin();
		assertEquals("1", AccountServiceImpl.login(seller, "pw", app));
		assertTrue(new MessageServiceImpl().sendGroupText(ResultListActivity.sellerId, buyer, "", text, app, 0));
		assertEquals("1", AccountServiceImpl.login("buyer", "pw", app));
	}

	private static String firstNames(ResultListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(adapter.itemAt(i).getFirstName());
		}
		return names.toString();
	}

	/** n sellers with flower shops (accounts 10001..), then a buyer who logs in. */
	private void sellers(int n) throws Exception {
		assertTrue(new AccountServiceImpl().checkStatus("1222", app));
		for (int i = 10; i < 10 + n; i++) {
			new UserServiceImpl().register("shop" + i, "pw", "2", "138000000" + i, "店主" + i, "1", "", "",
					"鲜花店" + i, "鲜花", "1", "", "", "", "卖花", "花园路" + i + "号", app);
		}
		new UserServiceImpl().register("buyer", "pw", "0", "13900000000", "买家", "1", "", "", "", "", "", "", "",
				"", "", "", app);
		assertEquals("1", AccountServiceImpl.login("buyer", "pw", app));
		new PostLoginTask(app).perform();
	}

	/** Asks the assistant for flowers; the result list opens as the app opens it. */
	private ActivityController<ResultListActivity> openResults() throws Exception {
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		((EditText) first.findViewById(R.id.inputBox)).setText("我要买鲜花");
		first.findViewById(R.id.addPlus).performClick();
		waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(ResultListActivity.class, shadowOf(first).getNextStartedActivity()).setup();
	}

	private static View row(ResultListActivity screen, int position) {
		ListView rows = screen.findViewById(R.id.list);
		return rows.getChildAt(position + rows.getHeaderViewsCount() - rows.getFirstVisiblePosition());
	}

	/**
	 * Flings to the end until the list has loaded. The list takes a stop at its end as the bottom
	 * only after an even count of scroll callbacks, and each fling here makes the same count, so a
	 * retry first moves the list back a little, as a finger would.
	 */
	private static void flingUntil(ListView rows, Callable<Boolean> loaded) throws Exception {
		for (int i = 0; i < 3; i++) {
			rows.scrollListBy(-i);
			fling(rows);
			if (within(5000, loaded)) {
				return;
			}
		}
		throw new AssertionError("the list loaded nothing");
	}

	/** A fling to the end of the list, left to settle; the list ignores stops within 2 s of the last. */
	private static void fling(ListView rows) throws InterruptedException {
		Thread.sleep(2100);
		rows.smoothScrollBy(100000, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
