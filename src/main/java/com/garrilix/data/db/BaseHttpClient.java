/*
 * Creates a new Apache HttpClient on each call with a 10-second connect timeout and a 20-second
 * read timeout, routed through an HTTP proxy when AppState.cacheKey is set.
 */
package com.garrilix.data.db;

import com.garrilix.common.AppState;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public abstract class BaseHttpClient {

	protected static HttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		HttpConnectionParams.setSocketBufferSize(params, 0);
		HttpClient hp = new DefaultHttpClient(params);
		// A non-null value is used as the proxy host, always on port 80; null connects directly.
		String proxyHost = AppState.cacheKey;
		if (proxyHost != null) { // 代理地址不为空，设置代理
			HttpHost proxy = new HttpHost(proxyHost, 80);
			hp.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		return hp;
	}
}
