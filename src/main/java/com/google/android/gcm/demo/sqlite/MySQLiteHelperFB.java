/*
 * Creates and versions the SQLite file that holds the fb message table, driven by the
 * SQLiteOpenHelper lifecycle.
 */
package com.google.android.gcm.demo.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelperFB extends SQLiteOpenHelper {

	public static final String TABLE_GCM_MESSAGEfb = "tbl_gcm_messagefb";
	public static final String COLUMN_IDfb = "idfb";
	public static final String COLUMN_MESSAGEfb = "messagefb";
	public static final String COLUMN_DATETIMEfb = "date_timefb";
	public static final String COLUMN_SENDERfb = "senderfb";
	public static final String COLUMN_TITLEfb = "titlefb";

	/**
	 * The helper opens this file lazily; raising DATABASE_VERSION is what makes an existing
	 * install run onUpgrade.
	 */
	private static final String DATABASE_NAME = "gcmmessagefb.db";
	private static final int DATABASE_VERSION = 1;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_GCM_MESSAGEfb + "(" + COLUMN_IDfb
			+ " INTEGER primary key autoincrement, " + COLUMN_MESSAGEfb
			+ " TEXT ," + COLUMN_DATETIMEfb + " TEXT," + COLUMN_SENDERfb
			+ " TEXT," + COLUMN_TITLEfb + " TEXT" + ");";

	public MySQLiteHelperFB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs only when the file does not exist yet. idfb is an autoincrement key, so deleted ids are
	 * not handed out again, and date_timefb is plain TEXT.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(MySQLiteHelperFB.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// Every existing row is lost here: the table is dropped and rebuilt empty with the new
		// schema.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GCM_MESSAGEfb);
		onCreate(db);
	}

}
