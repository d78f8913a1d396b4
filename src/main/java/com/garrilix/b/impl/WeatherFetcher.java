package com.garrilix.b.impl;

import android.content.Context;
import android.util.Log;

import com.garrilix.data.OrderedParams;
import com.garrilix.data.db.HttpDataClient;
import com.garrilix.data.db.SystemConfigStore;
import com.garrilix.model.RequestBuilder;
import com.garrilix.service.api.WeatherProvider;

/**
 * Six days of weather for a city (l.jsp cmd "weather", city_num): the reply is
 * {"weatherinfo":{city, weather1..6, wind1..6, temp1..6, st1..6, img_title1..12, index_d}}.
 */
public class WeatherFetcher implements WeatherProvider {

	/**
	 * useSavedCity takes the city saved under "cityCode" and answers "setCity" when there is
	 * none. Null when no answer came.
	 */
	@Override
	public String readSetting(Context context, boolean useSavedCity, String cityCode) {
		if (useSavedCity) {
			cityCode = new SystemConfigStore().readString(context, "cityCode");
			if (cityCode == null || "".equals(cityCode)) {
				return "setCity";
			}
		}
		OrderedParams params = RequestBuilder.buildCmdParams("weather");
		params.putValue("city_num", cityCode);
		try {
			return new HttpDataClient().buildSignedQuery("l.jsp", params, "GET");
		} catch (Exception e) {
			Log.w(WeatherFetcher.class.toString(), "获取天气失败", e);
		}
		return null;
	}
}
