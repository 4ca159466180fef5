/*
 * Content-provider constants for the contact table. It shares its authority with Call but uses
 * addcontacts paths, and its column names come from HaierContactColumns and BaseColumns.
 */
package com.galdarix.uhome.videointercom.ui;

import android.net.Uri;
import android.provider.BaseColumns;

public class HaierAddContact implements HaierContactColumns, BaseColumns {

	public static final String TB_NAME = "UHOME_CONTACT";
	public static final String AUTHORITY = "com.uhome.haier.voipcontact";
	public static final String DEFAULT_SORT_ORDER = "NAME DESC";
	public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi."
			+ "addcontacts";
	public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi."
			+ "addcontacts";
	/**
	 * The # is the UriMatcher wildcard for a numeric contact id.
	 */
	public static final String PATH_SINGLE = "addcontacts/#";
	public static final String PATH_MULTIPLE = "addcontacts";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + "addcontacts");

}
