/*
 * Drives the screen for a keypress device in one of several modes picked by the shared static
 * UsdkUtil.step_type. In mode 0 each resume looks up the device's connection and attributes
 * through UsdkUtil, subscribes to its notifications, and lets the close icon write onOffStatus to
 * the device. In other modes live control is hidden and the user picks conditions instead: on/off,
 * emergency alarm and battery alarm, kept in a two-slot properties array with matching
 * trigger_name labels. bt_save gathers the filled slots and passes them to a UsdkUtil save method
 * chosen by iftttorscene and step_type. The launching screen must supply the curuSDKDeviceId and
 * curuSDKDeviceName intent extras.
 */
package com.galdarix.ubot.twentyseries;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.LightContionDefineView;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.List;

public class KeypressActivity extends Activity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_control_save)
    TextView tvControlSave;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.ld_alarm)
    LightContionDefineView ldAlarm;
    @BindView(R.id.ld_battery_alarm)
    LightContionDefineView ldBatteryAlarm;
    private Context context;
    private List<uSDKDeviceAttribute> deviceAttributes;
    private Devicestutas deviceState;
    private String deviceId;
    private boolean isConnected;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_battery)
    TextView tvBattery;
    @BindView(R.id.tv_status2)
    TextView tvStatus2;
    @BindView(R.id.tv_status1)
    TextView tvStatus1;
    private uSDKDevice device;
    private String deviceName;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Last known on/off state of the device. changeUiStatus sets it from attributes and onOff sets
     * it after a successful write. It decides which value onOff writes next.
     */
    private boolean bl_status = false;
    /**
     * Toggle state of the tv_open selector, separate from the device's real state. It starts
     * false, so the first tap selects value "1".
     */
    private boolean openorclose = false;

    private Trigger trigger = new Trigger();
    private Action action = new Action();

    private List<Property> properties_global = new ArrayList<Property>();
    /**
     * Slot 0 is shared by the tv_open toggle and the emergency alarm switch, and whichever was
     * used last owns it. Slot 1 belongs to the battery alarm.
     */
    private String[] trigger_name = new String[]{"", ""};
    private Property[] properties = new Property[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keypress);
        ButterKnife.bind(this);
        context = this;
        Initview();
    }

    @OnClick({R.id.iv_back, R.id.iv_close, R.id.tv_control_save, R.id.tv_open})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                // The activity is finished before UsdkUtil is asked to navigate away. The back key
                // path in onKeyDown does the same.
                usdkUtil.JumpActivity(this);
                break;
            case R.id.iv_close:
                // Direct control works only in mode 0 and only while the device reported
                // connected. Other clicks are ignored.
                if (UsdkUtil.step_type == 0) {
                    if (isConnected) {
                        onOff();
                    }
                }

                break;
            case R.id.tv_control_save:
                bt_save();

                break;
            case R.id.tv_open:
                // A fresh Property is built on each tap, which replaces any emergency alarm
                // condition stored in the same slot.
                properties[0] = new Property();
                properties[0].setProperty("onOffStatus");
                // A comparison operator is added only in mode 1, so in other modes the property
                // carries just its name and value.
                if (UsdkUtil.step_type == 1) {
                    properties[0].setLop("=");
                }
                if (openorclose == false) {
                    openorclose = true;
                    properties[0].setValue("1");
                    trigger_name[0] = "开启,";
                    tvOpen.setText("开启");
                    tvStatus.setText("已开启");
                } else {
                    openorclose = false;
                    properties[0].setValue("0");
                    trigger_name[0] = "关闭,";
                    tvOpen.setText("关闭");
                    tvStatus.setText("已关闭");
                }
                break;
        }
    }

    private void Initview() {
        tvStatus1.setAlpha(0.6f);
        tvStatus2.setAlpha(0.6f);
        // In mode 2 the tv_open and ld_alarm visibility is not changed here, so they keep whatever
        // the layout sets.
        if (UsdkUtil.step_type == 0) {
            tvControlSave.setVisibility(View.GONE);
            tvOpen.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
            ldAlarm.setVisibility(View.GONE);
            ldBatteryAlarm.setVisibility(View.GONE);
        } else {
            tvControlSave.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
            ldBatteryAlarm.setVisibility(View.VISIBLE);
            if (UsdkUtil.step_type == 1) {
                tvOpen.setVisibility(View.VISIBLE);
                ldAlarm.setVisibility(View.VISIBLE);

            }
        }

        ldAlarm.setDes("紧急告警");
        ldAlarm.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView lvdf, boolean isChecked) {
                properties[0] = new Property();
                properties[0].setProperty("sosAlarm");
                if (UsdkUtil.step_type == 1) {
                    properties[0].setLop("=");
                }

                if (isChecked) {
                    properties[0].setValue("sosAlarm");
                    trigger_name[0] = "紧急告警,";
                } else {
                    // Unchecking keeps the slot but clears its property name. bt_save skips slots
                    // whose name is null, so this removes the condition while leaving a non-null
                    // object behind.
                    properties[0].setProperty(null);
                    trigger_name[0] = "";
                }
            }
        });
        ldBatteryAlarm.setDes("电量报警");
        ldBatteryAlarm.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView lvdf, boolean isChecked) {
                properties[1] = new Property();
                properties[1].setProperty("sosBatteryAlarm");
                if (UsdkUtil.step_type == 1) {
                    properties[1].setLop("=");
                }
                if (isChecked) {
                    properties[1].setValue("sosBatteryAlarm");
                    trigger_name[1] = "电量报警,";
                } else {
                    properties[1].setProperty(null);
                    trigger_name[1] = "";
                }
            }
        });


    }

    /**
     * Collects every slot with a property name and joins their labels in slot order. For example,
     * tapping tv_open once and checking the battery alarm gives two properties and tri_name
     * "开启,电量报警,". If no slot is filled, nothing is saved and nothing is shown.
     */
    public void bt_save() {
        boolean bl_property_num = false;
        String tri_name = "";
        properties_global = new ArrayList<Property>();
        for (int i = 0; i < 2; i++) {
            if (properties[i] != null && properties[i].getProperty() != null) {
                bl_property_num = true;
                properties_global.add(properties[i]);
            }
            if (trigger_name[i] != "") {
                tri_name = tri_name + trigger_name[i];
            }
        }
        if (bl_property_num == true) {
            String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
            // The iftttorscene flag takes precedence over step_type. When it is set, the selection
            // is saved as a scene action using the action object.
            if (usdkUtil.iftttorscene == true) {
                usdkUtil.save_Actionscene(this, context, deviceName, selectedDeviceId, action, "201c80c70c50031c1101d45452eead9bd7cd2eff981b4558563c165daea37640", tri_name, properties_global);
            } else {
                // Only modes 1 and 2 save here, mode 1 with the trigger object and mode 2 with the
                // action object. Any other step_type saves nothing.
                if (UsdkUtil.step_type == 1) {
                    usdkUtil.save_TriggerIfttt(this, context, deviceName, selectedDeviceId, trigger, "201c80c70c50031c1101d45452eead9bd7cd2eff981b4558563c165daea37640", tri_name, properties_global);
                } else if (UsdkUtil.step_type == 2) {
                    usdkUtil.save_ActionIfttt(this, context, deviceName, selectedDeviceId, action, "201c80c70c50031c1101d45452eead9bd7cd2eff981b4558563c165daea37640", tri_name, properties_global);
                }
            }
        }

    }


    /**
     * Only the closed state sets the status text. openState leaves that text to its callers.
     */
    private void closeState() {
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_keypress_327);
        ivClose.setImageResource(R.drawable.btn_open_nor);
        tvStatus.setText("已关闭");
    }

    private void openState() {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_keypress_327);
        ivClose.setImageResource(R.drawable.btn_open_pre);

    }

    /**
     * 当前界面可见
     */

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        deviceAttributes = new ArrayList<>();
        //通过上一个界面传递的值
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        //更新名字
        tvTitle.setText(deviceName);
        //1.access--控制状态
        deviceState = usdkUtil.connect_status(this, deviceId);
        isConnected = deviceState.connect;
        if (UsdkUtil.step_type == 0) {
            if (deviceState.connect) {
                // device is assigned only while connected. If the device was never connected,
                // initDeviceListener skips registration because device is still null.
                device = deviceState.selecteduSDKDevice;
                deviceAttributes = deviceState.currentproperties;
                LogUtil.e("openButton", "onCallback: ok" + deviceAttributes);
                // The UI is refreshed only when there are attributes. With an empty or null list
                // the views keep their previous or layout state.
                if (deviceAttributes != null && deviceAttributes.size() != 0) {
                    changeUiStatus(isConnected);
                }
            } else {
                closeState();
            }
            initDeviceListener();
        }


    }

    /**
     * Reads onOffStatus and battery from the cached deviceAttributes. "1" means on and low battery
     * respectively. Any other value, including null, falls to the off or normal branch because
     * equals is called on the literal.
     */
    private void changeUiStatus(boolean conn) {
        if (conn) {
            openState();
            if (("1").equals(usdkUtil.getCurrent_devicevalue("onOffStatus", deviceAttributes))) {
                tvStatus.setText("已开启");
                bl_status = true;
            } else {
                bl_status = false;
                tvStatus.setText("已关闭");
            }
            if (("1").equals(usdkUtil.getCurrent_devicevalue("battery", deviceAttributes))) {
                tvBattery.setText("低");
            } else {
                tvBattery.setText("正常");
            }

        } else {
            closeState();
        }
    }


    /**
     * 设备监听
     */
    private void initDeviceListener() {
        if (device != null) {
            device.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceAttributeChange(uSDKDevice changedDevice, List<uSDKDeviceAttribute> list) {//属性通知
                    LogUtil.e("openButton", "onCallback:bianhua" + list);
                    // Attributes are fetched again through UsdkUtil from the previously stored
                    // device before it is replaced with changedDevice. The notification's own list
                    // is only logged.
                    List<uSDKDeviceAttribute> pp = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    device = changedDevice;
                    deviceAttributes = pp;
                    // The connection is queried again so the redraw reflects the current link
                    // state as well as the new attributes.
                    Devicestutas devicestutas = usdkUtil.connect_status(context, deviceId);
                    isConnected = devicestutas.connect;
                    changeUiStatus(isConnected);
                }

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice changedDevice, uSDKDeviceStatusConst status, int i) {//在线状态通知
                    // Only STATUS_READY counts as online. Any other status shows the closed look.
                    // The online branch reuses the cached deviceAttributes.
                    if (uSDKDeviceStatusConst.STATUS_READY == status) {
                        changeUiStatus(true);
                    } else {
                        changeUiStatus(false);
                    }
                }

                @Override
                public void onDeviceAlarm(uSDKDevice changedDevice, List<uSDKDeviceAlarm> list) {
                }

                @Override
                public void onSubDeviceListChange(uSDKDevice changedDevice, ArrayList<uSDKDevice> arrayList) {//子设备列表通知
                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice changedDevice) {//设备基本信息通知 (设备修改了名字以及图标等信息)
                }
            });
        }
    }


    /**
     * 控制操作
     */
    private void onOff() {
        // Writes the opposite of bl_status to onOffStatus. A successful callback switches the view
        // and bl_status together. A failed write only dismisses the loading dialog held by
        // UsdkUtil and leaves both unchanged.
        if (bl_status) {
            device.writeAttribute("onOffStatus", "0", 5, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst uSDKErrorConst) {
                    if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                        usdkUtil.loadingDialog.dismiss();
                    }
                    if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                        closeState();
                        bl_status = false;
                    }
                }
            });
        } else {
            device.writeAttribute("onOffStatus", "1", 5, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst uSDKErrorConst) {
                    if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                        usdkUtil.loadingDialog.dismiss();
                    }
                    if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                        openState();
                        bl_status = true;
                    }
                }
            });
        }

    }

    @Override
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
