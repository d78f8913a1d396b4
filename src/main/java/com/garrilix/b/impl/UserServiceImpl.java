package com.garrilix.b.impl;

import android.content.Context;
import android.util.Log;

import com.garrilix.b.api.RegisterApi;
import com.garrilix.data.OrderedParams;
import com.garrilix.data.db.HttpDataClient;
import com.garrilix.model.ResponseUtil;
import com.garrilix.model.ResultFormatter;

import java.io.UnsupportedEncodingException;

/**
 * Registration (cmd "reg") and the SMS code for a password reset (cmd "sms").
 */
public class UserServiceImpl implements RegisterApi {

	/**
	 * Returns "code|loginId|account": code -3 mobile already registered, -2 server busy, -1 not a
	 * mobile number, 0 login id taken, 1 registered (account = the new account number).
	 */
	@Override
	public String register(String loginId, String password, String type, String mobile,
			String nickName, String agree, String activationCode, String position, String company,
			String keyword, String category, String countryCode, String regionCode,
			String district, String introduction, String address, Context context) {
		String[] keys = { "acc", "pwd", "ty", "mob", "fn", "ag", "ac", "pos", "cn", "skw", "ci",
				"cc", "rc", "dc", "cms", "ca" };
		String[] values = { loginId, password, type, mobile, nickName, agree, activationCode,
				position, company, keyword, category, countryCode, regionCode, district,
				introduction, address };
		OrderedParams params = new OrderedParams();
		params.putValue("cmd", "reg");
		for (int i = 0; i < keys.length; i++) {
			params.putValue(keys[i], values[i]);
		}
		String result = null;
		try {
			String reply = new HttpDataClient().buildSignedQuery("l.jsp", params, "POST");
			if (reply != null) {
				result = ResultFormatter.formatStatus(reply);
			}
		} catch (UnsupportedEncodingException e) {
			Log.w(UserServiceImpl.class.toString(), "注册失败", e);
		}
		// A refused or unreadable reply counts as a busy server; a network failure is thrown.
		return result == null ? "-2||" : result;
	}

	@Override
	public String submitInfo(String loginId, String password, String type, String mobile,
			String nickName, String agree, String activationCode, String position, String company,
			String keyword, String category, String countryCode, String regionCode,
			String district, String introduction, String address, Context context) {
		return register(loginId, password, type, mobile, nickName, agree, activationCode,
				position, company, keyword, category, countryCode, regionCode, district,
				introduction, address, context);
	}

	@Override
	public String getPhoneInfo(String mobile) {
		OrderedParams params = new OrderedParams();
		params.putValue("cmd", "sms");
		params.putValue("mob", mobile);
		try {
			String reply = new HttpDataClient().buildSignedQuery("l.jsp", params, "GET");
			if (reply != null) {
				return ResponseUtil.getResultCode(reply);
			}
		} catch (Exception e) {
			Log.w(UserServiceImpl.class.toString(), "获取验证码失败", e);
		}
		return "-1";
	}
}
