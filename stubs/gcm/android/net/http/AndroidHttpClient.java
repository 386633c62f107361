/*
 * Stand-in for android.net.http.AndroidHttpClient, which android-all 15 no longer holds. It hands
 * every call on to httpclient's DefaultHttpClient. Only the members the app calls are here.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient {

	private final DefaultHttpClient delegate = new DefaultHttpClient();

	private AndroidHttpClient(String userAgent) {
		HttpProtocolParams.setUserAgent(delegate.getParams(), userAgent);
		// Both timeouts here are 20 seconds, whereas Android's AndroidHttpClient uses 60 seconds
		// for each.
		HttpConnectionParams.setConnectionTimeout(delegate.getParams(), 20000);
		HttpConnectionParams.setSoTimeout(delegate.getParams(), 20000);
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return delegate.execute(request);
	}

	public void close() {
		delegate.getConnectionManager().shutdown();
	}
}
