/*
 * Keeps a local log of tweet messages in a separate SQLite file whose table and columns come from
 * MySQLiteHelperTweet, and hands them back as TweetMessage objects. open() must run before save,
 * get or any delete, because databasetw stays null until then; close() releases the helper's
 * connection. save writes rows, get reads them newest id first, and rows are removed all at once,
 * by date or by id.
 */
package com.google.android.gcm.demo.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mellatix.twitter.aapleaders.TweetMessage;

import java.util.ArrayList;
import java.util.List;

public class GcmMessageDataSourceTweet {

	private static final String tag = "GcmMessageDataSourceTweet";

	// Database fields
	private SQLiteDatabase databasetw;
	private MySQLiteHelperTweet dbHelpertw;
	/**
	 * The projection order sets the indexes used in cursorToGcmMessage below, so reordering this
	 * array without changing those getInt and getString calls would put values in the wrong
	 * fields.
	 */
	private String[] allColumnstw = { MySQLiteHelperTweet.COLUMN_IDtw,
			MySQLiteHelperTweet.COLUMN_DATETIMEtw, MySQLiteHelperTweet.COLUMN_MESSAGEtw,
			MySQLiteHelperTweet.COLUMN_TITLEtw, MySQLiteHelperTweet.COLUMN_SENDERtw };

	public GcmMessageDataSourceTweet(Context context) {
		dbHelpertw = new MySQLiteHelperTweet(context);
	}

	public void open() throws SQLException {
		dbHelpertw.onOpen(databasetw);
		databasetw = dbHelpertw.getWritableDatabase();
	}

	public void close() {
		dbHelpertw.close();
	}

	public void save(String dateTime, String message, String sender,
			String title) {
		ContentValues values = new ContentValues();
		values.put(MySQLiteHelperTweet.COLUMN_DATETIMEtw, dateTime);
		values.put(MySQLiteHelperTweet.COLUMN_MESSAGEtw, message);
		values.put(MySQLiteHelperTweet.COLUMN_SENDERtw, sender);
		values.put(MySQLiteHelperTweet.COLUMN_TITLEtw, title);

		databasetw.insert(MySQLiteHelperTweet.TABLE_GCM_MESSAGEtw, null, values);
	}

	public void deleteall() {

		databasetw.delete(MySQLiteHelperTweet.TABLE_GCM_MESSAGEtw, null, null);

	}

	public void delete(String beforeDate) {
		Log.i(tag, "delete:beforeDate:" + beforeDate);
		databasetw.delete(MySQLiteHelperTweet.TABLE_GCM_MESSAGEtw, " datetime("
				+ MySQLiteHelperTweet.COLUMN_DATETIMEtw + ") < ?",
				new String[] { String.valueOf(beforeDate) });
	}
	
	public void deletemsg(int idd) {
		Log.i(tag, "delete:message:" + idd);
		// The id is an int, so concatenating it yields only a numeric comparison; an id that does
		// not exist removes nothing.
		databasetw.delete(MySQLiteHelperTweet.TABLE_GCM_MESSAGEtw, MySQLiteHelperTweet.COLUMN_IDtw
				+ "=" + idd ,
				null);
	}

	public List<TweetMessage> get(String limit) {
		List<TweetMessage> gcmMessages = new ArrayList<TweetMessage>();
		Cursor cursor = databasetw.query(MySQLiteHelperTweet.TABLE_GCM_MESSAGEtw,
				allColumnstw, null, null, null, null, MySQLiteHelperTweet.COLUMN_IDtw
						+ " DESC", limit);

		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			TweetMessage gcmMessage = cursorToGcmMessage(cursor);
			gcmMessages.add(gcmMessage);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return gcmMessages;
	}

	private TweetMessage cursorToGcmMessage(Cursor cursor) {
		TweetMessage gcmMessage = new TweetMessage();
		gcmMessage.setIdtw(cursor.getInt(0));
		gcmMessage.setDateTimetw(cursor.getString(1));
		gcmMessage.setMessagetw(cursor.getString(2));
		gcmMessage.setTitletw(cursor.getString(3));
		gcmMessage.setSendertw(cursor.getString(4));
		return gcmMessage;
	}

}
