package com.garrilix.activity;

import android.os.Message;
import android.util.Log;

import com.garrilix.search.CityHint;
import com.garrilix.search.FeatureFlag;
import com.garrilix.b.impl.WeatherFetcher;
import com.garrilix.model.ItemRecord;

import java.util.Map;

import org.json.JSONObject;

/**
 * Weather for the saved city. Every outcome is posted to the activity's handler.
 */
final class CityWeatherTask implements Runnable  {
	final FirstActivity activity;
	private final Map cityCodes;
	private final String cityKey;

	CityWeatherTask(FirstActivity activity, Map cityCodes, String cityKey) {
		this.activity = activity;
		this.cityCodes = cityCodes;
		this.cityKey = cityKey;
	}

	@Override
	public final void run()  {
		WeatherFetcher weather = new WeatherFetcher();
		String answer = weather.readSetting(activity, true, null);
		// "setCity" means no city is saved: the flag is turned off and the city hint is posted.
		if ("setCity".equalsIgnoreCase(answer)) {
			FeatureFlag.enabled = false;
			ItemRecord record = activity.buildRecord(CityHint.cityHint, (short) 1);
			Message msg = new Message();
			msg.obj = record;
			activity.handler.sendMessage(msg);
		} else {
			try {
				// The query text picks the day. "明天" uses the *2 fields, "后天" the *3 fields,
				// otherwise today's *1 fields. Only today keeps the index_d suggestion.
				String queryText = (String) cityCodes.get(cityKey);
				JSONObject jb = new JSONObject(answer);
				jb = jb.getJSONObject("weatherinfo");
				String suggest = jb.getString("index_d");
				String weatherPrefix = "今天" + jb.getString("weather1") + ",";
				String windDirPrefix = jb.getString("wind1") + ",";
				String tempPrefix = "气温: " + jb.getString("temp1") + "。";
				if (queryText.contains("明天")) {
					weatherPrefix = "明天" + jb.getString("weather2") + ",";
					windDirPrefix = jb.getString("wind2") + ",";
					tempPrefix = "气温: " + jb.getString("temp2") + "。";
					suggest = "";
				} else if (queryText.contains("后天")) {
					weatherPrefix = "后天" + jb.getString("weather3") + ",";
					windDirPrefix = jb.getString("wind3") + ",";
					tempPrefix = "气温: " + jb.getString("temp3") + "。";
					suggest = "";
				}
				// e.g. weather "晴", wind "北风3级", temp "20℃~10℃" give "今天晴,北风3级,气温: 20℃~10℃。" plus
				// the suggestion.
				String result = weatherPrefix + windDirPrefix + tempPrefix + suggest;
				
				ItemRecord record = activity.buildRecord(result, (short) 1);
				Message msg = new Message();
				msg.obj = record;
				activity.handler.sendMessage(msg);

				// The type-18 record carries the raw JSON, "|" and the query text.
				record = activity.buildRecord(answer + "|" + queryText, (short) 18);
				msg = new Message();
				msg.obj = record;
				activity.handler.sendMessage(msg);
			} catch (Exception e) {
				// Any failure, including a missing key or a null query text, posts the failure
				// text.
				Log.d(getClass().toString(), "天气处理", e);

				ItemRecord record = activity.buildRecord("天气查找失败", (short) 1);
				Message msg = new Message();
				msg.obj = record;
				activity.handler.sendMessage(msg);
			}
		}
	}
}
