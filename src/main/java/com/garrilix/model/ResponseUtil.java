/*
 * Static helpers that open a server reply's "body" object and pull out either the "r" result code
 * or the url fields. Each method catches any parse failure, logs it at debug level and falls back
 * to false or null.
 */
package com.garrilix.model;

import android.util.Log;

import org.json.JSONObject;

public class ResponseUtil {
	/**
	 * 获取服务器返回代码
	 * @param requestResult 服务器返回报文
	 * @return true-成功 false -失败
	 */
	public static boolean isSuccess(String requestResult) {
		boolean isSucceed = false;
		try {
			JSONObject json = new JSONObject(requestResult);
			JSONObject bodyElement = json.getJSONObject("body");
			String responseValue = bodyElement.getString("r");
			// Only "1" counts as success; any other code, a missing "body" or a missing "r" yields
			// false.
			if(responseValue.equalsIgnoreCase("1")) {
				// 如果返回代码为1，表示请求成功
				isSucceed = true;
			}
		} catch (Exception ex) {
			Log.d(ResponseUtil.class.toString(),
					"解析返回数据包错误", ex);
		}
		return isSucceed;
	}
	/**
	 * 获取Url信息
	 * @param requestResult 服务器返回报文
	 * @return 检查url 
	 */
	public static String getUrlInfo(String requestResult){
		String urlInfo=null;
		try {
			JSONObject json = new JSONObject(requestResult);
			JSONObject bodyElement = json.getJSONObject("body");
			urlInfo = bodyElement.getString("url");
			// A non-empty url gets text and isupdate appended with "|", for example "u|t|1". An
			// empty url is returned as "". If either appended key is missing, the catch sets the
			// whole result to null.
			if(urlInfo!=null&&!"".equalsIgnoreCase(urlInfo)){
				urlInfo +="|"+bodyElement.getString("text");
				urlInfo +="|"+bodyElement.getString("isupdate");
			}
		} catch (Exception ex) {
			Log.d(ResponseUtil.class.toString(),
					"解析返回数据包错误", ex);
			urlInfo = null;
		}
		return urlInfo;
	}
	/**
	 * 获取返回代码
	 * @param requestResult 服务器返回报文
	 * @return 返回代码
	 */
	public static String getResultCode(String requestResult){
		String returnCode=null;
		try {
			JSONObject json = new JSONObject(requestResult);
			JSONObject bodyElement = json.getJSONObject("body");
			// Returns the raw "r" string unchanged, or null when parsing fails.
			returnCode=bodyElement.getString("r");
			if(returnCode!=null && !"".equalsIgnoreCase(returnCode)){
			}else{
				
			}
		}catch (Exception ex) {
			Log.d(ResponseUtil.class.toString(),
					"解析返回数据包错误", ex);
			}
		return returnCode;
	}
}
