/*
 * Shows the washer's extra-functions layout and adds no behavior of its own beyond setting that
 * view.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.os.Bundle;

import com.galdarix.ubot.R;

/**
 * 洗衣机更多功能界面
 * 
 */
public class NetWasherMoreActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_net_washer_more);
	}
	
}
