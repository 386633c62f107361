/*
 * Fetches, on a background thread, the groups the user may post to, and reports them back through
 * GroupFetchHandler. run builds the URL from the group template with a fixed client name and the
 * saved mobile number, then reads the response. It reduces the JSON "map" field to a bare
 * "name:value,..." string in respstatus. A message with what = 2 is always sent; after any URL,
 * I/O or JSON failure respstatus is reset to empty, so the handler adds no groups.
 */
package com.mellatix.twitter.aapleaders;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

class GroupFetchThread extends Thread {

	String respstatus = "";

	private Handler grpmessageHandler;

	GroupFetchThread(ProgressDialog progressDialog) {
		super();

		// The handler is created here, so it is bound to the looper of the thread that constructs
		// this object, not to the fetch thread.
		grpmessageHandler = new GroupFetchHandler(this, progressDialog);

	}

	public void run() {

		Message grpresp = Message.obtain();

		grpresp.what = 2;

		try {

			DemoActivity.mobNo = DemoActivity.sharedPrefs.getString(
					CommonUtilities.MOBILE_NUMBER_PREFERENCE, "");

			String grpgetUrl = CommonUtilities.GET_GRPLISTSendpost_URL
					.replaceAll("<cli>", "aapleaders")
					.replaceAll("<mob>", DemoActivity.mobNo);

			System.out.println("grp url===" + grpgetUrl);

			URL url = new URL(grpgetUrl);

			URLConnection urlConn = url.openConnection();
			// Connecting and reading each give up after 10 seconds and throw an IOException, which
			// the catch below handles.
			urlConn.setConnectTimeout(10000);
			urlConn.setReadTimeout(10000);

			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(urlConn.getInputStream()));

			String line;

			// Each line is parsed as its own JSON object, and only the last line's map is kept in
			// respstatus.
			while ((line = bufferedReader.readLine()) != null) {
				JSONObject object = new JSONObject(line);
				respstatus = object.getString("map");
				// For example, a map of {"A":true,"B":false} becomes A:true,B:false once braces
				// and quotes are stripped.
				respstatus = respstatus.replace("{", "");
				respstatus = respstatus.replace("}", "");
				respstatus = respstatus.replace("\"", "");
				respstatus = respstatus.trim();
				System.out.println("map===" + respstatus);

			}
			bufferedReader.close();

			// The handler reads respstatus directly from this thread object; the "text" bundle
			// carries the same value.
			Bundle bundle = new Bundle();

			bundle.putString("text", respstatus);
			grpresp.setData(bundle);

		} catch (MalformedURLException e) {

			e.printStackTrace();
			respstatus = "";
			System.out.println("MalformedURLException");
			Bundle bundle = new Bundle();

			bundle.putString("text", respstatus);
			grpresp.setData(bundle);

		} catch (IOException e) {
			System.out.println("IOException");
			e.printStackTrace();
			respstatus = "";
			Bundle bundle = new Bundle();

			bundle.putString("text", respstatus);
			grpresp.setData(bundle);

		} catch (JSONException e) {
			System.out.println("JSONException");
			respstatus = "";
			Bundle bundle = new Bundle();

			bundle.putString("text", respstatus);
			grpresp.setData(bundle);

			e.printStackTrace();
		}

		grpmessageHandler.sendMessage(grpresp);
	}

}
