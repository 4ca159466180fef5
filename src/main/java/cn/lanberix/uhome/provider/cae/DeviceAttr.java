/*
 * Constants for device attribute entries under authority com.uhome.haier.cae, stored in
 * UHOME_DEVICE_ATTR with columns from DeviceAttrColumns.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class DeviceAttr extends DeviceAttrColumns
{
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ "com.uhome.haier.cae" + "/" + "devAttrs");
	
	public static final String AUTHORITY = "com.uhome.haier.cae";

	public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.devAttr";
	public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.devAttr";

	public static final String PATH_MULTIPLE = "devAttrs";
	/**
	 * # stands for a numeric row id in UriMatcher patterns.
	 */
	public static final String PATH_SINGLE = "devAttrs/#";

	public static final String DEFAULT_SORT_ORDER = "NAME DESC";

	public static final String TB_NAME = "UHOME_DEVICE_ATTR";
}
