/*
 * Drives the register screen under Robolectric, covering three cases: a form rejected field by
 * field, a valid form that is saved and passed on, and a device that already holds a GCM
 * registration id. The fill helper builds a fresh PushAndroidActivity, types the three fields,
 * clicks register and drains the main looper. Tests then read the latest toast, the default
 * preferences and the next started activity.
 */
package com.mellatix.twitter.aapleaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The register screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Each call builds a new activity, so several fills in one test share only the application's
	 * preferences and its toast history.
	 */
	private PushAndroidActivity fill(String name, String email, String mobile) {
		PushAndroidActivity activity = Robolectric.setupActivity(PushAndroidActivity.class);
		((EditText) activity.findViewById(R.id.reg_username)).setText(name);
		((EditText) activity.findViewById(R.id.reg_email)).setText(email);
		((EditText) activity.findViewById(R.id.reg_mobile_number)).setText(mobile);
		activity.findViewById(R.id.btnRegister).performClick();
		// Draining the main looper runs whatever the click posted, such as a toast or an activity
		// start, before the caller asserts on it.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void eachBadFieldGivesItsToastAndNothingIsSaved() {
		// Each case spoils one field and keeps the other two valid: a two-letter name, an email
		// with no @, then a nine-digit number.
		fill("ab", "a@b.in", "9876543210");
		assertEquals("Invalid User Name.", ShadowToast.getTextOfLatestToast());
		fill("Asha", "abcdef", "9876543210");
		assertEquals("Invalid Email Id.", ShadowToast.getTextOfLatestToast());
		fill("Asha", "a@b.in", "987654321");
		assertEquals("Invalid Mobile Number.", ShadowToast.getTextOfLatestToast());
		// One check at the end covers all three rejected forms, because the preferences outlive
		// each fill within a test.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll().isEmpty());
	}

	@Test
	public void validInputIsSavedAndOpensDemoActivity() {
		PushAndroidActivity activity = fill("Asha", "a@b.in", "9876543210");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		assertEquals("Asha", prefs.getString("username", ""));
		assertEquals("a@b.in", prefs.getString("email", ""));
		assertEquals("9876543210", prefs.getString("mobile_number", ""));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DemoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("9876543210", next.getBundleExtra("pushbuundle").getString("mobile_number"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aDeviceWithARegistrationIdSkipsTheForm() {
		// register only starts a service intent; handing that intent to GCMIntentService by hand
		// is what stores the registration id before the register screen opens.
		GCMRegistrar.register(RuntimeEnvironment.getApplication(), CommonUtilities.SENDER_ID);
		Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(GCMIntentService.class, registration).create().get().onHandleIntent(registration);
		// Opened after the id is stored, the activity is expected to forward to DemoActivity and
		// finish without the form being touched.
		PushAndroidActivity activity = Robolectric.setupActivity(PushAndroidActivity.class);
		assertEquals(DemoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
