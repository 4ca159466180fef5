/*
 * Constants that address monitor updates through a content URI, with column names from Monitor and
 * the table name saveMonitor also declares.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class updateMonitor extends Monitor{
	/**
	 * The # matches one numeric segment, so updatemonitor/3 would address a single row while
	 * CONTENT_URI covers the whole set.
	 */
	public final static String PATH_SINGLE = "updatemonitor/#";
	public final static String PATH_MULTIPLE = "updatemonitor";
	public final static String AUTHORITY = "com.uhome.haier.caefunction";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_MULTIPLE);
	public final static String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi." + PATH_MULTIPLE;
	public final static String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi." + PATH_MULTIPLE;
	public final static String DEFAULT_SORT_ORDER = "TIME DESC";
	public final static String TB_NAME = "UHOME_MONITOR";
}
