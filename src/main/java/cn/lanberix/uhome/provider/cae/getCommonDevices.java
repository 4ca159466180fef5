/*
 * Supplies the getCommonDevices URI, MIME types, path patterns and sort order under the authority
 * NotifyMsg uses; it names no table and has only BaseColumns' columns.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;
import android.provider.BaseColumns;

public class getCommonDevices implements BaseColumns {
	
    public static final String AUTHORITY = "com.uhome.haier.cae";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + getCommonDevices.PATH_MULTIPLE);
    
    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.getCommonDevices";

    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.getCommonDevices";

    public static final String PATH_MULTIPLE = "getCommonDevices";

    /**
     * Single-row pattern, as in .../getCommonDevices/3.
     */
    public static final String PATH_SINGLE = "getCommonDevices/#";
    
    public static final String DEFAULT_SORT_ORDER = "TIME DESC";

}
