/*
 * Provides the getnotifymsgs URI, MIME types, path patterns and TIME DESC ordering for
 * UHOME_NOTIFY_MESSAGE, with column names from NotifyMsgColumns.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class getNotifyMsg extends NotifyMsgColumns{


    public static final String AUTHORITY = "com.uhome.haier.caefunction";

    /**
     * Built under the same authority as deleteNotifyMsg, not NotifyMsg's, though all three name
     * the same table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + getNotifyMsg.PATH_MULTIPLE);

    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.getnotifymsgs";

    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.getnotifymsgs";

    public static final String PATH_MULTIPLE = "getnotifymsgs";

    public static final String PATH_SINGLE = "getnotifymsgs/#";

    public static final String TB_NAME = "UHOME_NOTIFY_MESSAGE";

    public static final String DEFAULT_SORT_ORDER = "TIME DESC";
}
