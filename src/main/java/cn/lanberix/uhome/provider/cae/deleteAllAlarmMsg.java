/*
 * Defines the deleteallalarmmsgs URI for UHOME_ALARM_MESSAGE, the table deleteAlarmMsg and
 * getAlarmMsg also name, with MIME types, path patterns and sort order from AlarmMsgColumns.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class deleteAllAlarmMsg extends AlarmMsgColumns{

    public static final String AUTHORITY = "com.uhome.haier.caefunction";

    /**
     * Qualifying with the class name picks this class's PATH_MULTIPLE, so the URI ends in
     * deleteallalarmmsgs.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + deleteAllAlarmMsg.PATH_MULTIPLE);
    public static final String TB_NAME = "UHOME_ALARM_MESSAGE";
    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.deleteallalarmmsgs";

    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.deleteallalarmmsgs";

    public static final String PATH_MULTIPLE = "deleteallalarmmsgs";

    public static final String PATH_SINGLE = "deleteallalarmmsgs/#";
    public static final String DEFAULT_SORT_ORDER = "TIME DESC";
}
