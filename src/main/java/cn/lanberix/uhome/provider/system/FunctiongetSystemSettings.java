/*
 * Reads the system settings table and the user info table into cursors whose notification URI is
 * the request URI. For system settings, a caller-supplied sort order is first checked term by term
 * against the fixed projection, the _id column and the keys of the projection map. A bad order
 * throws IllegalArgumentException, and an empty one falls back to Account.DEFAULT_SORT_ORDER.
 */
package cn.lanberix.uhome.provider.system;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import cn.lanberix.uhome.log.LogHelper;
import cn.lanberix.uhome.util.UHomeUtil;

import java.util.HashMap;

public class FunctiongetSystemSettings {
	
	public Cursor getSystemSettings(HashMap<String,String> accountUserInfoProjectionMap,
			ContentResolver mContentResolver, Uri uri, SQLiteDatabase mDatabase,String sortOrder){
		// These eight columns are always returned, since the method takes no projection, and sort
		// terms are checked against this same list.
		final String[] projection = new String[] { Account.REMOTE_DOMAIN, Account.REMOTE_USER,Account.REMOTE_PWD,Account.LOCAL_GATE_IP,Account.LOCAL_USER,Account.LOCAL_PWD, Account.TERMINAL_IP, Account.UDISCOVERY_PAD };
		UHomeUtil.log("++queryAccounts++");		
		final SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		sqlBuilder.setTables(Account.TB_NAME);
		sqlBuilder.setProjectionMap(accountUserInfoProjectionMap);

		if (!TextUtils.isEmpty(sortOrder)
				&& !isValidSortOrder(sortOrder, projection, accountUserInfoProjectionMap)) {
			throw new IllegalArgumentException("Invalid sort order: " + sortOrder);
		}
		final String orderBy = TextUtils.isEmpty(sortOrder) ? Account.DEFAULT_SORT_ORDER : sortOrder;

		final Cursor cursor = sqlBuilder.query(mDatabase, projection, null, null, null, null, orderBy);
		cursor.setNotificationUri(mContentResolver, uri);
		return cursor;
		
	}
	public Cursor getUserInfoSettings(Uri uri,SQLiteDatabase mDatabase,
			ContentResolver mContentResolver ){
		LogHelper.logMsg("FuntiongetSystemSettings getUserInfoSettings >>");	
		String[] projection = new String[]{"NAME","BUILD_ADDRESS","BUILD_NAME", 
				"BUILD","UNIT","ROOM","SUB_NUMBER"};
		final SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		sqlBuilder.setTables("UHOME_USER_INFO");
		// With no selection, grouping or order, every row of UHOME_USER_INFO comes back in the
		// order SQLite returns them.
		final Cursor cursor = sqlBuilder.query(mDatabase, projection, null, null, null, null, null);
		cursor.setNotificationUri(mContentResolver, uri);
		LogHelper.logMsg("FuntiongetSystemSettings getUserInfoSettings >>"+cursor.getCount() );	
		return cursor;
		
	}

	private static boolean isValidSortOrder(String sortOrder, String[] columns,
			HashMap<String,String> projectionMap) {
		// "TERMINAL_IP desc, _id" splits into "TERMINAL_IP desc" and " _id", and both are
		// accepted. ",TERMINAL_IP" fails because its empty first term is not a column, and
		// "TERMINAL_IP DESC x" fails because it has three parts.
		for (String term : sortOrder.split(",")) {
			final String[] parts = term.trim().split("\\s+");
			if (parts.length > 2 || !isKnownColumn(parts[0], columns, projectionMap)) {
				return false;
			}
			if (parts.length == 2 && !"ASC".equalsIgnoreCase(parts[1])
					&& !"DESC".equalsIgnoreCase(parts[1])) {
				return false;
			}
		}
		return true;
	}

	private static boolean isKnownColumn(String name, String[] columns,
			HashMap<String,String> projectionMap) {
		// Matching ignores case, so "terminal_ip" and "_ID" are accepted as well.
		if (name.equalsIgnoreCase(Account._ID)) {
			return true;
		}
		for (String column : columns) {
			if (column.equalsIgnoreCase(name)) {
				return true;
			}
		}
		if (projectionMap != null) {
			for (String key : projectionMap.keySet()) {
				if (key.equalsIgnoreCase(name)) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	
	
}
