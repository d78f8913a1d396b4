/*
 * Shows a list of request messages and reacts to results from a background DataWorker thread.
 * onCreate builds the adapter, loads an alert sound, gets the vibrator and starts the worker with
 * this activity as its ResultListener. onDestroy clears DataWorker.running, interrupts the thread
 * and releases the sound. onResult handles two kinds of object. An ItemRecord rebuilds the list,
 * alerts the user, and broadcasts refresh and unread signals. A String is split as a '|'-separated
 * version notice that may open NewVerDownLoadActivity.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.garrilix.adapter.MessageListAdapter;
import com.garrilix.common.AppConfig;
import com.garrilix.data.db.FairyDataStore;
import com.garrilix.data.db.SystemConfigStore;
import com.garrilix.data.contract.KeyValueStore;
import com.garrilix.b.api.ResultListener;
import com.garrilix.model.DataWorker;
import com.garrilix.model.ItemRecord;
import com.garrilix.util.BroadcastHelper;
import com.garrilix.util.ViewHelper;

import java.util.HashMap;
import java.util.List;

public class TimeSelectActivity extends Activity implements ResultListener {
	private Thread workerThread;
	private ListView listView;
	private KeyValueStore settingsStore = new SystemConfigStore();
	private FairyDataStore recordDao = new FairyDataStore(this);
	/**
	 * refreshList marks every listed request id true here; this class never removes entries.
	 */
	private HashMap<String, Boolean> seenIds = new HashMap<String, Boolean>();
	private SoundPool soundPool;
	private int soundId;
	private Vibrator vibrator;
	/**
	 * Holds only the key endTime: the time of the last ItemRecord result, used to space out
	 * alerts.
	 */
	private HashMap<String, Long> timestamps = new HashMap<String, Long>();
	/**
	 * The value 1 enables the sound; for vibrateMode, 1 enables vibration. Both default to 1 and
	 * are reloaded from settings in onResume.
	 */
	private short soundMode = 1;
	private short vibrateMode = 1;
	private MessageListAdapter adapter;
	/**
	 * Set true in onCreate; nothing in this class sets it false.
	 */
	public static boolean visible;
	/**
	 * Counts ItemRecord results that arrive while MainActivity.reloadPending is set; the first
	 * result without it resets the count to 0.
	 */
	private int unreadCount;

	/**
	 * Adds records without clearing the adapter, so callers clear it first, as onResult and
	 * onRestart do; onCreate calls it on a new, empty adapter.
	 */
	private void refreshList() {

		List<ItemRecord> data = recordDao
				.listRequestMessages(TQFairySoftApp.commonInstance.getUin());

		if (data != null && !data.isEmpty()) {

			int unreadMessages = 0;
			List<String> lastMessage = null;
			// Walks the list from last to first. Records with unread messages go through
			// prependItem; read ones go to insertAt(unreadMessages), just after the unread block.
			// For example, [A read, B unread, C read] is visited C, B, A and gives [C], then [B,
			// C], then [B, A, C]: unread first, and each group keeps its list order.
			for (int i = data.size() - 1; i >= 0; i--) {
				ItemRecord record = data.get(i);
				// A height of exactly 100 takes the unread count from the chat flag between the
				// requester and the current user, instead of from the request id.
				boolean isNearRequest = record.getHeight() == 100;
				String requestUin = record.getSubtitle();
				String myUin = TQFairySoftApp.commonInstance.getUin();
				String requestId = record.getType();
				seenIds.put(requestId, true);
				int unreadCount;
				if (isNearRequest) {
					unreadCount = recordDao.countUnreadByChatFlag(requestUin,
							myUin);
				} else {
					unreadCount = recordDao.countUnreadByRid(requestId);
				}
				// Only records from another user get their latest message copied in. That list
				// needs at least three entries, and the third must parse as a short.
				if (!requestUin.equals(myUin)) {
					lastMessage = recordDao.getLastMessage(record.getSubtitle());
					if (lastMessage != null && !lastMessage.isEmpty()) {
						record.setTag(lastMessage.get(0));
						record.setSource(lastMessage.get(1));
						record.setLevel(Short.parseShort(lastMessage.get(2)));
					}
				}
				record.setIndex(unreadCount);
				if (unreadCount > 0) {
					adapter.prependItem(record);
					unreadMessages++;
				} else {
					adapter.insertAt(unreadMessages, record);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onResult(Object o) {
		synchronized (o) {
			if (o instanceof ItemRecord) {
				ItemRecord info = (ItemRecord) o;
				String requestId = info.getUrl();
				adapter.clear();
				refreshList();
				long now = System.currentTimeMillis();
				Long endTime = timestamps.get("endTime");
				// A missing endTime counts as 0, so the first result always alerts. endTime is
				// updated on every result, so results arriving 300 ms apart alert only for the
				// first; an alert needs more than 1000 ms since the previous result.
				if (now - (endTime == null ? 0 : endTime) > 1000) {
					if (1 == soundMode) {
						// Plays once at full left and right volume, priority 1, no loop, normal
						// rate.
						soundPool.play(soundId, 1, 1, 1, 0, 1);
					}
					if (1 == vibrateMode) {
						vibrator.vibrate(1000);
					}
				}
				timestamps.put("endTime", now);
				// Only the presence of each key matters; the Boolean values are not checked.
				Boolean refreshChatTask = (Boolean) ViewHelper.pendingTasks
						.get("reqChatCorrelation");
				Boolean refreshListTask = (Boolean) ViewHelper.pendingTasks
						.get("resultList");
				// A message for an open chat is left unread: that chat's poll marks it read and shows it.
				if (refreshChatTask != null) {
					BroadcastHelper.sendStringBroadcast(
							this,
							"com.tq.activity_reqchatcorrelation",
							"refrash",
							requestId);
				}
				if (refreshListTask != null) {
					BroadcastHelper.sendStringBroadcast(this,
							"com.tq.activity_resultlist",
							"refrash", requestId);
				}
				String currentTabId = settingsStore.readString(this,
						"currentTabId");
				// The main screen gets the unread signal unless currentTabId is "2" or
				// AppConfig.isExiting is set.
				if (!"2".equals(currentTabId) && !AppConfig.isExiting) {
					BroadcastHelper
							.sendStringBroadcast(
									this,
									"com.tq.activity_main",
									"notRead",
									"notRead");
				}

				// For example, three results that arrive while reloadPending is set show
				// notification counts 1, 2 and 3.
				if (MainActivity.reloadPending) {
					unreadCount++;
					ViewHelper.showNewMessageNotification(this, "精灵", unreadCount,
							info);
				} else {
					unreadCount = 0;
				}
			}
			if (o instanceof String) {
				String updateString = (String) o;

				BroadcastHelper.sendStringBroadcast(
						this,
						"com.tq.activity_manager",
						"newVersion",
						updateString);
				BroadcastHelper.sendStringBroadcast(
						this,
						"com.tq.activity_main",
						"newVersion",
						"newVersion");
				// The third '|' part is the force flag, and a string with fewer than three parts
				// throws here. Only "1" opens NewVerDownLoadActivity, with the whole string under
				// updateVersionStr; the two broadcasts above are always sent.
				String forceUpdate = updateString.split("\\|")[2];
				if ("1".equals(forceUpdate)) {
					Intent intent = new Intent(this,
							NewVerDownLoadActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("updateVersionStr", updateString);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_time_select);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new MessageListAdapter(this);
		listView.setAdapter(adapter);
		// Allows up to 4 streams on the system stream. load works asynchronously, so a play call
		// made before loading finishes makes no sound.
		soundPool = new SoundPool(4, AudioManager.STREAM_SYSTEM, 0);
		soundId = soundPool.load(this, R.raw.system_callout, 10);
		vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
		// Only selectedMode 1 fills the list at start; the worker starts in every mode.
		if (AppConfig.selectedMode == 1) {
			refreshList();
		}
		// running is static and set before the thread starts; onDestroy clears it.
		DataWorker.running = true;
		visible = true;
		DataWorker worker = new DataWorker(this);
		worker.setListener(this);
		workerThread = new Thread(worker);
		workerThread.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.user_menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataWorker.running = false;
		if (workerThread != null) {
			workerThread.interrupt();
		}
		if (soundPool != null) {
			soundPool.release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home both call ViewHelper.goToHome, then still fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ViewHelper.goToHome(this);
		}
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			ViewHelper.goToHome(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.restart_item:
			ViewHelper.startActivity(this, LoginActivity.class);
			settingsStore.writeString(this, "isFirstLogin", "0");
		case R.id.exit_item:
			System.exit(0);
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The list is cleared before it is rebuilt, because refreshList only adds to it.
		if (AppConfig.selectedMode == 1) {
			adapter.clear();
			refreshList();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppConfig.selectedMode == 1) {
			String promptMethod = settingsStore.readString(this,
					"promptingmethod");
			String vibrateMethod = settingsStore.readString(
					this, "vibrateRemind");
			// The stored values must parse as short. A missing or empty value keeps the previous
			// mode, so the "0" that SystemSettingActivity.saveSwitch writes turns that alert off.
			if (promptMethod != null && !"".equals(promptMethod)) {
				soundMode = Short.parseShort(promptMethod);
			}
			if (vibrateMethod != null && !"".equals(vibrateMethod)) {
				vibrateMode = Short.parseShort(vibrateMethod);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
