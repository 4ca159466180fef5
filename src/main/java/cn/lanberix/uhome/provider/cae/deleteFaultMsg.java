/*
 * Names the deletefaultmsg URI, MIME types, path patterns and sort order for UHOME_FAULT_MESSAGE,
 * inheriting column names from FaultMsgColumns.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class deleteFaultMsg extends FaultMsgColumns{

    public static final String AUTHORITY = "com.uhome.haier.caefunction";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + deleteFaultMsg.PATH_MULTIPLE);
    public static final String TB_NAME = "UHOME_FAULT_MESSAGE";

    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.deletefaultmsg";

    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.deletefaultmsg";

    public static final String PATH_MULTIPLE = "deletefaultmsg";

    /**
     * Single-row pattern: one numeric segment after deletefaultmsg, as in .../deletefaultmsg/12.
     */
    public static final String PATH_SINGLE = "deletefaultmsg/#";
    public static final String DEFAULT_SORT_ORDER = "TIME DESC";
}
