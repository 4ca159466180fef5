/*
 * Constants for the device provider entries under the separate authority
 * com.uhome.haier.caefunction, stored in UHOME_DEVICE with columns from DeviceColumns.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

/**
 * 设备信息
 */
public class Device extends DeviceColumns
{
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ "com.uhome.haier.caefunction" + "/" + "devices");

	public static final String AUTHORITY = "com.uhome.haier.caefunction";

	public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.device";
	public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.device";

	public static final String PATH_MULTIPLE = "devices";
	public static final String PATH_SINGLE = "devices/#";

	/**
	 * Sorts by device name in reverse alphabetical order.
	 */
	public static final String DEFAULT_SORT_ORDER = "NAME DESC";

	public static final String TB_NAME = "UHOME_DEVICE";
}
