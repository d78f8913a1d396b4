package com.garrilix.b.api;

import android.content.Context;

/**
 * Registration and the SMS code for a password reset.
 */
public interface RegisterApi {
	/** Registers a user (type "0"); returns "code|loginId|account". */
	String submitInfo(String loginId, String password, String type, String mobile, String nickName,
			String agree, String activationCode, String position, String company, String keyword,
			String category, String countryCode, String regionCode, String district,
			String introduction, String address, Context context);

	/** The same request for a seller with a shop (type "2"). */
	String register(String loginId, String password, String type, String mobile, String nickName,
			String agree, String activationCode, String position, String company, String keyword,
			String category, String countryCode, String regionCode, String district,
			String introduction, String address, Context context);

	/** Asks the server to send an SMS code to mobile: "1" sent, "0" refused, "-1" no answer. */
	String getPhoneInfo(String mobile);
}
