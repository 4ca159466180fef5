/*
 * Declares the saveAlarmMsgs URI, MIME types, path patterns and sort order for
 * UHOME_ALARM_MESSAGE, extending an AlarmMsgColumns resolved from its own package because no
 * import names one.
 */
package com.galdarix.uhome.videointercom.ui;

import android.net.Uri;

public class saveAlarmMsg extends  AlarmMsgColumns{

    public static final String AUTHORITY = "com.uhome.haier.caefunction";

    /**
     * Mixed case carries into the URI, so it ends in saveAlarmMsgs exactly as PATH_MULTIPLE spells
     * it.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + saveAlarmMsg.PATH_MULTIPLE);
    public static final String TB_NAME = "UHOME_ALARM_MESSAGE";
    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.saveAlarmMsgs";

    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.saveAlarmMsgs";

    public static final String PATH_MULTIPLE = "saveAlarmMsgs";

    public static final String PATH_SINGLE = "saveAlarmMsgs/#";
    public static final String DEFAULT_SORT_ORDER = "TIME DESC";
}
