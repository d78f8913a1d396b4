package com.garrilix.service.api;

import android.content.Context;

/**
 * Weather for a city code (citys.city_num): JSON {"weatherinfo":{...}}, "setCity" when the saved
 * city is asked for and none is saved, null when no answer came.
 */
public interface WeatherProvider {
	String readSetting(Context context, boolean useSavedCity, String cityCode);
}
