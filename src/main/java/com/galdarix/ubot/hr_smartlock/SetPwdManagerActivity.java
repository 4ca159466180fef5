/*
 * Inflates the set_pwd_manager layout when created and holds no other state or behaviour of its
 * own.
 */
package com.galdarix.ubot.hr_smartlock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galdarix.ubot.R;

public class SetPwdManagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd_manager);
    }
}
