/*
 * Holds the constants for the call-update endpoint, alongside CallColumns: its authority, the
 * updatecalls path registered with the provider's matcher, MIME strings, the calls table name and
 * a content URI. update sends this segment to updaterecord, which takes the row id from the where
 * argument.
 */
package cn.lanberix.uhome.provider.contact;

import android.net.Uri;

public class upadtecalls  implements CallColumns {
    public static final Uri CONTENT_URI = Uri.parse(
            "content://" + upadtecalls.AUTHORITY + "/" + upadtecalls.PATH_MULTIPLE);
    public static final String AUTHORITY = "com.uhome.haier.voipcontact";
    public static final String PATH_SINGLE = upadtecalls.PATH_MULTIPLE + "/#";
    public static final String PATH_MULTIPLE = "updatecalls";
    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.updatecalls";
    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.updatecalls";
    public static final String TB_NAME = "UHOME_CALLS";
    public static final String DEFAULT_SORT_ORDER = "_ID DESC";
    
    public  upadtecalls() {
		
	}

}
