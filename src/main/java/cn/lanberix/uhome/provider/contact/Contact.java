/*
 * Constants that address contacts in UHOME_CONTACT through a content URI, with column names from
 * ContactColumns.
 */
package cn.lanberix.uhome.provider.contact;

import android.net.Uri;
import android.provider.BaseColumns;

public class Contact implements ContactColumns, BaseColumns{
	
	public final static String PATH_SINGLE = "contacts/#";
	public final static String PATH_MULTIPLE = "contacts";
	public final static String AUTHORITY = "com.uhome.haier.voipcontact";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_MULTIPLE);
	/**
	 * Fixed subtype contact, so both MIME types stay the same even if the path constants change.
	 */
	public final static String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.contact";
	public final static String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.contact";
	public final static String DEFAULT_SORT_ORDER = "NAME DESC";
	public final static String TB_NAME = "UHOME_CONTACT";
}
