/*
 * Makes one defence mode the active one: ACTIVATED is cleared for DEFENCE_ID 0 to 3, then set to 1
 * for the given id, and the change is announced.
 */
package cn.lanberix.uhome.provider.cae;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import cn.lanberix.uhome.util.UHomeUtil;

import java.util.HashMap;

public class FunctionSetDefense
{

	public void SetDefense(int id, HashMap<String, String> mAccountProjectionMap, ContentResolver mContentResolver, Uri uri2, SQLiteDatabase mProviderDatabase2, String orderBy)
	{
		long rowid = 0 ;
		// 先将所有防区置为未生效
		for(int i = 0 ; i < 4 ; i ++){
			String selection = Defence.DEFENCE_ID + " = " + i ;
			ContentValues mValues = new ContentValues() ;
			mValues.put( Defence.ACTIVATED , 0 ) ;
			rowid = mProviderDatabase2.update( Defence.TB_NAME , mValues , selection , null ) ;
		}
		String selection = Defence.DEFENCE_ID + " = " + id ;
		ContentValues mValues = new ContentValues() ;
		mValues.put( Defence.ACTIVATED , 1 ) ;
		// update returns the count of matched rows, so rowid holds that count; with one row for id
		// 2, the notified URI is CONTENT_URI/1.
		rowid = mProviderDatabase2.update( Defence.TB_NAME , mValues , selection , null ) ;
		if (rowid > 0)
		{
			Uri uri = ContentUris.withAppendedId( Defence.CONTENT_URI, rowid) ;
			UHomeUtil.log( "--SetDefense >> uriResult = " + uri ) ;
			mContentResolver.notifyChange( uri , null ) ;
		}
	}

}
