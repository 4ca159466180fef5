/*
 * Replaces the single row of the system settings table or of UHOME_USER_INFO with new values
 * inside a transaction, then notifies observers of the new row's content URI and returns it. Both
 * methods follow the same delete-then-insert steps and differ only in table, null column hack and
 * base URI.
 */
package cn.lanberix.uhome.provider.system;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import cn.lanberix.uhome.provider.contact.saveUserSettings;
import cn.lanberix.uhome.util.UHomeUtil;

public class FunctionSaveSetting {
	String REMOTE_DOMAIN = "";
	String REMOTE_USER = "";
	String REMOTE_PWD = "";
	String LOCAL_GATE_IP = "";
	String LOCAL_USER = "";
	String LOCAL_PWD = "";
	String TERMINAL_IP = "";
	String UDISCOVERY_PAD = "";
	String LOCAL_GATEID = "";
	MatrixCursor cursorBack;
	
	public Uri functionsavesetting(Uri uri, ContentValues initialValues,
			SQLiteDatabase mDatabase, ContentResolver mContentResolver) {
		UHomeUtil.log("++insertAccounts++" );	
		// A null where clause deletes every row, so only the row inserted next remains. The delete
		// and insert share one transaction, so a failed insert leaves the old rows in place.
		long rowId;
		mDatabase.beginTransaction();
		try {
			final int c = mDatabase.delete(Account.TB_NAME, null, null );
			UHomeUtil.log("functionsavesetting>>c = " + c);
			// SQLiteDatabase.insert returns -1 on failure, so only a positive id marks the
			// transaction successful. The named column serves as the null column hack when
			// initialValues is empty.
			rowId = mDatabase.insert(Account.TB_NAME, "Account_hack", initialValues);
			if (rowId > 0) {
				mDatabase.setTransactionSuccessful();
			}
		} finally {
			mDatabase.endTransaction();
		}
		UHomeUtil.log("--insertAccounts >> rowId = " + rowId);
		if (rowId > 0) {
			final Uri uriResult = ContentUris.withAppendedId(Account.CONTENT_URI, rowId);
			UHomeUtil.log("--insertAccounts >> uriResult = " + uriResult);
			mContentResolver.notifyChange(uriResult, null);
			return uriResult;
		}     
		// This is reached when the insert failed. The transaction was then rolled back, so the
		// earlier row is kept.
		throw new SQLException("--insertAccounts >> Failed to insert Accounts, URI : " + uri);
	}

	
	
	
	
	public Uri saveUserInfo(Uri uri, ContentValues initialValues,
			SQLiteDatabase mDatabase, ContentResolver mContentResolver) {
		UHomeUtil.log("++saveUserInfo++" );	
		long rowId;
		mDatabase.beginTransaction();
		try {
			// This is the same delete-all-then-insert step as above, so the user info table holds
			// exactly one row after a successful save.
			final int c =mDatabase.delete("UHOME_USER_INFO" ,null,null);
			UHomeUtil.log("saveUserInfo>>c = " + c);
			rowId = mDatabase.insert("UHOME_USER_INFO", "saveUserSetting_hack", initialValues);
			if (rowId > 0) {
				mDatabase.setTransactionSuccessful();
			}
		} finally {
			mDatabase.endTransaction();
		}
		UHomeUtil.log("--saveUserInfo >> rowId = " + rowId);
		if (rowId > 0) {
			final Uri uriResult = ContentUris.withAppendedId(saveUserSettings.CONTENT_URI, rowId);
			UHomeUtil.log("--saveUserInfo >> uriResult = " + uriResult);
			mContentResolver.notifyChange(uriResult, null);
			return uriResult;
		}     
		throw new SQLException("--saveUserInfo >> Failed to insert UserInfo, URI : " + uri);
	}
}
