/*
 * Describes the deletenotifymsgs URI for UHOME_NOTIFY_MESSAGE, with MIME types, single and
 * multiple path patterns and TIME DESC ordering; columns come from NotifyMsgColumns.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class deleteNotifyMsg extends NotifyMsgColumns{


    public static final String AUTHORITY = "com.uhome.haier.caefunction";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + deleteNotifyMsg.PATH_MULTIPLE);

    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.deletenotifymsgs";

    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.deletenotifymsgs";

    public static final String PATH_MULTIPLE = "deletenotifymsgs";

    /**
     * Matches one row such as .../deletenotifymsgs/5, where '#' is UriMatcher's numeric wildcard.
     */
    public static final String PATH_SINGLE = "deletenotifymsgs/#";

    public static final String TB_NAME = "UHOME_NOTIFY_MESSAGE";

    public static final String DEFAULT_SORT_ORDER = "TIME DESC";
}
