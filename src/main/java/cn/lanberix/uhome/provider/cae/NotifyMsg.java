/*
 * Describes the notifymsg URI for UHOME_NOTIFY_MESSAGE, the table NotifyMes also names, but under
 * a different authority and with NotifyMsgColumns, which adds GATE_ID.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class NotifyMsg extends NotifyMsgColumns{


    public static final String AUTHORITY = "com.uhome.haier.cae";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + NotifyMsg.PATH_MULTIPLE);

    /**
     * The item type describes one row and the dir type a set of rows, following Android's cursor
     * MIME convention.
     */
    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.notifymsg";

    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.notifymsg";

    public static final String PATH_MULTIPLE = "notifymsg";

    public static final String PATH_SINGLE = "notifymsg/#";

    public static final String TB_NAME = "UHOME_NOTIFY_MESSAGE";

    public static final String DEFAULT_SORT_ORDER = "TIME DESC";
}
