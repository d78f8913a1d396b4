package com.garrilix.model;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the seller replies of l.jsp into the '|'-joined strings the screens split.
 */
public class ResponseParser {
	private static DecimalFormat oneDecimalFormat = new DecimalFormat("#0.0");
	// Parsed back as a number below, so a decimal point in every locale.
	private static DecimalFormat twoDecimalFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));

	/**
	 * Seller info (cmd "gc"): "cid|owner|address|name|logoUrl|intro|phone|industry|website", or
	 * null when the reply is not a success. No website is a blank, so split() keeps nine fields.
	 */
	public String parseMerchantInfo(String requestResult) {
		try {
			JSONObject body = new JSONObject(requestResult).getJSONObject("body");
			if (!"1".equals(body.getString("r"))) {
				return null;
			}
			String[] keys = { "cid", "csc", "ca", "cn", "cha", "cms", "cph", "ci", "homepage" };
			StringBuilder info = new StringBuilder();
			for (int i = 0; i < keys.length; i++) {
				if (i > 0) {
					info.append("|");
				}
				String value = body.optString(keys[i]);
				info.append(i == keys.length - 1 && "".equals(value) ? " " : value);
			}
			return info.toString();
		} catch (Exception ex) {
			Log.d(ResponseParser.class.toString(), "解析商家信息失败", ex);
		}
		return null;
	}

	/**
	 * A JSON array of sellers, each made into the 14 fields
	 * au|cid|cn|distance|f|ha|fn|ci|m|o|p|s|v|cha that ServerResponseParser builds for "require".
	 */
	public List parseList(String requestResult) throws Exception {
		List<String> resultList = new ArrayList<String>();
		JSONArray jsonArray = new JSONArray(requestResult);
		for (int i = 0; i < jsonArray.length(); i++) {
			resultList.add(formatItem(jsonArray.getJSONObject(i)));
		}
		return resultList;
	}

	static String formatItem(JSONObject item) throws Exception {
		StringBuilder result = new StringBuilder();
		String[] keys = { "au", "cid", "cn", "d", "f", "ha", "fn", "ci", "m", "o", "p", "s", "v" };
		for (String key : keys) {
			String value = item.getString(key);
			if ("d".equals(key)) {
				value = formatDistance(value);
			}
			result.append(value.trim()).append("|");
		}
		String cha = item.getString("cha");
		result.append("".equals(cha) ? "  " : cha);
		return result.toString();
	}

	/**
	 * Metres as text by ServerResponseParser's rule: under 1 km to ten metres "NNNm", up to 50 km
	 * "N.Nkm", beyond "50km+", zero or unknown "".
	 */
	static String formatDistance(String d) {
		if ("".equals(d)) {
			return "";
		}
		double km = Double.parseDouble(d) / 1000;
		if (km > 0 && km < 1) {
			return (int) (Double.parseDouble(twoDecimalFormat.format(km)) * 1000) + "m";
		} else if (km >= 1 && km <= 50) {
			return oneDecimalFormat.format(km) + "km";
		} else if (km > 50) {
			return "50km+";
		}
		return "";
	}
}
