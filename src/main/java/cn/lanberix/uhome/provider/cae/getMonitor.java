/*
 * Defines the getmonitor URI and MIME types for UHOME_MONITOR; extending Monitor brings
 * MonitorColumns, while its same-named static fields hide Monitor's.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class getMonitor extends Monitor{
    public static final String AUTHORITY = "com.uhome.haier.caefunction";
    /**
     * getMonitor.PATH_MULTIPLE selects this class's path, giving .../getmonitor, while
     * Monitor.CONTENT_URI still ends in /monitor.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + getMonitor.PATH_MULTIPLE);
    public static final String TB_NAME = "UHOME_MONITOR";
    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.getmonitor";
    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.getmonitor";

    public static final String PATH_MULTIPLE = "getmonitor";
    public static final String PATH_SINGLE = "getmonitor/#";
    public static final String DEFAULT_SORT_ORDER = "TIME DESC";
}
