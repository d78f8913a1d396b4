/*
 * Feed list adapter that renders each ItemRecord according to its level. Level 1 is a time line,
 * level 2 a reminder event, level 18 a weather card filled from JSON, and level 16 a music row
 * with a seek bar that also starts a playback service. Weather cards read day-numbered JSON keys,
 * shifted by whether the data is for today, tomorrow or the day after. Condition names are mapped
 * to drawables by reflection. The seekBar field is shared with SeekBarReceiver, which sets its
 * maximum and progress from broadcasts.
 */
package com.garrilix.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garrilix.activity.R;
import com.garrilix.b.impl.MediaScannerImpl;
import com.garrilix.data.services.MusicServer;
import com.garrilix.model.ItemRecord;
import com.garrilix.model.ShopContact;
import com.garrilix.search.TimeParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 朋友圈数据源
 *
 */
public final class FeedAdapter extends BaseAdapter {
	private Context context; 
	private ArrayList items; 
	SeekBar seekBar;
	/**
	 * Created once per adapter, so every registerReceiver call below registers this same instance.
	 */
	private BroadcastReceiver seekBarReceiver;

	public FeedAdapter(Context context) {
		this.seekBarReceiver = new SeekBarReceiver(this);
		this.context = context; 
		this.items = new ArrayList();
	}

	/**
	 * 查找天气图标
	 * 
	 * @param name 图片名称
	 * @param big 大还是小
	 * @return 图标资源ID
	 */
	private int weatherIconId(String name, boolean big) {
		// Several condition names, including ranges such as 小到中雨, share one icon base name. Names
		// missing from the table give a null lookup.
		Map map = new HashMap();
		map.put("晴", "weather_sunny");
		map.put("阴", "weather_overcast");
		map.put("多云", "weather_cloudy");
		map.put("阵雨", "weather_shower");
		map.put("雷阵雨", "weather_thunder_rain");
		map.put("雷阵雨并伴有冰雹", "weather_hail");
		map.put("雨夹雪", "weather_sleety");
		map.put("小雨", "weather_light_rain");
		map.put("中雨", "weather_moderate_rain");
		map.put("大雨", "weather_heavy_rain");
		map.put("暴雨", "weather_rainstorm");
		map.put("大暴雨", "weather_big_rainstorm");
		map.put("特大暴雨", "weather_super_rainstorm");
		map.put("雨夹雪", "weather_sleety");
		map.put("小雪", "weather_light_snow");
		map.put("中雪", "weather_moderate_snow");
		map.put("大雪", "weather_heavy_snow");
		map.put("暴雪", "weather_blizzard");
		map.put("雾", "weather_foggy");
		map.put("冻雨", "weather_icerain");
		map.put("沙尘暴","weather_sandstorm");
		map.put("浮尘","weather_dust");
		map.put("扬沙","weather_dustblow");
		map.put("强沙尘暴","weather_strong_sandstorm");
		map.put("小到中雨","weather_moderate_rain");
		map.put("中雨-大雨","weather_heavy_rain");
		map.put("大雨-暴雨","weather_rainstorm");
		map.put("暴雨到大暴雨","weather_big_rainstorm");
		map.put("大暴雨到特大暴雨","weather_super_rainstorm");
		map.put("小雪到中雪","weather_moderate_snow");
		map.put("中雪到大雪","weather_heavy_snow");
		map.put("大雪到暴雪","weather_blizzard");
		try {
			 // Reads the int constant of the R.drawable field named base or base+"_big"; for
			 // example, 小雨 with big=true looks up weather_light_rain_big. An unknown name yields
			 // the field name "null" or "null_big". If no such field exists, an exception is
			 // thrown and caught.
			 return big ? R.drawable.class.getDeclaredField((String) map.get(name) + "_big").getInt(null) : R.drawable.class.getDeclaredField((String) map.get(name)).getInt(null);
		} catch (Exception e) {
			Log.d(getClass().toString(), "查找图片失败" + name, e);
		}
		// Reached after any lookup failure: the sunny icon in the requested size.
		return big ? R.drawable.weather_sunny_big : R.drawable.weather_sunny;
	}
	 
