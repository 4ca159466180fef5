/*
 * Constants for the alarm-message content provider: authority, content URI, MIME types, UriMatcher
 * path patterns and table name, with column names inherited from AlarmMsgColumns.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

/**
 * 报警消息
 */
public class AlarmMsg extends AlarmMsgColumns
{
	public static final String AUTHORITY = "com.uhome.haier.cae";

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + "cae/alarmMsgs");

	public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.alarmMsg";
	public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.alarmMsg";

	public static final String PATH_MULTIPLE = "cae/alarmMsgs";
	public static final String PATH_SINGLE = "cae/alarmMsgs/#";

	/**
	 * Newest messages first.
	 */
	public static final String DEFAULT_SORT_ORDER = "TIME DESC";

	public static final String TB_NAME = "UHOME_ALARM_MESSAGE";
}
