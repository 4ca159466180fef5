/*
 * Holds the constants for the get-user-settings endpoint: its authority, the collection and id
 * paths registered in VoipContactProvider's matcher, MIME strings and a content URI built from
 * them. query routes a URI whose first segment equals PATH_MULTIPLE to the settings helper.
 */
package cn.lanberix.uhome.provider.contact;

import android.net.Uri;
import android.provider.BaseColumns;

public class getUserSettings  implements BaseColumns{
    public static final Uri CONTENT_URI = Uri.parse(
            "content://" + getUserSettings.AUTHORITY + "/" + getUserSettings.PATH_MULTIPLE);
    public static final String AUTHORITY = "com.uhome.haier.cae";
    public static final String PATH_SINGLE = getUserSettings.PATH_MULTIPLE + "/#";
    public static final String PATH_MULTIPLE = "getUserSettings";
    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.getUserSettings";
    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.getUserSettings";
    public static final String DEFAULT_SORT_ORDER = "TIME DESC";
    
    public getUserSettings() {
	}
}
