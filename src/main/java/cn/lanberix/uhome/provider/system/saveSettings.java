/*
 * Provides the content URI, path patterns, default sort order and MIME types for saveSettings
 * requests on the shared authority, with _id coming from BaseColumns.
 */
package cn.lanberix.uhome.provider.system;

import android.net.Uri;
import android.provider.BaseColumns;

public class saveSettings implements BaseColumns {

	public static final String AUTHORITY = "com.uhome.haier.cae";
	public static final String PATH_SINGLE = "saveSettings/#";
	public static final String PATH_MULTIPLE = "saveSettings";
	public static final String DEFAULT_SORT_ORDER = "TIME DESC";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_MULTIPLE);;

	/**
	 * "item" is for one row and "dir" for many, per Android's cursor MIME convention.
	 */
	public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.saveSettings";

	public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.saveSettings";

}
