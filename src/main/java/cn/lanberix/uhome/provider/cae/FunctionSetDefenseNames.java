/*
 * Applies the given values to the defence row named by the URI and notifies observers of that URI.
 */
package cn.lanberix.uhome.provider.cae;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import cn.lanberix.uhome.util.UHomeUtil;

public class FunctionSetDefenseNames
{

	public int setdefensenames(ContentValues arg1, ContentResolver mContentResolver, Uri uri, SQLiteDatabase mProviderDatabase2)
	{
		UHomeUtil.log( "--updateing= in" ) ;
		int count = 0 ;
		UHomeUtil.log( "--updateDefence >> uri = " + uri ) ;
		// The second path segment is the id: setdefences/2 yields the segments setdefences and 2,
		// so rows with DEFENCE_ID 2 are updated.
		String id = uri.getPathSegments().get( 1) ;
		String where = Defence.DEFENCE_ID + " = ?" ;
		count = mProviderDatabase2.update( Defence.TB_NAME, arg1, where, new String[]{ id } ) ;
		// Notifies even when count is 0.
		mContentResolver.notifyChange(uri, null ) ;
		UHomeUtil.log( "--updateDefences >> count = " + count )  ;
		return count ;
	}

}
