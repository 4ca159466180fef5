/*
 * Holds constants for the "setdefencesnames" content provider path: the URI, the authority, the
 * single and multiple path patterns, the MIME types and the sort order, with the BaseColumns
 * names.
 */
package cn.lanberix.uhome.ui.afbj;

import android.net.Uri;
import android.provider.BaseColumns;

public class setDefenseNames implements BaseColumns{

	public static final Uri CONTENT_URI = Uri.parse("content://"+ "com.uhome.haier.caefunction" + "/"+ "setdefencesnames");
	
	public static final String AUTHORITY = "com.uhome.haier.caefunction";
	
	/**
	 * "#" matches one numeric row id.
	 */
	public static final String PATH_SINGLE = "setdefencesnames/#";
	
	public static final String PATH_MULTIPLE = "setdefencesnames";
	
	public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.setdefencesnames";
	
	public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.setdefencesnames";
	
	public static final String DEFAULT_SORT_ORDER = "TIME DESC";
	
}
