/*
 * Runs DemoActivity under Robolectric with a fresh BackendServer per test. It drives the app by
 * clicking its buttons, then checks both the views and what the backend recorded: registrations,
 * subscriptions and feedback. Results that arrive from other threads are polled with waitUntil,
 * while purely main-thread steps are flushed with TestSupport.idle. clickWhileTheReplyIsHeld adds
 * a check that the lists behind the adapters only change together with notifyDataSetChanged.
 */
package com.mellatix.twitter.aapleaders;

import static com.mellatix.twitter.aapleaders.TestSupport.app;
import static com.mellatix.twitter.aapleaders.TestSupport.completeRegistration;
import static com.mellatix.twitter.aapleaders.TestSupport.openDemo;
import static com.mellatix.twitter.aapleaders.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendServer;

import com.google.android.gcm.GCMRegistrar;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Unregister, follow groups, tweet history, feedback and the parts that call the backend, against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		// A new server per test keeps registrations, subscriptions and feedback from leaking
		// between tests, and signUp runs before any activity opens so every test starts with
		// TestSupport.MOBILE signed up.
		backend = BackendServer.start();
		TestSupport.signUp(TestSupport.MOBILE);
	}

	/**
	 * Robolectric records the resource a drawable was made from; comparing that with R.drawable
	 * ids tells the placeholder and the follow selectors apart from an image decoded from a file
	 * or a download.
	 */
	private static int resId(android.graphics.drawable.Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void unregisterTellsTheBackendOrSaysThereIsNoId() {
		DemoActivity activity = openDemo(null);
		activity.findViewById(R.id.btnmainunregi).performClick();
		activity.findViewById(R.id.BTN_OKU).performClick();
		// With no registration id yet, the OK click only adds a notice to the inbox list; idle
		// runs the queued main-thread work before the check.
		TestSupport.idle();
		assertEquals("Can not Unregister. Because you are already Unregisterd.",
				DemoActivity.notificationListmsg.getFirst().getMessage());

		// After registration the same dialog button is clicked again and now sends the unregister
		// post; the backend losing the id, the flag going false and the server_unregistered row
		// all come from ServerUtilities.unregister's success path.
		completeRegistration();
		String regId = GCMRegistrar.getRegistrationId(app());
		assertTrue(backend.registrations.containsKey(regId));
		activity.findViewById(R.id.BTN_OKU).performClick();
		TestSupport.idle();
		assertFalse(backend.registrations.containsKey(regId));
		assertFalse(GCMRegistrar.isRegisteredOnServer(app()));
		assertEquals(app().getString(R.string.server_unregistered), DemoActivity.notificationListmsg.getFirst().getMessage());
	}

	@Test
	public void followGroupsListsTheGroupsAndFlipsARowOnSuccess() throws Exception {
		DemoActivity activity = openDemo(null);
		activity.findViewById(R.id.btnmainfollow).performClick();
		ListView list = (ListView) activity.findViewById(R.id.ListViewgrouptweet);
		// The group list comes back from the network on another thread, so the test waits until an
		// adapter has been set.
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("Tweet Subscribe Group", TestSupport.text(activity, R.id.titlelay));
		// Four groups come back. Row 0 starts with the unfollow background, meaning it is already
		// followed, and row 2 with the follow background.
		assertEquals(4, list.getAdapter().getCount());

		View delhi = list.getAdapter().getView(0, null, list);
		assertEquals("Delhi Unit", ((TextView) delhi.findViewById(R.id.tweetdisplaygrp)).getText().toString());
		assertEquals("@DelhiUnit", ((TextView) delhi.findViewById(R.id.tweethandlergrp)).getText().toString());
		assertEquals(R.drawable.tweetunfollowselection, resId(delhi.findViewById(R.id.tweetbtnfollowgrp).getBackground()));
		// Tapping a profile image starts an ACTION_VIEW intent for the group's page rather than
		// showing it inside the app.
		delhi.findViewById(R.id.imgtweetprofilegrp).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://twitter.example/DelhiUnit", open.getDataString());

		View goa = list.getAdapter().getView(2, null, list);
		assertEquals(R.drawable.tweetfollowselection, resId(goa.findViewById(R.id.tweetbtnfollowgrp).getBackground()));
		// The follow click posts in the background. The test first waits for the backend to record
		// the subscription, then for the row to redraw with the unfollow background, because the
		// row flips only after the reply.
		goa.findViewById(R.id.tweetbtnfollowgrp).performClick();
		waitUntil(() -> backend.subscriptions.get(TestSupport.MOBILE).contains("goa_unit"));
		waitUntil(() -> resId(list.getAdapter().getView(2, null, list).findViewById(R.id.tweetbtnfollowgrp)
				.getBackground()) == R.drawable.tweetunfollowselection);
	}

	@Test
	public void aFollowTheBackendRefusesLeavesTheRow() throws Exception {
		// A group the backend does not know, in an adapter built directly so no network list is
		// needed.
		GroupBeanTweet unknown = new GroupBeanTweet();
		unknown.setGrpnametweet("no_such_group");
		unknown.setGrplogotweet("none");
		DemoActivity activity = openDemo(null);
		ListView list = (ListView) activity.findViewById(R.id.ListViewgrouptweet);
		GroupAdapterTweet adapter = new GroupAdapterTweet(activity, Arrays.asList(unknown));
		adapter.getView(0, null, list).findViewById(R.id.tweetbtnfollowgrp).performClick();
		// The progress dialog closing marks the end of the request; the check flag must still be
		// false because the backend refused.
		waitUntil(() -> !progressDialogShowing());
		assertFalse(unknown.isGrpchecktweet());
	}

	private static boolean progressDialogShowing() {
		return org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing();
	}

	@Test
	public void profileImagesComeFromTheCacheElseTheBackendElseThePlaceholder() throws Exception {
		// External storage must report mounted, or the image cache directory checked below is not
		// used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DemoActivity activity = openDemo(null);
		activity.findViewById(R.id.btnmainfollow).performClick();
		ListView list = (ListView) activity.findViewById(R.id.ListViewgrouptweet);
		waitUntil(() -> list.getAdapter() != null);
		File cache = new File(Environment.getExternalStorageDirectory(), "AAP Leaders On Twitter/TwitterProfileImages");

		// downloaded, shown and cached
		ImageView delhi = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.imgtweetprofilegrp);
		// The first download must both write a non-empty file named after the group and set the
		// image. The result not being the placeholder shows it came from the downloaded bytes.
		waitUntil(() -> new File(cache, "delhi_unit.png").length() > 0 && delhi.getDrawable() != null);
		assertNotEquals(R.drawable.notweetimage, resId(delhi.getDrawable()));
		// not on the backend: the placeholder
		ImageView kerala = (ImageView) list.getAdapter().getView(3, null, list).findViewById(R.id.imgtweetprofilegrp);
		waitUntil(() -> kerala.getDrawable() != null);
		// A group whose image the backend lacks ends on the placeholder once the fetch fails, so
		// this check has to wait.
		assertEquals(R.drawable.notweetimage, resId(kerala.getDrawable()));
		// a logo with no file name: the placeholder at once
		ImageView goa = (ImageView) list.getAdapter().getView(2, null, list).findViewById(R.id.imgtweetprofilegrp);
		// No wait is used: with no file name in the logo, the placeholder is set during getView
		// itself.
		assertEquals(R.drawable.notweetimage, resId(goa.getDrawable()));
		// once cached, the file is used
		FileOutputStream out = new FileOutputStream(new File(cache, "kerala_unit.png"));
		out.write(java.nio.file.Files.readAllBytes(new File("stubs/server/TwitterProfilePic/delhi_unit.png").toPath()));
		out.close();
		ImageView cached = (ImageView) list.getAdapter().getView(3, null, list).findViewById(R.id.imgtweetprofilegrp);
		// This check also runs with no wait, so a file already in the cache is read during
		// getView, before any download is tried.
		assertNotEquals(R.drawable.notweetimage, resId(cached.getDrawable()));
	}

	/**
	 * Clicks while the backend holds its replies. Once the reply's message waits on the main
	 * looper, the list the ListView shows must not have changed behind its back.
	 */
	private void clickWhileTheReplyIsHeld(View button, ListView list) throws InterruptedException {
		// Holding the backend's monitor is what keeps its replies back, so the click and the
		// main-thread work it queues run while the request is still pending.
		synchronized (backend) {
			button.performClick();
			TestSupport.idle();
		}
		// Polls every 20 ms for at most 500 rounds, about 10 seconds, and stops early once the
		// reply has posted work to the main looper.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(20);
		}
		// ListView.getCount is the count from its last notification; if the shared list had grown
		// off the main thread, the adapter's live count would already be larger.
		assertEquals(list.getCount(), list.getAdapter().getCount());
	}

	@Test
	public void tweetHistoryLoadsPagesWhileTheyAreFull() throws Exception {
		DemoActivity activity = openDemo(null);
		completeRegistration();
		activity.findViewById(R.id.btnmaintimelines).performClick();
		ListView list = (ListView) activity.findViewById(R.id.listtweethist);
		// Tweet history installs a HeaderViewListAdapter whose footer is the load-more view, so
		// the rows are counted on the wrapped adapter.
		waitUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
		HeaderViewListAdapter page0 = (HeaderViewListAdapter) list.getAdapter();
		// A full first page of 20 keeps the footer visible. getView(20) is one past the last row,
		// so it returns the footer.
		assertEquals(20, page0.getWrappedAdapter().getCount());
		View row = page0.getView(0, null, list);
		assertEquals("2026-12-08 10:00:00", ((TextView) row.findViewById(R.id.tweetdate)).getText().toString());
		View loadMore = page0.getView(20, null, list);
		assertEquals("Load More Tweets", ((TextView) loadMore).getText().toString());
		assertEquals(View.VISIBLE, loadMore.getVisibility());

		clickWhileTheReplyIsHeld(loadMore, list);
		waitUntil(() -> list.getAdapter() != page0);
		// The second page brings 2 rows, 20 + 2 = 22. Being shorter than a page, it ends paging
		// and hides the footer.
		assertEquals(22, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertEquals(View.GONE, loadMore.getVisibility());

		// a second visit starts again from page 0
		activity.findViewById(R.id.btnmaininbox).performClick();
		clickWhileTheReplyIsHeld(activity.findViewById(R.id.btnmaintimelines), list);
		// Leaving and returning must restart at page 0: 21 is the header adapter's count of 20
		// first-page rows plus the footer.
		waitUntil(() -> list.getAdapter().getCount() == 21);
	}

	@Test
	public void anEmptyHistoryShowsTheEmptyView() throws Exception {
		// Signing up a number the backend holds no history for makes the reply empty, which must
		// show the empty view and leave 0 rows.
		TestSupport.signUp("1111111111");
		DemoActivity activity = openDemo(null);
		completeRegistration();
		activity.findViewById(R.id.btnmaintimelines).performClick();
		waitUntil(() -> activity.findViewById(R.id.emptytweethist).getVisibility() == View.VISIBLE);
		ListView list = (ListView) activity.findViewById(R.id.listtweethist);
		assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void feedbackIsSentAndTheReplyToasted() throws Exception {
		DemoActivity activity = openDemo(null);
		activity.findViewById(R.id.btnmainfeedback).performClick();
		activity.findViewById(R.id.BTN_OKF).performClick();
		// An empty message is rejected on the device with a toast.
		assertEquals("Enter Valid Message !!", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.edtfeedbackmsg)).setText("Great app & more");
		activity.findViewById(R.id.BTN_OKF).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Thank you"));
		// The ampersand must survive form encoding intact. The backend stores the sender's number
		// and the text joined by ': '.
		assertEquals(Arrays.asList(TestSupport.MOBILE + ": Great app & more"), backend.feedback);
	}

	@Test
	public void networkPartsFillTheirViewsFromTheBackend() throws Exception {
		DemoActivity activity = openDemo(null);
		// Before registration there is no id to send, and fetchHistory returns an empty list.
		assertTrue(activity.fetchHistory("20", "0").isEmpty()); // no registration id yet
		completeRegistration();
		DemoActivity.spinpostgrp = new Spinner(activity);
		DemoActivity.postgrplist.clear();
		// GroupFetchThread fills DemoActivity.postgrplist and sets an adapter on the static
		// spinner, so both are reset first. Two group names come back, in the backend's order.
		new GroupFetchThread(ProgressDialog.show(activity, "", "")).start();
		waitUntil(() -> DemoActivity.spinpostgrp.getAdapter() != null);
		assertEquals(2, DemoActivity.spinpostgrp.getAdapter().getCount());
		assertEquals("delhi_unit", DemoActivity.spinpostgrp.getAdapter().getItem(0));
		assertEquals("punjab_unit", DemoActivity.spinpostgrp.getAdapter().getItem(1));

		// With an id, history comes back as GcmMessage rows with the date kept as text and the
		// group name in sender; fetchNews returns the same kind of rows.
		LinkedList<GcmMessage> history = activity.fetchHistory("20", "0");
		assertEquals(2, history.size());
		assertEquals("2026-12-12 09:30:00", history.get(0).getDateTime());
		assertEquals("delhi_unit", history.get(0).getSender());
		assertEquals("Weekly news", activity.fetchNews("20", "0").get(0).getMessage());
	}

	@Test
	public void requestTaskPutsTheHtmlIntoThePageOrTheErrorBlock() throws Exception {
		// Port 0 lets the system pick a free port. /ok answers JSON with an html field, and every
		// other path answers text that is not JSON.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = (exchange.getRequestURI().getPath().equals("/ok") ? "{\"html\":\"<b>tweet</b>\"}" : "<html>").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// RequestTask looks for this exact loading markup. On success it is replaced by the html
		// field, keeping the surrounding div; on a reply it cannot read, the error block takes its
		// place.
		String loading = "<p align=\"center\"><img  src=\"file:///android_asset/webload.gif\"></img></p><p align=\"center\">Loading Embed View...</p>";
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			DemoActivity activity = openDemo(null);
			WebView web = new WebView(activity);
			new RequestTask(activity, "<div>" + loading + "</div>", web).execute(base + "/ok");
			waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
			assertEquals("<div><b>tweet</b></div>", shadowOf(web).getLastLoadDataWithBaseURL().data);
			new RequestTask(activity, "<div>" + loading + "</div>", web).execute(base + "/bad");
			waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Error To Load Embed View."));
		} finally {
			server.stop(0);
		}
	}
}
