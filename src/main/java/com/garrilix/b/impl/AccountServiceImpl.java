package com.garrilix.b.impl;

import android.content.Context;
import android.util.Log;

import com.garrilix.activity.R;
import com.garrilix.b.api.AccountService;
import com.garrilix.data.OrderedParams;
import com.garrilix.data.contract.RequestCodec;
import com.garrilix.data.db.HttpDataClient;
import com.garrilix.model.RequestBuilder;
import com.garrilix.model.UserInfoParser;

import java.io.UnsupportedEncodingException;

/**
 * Finds the server (dispatch list), logs in and opens a shop.
 */
public class AccountServiceImpl implements AccountService {

	/**
	 * GETs the server list from the dispatch address (R.string.dispatch_url) and saves it.
	 */
	@Override
	public boolean checkStatus(String productId, Context context) {
		OrderedParams params = new OrderedParams();
		params.putValue("pid", productId);
		try {
			RequestCodec client = new HttpDataClient();
			String reply = client.buildUnsignedQuery(context.getString(R.string.dispatch_url),
					params, "GET");
			return UserInfoParser.saveServerAddresses(reply, context);
		} catch (Exception e) {
			Log.w(AccountServiceImpl.class.toString(), "获取服务器地址失败", e);
		}
		return false;
	}

	/**
	 * account is the account number or the registered mobile. Returns the reply code ("1" ok,
	 * "0" wrong password, "-1" no such account), or null when the reply is not 200 or not
	 * readable; on "1" the profile is saved. A network failure is thrown to the caller.
	 */
	public static String login(String account, String password, Context context) {
		OrderedParams params = new OrderedParams();
		params.putValue("cmd", "login");
		params.putValue("acc", account);
		params.putValue("pwd", password);
		try {
			String reply = new HttpDataClient().buildSignedQuery("l.jsp", params, "POST");
			if (reply != null) {
				return UserInfoParser.saveUserInfo(reply, context);
			}
		} catch (UnsupportedEncodingException e) {
			Log.w(AccountServiceImpl.class.toString(), "登录失败", e);
		}
		return null;
	}

	@Override
	public boolean submitInfo(String name, String keyword, String categoryId, String type,
			String website, String email, String introduction, String address, String phone) {
		OrderedParams params = RequestBuilder.buildCmdParams("open");
		params.putValue("cn", name);
		params.putValue("skw", keyword);
		params.putValue("ci", categoryId);
		params.putValue("ty", type);
		params.putValue("homepage", website);
		params.putValue("m", email);
		params.putValue("cms", introduction);
		params.putValue("ca", address);
		params.putValue("cph", phone);
		try {
			String reply = new HttpDataClient().buildSignedQuery("l.jsp", params, "GET");
			return reply != null && UserInfoParser.isMerchantOpened(reply);
		} catch (Exception e) {
			Log.w(AccountServiceImpl.class.toString(), "开通商家失败", e);
		}
		return false;
	}
}
