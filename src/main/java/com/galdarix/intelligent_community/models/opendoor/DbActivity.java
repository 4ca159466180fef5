/*
 * Lets the user set a Bluetooth signal value with a seek bar whose progress maps to a number 120
 * lower, shown in tvBle. On open it restores the saved progress from shared preferences. With
 * nothing saved it uses progress 40, shown as -80. Every progress change writes the mapped value
 * into OpenDoorModule.bleDb at once. Releasing the bar saves the raw progress, not the mapped
 * value.
 */
package com.galdarix.intelligent_community.models.opendoor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.constants.SharedPreferenceConstant;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.utils.ShequSPUtil;

public class DbActivity extends BaseActivity {
    @BindView(R.id.SeekBar_ble)
    SeekBar seekBarBle;
    @BindView(R.id.tv_ble)
    TextView tvBle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.db_layout);
        ButterKnife.bind(this);
        mTitleTv.setText("蓝牙范围设置");

        // The listener is attached before the restore below, so restoring a different progress
        // also pushes it into OpenDoorModule.bleDb, because setProgress fires only on a real
        // change.
        seekBarBle.setOnSeekBarChangeListener(new seekBarListener(""));

        String ble = ShequSPUtil.getString(getBaseContext(), SharedPreferenceConstant.ble);
        if (!TextUtils.isEmpty(ble)) {
            // Preferences hold raw progress, so the label subtracts 120: a stored "50" shows -70.
            // A non-numeric stored value would make parseInt throw.
            int tmp = Integer.parseInt(ble);
            seekBarBle.setProgress(tmp);
            tvBle.setText(tmp - 120 + "");
        } else {
            seekBarBle.setProgress(40);
            tvBle.setText("-80");
        }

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

            OpenDoorModule.bleDb = progress - 120;
            tvBle.setText(progress - 120 + "");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Saved only when a drag ends, as raw progress, so onCreate applies the same minus-120
            // offset when it reads the value back.
            ShequSPUtil.setString(getBaseContext(), SharedPreferenceConstant.ble, "" + seekBar.getProgress());

        }
    }
}
