/*
 * Registration screen. It validates the GCM configuration and device, then either forwards
 * straight to DemoActivity when a registration id already exists, or shows a form for user name,
 * email and mobile number. Valid input is saved to default SharedPreferences, where
 * GroupAdapterTweet later reads the mobile number. The same values are passed to DemoActivity in a
 * Bundle stored under the extra key "pushbuundle". Both paths call finish() on this activity
 * before starting the next one.
 */
package com.mellatix.twitter.aapleaders;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

public class PushAndroidActivity extends Activity {
	
	private EditText userNameET;
	private EditText emailET;
	private EditText mobileNumberET;
	private Button regiterBtn;
	private String TAG = "pushAndroidActivity";
	/**
	 * Static and assigned in onCreate; updatePreferences needs onCreate to have run first.
	 */
	static SharedPreferences sharedPrefs;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Colours the container of the system title view.
		View title = getWindow().findViewById(android.R.id.title);
		((View) title.getParent()).setBackgroundResource(R.drawable.gradient_ttl);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Fails fast with a NullPointerException carrying the formatted config error message if
		// either constant is null.
		checkNotNull(CommonUtilities.SERVER_URL, "SERVER_URL");
		checkNotNull(CommonUtilities.SENDER_ID, "SENDER_ID");
		
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);
		// Make sure the manifest was properly configured.
		GCMRegistrar.checkManifest(this);
		// An empty id means the device is not registered yet; the check at the end of onCreate
		// uses it to decide whether to skip the form.
		String regId=GCMRegistrar.getRegistrationId(this);
		System.out.println("registration id ====="+regId);
		
		// Inflated only after the GCM checks, so a failing check stops onCreate before the form
		// appears.
		setContentView(R.layout.register);
		
		regiterBtn = (Button) findViewById(R.id.btnRegister);
		userNameET = (EditText) findViewById(R.id.reg_username);
		emailET = (EditText) findViewById(R.id.reg_email);
		mobileNumberET = (EditText) findViewById(R.id.reg_mobile_number);
		
		// Prefills the form with earlier saved values; each is "" on first run.
		String userName = sharedPrefs.getString(CommonUtilities.USER_NAME_PREFERENCE, "");
		String mobNo = sharedPrefs.getString(CommonUtilities.MOBILE_NUMBER_PREFERENCE, "");
		String emailAddress = sharedPrefs.getString(CommonUtilities.EMAIL_PREFERENCE, "");
		userNameET.setText(userName);
		emailET.setText(emailAddress);
		mobileNumberET.setText(mobNo);
		regiterBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				String userName = userNameET.getText().toString();
				String email = emailET.getText().toString();
				String mobNo = mobileNumberET.getText().toString();
				// Checked in order: user name longer than 2 characters, email longer than 4
				// characters containing "@", mobile exactly 10 characters (digits are not
				// checked). Only the first failing field is reported. Example: "ab" is rejected
				// and "abc" passes.
				if (userName != null && userName.length() > 2)
				{
					if (email != null && email.length() > 4 && email.contains("@"))
					{
						if (mobNo != null && mobNo.length() ==10)
						{
							// Saved before leaving so later subscribe requests in
							// GroupAdapterTweet can read the mobile number.
							updatePreferences(CommonUtilities.USER_NAME_PREFERENCE, userName);
							updatePreferences(CommonUtilities.MOBILE_NUMBER_PREFERENCE, mobNo);
							updatePreferences(CommonUtilities.EMAIL_PREFERENCE, email);
							
							// finish() only marks the activity for finishing, so the startActivity
							// call below still runs.
							finish();
							Intent homeScreenIntent = new Intent(v.getContext(), DemoActivity.class);
							Bundle bb= new Bundle();
							bb.putString("username", userName);
							bb.putString("mobile_number", mobNo);
							bb.putString("email", email);
							
							
							
							homeScreenIntent.putExtra("pushbuundle", bb);
							startActivity(homeScreenIntent);
							
						} else
						{
							Toast.makeText(getApplicationContext(), "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
						}
					} else
					{
						Toast.makeText(getApplicationContext(), "Invalid Email Id.", Toast.LENGTH_LONG).show();
					}
				} else
				{
					Toast.makeText(getApplicationContext(), "Invalid User Name.", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// With a stored id the form is skipped, and the values forwarded come from preferences;
		// they may be empty if the form was never submitted.
		if (regId != null && !regId.equals("")) {

			String userName1 =sharedPrefs.getString(CommonUtilities.USER_NAME_PREFERENCE, "");
			String mobNo1 = sharedPrefs.getString(CommonUtilities.MOBILE_NUMBER_PREFERENCE, "");
			String emailAddress1 =sharedPrefs.getString(CommonUtilities.EMAIL_PREFERENCE, "");
			finish();
			final Intent i = new Intent(getApplicationContext(), DemoActivity.class);
			Bundle bb= new Bundle();
			bb.putString("username", userName1);
			bb.putString("mobile_number", mobNo1);
			bb.putString("email", emailAddress1);
			
			i.putExtra("pushbuundle", bb);
			startActivity(i);
		}else {
			
			Log.i(TAG, "regiterBtn=" + regiterBtn);
			System.out.println("regid is blank-----------");
		}

	}
	
	/**
	 * Throws a NullPointerException whose message is the error_config string formatted with name.
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(
					getString(R.string.error_config, name));
		}
	}
	
	/**
	 * commit() writes synchronously before returning.
	 */
	private void updatePreferences(String key, String data) {

		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(key, data);
		editor.commit();

	}

}
