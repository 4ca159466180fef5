/*
 * Gives the content URI, paths, default sort order and MIME types for login records, on the same
 * authority as Account. The columns come from LoginColumns.
 */
package cn.lanberix.uhome.provider.system;

import android.net.Uri;

/**
 * Uhome login system information table
 */
public class Login extends LoginColumns {

	public static final String AUTHORITY = "com.uhome.haier.cae";
	public static final String PATH_SINGLE = "login/#";
	public static final String PATH_MULTIPLE = "login";
	public static final String DEFAULT_SORT_ORDER = "TIME DESC";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_MULTIPLE);;

	/**
	 * "item" is for one row and "dir" for many, per Android's cursor MIME convention.
	 */
	public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.login";

	public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.login";

}