	/**
	 * 填充天气信息 
	 * 
	 * @param view 视图
	 * @param weatherStr 天气字符串
	 * @return 填充后的视图
	 */
	private View fillWeatherView(View view, String weatherStr) {
		try {
			weatherStr.split("\\|"); //天气数据
			// Index 1 of the |-split is the fetch-time label. A string without "|" throws
			// ArrayIndexOutOfBoundsException, which the catch at the end handles, so the view is
			// returned unfilled.
			String checkTime = weatherStr.split("\\|")[1];//获取数据时间
			int dayOffset = 0;
			// dayOffset shifts every key read below: 0 for today, 1 when the label contains 明天,
			// and 2 when it contains 后天.
			if (checkTime.contains("明天")) dayOffset = 1;
			else if (checkTime.contains("后天")) dayOffset = 2;
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy年M月d日");
			// Day start plus whole days; for example, offset 2 adds 172800000 ms. The int product
			// stays in range, since at most 2*86400000 is computed here.
			String dateStr = sdFormat.format(TimeParser.getDayStartMillis() // 时间格式化
					+ (dayOffset * 24 * 60 * 60 * 1000));
			JSONObject json = new JSONObject(weatherStr).getJSONObject("weatherinfo");
			
			String weekdayStr = formatWeekday(TimeParser.getDayStartMillis(), dayOffset);
			String checkDateStr = dateStr + " " + weekdayStr; // 检查日期
			// For offset d, the main card reads img_title(2+2d), st(1+d), weather(1+d) and
			// temp(1+d). For example, d=1 reads img_title4, st2, weather2 and temp2.
			String imageTitle = json.getString("img_title" + (2 + 2 * dayOffset)); // 图标名称
			String stName = json.getString("st" + (1 + dayOffset));
			stName += "℃";
			String weatherName = json.getString("weather" + (1 + dayOffset)); // 天气名称
			String tempRange = json.getString("temp" + (1 + dayOffset)); // 温度范围
					 
			String city = json.getString("city");// 城市
			// Each later slot k (2 to 4) steps one day on, reading img_title(2k+2d) and temp(k+d).
			// For example, slot 3 with d=0 reads img_title6 and temp3.
			String imageTitle02 = json.getString("img_title" + (4 + 2 * dayOffset));
			String tempRange02 = json.getString("temp" + (2 + dayOffset));
			 
			String imageTitle03 = json.getString("img_title" + (6+2 * dayOffset));
			String tempRange03 = json.getString("temp" + (3+ dayOffset)); 
			
			String imageTitle04 = json.getString("img_title" + (8+2 * dayOffset));
			String tempRange04 = json.getString("temp" + (4+ dayOffset)); 
			
		 
			TextView textView = (TextView) view.findViewById(R.id.feedweatherdate);// 时间
			textView.setText(checkDateStr);  
			
			textView = (TextView) view.findViewById(R.id.feedweatherhumidity);// 湿度
			textView.setText(stName);
			
			textView = (TextView) view.findViewById(R.id.feedweatherweather);// 天气
			textView.setText(weatherName);
			
			textView = (TextView) view.findViewById(R.id.feedweathertemp); // 气温
			textView.setText(tempRange);
			
			textView = (TextView) view.findViewById(R.id.feedweathercity);// 城市
			textView.setText(city);
			
			ImageView imageView = (ImageView) view.findViewById(R.id.feedweatherwt);
			imageView.setImageResource(weatherIconId(imageTitle, true));
			
			textView = (TextView) view.findViewById(R.id.feedweatherdate02);
			// The weekday for slot k is the day start plus k-1+d days, matching the keys read for
			// that slot.
			textView.setText(formatWeekday(TimeParser.getDayStartMillis(), 1+dayOffset));
			
			imageView = (ImageView) view.findViewById(R.id.feedweatherwt02);
			imageView.setImageResource(weatherIconId(imageTitle02, false));
			
			textView = (TextView) view.findViewById(R.id.feedweathertemp02);
			textView.setText(tempRange02);
			
			textView = (TextView) view.findViewById(R.id.feedweatherdate03);
			textView.setText(formatWeekday(TimeParser.getDayStartMillis(), 2+dayOffset));
			
			imageView = (ImageView) view.findViewById(R.id.feedweatherwt03);
			imageView.setImageResource(weatherIconId(imageTitle03, false));
			
			textView = (TextView) view.findViewById(R.id.feedweathertemp03);
			textView.setText(tempRange03);
			
			textView = (TextView) view.findViewById(R.id.feedweatherdate04);
			textView.setText(formatWeekday(TimeParser.getDayStartMillis(), 3+dayOffset));
			
			imageView = (ImageView) view.findViewById(R.id.feedweatherwt04);
			imageView.setImageResource(weatherIconId(imageTitle04, false));
			
			textView = (TextView) view.findViewById(R.id.feedweathertemp04);
			textView.setText(tempRange04);
			
			// The fifth slot is filled only for offsets 0 and 1. For offset 2 it is skipped, so
			// img_title14 and temp7 are never read and the fifth row keeps its layout defaults.
			if (dayOffset != 2) {
				imageTitle = json.getString("img_title" + (10 + 2 * dayOffset));
				tempRange= json.getString("temp" + (5 + dayOffset));
				
				textView = (TextView) view.findViewById(R.id.feedweatherdate05);
				textView.setText(formatWeekday(TimeParser.getDayStartMillis(), 4+dayOffset));
				
				imageView = (ImageView) view.findViewById(R.id.feedweatherwt05);
				imageView.setImageResource(weatherIconId(imageTitle,false));
				
				textView = (TextView) view.findViewById(R.id.feedweathertemp05);
				textView.setText(tempRange);
			} 
		} catch (Exception e) {
			// Any missing key or bad JSON stops filling here; fields already set keep their
			// values, and the view is still returned.
			Log.d(getClass().toString(), "添加天气信息失败", e);
		}
		return view;
	}
  
