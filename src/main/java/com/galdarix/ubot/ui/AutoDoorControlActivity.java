/*
 * Shows an automatic-door control screen with an on/off toggle, or a save button in its place, and
 * four room buttons with text labels. The isClosed flag records the shown state. Each toggle press
 * repaints the panel through closeState or openState and then flips the flag. closeState turns the
 * panel, the button backgrounds and the labels gray, and openState turns them blue. The back image
 * and the hardware back key both finish the activity and then call usdkUtil.JumpActivity with it.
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

public class AutoDoorControlActivity extends Activity implements View.OnClickListener{
    private ImageView back;
    private ImageView close;
    private TextView tvTitle;
    private TextView ivWiff;
    private RelativeLayout rlBg;
    private ImageView ivIcon;
    private ImageView ivmain;
    private ImageView ivGuest;
    private ImageView ivSecond;
    private ImageView ivBath;
    private TextView tvMain;
    private TextView tvGuest;
    private TextView tvSecond;
    private TextView tvBath;
    private TextView tvSave;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private String deviceName;
    /**
     * Starts false, so the first toggle press takes the closeState branch and the next one takes
     * openState.
     */
    private boolean isClosed = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_door_control);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        close = (ImageView) findViewById(R.id.iv_state);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        // A step_type of 0 shows the toggle and hides save; any other value shows save instead, so
        // only one of them can be pressed.
        if (UsdkUtil.step_type == 0) {
            close.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        } else {
            close.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }
        // Although named like an image, this is a TextView; closeState and openState write the
        // status text into it.
        ivWiff = (TextView) findViewById(R.id.iv_wifi);
        ivmain = (ImageView) findViewById(R.id.iv_main);
        ivGuest = (ImageView) findViewById(R.id.iv_guest);
        ivSecond = (ImageView) findViewById(R.id.iv_second);
        ivBath = (ImageView) findViewById(R.id.iv_bath);
        tvMain = (TextView) findViewById(R.id.tv_main);
        tvGuest = (TextView) findViewById(R.id.tv_guest);
        tvSecond = (TextView) findViewById(R.id.tv_second);
        tvBath = (TextView) findViewById(R.id.tv_bath);
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Each of these seven views goes to onClick below, which dispatches on the view id.
        back.setOnClickListener(this);
        close.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        ivBath.setOnClickListener(this);
        ivGuest.setOnClickListener(this);
        ivmain.setOnClickListener(this);
        ivSecond.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:{
                finish();
                usdkUtil.JumpActivity(this);
            }
            break;
            case R.id.iv_state:{
                // With isClosed false the panel is shown open, so the press closes it; with true
                // it reopens.
                if (isClosed) {
                    openState();
                } else {
                    closeState();
                }
                // Flipped only after the repaint, so it matches what is now on screen.
                isClosed = !isClosed;
            }
            break;
            case R.id.tv_control_save:{}
            break;
            case R.id.iv_main:{}
            break;
            case R.id.iv_guest:{}
            break;
            case R.id.iv_bath:{}
            break;
            case R.id.iv_second:{}
            break;
        }
    }

    /**
     * Resets every view that openState touches, so switching back and forth leaves no view in a
     * mixed state.
     */
    private void closeState() {
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_auto_door_gray);
        // Status text shown while closed; openState replaces it with its own string.
        ivWiff.setText("关闭");
        close.setImageResource(R.drawable.btn_open_nor);
        ivSecond.setBackgroundResource(R.drawable.btn_bg_gray);
        ivmain.setBackgroundResource(R.drawable.btn_bg_gray);
        ivBath.setBackgroundResource(R.drawable.btn_bg_gray);
        ivGuest.setBackgroundResource(R.drawable.btn_bg_gray);
        tvBath.setTextColor(getResources().getColor(R.color.transparent2));
        tvSecond.setTextColor(getResources().getColor(R.color.transparent2));
        tvGuest.setTextColor(getResources().getColor(R.color.transparent2));
        tvMain.setTextColor(getResources().getColor(R.color.transparent2));
    }

    /**
     * Mirror of closeState, using the open background, the colored icon, blue button backgrounds
     * and blue label text.
     */
    private void openState() {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_auto_door);
        ivWiff.setText("进行中");
        close.setImageResource(R.drawable.btn_open_pre);
        ivSecond.setBackgroundResource(R.drawable.btn_bg_blue);
        ivmain.setBackgroundResource(R.drawable.btn_bg_blue);
        ivBath.setBackgroundResource(R.drawable.btn_bg_blue);
        ivGuest.setBackgroundResource(R.drawable.btn_bg_blue);
        tvBath.setTextColor(getResources().getColor(R.color.blue2));
        tvSecond.setTextColor(getResources().getColor(R.color.blue2));
        tvGuest.setTextColor(getResources().getColor(R.color.blue2));
        tvMain.setTextColor(getResources().getColor(R.color.blue2));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same path as the back image: finish, then JumpActivity with this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(AutoDoorControlActivity.this);
        }
        return false;
    }


}
