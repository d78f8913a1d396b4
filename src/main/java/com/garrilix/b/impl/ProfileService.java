package com.garrilix.b.impl;

import android.net.Uri;
import android.util.Log;

import com.garrilix.activity.TQFairySoftApp;
import com.garrilix.data.OrderedParams;
import com.garrilix.data.db.HttpDataClient;
import com.garrilix.model.RequestBuilder;
import com.garrilix.model.ResponseUtil;
import com.garrilix.util.DateUtils;

import java.io.File;

/**
 * The logged-in user's profile (cmd "profile") and the password reset (cmd "pwd").
 */
public class ProfileService {
	/** What updateLoginerProfile answers when the profile was saved. */
	public static final String PROFILE_SAVED = "101";

	/**
	 * gender "0" secret, "1" male, "2" female, or null to keep it; birthday as "Y年M月D日". The
	 * head picture (fileUri, file) is not sent here: the caller uploads it afterwards. Returns
	 * "101" when saved, otherwise the server's code, or null without a reply.
	 */
	public String updateLoginerProfile(String uin, String token, String nickName, String phone,
			String email, String gender, String birthday, Uri fileUri, File file) {
		OrderedParams params = new OrderedParams();
		params.putValue("cmd", "profile");
		params.putValue("uin", uin);
		params.putValue("si", TQFairySoftApp.commonInstance.getOrder());
		params.putValue("t", token);
		params.putValue("fn", nickName);
		params.putValue("mob", phone);
		params.putValue("m", email);
		if (gender != null) {
			params.putValue("sex", gender);
		}
		if (birthday != null && !"".equals(birthday)) {
			params.putValue("bd", "" + DateUtils.parseTimestamp("yyyy年MM月dd日", birthday));
		}
		try {
			String reply = new HttpDataClient().buildSignedQuery("l.jsp", params, "POST");
			if (reply != null) {
				return ResponseUtil.isSuccess(reply) ? PROFILE_SAVED : ResponseUtil.getResultCode(reply);
			}
		} catch (Exception e) {
			Log.w(ProfileService.class.toString(), "修改资料失败", e);
		}
		return null;
	}

	/**
	 * The same save for the logged-in user, with the birthday already in epoch milliseconds; the
	 * three unnamed values are not sent.
	 */
	public boolean updateProfile(String gender, String nickName, String phone, String birthday,
			String unused1, String unused2, String unused3, String email) {
		OrderedParams params = RequestBuilder.buildCmdParams("profile");
		params.putValue("fn", nickName);
		params.putValue("mob", phone);
		params.putValue("m", email);
		params.putValue("sex", gender);
		params.putValue("bd", birthday);
		try {
			String reply = new HttpDataClient().buildSignedQuery("l.jsp", params, "POST");
			return reply != null && ResponseUtil.isSuccess(reply);
		} catch (Exception e) {
			Log.w(ProfileService.class.toString(), "修改资料失败", e);
		}
		return false;
	}

	/**
	 * Sets a new password with the SMS code sent to mobile: "1" done, "-1" wrong code, "-2" the
	 * code timed out, "-3" no such user; null without a reply.
	 */
	public static String updatePassword(String mobile, String verifyCode, String newPassword) {
		OrderedParams params = new OrderedParams();
		params.putValue("cmd", "pwd");
		params.putValue("mob", mobile);
		params.putValue("code", verifyCode);
		params.putValue("pwd", newPassword);
		try {
			String reply = new HttpDataClient().buildSignedQuery("l.jsp", params, "POST");
			if (reply != null) {
				return ResponseUtil.getResultCode(reply);
			}
		} catch (Exception e) {
			Log.w(ProfileService.class.toString(), "修改密码失败", e);
		}
		return null;
	}
}
