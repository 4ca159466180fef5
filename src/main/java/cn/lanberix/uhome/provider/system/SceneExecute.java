/*
 * Gives the content URI, path patterns and MIME types for scene execution requests on the shared
 * authority. Unlike the other entry classes, it declares no column names and no sort order.
 */
package cn.lanberix.uhome.provider.system;

import android.net.Uri;

public class SceneExecute {

	public static final String AUTHORITY = "com.uhome.haier.cae";
	public static final String PATH_SINGLE = "scenesExecute/#";
	public static final String PATH_MULTIPLE = "sceneExecute";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_MULTIPLE);;

	public static final String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.scene";

	public static final String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.scene";

}
