/*
 * Makes one blocking GET per call with a fresh client, so callers must run it off the main thread.
 * The whole reply body comes back as one string. Any connection, timeout or read failure is thrown
 * to the caller unchanged.
 */
package com.mellatix.twitter.aapleaders;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Sends plain GET requests and returns the reply body as text.
 */
public class CustomHttpClient {

	/** Connection and read timeout in milliseconds. */
	private static final int HTTP_TIMEOUT = 10000;

	public static String executeHttpGet(String url) throws Exception {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), HTTP_TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), HTTP_TIMEOUT);
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			return EntityUtils.toString(response.getEntity());
		} finally {
			// Each call owns its client, so shutting the connection manager in finally frees the
			// socket on success and on every exception path.
			client.getConnectionManager().shutdown();
		}
	}
}
