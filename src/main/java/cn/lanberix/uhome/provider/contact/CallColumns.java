/*
 * Column name constants for call records, extending BaseColumns so _ID and _COUNT come along;
 * several values match ContactColumns names.
 */
package cn.lanberix.uhome.provider.contact;

import android.provider.BaseColumns;

public interface CallColumns extends BaseColumns{
	public static final String CONTACT_ID = "CONTACT_ID" ;//用户
	public static final String TYPE = "TYPE";
	/**
	 * Each constant's value equals its name, so it can be used directly as a ContentValues key or
	 * projection entry.
	 */
	public static final String DEVICETYPE ="DEVICETYPE";
	public static final String TIME = "TIME" ;
	public static final String BUILD = "BUILD" ;
	public static final String BUILD_NAME = "BUILD_NAME";
	public static final String ROOM = "ROOM";
	public static final String UNIT = "UNIT";
	public static final String ANSWER = "ANSWER";
	public static final String NEW = "NEW";
	public static final String DURATION = "DURATION";
	public static final String PHOTO = "PHOTO";
	public static final String NAME = "NAME";
}
