/*
 * Shows the air-magic device's power, mode and wind speed, read from the argument list
 * AirMagicControlUtil keeps in AM_GROUP_CONTENT. It turns those arguments into attributes and
 * passes them to the same getters used elsewhere to read live device attributes.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdarix.ubot.R;
import com.galdarix.ubot.control.AirMagicControlUtil;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * 空气魔方更多状态界面: shows the settings the control screen keeps in AM_GROUP_CONTENT.
 */
public class AirMagicMoreStateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_magic_more_state);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The getters take device attributes, so each stored name/value argument is wrapped as
        // one.
        List<uSDKDeviceAttribute> attributes = new ArrayList<>();
        for (uSDKArgument argument : AirMagicControlUtil.AM_GROUP_CONTENT) {
            // Null entries and entries with no value are skipped, so a setting that was never
            // chosen is simply missing from the list the getters see.
            if (argument != null && argument.getValue() != null) {
                attributes.add(new uSDKDeviceAttribute(argument.getName(), argument.getValue()));
            }
        }
        ((TextView) findViewById(R.id.air_magic_more_power_tv)).setText(AirMagicControlUtil.getAmPowerOn(attributes) ? "开" : "关");
        ((TextView) findViewById(R.id.air_magic_more_mode_tv)).setText(AirMagicControlUtil.getAmModeSetName(attributes));
        ((TextView) findViewById(R.id.air_magic_more_wind_tv)).setText(AirMagicControlUtil.getAmWindSpeedSetName(attributes));
    }
}
