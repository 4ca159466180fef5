/*
 * Shows a remote-control screen for an HTPC with volume and menu step icons, four direction
 * buttons, back, exit, out and play labels, a mute tile, and a row that opens the custom-function
 * list. Every clickable view shares one click handler that dispatches by view id. In the shown
 * code only the back icon, the state icon and the custom-function row do anything; the other
 * branches are empty. The static UsdkUtil.step_type decides whether the state icon or the save
 * label is shown. Leaving the screen, by the back icon or the hardware back key, finishes the
 * activity and then calls usdkUtil.JumpActivity.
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
import com.galdarix.ubot.widget.ClickImageButton;
import com.galdarix.ubot.widget.InfraredDefineView;

public class InfraredHTPCControl extends Activity implements View.OnClickListener {
    private ImageView ivBack, ivState, ivWifi, ivIcon;
    private InfraredDefineView idvNoVoice;
    private ImageView ivVoiceAdd, ivVoiceLess;
    private ImageView ivMenuAdd, ivMenuLess;
    private RelativeLayout rlDefineFunction, rlBg;
    private TextView tvVoice, tvMenu, tvBack, tvCentel, tvTitle;
    private TextView tvExit, tvOut, tvPlay;
    private ClickImageButton cibUp, cibLeft, cibRight, cibDown;
    /**
     * Read from the application object when the activity is constructed, which happens before
     * onCreate runs.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private TextView tvSave;
    private String deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infrared_htpc_control);
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.im_back);
        ivState = (ImageView) findViewById(R.id.im_state);
        ivWifi = (ImageView) findViewById(R.id.iv_wifi);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        // A step_type of 0 shows the state icon and hides the save label, and any other value does
        // the reverse, so only one of the two can be seen and tapped.
        if (UsdkUtil.step_type == 0) {
            ivState.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        } else {
            ivState.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }
        tvCentel = (TextView) findViewById(R.id.tv_centel);
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvVoice = (TextView) findViewById(R.id.tv_voice);
        // The tv_channel view is bound to tvMenu, and closeState greys it along with the menu step
        // icons.
        tvMenu = (TextView) findViewById(R.id.tv_channel);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        tvOut = (TextView) findViewById(R.id.tv_out);
        tvPlay = (TextView) findViewById(R.id.tv_play);
        tvBack = (TextView) findViewById(R.id.tv_tv_back);
        tvExit = (TextView) findViewById(R.id.tv_tv_exit);
        cibUp = (ClickImageButton) findViewById(R.id.cib_up);
        cibDown = (ClickImageButton) findViewById(R.id.cib_down);
        cibLeft = (ClickImageButton) findViewById(R.id.cib_left);
        cibRight = (ClickImageButton) findViewById(R.id.cib_right);
        ivVoiceAdd = (ImageView) findViewById(R.id.iv_voice_add);
        ivVoiceLess = (ImageView) findViewById(R.id.iv_voice_less);
        ivMenuAdd = (ImageView) findViewById(R.id.iv_menu_add);
        ivMenuLess = (ImageView) findViewById(R.id.iv_menu_less);
        rlDefineFunction = (RelativeLayout) findViewById(R.id.rl_define_function);
        // The mute tile gets its label from code here and is not given a click listener, so
        // tapping it does nothing through this handler.
        idvNoVoice = (InfraredDefineView) findViewById(R.id.idv_select);
        idvNoVoice.setDes("静音");
        ivBack.setOnClickListener(this);
        ivState.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        ivWifi.setOnClickListener(this);
        cibUp.setOnClickListener(this);
        cibDown.setOnClickListener(this);
        cibLeft.setOnClickListener(this);
        cibRight.setOnClickListener(this);
        ivVoiceAdd.setOnClickListener(this);
        ivVoiceLess.setOnClickListener(this);
        ivMenuAdd.setOnClickListener(this);
        ivMenuLess.setOnClickListener(this);
        // The whole custom-function row is the tap target, not just its text.
        rlDefineFunction.setOnClickListener(this);
        tvOut.setOnClickListener(this);
        tvPlay.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // finish() only marks the activity for closing, so the JumpActivity call after it still
        // runs with this activity passed in.
        if (id == R.id.im_back) {
            finish();
            usdkUtil.JumpActivity(this);
        } else if (id == R.id.im_state) {
            // Tapping the state icon only changes the look of the screen through closeState; no
            // command is sent here.
            closeState();
        } else if (id == R.id.tv_control_save) {
        } else if (id == R.id.iv_wifi) {
        } else if (id == R.id.tv_tv_back) {
        } else if (id == R.id.tv_tv_exit) {
        } else if (id == R.id.tv_out) {
        } else if (id == R.id.tv_play) {
        } else if (id == R.id.cib_up) {
        } else if (id == R.id.cib_down) {
        } else if (id == R.id.cib_left) {
        } else if (id == R.id.cib_right) {
        } else if (id == R.id.iv_voice_add) {
        } else if (id == R.id.iv_voice_less) {
        } else if (id == R.id.iv_menu_add) {
        } else if (id == R.id.iv_menu_less) {
        } else if (id == R.id.rl_define_function) {
            // Starts the HTPC custom-function list on top of this screen without finishing this
            // one, so going back from that list returns here.
            Intent intent = new Intent(this, InfraredHTPCDefineFunction.class);
            startActivity(intent);
        }
    }

    /**
     * Switches the screen to its grey look: background, device icon, wifi image, three text
     * colours, the four step icons and the four direction backgrounds. Nothing in this class sets
     * them back, so repeated taps leave the screen grey.
     */
    private void closeState() {

        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_infrared_htpc_gray);
        ivWifi.setImageResource(R.drawable.icon_state_left);
        tvCentel.setTextColor(getResources().getColor(R.color.transparent2));
        tvVoice.setTextColor(getResources().getColor(R.color.transparent2));
        tvMenu.setTextColor(getResources().getColor(R.color.transparent2));
        ivMenuAdd.setImageResource(R.drawable.icon_voc_add);
        ivMenuLess.setImageResource(R.drawable.icon_voc_less);
        ivVoiceAdd.setImageResource(R.drawable.icon_voc_add);
        ivVoiceLess.setImageResource(R.drawable.icon_voc_less);


        // The direction buttons change their background rather than their image, which matches how
        // their drawables are applied.
        cibUp.setBackgroundResource(R.drawable.btn_control_up_gray);
        cibLeft.setBackgroundResource(R.drawable.btn_control_left_gray);
        cibRight.setBackgroundResource(R.drawable.btn_control_right_gray);
        cibDown.setBackgroundResource(R.drawable.btn_control_down_gray);

    }

    /**
     * Handles the hardware back key with the same finish-then-JumpActivity steps as the back icon.
     * It returns false for every key, back included, so the event is always reported as not
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(this);
        }
        return false;
    }
}
