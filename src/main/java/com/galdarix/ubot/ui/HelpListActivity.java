/*
 * Shows the help topics from a string-array resource as plain text rows, with a back button that
 * closes the screen.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galdarix.ubot.R;

/**
 * Help topics, one row each (R.array.help_list_items).
 */
public class HelpListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_list);
        findViewById(R.id.iv_back_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lvHelp = (ListView) findViewById(R.id.lv_help);
        // No item click listener is set, so tapping a topic does nothing.
        lvHelp.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.help_list_items)));
    }
}
