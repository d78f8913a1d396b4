/*
 * Shows a scrolling list of goods rows with a footer that asks for the next page, either when the
 * refresh footer is tapped or when a scroll stops at the last row. Both triggers act only while
 * isIdle is false and isRequesting is false. Each one then sets isIdle and isActive to true, bumps
 * loadCount, plays a click and shows the spinning footer. onResume starts one
 * RandomShoppingLoadThread, and a RandomShoppingHandler is built with this activity. Both get a
 * reference to this screen and so can reach its flags, counters and showLoadedItems, which appends
 * each delivered batch. maxPage and listEndCount are static, so all instances share them.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilix.adapter.GoodsAdapter;
import com.garrilix.common.AppConfig;
import com.garrilix.data.contract.KeyValueStore;
import com.garrilix.data.db.SystemConfigStore;
import com.garrilix.b.impl.RelationQueryImpl;
import com.garrilix.model.StoreSearchItem;
import com.garrilix.util.ViewHelper;
import com.garrilix.widget.TQListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RandomShoppingActivity extends Activity implements View.OnClickListener,View.OnCreateContextMenuListener,AbsListView.OnScrollListener{
	/**
	 * 最大页
	 */
	public static int maxPage = 0;
	/**
	 * 加载结束计数
	 */
	public static int listEndCount = 0;
	public static boolean loadingEnabled;
	SoundPool soundPool;
	int clickSoundId;
	public boolean listLoaded; // 列表是否加载完
	public boolean canLoadMore;
	public boolean isRequesting;
	TQListView listView;
	GoodsAdapter listAdapter;
	int loadCount;
	int pendingCount;
	private RandomShoppingLoadThread scrollThread;
	/**
	 * Written by onScroll and read by onScrollStateChanged. It is true only when an even-numbered
	 * scroll callback saw the last row, and a stop is counted as a load request only while it is
	 * true.
	 */
	private boolean scrollAtEnd;
	View footerView;
	LinearLayout loadMoreLayout;
	LinearLayout contentLayout;
	LinearLayout refreshLayout;
	ImageView refreshIcon;
	ImageView titleIcon;
	private KeyValueStore dataStore = new SystemConfigStore();
	RelationQueryImpl dataProvider = new RelationQueryImpl();
	boolean isIdle = true;
	public boolean isActive = true;
	/**
	 * Keeps the last event times in milliseconds under "lastClickTime" and "endTime". They
	 * throttle the load trigger to one per second and the end-of-list toast to one per three
	 * seconds.
	 */
	Map timestamps = new HashMap();
	/**
	 * Adapter position to photo URL, filled only by showLoadedItems.
	 */
	ConcurrentHashMap<Integer, String> loadedPhotos = new ConcurrentHashMap<Integer, String>();
	private int scrollCounter = 0;
	String tag = "RandomShoppingActivity";

	Handler handler = new RandomShoppingHandler(this);

	/**
	 * 将加载到的条目加入列表，并记录以 http: 开头的图片地址
	 */
	void showLoadedItems(List list) {
		// Each item is locked while it is added, so anything else that synchronizes on the same
		// item waits until its row and photo entry are recorded.
		for (int i = 0; i < list.size(); i++) {
			StoreSearchItem item = (StoreSearchItem) list.get(i);
			synchronized (item) {
				int position = listAdapter.addGoods(item);
				String photoUrl = item.getChannel();
				// Only non-null URLs that begin with "http:" are kept, so an empty or relative
				// value never gets an entry.
				if (!"".equals(photoUrl) && photoUrl != null && photoUrl.startsWith("http:")) {
					loadedPhotos.put(position, photoUrl);
				}
			}
		}
		listAdapter.notifyDataSetChanged();
		// Scrolls so the tenth row from the end is at the top. For example, with 25 rows the
		// selection is 15.
		listView.setSelection(listAdapter.getCount() - 10);
		listLoaded = true;
	}

	@Override
	public void onAttachedToWindow() {
		// From Android 4.0 on, the type of a window that is already added can no longer change.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		super.onAttachedToWindow();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.con_layout_refresh:
			// Acts only while isIdle is false. Setting it to true below makes further taps do
			// nothing until something sets isIdle back to false.
			if(!isIdle){
				AppConfig.isLoading = false;
				soundPool.play(clickSoundId, 1, 1, 10, 0, 1);
				loadCount ++;
				loadMoreLayout.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);
				
				ViewHelper.startRotation(refreshIcon);
				isActive = true;
				isIdle = true;
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_m_com_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.module_com_titlebar);
		// The footer is inflated on its own and added before the adapter is set. Its refresh and
		// loading layouts are swapped to show either the tap target or the spinner.
		footerView = getLayoutInflater().inflate(R.layout.module_com_loading, null);
		refreshLayout = (LinearLayout) footerView.findViewById(R.id.con_layout_refresh);
		contentLayout = (LinearLayout) findViewById(R.id.content);
		loadMoreLayout=(LinearLayout) footerView.findViewById(R.id.loading_layout);
		refreshLayout.setOnClickListener(this);
		refreshIcon = (ImageView) footerView.findViewById(R.id.con_image_load);
		// At most four streams can play at once. The click sound loads in the background, so a
		// click that comes before loading finishes may not be heard.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 10);
		clickSoundId = soundPool.load(this, R.raw.click_sound, 10);
		listView = (TQListView) findViewById(R.id.com_list);
		listAdapter = new GoodsAdapter(this);
		listView.addFooterView(footerView, null, true);
		listView.setAdapterWithTime(listAdapter);
		listView.setOnCreateContextMenuListener(this);
		listView.setOnScrollListener(this);
		listView.setRefreshListener(new RandomShoppingPressListener(this));
		titleIcon = (ImageView) findViewById(R.id.module_com_circle_load_icon);
		ViewHelper.startRotation(titleIcon);
		((Button) findViewById(R.id.com_title_bar_right_bt)).setVisibility(View.GONE);
		((Button) findViewById(R.id.com_title_bar_left_bt)).setOnClickListener(new RandomShoppingCloseListener(this));
		((TextView) findViewById(R.id.com_title_bar_title_txt)).setText("附近的人");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.activity_m_com_list_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loader thread is interrupted only after the footer and sound pool are released and
		// isActive is cleared.
		listView.removeFooterView(footerView);
		soundPool.release();
		isActive = false;
		if (scrollThread != null) {
			scrollThread.interrupt();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			ViewHelper.goToHome(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_logout:
			ViewHelper.startActivity(this, LoginActivity.class);
			dataStore.writeString(this, "isFirstLogin", "0");
			break;
		case R.id.menu_no_cal:
			System.exit(0);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// One loader serves the screen until onDestroy.
		if (scrollThread == null || !scrollThread.isAlive()) {
			// A new loader is started only when none exists or the last one has ended, so pausing
			// and resuming does not add a second one.
			scrollThread = new RandomShoppingLoadThread(this);
			scrollThread.start();
		}
	}

	/**
	 * 
	 * @param view
	 *            ListView
	 * @param firstVisibleItem
	 *            firstVisibleItem
	 * @param visibleItemCount
	 *            visibleItemCount
	 * @param totalItemCount
	 *            totalItemCount
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Scroll callbacks are counted only while a load may start. Even counts set scrollAtEnd
		// when the last visible index reaches the total. Odd counts clear it. For example, first
		// 10 plus visible 5 with total 15 sets it on an even call.
		if (!isIdle && !isRequesting) {
			if (scrollCounter % 2 == 0) {
				if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
					scrollAtEnd = true;
				}
			} else {
				scrollAtEnd = false;
			}
			scrollCounter++;
		} else {
			scrollAtEnd = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动加载更多
		// Pages are numbered from 0, so the last one is maxPage - 1.
		if (loadCount < maxPage - 1) {
			// view.getCount() includes the footer, so this holds only when the footer row itself
			// is visible.
			if ((view.getLastVisiblePosition()) == (view.getCount() - 1)) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& scrollAtEnd) {
					long now = System.currentTimeMillis();
					Long last = (Long) timestamps.get("lastClickTime");
					if (last == null) {
						last = 0L;
					}
					// A missing timestamp counts as 0, so the first stop at the end always passes
					// the one-second test.
					long delta = now - last;
					// 判断是上次点击的时间是不是间隔大于1秒
					if (delta > 1000L && !isIdle && !isRequesting) {
						// 加载动画
						AppConfig.isLoading = false;
						soundPool.play(clickSoundId, 1, 1, 10, 0, 1);
						loadCount ++;
						refreshLayout.setVisibility(View.GONE);
						footerView.setVisibility(View.VISIBLE);
						loadMoreLayout.setVisibility(View.VISIBLE);
						ViewHelper.startRotation(refreshIcon);
						isActive = true;
						isIdle = true;
					}
					// The time is stored even when the test failed, so stops repeated within a
					// second keep pushing the window forward.
					timestamps.put("lastClickTime", now);
				}
			}
		}
		//没有数据加载
		if (listEndCount >= maxPage - 1) {
			long now = System.currentTimeMillis();
			Long last = (Long) timestamps.get("endTime");
			if (last == null) {
				last = 0L;
			}
			// endTime is refreshed on every qualifying call. A steady run of scroll-state changes
			// closer than three seconds apart therefore shows the toast only once.
			long delta = now - last;
			//判断是上次提示间隔大于3秒
			if (delta > 3000L) {
				Toast toast = Toast.makeText(getApplicationContext(), R.string.hint_no_more, 100);  
				toast.show();  
			}
			timestamps.put("endTime", now);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		new IntentFilter().addAction("com.tq.activity_randomshopping");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
