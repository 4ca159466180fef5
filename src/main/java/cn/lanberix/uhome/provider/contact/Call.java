/*
 * Constants that address call records in UHOME_CALLS through a content URI, with column names from
 * CallColumns.
 */
package cn.lanberix.uhome.provider.contact;

import android.net.Uri;

public class Call implements CallColumns{
	
	public final static String PATH_SINGLE = "calls/#";
	public final static String PATH_MULTIPLE = "calls";
	public final static String AUTHORITY = "com.uhome.haier.voipcontact";
	public final static String TB_NAME = "UHOME_CALLS";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_MULTIPLE);
	/**
	 * The subtype is fixed to call and is not derived from the path.
	 */
	public final static String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.call";
	public final static String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.call";
	/**
	 * SQLite column names are case-insensitive, so _ID matches the BaseColumns _id column and
	 * higher ids list first.
	 */
	public final static String DEFAULT_SORT_ORDER = "_ID DESC";
 }
