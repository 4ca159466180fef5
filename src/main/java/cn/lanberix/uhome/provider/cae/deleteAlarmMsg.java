/*
 * Points the deletealarmmsgs URI at the UHOME_ALARM_MESSAGE table and gives its MIME types, path
 * patterns and sort order; column names come from AlarmMsgColumns.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class deleteAlarmMsg extends AlarmMsgColumns{

    public static final String TB_NAME = "UHOME_ALARM_MESSAGE";

    public static final String AUTHORITY = "com.uhome.haier.caefunction";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + deleteAlarmMsg.PATH_MULTIPLE);

    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.deletealarmmsgs";

    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.deletealarmmsgs";

    public static final String PATH_MULTIPLE = "deletealarmmsgs";

    /**
     * Single-row form whose last segment is a numeric id, as matched by UriMatcher's '#' wildcard.
     */
    public static final String PATH_SINGLE = "deletealarmmsgs/#";
    public static final String DEFAULT_SORT_ORDER = "TIME DESC";
}
