/*
 * Flattens a reply's "body" into a pipe-joined string for callers to split, returning null when
 * the JSON or any required key is missing.
 */
package com.garrilix.model;

import android.util.Log;

import org.json.JSONObject;

public final class ResultFormatter {
	public static String formatStatus(String requestResult){
		String returnCode = null;
		StringBuilder returnBuilder = new StringBuilder();
		try {
			JSONObject json = new JSONObject(requestResult);
			JSONObject bodyElement = json.getJSONObject("body");
			String responseValue = bodyElement.getString("r");
			// The code goes through as it is: the registration screens tell -3..1 apart.
			returnBuilder.append(responseValue);
			// The result is "r|ac|f", for example "1|abc|123". A missing key skips the assignment
			// below, so the method returns null rather than the partial string.
			String ac = bodyElement.getString("ac");
			returnBuilder.append("|" + ac);
			String f = bodyElement.getString("f");
			returnBuilder.append("|" + f);
			returnCode = returnBuilder.toString();
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return  returnCode;
	}
	
	public static String formatFriendResult(String requestResult) {
		String returnData = null;
		try {
			JSONObject json = new JSONObject(requestResult);
			JSONObject bodyElement = json.getJSONObject("body");
			String rr = bodyElement.getString("r");
			// Success stays as "1" alone; any other code gets "fr" appended, as in "0|x". A
			// missing "fr" leaves null.
			if(!rr.equalsIgnoreCase("1")) {	
				returnData = bodyElement.getString("r") + "|" + bodyElement.getString("fr");
			} else {
				returnData = rr;
			}
		} catch (Exception ex) {
			Log.d(ResponseUtil.class.toString(),
					"解析返回数据包错误", ex);
		}
		return returnData;
	}
}
