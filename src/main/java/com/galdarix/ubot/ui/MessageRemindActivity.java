/*
 * Settings screen with one checkbox for message reminders. The box shows the opposite of the
 * stored "off" flag, and every toggle writes the new value at once, with no save step.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.SharedPreferenceUtil;

/**
 * Message reminder setting, kept in the preference "message_remind_off" (unset: reminders on).
 */
public class MessageRemindActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_remind);
        findViewById(R.id.iv_back_message_remind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CheckBox cbRemind = (CheckBox) findViewById(R.id.cb_message_remind);
        // Checked means reminders on, so the stored "off" flag is negated for display.
        cbRemind.setChecked(!SharedPreferenceUtil.getSharedBooleanData(this, "message_remind_off"));
        // The listener is attached after setChecked, so loading the initial state writes nothing.
        cbRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Negated again on write, so checking the box stores false under
                // "message_remind_off".
                SharedPreferenceUtil.setSharedBooleanData(MessageRemindActivity.this, "message_remind_off", !isChecked);
            }
        });
    }
}
