/*
 * Displays the set_question layout when the activity is created; there is no other state or logic.
 */
package com.galdarix.ubot.hr_smartlock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galdarix.ubot.R;

public class SetQuestionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_question);
    }
}
