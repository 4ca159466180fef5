/*
 * Constants that address the user information table through a content URI, with columns inherited
 * from UserInfoColumns.
 */
package cn.lanberix.uhome.provider.contact;

import android.net.Uri;

public class UserInfo extends UserInfoColumns{
	/**
	 * The path has two segments, so after a save that yields row id 1 the returned URI ends in
	 * contact/userInfos/1.
	 */
	public final static String PATH_SINGLE = "contact/userInfos/#";
	public final static String PATH_MULTIPLE = "contact/userInfos";
	public final static String AUTHORITY = "com.uhome.haier.voipcontact";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_MULTIPLE);
	public final static String TB_NAME = "UHOME_USER_INFO";
	public final static String MIME_ITEM_MULTIPLE = "vnd.android.cursor.dir/vnd.msi.userInfo";
	public final static String MIME_ITEM_SINGLE = "vnd.android.cursor.item/vnd.msi.userInfo";
	/**
	 * The default that both query helpers apply when the caller gives no sort order.
	 */
	public final static String DEFAULT_SORT_ORDER = "NAME DESC";
	
}
