/*
 * Returns all defence rows, first filling an empty table with four default modes so that callers
 * see them.
 */
package cn.lanberix.uhome.provider.cae;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import cn.lanberix.uhome.log.LogHelper;

public class FunctionGetDefense
{
	public Cursor getdefense(Uri uri, SQLiteDatabase mProviderDatabase2, ContentResolver mContentResolver)
	{
		
		//初始化
		String[] projection = {
				Defence.DEFENCE_ID ,
				Defence.ACTIVATED ,
				Defence.NAME
		};
		
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		qb.setTables(Defence.TB_NAME);

		Cursor c = qb.query(
				mProviderDatabase2,
				projection,
				null ,// selection,
				null ,// selectionArgs,
				null ,// groupBy,
				null ,// having,
				null /*orderBy*/) ;
		
		LogHelper.logMsg(c.getCount() + "") ;
		ContentValues mContentValues = new ContentValues() ;
		// Seeds ids 0 to 3 named as home, away, sleep and wake modes, all with ACTIVATED 0.
		if(c.getCount() == 0){
			// 设置默认的防区状态
			LogHelper.logMsg("存储默认数据") ;
			for (int i = 0 ; i < 4 ; i ++)
			{
				String name = "" ;
				switch (i)
				{
					case 0:
						name = "在家模式" ;
						break ;
					case 1:
						name = "外出模式" ;
						break ;
					case 2:
						name = "就寝模式" ;
						break ;
					case 3:
						name = "起床模式" ;
						break ;
					default:
						break ;
				}
				// One ContentValues is reused: each put replaces the previous row's value for the
				// same three keys, so every insert carries only the current mode.
				mContentValues.put( Defence.NAME , name ) ;
				mContentValues.put( Defence.ACTIVATED , 0 ) ;
				mContentValues.put( Defence.DEFENCE_ID , i ) ;
				// The nullColumnHack argument matters only for empty values, which never occur
				// here.
				long ret = mProviderDatabase2.insert( Defence.TB_NAME,
						"SetDefense_hack" , mContentValues ) ;
				LogHelper.logMsg(ret + "") ;
			}
		}
		c.close() ;
		// Queried again so that the returned cursor includes the rows just inserted.
		c = qb.query(
				mProviderDatabase2,
				projection,
				null ,// selection,
				null ,// selectionArgs,
				null ,// groupBy,
				null ,// having,
				null /*orderBy*/) ;

		// Observers of uri requery when notifyChange is sent for it.
		c.setNotificationUri(mContentResolver, uri);
		LogHelper.logMsg("getdefense getdefense >>" + c.getCount()+"") ;
		return c ;
	}
	
}
