/*
 * Defines the deleteallfaultmsg URI for UHOME_FAULT_MESSAGE, shared with deleteFaultMsg and
 * getFaultMsg, plus MIME types, path patterns and sort order; columns come from FaultMsgColumns.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class deleteAllFaultMsg extends FaultMsgColumns{

    public static final String AUTHORITY = "com.uhome.haier.caefunction";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + deleteAllFaultMsg.PATH_MULTIPLE);
    public static final String TB_NAME = "UHOME_FAULT_MESSAGE";
    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.deleteallfaultmsg";

    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.deleteallfaultmsg";

    public static final String PATH_MULTIPLE = "deleteallfaultmsg";

    public static final String PATH_SINGLE = "deleteallfaultmsg/#";
    public static final String DEFAULT_SORT_ORDER = "TIME DESC";
}
