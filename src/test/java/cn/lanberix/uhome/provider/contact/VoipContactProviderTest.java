/*
 * Checks the contact provider. Rows are inserted through AddContact, listed newest first through
 * Contact, and edited or removed one at a time by appending the row id to the Contact URI.
 */
package cn.lanberix.uhome.provider.contact;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contacts as the intercom contact screens store, list, edit and remove them. */
@RunWith(RobolectricTestRunner.class)
public class VoipContactProviderTest {

    private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Returns the URI the insert hands back; its trailing id also works under Contact.CONTENT_URI.
     */
    private Uri add(String name) {
        ContentValues v = new ContentValues();
        v.put(Contact.NAME, name);
        return cr.insert(AddContact.CONTENT_URI, v);
    }

    /**
     * Names in query order, each followed by a comma.
     */
    private String names() {
        Cursor c = cr.query(Contact.CONTENT_URI, null, null, null, null);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            sb.append(c.getString(c.getColumnIndex(Contact.NAME))).append(',');
        }
        c.close();
        return sb.toString();
    }

    @Test
    public void addListUpdateAndDeleteOneRow() {
        add("anna");
        Uri bob = add("bob");
        add("carl");
        // Newest first: the last name added leads.
        assertEquals("carl,bob,anna,", names());

        long id = ContentUris.parseId(bob);
        ContentValues v = new ContentValues();
        v.put(Contact.NAME, "bert");
        assertEquals(1, cr.update(ContentUris.withAppendedId(Contact.CONTENT_URI, id), v, null, null));
        assertEquals("carl,bert,anna,", names());
        assertEquals(1, cr.delete(ContentUris.withAppendedId(Contact.CONTENT_URI, id), null, null));
        assertEquals("carl,anna,", names());
        // Deleting the whole table returns the number of rows left, here 2.
        assertEquals(2, cr.delete(Contact.CONTENT_URI, null, null));
    }
}
