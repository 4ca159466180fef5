/*
 * Drives a heating-furnace control screen. onCreate inflates the layout, initView binds the
 * widgets, labels six option rows and routes taps to onClick, then initTempData builds a
 * percentage picker for the indoor row. onClick dispatches by view id: back leaves the screen, the
 * state icon switches between closeState and openState using the isClosed flag, the more-state
 * label opens HeatingFurnaceMoreStateActivity, and the indoor row shows the picker. closeState and
 * openState restyle the same widgets, grey or blue, and turn the six adjust buttons' clickability
 * off or on. The hardware back key is handled the same way as the back icon.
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

import com.bigkoo.pickerview.TempPickerView;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.LightContionDefineView;

import java.util.ArrayList;

/**
 *采暖炉控制
 */
public class HeatingFurnaceControlActivity extends Activity implements View.OnClickListener {

    private ImageView back, close,ivIcon;
    private TextView tvSave, tvWaterDu, tvTemp, tvIndoorTemp,tvHotDu, tvHotTemp, tvWaterTemp, tvDu,tvTitle,tvMoreState;
    private TextView ivWiff;
    private RelativeLayout rlBg, rlIndoorTemp;
    private ImageView ivTempAdd, ivTempLess,ivHotTempAdd,ivHotTempLess,ivWaterTempAdd,ivWaterTempLess;
    private LightContionDefineView lcdvNoVoice,lcdvText,lcdvHeat,lcdvHeatOrder,lcdvHot,lcdvHotOrder;
    private TempPickerView pvTemp;
    /**
     * Shared instance taken from BaseApplication; here it is used only to navigate after the
     * screen finishes.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

    private String deviceName;
    /**
     * Starts false, so the first tap on the state icon runs closeState; it records which of the
     * two styling methods runs next.
     */
    private boolean isClosed = false;
    /**
     * Picker labels; the select listener indexes into this list, so it must keep the order passed
     * to setPicker.
     */
    private ArrayList<String> temps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heating_furnace_control);

        // initView runs first so the views exist before initTempData wires its listener to
        // tvIndoorTemp.
        initView();
        initTempData();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        close = (ImageView) findViewById(R.id.iv_state);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        // The static step_type picks the header control: 0 shows the on/off icon and hides the
        // save label, and any other value does the reverse.
        if ( UsdkUtil.step_type == 0) {
            close.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        } else {
            close.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }
        ivWiff = (TextView) findViewById(R.id.tv_wifi);
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMoreState = (TextView) findViewById(R.id.tv_more_state);

        ivTempAdd = (ImageView) findViewById(R.id.iv_temp_add);
        ivTempLess = (ImageView) findViewById(R.id.iv_temp_less);
        tvTemp = (TextView) findViewById(R.id.tv_temp);
        tvDu = (TextView) findViewById(R.id.tv_du);
        ivHotTempAdd = (ImageView) findViewById(R.id.iv_hot_temp_add);
        ivHotTempLess = (ImageView) findViewById(R.id.iv_hot_temp_less);
        tvHotTemp = (TextView) findViewById(R.id.tv_hot_temp);
        tvHotDu = (TextView) findViewById(R.id.tv_hot_du);
        ivWaterTempAdd = (ImageView) findViewById(R.id.iv_water_temp_add);
        ivWaterTempLess = (ImageView) findViewById(R.id.iv_water_temp_less);
        tvWaterTemp = (TextView) findViewById(R.id.tv_water_temp);
        tvWaterDu = (TextView) findViewById(R.id.tv_water_du);

        rlIndoorTemp = (RelativeLayout) findViewById(R.id.rl_indoor_temp);
        tvIndoorTemp = (TextView) findViewById(R.id.tv_indoor_temp);

        lcdvNoVoice = (LightContionDefineView) findViewById(R.id.acdv_selc1);
        lcdvText = (LightContionDefineView) findViewById(R.id.acdv_selc2);
        lcdvHeat = (LightContionDefineView) findViewById(R.id.acdv_selc3);
        lcdvHeatOrder = (LightContionDefineView) findViewById(R.id.acdv_selc4);
        lcdvHot = (LightContionDefineView) findViewById(R.id.acdv_selc5);
        lcdvHotOrder = (LightContionDefineView) findViewById(R.id.acdv_selc6);

        // Row captions: alarm silence, alarm test, heating, heating schedule, hot water, hot water
        // schedule.
        lcdvNoVoice.setDes("报警器消音");
        lcdvText.setDes("报警器测试");
        lcdvHeat.setDes("采暖功能");
        lcdvHeatOrder.setDes("采暖预约");
        lcdvHot.setDes("热水功能");
        lcdvHotOrder.setDes("热水预约");

        back.setOnClickListener(this);
        close.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvMoreState.setOnClickListener(this);
        ivTempLess.setOnClickListener(this);
        ivTempAdd.setOnClickListener(this);
        ivHotTempLess.setOnClickListener(this);
        ivHotTempAdd.setOnClickListener(this);
        ivWaterTempLess.setOnClickListener(this);
        ivWaterTempAdd.setOnClickListener(this);
        rlIndoorTemp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Finishes this screen, then hands navigation to JumpActivity; the hardware back key in
        // onKeyDown takes the same path.
        if (id == R.id.iv_back) {
            finish();
            usdkUtil.JumpActivity(this);
        } else if (id == R.id.iv_state) {
            // The flag is read before it is flipped: first tap, false runs closeState and the flag
            // becomes true; the next tap runs openState and sets it back to false.
            if (isClosed) {
                openState();
            } else {
                closeState();
            }
            isClosed = !isClosed;
        } else if (id == R.id.tv_more_state) {
            Intent intent = new Intent(this,HeatingFurnaceMoreStateActivity.class);
            startActivity(intent);
        } else if (id == R.id.iv_temp_add) {

        } else if (id == R.id.iv_temp_less) {

        } else if (id == R.id.iv_hot_temp_add) {

        } else if (id == R.id.iv_hot_temp_less) {

        } else if (id == R.id.iv_water_temp_add) {

        } else if (id == R.id.iv_water_temp_less) {

        } else if (id == R.id.rl_indoor_temp) {
            // pvTemp is never null here, because onCreate builds it in initTempData before any
            // click can arrive.
            pvTemp.show();
        }
    }

    private void initTempData (){
        pvTemp = new TempPickerView<>(this);
        // The bounds are 35 inclusive to 76 exclusive, giving 41 labels from "35%" to "75%".
        for (int i = 35; i <76 ; i++) {
            temps.add(i+"%");
        }
        // Only the first column is filled; the two null lists leave the picker with a single
        // wheel.
        pvTemp.setPicker(temps,null,null,false);
        // The title reads "set humidity".
        pvTemp.setTitle("设定湿度");
        pvTemp.setCyclic(false);
        // Preselects index 1, which is "36%", not the first entry.
        pvTemp.setSelectOptions(1);
        pvTemp.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is a position in temps, so index 5 shows "40%" in the indoor row.
                String tx = temps.get(options1);
                tvIndoorTemp.setText(tx);
            }
        });

    }


    /**
     * Greys out the background, icon and values, sets the status text to "closed" and swaps the
     * on/off icon.
     */
    private void closeState () {
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_furnace_gray);
        ivWiff.setText("关闭");
        close.setImageResource(R.drawable.btn_open_nor);
        tvTemp.setTextColor(getResources().getColor(R.color.transparent2));
        tvWaterTemp.setTextColor(getResources().getColor(R.color.transparent2));
        tvHotTemp.setTextColor(getResources().getColor(R.color.transparent2));
        tvHotDu.setTextColor(getResources().getColor(R.color.transparent2));
        tvDu.setTextColor(getResources().getColor(R.color.transparent2));
        tvWaterDu.setTextColor(getResources().getColor(R.color.transparent2));
        ivHotTempAdd.setImageResource(R.drawable.icon_voc_add);
        ivHotTempLess.setImageResource(R.drawable.icon_voc_less);
        ivWaterTempLess.setImageResource(R.drawable.icon_voc_less);
        ivWaterTempAdd.setImageResource(R.drawable.icon_voc_add);
        // Turning clickability off stops all six add/less buttons from reaching onClick while the
        // device is shown as off.
        ivTempAdd.setClickable(false);
        ivTempLess.setClickable(false);
        ivWaterTempAdd.setClickable(false);
        ivWaterTempLess.setClickable(false);
        ivHotTempLess.setClickable(false);
        ivHotTempAdd.setClickable(false);

    }

    /**
     * Mirrors closeState: it applies the active background, icon and blue colours, sets the status
     * text to "in progress" and swaps the on/off icon back.
     */
    private void openState () {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_furnace);
        ivWiff.setText("进行中");
        close.setImageResource(R.drawable.btn_open_pre);
        tvTemp.setTextColor(getResources().getColor(R.color.blue2));
        tvWaterTemp.setTextColor(getResources().getColor(R.color.blue2));
        tvHotTemp.setTextColor(getResources().getColor(R.color.blue2));
        tvHotDu.setTextColor(getResources().getColor(R.color.blue2));
        tvDu.setTextColor(getResources().getColor(R.color.blue2));
        tvWaterDu.setTextColor(getResources().getColor(R.color.blue2));
        ivHotTempAdd.setImageResource(R.drawable.icon_voice_add_blue);
        ivHotTempLess.setImageResource(R.drawable.icon_voice_less_blue);
        ivWaterTempLess.setImageResource(R.drawable.icon_voice_less_blue);
        ivWaterTempAdd.setImageResource(R.drawable.icon_voice_add_blue);
        // Makes the same six add/less buttons clickable again, undoing closeState.
        ivTempAdd.setClickable(true);
        ivTempLess.setClickable(true);
        ivWaterTempAdd.setClickable(true);
        ivWaterTempLess.setClickable(true);
        ivHotTempLess.setClickable(true);
        ivHotTempAdd.setClickable(true);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key triggers finish and navigation; every other key falls through
        // untouched.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            usdkUtil.JumpActivity(this);
        }
        // Returns false for every key, including back, so the event is reported as not consumed.
        return false;
    }
}
