/*
 * Names the UHOME_MODULE table and gives its content URI, paths, default sort order and MIME
 * types. The columns come from ModuleColumns.
 */
package cn.lanberix.uhome.provider.system;

import android.net.Uri;

public class Module extends ModuleColumns {

	public static final String AUTHORITY = "com.uhome.haier.cae";
	public static final String TB_NAME = "UHOME_MODULE";
	/**
	 * The # in the single-row path stands for a numeric id in UriMatcher pattern syntax.
	 */
	public static final String PATH_SINGLE = "modules/#";
	public static final String PATH_MULTIPLE = "modules";
	public static final String DEFAULT_SORT_ORDER = "AFDJ DESC";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"  + PATH_MULTIPLE);;

	public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.module";

	public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.module";

}
