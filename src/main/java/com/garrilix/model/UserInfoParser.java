/*
 * Stores login and server-address replies into both the shared TQFairySoftApp.commonInstance and
 * the "baseUserInfo" preferences, and checks a merchant-opening reply. saveUserInfo copies each
 * body field through a setter and a preference key, then commits once at the end.
 * saveServerAddresses commits once per array element. Setters run before any commit, and a missing
 * key throws partway through. A failed login parse can therefore leave the app instance partly
 * updated while none of that call's values reach preferences.
 */
package com.garrilix.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.garrilix.activity.TQFairySoftApp;
import com.garrilix.util.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析登录返回的用户资料、服务器地址以及开通商家的返回数据
 *
 */
public class UserInfoParser {
	
	/**
	 * 此方法的目的，就是将解析后的用户资料保存到本地手机的Sharedpreference
	 * @param requestResult 服务器返回报文
	 * @param context Context object
	 * @return 返回代码 r，解析失败时返回 null
	 */
	public static String saveUserInfo(String requestResult, Context context) {
		try {	
			JSONObject json = new JSONObject(requestResult);
			JSONObject bodyElement = json.getJSONObject("body");
			// 返回代码
			String r = bodyElement.getString("r");
			// Fields are stored only when r is "1"; other codes are returned unchanged, and a
			// parse failure returns null.
			if(r.equalsIgnoreCase("1")) {
				// 保存到Sharedpreference
				SharedPreferences userInfo = context
						.getSharedPreferences("baseUserInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = userInfo.edit();
				// 注册号码
				String f = bodyElement.getString("f");
				TQFairySoftApp.commonInstance.setUin(f);
				editor.putString("uin", f);
				String fn = bodyElement.getString("fn");
				TQFairySoftApp.commonInstance.setNickName(fn);
				// Some preference keys differ from the reply keys: "fn" is stored as "nikeName",
				// "m" as "mail" and "fl" as "ha". Readers must use the preference names.
				editor.putString("nikeName", fn);
				String i = bodyElement.getString("i");
				TQFairySoftApp.commonInstance.setInfo(i);
				editor.putString("info", i);
				String t = bodyElement.getString("t");
				TQFairySoftApp.commonInstance.setToken(t);
				editor.putString("token", t);
				// 用户排序信息
				String ss = bodyElement.getString("ss");
				TQFairySoftApp.commonInstance.setOrder(ss);
				editor.putString("order", ss);
				// 使用语言信息
				String au = bodyElement.getString("au");
				TQFairySoftApp.commonInstance.setAuthInfo(au);
				editor.putString("au", au);
				// 手机信息
				String mob = bodyElement.getString("mob");
				TQFairySoftApp.commonInstance.setMobile(mob);
				editor.putString("mob", mob);
				// 邮箱信息
				String m = bodyElement.getString("m");
				TQFairySoftApp.commonInstance.setMail(m);
				editor.putString("mail", m);
				// 性别信息
				String sex = bodyElement.getString("sex");
				TQFairySoftApp.commonInstance.setSex(sex);
				editor.putString("sex", sex);
				String bd = bodyElement.getString("bd");
				// "bd" is read as epoch milliseconds and formatted as "yyyy年MM月dd日". A value later
				// than the current time is replaced by today's date. An empty value sets only the
				// instance default, so any earlier stored "bd" preference stays.
				if(bd!=null&&!"".equals(bd)){
					long realTime=System.currentTimeMillis();
					// A non-numeric bd throws here, so the method returns null and nothing is
					// committed.
					long bdTime=Long.parseLong(bd);
					if(bdTime>realTime){
						bd=DateUtils.formatTime("yyyy年MM月dd日", realTime);
						TQFairySoftApp.commonInstance.setBirthday(bd);
						editor.putString("bd", bd);
					}else{
						bd=DateUtils.formatTime("yyyy年MM月dd日", bdTime);
						TQFairySoftApp.commonInstance.setBirthday(bd);
						editor.putString("bd", bd);
					}
				}else{
					TQFairySoftApp.commonInstance.setBirthday("1970年1月1日");
				}
				String usc = bodyElement.getString("usc");
				TQFairySoftApp.commonInstance.setUserScore(usc);
				editor.putString("usc", usc);
				String hv = bodyElement.getString("hv");
				TQFairySoftApp.commonInstance.setHomeVillage(hv);
				editor.putString("hv", hv);
				
				// 商家资料
				String fl = bodyElement.getString("fl");
				TQFairySoftApp.commonInstance.setHobby(fl);
				editor.putString("ha", fl);
				String cid = bodyElement.getString("cid");
				TQFairySoftApp.commonInstance.setCityId(cid);
				editor.putString("cid", cid);
				String cn = bodyElement.getString("cn");
				TQFairySoftApp.commonInstance.setCityName(cn);
				editor.putString("cn", cn);
				String ci = bodyElement.getString("ci");
				TQFairySoftApp.commonInstance.setCityCode(ci);
				editor.putString("ci", ci);
				String ca = bodyElement.getString("ca");
				TQFairySoftApp.commonInstance.setCityAddress(ca);
				editor.putString("ca", ca);
				String cms = bodyElement.getString("cms");
				TQFairySoftApp.commonInstance.setCityMessage(cms);
				editor.putString("cms", cms);
				String skw = bodyElement.getString("skw");
				TQFairySoftApp.commonInstance.setSkill(skw);
				editor.putString("skw", skw);
				String csc = bodyElement.getString("csc");
				TQFairySoftApp.commonInstance.setCareerSchool(csc);
				editor.putString("csc", csc);
				String cph = bodyElement.getString("cph");
				TQFairySoftApp.commonInstance.setCellPhone(cph);
				editor.putString("cph", cph);
				// 主页地址
				String homepage = bodyElement.getString("homepage");
				TQFairySoftApp.commonInstance.setHomepage(homepage);
				editor.putString("homepage", homepage);
				
				// This single commit is the only point where the login fields reach preferences.
				editor.commit();	
			}
			// Returned whether or not the fields were stored, so callers can tell the codes apart.
			return r;
		} catch (Exception ex) {
			Log.d(UserInfoParser.class.toString(),
					"解析登录返回值错误", ex);
		}
		return null;
	}
	
	/**
	 * 保存服务器地址到缓存
	 * @param responseMessage 服务器响应报文
	 * @return 保存成功为true 保存不成功为false 
	 */
	public static boolean saveServerAddresses(String responseMessage,Context context) {
		boolean isSucceed = false;
		System.out.println("dsadada="+responseMessage);
		// A null or empty reply logs an error and returns false without touching any state.
		if(responseMessage != null && !"".equals(responseMessage)){
			try {
				JSONArray jsonArray = new JSONArray(responseMessage);
				for(int i=0;i<jsonArray.length();i++){
					SharedPreferences baseUserInfo = context.getSharedPreferences("baseUserInfo", Context.MODE_PRIVATE);
					// Each element gets its own editor and commit, so elements before a failing
					// one stay saved.
					SharedPreferences.Editor editor = baseUserInfo.edit();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					JSONObject bodyObject = jsonObject.getJSONObject("body");
					String httpPort = bodyObject.getString("hp");
					String udpPort = bodyObject.getString("up");
					// The same "ip" becomes the http address, the udp address or both, depending
					// on which port is non-empty. A later element overwrites earlier ones, and an
					// element with both ports empty writes nothing.
					String address = bodyObject.getString("ip");
					if(httpPort != null && !"".equals(httpPort)){
						TQFairySoftApp.commonInstance.setHttpAddress(address);
						editor.putString("httpAddress", address);
						TQFairySoftApp.commonInstance.setHttpPort(httpPort);
						editor.putString("httpPort", httpPort);
					}
					if(udpPort != null && !"".equals(udpPort)){
						TQFairySoftApp.commonInstance.setUdpAddress(address);
						editor.putString("udpAddress", address);
						TQFairySoftApp.commonInstance.setUdpPort(udpPort);
						editor.putString("udpPort", udpPort);
					}
					editor.commit();
				}
				// Reached only if every element parses. A failure partway returns false but keeps
				// what was already committed.
				isSucceed=true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Log.e(UserInfoParser.class.toString(),
					"获取服务器地址失败,服务器地址返回为空");
		}
		return isSucceed;
	}
	
	/**
	 * 解析开通商家的返回状态
	 * @param requestResult 
	 * @return true 成功 false 失败
	 */
	public static boolean isMerchantOpened(String requestResult) {
		boolean isSuccessful = false;
		try {
			JSONObject json = new JSONObject(requestResult);
			System.out.println("开通商家返回数据");
			System.out.println(requestResult);
			JSONObject bodyElement = json.getJSONObject("body");
			String rr = bodyElement.getString("r");
			// Only a result code of "1" marks the merchant as opened; a parse error logs and
			// returns false.
			if(rr.equalsIgnoreCase("1")) {
				isSuccessful = true;
			}
		} catch (Exception ex) {
			Log.d(UserInfoParser.class.toString(),
					"解析开通商家数据包错误", ex);
		}
		
		return isSuccessful;
	}
}
