/*
 * Runs the main conversation screen. A query typed into searchInput, spoken into the iFlytek
 * dialog or returned by the platform recognizer reaches handleQuery. handleQuery strips the text,
 * adds it to the list as a user record and asks VoiceQueryParser for a map whose first key picks
 * the action. Some actions answer at once through addMessage and speak; others pass the query to
 * worker threads (ResponseDispatcher, weather tasks, InitThread) that are handed this activity.
 * The shake listener is registered in onStart and onResume and removed in onPause, while the
 * broadcast receiver is registered once and dropped in onDestroy together with the sound pool.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.garrilix.adapter.AppListAdapter;
import com.garrilix.adapter.FeedAdapter;
import com.garrilix.common.AutoCompleteText;
import com.garrilix.data.db.SystemConfigStore;
import com.garrilix.model.ItemRecord;
import com.garrilix.model.LabeledIcon;
import com.garrilix.util.DateUtils;
import com.garrilix.util.ToastUtil;
import com.garrilix.util.UserStatistics;
import com.garrilix.util.ViewHelper;
import com.garrilix.search.VoiceQueryParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirstActivity extends Activity{
	/**
	 * Query box. Its suggestions come from loadHints, and it shares the one InputButtonListener
	 * with both buttons.
	 */
	AutoCompleteText searchInput;
	/**
	 * Conversation list backed by adapter; handleQuery may hang footerView below it.
	 */
	ListView resultList;
	
	SoundPool soundPool;
	/**
	 * Sample ids returned by SoundPool.load in onCreate; they are only valid for the current
	 * soundPool.
	 */
	int startSoundId;
	int stopSoundId;	
	
	
	/**
	 * 适配器
	 */
	FeedAdapter adapter;

	/**
	 * Built with this activity when the object is constructed, so it already exists when onCreate
	 * starts any thread.
	 */
	Handler handler = new FirstActivityHandler(this);
	
	
	private View.OnClickListener clickListener;
	private RecognizerDialogListener recognizerListener;
	
	Button leftButton;
	Button rightButton;

	private SensorManager sensorManager;
	private SensorEventListener sensorListener;
	long lastShakeTime;
	
	private BroadcastReceiver receiver;
	/**
	 * Set on the first registration in onStart. It keeps later onStart calls from registering
	 * again and tells onDestroy whether there is anything to unregister.
	 */
	private boolean receiverRegistered;
	
	private SystemConfigStore settings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	 	
		setContentView(R.layout.first);

		recognizerListener = new VoiceRecognizerListener(this);
		
		clickListener = new InputButtonListener(this);
		
		sensorListener = new ShakeSensorListener(this);
		
		if(soundPool != null)
			soundPool.release();

		// With a maximum of one stream, starting one of the two cues stops any cue still playing.
		soundPool=new SoundPool(1,AudioManager.STREAM_MUSIC,0);
		startSoundId =soundPool.load(this, R.raw.voice_start, 1);
		stopSoundId=soundPool.load(this, R.raw.voice_stop, 1);
		
		receiver = new MessageReceiver(this);
		
		// Runs a ResponseDispatcher on a new thread right away, with "login" in the slot that
		// later calls fill with the parser's map, and with no parameters, key or record.
		startServerMatch(null,null,null,"login",null);
		
		// adapter must exist before addMessage or any reply runs, since both write into it.
		adapter = new FeedAdapter(this);
		resultList =(ListView)findViewById(R.id.resultList);
		resultList.setAdapter(adapter);
		
		resultList.setOnItemLongClickListener(new FirstItemLongClickListener(this));
		
		
		searchInput=(AutoCompleteText)findViewById(R.id.inputBox);

		// Suggestions are read once, here in onCreate.
		ArrayAdapter<String> hintAdapter = new ArrayAdapter<String>(this, R.layout.autocomplete_item, R.id.autoCompleteText,loadHints());
		
		searchInput.setAdapter(hintAdapter);
		searchInput.setMaxLines(5);
		searchInput.setMinLines(0); 
		searchInput.setOnClickListener(clickListener);
		searchInput.requestFocus();
				
		leftButton = (Button)findViewById(R.id.addPlus);
		leftButton.setOnClickListener(clickListener);
		
		rightButton = (Button)findViewById(R.id.voiceBtn);
		rightButton.setOnClickListener(clickListener);
		
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		
		// Further start-up work runs on its own thread, so onCreate returns without waiting for
		// it.
		new InitThread(this).start();
	}
	

	
	/**
	 * Home and Back both send the user to the home screen instead of leaving this activity.
	 * Returning true reports every key as handled, so no key reaches the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			ViewHelper.goToHome(this);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ViewHelper.goToHome(this);
		}
		return true;
	}

	
	final void handleQuery(String query) {
		// Everything except ASCII letters and digits, commas, ASCII and full-width colons and CJK
		// ideographs is dropped, spaces included: "Open Maps, now!" becomes "OpenMaps,now".
		String qs = query.toString().trim().replaceAll("(?i)[^a-zA-Z0-9,:：\u4e00-\u9fa5]", "");
		// Input that strips down to nothing adds no record and runs no action.
		if (!qs.equals("")) {				
			Log.d(this.getClass().toString(), qs);
			// Rank 1 marks the user's own line, while replies use rank 0. The returned record is
			// passed to the server match calls below.
			ItemRecord record = addMessage((short) 1, qs,(short)1);
			VoiceQueryParser vqr = new VoiceQueryParser();
			Map vList = vqr.resolveVoiceCommand(this, qs);
			
			// Any app list left from the previous query is detached before the new answer is
			// shown.
			if(footerView!=null){
				resultList.removeFooterView(footerView);
			}
			
			//过滤结果
			if (vList != null) {
				List venv;
				// Only the first key is read, so the parser's map is expected to hold one entry.
				// The type of its value depends on the key.
				String vkey = (String) vList.keySet().iterator().next();
				//直接打开应用
				if (vkey.equalsIgnoreCase("find_success")) {
					MobclickAgent.onEvent(this, "openApp");	
					UserStatistics.recordStatistic(this,"openapp", qs);
					
					venv = (List) vList.get(vkey);
					// The first match wins, and its caption is used as the package name to launch.
					LabeledIcon app = (LabeledIcon) venv.get(0);
					String appPackage = app.getCaption();
					
					Intent i = getPackageManager().getLaunchIntentForPackage(appPackage);
					try {
						// A failure to start the app is caught here; it is logged and a failure
						// reply is added to the list.
						this.startActivity(i);						
					} catch (Exception e) {
						Log.e("打开的应用包",appPackage, e);
						addMessage((short) 0, "打开应用失败", (short) 1);			
						Log.e(this.getClass().toString(), "打开应用失败", e);
						
					}
					 
					
				} else if (vkey.equalsIgnoreCase("find_list_unload")) {//找到了一批应用
					venv = (List) vList.get(vkey);					 
					// The reply carries the count: three matches give "为您找到了3应用", which is also
					// spoken.
					addMessage((short) 0, "为您找到了"+venv.size()+"应用",(short)1);
					
					speak("为您找到了"+venv.size()+"应用");
					
					// The footer is inflated once and reused for later queries, unless the
					// server's app list (FirstActivityHandler) last filled it from its own layout.
					if(footerView == null || footerView.findViewById(R.id.newapplist) == null){
						LayoutInflater factory = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
					 	footerView =factory.inflate(R.layout.newapp_list, null);
					}
					ListView adl=(ListView)footerView.findViewById(R.id.newapplist);
					AppListAdapter nladapter = new AppListAdapter(footerView.getContext(),venv,false);
					adl.setAdapter(nladapter);
					ViewHelper.setListViewHeight(adl);
					adl.setVerticalScrollBarEnabled(true);
					// The footer is added and then the adapter is set again so the list includes
					// it. The selection then jumps past the last row so the footer is in view.
					resultList.addFooterView(footerView, null, true);
					resultList.setAdapter(adapter);
					resultList.setSelection(resultList.getCount());
				}else if (vkey.equalsIgnoreCase("find_list")) {
					String voiceQuestion = (String) qs;
					
					Map params = new HashMap();
					params.put("content", voiceQuestion);
					Log.d(this.getClass().toString(), "找到了应用，再去服务器匹配");
					// The local matches are passed along while the server is asked for its own
					// answer to the same text under the key "content".
					this.startServerMatch(params,"content","50",vList,record);
					//同时查看服务器是否有相应的匹配结果
					
				}else if (vkey.equalsIgnoreCase("find_success_unload")) {//找到了应用，卸载
					UserStatistics.recordStatistic(this,"uninstall", qs);
					
					venv = (List) vList.get(vkey);
					LabeledIcon app = (LabeledIcon) venv.get(0);
					String appPackage = app.getCaption();
					// Builds a "package:" URI. ACTION_DELETE on it opens the system uninstall
					// prompt, which the user must confirm.
					Uri uri = Uri.fromParts("package", appPackage, null);
					Intent it = new Intent(Intent.ACTION_DELETE, uri);
					try{
						this.startActivity(it); 
					}catch(Exception e){
						Log.e(this.getClass().toString(), "卸载应用失败",e);					 
					}
					
				} else if (vkey.equalsIgnoreCase("find_locationweather")) {//查看当地天气
					UserStatistics.recordStatistic(this,"weather", qs);
					// The weather lookup gets the parser map and key and runs on its own thread,
					// so handleQuery returns at once.
					CityWeatherTask CWTask = new CityWeatherTask(this,vList,vkey);
					Thread currentThread = new Thread(CWTask);
					currentThread.start();

				} else if (vkey.equalsIgnoreCase("find_otherweather")) {//查看其他地方的天气
					UserStatistics.recordStatistic(this,"weather", qs);
					WeatherForecastTask otCWTask = new WeatherForecastTask(this,vList,vkey);
					Thread otThread = new Thread(otCWTask);
					otThread.start();
					
				} else if (vkey.equalsIgnoreCase("find_timetable")) {//解析到时间
					UserStatistics.recordStatistic(this,"remind", qs);
					MobclickAgent.onEvent(this, "setTime");
					String voiceQuestion = (String) vList.get(vkey);
					// The value must hold a '|' followed by a millisecond time. Without the '|'
					// the index fails, and a non-numeric part makes Long.valueOf throw
					// NumberFormatException; neither is caught here.
					String timetable = voiceQuestion.split("\\|")[1];
					Long longtime = Long.valueOf(timetable).longValue(); 
					SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日HH:mm");
					// Renders the reminder time as year, month, day and hour:minute in the
					// device's default time zone.
					String time = formatter.format(longtime);
					
					String aMessage = "设置成功！备忘时间为"+time+"";
					addMessage((short) 0, aMessage, (short) 1);
					speak(aMessage);
					
					voiceQuestion = (String) vList.get(vkey);
					
					// The raw parser value is added again with level 2, separate from the readable
					// level-1 confirmation above.
					addMessage((short) 0, voiceQuestion, (short) 2);

				} else if (vkey.equalsIgnoreCase("find_content")) {
					UserStatistics.recordStatistic(this,"remind", qs);
					MobclickAgent.onEvent(this, "setTime");
					String voiceQuestion = (String) vList.get(vkey);
					addMessage((short) 0, voiceQuestion, (short) 1);
					
					speak(voiceQuestion);
				}else if(vkey.equalsIgnoreCase("find_error")){
					// When local parsing fails, the server gets the error map and the user's
					// record so it can answer instead.
					startServerMatch(vList,vkey,null,null,record);
				}
			}
		}		
	}
	
	
	/**
	 * Appends a record, refreshes the list and scrolls to the end. Rank is the speaker (1 for the
	 * user, 0 for a reply in this class) and level is the display kind. It touches the adapter and
	 * list directly, so only the UI thread may call it.
	 */
	final ItemRecord addMessage(short type,String message,short subtype){
		 ItemRecord record = new ItemRecord();
		 record.setRank(type);
		 record.setLevel(subtype);
		 record.setTag(message);
		 record.setEnabled(true);
		 String dateString = DateUtils.currentTimestamp();
		 record.setSource(dateString);
		 record.setScore((short)0);
		 adapter.addItem(record);
		 adapter.notifyDataSetChanged();
		 resultList.setSelection(adapter.getCount());
		 return record;
	}

	/**
	 * A reply record (rank 0) with the given text and level, not yet in the list: callers on other
	 * threads post it to handler, which adds or acts on it.
	 */
	final ItemRecord buildRecord(String message,short level){
		 ItemRecord record = new ItemRecord();
		 record.setRank((short) 0);
		 record.setLevel(level);
		 record.setTag(message);
		 record.setEnabled(true);
		 String dateString = DateUtils.currentTimestamp();
		 record.setSource(dateString);
		 record.setScore((short)0);
		 return record;
	}

	/**
	 * Appends a reply line to the list. UI thread only.
	 */
	final void showMessage(String message){
		addMessage((short) 0, message, (short) 1);
	}

	/**
	 * A short tip that does not stay in the list.
	 */
	final void showTip(String tip){
		ToastUtil.show(this, tip);
	}

	/**
	 * The platform recognizer (request 20120502, see InputButtonListener) hands back its best
	 * candidate, which is handled like a typed query.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 20120502 && resultCode == RESULT_OK && data != null) {
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (results != null && !results.isEmpty()) {
				handleQuery(results.get(0));
			}
		}
	}
	
	


	/**
	 * Each call gets its own thread. The dispatcher's constructor takes vList before
	 * voiceQuestion, the reverse of this method's parameter order.
	 */
	private void startServerMatch(Map params,String key,String voiceQuestion,Object vList,ItemRecord record){
		ResponseDispatcher dispatcher = new ResponseDispatcher(this,params,key,vList,voiceQuestion,record);
		Thread currentThread = new Thread(dispatcher);
		currentThread.start();
	}
			

	
	/**
	 * Null until the first app list is shown. It is then kept across queries and detached at the
	 * start of each handleQuery.
	 */
	View footerView;

	
	@Override
	protected void onStart() {		
		super.onStart();
		
		// The shake listener is attached only when the device has an accelerometer; onPause
		// removes it.
		if(sensorManager!=null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null){
			sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);
		}
		
		// Actions this screen reacts to, including com.garrilix.help_chat sent by
		// HelpNavActivity.processData.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garrilix.kefu_chat");
		filter.addAction("com.garrilix.page_jump");
		filter.addAction("com.garrilix.page_back");
		filter.addAction("com.garrilix.help_chat");
		filter.addAction("com.garrilix.first_changeIMF");
		
		// onStart runs again each time the app comes back; a second registration would handle
		// every broadcast twice.
		if (!receiverRegistered) {
			this.registerReceiver(receiver,filter);
			receiverRegistered = true;
		}
		
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that was never registered throws IllegalArgumentException,
		// hence the flag check.
		if (receiverRegistered)
			unregisterReceiver(receiver);
		// After release, startSoundId and stopSoundId can no longer be played.
		soundPool.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(sensorManager!=null)
			sensorManager.unregisterListener(sensorListener);
		// Stops any speech in progress when the screen leaves the foreground.
		if(synthesizer !=null )
			synthesizer.cancel();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		if(sensorManager!=null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null)
			sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);

		//先隐藏再显示输入框
		searchInput.setVisibility(View.INVISIBLE);
		searchInput.setVisibility(View.VISIBLE);
		
		searchInput.requestFocus();
	}

	
	/**
	 * Collects autocomplete suggestions from the statistics saved under each help_section name.
	 * Each value is split on '|' and empty pieces are skipped, so "a||b" yields "a" and "b".
	 */
	private List loadHints(){
		UserStatistics us = new UserStatistics();
		List<String> typeHints =new ArrayList();
		String[] types =getResources().getStringArray(R.array.help_section);
		for(String type :types){
			String hintStr =us.getStatistic(this, type);
			if(hintStr==null) continue;
			String[] hints = hintStr.split("\\|");			
			for(String hint :hints){
				if(hint==null || "".equals(hint)) continue;
				typeHints.add(hint);
			}	
		}
		return typeHints;
	}
	
	public final void startVoiceRecognition() {	
		// The dialog is created on first use and reused for later voice input.
		if(recognizerDialog==null){
			String params = "appid=YOUR_IFLYTEK_APPID";
			recognizerDialog = new RecognizerDialog(this,params);
		}
		
		recognizerDialog.closeOptionsMenu();		
		recognizerDialog.setEngine( "sms",null, null );
		recognizerDialog.setListener(this.recognizerListener);
		recognizerDialog.show();
	}
	
	public final void speak(String aMessage){
		if(settings == null) settings = new SystemConfigStore();
		String assistantVoiceOpen = settings.readString(this, "assistantVoiceOpen");
		// Speech plays only when the stored flag reads "1", ignoring case.
		if(assistantVoiceOpen.equalsIgnoreCase("1")){
			// Created on first use and kept; onPause cancels playback but keeps the player.
			if(synthesizer==null)
				synthesizer = SynthesizerPlayer.createSynthesizerPlayer(this, "appid=YOUR_IFLYTEK_APPID");
			synthesizer.setVoiceName("xiaoyan");
			synthesizer.playText(aMessage, "ent=vivi21,bft=5", null);
		}
	}
	
	boolean voiceEnabled=false;
	RecognizerDialog recognizerDialog;
	SynthesizerPlayer synthesizer;
	
}
