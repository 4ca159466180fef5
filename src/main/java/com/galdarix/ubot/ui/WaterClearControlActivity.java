/*
 * A simpler purifier screen that sets up its views without talking to a device. step_type chooses
 * between the power button and the save button. The more-state link forwards the device id from
 * this screen's own intent, and the TDS dialog only writes the typed text into a label. Back,
 * whether from the button or the hardware key, finishes and then calls JumpActivity.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.AlertDialogUnlock;

/*
* 水盒净化器
* */

public class WaterClearControlActivity extends Activity implements View.OnClickListener {


    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private ImageView back;
    private ImageView close;
    private TextView tvSave;
    private TextView ivWiff;
    private RelativeLayout rlBg;
    private TextView tvTitle;
    private ImageView ivIcon;
    private TextView tvMoreState;
    private String deviceName = "";
    private RelativeLayout rlInputWater;
    private TextView tvInputWater;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_clear_control);

        initView();
    }


    private void initView() {
        back = findViewById(R.id.iv_back);

        close = findViewById(R.id.iv_state);
        tvSave = findViewById(R.id.tv_control_save);
        // Mode 0 shows the power button; any other mode shows the save button instead.
        if (UsdkUtil.step_type == 0) {
            close.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        } else {
            close.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }
        ivWiff = findViewById(R.id.tv_wifi);
        rlBg = findViewById(R.id.rl_bg);
        ivIcon = findViewById(R.id.iv_icon);
        tvTitle = findViewById(R.id.tv_title);
        tvMoreState = findViewById(R.id.tv_more_state);
        rlInputWater = findViewById(R.id.rl_indoor_temp);
        tvInputWater = findViewById(R.id.tv_indoor_temp);
        back.setOnClickListener(this);
        close.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvMoreState.setOnClickListener(this);
        rlInputWater.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
            usdkUtil.JumpActivity(WaterClearControlActivity.this);
        } else if (id == R.id.iv_state) {
            // The power tap only switches the screen to its closed look; no command is sent.
            closeState();
        } else if (id == R.id.tv_control_save) {
            // nothing is saved on this screen
        } else if (id == R.id.tv_more_state) {
            Intent intent = new Intent(WaterClearControlActivity.this, WaterClearMoreStateActivity
                    .class);
            // The id extra is read straight from the launching intent rather than stored in a
            // field.
            intent.putExtra("curuSDKDeviceId", getIntent().getStringExtra("curuSDKDeviceId"));
            startActivity(intent);
        } else if (id == R.id.rl_indoor_temp) {
            final AlertDialogUnlock alertDialogUnlock = new AlertDialogUnlock(this);
            alertDialogUnlock.builder().setTitle("修正入水TDS").setHint("")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entered text is shown as-is, with no range check, and is not sent
                    // anywhere.
                    tvInputWater.setText(alertDialogUnlock.getString());
                }
            }).show();

        }
    }


    /**
     * Here ivWiff is a TextView, so the state is shown as text rather than an icon as on the other
     * purifier screen.
     */
    private void closeState() {
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_water_clear_gray);
        ivWiff.setText("关闭");
        close.setImageResource(R.drawable.btn_open_nor);
        rlInputWater.setClickable(false);
        tvMoreState.setClickable(false);
    }

    private void openState() {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_water_clear);
        ivWiff.setText("进行中");
        close.setImageResource(R.drawable.btn_open_pre);
        rlInputWater.setClickable(true);
        tvMoreState.setClickable(true);
    }

    /**
     * The back key finishes and runs JumpActivity, the same as the back button; every key, back
     * included, returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(WaterClearControlActivity.this);
        }
        return false;
    }
}
