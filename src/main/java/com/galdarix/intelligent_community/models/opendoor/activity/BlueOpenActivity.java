/*
 * Settings screen for shake-to-open. A switch turns the feature on or off, and a seek bar sets the
 * shake sensitivity. The switch state is kept in the "blueOpen" preference, and each change is
 * also sent as a local broadcast carrying a boolean extra. The seek bar updates
 * HomeFragment.shakeThreshold as it moves and saves its raw progress when released. A long press
 * on set_view opens DbActivity for the Bluetooth range setting.
 */
package com.galdarix.intelligent_community.models.opendoor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.constants.SharedPreferenceConstant;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.main.home.HomeFragment;
import com.galdarix.intelligent_community.models.opendoor.DbActivity;
import com.galdarix.intelligent_community.utils.PhoneInfoUtil;
import com.galdarix.intelligent_community.utils.ShequSPUtil;

public class BlueOpenActivity extends BaseActivity {
    @BindView(R.id.switch_view)
    Switch switchView;
    @BindView(R.id.SeekBar_yao)
    SeekBar seekBarYao;
    @BindView(R.id.tv_yao)
    TextView tvYao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.activity_blueopen_layout);
        ButterKnife.bind(this);

        String isOpen = ShequSPUtil.getString(this, "blueOpen", "");
        // Only a stored value that is neither empty nor "yes" unchecks the switch, so a missing
        // preference counts as on. This runs before the change listener is attached, so restoring
        // the state sends no broadcast.
        if (!isOpen.equals("") && !isOpen.equals("yes")) {
            switchView.setChecked(false);

        } else {
            switchView.setChecked(true);
        }
        mTitleTv.setText("摇一摇开门设置");

        // Attached before the restore below, so a restored or default progress that differs from
        // the current one also sets shakeThreshold.
        seekBarYao.setOnSeekBarChangeListener(new seekBarListener(""));

        String yao = ShequSPUtil.getString(getBaseContext(), SharedPreferenceConstant.yao);
        if (!TextUtils.isEmpty(yao)) {
            seekBarYao.setProgress(Integer.parseInt(yao));
            tvYao.setText(yao + "%");
        } else {
            // With nothing saved, devices whose brand upper-cases to VIVO start at 25% and all
            // others at 100%. That gives thresholds of 1750 and 4000.
            if (PhoneInfoUtil.getDeviceBrand().toUpperCase().equals("VIVO")) {
                seekBarYao.setProgress(25);
                tvYao.setText("25%");
            } else {
                seekBarYao.setProgress(100);
                tvYao.setText("100%");
            }
        }

        // Each toggle writes the preference first and then broadcasts the new state, so receivers
        // and a later onCreate see the same value.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ShequSPUtil.setString(BlueOpenActivity.this, "blueOpen", "yes");
                    // 发送自定义广播
                    Intent intent = new Intent("com.galdarix.rockOpenDoor");
                    intent.putExtra("rockOpenDoor", true);
                    LocalBroadcastManager.getInstance(BlueOpenActivity.this).sendBroadcast(intent);
                    // Setting the value just reported does not change the switch, so the listener
                    // is not entered again.
                    switchView.setChecked(true);
                } else {
                    ShequSPUtil.setString(BlueOpenActivity.this, "blueOpen", "no");
                    // 发送自定义广播
                    Intent intent = new Intent("com.galdarix.rockOpenDoor");
                    intent.putExtra("rockOpenDoor", false);
                    LocalBroadcastManager.getInstance(BlueOpenActivity.this).sendBroadcast(intent);
                    switchView.setChecked(false);
                }
            }
        });

    }

    /**
     * Returning true consumes the long press so no click is delivered after it.
     */
    @OnLongClick(R.id.set_view)
    public boolean view(){
        startActivity(new Intent(BlueOpenActivity.this, DbActivity.class));
        return true;
    }

    @Override
    public void actionbarLeft(View view) {
        finish();
    }

    private class seekBarListener implements SeekBar.OnSeekBarChangeListener {
        private String from;

        public seekBarListener(String from) {
            this.from = from;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // The threshold is linear in progress: 0 gives 1000, 50 gives 2500 and 100 gives 4000.
            HomeFragment.shakeThreshold = progress * 30 + 1000;
            tvYao.setText(progress + "%");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Only the raw progress is saved on release; onCreate restores it and shows it as a
            // percentage.
            ShequSPUtil.setString(getBaseContext(), SharedPreferenceConstant.yao, "" + seekBar.getProgress());

        }
    }

}
