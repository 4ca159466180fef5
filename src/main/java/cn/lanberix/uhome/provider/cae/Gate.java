/*
 * Groups the UHOME_GATE table name with its content URI, MIME types, path patterns and default
 * ordering, while GateColumns supplies the column names.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class Gate extends GateColumns {

    public static final String TB_NAME = "UHOME_GATE";

    public static final String AUTHORITY = "com.uhome.haier.caefunction";
    
	/**
	 * PATH_MULTIPLE is a compile-time constant, so using it before its declaration still gives a
	 * URI ending in /gates.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + Gate.PATH_MULTIPLE);

    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.gate";

    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.gate";

    public static final String PATH_MULTIPLE = "gates";

    public static final String PATH_SINGLE = "gates/#";
    
    public static final String DEFAULT_SORT_ORDER = "NAME DESC";

}