	/**
	 * 格式化星期
	 * 
	 * @param startMill 起始时间
	 * @param offset 天数偏移
	 * @return 星期字符串
	 */
	private static String formatWeekday(long startMill, int offset) {
		// Pattern "E" gives the short weekday name in the default locale. The replacements turn 周日
		// into 星期天 and, for example, 周三 into 星期三; names without 周 pass through unchanged.
		String str = new SimpleDateFormat("E").format(startMill + (offset * 24 * 60 * 60 * 1000));
		str = str.replaceAll("周日", "星期天");
		str = str.replaceAll("周", "星期");
		return str;
	}

	/* 获取当前位置的项目 */
	public ItemRecord getItemAt(int position) {
		return (ItemRecord)items.get(position);
	}
	
	/**
	 * 增加项目
	 * @param record
	 */
	public void addItem(ItemRecord record) {
		items.add(record);
	}
	
	public void updateItem(ItemRecord record) {
		// indexOf relies on ItemRecord.equals. A match is replaced at the same index by the passed
		// record, set disabled first; for a level-1, rank-1 row this makes the ring icon visible.
		// No match changes nothing.
		int i = items.indexOf(record);
		if(i != -1){//将之前的信息删除，更新数据
			items.remove(i);
			record.setEnabled(false); 
			items.add(i, record);
		} 
	}

	/* 获取行数 */
	public int getCount() {
		return items.size();
	}

	/* 获取当前数据项 */
	public Object getItem(int position) {
		return getItemAt(position);
	}

	/* 获取数据项ID */
	public long getItemId(int position) {
		return position;
	}

