/*
 * Constants for device fault and warning messages under authority com.uhome.haier.caefunction,
 * stored in UHOME_FAULT_MESSAGE with columns from FaultMsgColumns.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

/**
 * 设备警告/故障信息
 */
public class FaultMsg extends FaultMsgColumns
{
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ "com.uhome.haier.caefunction" + "/" + "faultMsgs");
	
	public static final String AUTHORITY = "com.uhome.haier.caefunction";

	public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.faultMsg";
	public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.faultMsg";

	public static final String PATH_MULTIPLE = "faultMsgs";
	public static final String PATH_SINGLE = "faultMsgs/#";

	/**
	 * Newest messages first.
	 */
	public static final String DEFAULT_SORT_ORDER = "TIME DESC";

	public static final String TB_NAME = "UHOME_FAULT_MESSAGE";
}
