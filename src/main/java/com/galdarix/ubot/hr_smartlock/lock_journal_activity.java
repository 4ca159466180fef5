/*
 * Shows the lock journal layout when the activity is created and adds no other state or logic.
 */
package com.galdarix.ubot.hr_smartlock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galdarix.ubot.R;

/**
 * 智能门锁的日志模块
 */
public class lock_journal_activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_journal);
    }

}
