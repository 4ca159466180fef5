/*
 * Defines the deleteallnotifymsgs URI for UHOME_NOTIFY_MESSAGE with MIME types, path patterns and
 * sort order; column names, GATE_ID included, come from NotifyMsgColumns.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class deleteAllNotifyMsg extends NotifyMsgColumns{

    public static final String AUTHORITY = "com.uhome.haier.caefunction";

    /**
     * Uses a different authority from NotifyMsg, although both classes name the same table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + deleteAllNotifyMsg.PATH_MULTIPLE);
    public static final String TB_NAME = "UHOME_NOTIFY_MESSAGE";
    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.deleteallnotifymsgs";

    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.deleteallnotifymsgs";

    public static final String PATH_MULTIPLE = "deleteallnotifymsgs";

    public static final String PATH_SINGLE = "deleteallnotifymsgs/#";
    public static final String DEFAULT_SORT_ORDER = "TIME DESC";
}
