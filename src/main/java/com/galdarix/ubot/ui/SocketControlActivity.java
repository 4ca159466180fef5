/*
 * Shows a control screen for a socket device whose header offers either a power toggle or a save
 * action, chosen once from the shared step_type value. Views are looked up in initView after the
 * layout is set, and every click goes through onClick, which branches on the view id. Tapping the
 * toggle switches between a grayed, non-clickable off look (closeState) and a blue, clickable on
 * look (openState). Back, from either the header icon or the hardware key, finishes this screen
 * and then calls usdkUtil.JumpActivity.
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

public class SocketControlActivity extends Activity implements View.OnClickListener {

    private ImageView back;
    private ImageView close;
    private TextView tvSave;
    private TextView ivWiff;

    private ImageView ivNumber1;
    private ImageView ivNumber2;
    private ImageView ivNumber3;
    private ImageView ivNumber4;

    private TextView tvNumber1;
    private TextView tvNumber2;
    private TextView tvNumber3;
    private TextView tvNumber4;

    private RelativeLayout rlBg;

    private ImageView ivIcon;
    private TextView tvTitle;
    private String deviceName;
    /**
     * Shared helper taken from the application when the instance is constructed. Its step_type
     * picks the header mode, and its JumpActivity runs after back.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Starts true, so the first toggle tap runs closeState and the flag then reads false.
     */
    private boolean isOpen = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socket_control);
        // initView must run after setContentView, because findViewById only finds views in the
        // inflated layout.
        initView();

    }

    private void initView() {
        back = (ImageView) this.findViewById(R.id.iv_back);
        this.close = (ImageView) this.findViewById(R.id.iv_state);
        this.tvSave = (TextView) this.findViewById(R.id.tv_control_save);
        // A step_type of 0 shows the toggle and hides save, and any other value does the reverse,
        // so exactly one of the two is visible.
        if (usdkUtil.step_type == 0) {
            close.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        } else {
            close.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }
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
        ivIcon = (ImageView) this.findViewById(R.id.iv_icon);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        // One listener, this activity, serves all seven clickable views, and onClick tells them
        // apart by id.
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
        switch (v.getId()) {
            case R.id.iv_back:
                // finish only marks the activity to close, so JumpActivity still runs afterwards
                // with this as its context.
                finish();
                usdkUtil.JumpActivity(this);
                break;
            case R.id.iv_state:
                if (isOpen) {
                    closeState();
                } else {
                    openState();
                }
                // The flag flips after the state method runs, so it records the state just
                // applied: closing leaves it false and opening leaves it true.
                isOpen = !isOpen;
                break;
            case R.id.tv_control_save:
                break;
            case R.id.iv_number1:
            case R.id.iv_number2:
            case R.id.iv_number3:
            case R.id.iv_number4:
                break;
        }
    }

    /**
     * Off look: the background and icon turn gray, the status text changes, the toggle shows the
     * not-pressed drawable, and the four number buttons are grayed with faded labels.
     */
    private void closeState() {
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_socket_gray);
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
        // Turning off clicks on the four number buttons is what keeps them inert while off, and
        // openState turns clicks back on.
        ivNumber1.setClickable(false);
        ivNumber2.setClickable(false);
        ivNumber3.setClickable(false);
        ivNumber4.setClickable(false);
    }

    /**
     * Mirrors closeState view by view with the blue drawables and color, so each call fully undoes
     * the other.
     */
    private void openState() {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_socket);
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
        ivNumber1.setClickable(true);
        ivNumber2.setClickable(true);
        ivNumber3.setClickable(true);
        ivNumber4.setClickable(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on, and it does the same as the header back icon. The method
        // returns false for every key code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(this);
        }
        return false;
    }

}
