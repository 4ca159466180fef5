/*
 * Constants that address defence settings through a content URI; no table name is declared, and
 * BaseColumns adds only _ID and _COUNT.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;
import android.provider.BaseColumns;

public class setDefense implements BaseColumns{
	/**
	 * In UriMatcher pattern syntax # matches one numeric segment, for example setdefences/5, while
	 * CONTENT_URI uses the plural path.
	 */
	public final static String PATH_SINGLE = "setdefences/#";
	public final static String PATH_MULTIPLE = "setdefences";
	public final static String AUTHORITY = "com.uhome.haier.caefunction";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_MULTIPLE);
	public final static String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi." + PATH_MULTIPLE;
	public final static String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi." + PATH_MULTIPLE;
	public final static String DEFAULT_SORT_ORDER = "TIME DESC";
}
