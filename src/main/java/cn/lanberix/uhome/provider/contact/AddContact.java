/*
 * Constants that address contact additions through a content URI, with ContactColumns names and
 * the same UHOME_CONTACT table and sort order as Contact.
 */
package cn.lanberix.uhome.provider.contact;

import android.net.Uri;
import android.provider.BaseColumns;

public class AddContact implements ContactColumns, BaseColumns {
	public final static String PATH_SINGLE = "addcontacts/#";
	public final static String PATH_MULTIPLE = "addcontacts";
	public final static String AUTHORITY = "com.uhome.haier.voipcontact";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_MULTIPLE);
	/**
	 * Both MIME types derive from the path, unlike Contact, which fixes its subtype as contact.
	 */
	public final static String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi." + PATH_MULTIPLE;
	public final static String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi." + PATH_MULTIPLE;
	/**
	 * NAME descending, so names sorting later alphabetically come first.
	 */
	public final static String DEFAULT_SORT_ORDER = "NAME DESC";
	public final static String TB_NAME = "UHOME_CONTACT";
}
