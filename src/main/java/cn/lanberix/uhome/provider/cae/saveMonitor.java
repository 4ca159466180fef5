/*
 * Constants that address saved monitor rows through a content URI, with column names inherited
 * from Monitor and a table name shared with updateMonitor.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class saveMonitor extends Monitor{
	public final static String PATH_SINGLE = "savemonitor/#";
	public final static String PATH_MULTIPLE = "savemonitor";
	public final static String AUTHORITY = "com.uhome.haier.caefunction";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_MULTIPLE);
	public final static String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi." + PATH_MULTIPLE;
	/**
	 * Both MIME types are built from PATH_MULTIPLE, so the item type ends in savemonitor rather
	 * than in the single-row pattern.
	 */
	public final static String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi." + PATH_MULTIPLE;
	public final static String DEFAULT_SORT_ORDER = "TIME DESC";
	public final static String TB_NAME = "UHOME_MONITOR";
}
