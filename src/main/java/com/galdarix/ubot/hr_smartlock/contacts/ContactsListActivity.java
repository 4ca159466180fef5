/*
 * Lists every phone number in the device contacts, one row per number, sorted by display name, and
 * returns the picked name and number to the caller through setResult. Names, numbers and display
 * rows are three parallel lists filled in the same loop, so one list position indexes all of them.
 */
package com.galdarix.ubot.hr_smartlock.contacts;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galdarix.ubot.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录：点一行返回 username、userphone
 */
public class ContactsListActivity extends Activity {
    /**
     * Parallel to phones and to the adapter rows, so row i in the list view maps to names.get(i).
     */
    private List<String> names = new ArrayList<>();
    private List<String> phones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list);
        List<String> rows = new ArrayList<>();
        // Queries phone data rows, not contacts, so a contact with two numbers yields two rows.
        // Columns 0 and 1 follow the projection order.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        // A null cursor leaves all lists empty and shows an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
                // Strips spaces and hyphens, so "12 34-56" becomes "123456" in both the row text
                // and the returned extra.
                phones.add(cursor.getString(1).replace(" ", "").replace("-", ""));
                rows.add(names.get(names.size() - 1) + "  " + phones.get(phones.size() - 1));
            }
            cursor.close();
        }
        ListView lvContacts = (ListView) findViewById(R.id.lv_contacts);
        lvContacts.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("username", names.get(position));
                intent.putExtra("userphone", phones.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
