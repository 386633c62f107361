/*
 * Wraps the backend calls and one wake lock. register and unregister each post one form to
 * SERVER_URL plus a path. They flip GCMRegistrar's registered-on-server flag only when the post
 * returns 200, and report either outcome through CommonUtilities.displayMessage. post blocks on
 * the network, so both must run off the main thread. The wake lock is created on first acquire and
 * kept in a static field, and acquire and release are synchronized on the class.
 */
package com.mellatix.twitter.aapleaders;

import android.content.Context;
import android.os.PowerManager;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Tells the backend at SERVER_URL about this device's GCM registration, and holds the wake lock
 * used while a message is shown.
 */
public final class ServerUtilities {

	private static PowerManager.WakeLock wakeLock;

	/**
	 * Sends the user and the registration id to the backend; on success the device is marked as
	 * registered on the server. Either outcome is shown through displayMessage.
	 */
	static void register(Context context, String regId, String name, String email, String mobileNo) {
		try {
			// The flag is set only after post returns normally, so a refused or failed post leaves
			// the device marked as not registered on the server and shows the error text instead.
			post(CommonUtilities.SERVER_URL + "register", "regId", regId, "name", name,
					"email", email, "mobileNo", mobileNo);
			GCMRegistrar.setRegisteredOnServer(context, true);
			CommonUtilities.displayMessage(context, context.getString(R.string.server_registered));
		} catch (IOException e) {
			CommonUtilities.displayMessage(context,
					context.getString(R.string.server_register_error, e.getMessage()));
		}
	}

	/**
	 * Asks the backend to drop the registration id; on success the device is no longer marked as
	 * registered on the server.
	 */
	static void unregister(Context context, String regId) {
		try {
			post(CommonUtilities.SERVER_URL + "unregister", "regId", regId);
			GCMRegistrar.setRegisteredOnServer(context, false);
			CommonUtilities.displayMessage(context, context.getString(R.string.server_unregistered));
		} catch (IOException e) {
			CommonUtilities.displayMessage(context,
					context.getString(R.string.server_unregister_error, e.getMessage()));
		}
	}

	/** Posts name/value pairs as a form; any status but 200 is an IOException. */
	private static void post(String endpoint, String... nameValues) throws IOException {
		StringBuilder body = new StringBuilder();
		// Pairs are read two at a time, so nameValues must have even length; an odd length throws
		// ArrayIndexOutOfBoundsException. Only values are encoded, and names go in as written.
		// Example: ("regId","r1","name","A B") gives regId=r1&name=A+B.
		for (int i = 0; i < nameValues.length; i += 2) {
			if (i > 0) {
				body.append('&');
			}
			body.append(nameValues[i]).append('=')
					.append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			// The body must be written and closed before getResponseCode, which sends the request
			// and waits for the status line.
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			// disconnect runs whether the status check threw or not, so a non-200 reply does not
			// leave the connection open.
			conn.disconnect();
		}
	}

	static synchronized void acquireWakeLock(Context context) {
		// The lock is created once and reused, and a platform wake lock counts references by
		// default. Two acquires therefore need two releases before the device may sleep.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "aapleaders:message");
		}
		wakeLock.acquire();
	}

	static synchronized void releaseWakeLock() {
		// The isHeld check turns a release with nothing held, or before any acquire, into a no-op
		// instead of a runtime exception.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
