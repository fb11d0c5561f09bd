/*
 * Lazily builds one DefaultHttpClient with a pooling connection manager and 30-second connect and
 * read timeouts, and routes every execute call through it. The client and its cookie store are
 * shared static state, so cookies from one response go out with later requests until
 * clearCookies(true) empties the store.
 */
package com.library.managers;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;

/**
 * Runs the library's requests on one shared client, so that cookies carry from one request to
 * the next until they are cleared.
 */
public class HttpHelper {

	private static final int TIME_OUT = 30000;
	private static DefaultHttpClient mHttpClient;

	/**
	 * Synchronized so that two threads calling at once cannot both build a client.
	 */
	private static synchronized DefaultHttpClient getHttpClient() {
		if (mHttpClient == null) {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, TIME_OUT);
			HttpConnectionParams.setSoTimeout(params, TIME_OUT);
			mHttpClient = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
		}
		return mHttpClient;
	}

	public static HttpResponse execute(HttpUriRequest request) throws IOException {
		return getHttpClient().execute(request);
	}

	public static void clearCookies(boolean isToClearCookies) {
		if (isToClearCookies)
			getHttpClient().getCookieStore().clear();
	}
}
