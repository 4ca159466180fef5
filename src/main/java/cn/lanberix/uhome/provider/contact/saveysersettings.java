/*
 * Holds the same saveUserSettings path and MIME strings as saveUserSettings, but under the contact
 * and call authority and without a table name. The provider's update chooses its branch by path
 * segment alone, so this path reaches the same save branch.
 */
package cn.lanberix.uhome.provider.contact;

import android.net.Uri;

public class saveysersettings extends UserInfoColumns {
    public static final Uri CONTENT_URI = Uri.parse(
            "content://" + saveysersettings.AUTHORITY + "/" + saveysersettings.PATH_MULTIPLE);
 
    public static final String AUTHORITY = "com.uhome.haier.voipcontact";
    public static final String PATH_SINGLE = saveysersettings.PATH_MULTIPLE + "/#";
    public static final String PATH_MULTIPLE = "saveUserSettings";
    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.saveUserSettings";
    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.saveUserSettings";
    public static final String DEFAULT_SORT_ORDER = "NAME DESC";
    
    public saveysersettings() {
		
	}



}
