/*
 * Reads every stored alarm message and, in the same call, broadcasts an intent asking the protocol
 * layer to fetch alarm messages.
 */
package cn.lanberix.uhome.provider.cae;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

public class FunctionGetAlarmMsg
{

	public Cursor getAlarmMsg(Context mContext, Uri uri, SQLiteDatabase mProviderDatabase2, ContentResolver mContentResolver, HashMap<String, String> mAlarmMsgProjectionMap)
	{
		String[] projection = {
				AlarmMsg._ID ,
				AlarmMsg.TITLE ,
				AlarmMsg.DETAIL ,
				AlarmMsg.TIME ,
				AlarmMsg.BE_READ ,
				AlarmMsg.GATE_ID ,
				AlarmMsg.NEW
		};
		
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		qb.setTables(AlarmMsg.TB_NAME);
		
		// Sorted by BE_READ then TIME, both ascending because no direction is given, unlike the
		// TIME DESC of DEFAULT_SORT_ORDER.
		Cursor c = qb.query(
				mProviderDatabase2,
				projection,
				null ,// selection,
				null ,// selectionArgs,
				null ,// groupBy,
				null ,// having,
				AlarmMsg.BE_READ + ", " + AlarmMsg.TIME ) ;
		// 通知协议层获取报警消息
		Intent mIntent = new Intent( "com.uhome.haier.talking.ui2protocol" ) ;
		mIntent.putExtra( "GetAlarmMsg" , "a") ;
		mContext.sendBroadcast( mIntent ) ;
		// The cursor is returned right after the broadcast, so rows the protocol layer stores
		// later are not in it.
		return c ;
	}

}
