/*
 * Names the system settings table and gives the content URI, paths, default sort order and MIME
 * types for its rows. The column names come from AccountColumns.
 */
package cn.lanberix.uhome.provider.system;

import android.net.Uri;

/**
 *			用户表数据,获取系统配置
 *
 */
public class Account extends AccountColumns {

	public static final String TB_NAME = "UHOME_SYSTEM_INFO";
	public static final String AUTHORITY = "com.uhome.haier.cae";
	public static final String PATH_SINGLE = "accounts/#";
	public static final String PATH_MULTIPLE = "accounts";
	/**
	 * FunctiongetSystemSettings uses this order when the caller gives no sort order.
	 */
	public static final String DEFAULT_SORT_ORDER = "TERMINAL_IP DESC";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_MULTIPLE);

	public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.account";

	public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.account";
}
