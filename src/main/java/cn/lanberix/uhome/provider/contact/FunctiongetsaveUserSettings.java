package cn.lanberix.uhome.provider.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import cn.lanberix.uhome.util.UHomeUtil;

public class FunctiongetsaveUserSettings {

	public Uri saveusersettings(Uri uri,ContentValues initialValues, SQLiteDatabase mDb,ContentResolver resolver){
		long rowId = 0;
		Uri uriResult = null;
		UHomeUtil.log("++insertAccounts++");
        // Clears the whole table first, so UHOME_USER_INFO holds at most one row after a
        // successful insert. Both share one transaction, so a failed insert keeps the old row.
		mDb.beginTransaction();
		try {
			int c=mDb.delete(UserInfo.TB_NAME, null, null);
			UHomeUtil.log("functionsavesetting>>c = "+c);
			// insert returns -1 on failure, which skips the branch below and ends in the SQLException.
			rowId = mDb.insert(UserInfo.TB_NAME, "Account_hack", initialValues);
			if (rowId > 0) {
				mDb.setTransactionSuccessful();
			}
		} finally {
			mDb.endTransaction();
		}
		UHomeUtil.log("--insertAccounts >> rowId = " + rowId);

		if (rowId > 0) {
			uriResult = ContentUris.withAppendedId(
					UserInfo.CONTENT_URI, rowId);

			UHomeUtil.log("--insertAccounts >> uriResult = " + uriResult);
			resolver.notifyChange(uriResult, null);
			return uriResult;
		}
		throw new SQLException(
				"--insertAccounts >> Failed to insert Accounts, URI : " + uri);
		
	}
}
