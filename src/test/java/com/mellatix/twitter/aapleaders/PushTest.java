/*
 * Drives GCM end to end under Robolectric. Opening DemoActivity starts a registration intent,
 * completeRegistration finishes it, and the id is posted to a fresh BackendServer; deliver hands
 * RECEIVE and REGISTRATION intents to the app. Each push is checked everywhere it lands:
 * notification, toast, content-resolver insert, the message or tweet store, and the static lists
 * on DemoActivity. The stores are also driven directly; their get argument is a row limit and
 * results come newest first.
 */
package com.mellatix.twitter.aapleaders;

import static com.mellatix.twitter.aapleaders.TestSupport.app;
import static com.mellatix.twitter.aapleaders.TestSupport.completeRegistration;
import static com.mellatix.twitter.aapleaders.TestSupport.deliver;
import static com.mellatix.twitter.aapleaders.TestSupport.openDemo;
import static com.mellatix.twitter.aapleaders.TestSupport.text;
import static com.mellatix.twitter.aapleaders.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import backend.BackendServer;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;
import com.google.android.gcm.demo.sqlite.GcmMessageDataSourceTweet;
import com.google.android.gcm.demo.sqlite.MySQLiteHelperFB;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** GCM registration, pushes, GCM events, the inbox and tweet lists, clearing tweets and the stores. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Actions of the GCM intents that deliver passes to the app.
	 */
	private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	/**
	 * The text form the stores keep dates in, also used to stamp rows a given number of days old.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = BackendServer.start();
		TestSupport.signUp(TestSupport.MOBILE);
	}

	/**
	 * A push is only these extras. Title "twitter" routes it to the tweet store, and any other
	 * title to the message store.
	 */
	private static Intent push(String title, String message) {
		return new Intent(RECEIVE).putExtra("title", title).putExtra("message", message).putExtra("sender", "delhi_unit");
	}

	private static String days(int ago) {
		// The long literal forces long arithmetic. For example, 40 days is 40 × 86,400,000 =
		// 3,456,000,000 ms, which would overflow an int.
		return FORMAT.format(new Date(System.currentTimeMillis() - ago * 86400000L));
	}

	private static String firstInboxRow() {
		return DemoActivity.notificationListmsg.getFirst().getMessage();
	}

	@Test
	public void startRegistersWithGcmThenWithTheBackend() throws Exception {
		openDemo(null);
		// Opening the activity with no id starts a REGISTRATION service intent, which the test
		// reads before completing registration.
		Intent registration = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedService();
		assertEquals(REGISTRATION, registration.getAction());
		completeRegistration();
		String regId = GCMRegistrar.getRegistrationId(app());
		assertEquals(registration.getStringExtra("registration_id"), regId);
		// The backend received the signed-up mobile number with the id, the flag is set, and the
		// server_registered notice is the newest inbox row.
		assertEquals(TestSupport.MOBILE, backend.registrations.get(regId).get("mobileNo"));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app()));
		assertEquals(app().getString(R.string.server_registered), firstInboxRow());

		// an id that the server lost is registered again, in the background
		backend.registrations.clear();
		GCMRegistrar.setRegisteredOnServer(app(), false);
		openDemo(null);
		// This open returns before its post completes, so the test polls for the flag.
		waitUntil(() -> GCMRegistrar.isRegisteredOnServer(app()));
		assertTrue(backend.registrations.containsKey(regId));

		// registered, with an empty inbox
		openDemo(null);
		// With both the id and the flag set, the open only shows the inbox, whose empty state is
		// the "No message." row.
		assertEquals("No message.", firstInboxRow());
	}

	@Test
	public void aPushIsNotifiedCopiedToastedStoredAndShownOnTop() {
		// The toast and the inbox-copy preferences are both on here, so every channel fires for
		// one push.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("toast_msg", true)
				.putBoolean("drop_in_inbox", true).commit();
		openDemo(null);
		// Each {img:...} block is numbered and shown as <ImageN> in the notification, toast and
		// inserted body, while the store and the inbox list keep the raw text.
		deliver(push("Notice", "Meet at {img:a.png,data:AAAA} noon {img:b.png,data:BBBB} sharp"));

		Notification notification = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("Meet at <Image1> noon <Image2> sharp", shadowOf(notification).getContentText().toString());
		// The notification's intent carries noti=gcm, the same extra the inbox test uses to open
		// on the message list.
		assertEquals("gcm", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("noti"));
		assertEquals("New GCM Message\nMeet at <Image1> noon <Image2> sharp", ShadowToast.getTextOfLatestToast());
		assertEquals("Meet at <Image1> noon <Image2> sharp", shadowOf(app().getContentResolver()).getInsertStatements().get(0)
				.getContentValues().getAsString("body"));
		GcmMessageDataSource store = new GcmMessageDataSource(app());
		store.open();
		assertEquals("Meet at {img:a.png,data:AAAA} noon {img:b.png,data:BBBB} sharp", store.get("10").get(0).getMessage());
		assertEquals("Meet at {img:a.png,data:AAAA} noon {img:b.png,data:BBBB} sharp", firstInboxRow());
	}

	@Test
	public void aTweetGoesToTheTweetStoreAndSwitchedOffChannelsStayQuiet() {
		// Only noti_msg is switched off. The toast and insert stay empty because their preferences
		// are left unset here.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("noti_msg", false).commit();
		openDemo(null);
		deliver(push("twitter", "A tweet"));

		assertEquals(0, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
		assertNull(ShadowToast.getLatestToast());
		assertTrue(shadowOf(app().getContentResolver()).getInsertStatements().isEmpty());
		GcmMessageDataSourceTweet tweets = new GcmMessageDataSourceTweet(app());
		tweets.open();
		// The tweet is in the tweet store and the message store is empty, so a tweet is not also
		// kept as a message.
		assertEquals("A tweet", tweets.get("10").get(0).getMessagetw());
		GcmMessageDataSource messages = new GcmMessageDataSource(app());
		messages.open();
		assertTrue(messages.get("10").isEmpty());
		assertEquals("A tweet", DemoActivity.notificationListmsgtweet.getFirst().getMessagetw());
	}

	@Test
	public void gcmEventsReachTheInboxList() {
		openDemo(null);
		// total_deleted is formatted into gcm_deleted (3 here), and this event also posts one
		// notification.
		deliver(new Intent(RECEIVE).putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
		assertEquals(app().getString(R.string.gcm_deleted, 3), firstInboxRow());
		assertEquals(1, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
		// REGISTRATION errors reach the inbox: SERVICE_NOT_AVAILABLE gets the recoverable wording,
		// other codes the plain error wording.
		deliver(new Intent(REGISTRATION).putExtra("error", "INVALID_SENDER"));
		assertEquals(app().getString(R.string.gcm_error, "INVALID_SENDER"), firstInboxRow());
		deliver(new Intent(REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertEquals(app().getString(R.string.gcm_recoverable_error, "SERVICE_NOT_AVAILABLE"), firstInboxRow());
	}

	@Test
	public void theInboxShowsTheLast30DaysNewestFirst() {
		GcmMessageDataSource store = new GcmMessageDataSource(app());
		store.open();
		// Rows 40, 2 and 1 days old, saved before the activity opens.
		store.save(days(40), "too old", "delhi_unit", "Notice");
		store.save(days(2), "older", "delhi_unit", "Notice");
		store.save(days(1), "newer", "delhi_unit", "Notice");

		// noti=gcm opens the activity on the message list, as the notification's intent does.
		DemoActivity activity = openDemo(new Intent().putExtra("noti", "gcm"));
		assertEquals("Message", text(activity, R.id.titlelay));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linlaymsg).getVisibility());
		ListView list = (ListView) activity.findViewById(R.id.listmsg);
		// Only the two rows inside 30 days show, newest first.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("newer", ((android.widget.TextView) row.findViewById(R.id.messageTxt)).getText().toString());
		// get("10") would return 3 if the old row remained, so opening the list deleted it from
		// the store, not just from view.
		assertEquals(2, store.get("10").size());
	}

	@Test
	public void tweetsAreListedAndClearTweetsEmptiesThemAfterAsking() {
		GcmMessageDataSourceTweet store = new GcmMessageDataSourceTweet(app());
		store.open();
		// The 40-day-old tweet is dropped when the list opens, leaving one row.
		store.save(days(40), "too old", "delhi_unit", "twitter");
		store.save(days(1), "a tweet", "delhi_unit", "twitter");
		DemoActivity activity = openDemo(new Intent().putExtra("noti", "twitter"));
		assertEquals("Tweet Message", text(activity, R.id.titlelay));
		ListView list = (ListView) activity.findViewById(R.id.listtweetmsg);
		assertEquals(1, list.getAdapter().getCount());

		activity.findViewById(R.id.btnmainClearTWTs).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The negative answer keeps every tweet.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();
		assertEquals(1, store.get("10").size());
		// The positive answer must empty both the store and the list the adapter shows.
		activity.findViewById(R.id.btnmainClearTWTs).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertTrue(store.get("10").isEmpty());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void storesKeepOrderLimitCutOffAndDeletes() {
		GcmMessageDataSource messages = new GcmMessageDataSource(app());
		messages.open();
		messages.save("2026-11-01 10:00:00", "one", "s", "t");
		messages.save("2026-12-01 10:00:00", "two", "s", "t");
		messages.save("2026-12-02 10:00:00", "three", "s", "t");
		// get("2") caps the result at two rows, newest first.
		assertEquals("three", messages.get("2").get(0).getMessage());
		assertEquals(2, messages.get("2").size());
		// delete removes only rows dated before its argument: "one" goes, and "two", dated exactly
		// at it, stays, as the checks below show.
		messages.delete("2026-12-01 10:00:00");
		assertEquals(2, messages.get("10").size());
		// deletemsg takes the autoincrement id from a fetched row; removing the newest leaves
		// "two" first.
		messages.deletemsg(messages.get("10").get(0).getId());
		assertEquals("two", messages.get("10").get(0).getMessage());
		messages.deleteall();
		assertTrue(messages.get("10").isEmpty());

		GcmMessageDataSourceTweet tweets = new GcmMessageDataSourceTweet(app());
		tweets.open();
		tweets.save("2026-11-01 10:00:00", "old", "s", "twitter");
		tweets.save("2026-12-02 10:00:00", "new", "s", "twitter");
		// A cutoff between the two tweets drops only the older one.
		tweets.delete("2026-12-01 00:00:00");
		assertEquals("new", tweets.get("10").get(0).getMessagetw());
		tweets.deletemsg(tweets.get("10").get(0).getIdtw());
		assertTrue(tweets.get("10").isEmpty());
		tweets.save("2026-12-03 10:00:00", "x", "s", "twitter");
		tweets.deleteall();
		assertTrue(tweets.get("10").isEmpty());

		// The third helper's table stays empty; nothing in this test writes to it.
		assertEquals(0, new MySQLiteHelperFB(app()).getWritableDatabase().query("tbl_gcm_messagefb", null, null, null, null, null, null).getCount());
	}
}
