/*
 * Exercises DemoActivity's side screens and helpers under Robolectric, with a signed-up user saved
 * before every test. The click and confirm helpers press a view or the latest dialog's positive
 * button and drain the main looper. They then return the next started activity intent, so a test
 * can assert on toasts and on intents alike. The install helper makes a package both installed and
 * a text/plain ACTION_SEND target, which is what the invite buttons look for. The remaining tests
 * build the list adapters directly and check that the network test follows ConnectivityManager.
 */
package com.mellatix.twitter.aapleaders;

import static com.mellatix.twitter.aapleaders.TestSupport.app;
import static com.mellatix.twitter.aapleaders.TestSupport.idle;
import static com.mellatix.twitter.aapleaders.TestSupport.openDemo;
import static com.mellatix.twitter.aapleaders.TestSupport.text;
import static com.mellatix.twitter.aapleaders.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Invite, settings, about us, the back key and the row adapters, contact filter and network check. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Rebuilt for each test in setUp; openDemo also fakes the task list so that DemoActivity is
	 * reported as the top activity.
	 */
	private DemoActivity activity;

	@Before
	public void setUp() {
		// The user is saved before the activity is built, so its start already finds username,
		// email and mobile_number.
		TestSupport.signUp(TestSupport.MOBILE);
		activity = openDemo(null);
	}

	/**
	 * Returning the next started activity also removes it from Robolectric's queue, so a later
	 * call never sees it again; null when the click started nothing.
	 */
	private Intent click(int id) {
		activity.findViewById(id).performClick();
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * SMS, email and Facebook sharing open this dialog first, so their intents appear only after
	 * its positive button is pressed.
	 */
	private Intent confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Registers pkg as installed and gives it a share activity whose class name is pkg +
	 * ".ShareActivity".
	 */
	private static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(app().getPackageManager()).installPackage(info);
		ResolveInfo share = new ResolveInfo();
		share.activityInfo = new ActivityInfo();
		share.activityInfo.packageName = pkg;
		share.activityInfo.name = pkg + ".ShareActivity";
		share.activityInfo.applicationInfo = info.applicationInfo;
		// Added for a send intent both without and with pkg set, so the share activity resolves
		// whether or not the app names the package.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), share);
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(pkg), share);
	}

	@Test
	public void inviteSaysWhichAppsAreMissing() {
		// No apps are installed in this test, so each social button is expected to toast that its
		// app is missing instead of starting anything.
		click(R.id.btnmaininvite);
		assertEquals("Invite", text(activity, R.id.titlelay));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linlayinvite).getVisibility());
		click(R.id.share_facebook_image);
		assertEquals("Facebook Not Installed.", ShadowToast.getTextOfLatestToast());
		click(R.id.share_twitter_image);
		assertEquals("Twitter Not Installed.", ShadowToast.getTextOfLatestToast());
		click(R.id.share_google_plus_image);
		assertEquals("Google Plus Not Installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void inviteStartsEachShareIntent() {
		// Each install makes the app both present and a share target, which the invite buttons
		// need before they send.
		install("com.whatsapp");
		install("com.facebook.katana");
		install("com.twitter.android");
		install("com.google.android.apps.plus");
		click(R.id.btnmaininvite);

		// The SMS intent comes from the confirmation dialog, not from the click itself.
		click(R.id.share_sms_image);
		Intent sms = confirm();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").startsWith("Checkout New Android App"));

		// WhatsApp starts with no dialog; the started intent carries the real send aimed at
		// com.whatsapp in EXTRA_INTENT.
		Intent whatsapp = click(R.id.share_whatsapp_image).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", whatsapp.getPackage());

		click(R.id.share_email_image);
		Intent email = confirm().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		// Subject and body travel percent-encoded in the mailto data, so each space shows as %20.
		assertTrue(email.getDataString().startsWith("mailto:?subject=Download%20App&body=I%20am%20using"));

		// Facebook gets the long message through the clipboard: the click copies Longmsg there,
		// and confirming then starts the package's share activity.
		click(R.id.share_facebook_image);
		assertEquals(activity.Longmsg, ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("com.facebook.katana.ShareActivity", confirm().getComponent().getClassName());

		// Twitter and Google Plus start with no dialog, and Twitter's send also carries Longmsg as
		// EXTRA_TEXT.
		Intent twitter = click(R.id.share_twitter_image).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.twitter.android", twitter.getPackage());
		assertEquals(activity.Longmsg, twitter.getStringExtra(Intent.EXTRA_TEXT));
		Intent plus = click(R.id.share_google_plus_image).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.google.android.apps.plus", plus.getPackage());
	}

	@Test
	public void settingsShowTheSavedValuesAndOnlyOkSavesChanges() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
		Spinner max = (Spinner) activity.findViewById(R.id.spinner2max);
		Spinner poll = (Spinner) activity.findViewById(R.id.spinner3poll);
		CheckBox toast = (CheckBox) activity.findViewById(R.id.chkToastMsg);
		CheckBox noti = (CheckBox) activity.findViewById(R.id.chkNotiMsg);
		// With nothing saved, the screen is expected to show 20 records, 10 for polling, toasts
		// off and notifications on.
		click(R.id.btnmainsetting);
		assertEquals("Settings", text(activity, R.id.titlelay));
		assertEquals("20", max.getSelectedItem());
		assertEquals("10", poll.getSelectedItem());
		assertFalse(toast.isChecked());
		assertTrue(noti.isChecked());

		// Index 2 of the max spinner and index 3 of the poll spinner are expected to be saved as
		// 100 and 40.
		max.setSelection(2);
		poll.setSelection(3);
		toast.setChecked(true);
		// Cancel must discard the edits: nothing is written, and reopening reloads the saved or
		// default values into the same widgets.
		click(R.id.BTN_CANCEL);
		assertFalse(prefs.contains("max_record"));
		click(R.id.btnmainsetting);
		assertEquals("20", max.getSelectedItem());
		assertEquals("10", poll.getSelectedItem());
		assertFalse(toast.isChecked());

		max.setSelection(2);
		poll.setSelection(3);
		toast.setChecked(true);
		noti.setChecked(false);
		// OK writes the spinners as strings and the checkboxes as booleans, then returns to the
		// Message screen.
		click(R.id.BTN_OK);
		assertEquals("Message", text(activity, R.id.titlelay));
		assertEquals("100", prefs.getString("max_record", ""));
		assertEquals("40", prefs.getString("pollmax_record", ""));
		assertTrue(prefs.getBoolean("toast_msg", false));
		// The default of true makes this assertion fail unless false was actually written.
		assertFalse(prefs.getBoolean("noti_msg", true));
	}

	@Test
	public void aboutUsOpensBackReturnsToMessageThenLeavesAndTheListsOpen() {
		click(R.id.btnmainaboutus);
		assertEquals("About Us", text(activity, R.id.titlelay));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linlayaboutus).getVisibility());
		// The same back event is sent twice: from About Us it returns to Message, and from Message
		// it moves the task to the back.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("Message", text(activity, R.id.titlelay));
		assertEquals(View.GONE, activity.findViewById(R.id.linlayaboutus).getVisibility());
		assertFalse(shadowOf(activity).isTaskMovedToBack());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(shadowOf(activity).isTaskMovedToBack());

		// The tweet and inbox buttons are checked only for the title and the layout they make
		// visible.
		click(R.id.btnmaintweet);
		assertEquals("Tweet Message", text(activity, R.id.titlelay));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linlaytweetmsg).getVisibility());
		click(R.id.btnmaininbox);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linlaymsg).getVisibility());
	}

	@Test
	public void postedMessageRowsShowTheirFieldsOnAlternatingBackgrounds() {
		// Three rows let the background alternate and come back: even positions use list_selector,
		// odd ones list_selectortwo.
		LinkedList<ViewPostMessage> posts = new LinkedList<ViewPostMessage>();
		for (String title : new String[] { "first", "second", "third" }) {
			ViewPostMessage post = new ViewPostMessage();
			post.setPsttitle(title);
			post.setPstremark("ok");
			post.setPstgroup("delhi_unit");
			posts.add(post);
		}
		VMPAdapter adapter = new VMPAdapter(activity, posts);
		ListView parent = new ListView(activity);
		View row = adapter.getView(0, null, parent);
		assertEquals("first", ((TextView) row.findViewById(R.id.txtvmptitle)).getText().toString());
		// The remark is shown behind a "Remark : " prefix, while title and group appear as given.
		assertEquals("Remark : ok", ((TextView) row.findViewById(R.id.txtvmpremark)).getText().toString());
		assertEquals("delhi_unit", ((TextView) row.findViewById(R.id.txtvmpgrp)).getText().toString());
		int[] backgrounds = new int[3];
		for (int i = 0; i < 3; i++) {
			// The same row is passed back as convertView each time, so the adapter must set the
			// background for every position, not only when it inflates a row.
			row = adapter.getView(i, row, parent);
			// The background is identified by the drawable resource it was created from.
			backgrounds[i] = shadowOf(row.findViewById(R.id.linlay_vmp).getBackground()).getCreatedFromResId();
		}
		assertTrue(Arrays.equals(new int[] { R.drawable.list_selector, R.drawable.list_selectortwo,
				R.drawable.list_selector }, backgrounds));
	}

	@Test
	public void groupRowCheckboxesSetTheirOwnBean() {
		GroupBean first = new GroupBean();
		first.setGrpname("delhi_unit");
		GroupBean second = new GroupBean();
		second.setGrpname("punjab_unit");
		GroupAdapter adapter = new GroupAdapter(activity, Arrays.asList(first, second));
		// Only the second row is built; its checkbox must mark that bean and leave the first
		// untouched, which shows each row is bound to its own position.
		View row = adapter.getView(1, null, new ListView(activity));
		assertEquals("punjab_unit", ((TextView) row.findViewById(R.id.textgrpname)).getText().toString());
		row.findViewById(R.id.checkBoxgrp).performClick();
		assertTrue(second.isGrpcheck());
		assertFalse(first.isGrpcheck());
	}

	@Test
	public void contactRowsFilterByNameAndAnEmptyFilterRestoresThem() throws Exception {
		List<ContactBean> contacts = new LinkedList<ContactBean>();
		for (String name : new String[] { "Asha", "Ravi" }) {
			ContactBean contact = new ContactBean();
			contact.setName(name);
			// The phone number is 98765 plus the name's length, giving 987654 for both Asha and
			// Ravi.
			contact.setPhoneNo("98765" + name.length());
			contacts.add(contact);
		}
		// AdapterBase is an inner class, so it is created through the activity instance; the same
		// list is passed as both list arguments.
		DemoActivity.AdapterBase adapter = activity.new AdapterBase(activity, contacts, contacts);
		View row = adapter.getView(1, null, new ListView(activity));
		assertEquals("Ravi", ((TextView) row.findViewById(R.id.textcontname)).getText().toString());
		row.findViewById(R.id.checkBoxcont).performClick();
		assertTrue(contacts.get(1).isCheck());
		// Filtering runs on a worker thread and publishes on the main looper, hence the polling.
		// "as" is expected to keep Asha although the name starts with a capital A, so the match
		// ignores case.
		adapter.getFilter().filter("as");
		waitUntil(() -> adapter.getCount() == 1);
		assertEquals("Asha", ((TextView) adapter.getView(0, null, new LinearLayout(activity))
				.findViewById(R.id.textcontname)).getText().toString());
		adapter.getFilter().filter("");
		waitUntil(() -> adapter.getCount() == 2);
	}

	@Test
	public void checkInternetFollowsTheActiveNetwork() {
		// Robolectric starts with an active network, so the first check is true; clearing the
		// active network info makes it false.
		assertTrue(CommonUtilities.checkInternet(activity));
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(CommonUtilities.checkInternet(activity));
	}
}
