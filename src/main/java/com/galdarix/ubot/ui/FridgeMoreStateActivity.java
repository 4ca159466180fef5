/*
 * Shows the fridge extra-state screen by loading its layout; it holds no state and handles no
 * input.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.os.Bundle;

import com.galdarix.ubot.R;

public class FridgeMoreStateActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fridge_more_state);
	}

}
