/*
 * Activity that hosts a single fragment chosen by the "fragment_type" string extra of the
 * launching intent, and adds that fragment to the rl_container_base view in onCreate.
 */
package com.galdarix.ubot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galdarix.ubot.fragment.SmartFragment;

public class FragmentContainerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        Intent intent = getIntent();
        String fragment_type = intent.getStringExtra("fragment_type");

        Fragment fragment = null;

        // The switch matches the extra by string equality, and "SmartFragment" is the only value
        // mapped to a fragment.
        switch (fragment_type) {
            case "SmartFragment":
                fragment = new SmartFragment();//智能界面
                break;
        }

        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.rl_container_base, fragment).commit();

    }
}
