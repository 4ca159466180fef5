/*
 * Shows the card link result layout and has no behaviour of its own: it holds no state and binds
 * no views.
 */
package com.galdarix.ubot.hr_smartlock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galdarix.ubot.R;

public class CardLinkResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_link_result);
    }
}
