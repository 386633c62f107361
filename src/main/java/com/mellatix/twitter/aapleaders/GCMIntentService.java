/*
 * Receives push messages through the GCM base service and turns each one into visible effects and
 * stored records. onRegistered sends the registration id, together with the saved user name, email
 * and mobile number, to ServerUtilities.register. onMessage first raises a status-bar
 * notification. It then posts a Runnable to the main looper that, depending on preferences, copies
 * the text into the SMS inbox and shows a toast. The Runnable also saves the message to one of two
 * SQLite data sources, chosen by whether the title is "twitter", and passes it to DemoActivity
 * when that activity is on top. Embedded image blocks of the form {img:...,data:...} are replaced
 * with numbered <ImageN> placeholders wherever the text is shown.
 */
package com.mellatix.twitter.aapleaders;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;
import com.google.android.gcm.demo.sqlite.GcmMessageDataSourceTweet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@link IntentService} responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	/**
	 * Reassigned by several methods, including the Runnable that runs on the main thread, so it
	 * always holds whichever instance was fetched last.
	 */
	private SharedPreferences sharedPrefs;

	/**
	 * Both sources are opened lazily inside the Runnable, then closed and set back to null after
	 * each save, so every message opens fresh connections.
	 */
	private GcmMessageDataSource gcmMessageDataSource;
	private GcmMessageDataSourceTweet gcmMessageDataSourcetweet;

	public GCMIntentService() {
		// The base service uses this sender id when it registers the device with GCM.
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		System.out.println("@@@@Device registered: regId = " + registrationId);
		
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String userName = sharedPrefs.getString(
				CommonUtilities.USER_NAME_PREFERENCE, "");
		String mobNo = sharedPrefs.getString(
				CommonUtilities.MOBILE_NUMBER_PREFERENCE, "");
		String emailAddress = sharedPrefs.getString(
				CommonUtilities.EMAIL_PREFERENCE, "");

		// Any preference that was never saved is sent as an empty string, because each getString
		// call above defaults to "".
		ServerUtilities.register(context, registrationId, userName,emailAddress, mobNo);
		
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
	}

	@Override
	protected void onMessage(Context context, final Intent intent) {
		Log.i(TAG, "Received message. Extras: " + intent.getExtras());

		// Assumes the intent has extras; the "message" and "title" values are read here and
		// captured by the Runnable below.
		String message = intent.getExtras().getString("message");
		String messageTitle = intent.getExtras().getString("title");

		generateNotification(context, message, messageTitle);

		// The Runnable runs on the main thread, which showing a Toast requires; it runs after
		// onMessage returns, not inside it.
		final Handler h = new Handler(Looper.getMainLooper());

		h.post(new Runnable() {

			@Override
			public void run() {

				System.out.println(".............enter in handler");

				String sender = intent.getExtras().getString("sender");
				String title = intent.getExtras().getString("title");
				sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
				
				// Copying into the SMS inbox is off unless the user has enabled it.
				boolean inb = sharedPrefs.getBoolean(
						CommonUtilities.DROP_IN_INBOX_PREFERENCE, false);
				
				if(inb){
				
					try {
						// Only text containing ",data:" goes through the regex; anything else is
						// stored exactly as received.
						if (message.contains(",data:")) {
							// replace embedded image blocks with <ImageN> placeholders
							String inp = message;
							// The non-greedy pattern matches each block on its own; for example,
							// "Hi {img:a,data:X} and {img:b,data:Y}" becomes "Hi <Image1> and
							// <Image2>". The matcher scans the original string, while replace
							// rewrites every copy of the matched text in inp.
							String REGEX = "\\{img:.*?,data:.*?\\}";
							Pattern p = Pattern.compile(REGEX);
							Matcher m = p.matcher(inp);
							int count = 1;
							while (m.find()) {
								String pat = m.group();
								String placeholder = "<Image" + count + ">";
								inp = inp.replace(pat, placeholder);
								count++;
							}
							
								ContentValues my_values = new ContentValues();
								my_values.put("address",title);
								my_values.put("body", inp);

								// The row is written with the push title as the sender address;
								// any failure is caught below and only printed.
								getContentResolver().insert(
										Uri.parse("content://sms/inbox"),
										my_values);
							
						} else {
							
							ContentValues my_values = new ContentValues();
							my_values.put("address",title);
							my_values.put("body", message);

							getContentResolver().insert(
									Uri.parse("content://sms/inbox"),
									my_values);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(context);
				// Toasts are off unless the user has enabled them.
				boolean tmsg = sharedPrefs.getBoolean(
						CommonUtilities.TOAST_MSG_PREFERENCE, false);
				if (tmsg) {
					if (message.contains(",data:")) {
						String inp = message;
						String REGEX = "\\{img:.*?,data:.*?\\}";
						Pattern p = Pattern.compile(REGEX);
						Matcher m = p.matcher(inp);
						int count = 1;
						while (m.find()) {
							String pat = m.group();
							String placeholder = "<Image" + count + ">";
							inp = inp.replace(pat, placeholder);
							count++;
						}
						System.out.println("toast gcmintent");
						Toast.makeText(context, "New GCM Message\n" + inp,
								Toast.LENGTH_LONG).show();
					} else {
						System.out.println("toast gcmintent");
						Toast.makeText(context, "New GCM Message\n" + message,
								Toast.LENGTH_LONG).show();
					}
				}

				
				// The timestamp uses the pattern yyyy-MM-dd HH:mm:ss with the US locale, so its
				// digits and layout do not depend on the device language.
				try {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss", Locale.US);
					String dateTime = simpleDateFormat.format(new Date());
					if (gcmMessageDataSource == null) {
						gcmMessageDataSource = new GcmMessageDataSource(
								context);
						gcmMessageDataSource.open();
					}
					if (gcmMessageDataSourcetweet == null) {
						gcmMessageDataSourcetweet = new GcmMessageDataSourceTweet(
								context);
						gcmMessageDataSourcetweet.open();
					}
					// A title of "twitter", in any case, goes to the tweet store and every other
					// title goes to the general store. A null title throws here, which lands in
					// the catch, so nothing is saved.
					if(title.equalsIgnoreCase("twitter")){
						gcmMessageDataSourcetweet.save(dateTime, message, sender,title);
						System.out
						.println("save Twitter msg in database from service--"
								+ message);
					}else{
						gcmMessageDataSource.save(dateTime, message, sender,title);
						System.out
								.println("save GCM msg in database from service--"
										+ message);
					}
					// Both stores are closed and set to null every time, so the next message
					// reopens them through the null checks above.
					gcmMessageDataSource.close();
					gcmMessageDataSource = null;
					gcmMessageDataSourcetweet.close();
					gcmMessageDataSourcetweet = null;
				} catch (Exception e) {
					e.printStackTrace();
				}

				// DemoActivity is given the message only when it is the top activity of some
				// running task; otherwise the saved database row is the only record left.
				if (isForeground("com.mellatix.twitter.aapleaders.DemoActivity")) {
					DemoActivity.addNotification(title, message, sender,
							"if demoactivity inforground");

				}
			}
		});

	}

	/**
	 * Checks the top activity of every running task and returns true on the first whose class name
	 * equals className exactly.
	 */
	public boolean isForeground(String className) {
		boolean flag = false;
		ComponentName cInfo;
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager
				.getRunningTasks(Integer.MAX_VALUE);

		for (int i = 0; i < runningTaskInfo.size(); i++) {

			cInfo = runningTaskInfo.get(i).topActivity;

			System.out.println("Activity[" + i + "] : "
					+ cInfo.getClassName() + "--" + cInfo.getPackageName());
			if (cInfo.getClassName().equals(className)) {
				flag = true;
				break;
			}

		}
		return flag;
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		// The deleted-messages text from resources is filled in with the count, then both
		// broadcast to the UI and shown as a notification.
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
		// notifies user
		generateNotification(context, message, "");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_recoverable_error, errorId));
		// Returns the base class's answer on whether to retry.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private void generateNotification(Context context, String message,
			String messageTitle) {
		// Uses the same placeholder substitution as the Runnable, so the notification text never
		// contains the raw image data.
		if (message.contains(",data:")) {
			String inp = message;
			String REGEX = "\\{img:.*?,data:.*?\\}";
			Pattern p = Pattern.compile(REGEX);
			Matcher m = p.matcher(inp);
			int count = 1;
			while (m.find()) {
				String pat = m.group();
				String placeholder = "<Image" + count + ">";
				inp = inp.replace(pat, placeholder);
				count++;
			}

			message = inp;
		}

		
		sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Notifications default to on, unlike the inbox and toast options.
		boolean notimsg = sharedPrefs.getBoolean(
				CommonUtilities.NOTI_MSG_PREFERENCE, true);

		if (notimsg) {

			// The wake lock is held only while the notification is built and the sound is started,
			// and it is released at the end of this block.
			ServerUtilities.acquireWakeLock(context);

			int icon = R.drawable.ic_notification;
			long when = System.currentTimeMillis();
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(icon, message, when);
			String title = context.getString(R.string.app_name);
	
			Intent notificationIntent = new Intent(context, DemoActivity.class);
			
			// The "noti" extra tells DemoActivity whether the tap came from a twitter message or a
			// gcm message.
			if(messageTitle.equalsIgnoreCase("twitter")){
				notificationIntent.putExtra("noti", "twitter");
			}else{
				notificationIntent.putExtra("noti", "gcm");
			}
			
			// CLEAR_TOP with SINGLE_TOP brings an existing DemoActivity forward instead of
			// stacking a new one.
			notificationIntent
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The request code is a random value from 0 to 99. With FLAG_UPDATE_CURRENT, a pending
			// intent that shares a code has its extras replaced by these.
			int reqCode = (int) (Math.random() * 100);
			PendingIntent intent = PendingIntent.getActivity(context, reqCode,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context, title, message, intent);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			// Id 0 is always used, so each new notification replaces the previous one instead of
			// adding another.
			notificationManager.notify(0, notification);

			playSound(context);

			ServerUtilities.releaseWakeLock();
		}

	}

	/**
	 * Plays the default notification sound; any failure, including a null ringtone, is swallowed
	 * so the caller is never interrupted.
	 */
	public static void playSound(Context context) {
		try {

			Ringtone r = RingtoneManager.getRingtone(context,
					Settings.System.DEFAULT_NOTIFICATION_URI);
			r.play();
		} catch (Exception e) {
		}

	}

}
