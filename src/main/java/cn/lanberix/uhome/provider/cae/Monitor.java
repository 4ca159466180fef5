/*
 * Holds the UHOME_MONITOR table name, URI, MIME types, path patterns and sort order, with columns
 * from MonitorColumns; deleteMonitor and getMonitor extend it and hide these fields.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class Monitor extends MonitorColumns {

    public static final String TB_NAME = "UHOME_MONITOR";

    public static final String AUTHORITY = "com.uhome.haier.caefunction";
    
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + Monitor.PATH_MULTIPLE);

    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.monitor";

    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.monitor";

    public static final String PATH_MULTIPLE = "monitor";

    /**
     * '#' is UriMatcher's wildcard for one numeric segment, so this names a single row by id.
     */
    public static final String PATH_SINGLE = "monitor/#";
    
    public static final String DEFAULT_SORT_ORDER = "TIME DESC";

}
