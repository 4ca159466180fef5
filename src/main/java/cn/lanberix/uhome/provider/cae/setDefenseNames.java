/*
 * Constants that address defence names through a content URI, with no table name and only the
 * BaseColumns columns.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;
import android.provider.BaseColumns;

public class setDefenseNames implements BaseColumns{
	public final static String PATH_SINGLE = "setdefencesnames/#";
	public final static String PATH_MULTIPLE = "setdefencesnames";
	/**
	 * This authority differs from the one setDefense uses, so the two URIs resolve to different
	 * providers.
	 */
	public final static String AUTHORITY = "com.uhome.haier.cae";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_MULTIPLE);
	public final static String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi." + PATH_MULTIPLE;
	public final static String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi." + PATH_MULTIPLE;
	public final static String DEFAULT_SORT_ORDER = "TIME DESC";
}
