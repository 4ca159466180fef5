/*
 * Exercises the contact screens against the contact provider. addContact fills the input screen
 * and saves. The tests then read the provider through Contact.CONTENT_URI, open the list, follow
 * its item click to the detail screen, and save again from the modify screen. Started intents are
 * never launched for real: each one is taken from the activity's shadow and passed to a new
 * Robolectric activity, and the detail intent is retargeted at the modify screen. storedName
 * asserts exactly one row, so each test relies on an empty provider at its start.
 */
package com.galdarix.uhome.videointercom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanberix.uhome.provider.contact.Contact;

import com.galdarix.uhome.sip.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Contacts over the VoipContactProvider: add, list, open, modify. */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * NAME and STRINGID are joined with a slash so one assertion covers both the name and the
     * address-derived id. The row-count check also proves that modifying updates the existing row
     * rather than adding another.
     */
    private static String storedName(Activity activity) {
        Cursor c = activity.getContentResolver().query(Contact.CONTENT_URI, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        String name = c.getString(c.getColumnIndex("NAME")) + "/" + c.getString(c.getColumnIndex("STRINGID"));
        c.close();
        return name;
    }

    /** Saves 张三 at building 5, unit 12, floor 3, room 402 from the input screen. */
    static Activity addContact() {
        // The four address fields edt02 to edt05 hold building 5, unit 12, floor 3 and room 402,
        // and they determine the contact's STRINGID.
        Activity input = Robolectric.buildActivity(HaierInputContactActivity.class).setup().get();
        type(input, R.id.edt01, "张三");
        type(input, R.id.edt02, "5");
        type(input, R.id.edt03, "12");
        type(input, R.id.edt04, "3");
        type(input, R.id.edt05, "402");
        input.findViewById(R.id.save).performClick();
        return input;
    }

    @Test
    public void addListOpenAndModifyAContact() {
        Activity input = addContact();
        assertTrue(input.isFinishing());
        // The fields 5, 12, 3 and 402 give 05c012b03u0402, the same form the settings screen
        // registers as its identity.
        assertEquals("张三/05c012b03u0402", storedName(input));

        Activity list = Robolectric.buildActivity(HaierContactActivity.class).setup().get();
        ListView contacts = (ListView) list.findViewById(R.id.contactlist);
        // Idling lets the list's loading callbacks run before the adapter is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, contacts.getAdapter().getCount());
        TextView address = (TextView) contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.address);
        // The row shows only the values from edt03, edt04 and edt05; the 5 from edt02 does not
        // appear in it.
        assertEquals("12栋3单元402", address.getText().toString());
        shadowOf(contacts).performItemClick(0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(HaierContactDetailActivity.class.getName(), detail.getComponent().getClassName());

        Activity shown = Robolectric.buildActivity(HaierContactDetailActivity.class, detail).setup().get();
        assertEquals("张三", ((TextView) shown.findViewById(R.id.edt01)).getText().toString());

        // Copying the detail intent keeps its extras, so the modify screen opens on the same
        // contact; only the target class changes.
        Intent edit = new Intent(detail).setClass(shown, HaierModifyContactActivity.class);
        Activity modify = Robolectric.buildActivity(HaierModifyContactActivity.class, edit).setup().get();
        type(modify, R.id.edt01, "李四");
        modify.findViewById(R.id.save).performClick();
        ShadowActivity result = shadowOf(modify);
        // The caller of the modify screen receives result code 11 and the new name in the name
        // extra. The provider row must change too, as the next line checks.
        assertEquals(11, result.getResultCode());
        assertEquals("李四", result.getResultIntent().getStringExtra("name"));
        assertEquals("李四/05c012b03u0402", storedName(modify));
    }

    @Test
    public void modifyingTheAddressUpdatesTheContact() {
        addContact();
        Activity list = Robolectric.buildActivity(HaierContactActivity.class).setup().get();
        ListView contacts = (ListView) list.findViewById(R.id.contactlist);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(contacts).performItemClick(0);
        Intent edit = new Intent(shadowOf(list).getNextStartedActivity()).setClass(list, HaierModifyContactActivity.class);

        Activity modify = Robolectric.buildActivity(HaierModifyContactActivity.class, edit).setup().get();
        type(modify, R.id.edt05, "403");
        modify.findViewById(R.id.save).performClick();
        // Changing only the room from 402 to 403 changes the last part of the id to 0403 and keeps
        // the name.
        assertEquals("张三/05c012b03u0403", storedName(modify));
    }

    @Test
    public void incompleteContactIsNotSaved() {
        Activity input = Robolectric.buildActivity(HaierInputContactActivity.class).setup().get();
        type(input, R.id.edt01, "张三");
        // Only the name is filled. The empty provider is checked directly here, because storedName
        // would fail on zero rows.
        input.findViewById(R.id.save).performClick();
        Cursor c = input.getContentResolver().query(Contact.CONTENT_URI, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }
}
