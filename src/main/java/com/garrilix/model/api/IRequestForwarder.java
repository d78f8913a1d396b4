package com.garrilix.model.api;

import android.content.Context;

/**
 * Uploads a local file to a full URL; the cookie text goes in the TQCookie header.
 */
public interface IRequestForwarder {
	boolean uploadFile(String url, String cookie, String filePath, Context context);

	boolean forwardRequest(String url, String cookie, String fileUrl, Context context);
}
