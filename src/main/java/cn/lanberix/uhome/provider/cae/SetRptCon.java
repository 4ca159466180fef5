/*
 * Supplies the setrpts URI, MIME types, path patterns and sort order under the shared authority;
 * it names no table and has only BaseColumns' _ID and _COUNT.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;
import android.provider.BaseColumns;

public class SetRptCon implements BaseColumns {

	public static final String AUTHORITY = "com.uhome.haier.caefunction";
	/**
	 * PATH_MULTIPLE is a compile-time constant, so using it above its declaration still yields
	 * .../setrpts rather than null.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + SetRptCon.PATH_MULTIPLE);
    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.setrpts";

    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.setrpts";

    public static final String PATH_MULTIPLE = "setrpts";

    public static final String PATH_SINGLE = "setrpts/#";

    public static final String DEFAULT_SORT_ORDER = "TIME DESC";
}
