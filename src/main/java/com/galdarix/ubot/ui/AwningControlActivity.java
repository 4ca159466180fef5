/*
 * Shows an awning control screen with an on/off toggle, or a save button in its place, and four
 * numbered buttons with labels. No separate flag holds the on/off state. The first numbered
 * button's clickable setting serves as that state: closeState makes all four buttons unclickable
 * and gray, and openState makes them clickable and blue. Each toggle press reads that setting to
 * choose which one to run. The back image and the hardware back key finish the activity and then
 * call usdkUtil.JumpActivity with it.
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

public class AwningControlActivity extends Activity implements View.OnClickListener{
    private ImageView back;
    private ImageView close;
    private TextView tvTitle;
    private TextView ivWiff;
    private RelativeLayout rlBg;
    private ImageView ivIcon;
    private ImageView ivNumber1;
    private ImageView ivNumber2;
    private ImageView ivNumber3;
    private ImageView ivNumber4;
    private TextView tvNumber1;
    private TextView tvNumber2;
    private TextView tvNumber3;
    private TextView tvNumber4;
    private TextView tvSave;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private String deviceName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awning_control);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        close = (ImageView) findViewById(R.id.iv_state);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        // A step_type of 0 shows the toggle and hides save; any other value does the reverse.
        if (UsdkUtil.step_type == 0) {
            close.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        } else {
            close.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }
        // A TextView despite its name; the state methods write the status text into it.
        ivWiff = (TextView) findViewById(R.id.iv_wifi);
        ivNumber1 = (ImageView) findViewById(R.id.iv_number1);
        ivNumber2 = (ImageView) findViewById(R.id.iv_number2);
        ivNumber3 = (ImageView) findViewById(R.id.iv_number3);
        ivNumber4 = (ImageView) findViewById(R.id.iv_number4);
        tvNumber1 = (TextView) findViewById(R.id.tv_number1);
        tvNumber2 = (TextView) findViewById(R.id.tv_number2);
        tvNumber3 = (TextView) findViewById(R.id.tv_number3);
        tvNumber4 = (TextView) findViewById(R.id.tv_number4);
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Setting a click listener also makes a view clickable, so ivNumber1 starts clickable and
        // the first toggle press takes the closeState branch.
        back.setOnClickListener(this);
        close.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        ivNumber1.setOnClickListener(this);
        ivNumber2.setOnClickListener(this);
        ivNumber3.setOnClickListener(this);
        ivNumber4.setOnClickListener(this);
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
                // Clickable means the panel is open, so the press closes it; after closeState has
                // cleared the setting, the next press reopens it.
                if (ivNumber1.isClickable()) {
                    closeState();
                } else {
                    openState();
                }
            }
            break;
            case R.id.tv_control_save:{}
            break;
            case R.id.iv_number1:{}
            break;
            case R.id.iv_number2:{}
            break;
            case R.id.iv_number3:{}
            break;
            case R.id.iv_number4:{}
            break;
        }
    }

    /**
     * Grays the panel, icon, toggle, the four button backgrounds and their labels, and writes the
     * closed status text.
     */
    private void closeState() {
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_awning_gray);
        ivWiff.setText("关闭");
        close.setImageResource(R.drawable.btn_open_nor);
        ivNumber1.setBackgroundResource(R.drawable.btn_bg_gray);
        ivNumber2.setBackgroundResource(R.drawable.btn_bg_gray);
        ivNumber3.setBackgroundResource(R.drawable.btn_bg_gray);
        ivNumber4.setBackgroundResource(R.drawable.btn_bg_gray);
        tvNumber1.setTextColor(getResources().getColor(R.color.transparent2));
        tvNumber2.setTextColor(getResources().getColor(R.color.transparent2));
        tvNumber3.setTextColor(getResources().getColor(R.color.transparent2));
        tvNumber4.setTextColor(getResources().getColor(R.color.transparent2));

        // Clearing this both stops taps on the four buttons and records the closed state that
        // onClick reads back from ivNumber1.
        ivNumber1.setClickable(false);
        ivNumber2.setClickable(false);
        ivNumber3.setClickable(false);
        ivNumber4.setClickable(false);
    }

    /**
     * Mirror of closeState: open background, colored icon, blue buttons and labels, and the
     * in-progress status text.
     */
    private void openState() {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_awning);
        ivWiff.setText("进行中");
        close.setImageResource(R.drawable.btn_open_pre);
        ivNumber1.setBackgroundResource(R.drawable.btn_bg_blue);
        ivNumber2.setBackgroundResource(R.drawable.btn_bg_blue);
        ivNumber3.setBackgroundResource(R.drawable.btn_bg_blue);
        ivNumber4.setBackgroundResource(R.drawable.btn_bg_blue);
        tvNumber1.setTextColor(getResources().getColor(R.color.blue2));
        tvNumber2.setTextColor(getResources().getColor(R.color.blue2));
        tvNumber3.setTextColor(getResources().getColor(R.color.blue2));
        tvNumber4.setTextColor(getResources().getColor(R.color.blue2));

        // Restoring clickability re-enables the buttons and marks the panel open for the next
        // toggle press.
        ivNumber1.setClickable(true);
        ivNumber2.setClickable(true);
        ivNumber3.setClickable(true);
        ivNumber4.setClickable(true);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same path as the back image: finish, then JumpActivity with this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(AwningControlActivity.this);
        }
        return false;
    }
}
