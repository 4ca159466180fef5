/*
 * Content-provider constants for the call table: table name, authority, MIME types, match paths
 * and base URIs. Its column names come from CallColumns.
 */
package com.galdarix.uhome.videointercom.ui;

import android.net.Uri;

public class Call implements CallColumns {

	public static final String TB_NAME = "UHOME_CALL";
	public static final String AUTHORITY = "com.uhome.haier.voipcontact";
	public static final String DEFAULT_SORT_ORDER = "NAME DESC";
	public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi."
			+ "call";
	public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi."
			+ "call";
	/**
	 * The # is the UriMatcher wildcard for a numeric row id, matched against a single call.
	 */
	public static final String PATH_SINGLE = "calls/#";
	public static final String PATH_MULTIPLE = "calls";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + "calls");
	public static final Uri CONTENT_URI1 = Uri.parse("content://" + AUTHORITY
			+ "/" + "calls" + "/#");

}
