/*
 * Provides the alarmMsgs URI, MIME types, path patterns and sort order for UHOME_ALARM_MESSAGE,
 * with column names from AlarmMsgColumns.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class getAlarmMsg extends AlarmMsgColumns{

    public static final String AUTHORITY = "com.uhome.haier.caefunction";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + getAlarmMsg.PATH_MULTIPLE);

    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.alarmMsgs";

    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.alarmMsgs";

    public static final String PATH_MULTIPLE = "alarmMsgs";

    /**
     * URI paths are case-sensitive, so this matches alarmMsgs with a capital M, not alarmmsgs.
     */
    public static final String PATH_SINGLE = "alarmMsgs/#";

    public static final String TB_NAME = "UHOME_ALARM_MESSAGE";

    public static final String DEFAULT_SORT_ORDER = "TIME DESC";

}
