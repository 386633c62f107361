/*
 * Owns the SQLite file for stored tweet messages. GcmMessageDataSourceTweet takes its table and
 * column names from this class and gets its writable database from it.
 */
package com.google.android.gcm.demo.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelperTweet extends SQLiteOpenHelper {

	public static final String TABLE_GCM_MESSAGEtw = "tbl_gcm_messagetw";
	public static final String COLUMN_IDtw = "idtw";
	public static final String COLUMN_MESSAGEtw = "messagetw";
	public static final String COLUMN_DATETIMEtw = "date_timetw";
	public static final String COLUMN_SENDERtw = "sendertw";
	public static final String COLUMN_TITLEtw = "titletw";

	/**
	 * This file name differs from the fb helper's, so upgrading or wiping one file leaves the
	 * other's table untouched.
	 */
	private static final String DATABASE_NAME = "gcmmessagetw.db";
	private static final int DATABASE_VERSION = 1;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_GCM_MESSAGEtw + "(" + COLUMN_IDtw
			+ " INTEGER primary key autoincrement, " + COLUMN_MESSAGEtw
			+ " TEXT ," + COLUMN_DATETIMEtw + " TEXT," + COLUMN_SENDERtw
			+ " TEXT," + COLUMN_TITLEtw + " TEXT" + ");";

	public MySQLiteHelperTweet(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Called only for a new file; the autoincrement idtw gives each saved row a higher id than any
	 * before, and get() sorts on that id.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(MySQLiteHelperTweet.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// IF EXISTS lets this run even when the table is already gone; afterwards the table is
		// empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GCM_MESSAGEtw);
		onCreate(db);
	}

}
