/*
 * Sends the app's HTTP traffic: form or query GETs and POSTs, raw file uploads and file downloads.
 * Each method builds its own client through createHttpClient and sends at most one request marked
 * Connection: close. It reads the whole body only on status 200, and shuts the client's connection
 * manager down after any response. Two methods join a relative path to the address and port from
 * TQFairySoftApp.commonInstance, while the rest take a full URL. Other statuses yield null or
 * false, and exceptions escape unchecked through sneakyThrow.
 */
package com.garrilix.data.db;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.garrilix.activity.TQFairySoftApp;
import com.garrilix.data.OrderedParams;
import com.garrilix.data.contract.ExternalStorageWriter;
import com.garrilix.data.contract.RequestCodec;
import com.garrilix.util.DateUtils;
import com.garrilix.util.StreamUtils;
import com.garrilix.util.UrlParams;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;

public class HttpDataClient extends BaseHttpClient implements RequestCodec {

	/**
	 * Shared by buildSignedQuery and buildUnsignedQuery: returns the raw body on status 200 and
	 * null on any other status, leaving character decoding to the caller.
	 */
	private byte[] doRequest(String urlStr, OrderedParams mCommonParamsMap,
			String type) {
		try {
			byte[] responseData = null;
			HttpClient httpClient = createHttpClient();
			HttpUriRequest httpRequest = null;
			HttpResponse httpResponse;
			// The method name is compared ignoring case, so "post" and "POST" both send the
			// parameters as a UTF-8 form body rather than a query string.
			if (type.equalsIgnoreCase("POST")) {
				httpRequest = new HttpPost(urlStr);
				httpRequest.setHeader("Content-Type",
						"application/x-www-form-urlencoded");
				((HttpPost) httpRequest).setEntity(new ByteArrayEntity(
						UrlParams.buildQueryLenient(mCommonParamsMap).getBytes(
								"UTF-8")));
				httpRequest.setHeader("Connection", "close");
			} else if (type.equalsIgnoreCase("GET")) {
				// With null parameters a GET goes to the bare URL with no "?" appended.
				if (mCommonParamsMap != null) {
					urlStr = urlStr + "?"
							+ UrlParams.buildQuery(mCommonParamsMap);
				}
				httpRequest = new HttpGet(urlStr);
				httpRequest.setHeader("Connection", "close");
			}
			Log.i(getClass().toString(), "请求地址为:   "
					+ httpRequest.getURI().toString());
			httpResponse = httpClient.execute(httpRequest);
			// On a non-200 status the body is never read and responseData stays null, which is
			// what callers test for failure.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				responseData = StreamUtils.readAllBytes(httpResponse.getEntity()
						.getContent());
				httpClient.getConnectionManager().shutdown();
			} else {
				Log.w(getClass().toString(), "服务器返回错误,返回结果为"+ httpResponse.getStatusLine().getStatusCode());
				httpClient.getConnectionManager().shutdown();
			}
			return responseData;
		} catch (Throwable t) {
			// sneakyThrow never returns; this throw only satisfies the compiler, and the original
			// throwable, checked or not, reaches the caller unwrapped.
			throw sneakyThrow(t);
		}
	}

	@Override
	public String buildSignedQuery(String pUrlStr, OrderedParams mCommonParamsMap,
			String type) throws UnsupportedEncodingException {
		byte[] responseData = doRequest("http://" + TQFairySoftApp.commonInstance.getHttpAddress() + ":"
				+ TQFairySoftApp.commonInstance.getHttpPort() + "/" + pUrlStr, mCommonParamsMap, type);
		String val = null;
		if (responseData != null) {

			// Replies from the app server are decoded as GB2312; a failed request returns null,
			// not an empty string.
			val = new String(responseData, "gb2312");
			Log.i("服务器返回数据:", val);
		}
		return val;
	}

	/**
	 * Posts a file's raw bytes as an octet-stream body to the app server and carries the
	 * parameters in a Cookie header shaped jlinfo={...}; returns the GB2312-decoded reply or null.
	 */
	@Override
	public String unsignedOperate(String pUrlStr, OrderedParams mCommonParamsMap,
			String filePath, Context context) {
		try {
			HttpClient httpClient = createHttpClient();
			HttpPost httpRequest = new HttpPost("http://"+TQFairySoftApp.commonInstance.getHttpAddress()+":"+TQFairySoftApp.commonInstance.getHttpPort()+"/"+pUrlStr);
			httpRequest.setHeader("Connection", "close");
			httpRequest.setHeader("Content-Type", "application/octet-stream");
			httpRequest.setHeader("Cookie", "jlinfo={"
					+ UrlParams.buildQueryLenient(mCommonParamsMap) + "}");
			InputStream inStream = null;
			HttpResponse httpResponse;
			byte[] responseData = null;
			ContentResolver cr = context.getContentResolver();
			inStream = cr.openInputStream(Uri.parse("file://" + filePath));

			byte[] uploadBuffer = StreamUtils.readAllBytes(inStream);
			// An empty file sends nothing and falls through to return null, the same result as a
			// server error.
			if (uploadBuffer.length <= 0) {
				Log.w(HttpDataClient.class.toString(), "上传文件为空");
			} else {
				ByteArrayEntity entity = new ByteArrayEntity(uploadBuffer);
				Log.i(HttpDataClient.class.toString(), "上传字节数为: "
						+ uploadBuffer.length);
				httpRequest.setEntity(entity);
				Log.i(getClass().toString(), "请求地址为: "+httpRequest.getURI().toString());
				httpResponse = httpClient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					responseData = StreamUtils.readAllBytes(httpResponse.getEntity()
							.getContent());
					httpClient.getConnectionManager().shutdown();
				} else {
					Log.w(getClass().toString(), "服务器返回错误,返回结果为"+ httpResponse.getStatusLine().getStatusCode());
					httpClient.getConnectionManager().shutdown();
				}

			}
			String val = null;
			if (responseData != null) {
				val = new String(responseData, "gb2312");
				Log.i("服务器返回数据:", val);
			}
			return val;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Uploads a file to a full URL with the cookie URL-encoded into a TQCookie header, returning
	 * true only when the server answers 200.
	 */
	@Override
	public boolean confirmedOperate(String pUrlStr, String mCookie,
			String filePath, Context context) {
		try {
			HttpClient httpClient = createHttpClient();
			HttpPost httpRequest = new HttpPost(pUrlStr);
			httpRequest.setHeader("Connection", "close");
			httpRequest.setHeader("Content-Type", "application/octet-stream");
			httpRequest
					.setHeader("TQCookie", URLEncoder.encode(mCookie, "UTF-8"));
			InputStream inStream = null;
			HttpResponse httpResponse;
			byte[] responseData = null;
			String pathStr = "file://" + filePath;
			if (filePath.startsWith("file://")) {
				pathStr = filePath;
			}
			ContentResolver cr = context.getContentResolver();
			inStream = cr.openInputStream(Uri
					.parse(pathStr));
			byte[] uploadBuffer = StreamUtils.readAllBytes(inStream);
			if (uploadBuffer.length <= 0) {
				Log.w(HttpDataClient.class.toString(), "上传文件为空");
			} else {
				ByteArrayEntity entity = new ByteArrayEntity(uploadBuffer);
				Log.i(HttpDataClient.class.toString(), "上传字节数为: "
						+ uploadBuffer.length);
				httpRequest.setEntity(entity);
				Log.i(getClass().toString(), "请求地址为: "+httpRequest.getURI().toString());
				httpResponse = httpClient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					Log.d(getClass().toString(), "上传成功");
					responseData = StreamUtils.readAllBytes(httpResponse.getEntity()
							.getContent());
					// The reply is only logged as UTF-8; the boolean result does not depend on its
					// content.
					Log.d(getClass().toString(), new String(responseData, "UTF-8"));
					httpClient.getConnectionManager().shutdown();
					return true;
				} else {
					Log.w(getClass().toString(), "服务器返回错误,返回结果为"+
							httpResponse.getStatusLine().getStatusCode());
					httpClient.getConnectionManager().shutdown();
				}

			}
			return false;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Downloads the given full URL with a plain GET and returns the body bytes, or null on a
	 * non-200 status.
	 */
	@Override
	public byte[] encodeBytes(String url) {
		try {
			byte[] body = null;
			HttpClient httpClient = createHttpClient();
			HttpUriRequest httpRequest;
			Log.i(HttpDataClient.class.toString(), "下载地址为: "+url.toString());
			httpRequest = new HttpGet(url);
			httpRequest.setHeader("Connection", "close");
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				body = StreamUtils.readAllBytes(httpResponse.getEntity().getContent());
				httpClient.getConnectionManager().shutdown();
				Log.d(getClass().toString(), "-----------数据下载成功------------");
			} else {
				Log.w(getClass().toString(), "服务器返回错误,返回结果为"+ httpResponse.getStatusLine().getStatusCode());
				httpClient.getConnectionManager().shutdown();
			}
			return body;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Downloads from url plus a query built from args, stores the body through
	 * ExternalStorageSaver and returns {savePath, num}, or null on a non-200 status.
	 */
	@Override
	public Object[] buildArgs(String url, OrderedParams args, String fileName,
			short fileType) {
		try {
			Object[] result = null;
			HttpClient httpClient = createHttpClient();
			HttpUriRequest httpRequest;
			url = url + "?" + UrlParams.buildQuery(args);
			Log.i(HttpDataClient.class.toString(), "下载地址为: "+url.toString());
			httpRequest = new HttpGet(url);
			httpRequest.setHeader("Connection", "close");
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int num = 0;
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				byte[] body = StreamUtils.readAllBytes(httpResponse.getEntity().getContent());
				ExternalStorageWriter storeOpeate = new ExternalStorageSaver();
				// The saved name is a timestamp plus fileName from one character before its first
				// dot. For "ab.jpg" the dot is at index 2, so "b.jpg" is appended. fileName needs
				// a dot after its first character, or the index is negative and substring throws.
				String serverSavePath = DateUtils.currentTimestamp()
						+ fileName.substring(fileName.indexOf(".") - 1);
				// Type 2 is written under "image" and type 3 under "audio", with num set to the
				// byte count; any other type writes nothing but still returns the path with num 0.
				if (fileType == 2) {
					storeOpeate.write(serverSavePath, "image", body);
				} else if (fileType == 3) {
					num = body.length;
					storeOpeate.write(serverSavePath, "audio", body);
				}
				Log.d(getClass().toString(), "-----------数据下载成功------------");
				httpClient.getConnectionManager().shutdown();
				result = new Object[] { serverSavePath, num };
			} else {
				Log.w(getClass().toString(), "服务器返回错误,返回结果为"+
						httpResponse.getStatusLine().getStatusCode());
				httpClient.getConnectionManager().shutdown();
			}
			return result;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Unlike buildSignedQuery, pUrlStr is used as a full URL and the reply is decoded as UTF-8.
	 */
	@Override
	public String buildUnsignedQuery(String pUrlStr, OrderedParams mCommonParamsMap,
			String type) throws UnsupportedEncodingException {
		byte[] responseData = doRequest(pUrlStr, mCommonParamsMap, type);
		String val = null;
		if (responseData != null) {
			val = new String(responseData, "UTF-8");
			Log.i("服务器返回数据:", val);
		}
		return val;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased at run time, so it never fails; the declared
		// RuntimeException return lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}

}
