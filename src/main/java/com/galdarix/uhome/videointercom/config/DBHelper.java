/*
 * Declares the column names, table name and setting keys used by ConfigDBHelper, and creates the
 * single config table in VideoIntercom.db at schema version 1.
 */
package com.galdarix.uhome.videointercom.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	// 字段
	public static final String CONFIG_FIELD_ID = "_id";
	/**
	 * Key and value are both text columns, so numeric settings are written as strings and parsed
	 * back when read.
	 */
	public static final String CONFIG_FIELD_KEY = "key";
	public static final String CONFIG_FIELD_VALUE = "value";
	// 表名
	public static final String CONFIG_TABLE_NAME = "config";
	// KEY
	public static final String CONFIG_KEY_EXT = "EXT";
	// 服务器IP
	public static final String CONFIG_KEY_MASTERIP = "MASTERIP";

	public static final String CONFIG_KEY_ADDRESS_COMMUNITY = "ADDRESS_COMMUNITY";
	public static final String CONFIG_KEY_ADDRESS_BUILDING = "ADDRESS_BUILDING";
	public static final String CONFIG_KEY_ADDRESS_UNIT = "ADDRESS_UNIT";
	public static final String CONFIG_KEY_ADDRESS_FLOOR = "ADDRESS_FLOOR";
	public static final String CONFIG_KEY_ADDRESS_ROOM = "ADDRESS_ROOM";
	
	public static final String MIC_VAL = "MIC_VAL";
	public static final String SPK_GAIN = "SPEAKER_GAIN";

	private static final String DATABASE_NAME = "VideoIntercom.db";
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only when it first creates the database file. The key column
		// has no unique constraint, so keys stay unique only when callers check for an existing
		// row before inserting.
		String sql = "CREATE TABLE IF NOT EXISTS " + CONFIG_TABLE_NAME + "(" + CONFIG_FIELD_ID
				+ " integer primary key autoincrement," + CONFIG_FIELD_KEY + " text," + CONFIG_FIELD_VALUE + " text);";
		db.execSQL(sql);
	}

	/**
	 * The body is empty, so a higher DATABASE_VERSION would leave the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
