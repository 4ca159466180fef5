/*
 * Drives CaeProvider only through the application ContentResolver, using the URI classes the
 * screens use. The tests cover defence modes and their rename, alarm messages, fault messages,
 * device rows and table-path updates. Some queries have side effects (sending a broadcast, marking
 * a row read), so each test checks both the returned cursor and the stored rows afterwards.
 */
package cn.lanberix.uhome.provider.cae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import cn.lanberix.uhome.cae.CaeInfo;
import com.galdarix.uhome.videointercom.ui.saveAlarmMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/** CaeProvider through the ContentResolver, as the security and alarm screens call it. */
@RunWith(RobolectricTestRunner.class)
public class CaeProviderTest {

    private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Runs a query and returns its row count, closing the cursor so no cursor stays open between
     * tests.
     */
    private int count(Uri uri) {
        Cursor c = cr.query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Checks that four modes exist and that querying again adds no duplicates. Querying
     * setDefense/2 returns no cursor and broadcasts SetDefense "2". After renaming mode 2, it is
     * the only row with ACTIVATED 1 and it carries the new name.
     */
    @Test
    public void defenceModesSeededOnceAndOneActive() {
        assertEquals(4, count(getDefense.CONTENT_URI));
        assertEquals(4, count(getDefense.CONTENT_URI));

        // This query works as a command: it returns null and sends a broadcast instead of
        // returning rows.
        assertNull(cr.query(Uri.parse(setDefense.CONTENT_URI + "/2"), null, null, null, null));
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.uhome.haier.talking.ui2protocol", last.getAction());
        assertEquals("2", last.getStringExtra("SetDefense"));

        ContentValues name = new ContentValues();
        name.put("NAME", "假期模式");
        cr.update(Uri.parse(setDefenseNames.CONTENT_URI + "/2"), name, null, null);
        // Every mode row is scanned to confirm that setting mode 2 left exactly one row with
        // ACTIVATED 1.
        Cursor c = cr.query(getDefense.CONTENT_URI, null, null, null, null);
        int active = 0;
        while (c.moveToNext()) {
            if (c.getInt(c.getColumnIndex(Defence.ACTIVATED)) == 1) {
                active++;
                assertEquals(2, c.getInt(c.getColumnIndex(Defence.DEFENCE_ID)));
                assertEquals("假期模式", c.getString(c.getColumnIndex(Defence.NAME)));
            }
        }
        c.close();
        assertEquals(1, active);
    }

    /**
     * Checks that an insert returns the save URI plus the new row id. Querying updateAlarmMsg/<id>
     * marks that one row read. Deleting one id removes 1 row, and deleteAll reports how many rows
     * it removed.
     */
    @Test
    public void alarmMessagesReadDeletedAndCleared() {
        ContentValues v = new ContentValues();
        v.put("TITLE", "门磁报警");
        v.put("BE_READ", 0);
        Uri first = cr.insert(saveAlarmMsg.CONTENT_URI, v);
        Uri second = cr.insert(saveAlarmMsg.CONTENT_URI, v);
        assertEquals(saveAlarmMsg.CONTENT_URI, Uri.parse(first.toString().replaceAll("/\\d+$", "")));
        long id = ContentUris.parseId(first);

        // The returned cursor is ignored; this query only sets BE_READ on the given row.
        cr.query(Uri.parse(updateAlarmMsg.CONTENT_URI + "/" + id), null, null, null, null);
        Cursor c = cr.query(getAlarmMsg.CONTENT_URI, null, null, null, null);
        int read = 0;
        while (c.moveToNext()) {
            read += c.getInt(c.getColumnIndex("BE_READ"));
        }
        c.close();
        // Both rows were inserted with BE_READ 0, so a sum of 1 means only the queried row was
        // marked.
        assertEquals(1, read);

        assertEquals(1, cr.delete(Uri.parse(deleteAlarmMsg.CONTENT_URI + "/" + ContentUris.parseId(second)), null, null));
        assertEquals(1, count(getAlarmMsg.CONTENT_URI));
        cr.insert(saveAlarmMsg.CONTENT_URI, v);
        // Two rows remain at this point, one left after the single delete and one just inserted,
        // so deleteAll returns 2.
        assertEquals(2, cr.delete(deleteAllAlarmMsg.CONTENT_URI, null, null));
        assertEquals(0, count(getAlarmMsg.CONTENT_URI));
    }

    /**
     * Checks that getFaultMsg lists only rows whose GATE_ID matches the static
     * CaeInfo.CURRENT_GATEID. With "gate1" set, the gate2 row is stored but not listed.
     */
    @Test
    public void faultMessagesOfCurrentGateOnly() {
        CaeInfo.CURRENT_GATEID = "gate1";
        for (String gate : new String[] {"gate1", "gate2"}) {
            ContentValues v = new ContentValues();
            v.put("GATE_ID", gate);
            v.put("DEVICE_ID", "dev1");
            assertTrue(cr.insert(saveFaultMsg.CONTENT_URI, v) != null);
        }
        Cursor c = cr.query(getFaultMsg.CONTENT_URI, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("gate1", c.getString(c.getColumnIndex("GATE_ID")));
        c.close();

        ContentValues n = new ContentValues();
        n.put("TITLE", "通知");
        // A notice insert must return a URI with a positive row id.
        Uri notice = cr.insert(saveNotifyMsg.CONTENT_URI, n);
        assertTrue(ContentUris.parseId(notice) > 0);
    }

    /**
     * Checks that the URI returned by an insert can itself be used to query, update and delete
     * that single row.
     */
    @Test
    public void deviceRowReadUpdatedAndDeletedByTheUriItsInsertGives() {
        ContentValues v = new ContentValues();
        v.put("NAME", "台灯");
        Uri row = cr.insert(Device.CONTENT_URI, v);
        assertEquals(1, count(row));
        v.put("NAME", "吊灯");
        assertEquals(1, cr.update(row, v, null, null));
        assertEquals(1, cr.delete(row, null, null));
        assertEquals(0, count(Device.CONTENT_URI));
    }

    /**
     * Checks that rows can be updated through the plain table path. An id at the end of the path
     * or a "_id = ?" selection each updates 1 row. A table-wide update on the defence table hits
     * all four mode rows.
     */
    @Test
    public void rowsUpdatedByTheirTablePath() {
        ContentValues v = new ContentValues();
        v.put("BE_READ", 0);
        long id = ContentUris.parseId(cr.insert(saveAlarmMsg.CONTENT_URI, v));
        v.put("BE_READ", 1);
        assertEquals(1, cr.update(Uri.parse("content://" + AlarmMsg.AUTHORITY + "/" + AlarmMsg.TB_NAME + "/" + id), v, null, null));
        assertEquals(1, cr.update(Uri.parse("content://" + AlarmMsg.AUTHORITY + "/" + AlarmMsg.TB_NAME), v, "_id = ?", new String[] {"" + id}));
        assertEquals(4, count(getDefense.CONTENT_URI));
        ContentValues visible = new ContentValues();
        visible.put("VISIBLE", 1);
        assertEquals(4, cr.update(Uri.parse("content://" + Defence.AUTHORITY + "/" + Defence.TB_NAME), visible, null, null));
    }
}
