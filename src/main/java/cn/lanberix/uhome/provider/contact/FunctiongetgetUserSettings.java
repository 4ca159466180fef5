/*
 * Reads the whole UHOME_USER_INFO table through a projection map and returns a cursor that watches
 * the given URI. It does the same work as FunctionUpdateCalls.getusersettings.
 */
package cn.lanberix.uhome.provider.contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import cn.lanberix.uhome.util.UHomeUtil;

import java.util.HashMap;

public class FunctiongetgetUserSettings {

	public  Cursor getusersettings(HashMap<String, String> callColumnMap,ContentResolver resolver,Uri uri,SQLiteDatabase mDb,String sortOrder,String[] projection){
		Cursor result = null;
		UHomeUtil.log("++queryAccounts++");
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(UserInfo.TB_NAME);
		qb.setProjectionMap(callColumnMap);
		
		String OrderBy;
		// An empty or null sortOrder is replaced by NAME DESC.
		if (TextUtils.isEmpty(sortOrder)) {
			OrderBy = UserInfo.DEFAULT_SORT_ORDER;
		} else {
			OrderBy = sortOrder;
		}
		// Passes no selection, grouping or having, so all rows come back. In practice this is at
		// most one row, because the save helper clears the table before each insert.
		result = qb.query(mDb, projection, null, null, null, null, OrderBy);
		result.setNotificationUri(resolver, uri);
		return result;
	}
}
