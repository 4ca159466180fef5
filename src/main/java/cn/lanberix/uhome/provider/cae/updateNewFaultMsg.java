/*
 * Constants that address a further update path for fault messages; the table is the same one
 * saveFaultMsg and updateFaultMsg name.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class updateNewFaultMsg extends FaultMsgColumns{
	public final static String PATH_SINGLE = "updatenewfaultmsgs/#";
	/**
	 * Only the path separates it from updateFaultMsg, so a provider can tell the two update kinds
	 * apart by the URI alone.
	 */
	public final static String PATH_MULTIPLE = "updatenewfaultmsgs";
	public final static String AUTHORITY = "com.uhome.haier.caefunction";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_MULTIPLE);
	public final static String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi." + PATH_MULTIPLE;
	public final static String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi." + PATH_MULTIPLE;
	public final static String DEFAULT_SORT_ORDER = "TIME DESC";
	public final static String TB_NAME = "UHOME_FAULT_MESSAGE";
}
