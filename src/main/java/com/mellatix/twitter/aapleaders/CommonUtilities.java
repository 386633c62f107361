/*
 * Holds the constants and small helpers shared across the app: server endpoint templates,
 * preference keys, the broadcast action and extra key for on-screen messages, and a connectivity
 * check. Many URL templates carry angle-bracket tokens such as <cli>, <mob>, <grpnm>, <ttl> and
 * <msg>, which callers must replace with real values before opening a connection, as
 * GroupFetchThread does with replaceAll. Templates that end in '?' expect the caller to append the
 * whole query string. The displayMessage overloads broadcast an intent carrying
 * DISPLAY_MESSAGE_ACTION, so any receiver registered for that action can show the text, and
 * checkInternet reports whether the active network can be used.
 */
package com.mellatix.twitter.aapleaders;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Helper class used to communicate with the demo server.
 */
public final class CommonUtilities {
	// give your server registration url here	
	static final String SERVER_URL = "http://push-server.example:8080/gcm/";

	// Google project id
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "GCMDemo";

	/**
	 * Intent used to display a message in the screen.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.mellatix.aapleaders.DISPLAY_MESSAGE";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	static final String EXTRA_MESSAGE = "message";

	/**
	 * Preference keys under which record limits are stored, one for regular records and one for
	 * polls.
	 */
	public final static String MAX_RECORD_PREFERENCE = "max_record";
	public final static String MAX_RECORD_POLL_PREFERENCE = "pollmax_record";

