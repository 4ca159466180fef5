/*
 * Holds constants for the "getdefences" content provider path: the URI, the authority, the path
 * patterns and the MIME types. BaseColumns adds the _ID and _COUNT column names.
 */
package cn.lanberix.uhome.ui.afbj;

import android.net.Uri;
import android.provider.BaseColumns;

public class getDefense implements BaseColumns{

	public static final Uri CONTENT_URI = Uri.parse("content://"+ "com.uhome.haier.caefunction" + "/"+ "getdefences");
	
	public static final String AUTHORITY = "com.uhome.haier.caefunction";
	
	/**
	 * "#" is the UriMatcher wildcard for one numeric segment, here a row id.
	 */
	public static final String PATH_SINGLE = "getdefences/#";
	
	public static final String PATH_MULTIPLE = "getdefences";
	
	public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.getdefences";
	
	public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.getdefences";
	
	public static final String DEFAULT_SORT_ORDER = "TIME DESC";
	
}
