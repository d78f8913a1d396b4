package com.garrilix.activity;

import android.os.Message;
import android.util.Log;

import com.garrilix.service.api.WeatherProvider;
import com.garrilix.b.impl.WeatherFetcher;
import com.garrilix.model.ItemRecord;

import java.util.Map;

import org.json.JSONObject;

/**
 * Weather for a named city, whose map value has the form "code|query text".
 */
final class WeatherForecastTask implements Runnable {
	final FirstActivity activity;
	private final Map cityCodes;
	private final String cityKey;

	WeatherForecastTask(FirstActivity activity, Map cityCodes, String cityKey) {
		this.activity = activity;
		this.cityCodes = cityCodes;
		this.cityKey = cityKey;
	}

	@Override
	public final void run() {
		String cityEntry = (String) cityCodes.get(cityKey);
		String jsonData = null;
		// The value must contain "|". This runs before the try, so a bad value posts no failure
		// message.
		String cityCode = cityEntry.split("\\|")[0];
		String queryText = cityEntry.split("\\|")[1];
		
		WeatherProvider provider = new WeatherFetcher();
		try {
			jsonData = provider.readSetting(activity, false, cityCode);
			
			JSONObject jb = new JSONObject(jsonData);
			jb = jb.getJSONObject("weatherinfo");
			String suggest = jb.getString("index_d");
			String cityName = jb.getString("city");
			// The city name follows the day word, e.g. "今天北京晴,".
			String weatherPrefix = "今天" + cityName + jb.getString("weather1") + ",";
			String windDirPrefix = jb.getString("wind1") + ",";
			String tempPrefix = "气温: " + jb.getString("temp1") + "。";
			if (queryText.contains("明天")) {
				weatherPrefix = "明天" + cityName + jb.getString("weather2") + ",";
				windDirPrefix = jb.getString("wind2") + ",";
				tempPrefix = "气温: " + jb.getString("temp2") + "。";
				suggest = "";
			} else if (queryText.contains("后天")) {
				weatherPrefix = "后天" + cityName + jb.getString("weather3") + ",";
				windDirPrefix = jb.getString("wind3") + ",";
				tempPrefix = "气温: " + jb.getString("temp3") + "。";
				suggest = "";
			}
				
			String result = weatherPrefix + windDirPrefix + tempPrefix + suggest;

			ItemRecord record = activity.buildRecord(result, (short) 1);
			
			Message msg = new Message();
			msg.obj = record;
			activity.handler.sendMessage(msg);

			// Same type-18 layout as the saved-city task: raw JSON, "|", query text.
			record = activity.buildRecord(jsonData + "|" + queryText, (short) 18);
			msg = new Message();
			msg.obj = record;
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			// Network, parse or missing-key failures all post the same failure text.
			Log.d(getClass().toString(), "天气处理", e);
				
			ItemRecord record = activity.buildRecord("天气查找失败", (short) 1);
			Message msg = new Message();
			msg.obj = record;
			activity.handler.sendMessage(msg);
		}
	}
}