	/**
	 * These endpoints end with '?', so the caller appends its own name=value pairs instead of
	 * replacing tokens.
	 */
	public final static String NEWS_URL = "http://push-server.example:8080/gcm/androidNews2/getNews2.do?";
	public final static String MESSAGES_URL = "http://push-server.example:8080/gcm/androidMessages2/getAndroid2.do?";
	/**
	 * Every <...> token must be replaced before use, because an unreplaced token is sent to the
	 * server literally.
	 */
	static final String GET_POSTLIST_URL = "http://push-server.example:8080/gcm/postListApi/listPost.do?clientName=<cli>&mobileNo=<mob>&maxpost=<max>";
	static final String GET_GRPLISTSubscribe_URL = "http://push-server.example:8080/gcm/groupApi/getGroup.do?clientName=<cli>&mobileNo=<mob>";
	static final String GET_GRPLISTSendpost_URL = "http://push-server.example:8080/gcm/groupHiddenApi/getGroup.do?clientName=<cli>&mobileNo=<mob>";
	static final String SEND_GRPLIST_URL = "http://push-server.example:8080/gcm/groupUpdateApi/updateGroups.do?clientName=<cli>&mobileNo=<mob>&groupName=<grpnm>";
	public final static String VOTE_URL = "http://push-server.example:8080/gcm/voteingApi/doVote.do?";
	public final static String POLL_GETLIST_URL = "http://push-server.example:8080/gcm/opinionListApi/listOpinion.do?";
	public final static String VOTE_RESULT_URL = "http://push-server.example:8080/gcm/pollResultApi/pollResult.do?";
	static final String SEND_REPLY_URL = "http://push-server.example:8080/gcm/sendGroupAdminApi/send.do?clientName=<cli>&mobileno=<mob>&groupname=<grpnm>&title=<ttl>&message=<msg>";
	static final String SEND_POST_URL = "http://push-server.example:8080/gcm/postApi/post.do?clientName=<cli>&mobileno=<mob>&groupname=<grpnm>&title=<ttl>&message=<msg>";
	static final String GET_FILTERCONTACTLIST_URL2 = "http://push-server.example:8080/gcm/filterApi/filter.do";
	static final String SEND_PERSONALMSG_URL = "http://push-server.example:8080/gcm/PhonebookSendApi/send.do?clientName=<cli>&mobileno=<mob>&mobileList=<moblist>&title=<ttl>&message=<msg>";
	public static final String USER_NAME_PREFERENCE = "username";
	public static final String MOBILE_NUMBER_PREFERENCE = "mobile_number";
	public static final String EMAIL_PREFERENCE = "email";
	public static final String NOTI_MSG_PREFERENCE = "noti_msg";
	public static final String DROP_IN_INBOX_PREFERENCE = "drop_in_inbox";
	public static final String NewMsg_PREFERENCE = "newmsg";
	public static final String TOAST_MSG_PREFERENCE = "toast_msg";
	/**
	 * These are public, non-final and static, so any class can overwrite them and every reader
	 * sees the change; both start as empty strings.
	 */
	public static String maxRecords = "";
	public static String maxRecordspoll = "";
	/**
	 * Download bases end with '/', so the file name is appended after <cli> has been replaced.
	 */
	static final String DOWNLOAD_IMAGE_URL = "http://push-server.example:8080/gcm/upload/<cli>/";
	static final String UPLOAD_IMAGE_URL = "http://push-server.example:8080/gcm/uploadImageApi/doUpload.do";
	static final String FEEDBACK_URL = "http://push-server.example:8080/gcm/sendFeedbackAdminAction/sendFeedbackAdmin.do?message=<msg>&clientName=<clname>&phNo=<ph>";
	static final String GET_FACEBOOK_GROUPS_URL = "http://push-server.example:8080/gcm/facebookGroupApi/getGroup.do?clientName=<cli>&mobileNo=<mob>";
	static final String SEND_FACEBOOK_GROUP_URL = "http://push-server.example:8080/gcm/facebookGroupUpdateApi/updateGroups.do?clientName=<cli>&mobileNo=<mob>&groupName=<grpnm>&value=<subun>";
	static final String GET_TWITTER_GROUPS_URL = "http://push-server.example:8080/gcm/twitterGroupApi/getGroup.do?clientName=<cli>&mobileNo=<mob>";
	static final String SEND_TWITTER_GROUP_URL = "http://push-server.example:8080/gcm/twitterGroupUpdateApi/updateGroups.do?clientName=<cli>&mobileNo=<mob>&groupName=<grpnm>&value=<subun>";
	static final String EMBED_FACEBOOK_URL = "http://push-server.example:8080/gcm/FacebookPost.jsp";
	static final String GET_FACEBOOK_HISTORY_URL = "http://push-server.example:8080/gcm/facebookHistory/getFacebookHistory.do?";
	static final String GET_TWITTER_HISTORY_URL = "http://push-server.example:8080/gcm/twitterHistory/getTwitterHistory.do?";
	static final String GET_TWITTER_EMBED_URL = "https://api.twitter.com/1/statuses/oembed.json?id=<tid>";
	static final String DOWNLOAD_FACEBOOK_IMAGE_URL = "http://push-server.example:8080/gcm/upload/<cli>/FacebookImage/";
	static final String DOWNLOAD_TWITTER_IMAGE_URL = "http://push-server.example:8080/gcm/upload/<cli>/TwitterImage/";
	static final String DOWNLOAD_FACEBOOK_PROFILE_IMAGE_URL = "http://push-server.example:8080/gcm/upload/<cli>/FacebookProfilePic/";
	static final String DOWNLOAD_TWITTER_PROFILE_IMAGE_URL = "http://push-server.example:8080/gcm/upload/<cli>/TwitterProfilePic/";
	/**
	 * This one ends in "clientName=", so the client name is concatenated directly onto the end
	 * instead of replacing a token.
	 */
	static final String Inviteapplink = "http://push-server.example:8080/gcm/ApkUrlAction/getApkUrl.do?clientName=";
	static final String Invitesendlink = "http://push-server.example:8080/gcm/SendHttpMsgAction/SendHttpMsg.do?message=<msg>&clientName=<cli>&phNo=<ph>";

	/**
	 * Notifies UI to display a message.
	 * <p>
	 * This method is defined in the common helper because it's used both by the
	 * UI and the background service.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		// The text goes under EXTRA_MESSAGE, which a receiver of DISPLAY_MESSAGE_ACTION reads back
		// using the same key.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

	/**
	 * Notifies UI to display the extras of a received intent.
	 * 
	 * @param context
	 *            application's context.
	 * @param i
	 *            intent whose extras are forwarded.
	 */
	static void displayMessage(Context context, Intent i) {
		// putExtras copies every extra of i into the new intent, so the receiver reads the same
		// keys the incoming intent carried, not EXTRA_MESSAGE.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtras(i);
		context.sendBroadcast(intent);
	}

	/**
	 * Returns true only when an active network exists and reports itself both available and
	 * connected; otherwise it returns false.
	 */
	public static boolean checkInternet(Context ctx) {
		boolean bl = false;
		ConnectivityManager ConnectionManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, so the null test
		// must come first and short-circuits the other two calls.
		if (ConnectionManager.getActiveNetworkInfo() != null
				&& ConnectionManager.getActiveNetworkInfo().isAvailable()
				&& ConnectionManager.getActiveNetworkInfo().isConnected()) {
			bl = true;

		}
		return bl;
	}

}
