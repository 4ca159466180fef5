/*
 * Runs the dehumidifier control screen: a lock switch, a target humidity picker, and two dropdown
 * grids, one for the run mode and one for the fan speed. onCreate binds the views and registers
 * this activity as their click listener. It then fills the humidity picker, whose selection is
 * written straight into the humidity text. Each grid opens as a popup below its button and dims
 * the window until the popup is dismissed. The close button only repaints the screen in gray
 * offline colors. Back, whether from the icon or the hardware key, finishes the activity and hands
 * navigation to JumpActivity.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TempPickerView;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.PopupWindowAdapter;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.LightContionDefineView;

import java.util.ArrayList;

public class DehumidifierControlActivity extends Activity implements View.OnClickListener{

    private LightContionDefineView acdvLock;
    private RelativeLayout rlBg,rlHumidity;
    private ImageView ivMode,ivWind,ivBack,ivClose,ivIcon,ivWifi;
    private TextView tvSave;
    //popwindow
    private GridView lvPopupList;
    private PopupWindowAdapter popupAdapter;
    private TextView tvTitle,tvHumidity,tvMode,tvWind;
    private String deviceName;

    private TempPickerView pvSetHumidity;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

    /**
     * The mode options, with each index matching the same index in icon and iconBg: the first uses
     * the blue background and the other uses gray.
     */
    private String[] positionName = { "除湿", "通风" };
    private int[] iconBg = { R.drawable.btn_bg_blue, R.drawable.btn_bg_gray };
    private int[] icon = { R.drawable.btn_air_wet, R.drawable.icon_kt_mode_sf};
    /**
     * The four fan speed options for the second popup; as in the mode arrays, only the first uses
     * the blue background.
     */
    private String[] positionName2 = { "自动", "低风", "中风","高风"};
    private int[] iconBg2 = { R.drawable.btn_bg_blue, R.drawable.btn_bg_gray,R.drawable.btn_bg_gray, R.drawable.btn_bg_gray };
    private int[] icon2 = { R.drawable.icon_kt_mode_auto, R.drawable.icon_kt_mode_fsd,R.drawable.icon_kt_mode_fsz, R.drawable.icon_kt_mode_fsg};

    /**
     * Filled by initHumidityData with the labels the picker shows, from "10%" to "95%".
     */
    private ArrayList<String> humiditys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dehumidifier_control);
        initView();
        initHumidityData();
    }

    private void initView(){
        tvTitle = (TextView)findViewById(R.id.tv_title);
        rlBg = (RelativeLayout)findViewById(R.id.rl_bg);
        ivIcon = (ImageView)findViewById(R.id.iv_icon);
        ivWifi = (ImageView)findViewById(R.id.tv_wifi);
        tvMode = (TextView)findViewById(R.id.tv_mode);
        tvWind = (TextView)findViewById(R.id.tv_wind);
        tvHumidity = (TextView)findViewById(R.id.tv_humidity);
        rlHumidity = (RelativeLayout)findViewById(R.id.rl_humidity);
        ivMode = (ImageView)findViewById(R.id.iv_mode);
        ivWind = (ImageView)findViewById(R.id.iv_wind);
        ivBack = (ImageView)findViewById(R.id.iv_back);
        ivClose = (ImageView)findViewById(R.id.iv_close);
        tvSave = (TextView)findViewById(R.id.tv_control_save);

        // With step_type 0 the close button is offered; any other value swaps it for the save
        // button.
        if(usdkUtil.step_type==0){
            ivClose.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        }else{
            ivClose.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }

        acdvLock = (LightContionDefineView)findViewById(R.id.acdv_selc1);
        acdvLock.setDes("锁定");

        ivMode.setOnClickListener(this);
        ivWind.setOnClickListener(this);
        rlHumidity.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvSave.setOnClickListener(this);

    }


    private void initHumidityData() {
        pvSetHumidity = new TempPickerView<>(this);
        // The loop stops before 96, giving 86 labels from "10%" to "95%".
        for (int i = 10; i < 96; i++){
            humiditys.add(i+"%");
        }
        pvSetHumidity.setPicker(humiditys, null, null, false);
        pvSetHumidity.setTitle("设定湿度");
        // Cyclic mode lets the wheel wrap from 95% back to 10%.
        pvSetHumidity.setCyclic(true);
        // Index 20 preselects "30%", because index k maps to k+10 percent.
        pvSetHumidity.setSelectOptions(20);
        pvSetHumidity.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is an index into humiditys. For example, index 40 displays "50%". The
                // other two indices are ignored because only one column was given.
                String tx = humiditys.get(options1);
                tvHumidity.setText(tx);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                usdkUtil.JumpActivity(this);
                break;
            case R.id.iv_close:
                closeState();
                break;
            case R.id.tv_control_save:
                break;
            case R.id.iv_mode:
                showModePopupWindowForMode();
                break;
            case R.id.iv_wind:
                showModePopupWindowForWind();
                break;
            case R.id.rl_humidity:
                pvSetHumidity.show();
                break;
        }
    }
    /**
     * Builds a two-column grid for the two modes and shows it as a focusable popup under the mode
     * button. The window is dimmed to half opacity until the popup is dismissed. A new popup and a
     * new adapter are created on every tap.
     */
    private void showModePopupWindowForMode() {

        // 利用layoutInflater获得View
        LayoutInflater layoutInflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View contenView = layoutInflater
                .inflate(R.layout.air_mode_popups, null);
        lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);

        popupAdapter = new PopupWindowAdapter(this, positionName, icon, iconBg);
        lvPopupList.setAdapter(popupAdapter);
        lvPopupList.setNumColumns(2);

        final PopupWindow popupWindow = new PopupWindow(contenView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Passing 0 for both specs measures the grid with no size limit.
        lvPopupList.measure(0, 0);

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });

        // 设置好参数之后再show
        popupWindow.setContentView(contenView);

        //产生背景变暗效果
        popupWindow.setFocusable(true);
        // A background drawable is set so that a PopupWindow can detect outside touches and
        // dismiss itself on older platform versions.
        popupWindow
                .setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_two_1));
        popupWindow.showAsDropDown(ivMode);
        // lp is the window's own attributes object. The dismiss listener later sets alpha on that
        // same object back to 1 to remove the dimming.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Works like the mode popup, but uses four columns, the fan speed arrays, its own background,
     * and the wind button as anchor.
     */
    private void showModePopupWindowForWind() {

        // 利用layoutInflater获得View
        LayoutInflater layoutInflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View contenView = layoutInflater
                .inflate(R.layout.air_mode_popups, null);
        lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);

        popupAdapter = new PopupWindowAdapter(this, positionName2,icon2, iconBg2);
        lvPopupList.setAdapter(popupAdapter);
        lvPopupList.setNumColumns(4);

        final PopupWindow popupWindow = new PopupWindow(contenView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        lvPopupList.measure(0, 0);

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // 设置好参数之后再show
        popupWindow.setContentView(contenView);

        // 产生背景变暗效果
        popupWindow.setFocusable(true);
        popupWindow
                .setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_two_2));
        popupWindow.showAsDropDown(ivWind);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Only changes resources and colors to show the appliance as switched off and disconnected; no
     * device call is made here.
     */
    private void closeState(){
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivMode.setBackgroundResource(R.drawable.btn_bg_gray_more);
        ivWind.setBackgroundResource(R.drawable.btn_bg_gray_more);
        ivIcon.setImageResource(R.drawable.icon_wet_gray);
        tvWind.setTextColor(getResources().getColor(R.color.transparent2));
        tvMode.setTextColor(getResources().getColor(R.color.transparent2));
        ivWifi.setImageResource(R.drawable.icon_state_left);//断网
    }

    /**实体按键back处理
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            usdkUtil.JumpActivity(this);
        }
        // Returns false for every key, so no key event is reported as handled here.
        return false;
    }

}
