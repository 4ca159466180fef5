/*
 * Marks one alarm message as read by taking the row id from the URI path, setting BE_READ to 1 in
 * UHOME_ALARM_MESSAGE, then notifying observers of that URI.
 */
package cn.lanberix.uhome.provider.cae;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import cn.lanberix.uhome.util.UHomeUtil;

public class FunctionUpdateAlarmMsg {

    public int updateAlarmMsg(ContentValues values, ContentResolver contentResolver, Uri uri, SQLiteDatabase db) {

        UHomeUtil.log("--updateAlarmMsg= in");

        UHomeUtil.log("--updateAlarmMsg >> uri = " + uri);

        // Index 1 is the segment after the collection path: .../alarmMsgs/7 gives ["alarmMsgs",
        // "7"] and id "7"; a one-segment URI throws IndexOutOfBoundsException.
        String id = uri.getPathSegments().get(1);
        String selection = "_id = ?";

        ContentValues values_ = new ContentValues();
        values_.put("BE_READ", 1);

        int count = 0;

        count = db.update("UHOME_ALARM_MESSAGE", values_, selection, new String[] { id });

        // Comes after the update so re-querying observers see the new flag; it fires even when
        // count is 0.
        contentResolver.notifyChange(uri, null);

        UHomeUtil.log("--updateAlarmMsg >> count = " + count);

        return count;
    }
}
