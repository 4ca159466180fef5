/*
 * Constants that address notify message updates through a content URI, with column names from
 * NotifyMsgColumns and the table saveNotifyMsg also names.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class updateNotifyMsg extends NotifyMsgColumns{
	public final static String PATH_SINGLE = "updatenotifymsgs/#";
	public final static String PATH_MULTIPLE = "updatenotifymsgs";
	public final static String AUTHORITY = "com.uhome.haier.caefunction";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_MULTIPLE);
	public final static String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi." + PATH_MULTIPLE;
	public final static String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi." + PATH_MULTIPLE;
	public final static String DEFAULT_SORT_ORDER = "TIME DESC";
	public final static String TB_NAME = "UHOME_NOTIFY_MESSAGE";
}
