/*
 * Gives the deletemonitor URI and MIME types for UHOME_MONITOR; extending Monitor brings
 * MonitorColumns, and its same-named static fields hide Monitor's.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class deleteMonitor extends Monitor{

    public static final String AUTHORITY = "com.uhome.haier.caefunction";

    /**
     * deleteMonitor.PATH_MULTIPLE selects this class's path, so the URI ends in deletemonitor, not
     * monitor.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + deleteMonitor.PATH_MULTIPLE);
    public static final String TB_NAME = "UHOME_MONITOR";
    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.deletemonitor";

    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.deletemonitor";

    public static final String PATH_MULTIPLE = "deletemonitor";

    public static final String PATH_SINGLE = "deletemonitor/#";
    public static final String DEFAULT_SORT_ORDER = "TIME DESC";
}
