/*
 * Shows the sellers found for one request in a TQListView with a load-more footer, and lets the
 * user message the checked sellers by text, face or voice. The sellers are parsed from a string
 * whose records are split by "<-->" and whose fields are split by "|". One ResultListWorker is
 * started in onCreate and is interrupted in onDestroy or when loading ends; it is driven by the
 * active and pending flags that taps, scrolls and results raise, and the final clean methods lower
 * them. Each send writes the request row's count and every checked seller into FairyDataStore. The
 * static maxCount and loadedCount decide when loading stops.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.garrilix.adapter.ResultListAdapter;
import com.garrilix.common.AppConfig;
import com.garrilix.common.AutoCompleteText;
import com.garrilix.data.db.FairyDataStore;
import com.garrilix.b.api.MessageService;
import com.garrilix.b.impl.MessageServiceImpl;
import com.garrilix.b.impl.RelationQueryImpl;
import com.garrilix.model.StoreSearchItem;
import com.garrilix.util.ViewHelper;
import com.garrilix.widget.TQListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResultListActivity extends Activity implements
		OnClickListener, OnScrollListener {
	/**
	 * Static, so values carry over between instances. onCreate hides the footer when loadedCount
	 * equals maxCount - 1, and onScrollStateChanged stops loading once loadedCount reaches
	 * maxCount.
	 */
	public static int maxCount;
	public static int loadedCount;
	public static int spareCounter;
	/**
	 * Static counter of onScroll calls; atBottom can only be raised on a call where it is even.
	 */
	public static int scrollCounter;
	/**
	 * Counts loads started here by a footer tap or a scroll; scroll loads begin only while it is
	 * below maxCount.
	 */
	int loadMoreCount = 0;
	private boolean atBottom;
	private ResultListWorker loaderThread;
	/**
	 * Set by either kind of send; onDestroy then records the checked count rather than totalCount.
	 */
	private boolean sentFlag;
	
	short shortState;
	short totalCount;
	boolean active;
	boolean pendingSend;
	boolean pendingRefresh;
	boolean pendingLoad;
	
	String imagePath;
	String inputText;
	String lastValue;
	private String sellerName;
	private String fromSource;
	private int panelToggleCount;
	
	private InputMethodManager inputMethodManager;
	MessageService chatStore = new MessageServiceImpl();
	FairyDataStore chatDatabase;
	TQListView resultListView;
	ResultListAdapter adapter;
	ArrayList sellerNames = new ArrayList();
	private View facePanel;
	private Button backButton;
	private LinearLayout bottomLayout;
	boolean scrollLocked;
	AutoCompleteText inputEdit;
	Map spareMap = new HashMap();
	Map timestamps = new HashMap();
	ConcurrentHashMap imageUrls = new ConcurrentHashMap();
	Map spareCache = new HashMap();
	RelationQueryImpl resultCache = new RelationQueryImpl();
	/**
	 * Static; holds the first "<-->" part of the start string, which is used as the request id in
	 * every store write.
	 */
	public static String sellerId;
	Button voiceButton;
	Button faceButton;
	Button sendButton;

	SoundPool soundPool;
	private int voiceSoundId;
	int loadMoreSoundId;
	View footerView;
	LinearLayout loadMoreLayout;
	LinearLayout loadingLayout;
	ImageView loadingImage;
	boolean loadingMore;
	boolean loaded;
	String tag = "ResultListActivity";
	Handler uiHandler = new ResultListHandler(this);

	/** The worker's flags: a pending pass, a pending text send, a pending voice send. */
	final void cleanin() {
		this.pendingLoad = false;
	}

	final void cleanReply() {
		this.pendingSend = false;
	}

	final void cleanRefresh() {
		this.pendingRefresh = false;
	}

	/** 解析以"<-->"分隔的商家信息并加入列表 */
	final void addSellerInfoList(String sellerInfoList) {
		// Each "<-->" record becomes one row through addSellerInfo, and once all are in, loaded is
		// raised and the list is redrawn.
		String[] infoArray = sellerInfoList.split("<-->");
		for (int i = 0; i < infoArray.length; i++) {
			addSellerInfo(infoArray[i].split("\\|"));
		}
		this.loaded = true;
		this.adapter.notifyDataSetChanged();
		// Selects the row ten above the end, for example row 15 of 25.
		this.resultListView.setSelection(this.adapter.getCount() - 10);
	}

	/**
	 * Fields are positional: 0 author, 1 city id, 2 company name, 3 distance, 4 first name, 5
	 * address, 6 full name, 7 city, 8 mobile, 9 open hours, 10 province, 11 state, 12 version, 13
	 * channel. A record with fewer than 14 fields throws ArrayIndexOutOfBoundsException.
	 */
	final void addSellerInfo(String[] fields) {
		int i = 0;
		StoreSearchItem sellerInfo = new StoreSearchItem();
		synchronized (sellerInfo) {
			while (i < fields.length) {
				sellerInfo.setAuthor(fields[0]);
				sellerInfo.setCityId(fields[1]);
				sellerInfo.setCompanyName(fields[2]);
				sellerInfo.setDistance(fields[3]);
				sellerInfo.setFirstName(fields[4]);
				sellerInfo.setAddress(fields[5]);
				sellerInfo.setFullName(fields[6]);
				sellerInfo.setCity(fields[7]);
				sellerInfo.setMobile(fields[8]);
				sellerInfo.setOpenHours(fields[9]);
				sellerInfo.setProvince(fields[10]);
				sellerInfo.setState(fields[11]);
				sellerInfo.setVersion(fields[12]);
				sellerInfo.setChannel(fields[13]);
				++i;
			}
			String latestImageUrl = fields[13];
			int count = this.adapter.addItem(sellerInfo);
			if ((!"".equals(latestImageUrl)) && (latestImageUrl != null)
					&& (latestImageUrl.contains("http://")))
				this.imageUrls.put(Integer.valueOf(count), latestImageUrl);
			return;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; the clip path comes back under "sc".
		if (resultCode == RESULT_OK) {
			imagePath = data.getStringExtra("sc");
			if (!"".equals(imagePath)) {
				imagePath = "file://" + imagePath;
				// Only flags are set here; the worker, waiting since onStop, picks them up.
				this.active = true;
				this.pendingRefresh = true;
				this.pendingLoad = true;
			}
		}
		return;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		default:
			return;
		case R.id.title_btn_back:
			if (this.facePanel.isShown())
				this.facePanel.setVisibility(View.GONE);
			finish();
			return;
		case R.id.btn_face:
			if (this.inputMethodManager.isActive())
				this.inputMethodManager.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
			// Works like the toggle in ReqChatCorrelationActivity: an even panelToggleCount shows
			// the panel, and an odd one hides it and restores the voice button.
			if (this.panelToggleCount % 2 == 0) {
				this.facePanel.setVisibility(View.VISIBLE);
			} else {
				this.facePanel.setVisibility(View.GONE);
				this.sendButton.setVisibility(View.GONE);
				this.faceButton.setVisibility(View.GONE);
				this.voiceButton.setVisibility(View.VISIBLE);
			}
			++this.panelToggleCount;
			return;
		case R.id.btn_voice:
			if (MainActivity.assistantEffectOpen)
				this.soundPool.play(this.voiceSoundId, 1.0F, 1.0F, 1, 0, 1.0F);
			MobclickAgent.onEvent(this,"session", "session_voice");
			String str = Environment.getExternalStorageState();
			if (str.equals("mounted")) {
				startActivityForResult(new Intent(this,
						RecordVoiceActivity.class), 11);
				this.sentFlag = true;
				// These store writes happen as soon as the recorder opens, whether or not a clip
				// is returned.
				this.chatDatabase.updateFairyClickAndVoice(sellerId,
						this.adapter.checkedNames.size(), this.sellerName);
				// The keys of checkedPositions are adapter positions; each checked seller is
				// linked to the request and then saved as a seller row.
				Iterator it = this.adapter.checkedPositions.keySet().iterator();
				while(it.hasNext()){
					Integer key = (Integer)it.next();
					int i = key.intValue();
					StoreSearchItem item = this.adapter.itemAt(i);
					
					this.chatDatabase.insertSellerInfoRelation(sellerId, item.getCityId());

					// The getters follow insertSellerInfo's parameter order, not the field order
					// used in addSellerInfo.
					this.chatDatabase.insertSellerInfo("0", item.getAuthor(),
							item.getCityId(), item.getCompanyName(),
							item.getFullName(), item.getCity(),
							item.getDistance(), item.getOpenHours(),
							item.getMobile(), item.getState(),
							item.getVersion(), item.getAddress(),
							item.getFirstName(), item.getProvince(), "0", "0",
							item.getChannel(), item.getRemark());
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.sd_exception, Toast.LENGTH_LONG).show();
			}
			return;
		case R.id.edit_input:
			if (this.facePanel.isShown()) {
				this.facePanel.setVisibility(View.GONE);
				++this.panelToggleCount;
			}
			this.sendButton.setVisibility(View.VISIBLE);
			this.faceButton.setVisibility(View.VISIBLE);
			this.voiceButton.setVisibility(View.GONE);
			return;
		case R.id.btn_send:
			this.inputText = this.inputEdit.getText().toString();
			// Empty text gives a toast and returns before any flag is set or store write is made.
			if (("".equals(this.inputText))|| (this.inputText == null)){
				Toast.makeText(getApplicationContext(), R.string.input_text, 100).show();
				return;
			}
			this.inputEdit.setText("");
			if (this.facePanel.isShown()) {
				this.facePanel.setVisibility(View.GONE);
				++this.panelToggleCount;
			}
			// A text send raises pendingSend and pendingLoad, while a voice send raises
			// pendingRefresh and pendingLoad in onActivityResult; both kinds raise active and
			// sentFlag.
			this.pendingSend = true;
			this.sentFlag = true;
			this.active = true;
			this.pendingLoad = true;
			// The same store writes as in the voice case: the request row gets the checked count
			// and each checked seller is saved.
			this.chatDatabase.updateFairyClickAndVoice(sellerId,
					this.adapter.checkedNames.size(), this.sellerName);
			
			Iterator it = this.adapter.checkedPositions.keySet().iterator();
			
			while(it.hasNext()){
				Integer key = (Integer)it.next();
				int j = key.intValue();
				StoreSearchItem item = this.adapter.itemAt(j);
				
				this.chatDatabase.insertSellerInfoRelation(sellerId, item.getCityId());

				this.chatDatabase.insertSellerInfo("0", item.getAuthor(),
						item.getCityId(), item.getCompanyName(),
						item.getFullName(), item.getCity(),
						item.getDistance(), item.getOpenHours(),
						item.getMobile(), item.getState(),
						item.getVersion(), item.getAddress(),
						item.getFirstName(), item.getProvince(), "0", "0",
						item.getChannel(), item.getRemark());
			}
			
			break;
		case	R.id.load_more_layout:
			// Taps during a running load are ignored; a new load swaps the footer to the spinning
			// loader and raises active.
			if (!loadingMore){
				++this.loadMoreCount;
				// Both load triggers reset AppConfig.isLoading to false before starting.
				AppConfig.isLoading = false;
				this.soundPool.play(this.loadMoreSoundId, 1.0F, 1.0F, 1, 0,
						1.0F);
				this.loadingLayout.setVisibility(View.VISIBLE);
				this.loadMoreLayout.setVisibility(View.GONE);
				ViewHelper.startRotation(this.loadingImage);
				this.active = true;
				this.loadingMore = true;
			}
			
			return;
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_result_list);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title_bar);
		this.footerView = getLayoutInflater().inflate(R.layout.loading_item,null);
		this.loadMoreLayout = ((LinearLayout) this.footerView.findViewById(R.id.load_more_layout));
		this.loadingLayout = ((LinearLayout) this.footerView.findViewById(R.id.loading_layout));
		this.loadMoreLayout.setOnClickListener(this);
		this.loadingImage = ((ImageView) this.footerView.findViewById(R.id.loading_img));
		this.resultListView = ((TQListView) findViewById(R.id.list));
		this.adapter = new ResultListAdapter(this);
		this.resultListView.addFooterView(this.footerView);
		this.resultListView.setOnScrollListener(this);
		this.resultListView.setAdapterWithTime(this.adapter);
		this.resultListView.setRefreshListener(new LoadMoreListener(this));

		this.chatDatabase = new FairyDataStore(this);
		this.active = true;
		// The worker starts before the intent extras are parsed, with active already true. It runs
		// until the screen is destroyed and works only while active.
		this.loaderThread = new ResultListWorker(this);
		this.loaderThread.start();
		String str;
		
		Bundle extras = getIntent().getExtras();
		this.fromSource = extras.getString("from");
		// Only a "firstui" start carries data. For "R1<-->Shoes。<-->rec1<-->rec2", sellerId is
		// "R1", sellerName is "Shoes", and rec1 and rec2 become rows.
		if ((this.fromSource != null) && (!"".equals(this.fromSource))
				&& ("firstui".equals(this.fromSource))) {
			str = extras.getString("sellerInfoList");
			String[] parts = str.split("<-->");
			sellerId = parts[0];
			this.sellerName = parts[1].replace("。", "");
			// The request's own row (isrequest 1, the user on both sides), whose clicktimes the
			// sends and onDestroy set: the messages page lists it once sellers were contacted.
			String uin = TQFairySoftApp.commonInstance.getUin();
			this.chatDatabase.saveReminder(sellerId, uin, uin, TQFairySoftApp.commonInstance.getNickName(),
					0, 1, 1, this.sellerName, 1, 1, "" + System.currentTimeMillis(), this.sellerName, "true", "0");
			// With maxCount 3 and loadedCount 2, the footer is hidden from the start.
			if (loadedCount == -1 + maxCount){
				this.footerView.setVisibility(View.GONE);
				this.loadingLayout.setVisibility(View.GONE);
				this.loadMoreLayout.setVisibility(View.GONE);
			}
			for (int i = 2; i < parts.length; i++) {
				String info = parts[i];
				String[] infos = info.split("\\|");
				// lastValue ends up holding field 6, the full name, of the last record.
				this.lastValue = infos[6];
				addSellerInfo(infos);
			}
			this.loaded = true;
			// Rows are added without redraws, and the list is redrawn once here.
			this.adapter.notifyDataSetChanged();
		}
		this.backButton = ((Button) findViewById(R.id.title_btn_back));
		this.backButton.setOnClickListener(this);
		this.inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		this.voiceButton = ((Button) findViewById(R.id.btn_voice));
		this.voiceButton.setOnClickListener(this);
		
		((TextView) findViewById(R.id.title_txt)).setText("结果列表");
		this.faceButton = ((Button) findViewById(R.id.btn_face));
		this.faceButton.setOnClickListener(this);
		this.sendButton = ((Button) findViewById(R.id.btn_send));
		this.sendButton.setOnClickListener(this);
		this.bottomLayout = ((LinearLayout)super.findViewById(R.id.layout_bottom));
		this.inputEdit = ((AutoCompleteText) findViewById(R.id.edit_input));
		this.inputEdit.setOnClickListener(this);
		this.inputEdit.requestFocus();

		this.facePanel = findViewById(R.id.result_panel_face);
		this.facePanel.setVisibility(View.GONE);
		// Uses the same reflection lookup of face_0 to face_23 as ReqChatCorrelationActivity; an
		// id with no matching field is logged and skipped.
		for (int i = 0; i < 24; i++) {
			String faceName = "face_" + i;
			try {
				int j = R.id.class.getDeclaredField(faceName).getInt(null);
				ImageView faceView = (ImageView) this.facePanel
						.findViewById(j);
				faceView
						.setOnClickListener(new ResultListClickListener(
								this, String.valueOf(i)));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Removed in onDestroy whether or not anything was sent.
		ViewHelper.pendingTasks.put("resultList", true);
		// Loads two sounds: voice_press for the voice button and pop for each load-more.
		this.soundPool = new SoundPool(4, AudioManager.STREAM_SYSTEM, 0);
		this.voiceSoundId = this.soundPool.load(this, R.raw.voice_press, 10);
		this.loadMoreSoundId = this.soundPool.load(this, R.raw.pop, 10);

		IntentFilter imfFilter = new IntentFilter();
		imfFilter.addAction("com.garrilix.first_changeIMF");
		this.imfReceiver = new FirstChangeReceiver(this);
		registerReceiver(this.imfReceiver, imfFilter);

		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("com.tq.activity_resultlist");
		// Registered here and unregistered in onDestroy, so a "refrash" sent while another screen
		// is in front still reaches the list.
		registerReceiver(resumeReceiver, refreshFilter);
	}

	protected void onDestroy() {
		super.onDestroy();
		
		if (this.soundPool != null)
			this.soundPool.release();
		if (ViewHelper.pendingTasks.containsKey("resultList")) {
			ViewHelper.pendingTasks.remove("resultList");
		}
		
		// Three of the four cases write. Unsent with totalCount above 0 stores totalCount, sent
		// with totalCount above 0 stores the checked count, and unsent with totalCount 0 stores 0;
		// sent with totalCount 0 writes nothing here.
		if ((!this.sentFlag) && (this.totalCount > 0)) {
			this.chatDatabase.updateFairyClickAndVoice(sellerId,
					this.totalCount, this.sellerName);
		}
		if ((this.sentFlag) && (this.totalCount > 0)) {
			this.chatDatabase.updateFairyClickAndVoice(sellerId,
					this.adapter.checkedNames.size(), this.sellerName);
		}
		if ((!this.sentFlag) && (this.totalCount == 0)) {
			this.chatDatabase.updateFairyClickAndVoice(sellerId, 0,
					this.sellerName);
		}
		// active is lowered before the worker is interrupted.
		this.active = false;
		if(loaderThread != null){
			this.loaderThread.interrupt();
		}
		// Both receivers were registered in onCreate.
		unregisterReceiver(this.imfReceiver);
		unregisterReceiver(resumeReceiver);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// An open face panel is hidden first. Returning true for every code
		// keeps all keys from default handling.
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

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Raising active again undoes onStop. Each row whose first name is in sellerNames gets its
		// unread count from the store, and a count above 0 moves the row to the top.
		this.active = true;
		for (int i = 0; i < this.sellerNames.size(); i++) {
			String name = (String) this.sellerNames.get(i);

			for (int j = 0; j < this.adapter.items.size(); j++) {
				StoreSearchItem sellerInfo = (StoreSearchItem) this.adapter.items.get(j);
				String firstName = sellerInfo.getFirstName();
				if (!name.equals(firstName))
					continue;
				int k = this.chatDatabase.countUnreadByChatFlag(firstName, TQFairySoftApp.commonInstance.getUin());
				if (k > 0) {
					this.adapter.removeItem(j);
					sellerInfo.setTotal(k);
					this.adapter.addItemFirst(sellerInfo);
				} else if (k == 0) {
					// A zero count clears the row's total in place without moving it.
					sellerInfo.setTotal(0);
				}
			}
		}
		this.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// While a load runs or scrolling is locked, neither atBottom nor scrollCounter changes.
		if( loadingMore ||	scrollLocked){
			return;
		}
			// With rows 10 to 19 of 20 visible, 10 + 10 >= 20, so atBottom is raised if
			// scrollCounter is even at that call; any view short of the end lowers it.
			if (firstVisibleItem + visibleItemCount >= totalItemCount){
				if (scrollCounter % 2 == 0){
					this.atBottom = true;
				}
			}else{
				this.atBottom = false;
			}
			++scrollCounter;		
		
		return;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll loads stop once loadMoreCount reaches maxCount, but the end check below still
		// runs.
		if (this.loadMoreCount < maxCount)
		{
			// A load starts only when scrolling stops on the last
			// row.
			if ((view.getLastVisiblePosition() == view.getCount() - 1)
					&& (scrollState == SCROLL_STATE_IDLE) && (this.atBottom)){
				long l = System.currentTimeMillis();
				Long lastClickTime = (Long)ResultListActivity.this.timestamps.get("lastClickTime");
				if (lastClickTime == null){
					lastClickTime = Long.valueOf(0L);
				}
				// The time is stored after every idle stop at the end, whether or not a load
				// starts. So for stops at 0 ms, 1500 ms and 3000 ms, at most the first starts a
				// load, since each later stop is under 2000 ms after the one before.
				if (l - lastClickTime.longValue() > 2000L){
						
					if(!loadingMore){
						AppConfig.isLoading = false;
						ResultListActivity.this.soundPool.play(ResultListActivity.this.loadMoreSoundId, 1.0F, 1.0F, 		1, 0, 1.0F);
						this.loadMoreCount++;
						this.loadMoreLayout.setVisibility(View.GONE);
						this.footerView.setVisibility(View.VISIBLE);
						this.loadingLayout.setVisibility(View.VISIBLE);
						
						ViewHelper.startRotation(this.loadingImage);
						this.active = true;
						this.loadingMore = true;
					}					
				}
				timestamps.put("lastClickTime", l);
			}
		}
		// Once loadedCount reaches maxCount, loading stops and the worker waits until a send sets
		// active again. The end toast shows at most once per 3000 ms.
		if (loadedCount >= maxCount)
		{
			this.atBottom = false;
			this.active = false;
			this.loadingMore = false;
			this.loaderThread.interrupt();

			long l = System.currentTimeMillis();
			Long endTime = (Long) this.timestamps.get("endTime");
			if (endTime == null)
				endTime = Long.valueOf(0L);
			// Because endTime is stored on every call, calls that come 2500 ms apart keep the
			// toast hidden after the first.
			if (l - endTime.longValue() > 3000L){
				Toast.makeText(getApplicationContext(), R.string.load_end, 100).show();
			}
			this.timestamps.put("endTime", Long.valueOf(l));
		}
		return;
	}

	
	private BroadcastReceiver resumeReceiver = new ResultListReceiver(this);
	
	/** 输入法切换后监听广播 */
	private BroadcastReceiver imfReceiver;


	@Override
	protected void onStop() {
		super.onStop();
		// Because active is lowered here, onRestart raises it again.
		this.active = false;
		//当进入其他页面时将键盘隐藏
		inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
	}
}
