/*
 * Shows live readings for one air box device and switches the screen between a lit connected look
 * and a gray disconnected look. onCreate binds the views once. Every onResume reads the device id
 * and name from the launching intent and asks UsdkUtil for the connection state; when
 * UsdkUtil.step_type is 0 it also shows the current readings and registers a device listener. That
 * listener updates device, deviceAttributes and isConnected from its callbacks and redraws through
 * changeUiStatus, while closeState and openState only swap images. Back, by image or key, finishes
 * the screen and hands navigation to UsdkUtil.JumpActivity.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.control.AirBoxControlUtil;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.List;

public class AirBoxControlActivity extends Activity implements View.OnClickListener{

    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivWifi;
    private TextView tvSave;
    private TextView tvPm;
    private TextView tvVoc;
    private TextView tvTem;
    private TextView tvMoisture;
    private String deviceId;
    private uSDKDevice device;
    private List<uSDKDeviceAttribute> deviceAttributes;
    private boolean isConnected;
    private Context context;
    private ImageView ivIcon;
    /**
     * Shared UsdkUtil taken from the application at field initialisation, so it is ready before
     * onCreate runs.
     */
    private UsdkUtil usdkUtil= BaseApplication.getUsdkUtil();
    private String deviceName;
    private Devicestutas deviceState;
    private RelativeLayout rlBg;
    private ImageView ivClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_box_control);
        // Kept so the anonymous listener below can pass this Activity as a context; inside the
        // listener, this would be the listener itself.
        context = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
    /**
     * Runs on every resume, so the attribute list is rebuilt and a new listener is set each time
     * the screen returns to the front.
     */
    private void initData() {
        deviceAttributes=new ArrayList<>();
        deviceId=getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        deviceState = usdkUtil.connect_status(this, deviceId);
        isConnected = deviceState.connect;
        // Only step_type 0 loads the device and listens to it; for any other value the screen
        // keeps the look set in initView and shows no readings.
        if(UsdkUtil.step_type==0){
            if (deviceState.connect) {
                device = deviceState.selecteduSDKDevice;
                deviceAttributes = deviceState.currentproperties;
                // A connected device with no attributes draws nothing here, and the views stay as
                // they were until an attribute callback arrives.
                if (deviceAttributes != null && deviceAttributes.size() != 0) {
                    //显示初始状态
                    changeUiStatus(isConnected);
                }
            } else {
                // On this path device is not assigned, so initDeviceListener registers nothing
                // unless an earlier resume already set device.
                closeState();
            }
            initDeviceListener();
        }

        }

    private void initDeviceListener() {
        if (device != null) {
            device.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceAttributeChange(uSDKDevice usdkDevice, List<uSDKDeviceAttribute> props) {
                    // Ignores props and fetches the whole attribute list from UsdkUtil, so every
                    // reading is redrawn from that list.
                    List<uSDKDeviceAttribute> Smartattributes = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    LogUtil.d("ffffff","change");
                    device=usdkDevice;
                    deviceAttributes=Smartattributes;
                    // The connection state is read again rather than assumed, so a change that
                    // arrives while the device is dropping turns the screen gray.
                    Devicestutas deviceStutas = usdkUtil.connect_status(context, deviceId);
                    isConnected = deviceStutas.connect;
                    //根據連接狀態更新视图
                    changeUiStatus(isConnected);
                }

                @Override
                public void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> deviceList) {

                }

                @Override
                public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarmList) {

                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice device) {

                }

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice usdkDevice, uSDKDeviceStatusConst status, int errCode) {
                    // This callback refreshes isConnected and shows the closed state when the
                    // device is lost. Connected views change on the next attribute callback.
                    Util.getuSDKDeviceStatus(context,device);
                    // Properties are queried again only when the new status is connected.
                    if (status.STATUS_CONNECTED==status) {
                        Util.querySmartDeviceProperties(device);
                    }
                    Devicestutas deviceStutas = usdkUtil.connect_status(context, deviceId);
                    isConnected = deviceStutas.connect;
                    if (!isConnected) {
                        closeState();
                    }
                }
            });

        }
    }

    private void initView() {
        ivBack= (ImageView) findViewById(R.id.iv_back);
        ivClose= (ImageView) findViewById(R.id.iv_close);
        tvTitle= (TextView) findViewById(R.id.tv_title);
        tvSave= (TextView) findViewById(R.id.tv_control_save);
        if(UsdkUtil.step_type==0){
            ivClose.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        }else{
            ivClose.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }
        ivWifi= (ImageView) findViewById(R.id.tv_wifi);
        rlBg= (RelativeLayout) findViewById(R.id.rl_bg);
        ivIcon= (ImageView) findViewById(R.id.iv_icon);
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        tvMoisture= (TextView) findViewById(R.id.tv_air_moisture);
        tvPm= (TextView) findViewById(R.id.tv_air_pm);
        tvTem= (TextView) findViewById(R.id.tv_air_tem);
        tvVoc= (TextView) findViewById(R.id.tv_air_voc);
    }

    @Override
    public void onClick(View v) {
        // Only the back image acts; the close and save ids are matched but do nothing.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                usdkUtil.JumpActivity(this);
                break;
            case R.id.iv_close:
                break;
            case R.id.tv_save:
                break;
        }
    }

    /**
     * conn picks the branch: true lights the screen and writes the four readings, while false
     * grays it out.
     */
    private void changeUiStatus(boolean conn) {
        if(conn){
                   openState();
                   // Each raw value is divided by a fixed factor before it is shown, with "" or a
                   // unit appended. For example, humidity is the raw value over 10, so 450 gives
                   // 45 before % is added.
                   tvVoc.setText(AirBoxControlUtil.getVOC(deviceAttributes) / 2+"");
                   tvTem.setText(AirBoxControlUtil.getTem(deviceAttributes) / 25 + "℃");
                   tvPm.setText(AirBoxControlUtil.getPM(deviceAttributes) / 10 + "");
                   tvMoisture.setText(AirBoxControlUtil.getMoisture(deviceAttributes) / 10 + "%");
        }else{
                    closeState();
        }
    }
    /**
     * Only the four images change; the reading texts keep whatever was last written.
     */
    private void closeState(){
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivClose.setImageResource(R.drawable.btn_open_nor);
        ivIcon.setImageResource(R.drawable.icon_air_box_gray);
        ivWifi.setImageResource(R.drawable.icon_state_left);
    }
    private void openState(){
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivClose.setImageResource(R.drawable.btn_open_pre);
        ivIcon.setImageResource(R.drawable.icon_air_box);
        ivWifi.setImageResource(R.drawable.icon_state_on);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                usdkUtil.JumpActivity(this);
                break;
        }
        return false;
    }
}