	/* 渲染视图 
	 * 
	 */
	public View getView(int position, View view, ViewGroup parent) {
		// Starts from the passed view, so levels that inflate nothing return the recycled view,
		// which may be null. That covers unknown levels and level 1 with a rank other than 0 or 1.
		View row = view;
		ItemRecord record = getItemAt(position); 
		String tag = record.getTag();  
		short rank = record.getRank(); // 大小 
		short level = record.getLevel();  // 等级(类型)
		boolean enabled = record.isEnabled();
		try {
			switch (level) {
			case 1: // 时间显示
				if (rank == 0) {
					row = LayoutInflater.from(context).inflate(R.layout.feed_time_template, null);
					TextView textView = (TextView) row.findViewById(R.id.timetext);
					textView.setText(tag); 
				} else if (1 == rank) {
					row = LayoutInflater.from(context).inflate(R.layout.feed_time_snote_template, null);
					TextView textView = (TextView) row.findViewById(R.id.snoteText);
					textView.setText(tag);
					ImageView ringImage = (ImageView) row.findViewById(R.id.snoteRing);
					// The ring shows for disabled records, which is the state updateItem sets.
					if (!enabled) {
						ringImage.setVisibility(ImageView.VISIBLE);
					} else {
						ringImage.setVisibility(ImageView.GONE);
					}
				}
				break;
			case 2: // 事件显示
				// The tag is "event|epochMillis"; for example, "开会|0" shows 事件：开会, with date and
				// time taken from epoch 0 in the device time zone.
				String event = tag.split("\\|")[0];
				String date = tag.split("\\|")[1];
				row = LayoutInflater.from(context).inflate(R.layout.feed_reminder_template, null);
				TextView eventText = (TextView) row.findViewById(R.id.eventTitle);
				eventText.setText("事件：" + event);
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
				// format(Object) takes the Long as epoch milliseconds. A non-numeric second part
				// throws NumberFormatException, and a tag without "|" throws
				// ArrayIndexOutOfBoundsException; the outer catch handles both.
				String dateText = dateFormat.format(Long.valueOf(date));
				dateFormat = new SimpleDateFormat("HH:mm");
				String timeStr = dateFormat.format(Long.valueOf(date));
				TextView dateTextView = (TextView) row.findViewById(R.id.eventDate);
				TextView timeTextView = (TextView) row.findViewById(R.id.eventTime);
				dateTextView.setText(dateText);
				timeTextView.setText(timeStr);
				break;
			case 18: // 天气显示
				row = LayoutInflater.from(context).inflate(R.layout.feed_weather_template, null);
				// The weather template is inflated first so fillWeatherView can find its child
				// views by id.
				row = fillWeatherView(row, tag); // 填充天气视图
				break;
			case 16: // 花仙子
				IntentFilter filter = new IntentFilter();
				filter.addAction("com.garrilix.first_seekbar");
				// Registered with the first fairy row only. The receiver writes to the seekBar field,
				// which always points at the most recently inflated fairy row.
				if (seekBar == null)
					context.registerReceiver(seekBarReceiver, filter);
				row = LayoutInflater.from(context).inflate(R.layout.feed_fairy_template, null);
				// Overwritten on every level-16 row, so the receiver always updates the seek bar
				// of the most recently built music row.
				seekBar = (SeekBar) row.findViewById(R.id.feedSeekBar);
				MediaScannerImpl mediaScannerImpl = new MediaScannerImpl();
				Map map = mediaScannerImpl.scanAudio(context);// 扫描音频
				Iterator iter = map.values().iterator();
				String directoryAndName = null;
				while (iter.hasNext()) {
					ShopContact info = (ShopContact) iter.next(); 
					directoryAndName = info.getAddress();
					Log.d(getClass().toString(), directoryAndName);
				}
				// Runs each time a level-16 row is built, so scrolling that row back into view
				// starts the service again with the same data_url.
				Intent it = new Intent(context, MusicServer.class);// 启动Server
				it.putExtra("data_url", "/sdcard/DUOMI/music/不透光_蔡淳佳.aac");
				context.startService(it);
				break;
			default: 
				break;
			}
		} catch (Exception e) { 
			// Depending on where the failure happened, row is either a freshly inflated layout or
			// still the passed view.
			Log.d(getClass().toString(), "添加数据失败", e);
		}
		return row;
	}
}
