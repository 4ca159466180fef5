/*
 * Gives the notifymes URI, MIME types, path patterns and sort order for UHOME_NOTIFY_MESSAGE,
 * whose column names come from NotifyMesColumns.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class NotifyMes extends NotifyMesColumns{


    public static final String AUTHORITY = "com.uhome.haier.caefunction";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + NotifyMes.PATH_MULTIPLE);

    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.notifymes";

    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.notifymes";

    public static final String PATH_MULTIPLE = "notifymes";

    public static final String PATH_SINGLE = "notifymes/#";

    public static final String TB_NAME = "UHOME_NOTIFY_MESSAGE";

    /**
     * Orders rows by the TIME column from NotifyMesColumns, highest value first.
     */
    public static final String DEFAULT_SORT_ORDER = "TIME DESC";
}
