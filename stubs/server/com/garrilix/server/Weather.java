package com.garrilix.server;

import java.util.Calendar;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): the weather source (l.jsp cmd "weather",
 * city_num). A small table keyed by the city codes of the app's citys table gives each city its
 * yearly mean temperature and swing; the six days are worked out from the date, in the
 * {"weatherinfo":{...}} form of the old forecast feed.
 */
final class Weather {
	/** city_num, name, yearly mean ℃, half the summer-winter swing ℃. */
	private static final Object[][] CITIES = {
			{ "101010100", "北京", 13, 15 }, { "101010200", "海淀", 13, 15 }, { "101010300", "朝阳", 13, 15 },
			{ "101020100", "上海", 17, 11 }, { "101020600", "浦东", 17, 11 }, { "101030100", "天津", 13, 15 },
			{ "101040100", "重庆", 19, 10 }, { "101190101", "南京", 16, 12 }, { "101190401", "苏州", 16, 11 },
			{ "101190405", "吴中", 16, 11 }, { "101210101", "杭州", 17, 11 }, { "101210401", "宁波", 17, 10 },
			{ "101280101", "广州", 22, 7 }, { "101280601", "深圳", 23, 6 }, { "101270101", "成都", 16, 9 },
			{ "101200101", "武汉", 17, 12 }, { "101110101", "西安", 14, 13 } };
	private static final String[] SKIES = { "晴", "多云", "阴", "小雨", "多云", "晴", "阵雨", "中雨" };
	private static final String[] WINDS = { "北风3-4级", "微风", "东南风2级", "西北风4-5级", "南风3级" };

	private Weather() {
	}

	/** Null for a code not in the table. */
	static String report(String cityNum) {
		for (Object[] city : CITIES) {
			if (city[0].equals(cityNum)) {
				return Json.write(Json.map("weatherinfo", days(city, Calendar.getInstance())));
			}
		}
		return null;
	}

	private static Map<String, Object> days(Object[] city, Calendar today) {
		Map<String, Object> info = Json.map("city", city[1], "cityid", city[0]);
		int dayOfYear = today.get(Calendar.DAY_OF_YEAR);
		// Warmest in mid-July (day 196), coldest half a year later.
		double season = Math.cos((dayOfYear - 196) * 2 * Math.PI / 365);
		for (int day = 1; day <= 6; day++) {
			int n = dayOfYear + day;
			String sky = SKIES[n % SKIES.length];
			int high = (int) Math.round((Integer) city[2] + (Integer) city[3] * season) + 4 + n % 3
					- (sky.contains("雨") ? 3 : 0);
			int low = high - 7 - n % 4;
			if (high < 3 && sky.contains("雨")) {
				sky = sky.startsWith("中") ? "中雪" : "小雪";
			}
			info.put("weather" + day, sky);
			info.put("wind" + day, WINDS[n % WINDS.length]);
			info.put("temp" + day, high + "℃~" + low + "℃");
			info.put("st" + day, "" + (high + low) / 2);
			info.put("img_title" + (2 * day - 1), sky);
			info.put("img_title" + 2 * day, sky);
			if (day == 1) {
				info.put("index_d", high >= 28 ? "天气炎热，建议着短衫、短裙等清凉夏季服装。"
						: high >= 20 ? "天气舒适，建议着长袖衬衫、薄外套等。"
								: high >= 10 ? "天气较凉，建议着夹克、风衣、毛衣等。"
										: "天气寒冷，建议着棉衣、羽绒服等厚衣物。");
			}
		}
		return info;
	}
}
