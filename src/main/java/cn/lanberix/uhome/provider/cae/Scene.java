/*
 * Groups the UHOME_SCENE table name with the scenes URI, MIME types, path patterns and default
 * ordering; column names come from SceneColumns.
 */
package cn.lanberix.uhome.provider.cae;

import android.net.Uri;

public class Scene extends SceneColumns {

    public static final String TB_NAME = "UHOME_SCENE";

    public static final String AUTHORITY = "com.uhome.haier.caefunction";
    
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + Scene.PATH_MULTIPLE);

    public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.scene";

    public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.scene";

    public static final String PATH_MULTIPLE = "scenes";

    public static final String PATH_SINGLE = "scenes/#";
    
    /**
     * Orders by SceneColumns.NAME descending, not by NICK_NAME.
     */
    public static final String DEFAULT_SORT_ORDER = "NAME DESC";

}
