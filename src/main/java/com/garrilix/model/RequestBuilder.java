package com.garrilix.model;

import com.garrilix.activity.TQFairySoftApp;
import com.garrilix.data.OrderedParams;

/**
 * Parameters for l.jsp: the command in "cmd", then the session triple of the logged-in user (uin,
 * si = session id, t = token), then the command's own values.
 */
public class RequestBuilder {

	public static OrderedParams buildCmdParams(String cmd) {
		OrderedParams params = new OrderedParams();
		params.putValue("cmd", cmd);
		params.putValue("uin", TQFairySoftApp.commonInstance.getUin());
		params.putValue("si", TQFairySoftApp.commonInstance.getOrder());
		params.putValue("t", TQFairySoftApp.commonInstance.getToken());
		return params;
	}

	/** Edits the logged-in seller's shop (cmd "ec"); the keys are those of the login reply. */
	public static OrderedParams buildwriteParams(String owner, String intro, String categoryId,
			String website, String email, String wechat, String address, String name, String phone) {
		OrderedParams params = buildCmdParams("ec");
		params.putValue("csc", owner);
		params.putValue("cms", intro);
		params.putValue("ci", categoryId);
		params.putValue("homepage", website);
		params.putValue("m", email);
		params.putValue("wx", wechat);
		params.putValue("ca", address);
		params.putValue("cn", name);
		params.putValue("cph", phone);
		return params;
	}

	/** One more page (0-based) of the sellers found for request rid (cmd "ci"). */
	public static OrderedParams buildCiParams(String rid, String page) {
		OrderedParams params = buildCmdParams("ci");
		params.putValue("rid", rid);
		params.putValue("pg", page);
		return params;
	}
}
