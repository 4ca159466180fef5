/*
 * Shows a washer control screen built only from local view changes. onCreate builds a loading
 * dialog, then initView binds the views, labels six option rows and attaches click handlers, and
 * initData fills a cyclic time picker. Every click is routed by view ID through MyClickListener to
 * one of: the back action, the start-icon swap, a four-column mode popup, the time picker, or the
 * greyed-out power-off look. Whether the state icon or the save label is shown depends on the
 * static UsdkUtil.step_type, which is read once in initView.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.bigkoo.pickerview.TempPickerView;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.PopupWindowAdapter;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.LightContionDefineView;

import java.util.ArrayList;

public class TurboWashingControlActivity extends Activity {

    /**
     * Flower-style progress dialog built in onCreate; touching outside it does not cancel it.
     */
    public ACProgressFlower loadingDialog;


    private String deviceName;
    private ImageView ivBack;
    private TextView tvTitile;

    private LightContionDefineView acdvScour; // 洗涤剂自动投放
    private LightContionDefineView acdvSoftener; // 柔顺剂自动投放
    private LightContionDefineView acdvComplete; // 洗衣完成提醒
    private LightContionDefineView acdvDry; // 洗衣完成烘干
    private LightContionDefineView acdvShake; // 洗衣完成抖散
    private LightContionDefineView acdvLock; // 解童锁关机


    private RelativeLayout rlBg; // 覆盖层
    private ImageView ivIcon; // 大洗衣机图标
    private ImageView ivWifi; // wifi状态
    private LinearLayout llStartOrStop; // 开始、停止
    private LinearLayout llType; // 选择图标改变
    private TextView tvRemainTime; // 剩余时间
    private RelativeLayout rlOrderTime; // 预约时间
    private TextView tvTime; //预约时间文字更改
    private ToggleButton ivSwitchWasher; // 开关洗衣机
    private ImageView ivWasherState; // 洗衣机状态选择
    private TextView tvSave; // 回显当前操作

    private ImageView ivWasherstart; // 开始、停止平台
    private ImageView ivType; // 选择类型
    private TextView tvWasherstart; // 开始、停止平台的文字颜色
    private TextView tvType; // 选择图标文字颜色
    private TempPickerView pvTemp; // 定时

    /**
     * Label of the last option picked in the time picker.
     */
    private String tx;
    /**
     * Picker labels filled by initData; the picker callback also uses this list to turn the picked
     * index back into its label.
     */
    private ArrayList<String> time = new ArrayList<String>();

    /**
     * Parallel arrays indexed by mode position: label, icon and background. Their four entries
     * match the four grid columns set in showModePopupWindowForType, and only the first background
     * is blue, so the first mode is drawn highlighted.
     */
    private String[] positionTypeName = {"标准", "大物", "轻柔", "快洗"};
    private int[] iconTypeBg = new int[]{R.drawable.btn_bg_blue, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray};
    private int[] iconType = new int[]{R.drawable.btn_turbo_stand, R.drawable.btn_turbo_big, R.drawable.btn_turbo_soft, R.drawable.btn_turbo_quick};
    private PopupWindowAdapter popupAdapter;
    private GridView lvPopupList;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private String selectedDeviceId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turbo_washing_control);

        loadingDialog = new ACProgressFlower.Builder(this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .text("")
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        loadingDialog.setCanceledOnTouchOutside(false);

        initView();
        initData();
    }

    private void initData() {
        pvTemp = new TempPickerView<String>(this);

        // The step is added before the label is stored, so the list runs from 1.0 to 10.0 in 0.5
        // steps (19 entries). When i is 9.5 the test still passes, i becomes 10.0, and "10.0" is
        // the last label. Concatenating a double always gives one decimal, such as "1.0" rather
        // than "1".
        for (double i = 0.5; i < 10;) {
            i += 0.5;
            time.add(i + "小时");
        }
        // Only the first column gets data; the null second and third lists leave the picker with a
        // single wheel.
        pvTemp.setPicker(time, null, null, false);
        pvTemp.setTitle("预约时间设定");
        pvTemp.setCyclic(true);
        // Index 1 preselects the second label, 1.5 hours.
        pvTemp.setSelectOptions(1);
        pvTemp.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes the time list directly; the other two indices are ignored
                // because those columns have no data.
                tx = time.get(options1);
                tvTime.setText("剩余预约时间" + tx);

            }
        });
    }


    private void initView() {

        acdvScour = (LightContionDefineView) findViewById(R.id.acdv_washer_selc2);
        acdvSoftener = (LightContionDefineView) findViewById(R.id.acdv_washer_selc3);
        acdvComplete = (LightContionDefineView) findViewById(R.id.acdv_washer_selc4);
        acdvDry = (LightContionDefineView) findViewById(R.id.acdv_washer_selc5);
        acdvShake = (LightContionDefineView) findViewById(R.id.acdv_washer_selc6);
        acdvLock = (LightContionDefineView) findViewById(R.id.acdv_washer_selc7);

        deviceName = getIntent().getStringExtra("curuSDKDeviceName");

        tvTitile = (TextView) findViewById(R.id.tv_title);
        tvTitile.setText(deviceName);

        ivBack = (ImageView) findViewById(R.id.iv_washer_back);
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivWifi = (ImageView) findViewById(R.id.tv_wifi);
        llStartOrStop = (LinearLayout) findViewById(R.id.ll_washer_start);
        llType = (LinearLayout) findViewById(R.id.ll_washer_type);
        tvRemainTime = (TextView) findViewById(R.id.tv_time);

        rlOrderTime = (RelativeLayout) findViewById(R.id.rl_order_time);
        tvTime = (TextView) findViewById(R.id.tv_text);

        ivSwitchWasher = (ToggleButton) findViewById(R.id.iv_switch_washer);
        ivWasherState = (ImageView) findViewById(R.id.iv_washer_state);
        tvSave = (TextView) findViewById(R.id.tv_control_save);

        ivWasherstart = (ImageView) findViewById(R.id.iv_washer_start);
        ivType = (ImageView) findViewById(R.id.iv_washer_type);
        tvWasherstart = (TextView) findViewById(R.id.tv_washer_start);
        tvType = (TextView) findViewById(R.id.tv_washer_type);

        // step_type is static and read only here, so a change made while this screen is open does
        // not swap the state icon and the save label until the screen is recreated.
        if (UsdkUtil.step_type == 0) {
            ivWasherState.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        } else {
            ivWasherState.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }

        acdvScour.setDes("洗涤剂自动投放");
        acdvSoftener.setDes("柔顺剂自动投放");
        acdvComplete.setDes("洗衣完成提醒");
        acdvDry.setDes("洗衣完成烘干");
        acdvShake.setDes("洗衣完成抖散");
        acdvLock.setDes("解童锁关机");

        // Each view gets its own listener instance, but MyClickListener has no fields, so they all
        // behave identically.
        ivBack.setOnClickListener(new MyClickListener());
        llStartOrStop.setOnClickListener(new MyClickListener());
        llType.setOnClickListener(new MyClickListener());
        rlOrderTime.setOnClickListener(new MyClickListener());
        ivWasherState.setOnClickListener(new MyClickListener());
        tvSave.setOnClickListener(new MyClickListener());
        ivSwitchWasher.setOnClickListener(new MyClickListener());

        ivWasherstart.setOnClickListener(new MyClickListener());
        ivType.setOnClickListener(new MyClickListener());
    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // IDs not listed here, such as the two LinearLayout containers, fall through with no
            // action.
            switch (v.getId()) {
                case R.id.iv_washer_back:
                    // Finishes this screen and then hands the activity to UsdkUtil.JumpActivity;
                    // the hardware back key in onKeyDown runs the same pair.
                    finish();
                    usdkUtil.JumpActivity(TurboWashingControlActivity.this);
                    break;

                case R.id.iv_washer_start:
                    // Only the image changes; no click path switches it back.
                    ivWasherstart.setImageResource(R.drawable.btn_turbo_play);
                    break;

                case R.id.iv_washer_type:
                    showModePopupWindowForType();
                    break;

                case R.id.rl_order_time:
                    pvTemp.show();
                    break;
                case R.id.iv_washer_state:
                    closeState();
                    break;
                case R.id.tv_control_save:
                    break;
                case R.id.iv_switch_washer:
                    break;
            }
        }
    }

    /**
     * 设置图标选择
     */
    private void showModePopupWindowForType() {
        // The layout, adapter and popup are rebuilt on every call, so no selection is carried over
        // between openings.
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contenView = mLayoutInflater.inflate(R.layout.air_mode_popups, null);
        lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);

        popupAdapter = new PopupWindowAdapter(this, positionTypeName, iconType, iconTypeBg);
        lvPopupList.setAdapter(popupAdapter);

        lvPopupList.setNumColumns(4);

        final PopupWindow popupWindow = new PopupWindow(contenView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // lp is the live window attributes object; both the dimming below and the restore in
        // onDismiss change this same instance.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();

        // Passing 0 for both specs means UNSPECIFIED, so the grid works out its natural size
        // before the WRAP_CONTENT popup is laid out.
        lvPopupList.measure(0, 0);

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        popupWindow.setContentView(contenView);
        popupWindow.setFocusable(true);

        Drawable dw = getResources().getDrawable(R.drawable.bg_open_two_2);
        popupWindow.setBackgroundDrawable(dw);

        // Item taps are received but change nothing, so the highlighted mode stays the first one.
        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        popupWindow.showAsDropDown(llType);
        // The activity is dimmed to half opacity while the popup is open. The dismiss listener
        // sets alpha back to 1 on the same lp, whether the popup closes by an outside tap or
        // otherwise.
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

    // 关机状态
    private void closeState() {

        // Greys out the overlay, the wifi and drum icons, both button backgrounds and both labels.
        // Nothing in this class restores the active look.
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivWifi.setImageResource(R.drawable.icon_state_left);
        ivIcon.setImageResource(R.drawable.icon_drum_washing_gray);

        ivWasherstart.setBackgroundResource(R.drawable.btn_bg_gray);
        ivType.setBackgroundResource(R.drawable.btn_bg_gray_more);
        tvType.setTextColor(getResources().getColor(R.color.transparent2));
        tvWasherstart.setTextColor(getResources().getColor(R.color.transparent2));
    }


    /**
     * Back finishes the screen and calls JumpActivity. super.onKeyDown is never called, and false
     * is returned for every key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                usdkUtil.JumpActivity(this);
                break;
        }
        return false;
    }
}
