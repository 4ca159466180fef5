/*
 * Constants that address saved notify messages through a content URI, with column names inherited
 * from NotifyMsgColumns and a table shared with updateNotifyMsg.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class saveNotifyMsg extends NotifyMsgColumns{
	public final static String PATH_SINGLE = "savenotifymsgs/#";
	public final static String PATH_MULTIPLE = "savenotifymsgs";
	public final static String AUTHORITY = "com.uhome.haier.caefunction";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_MULTIPLE);
	public final static String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi." + PATH_MULTIPLE;
	public final static String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi." + PATH_MULTIPLE;
	/**
	 * Written as an ORDER BY clause on the TIME column, descending, so larger TIME values list
	 * first.
	 */
	public final static String DEFAULT_SORT_ORDER = "TIME DESC";
	public final static String TB_NAME = "UHOME_NOTIFY_MESSAGE";
}
