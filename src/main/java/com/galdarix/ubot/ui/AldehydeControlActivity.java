/*
 * Shows a device control screen whose header offers either an on/off toggle or a save button,
 * chosen from UsdkUtil.step_type when the views are built. Pressing the toggle repaints the
 * background, toggle, icon and status image through closeState or openState, then flips the closed
 * flag. The back image and the hardware back key both finish the activity and then pass it to
 * usdkUtil.JumpActivity.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.UsdkUtil;

public class AldehydeControlActivity extends Activity implements View.OnClickListener{
    private ImageView ivBack;
    private ImageView ivClose;
    private TextView tvTitle;
    private ImageView ivWifi;
    private RelativeLayout rlBg;
    private ImageView ivIcon;
    private TextView tvSave;
    /**
     * Fetched from BaseApplication when the activity object is constructed, before onCreate runs.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private String deviceName;
    /**
     * Starts false, so the first toggle press runs closeState and sets this to true, and the
     * second press runs openState.
     */
    private boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aldehyde_control);
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        // A step_type of 0 shows the toggle and hides save; any other value does the reverse, so
        // only one of the two is on screen.
        if (UsdkUtil.step_type == 0) {
            ivClose.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }
        ivWifi = (ImageView) findViewById(R.id.tv_wifi);
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:{
                finish();
                usdkUtil.JumpActivity(this);
            }
            break;
            case R.id.iv_close:{
                if (closed) {
                    openState();
                } else {
                    closeState();
                }
                // Flipped after repainting, so the flag always names the state now shown.
                closed = !closed;
            }
            break;
            case R.id.tv_save:{}
            break;
        }
    }

    private void closeState() {
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivClose.setImageResource(R.drawable.btn_open_nor);
        ivIcon.setImageResource(R.drawable.icon_quan_gray);
        ivWifi.setImageResource(R.drawable.icon_state_left);
    }

    private void openState() {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivClose.setImageResource(R.drawable.btn_open_pre);
        ivIcon.setImageResource(R.drawable.icon_quan);
        ivWifi.setImageResource(R.drawable.icon_state_on);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes first, then calls JumpActivity with this activity, the same path as the
            // back image.
            finish();
            usdkUtil.JumpActivity(AldehydeControlActivity.this);
        }
        return false;
    }
}
