/*
 * Dispatches on the top-level "cmd" of a reply whose payload sits under "Result" and builds a map
 * keyed mostly by the command name. A "require" search also sets paging statics on
 * ResultListActivity and returns a list of pipe-joined rows; the other commands copy one or two
 * strings out of Result.body. An unmatched command and any parse error both produce a map holding
 * only "jsonError", so parseServerResponse never returns null. isSuccessResponse instead reads
 * "body" and checks the "r" code.
 */
package com.garrilix.model;

import android.util.Log;

import com.garrilix.activity.ResultListActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerResponseParser {
	/**
	 * Formats kilometre text for display only, using the device's default locale symbols.
	 */
	private static DecimalFormat oneDecimalFormat = new DecimalFormat(
	"#0.0");
	// Parsed back as a number below, so a decimal point in every locale.
	private static DecimalFormat twoDecimalFormat = new DecimalFormat(
	"#0.00", DecimalFormatSymbols.getInstance(Locale.US));
	/**
	 * 解析服务器返回信息
	 * 
	 * @param requestResult
	 *            需要解析的服务器返回信息JSON
	 * 
	 * @return 处理结果，用map存放处理后的结果内容. require=[list] content=[type]
	 */
	public static Map parseServerResponse(String requestResult) {
		Map resultMap = null;
		try {
			JSONObject json = new JSONObject(requestResult);
			JSONObject bodyElement = json.getJSONObject("Result");
			// A "require" with fn equal to 0 matches no later branch and ends in the "jsonError"
			// fallback.
			if (json.getString("cmd").equalsIgnoreCase("require") 
					&& json.getInt("fn") != 0) {
				// 如果是require，进行搜索结果的解析
				List<String> resultList = new ArrayList<String>();
				// 记录数据总数
				ResultListActivity.spareCounter = json.getInt("fn");
				// Page count by ceiling division: fn 25 with np 10 gives 3 pages, fn 20 gives 2.
				// An np of 0 throws, which leads to the "jsonError" map.
				if (json.getInt("fn") % json.getInt("np") == 0){
					ResultListActivity.maxCount = json.getInt("fn")
							/ json.getInt("np");
				} else {
					ResultListActivity.maxCount = json.getInt("fn")
							/ json.getInt("np") + 1;
				}
				ResultListActivity.loadedCount = json.getInt("pn");
				// The list's first element is the "rid" value; result rows follow from index 1.
				resultList.add(json.getString("rid"));
				JSONArray jsonArray = bodyElement.getJSONArray("body");
				for (int i = 0; i < jsonArray.length(); i++) {
					StringBuilder resultBuilder = new StringBuilder();
					String distance="";
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String au = jsonObject.getString("au").trim();
					resultBuilder.append(au + "|");
					String cid = jsonObject.getString("cid");
					resultBuilder.append(cid + "|");
					String cn = jsonObject.getString("cn");
					resultBuilder.append(cn + "|");
					//距离
					String d = jsonObject.getString("d");
					// "d" is taken as metres. "498" becomes 0.498 km, shown as "500m"; "12340"
					// becomes "12.3km"; "60000" becomes "50km+". A value of 0 or below leaves the
					// field empty.
					if(!"".equals(d)&&d!=null){
						double distanceD=Double.parseDouble(d)/1000;
						if(distanceD>0&&distanceD<1){
							// Rounding to two decimals before scaling back gives metres in tens,
							// for example 0.498 becomes "0.50" and then 500.
							int m=(int) (Double.parseDouble(twoDecimalFormat.format(distanceD).toString())*1000);
							distance=m+"m";
						}else if(distanceD>=1&&distanceD<=50){
							distance=oneDecimalFormat.format(distanceD).toString()+"km";
						}else if(distanceD>50){
							distance="50km+";
						}
					}
					
					// Each row has 14 fields in the order
					// au|cid|cn|distance|f|ha|fn|ci|m|o|p|s|v|cha. An empty distance still keeps
					// its separator, so field positions stay fixed.
					resultBuilder.append(distance + "|");
					String f = jsonObject.getString("f");
					resultBuilder.append(f + "|");
					String ha = jsonObject.getString("ha");
					resultBuilder.append(ha + "|");
					String fn = jsonObject.getString("fn");
					resultBuilder.append(fn + "|");
					String ci = jsonObject.getString("ci");
					resultBuilder.append(ci + "|");
					String m = jsonObject.getString("m");
					resultBuilder.append(m + "|");
					String o = jsonObject.getString("o");
					resultBuilder.append(o + "|");
					String p = jsonObject.getString("p");
					resultBuilder.append(p + "|");
					String s = jsonObject.getString("s");
					resultBuilder.append(s + "|");
					String v = jsonObject.getString("v");
					resultBuilder.append(v + "|");
					String cha = jsonObject.getString("cha");
					boolean isNull = (cha == null || "".equals(cha));
					// An empty "cha" is written as two spaces, so the last field of a row is never
					// empty.
					if (isNull)
						resultBuilder.append("  ");
					else {
						resultBuilder.append(cha);
					}
					resultList.add(resultBuilder.toString());
				}
				resultMap = new HashMap();
				// In this map the reply's "type" goes under "content", and the row list goes under
				// "require".
				String content= json.getString("type");
				resultMap.put("content", content);
				resultMap.put("require", resultList);
			}else if(json.getString("cmd").equalsIgnoreCase("openurl")) {
				String content=bodyElement.getJSONObject("body").getString("content");
				String type=bodyElement.getJSONObject("body").getString("type");
				resultMap = new HashMap();
				String category="";
				// "category" is optional at the top level and defaults to "".
				if(json.has("category")){
					category=json.getString("category");
				}
				resultMap.put("openurl", content);
				resultMap.put("type", type);
				resultMap.put("category", category);
			}
			else if(json.getString("cmd").equalsIgnoreCase("chat")) {
				String content=bodyElement.getJSONObject("body").getString("content");
				resultMap = new HashMap();
				resultMap.put("chat", content);
			}else if(json.getString("cmd").equalsIgnoreCase("fail")) {
				resultMap = new HashMap();
				resultMap.put("fail", "");
			}else if(json.getString("cmd").equalsIgnoreCase("nearby")) {
				resultMap = new HashMap();
				// The nearby array is passed on as its JSON text, so callers must parse it again.
				String content=bodyElement.getJSONObject("body").getJSONArray("content").toString();
				String type=bodyElement.getJSONObject("body").getString("type");
				resultMap.put("nearby", content);
				resultMap.put("type", type);
			}else if(json.getString("cmd").equalsIgnoreCase("uninstall")) {
				resultMap = new HashMap();
				String content=bodyElement.getJSONObject("body").getString("content").toString();
				String type=bodyElement.getJSONObject("body").getString("type");
				resultMap.put("uninstall", content);
				resultMap.put("type", type);
			}else if(json.getString("cmd").equalsIgnoreCase("roadCondition")) {
				resultMap = new HashMap();
				String road=bodyElement.getJSONObject("body").getString("type");
				resultMap.put("roadCondition", road);
			}
			else if(json.getString("cmd").equalsIgnoreCase("routeto")) {
				resultMap = new HashMap();
				String routeto=bodyElement.getJSONObject("body").getString("to");
				String type=bodyElement.getJSONObject("body").getString("type");
				resultMap.put("routeto", routeto);
				resultMap.put("type", type);
			}else if(json.getString("cmd").equalsIgnoreCase("routefromto")) {
				resultMap = new HashMap();
				String from=bodyElement.getJSONObject("body").getString("from");
				String to=bodyElement.getJSONObject("body").getString("to");
				// Stored under the "roadCondition" key as "from|to".
				resultMap.put("roadCondition", from+"|"+to);
			}else if(json.getString("cmd").equalsIgnoreCase("exit")) {
				resultMap = new HashMap();
				String exit=bodyElement.getJSONObject("body").getString("content");
				resultMap.put("exit", exit);
			}else if(json.getString("cmd").equalsIgnoreCase("whereami")) {
				resultMap = new HashMap();
				String position=bodyElement.getJSONObject("body").getString("type");
				resultMap.put("whereami", position);
			} else if (json.getString("cmd").equalsIgnoreCase("call")
					|| json.getString("cmd").equalsIgnoreCase("message")) {
				// call 与 message 协议
				resultMap = new HashMap();

				String chinese = bodyElement.getJSONObject("body")
				.getString("chinese");
				String pinyin = bodyElement.getJSONObject("body").getString(
				"pinyin");
				String cap = bodyElement.getJSONObject("body").getString("cap");
				String content = bodyElement.getJSONObject("body").getString(
				"content");
				// The key is the command exactly as sent, so a reply with cmd "Call" is stored
				// under "Call", not "call".
				resultMap.put(json.getString("cmd"), chinese);
				resultMap.put("pinyin", pinyin);
				resultMap.put("cap", cap);
				resultMap.put("content", content);
			} else if (json.getString("cmd").equalsIgnoreCase("tip")) {
				resultMap = new HashMap<String, String>();
				String content = bodyElement.getJSONObject("body").getString(
				"content");
				resultMap.put("tip", content);
			} else {
				resultMap = new HashMap<String, String>();
				// Both an unmatched command and a failed parse give the caller this same
				// single-entry map.
				resultMap.put("jsonError", "对不起，暂时还解答不了这个问题");
				Log.d(ServerResponseParser.class.toString(), "服务器返回数据为空");
			}
		} catch (Exception ex) {
			Log.d(ServerResponseParser.class.toString(), "解析服务器返回失败", ex);
			resultMap = new HashMap();
			resultMap.put("jsonError", "对不起，暂时还解答不了这个问题");
		}

		return resultMap;
	}
	
	/**
	 * Reads "body" rather than "Result" and is true only when "r" is exactly "1"; any error prints
	 * a stack trace and returns false.
	 */
	public static boolean isSuccessResponse(String requestResult) {
		boolean isSucceed = false;
		try {
			JSONObject json = new JSONObject(requestResult);
			JSONObject bodyElement = json.getJSONObject("body");
			String responseValue = bodyElement.getString("r");
			if("1".equals(responseValue)){
				isSucceed = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSucceed;
	}
}
