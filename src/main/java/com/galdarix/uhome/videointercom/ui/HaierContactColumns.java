/*
 * Column names for the local contact table, with _ID inherited from BaseColumns;
 * HaierContactActivity uses them as its query projection and to read each row.
 */
package com.galdarix.uhome.videointercom.ui;

import android.provider.BaseColumns;

/**
 * 联系人表
 */
public interface HaierContactColumns extends BaseColumns {
	public static final String STRINGID="STRINGID";
	public static final String NAME = "NAME";
	public static final String BUILD_NAME = "BUILD_NAME";
	public static final String BUILD = "BUILD";
	public static final String UNIT = "UNIT";
	public static final String ROOM = "ROOM";
	public static final String DETAIL = "DETAIL";
	public static final String PHOTO = "PHOTO";
	/**
	 * A SYNC value of 9999 marks the rows that the contact list hides in modes 0 and 2.
	 */
	public static final String SYNC = "SYNC";
}
