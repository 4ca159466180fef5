/*
 * Collects the UHOME_ROOM table name with its rooms URI, MIME types, path patterns and default
 * ordering, taking column names from RoomColumns.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class Room extends RoomColumns {

    public static final String TB_NAME = "UHOME_ROOM";

    public static final String AUTHORITY = "com.uhome.haier.caefunction";
    
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + Room.PATH_MULTIPLE);

    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.room";

    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.room";

    public static final String PATH_MULTIPLE = "rooms";

    public static final String PATH_SINGLE = "rooms/#";
    
    /**
     * Sorts by the EN_NAME column from RoomColumns, descending.
     */
    public static final String DEFAULT_SORT_ORDER = "EN_NAME DESC";

}
