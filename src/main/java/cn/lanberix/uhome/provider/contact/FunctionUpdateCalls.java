/*
 * Runs a query over every row of the UHOME_USER_INFO table. Requested columns are mapped through
 * the caller's projection map, and the resulting cursor is registered for change notifications on
 * the given URI.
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

public class FunctionUpdateCalls {
	
	public  Cursor getusersettings(HashMap<String, String> callColumnMap,ContentResolver resolver,Uri uri,SQLiteDatabase mDb,String sortOrder,String[] projection){
		Cursor result = null;
		UHomeUtil.log("++queryAccounts++");
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(UserInfo.TB_NAME);
		// Requested column names are translated through callColumnMap; with a null projection,
		// every value in the map is selected.
		qb.setProjectionMap(callColumnMap);
		
		String OrderBy;
		// isEmpty covers both null and "", so either falls back to NAME DESC.
		if (TextUtils.isEmpty(sortOrder)) {
			OrderBy = UserInfo.DEFAULT_SORT_ORDER;
		} else {
			OrderBy = sortOrder;
		}
		result = qb.query(mDb, projection, null, null, null, null, OrderBy);
		// Ties the cursor to uri, so a notifyChange on that URI, such as the one the save helper
		// sends, prompts observers to requery.
		result.setNotificationUri(resolver, uri);
		return result;
	}

}
