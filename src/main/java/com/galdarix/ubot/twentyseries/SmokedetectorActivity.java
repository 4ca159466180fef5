/*
 * Shows one smoke detector and either controls it or collects conditions for a rule, depending on
 * usdkUtil.step_type. In control mode (0), initData on each resume loads the device and its
 * attributes through usdkUtil.connect_status. It then registers a listener, and attribute or
 * online changes are redrawn through changeUiStatus. The arming switch writes securityControl
 * straight to the device. In the other modes the switches and the on/off toggle only fill the
 * three-slot properties and trigger_name arrays. bt_save gathers those slots into
 * properties_global and a joined label, and passes them to the usdkUtil save method chosen by
 * iftttorscene and step_type.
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

/**
 * Description: 烟感
 */

public class SmokedetectorActivity extends Activity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_battery)
    TextView tvBattery;
    @BindView(R.id.tv_status1)
    TextView tvStatus1;
    @BindView(R.id.tv_status2)
    TextView tvStatus2;
    @BindView(R.id.ld_defence)
    LightContionDefineView ldDefence;
    @BindView(R.id.ld_alarm)
    LightContionDefineView ldAlarm;
    @BindView(R.id.ld_battery_alarm)
    LightContionDefineView ldBatteryAlarm;
    @BindView(R.id.bt_remove)
    Button btRemove;
    @BindView(R.id.tv_control_save)
    TextView tvControlSave;
    @BindView(R.id.tv_open)
    TextView tvOpen;

    private String typeid;        // 当前设备typeId
    private Context context;  // 上下文
    private String deviceId;      // 设备ID
    private String deviceName;    // 设备名
    private uSDKDevice device;                  // 当前需要操作的设备
    private boolean isConnected;                // uSDKDevice属性连接返回值
    private List<uSDKDeviceAttribute> deviceAttributes; // 设备属性
    /**
     * Shared helper from BaseApplication; its step_type, iftttorscene and loadingDialog fields
     * choose this screen's mode and dialog handling, and this class reads them but never sets
     * them.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private Devicestutas deviceState;// 设备状态
    /**
     * Local on/off state: it drives the tv_open toggle and is refreshed from onOffStatus in
     * changeUiStatus; it starts false, so the first toggle click selects "1".
     */
    private boolean openorclose = false;
    private Trigger trigger = new Trigger();
    private Action action = new Action();
    private List<Property> properties_global = new ArrayList<>();
    /**
     * Display label per property slot, kept in the same index order as properties; an empty entry
     * adds nothing to the saved label.
     */
    private String[] trigger_name = {"", "", ""};
    /**
     * Slot 0 holds smokeAlarm or onOffStatus (whichever was set last), slot 1 securityControl,
     * slot 2 smokeBatteryAlarm; an empty slot or one whose property name is null is not saved.
     */
    private Property[] properties = new Property[3];
    /**
     * While false, changes to the arming switch are not written to the device, so syncing the
     * switch from device data does not send a command.
     */
    private boolean bl_switch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smokedetector);
        ButterKnife.bind(this);
        context = this;
        // 获取设备信息
        typeid = getIntent().getStringExtra("typeid");
        Initview();
    }

    private void Initview() {
        tvStatus1.setAlpha(0.6f);
        tvStatus2.setAlpha(0.6f);


        // Mode 0 shows only the arming switch, and only for one specific typeid; the save, toggle
        // and alarm switches stay hidden.
        if (usdkUtil.step_type == 0) {//控制
            tvControlSave.setVisibility(View.GONE);
            tvOpen.setVisibility(View.GONE);
            btRemove.setVisibility(View.GONE);
            ldAlarm.setVisibility(View.GONE);
            ldDefence.setVisibility(View.VISIBLE);
            ldBatteryAlarm.setVisibility(View.GONE);
            if (typeid.equals("201c80c70c50031c1105b97394238d8e5770f6543e69d03db13c3e7a7442f740")) {
                ldDefence.setVisibility(View.VISIBLE);
            } else {
                ldDefence.setVisibility(View.GONE);
            }
        } else {//状态
            tvControlSave.setVisibility(View.VISIBLE);
            // Mode 1 shows the toggle and both alarm switches and hides arming; other non-zero
            // modes only show the save button and leave the rest as in the layout.
            if (usdkUtil.step_type == 1) {
                tvOpen.setVisibility(View.VISIBLE);
                ldAlarm.setVisibility(View.VISIBLE);
                ldDefence.setVisibility(View.GONE);
                ldBatteryAlarm.setVisibility(View.VISIBLE);//电量报警
            }
            btRemove.setVisibility(View.GONE);
        }

        ldDefence.setDes("布防");
        ldDefence.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView view, boolean isChecked) {
                if (usdkUtil.step_type == 0) {//控制
                    // Writes happen only after a device was loaded in initData and while bl_switch
                    // is set; checked writes "1", unchecked writes "0", with a timeout argument of
                    // 5.
                    if (bl_switch && device != null) {
                        if (isChecked) {
                            // 布防
                            device.writeAttribute("securityControl", "1", 5, new IuSDKCallback() {
                                @Override
                                public void onCallback(uSDKErrorConst result) {
                                    // The dialog is closed on any result; a success result
                                    // triggers nothing further.
                                    if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                                        usdkUtil.loadingDialog.dismiss();
                                    }
                                    if (result == uSDKErrorConst.RET_USDK_OK) {

                                    }
                                }
                            });
                        } else {
                            device.writeAttribute("securityControl", "0", 5, new IuSDKCallback() {
                                @Override
                                public void onCallback(uSDKErrorConst result) {
                                    if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                                        usdkUtil.loadingDialog.dismiss();
                                    }
                                    if (result == uSDKErrorConst.RET_USDK_OK) {

                                    }
                                }
                            });
                        }
                    }
                } else {//状态
                    // Non-control modes only record the choice in slot 1; the "=" comparison is
                    // added only in mode 1, so mode 2 keeps the Property without a comparison.
                    properties[1] = new Property();
                    // 布撤防
                    properties[1].setProperty("securityControl");
                    if (usdkUtil.step_type == 1) {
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
        ldAlarm.setDes("烟感报警");
        ldAlarm.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView view, boolean isChecked) {
                // Each change replaces slot 0 with a new Property, so any earlier onOffStatus
                // choice there is lost.
                properties[0] = new Property();
                properties[0].setProperty("smokeAlarm");
                if (usdkUtil.step_type == 1) {
                    properties[0].setLop("=");
                }
                if (isChecked) {
                    properties[0].setValue("smokeAlarm");
                    trigger_name[0] = "烟感报警,";
                } else {
                    // Clearing the property name keeps the slot non-null but makes bt_save skip
                    // it, and the label entry is emptied to match.
                    properties[0].setProperty(null);
                    trigger_name[0] = "";
                }
            }
        });
        ldBatteryAlarm.setDes("电量报警");
        ldBatteryAlarm.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView view, boolean isChecked) {
                // Same pattern as the smoke alarm switch, but for slot 2; unchecking clears the
                // name so the slot is skipped on save.
                properties[2] = new Property();
                properties[2].setProperty("smokeBatteryAlarm");
                if (usdkUtil.step_type == 1) {
                    properties[2].setLop("=");
                }
                if (isChecked) {
                    properties[2].setValue("smokeBatteryAlarm");
                    trigger_name[2] = "电量报警,";
                } else {
                    properties[2].setProperty(null);
                    trigger_name[2] = "";
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_control_save, R.id.tv_open, R.id.bt_remove})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Closes this screen first, then asks usdkUtil to open the next one; onKeyDown
                // repeats this for the back key.
                finish();
                usdkUtil.JumpActivity(this);
                break;
            case R.id.tv_control_save:
                bt_save();
                break;
            case R.id.tv_open:
                // The toggle shares slot 0 with the smoke alarm switch, so whichever was changed
                // last is the one saved.
                properties[0] = new Property();
                // 开关
                properties[0].setProperty("onOffStatus");
                if (usdkUtil.step_type == 1) {
                    properties[0].setLop("=");
                }
                // Alternates on each click: false becomes true with value "1" and the open labels,
                // true becomes false with value "0" and the closed labels.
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
                // Sends remove="1" to the loaded device; only a success result switches the view
                // to the closed state.
                if (device != null) {
                    // 移除设备
                    device.writeAttribute("remove", "1", 5, new IuSDKCallback() {
                        @Override
                        public void onCallback(uSDKErrorConst result) {
                            if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                                usdkUtil.loadingDialog.dismiss();
                            }
                            if (result == uSDKErrorConst.RET_USDK_OK) {
                                closeState();
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Walks all three slots, keeps those with a property name and joins their labels in slot
     * order; for example, with both alarm switches checked it saves two properties labelled
     * "烟感报警,电量报警,". Nothing is saved when no slot has a name.
     */
    public void bt_save() {
        boolean bl_property_num = false;
        String tri_name = "";
        properties_global = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            if (properties[i] != null) {
                if (properties[i].getProperty() != null) {
                    bl_property_num = true;
                    properties_global.add(properties[i]);
                }
            }
            if (trigger_name[i] != "") {
                tri_name += trigger_name[i];
            }
        }
        if (bl_property_num) {
            // A scene save takes precedence over step_type; otherwise mode 1 saves a trigger, mode
            // 2 saves an action, and any other mode saves nothing.
            if (usdkUtil.iftttorscene) {
                usdkUtil.save_Actionscene(this, this, deviceName, deviceId, action, typeid, tri_name, properties_global);
            } else {
                if (usdkUtil.step_type == 1) {
                    usdkUtil.save_TriggerIfttt(this, this, deviceName, deviceId, trigger, typeid, tri_name, properties_global);
                } else if (usdkUtil.step_type == 2) {
                    usdkUtil.save_ActionIfttt(this, this, deviceName, deviceId, action, typeid, tri_name, properties_global);
                }
            }
        }
    }
    /**
     * Shown for an offline device or after removal; it only disables clicks on the outer arming
     * view, and the caller decides about the inner switch and background.
     */
    private void closeState() {
        tvStatus.setText("已关闭");
        ldDefence.setClickable(false);
    }

    private void openState() {
        // Leaves bl_switch false; the switchStatus call made right after this in changeUiStatus
        // sets it back to true once the switch is synced.
        bl_switch = false;
        ldDefence.setClickable(true);
        ldDefence.getIv_switch_light().setClickable(true);
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_smoke_327);
        btRemove.setClickable(true);
        btRemove.setBackgroundResource(R.drawable.blue_button_bg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 加载数据
        initData();
    }

    /**
     * Sets the arming switch from securityControl: "1" checks it, any other value unchecks it, and
     * a missing value leaves it as it is. bl_switch is false during the sync so no command is
     * written.
     */
    private void switchStatus() {
        bl_switch = false;
        // 布防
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
     * 描述：初始化数据
     */
    private void initData() {
        //初始化参数
        deviceAttributes = new ArrayList<uSDKDeviceAttribute>();
        // 获取设备ID
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        // Device id and name come from the starting intent and are read again on each resume.
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);
        // In every mode the title is set and the connection is checked, but a device and listener
        // are taken only in control mode.
        deviceState = usdkUtil.connect_status(this, deviceId);
        isConnected = deviceState.connect;
        if (usdkUtil.step_type == 0) {
            if (deviceState.connect) {
                //初始化控制返回值
                device = deviceState.selecteduSDKDevice;
                // The UI is redrawn only when the attribute list has entries; a null or empty list
                // leaves the screen in its layout state.
                deviceAttributes = deviceState.currentproperties;
                LogUtil.e("openButton", "onCallback: " + "ok" + deviceAttributes);
                if (deviceAttributes == null) {
                } else if (deviceAttributes.size() == 0) {

                } else {
                    //控制状态
                    changeUiStatus(isConnected);
                }
            } else {//未连接
                // Offline: both the outer view and the inner switch are made unclickable and the
                // background turns gray.
                closeState();
                ldDefence.getIv_switch_light().setClickable(false);
                rlBg.setBackgroundResource(R.drawable.bg_gray);
            }
            // Called even when offline; initDeviceListener does nothing while device is still
            // null.
            initDeviceListener();
        }
    }

    /**
     * For a connected device: onOffStatus "1" means open and any other value, null included, means
     * closed. battery "1" shows low, another value shows normal, and a missing value keeps the old
     * text. A disconnected device gets the closed state and a gray background.
     */
    private void changeUiStatus(boolean conn) {
        if (conn) {
            // 开关更新
            if ("1".equals(usdkUtil.getCurrent_devicevalue("onOffStatus", deviceAttributes))) {
                openorclose = true;
                tvStatus.setText("已开启");
            } else {
                openorclose = false;
                tvStatus.setText("已关闭");
            }
            // 电量更新
            String str_battery = usdkUtil.getCurrent_devicevalue("battery", deviceAttributes);
            if (str_battery != null) {
                if (str_battery.equals("1")) {
                    tvBattery.setText("低");
                } else {
                    tvBattery.setText("正常");
                }
            }
            // openState must come before switchStatus, because switchStatus is what sets bl_switch
            // back to true.
            openState();
            switchStatus();
        } else {
            closeState();
            rlBg.setBackgroundResource(R.drawable.bg_gray);
        }

    }

    /**
     * 描述：属性变化监听器
     */
    private void initDeviceListener() {
        if (device != null) {
            device.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceAttributeChange(uSDKDevice changedDevice,
                                                    List<uSDKDeviceAttribute> changedProperties) {
                    // The values are read from the previously stored device before that field is
                    // replaced with changedDevice; changedProperties itself is not used.
                    List<uSDKDeviceAttribute> attributes = BaseApplication.getUsdkUtil()
                            .getSmartDevicePropertiesValues(device);
                    device = changedDevice;
                    deviceAttributes = attributes;
                    // The connection state is looked up again, so a change on an offline device
                    // draws the closed state.
                    Devicestutas devicestutas = usdkUtil.connect_status(context, deviceId);
                    isConnected = devicestutas.connect;
                    // 控制状态
                    changeUiStatus(isConnected);
                }

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice changedDevice, uSDKDeviceStatusConst status,
                                                       int errorCode) {
                    // Only STATUS_READY counts as connected; any other status draws the closed
                    // state. On reconnect the last stored attributes are shown again.
                    if (uSDKDeviceStatusConst.STATUS_READY == status) {//连接
                        changeUiStatus(true);
                    } else {//断开
                        changeUiStatus(false);
                    }
                }

                // Alarm, base-info and sub-device events are received but not handled.
                @Override
                public void onDeviceAlarm(uSDKDevice changedDevice, List<uSDKDeviceAlarm> alarms) {

                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice changedDevice) {

                }

                @Override
                public void onSubDeviceListChange(uSDKDevice changedDevice, ArrayList<uSDKDevice> changedSubDevices) {

                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(this);
        }
        // The back key is reported as not handled even after finish and the jump have run; other
        // keys also return false.
        return false;
    }
}
