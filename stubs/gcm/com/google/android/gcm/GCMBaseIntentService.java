/*
 * Stand-in for the GCM client library's GCMBaseIntentService: neither the library nor Google's
 * GCM service can be had here. It turns the intents GCM delivers into the callbacks the app
 * overrides: REGISTRATION (registration_id, or error) and RECEIVE (a push, or message_type
 * deleted_messages with total_deleted). onHandleIntent is public so that a host without the GCM
 * service can hand those intents in.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	private final String[] senderIds;

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
		this.senderIds = senderIds;
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total) {
	}

	/** Returning true asks for the registration to be tried again. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	public final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (GCMRegistrar.INTENT_REGISTRATION.equals(intent.getAction())) {
			String regId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			String error = intent.getStringExtra("error");
			// Unlike the GCM library, an unregistered extra is ignored here, so onUnregistered is
			// never called.
			if (regId != null) {
				GCMRegistrar.setRegistrationId(context, regId);
				onRegistered(context, regId);
			} else if (!"SERVICE_NOT_AVAILABLE".equals(error)) {
				onError(context, error);
			} else if (onRecoverableError(context, error)) {
				// Retries at once, whereas the GCM library waits with a growing backoff before
				// retrying.
				GCMRegistrar.register(context, senderIds);
			}
		} else if (GCMRegistrar.INTENT_RECEIVE.equals(intent.getAction())) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				String total = intent.getStringExtra("total_deleted");
				onDeletedMessages(context, total == null ? 0 : Integer.parseInt(total));
			} else {
				onMessage(context, intent);
			}
		}
	}
}
