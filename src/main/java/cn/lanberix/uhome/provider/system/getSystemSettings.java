/*
 * Provides the content URI, path patterns, default sort order and MIME types for system settings
 * queries. CONTENT_URI is the same string as ConstansUri.systemQuery, and BaseColumns adds _id.
 */
package cn.lanberix.uhome.provider.system;

import android.net.Uri;
import android.provider.BaseColumns;

public class getSystemSettings implements BaseColumns {

	public static final String AUTHORITY = "com.uhome.haier.cae";
	public static final String PATH_SINGLE = "sgetSystemSettings/#";
	public static final String PATH_MULTIPLE = "getSystemSettings";
	public static final String DEFAULT_SORT_ORDER = "TIME DESC";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_MULTIPLE);;

	public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.getSystemSettings";

	public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.getSystemSettings";

}
