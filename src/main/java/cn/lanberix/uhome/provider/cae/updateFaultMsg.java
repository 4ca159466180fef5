/*
 * Constants that address fault message updates, naming the same table as saveFaultMsg but under
 * the authority most classes in this package use.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class updateFaultMsg extends FaultMsgColumns{
	public final static String PATH_SINGLE = "updatefaultmsgs/#";
	public final static String PATH_MULTIPLE = "updatefaultmsgs";
	public final static String AUTHORITY = "com.uhome.haier.caefunction";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_MULTIPLE);
	public final static String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi." + PATH_MULTIPLE;
	/**
	 * Built from PATH_MULTIPLE, giving vnd.android.cursor.item/vnd.msi.updatefaultmsgs, with no
	 * trace of the /# pattern.
	 */
	public final static String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi." + PATH_MULTIPLE;
	public final static String DEFAULT_SORT_ORDER = "TIME DESC";
	public final static String TB_NAME = "UHOME_FAULT_MESSAGE";
}
