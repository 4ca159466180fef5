/*
 * Door sensor screen whose behaviour depends on the static UsdkUtil.step_type. At 0 it shows live
 * device state and writes security-control changes straight to the device. Otherwise it lets the
 * user pick conditions and saves them as an IFTTT trigger, an IFTTT action or a scene action.
 * onCreate binds views and wires the switch listeners in Initview, and onResume runs initData,
 * which loads connection state and attributes and, in control mode, registers a listener that
 * redraws on attribute changes. The user's picks collect in the parallel properties and
 * trigger_name arrays, which bt_save turns into a property list and a concatenated name.
 */
package com.galdarix.ubot.twentyseries;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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

public class DoorsensorActivity extends Activity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.tv_control_save)
    TextView tvControlSave;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_status3)
    TextView tvStatus3;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_status2)
    TextView tvStatus2;
    @BindView(R.id.tv_battery)
    TextView tvBattery;
    @BindView(R.id.tv_status1)
    TextView tvStatus1;
    @BindView(R.id.tv_tamper)
    TextView tvTamper;
    @BindView(R.id.ld_defence)
    LightContionDefineView ldDefence;
    @BindView(R.id.ld_alarm)
    LightContionDefineView ldAlarm;
    @BindView(R.id.ld_battery_alarm)
    LightContionDefineView ldBatteryAlarm;
    @BindView(R.id.ld_tamper_alarm)
    LightContionDefineView ldTamperAlarm;
    private Context context;
    private String typeid;
    private String deviceId;
    private String deviceName;
    /**
     * Shared helper from the application: connection lookup, attribute reads, the loading dialog
     * and the save calls used below all go through it.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private uSDKDevice device;
    private List<uSDKDeviceAttribute> deviceAttributes;//初始属性
    private Devicestutas deviceState;//设备状态
    private boolean isConnected;
    /**
     * Holds the on/off choice toggled by tv_open; in control mode changeUiStatus resets it from
     * the device's onOffStatus.
     */
    private boolean openorclose = false;
    /**
     * trigger and action are passed to the save calls as created here; nothing in this class fills
     * them.
     */
    private Trigger trigger = new Trigger();
    private List<Property> properties_global = new ArrayList<>();
    /**
     * Slot-aligned with properties: 0 is on/off or the door-magnet alarm, 1 security control, 2
     * tamper alarm, 3 battery alarm; an empty string means the slot adds nothing to the saved
     * name.
     */
    private String[] trigger_name = new String[]{"", "", "", ""};
    /**
     * A slot stays null until its control is used, and bt_save skips any slot that is null or
     * whose property name is null.
     */
    private Property[] properties = new Property[4];
    /**
     * Guard read by the security-control listener: while it is false, switch changes are not
     * written to the device.
     */
    private boolean bl_switch = true;
    private Action action = new Action();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorsensor);
        ButterKnife.bind(this);
        context = this;
        // Initview calls equals on typeid in control mode, so typeid has to be read before
        // Initview runs.
        typeid = getIntent().getStringExtra("typeid");
        Initview();
    }

    @OnClick({R.id.iv_back, R.id.tv_control_save,R.id.tv_open,R.id.bt_remove})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The back icon and the hardware back key in onKeyDown both finish and then hand
                // navigation to usdkUtil.JumpActivity.
                finish();
                usdkUtil.JumpActivity(this);
                break;
            case R.id.tv_control_save:
                bt_save();
                break;
            case R.id.tv_open:
                // The door-magnet alarm switch also writes slot 0, so whichever of the two is used
                // last decides what slot 0 holds.
                properties[0] = new Property();
                properties[0].setProperty("onOffStatus");
                // The "=" operator is set only when building a trigger (step_type 1); properties
                // built for actions carry no operator.
                if (UsdkUtil.step_type == 1) {
                    properties[0].setLop("=");
                }
                // Each click flips the state: from false it records value "1", from true value
                // "0", and it updates the button text and the status label to match.
                if (!openorclose) {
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
            case R.id.bt_remove:
                if (device!=null){
                    // The callback first dismisses the shared loading dialog if it is showing,
                    // then switches the screen to the closed state only when the SDK returns
                    // RET_USDK_OK.
                    device.writeAttribute("remove", "1", 5, new IuSDKCallback() {
                        @Override
                        public void onCallback(uSDKErrorConst uSDKErrorConst) {
                            if (usdkUtil.loadingDialog!=null&&usdkUtil.loadingDialog.isShowing()){
                                usdkUtil.loadingDialog.dismiss();
                            }
                            if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                                closeState();
                            }
                        }
                    });
                }

                break;
        }
    }

    /**
     * Shows the closed status and stops the remove button from taking clicks; openState makes it
     * clickable again.
     */
    private void closeState() {
        tvStatus.setText("已关闭");
        btRemove.setClickable(false);

    }

    /**
     * Bound by ButterKnife like the fields above; every Initview branch hides it.
     */
    @BindView(R.id.bt_remove)
    Button btRemove;

    private void Initview() {

        // The three secondary status labels are dimmed to 60% opacity.
        tvStatus1.setAlpha(0.6f);
        tvStatus2.setAlpha(0.6f);
        tvStatus3.setAlpha(0.6f);

        // Control mode hides every editing control and shows the defence switch only for the one
        // typeid compared below.
        if (UsdkUtil.step_type == 0) {
            tvControlSave.setVisibility(View.GONE);
            tvOpen.setVisibility(View.GONE);
            btRemove.setVisibility(View.GONE);
            ldAlarm.setVisibility(View.GONE);
            ldTamperAlarm.setVisibility(View.GONE);
            ldBatteryAlarm.setVisibility(View.GONE);
            ldDefence.setVisibility(View.VISIBLE);
            if (typeid.equals("201c80c70c50031c1103b97394238d1ac923e15a0db9a11d976d3775516c3d40")) {
                ldDefence.setVisibility(View.VISIBLE);
            } else {
                ldDefence.setVisibility(View.GONE);
            }
        } else {
            // In any other mode the save button is shown; step_type 1 also shows the open button
            // and the three alarm switches and hides defence, while other modes leave those at
            // their layout visibility.
            tvControlSave.setVisibility(View.VISIBLE);
            if (UsdkUtil.step_type == 1) {//当前触发事件
                tvOpen.setVisibility(View.VISIBLE);
                ldAlarm.setVisibility(View.VISIBLE);
                ldDefence.setVisibility(View.GONE);
                ldTamperAlarm.setVisibility(View.VISIBLE);
                ldBatteryAlarm.setVisibility(View.VISIBLE);
            }
            btRemove.setVisibility(View.GONE);
        }

        ldDefence.setDes("布防");
        ldDefence.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView view, boolean isChecked) {
                if (UsdkUtil.step_type == 0) {//设备控制
                    // bl_switch is false only while switchStatus copies the device's
                    // securityControl onto the switch, so a state read from the device is not
                    // written back to it.
                    if (bl_switch) {
                        if (device != null) {
                            if (isChecked) {
                                // Writes "1" when checked and "0" when unchecked; the callback
                                // only dismisses the loading dialog, and success changes nothing
                                // on screen.
                                device.writeAttribute("securityControl", "1", 5, new IuSDKCallback() {
                                    @Override
                                    public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                        if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                                            usdkUtil.loadingDialog.dismiss();
                                        }
                                        if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                                        }
                                    }
                                });
                            } else {
                                device.writeAttribute("securityControl", "0", 5, new IuSDKCallback() {
                                    @Override
                                    public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                        if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                                            usdkUtil.loadingDialog.dismiss();
                                        }
                                        if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                                        }

                                    }
                                });
                            }
                        }
                    }
                } else {//事件生成
                    // Outside control mode the switch only records the choice in slot 1 and sends
                    // nothing to the device.
                    properties[1] = new Property();
                    properties[1].setProperty("securityControl");
                    if (UsdkUtil.step_type == 1) {
                        properties[1].setLop("=");
                    }
                    if (isChecked) {
                        properties[1].setValue("1");
                        trigger_name[1] = "布防,";
                    } else {
                        properties[1].setValue("0");
                        trigger_name[1] = "撤防,";
                    }
                }
            }
        });

        ldAlarm.setDes("门磁报警");
        ldAlarm.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView view, boolean isChecked) {
                // Checking records magnetometerAlarm, with the property name also used as its
                // value. Unchecking nulls the property name so bt_save drops slot 0, and it clears
                // the slot's label.
                properties[0] = new Property();
                properties[0].setProperty("magnetometerAlarm");
                if (UsdkUtil.step_type == 1) {
                    properties[0].setLop("=");
                }
                if (isChecked) {
                    properties[0].setValue("magnetometerAlarm");
                    trigger_name[0] = "门磁报警,";
                } else {
                    properties[0].setProperty(null);
                    trigger_name[0] = "";

                }
            }
        });

        ldTamperAlarm.setDes("防拆报警");
        ldTamperAlarm.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView view, boolean isChecked) {
                // Same pattern as the door-magnet alarm, in slot 2; the battery switch below uses
                // slot 3.
                properties[2] = new Property();
                properties[2].setProperty("magTamperAlarm");
                if (UsdkUtil.step_type == 1) {
                    properties[2].setLop("=");
                }
                if (isChecked) {
                    properties[2].setValue("magTamperAlarm");
                    trigger_name[2] = "防拆报警,";
                } else {
                    properties[2].setProperty(null);
                    trigger_name[2] = "";

                }
            }
        });
        ldBatteryAlarm.setDes("电量报警");
        ldBatteryAlarm.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView view, boolean isChecked) {
                properties[3] = new Property();
                properties[3].setProperty("magBatteryAlarm");
                if (UsdkUtil.step_type == 1) {
                    properties[3].setLop("=");
                }
                if (isChecked) {
                    properties[3].setValue("magBatteryAlarm");
                    trigger_name[3] = "电量报警,";

                } else {
                    properties[3].setProperty(null);
                    trigger_name[3] = "";


                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the title, connection state and attributes are reloaded
        // whenever the screen comes back.
        initData();
    }

    private void initData() {
        deviceAttributes = new ArrayList<>();
        // Device id and name come from the launching intent on each call.
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);
        deviceState = usdkUtil.connect_status(this, deviceId);
        isConnected = deviceState.connect;
        // Only control mode loads device state and listens for changes; trigger and action modes
        // work purely from the user's picks.
        if (UsdkUtil.step_type == 0) {//设备控制
            if (deviceState.connect) {
                // The device object and attribute list are taken from the returned status only
                // when it reports connected.
                device = deviceState.selecteduSDKDevice;
                deviceAttributes = deviceState.currentproperties;
                LogUtil.e("openButton", "onCallback: ok" + deviceAttributes);
                // The UI is refreshed only for a non-empty attribute list; otherwise the views
                // keep their current content.
                if (deviceAttributes != null && deviceAttributes.size() != 0) {
                    changeUiStatus(isConnected);
                }
            } else {
                // Offline: status shown as closed, remove and defence switch made unclickable,
                // background set to gray.
                closeState();
                ldDefence.getIv_switch_light().setClickable(false);
                rlBg.setBackgroundResource(R.drawable.bg_gray);
            }
            // initDeviceListener skips registration while device is null.
            initDeviceListener();
        }

    }


    /**
     * 设备在线状态
     *
     * @param conn
     */
    private void changeUiStatus(boolean conn) {
        if (conn) {

            // Only the exact value "1" counts as on; any other value, including a missing
            // attribute, shows closed and resets openorclose to false.
            String onoffstatus = usdkUtil.getCurrent_devicevalue("onOffStatus", deviceAttributes);
            if ("1".equals(onoffstatus)) {
                openorclose = true;
                tvStatus.setText("已开启");
            } else {
                openorclose = false;
                tvStatus.setText("已关闭");
            }


            String str_tamerstatus = usdkUtil.getCurrent_devicevalue("tamperStatus", deviceAttributes);
            // The tamper and battery labels change only when the attribute exists, so a missing
            // value keeps the previous text.
            if (str_tamerstatus != null) {

                if (str_tamerstatus.equals("1")) {
                    tvTamper.setText("开启");
                } else {
                    tvTamper.setText("关闭");
                }
            }

            String str_battery = usdkUtil.getCurrent_devicevalue("battery", deviceAttributes);
            if (str_battery != null) {
                // A battery value of "1" shows the low label; any other present value shows the
                // normal one.
                if (str_battery.equals("1")) {
                    tvBattery.setText("低");
                } else {
                    tvBattery.setText("正常");
                }
            }

            // openState re-enables the remove button and the defence switch that closeState or an
            // offline initData disabled.
            openState();
            switchStatus();

        } else {
            // Reached from the device listener when connect_status reports the device as not
            // connected.
            closeState();
            rlBg.setBackgroundResource(R.drawable.bg_gray);

        }
    }


    //打开大布局
    private void openState() {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_doors_327);
        btRemove.setClickable(true);
        btRemove.setBackgroundResource(R.drawable.blue_button_bg);
        ldDefence.getIv_switch_light().setClickable(true);

    }


    private void switchStatus() {
        // The guard is cleared around setChecked so the defence listener does not send the value
        // it just received; a missing securityControl leaves the switch unchanged.
        bl_switch = false;
        String str_defence = usdkUtil.getCurrent_devicevalue("securityControl", deviceAttributes);
        if (str_defence != null) {
            if (str_defence.equals("1")) {
                ldDefence.getIv_switch_light().setChecked(true);
            } else {
                ldDefence.getIv_switch_light().setChecked(false);
            }
        }
        bl_switch = true;
    }


    /**
     * 注册监听
     */
    private void initDeviceListener() {
        if (device != null) {
            // Of the listener callbacks, only onDeviceAttributeChange does anything; the
            // online-status, base-info, sub-device and alarm callbacks are empty.
            device.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice uSDKDevice, uSDKDeviceStatusConst uSDKDeviceStatusConst, int i) {

                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice uSDKDevice, List<uSDKDeviceAttribute> list) {
                    // Attributes are read from the device held in the field before it is replaced
                    // by the callback's device, and the list argument is not used. Connection is
                    // then rechecked and the screen redrawn.
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    device = uSDKDevice;
                    deviceAttributes = deviceProperties;
                    Devicestutas devicestutas = usdkUtil.connect_status(context, deviceId);
                    isConnected = devicestutas.connect;
                    changeUiStatus(isConnected);
                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {

                }

                @Override
                public void onSubDeviceListChange(uSDKDevice uSDKDevice, ArrayList<uSDKDevice> arrayList) {

                }

                @Override
                public void onDeviceAlarm(uSDKDevice uSDKDevice, List<uSDKDeviceAlarm> list) {

                }
            });
        }
    }

    /**
     * Slots are scanned in order 0 to 3: a slot counts when its property name is set, and
     * non-empty labels are concatenated. Example: tv_open clicked once (value "1") plus the
     * battery alarm checked gives two properties, onOffStatus and magBatteryAlarm, and the name
     * "开启,电量报警,". Nothing is saved when no slot has a property.
     */
    public void bt_save() {
        String tri_name = "";
        boolean bl_property_num = false;
        properties_global = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            if (properties[i] != null && properties[i].getProperty() != null) {
                bl_property_num = true;
                properties_global.add(properties[i]);
            }
            if (trigger_name[i] != "") {
                tri_name += trigger_name[i];
            }
        }

        if (bl_property_num) {
            // Scene mode (iftttorscene) always saves a scene action. Otherwise step_type 1 saves a
            // trigger and 2 an action, and any other value saves nothing.
            if (usdkUtil.iftttorscene) {
                usdkUtil.save_Actionscene(this, this, deviceName, deviceId, action, typeid, tri_name, properties_global);

            } else {

                if (UsdkUtil.step_type == 1) {
                    usdkUtil.save_TriggerIfttt(this, this, deviceName, deviceId, trigger, typeid, tri_name, properties_global);
                } else if (UsdkUtil.step_type == 2) {
                    usdkUtil.save_ActionIfttt(this, this, deviceName, deviceId, action, typeid, tri_name, properties_global);
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes and jumps like the back icon; the method returns false for every
        // key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(this);
        }
        return false;
    }
}
