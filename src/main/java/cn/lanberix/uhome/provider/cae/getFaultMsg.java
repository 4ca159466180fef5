/*
 * Gives the getfaultmsg URI, MIME types, path patterns and sort order for UHOME_FAULT_MESSAGE;
 * column names come from FaultMsgColumns.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class getFaultMsg extends FaultMsgColumns{

    public static final String AUTHORITY = "com.uhome.haier.caefunction";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + getFaultMsg.PATH_MULTIPLE);
    public static final String TB_NAME = "UHOME_FAULT_MESSAGE";
    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.getfaultmsg";

    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.getfaultmsg";

    public static final String PATH_MULTIPLE = "getfaultmsg";
    public static final String PATH_SINGLE = "getfaultmsg/#";
    public static final String DEFAULT_SORT_ORDER = "TIME DESC";
}
