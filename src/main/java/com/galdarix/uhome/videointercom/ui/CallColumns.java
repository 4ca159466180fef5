/*
 * Column names for call rows. Call implements this interface, so these names and the BaseColumns
 * _ID and _COUNT are reachable through Call.
 */
package com.galdarix.uhome.videointercom.ui;

import android.provider.BaseColumns;

public interface CallColumns extends BaseColumns {
	String CONTACT_ID = "CONTACT_ID";
	String NAME = "NAME";
	String TYPE = "TYPE";
	String TIME = "TIME";
	String ANSWER = "ANSWER";
	String NEW = "NEW";
	String BUILD_NAME = "BUILD_NAME";
	String UNIT = "UNIT";
	String ROOM = "ROOM";
	String PHOTO = "PHOTO";
	String DEVICETYPE = "DEVICETYPE";
	String BUILD = "BUILD";
	String DURATION = "DURATION";
}
