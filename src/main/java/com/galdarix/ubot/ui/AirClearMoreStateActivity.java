/*
 * Air-purifier "more status" screen: it inflates its layout and wires up no buttons or data.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.os.Bundle;

import com.galdarix.ubot.R;

/**
 * 空气净化器更多状态界面: only inflates the layout, as the washer's and fridge's "more" screens do.
 */
public class AirClearMoreStateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any back control in this layout has no listener, so only the system Back key closes the
        // screen.
        setContentView(R.layout.activity_air_clear_more_state);
    }
}
