/*
 * Lists the sellers linked to one request, read from FairyDataStore, above an input bar with text,
 * face and voice controls. A text send or a returned voice clip raises the pending flags and
 * starts a new ChatCorrelationPoller that is handed this activity, and each of the four final
 * methods clears one of those flags. contactIds gathers the first names of the first five sellers
 * loaded. The input-method receiver lives from onCreate to onDestroy and the resume receiver from
 * onStart to onStop. The page's pendingTasks entry is added only when a record is passed in, and
 * onDestroy drops it.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.garrilix.adapter.CorrelationAdapter;
import com.garrilix.data.db.FairyDataStore;
import com.garrilix.b.api.MessageService;
import com.garrilix.b.impl.MessageServiceImpl;
import com.garrilix.model.ItemRecord;
import com.garrilix.model.StoreSearchItem;
import com.garrilix.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系列表界面
 */
public class ReqChatCorrelationActivity extends Activity implements
		OnClickListener {
	/**
	 * Created in onCreate just before the first refreshContacts call, which reads through it;
	 * onRestart uses it again.
	 */
	private FairyDataStore chatDatabase;
	MessageService chatStore = new MessageServiceImpl();
	@SuppressWarnings("rawtypes")
	List contactIds = new ArrayList();
	Handler uiHandler = new ReqChatHandler(this);
	/**
	 * Each send puts a new poller in this field, and onDestroy interrupts only the one held here.
	 */
	ChatCorrelationPoller sendThread;
	CorrelationAdapter contactAdapter;
	private ListView listView;
	String chatId;
	/**
	 * Its parity tracks the face panel: even means the next face tap shows it, odd means it hides
	 * it. Every other path that hides the panel also adds one to keep the parity right. Starting
	 * at 0, a face tap shows the panel and makes it 1, the back key hides it and makes it 2, and
	 * the next face tap shows it again.
	 */
	private int panelToggleCount;
	private String chatKey;
	private View facePanel;
	EditText inputEdit;
	private LinearLayout bottomLayout;
	private InputMethodManager inputMethodManager;
	Button voiceButton;
	Button faceButton;
	Button sendButton;
	String peerName;

	private SoundPool soundPool;
	private int soundId;
	/* 线程状态标记 */
	short state;
	/**
	 * A send sets recordPending and refreshPending to true before the poller starts, together with
	 * sendPending for text or voicePending for voice.
	 */
	boolean sendPending;
	boolean recordPending;
	boolean refreshPending;
	boolean voicePending;
	String imagePath;
	String inputText;

	/** 结束发送线程的循环 */
	final void resetFlags() {
		recordPending = false;
	}

	/** 本次发送已处理 */
	final void cleanup() {
		refreshPending = false;
	}

	/** 文本群发已完成 */
	final void cleanReply() {
		sendPending = false;
	}

	/** 语音群发已完成 */
	final void cleanRefresh() {
		voicePending = false;
	}

	final void refreshContacts() {
		// Each seller id linked to chatId is looked up, given its unread count for this request
		// and appended to the adapter, with a single redraw after the loop; onRestart clears the
		// adapter before calling this again.
		List sellerIdList = this.chatDatabase.listSellerIdsByRid(this.chatId);
		for (int i = 0; i < sellerIdList.size(); ++i) {
			String sellerId = (String) sellerIdList.get(i);
			StoreSearchItem sellerInfo = this.chatDatabase
					.getSellerInfo(sellerId);
			// Both contactIds and the unread count key sellers by first name, not by seller id.
			String sellerName = sellerInfo.getFirstName();
			// Only the first five rows start checked (CorrelationAdapter.addGoods); any other row
			// joins through the "f" broadcast when its box is checked.
			if (i < 5 && !this.contactIds.contains(sellerName))
				this.contactIds.add(sellerName);
			int unreadCount = this.chatDatabase
					.countUnreadBySuin(this.chatId, sellerName);
			sellerInfo.setTotal(unreadCount);
			this.contactAdapter.addGoods(sellerInfo);
		}
		this.contactAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the result code is checked, so any child returning RESULT_OK with an "sc" extra
		// starts a voice send.
		if (resultCode == RESULT_OK) {
			imagePath = data.getStringExtra("sc");
			// An empty path means nothing was recorded, so no flags are set and no poller starts.
			if (!"".equals(imagePath)) {
				imagePath = "file://" + imagePath;
				recordPending = true;
				refreshPending = true;
				voicePending = true;
				sendThread = new ChatCorrelationPoller(this);
				sendThread.start();
			}
		}
		if (resultCode == -100) {
			ReqChatCorrelationActivity.this.finish();
		}

		return;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case  R.id.btn_face:
			if (this.inputMethodManager.isActive())
				this.inputMethodManager.hideSoftInputFromWindow(
						this.inputEdit.getWindowToken(), 0);
			if (this.panelToggleCount % 2 == 0) {
				this.facePanel.setVisibility(View.VISIBLE);
			} else {
				this.facePanel.setVisibility(View.GONE);
				// Closing the panel through the face button also brings back the idle bar, with
				// the voice button in place of send and face.
				this.sendButton.setVisibility(View.GONE);
				this.faceButton.setVisibility(View.GONE);
				this.voiceButton.setVisibility(View.VISIBLE);
			}
			++this.panelToggleCount;
			return;
		case  R.id.btn_voice:
			if (MainActivity.assistantEffectOpen)
				this.soundPool.play(this.soundId, 1.0F, 1.0F, 1, 0, 1.0F);
			MobclickAgent.onEvent(this,"session", "session_voice");
			
			String str = Environment.getExternalStorageState();
			// Recording needs mounted external storage; otherwise only the sd_exception toast is
			// shown.
			if (str.equals("mounted")) {
				Intent intent = new Intent(this,RecordVoiceActivity.class);
				startActivityForResult(intent, 11);
			}else{
				Toast.makeText(getApplicationContext(), R.string.sd_exception, Toast.LENGTH_LONG).show();
			}
			

			return;

		case  R.id.edit_input:
			// A tap in the input field closes an open face panel, counting the change, and swaps
			// the voice button for send and face.
			if (this.facePanel.isShown()) {
				this.facePanel.setVisibility(View.GONE);
				++this.panelToggleCount;
			}
			this.sendButton.setVisibility(View.VISIBLE);
			this.faceButton.setVisibility(View.VISIBLE);
			this.voiceButton.setVisibility(View.GONE);
			return;
			
		case  R.id.btn_send:
			this.inputText = this.inputEdit.getText().toString();
			// Empty text gives a toast and starts no poller.
			if (("".equals(this.inputText)) || (this.inputText == null)) {
				Toast.makeText(getApplicationContext(), R.string.input_text, 1).show();

			} else {
				this.inputEdit.setText("");
				if (this.facePanel.isShown()) {
					this.facePanel.setVisibility(View.GONE);
					++this.panelToggleCount;
				}
				// Starts the same way as a voice send, but sendPending is raised instead of
				// voicePending and the text itself is kept in inputText.
				recordPending = true;
				refreshPending = true;
				sendPending = true;
				sendThread = new ChatCorrelationPoller(this);
				sendThread.start();
			}
			return;
		}
		return;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_req_chat_correlation);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title_bar);
		this.listView = ((ListView) super.findViewById(R.id.info_list));
		this.contactAdapter = new CorrelationAdapter(this);
		this.listView.setAdapter(this.contactAdapter);
		// Stream type 1 is AudioManager.STREAM_SYSTEM, the constant ResultListActivity passes by
		// name; up to four sounds can play at once.
		this.soundPool = new SoundPool(4, 1, 0);
		this.soundId = this.soundPool.load(this, R.raw.voice_press, 10); 
		this.voiceButton = ((Button) super.findViewById(R.id.btn_voice));
		this.voiceButton.setOnClickListener(this);
		
		this.faceButton = ((Button) super.findViewById(R.id.btn_face));
		this.faceButton.setOnClickListener(this);
		this.sendButton = ((Button) super.findViewById(R.id.btn_send));
		this.sendButton.setOnClickListener(this);
		this.bottomLayout = ((LinearLayout) super
				.findViewById(R.id.layout_bottom));
		this.inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		Button backBtn = (Button) super.findViewById(R.id.title_btn_back);
		backBtn.setOnClickListener(this);
		this.inputEdit = ((EditText) super.findViewById(R.id.edit_input));
		this.inputEdit.setOnClickListener(this);
		inputEdit.requestFocus();
		this.facePanel = super.findViewById(R.id.panel_face);
		this.facePanel.setVisibility(View.GONE);
		// Face views face_0 to face_23 are found through reflection on R.id, and each listener
		// gets its index as a string. An id with no matching field is logged, and that face is
		// left without a listener.
		for (int i = 0; i < 24; ++i) {
			String faceName = "face_" + i;
			try {
				int id = R.id.class.getDeclaredField(faceName).getInt(null);
				((ImageView) this.facePanel.findViewById(id))
						.setOnClickListener(new ReqChatClickListener(this, String.valueOf(i)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		((TextView) super.findViewById(R.id.title_txt)).setText("联系列表");

		this.chatDatabase = new FairyDataStore(this);
		Bundle extras = getIntent().getExtras();

		// The record comes under the key "TimeSelectActivity"; its type becomes chatId and its url
		// becomes chatKey.
		ItemRecord currentFairy = (ItemRecord) extras
				.getSerializable("TimeSelectActivity");

		// Without the record, chatId stays null, no contacts load and no pendingTasks entry is made.
		if (currentFairy != null) {
			this.chatId = currentFairy.getType();
			this.chatKey = currentFairy.getUrl();
			String fairySource = this.chatKey;
			// Must run after chatId is set, since the store is queried by it.
			refreshContacts();
			peerName = currentFairy.getAuthor();
			ViewHelper.pendingTasks.put("reqChatCorrelation",true);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garrilix.first_changeIMF");
		imfReceiver = new ReqChatFirstChangeReceiver(this);
		registerReceiver(imfReceiver, filter);
	}
	
	/** 输入法切换后监听广播 */
	private BroadcastReceiver imfReceiver;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// recordPending is cleared before the poller is interrupted.
		this.recordPending = false;
		if (this.soundPool != null)
			this.soundPool.release();
		
		if (sendThread != null)
			sendThread.interrupt();
		// The entry is missing only when no record was passed in. In that case the whole pendingTasks
		// map is cleared, not just this page's entry.
		if (ViewHelper.pendingTasks.get("reqChatCorrelation") != null) {
			ViewHelper.pendingTasks.remove("reqChatCorrelation");
		} else {
			ViewHelper.pendingTasks.clear();
		}
		// Pairs with the registration at the end of onCreate.
		unregisterReceiver(imfReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press hides an open face panel and the next one closes the
		// screen. Returning true for every code keeps all keys from default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.facePanel != null) {
				if (this.facePanel.isShown()) {
					this.facePanel.setVisibility(View.GONE);
					++this.panelToggleCount;
				} else {
					finish();
				}
			} else {
				finish();
			}
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The adapter is emptied before the reload, so unread counts that changed while another
		// screen was in front are shown afresh.
		contactAdapter.clear();
		
		String fromSource = chatKey;
		refreshContacts();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tq.activity_reqchatcorrelation");
		registerReceiver(resumeReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart, so a return from the chat does not register it twice.
		unregisterReceiver(resumeReceiver);
	}

	/**
	 * Built with the activity at construction, and registered only while the screen is started.
	 */
	private BroadcastReceiver resumeReceiver = new ReqChatReceiver(this);
}
