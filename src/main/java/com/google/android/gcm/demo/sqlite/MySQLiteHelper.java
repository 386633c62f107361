package com.google.android.gcm.demo.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Owns "gcmmessage.db" with the table "tbl_gcm_message" that GcmMessageDataSource reads and writes
 * by its column names.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

	private static final String TABLE_GCM_MESSAGE = "tbl_gcm_message";

	private static final String DATABASE_NAME = "gcmmessage.db";
	/**
	 * Raising this makes onUpgrade run on existing installs, which drops the table and every
	 * stored message.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_GCM_MESSAGE + "(id INTEGER primary key autoincrement, "
			+ "message TEXT ,date_time TEXT,sender TEXT,title TEXT);";

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(MySQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GCM_MESSAGE);
		onCreate(db);
	}

}
