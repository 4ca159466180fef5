/*
 * Constants for the defence-zone provider entries under authority com.uhome.haier.cae, stored in
 * UHOME_DEFENCE with columns from DefenceColumns.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

/**
 * 设置防区
 */
public class Defence extends DefenceColumns
{
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ "com.uhome.haier.cae" + "/" + "setdefences");
	public static final String AUTHORITY = "com.uhome.haier.cae";
	public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.defence";
	public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.defence";

	public static final String PATH_MULTIPLE = "setdefences";
	/**
	 * # matches a numeric id segment in UriMatcher patterns.
	 */
	public static final String PATH_SINGLE = "setdefences/#";

	public static final String DEFAULT_SORT_ORDER = "NAME DESC";

	public static final String TB_NAME = "UHOME_DEFENCE";
}
