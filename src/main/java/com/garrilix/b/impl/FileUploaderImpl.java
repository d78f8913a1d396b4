package com.garrilix.b.impl;

import com.garrilix.data.OrderedParams;
import com.garrilix.data.db.HttpDataClient;

/**
 * Fetches the file of an incoming picture or voice message: GET url?uri=uriPath (url is the
 * server's download.jsp) saved under tqFairy/<uin>/image or audio.
 */
public class FileUploaderImpl {

	/**
	 * level 2 is a picture and 3 a voice clip. Returns {saved file name, byte count (voice only)},
	 * or null when the server did not answer 200.
	 */
	public Object[] uploadFile(String url, String uriPath, short level) {
		OrderedParams params = new OrderedParams();
		params.putValue("uri", uriPath);
		return new HttpDataClient().buildArgs(url, params, uriPath, level);
	}
}
