package com.garrilix.b.impl;

import android.content.Context;

import com.garrilix.data.contract.RequestCodec;
import com.garrilix.data.db.HttpDataClient;
import com.garrilix.model.api.IRequestForwarder;

/**
 * Picture uploads to the fixed upload addresses: the file is the POST body and the cookie text
 * ("uin=..&token=..") goes in the TQCookie header. True when the server answered 200.
 */
public class RequestForwarderImpl implements IRequestForwarder {

	@Override
	public boolean uploadFile(String url, String cookie, String filePath, Context context) {
		RequestCodec client = new HttpDataClient();
		return client.confirmedOperate(url, cookie, filePath, context);
	}

	/** The same upload; fileUrl may carry the file:// prefix. */
	@Override
	public boolean forwardRequest(String url, String cookie, String fileUrl, Context context) {
		return uploadFile(url, cookie, fileUrl, context);
	}
}
