/*
 * Helpers shared by the tests, all acting on the Robolectric application. They save a signed-up
 * user in the default preferences, hand intents to GCMIntentService as the GCM service would, and
 * open DemoActivity while faking the running task list. deliver and waitUntil both rely on idle,
 * because work posted to the main looper runs only when it is drained.
 */
package com.mellatix.twitter.aapleaders;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: a signed-up user, GCM's deliveries, and waiting for background work. */
final class TestSupport {

	/**
	 * Ten digits, the length the register form accepts.
	 */
	static final String MOBILE = "9876543210";

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The preferences the register screen leaves behind. */
	static void signUp(String mobile) {
		// commit writes synchronously, so the values can be read as soon as this returns.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("username", "Asha")
				.putString("email", "asha@example.in").putString("mobile_number", mobile).commit();
	}

	/** Hands an intent to GCMIntentService, as the GCM service would, and runs what it posts. */
	static void deliver(Intent intent) {
		Robolectric.buildService(GCMIntentService.class, intent).create().get().onHandleIntent(intent);
		idle();
	}

	/** Delivers the REGISTRATION intent that DemoActivity's start asked GCM for. */
	static void completeRegistration() {
		// Takes the service intent a register call started and removes it from the queue, so each
		// registration is completed once.
		deliver(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	/** DemoActivity, started and at the top of the task, as GCMIntentService looks for it. */
	static DemoActivity openDemo(Intent intent) {
		DemoActivity activity = Robolectric.buildActivity(DemoActivity.class, intent).setup().get();
		// The fake list replaces any earlier one, so whichever DemoActivity was opened last is
		// reported on top.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app(), DemoActivity.class);
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds: background threads post their results there. */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Polls at most 500 times, 20 ms apart (about 10 seconds), idling after each sleep so
		// results posted by a background thread get to run.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(20);
			idle();
		}
		// One last check after the loop fails with this message when the condition never held.
		assertTrue("timed out", condition.call());
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
