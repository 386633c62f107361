/*
 * Stores, lists and deletes received messages in one SQLite table through a helper that owns the
 * database file. A caller builds it with a Context and calls open() to get a writable handle, then
 * uses save, the delete methods and get, and finally close(). Until open() runs the database field
 * is null, so every other call would throw. get turns each row into a GcmMessage through
 * cursorToGcmMessage, newest id first.
 */
package com.google.android.gcm.demo.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mellatix.twitter.aapleaders.GcmMessage;

import java.util.ArrayList;
import java.util.List;

public class GcmMessageDataSource {

	private static final String tag = "GcmMessageDataSource";

	// Database fields
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	/**
	 * The order here fixes the cursor indexes read in cursorToGcmMessage: 0 id, 1 date-time, 2
	 * message, 3 title, 4 sender.
	 */
	private String[] allColumns = { MySQLiteHelper.COLUMN_ID,
			MySQLiteHelper.COLUMN_DATETIME, MySQLiteHelper.COLUMN_MESSAGE,
			MySQLiteHelper.COLUMN_TITLE, MySQLiteHelper.COLUMN_SENDER };

	public GcmMessageDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException {
		dbHelper.onOpen(database);
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public void save(String dateTime, String message, String sender,
			String title) {
		ContentValues values = new ContentValues();
		values.put(MySQLiteHelper.COLUMN_DATETIME, dateTime);
		values.put(MySQLiteHelper.COLUMN_MESSAGE, message);
		values.put(MySQLiteHelper.COLUMN_SENDER, sender);
		values.put(MySQLiteHelper.COLUMN_TITLE, title);

		database.insert(MySQLiteHelper.TABLE_GCM_MESSAGE, null, values);
	}

	public void deleteall() {

		database.delete(MySQLiteHelper.TABLE_GCM_MESSAGE, null, null);

	}

	public void delete(String beforeDate) {
		Log.i(tag, "delete:beforeDate:" + beforeDate);
		// datetime() rewrites the stored text into SQLite's date form before the text comparison,
		// so beforeDate must use that same form; rows whose text datetime() cannot parse give NULL
		// and are kept.
		database.delete(MySQLiteHelper.TABLE_GCM_MESSAGE, " datetime("
				+ MySQLiteHelper.COLUMN_DATETIME + ") < ?",
				new String[] { String.valueOf(beforeDate) });
	}
	
	public void deletemsg(int idd) {
		Log.i(tag, "delete:message:" + idd);
		database.delete(MySQLiteHelper.TABLE_GCM_MESSAGE, MySQLiteHelper.COLUMN_ID
				+ "=" + idd ,
				null);
	}

	public List<GcmMessage> get(String limit) {
		List<GcmMessage> gcmMessages = new ArrayList<GcmMessage>();
		// limit becomes the LIMIT clause, so "20" returns the 20 highest ids and null returns
		// every row.
		Cursor cursor = database.query(MySQLiteHelper.TABLE_GCM_MESSAGE,
				allColumns, null, null, null, null, MySQLiteHelper.COLUMN_ID
						+ " DESC", limit);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			GcmMessage gcmMessage = cursorToGcmMessage(cursor);
			gcmMessages.add(gcmMessage);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return gcmMessages;
	}

	private GcmMessage cursorToGcmMessage(Cursor cursor) {
		GcmMessage gcmMessage = new GcmMessage();
		gcmMessage.setId(cursor.getInt(0));
		gcmMessage.setDateTime(cursor.getString(1));
		gcmMessage.setMessage(cursor.getString(2));
		gcmMessage.setTitle(cursor.getString(3));
		gcmMessage.setSender(cursor.getString(4));
		return gcmMessage;
	}

}
