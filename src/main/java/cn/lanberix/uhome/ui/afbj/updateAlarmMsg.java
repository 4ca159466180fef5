/*
 * Holds constants for the "updatealarmMsgs" provider path: the URI, the authority, the path
 * patterns and the MIME types. Its table name is the same one getAlarmMsg uses, and it also sorts
 * newest first.
 */
package cn.lanberix.uhome.ui.afbj;

import android.net.Uri;

public class updateAlarmMsg {
	
	// 定义 Uri
	public static final Uri CONTENT_URI = Uri.parse("content://"+ "com.uhome.haier.caefunction" + "/"+ "updatealarmMsgs");
	
	public static final String AUTHORITY = "com.uhome.haier.caefunction";
	
    /**
     * "#" matches one numeric row id after the path.
     */
    public static final String PATH_SINGLE = "updatealarmMsgs/#";
	
	public static final String PATH_MULTIPLE = "updatealarmMsgs";
	
	public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.updatealarmMsgs";
	
	public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.updatealarmMsgs";
	
	public static final String TB_NAME = "UHOME_ALARM_MESSAGE";
	
	public static final String DEFAULT_SORT_ORDER = "TIME DESC";

}
