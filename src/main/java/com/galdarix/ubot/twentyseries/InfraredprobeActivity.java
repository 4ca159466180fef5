/*
 * Screen for an infrared detector that works in one of two ways, chosen by usdkUtil.step_type.
 * With 0 it shows the connected device's live state and writes securityControl to the device as
 * soon as the defence switch is toggled. With other values it gathers the user's choices into four
 * parallel Property slots and trigger_name labels, and bt_save hands them to a UsdkUtil save
 * method. onCreate sets visibility and listeners once; onResume reloads the device through
 * connect_status and, in mode 0, registers a device listener that redraws through changeUiStatus.
 * bl_switch is false while the code itself sets the defence switch, so that change is not written
 * back.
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
 * 红外探测器
 */

public class InfraredprobeActivity extends Activity {

    /**
     * Views filled by ButterKnife.bind in onCreate; they are null before that call.
     */
    @BindView(R.id.tv_control_save)
    TextView tvControlSave;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_status1)
    TextView tvStatus1;
    @BindView(R.id.tv_status2)
    TextView tvStatus2;
    @BindView(R.id.tv_status3)
    TextView tvStatus3;
    @BindView(R.id.bt_remove)
    Button btRemove;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.ld_alarm)
    LightContionDefineView ldAlarm;
    @BindView(R.id.ld_defence)
    LightContionDefineView ldDefence;
    @BindView(R.id.ld_tamperAlarm)
    LightContionDefineView ldTamperAlarm;
    @BindView(R.id.tv_tamper)
    TextView tvTamper;
    @BindView(R.id.tv_battery)
    TextView tvBattery;
    @BindView(R.id.ld_batteryAlarm)
    LightContionDefineView ldBatteryAlarm;

    /**
     * Attribute snapshot read through getCurrent_devicevalue by changeUiStatus and switchStatus;
     * replaced in initData and on each attribute change.
     */
    private List<uSDKDeviceAttribute> deviceAttributes;
    private Devicestutas deviceState;
    private String typeid;
    private uSDKDevice device;
    private String deviceId, deviceName;
    private boolean isConnected;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private Context context;
    /**
     * Mirrors the on/off state: set from onOffStatus in changeUiStatus and flipped by each tv_open
     * click.
     */
    private boolean openorclose = false;
    private Trigger trigger = new Trigger();
    /**
     * Rebuilt on every bt_save call, so it holds only the slots that were filled at that save.
     */
    private List<Property> properties_global = new ArrayList<Property>();
    /**
     * trigger_name and properties share four indexes: 0 is infrared alarm or on/off, 1
     * securityControl, 2 tamper alarm, 3 battery alarm. An empty label means nothing is added to
     * the saved name.
     */
    private String[] trigger_name = {"", "", "", ""};
    private Property[] properties = new Property[4];
    /**
     * When false, the defence listener skips its device write; setDefenceChecked and switchStatus
     * clear it around their own setChecked calls.
     */
    private boolean bl_switch = true;
    private Action action = new Action();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infraredprobe);
        // Binding must run before Initview, which touches the bound views straight away.
        ButterKnife.bind(this);
        context = InfraredprobeActivity.this;
        // typeid is only passed on to the UsdkUtil save methods in bt_save.
        typeid = getIntent().getStringExtra("typeid");
        Initview();
    }

    private void Initview() {
        tvStatus1.setAlpha(0.6f);
        tvStatus2.setAlpha(0.6f);
        tvStatus3.setAlpha(0.6f);

        // Mode 0 shows only the defence switch. Any other mode shows the save text; step_type 1
        // also shows the open control and the three alarm switches. Other values leave those views
        // as the layout sets them.
        if (usdkUtil.step_type == 0) {
            tvControlSave.setVisibility(View.GONE);
            tvOpen.setVisibility(View.GONE);
            btRemove.setVisibility(View.GONE);
            ldAlarm.setVisibility(View.GONE);
            ldDefence.setVisibility(View.VISIBLE);
            ldTamperAlarm.setVisibility(View.GONE);
            ldBatteryAlarm.setVisibility(View.GONE);

        } else {
            tvControlSave.setVisibility(View.VISIBLE);
            if (usdkUtil.step_type == 1) {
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
            public void onCheckedChanged(LightContionDefineView lvdf, boolean isChecked) {
                // In mode 0 the toggle goes straight to the device. It is skipped when the code
                // itself is moving the switch, or when no device has been obtained yet in
                // initData.
                if (usdkUtil.step_type == 0) {
                    if (bl_switch && device != null) {
                        if (isChecked) {
                            device.writeAttribute("securityControl", "1", 5, new IuSDKCallback() {
                                @Override
                                public void onCallback(uSDKErrorConst result) {
                                    // The loading dialog is dismissed whatever the result. A
                                    // failed write puts the toggle back in its old position.
                                    if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                                        usdkUtil.loadingDialog.dismiss();
                                    }
                                    if (result == uSDKErrorConst.RET_USDK_OK) {

                                    } else {
                                        setDefenceChecked(false);
                                    }
                                }
                            });

                        } else {
                            // Same write with "0". A failure here re-checks the switch through
                            // setDefenceChecked(true), so the UI keeps showing the state the
                            // device still has.
                            device.writeAttribute("securityControl", "0", 5, new IuSDKCallback() {
                                @Override
                                public void onCallback(uSDKErrorConst result) {
                                    if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                                        usdkUtil.loadingDialog.dismiss();
                                    }
                                    if (result == uSDKErrorConst.RET_USDK_OK) {

                                    } else {
                                        setDefenceChecked(true);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    // Outside mode 0 nothing is sent; the choice is stored in slot 1 for bt_save.
                    // For example, checking gives value "1" and label "布防,", and unchecking gives
                    // "0" and "撤防,". Only step_type 1 adds the "=" lop.
                    properties[1] = new Property();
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

        ldAlarm.setDes("红外报警");
        ldAlarm.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView lvdf, boolean isChecked) {
                // Slot 0 is shared with tv_open, so the later of the two replaces the other.
                // Unchecking nulls the property name, and bt_save then skips the slot.
                properties[0] = new Property();
                properties[0].setProperty("infraredAlarm");
                if (usdkUtil.step_type == 1) {
                    properties[0].setLop("=");
                }
                if (isChecked) {
                    properties[0].setValue("infraredAlarm");
                    trigger_name[0] = "红外报警,";
                } else {
                    properties[0].setProperty(null);
                    trigger_name[0] = "";
                }
            }
        });


        ldTamperAlarm.setDes("防拆报警");
        ldTamperAlarm.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView lvdf, boolean isChecked) {
                // Same pattern as the infrared alarm, for slot 2. When checked the value equals
                // the property name, and unchecking nulls the name so the slot is not saved.
                properties[2] = new Property();
                properties[2].setProperty("infTamperAlarm");
                if (usdkUtil.step_type == 1) {
                    properties[2].setLop("=");
                }
                if (isChecked) {
                    properties[2].setValue("infTamperAlarm");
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
            public void onCheckedChanged(LightContionDefineView lvdf, boolean isChecked) {
                // Same pattern again for slot 3, the battery alarm.
                properties[3] = new Property();
                properties[3].setProperty("infBatteryAlarm");
                if (usdkUtil.step_type == 1) {
                    properties[3].setLop("=");
                }
                if (isChecked) {
                    properties[3].setValue("infBatteryAlarm");
                    trigger_name[3] = "电量报警,";
                } else {
                    properties[3].setProperty(null);
                    trigger_name[3] = "";
                }
            }
        });
    }


    @OnClick({R.id.iv_back, R.id.tv_open, R.id.tv_control_save, R.id.bt_remove})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back closes this screen and lets UsdkUtil.JumpActivity pick the next one, the same
            // as the hardware back key in onKeyDown.
            case R.id.iv_back:
                finish();
                usdkUtil.JumpActivity(this);
                break;
            case R.id.tv_control_save:
                bt_save();
                break;
            case R.id.tv_open:
                // Each click flips openorclose and rewrites slot 0 as onOffStatus. Starting from
                // false, a click sets value "1", label "开启," and status "已开启". This never nulls
                // the property name, so once clicked the slot is always saved.
                properties[0] = new Property();
                properties[0].setProperty("onOffStatus");
                if (usdkUtil.step_type == 1) {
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
            case R.id.bt_remove:
                if (device != null) {
                    // Sends remove = "1" to the device. Only a successful result switches the UI
                    // to the closed state, and nothing is done if no device is held.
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
        }
    }

    /**
     * Collects the filled slots and their labels in index order, then saves only if at least one
     * slot has a property name.
     */
    public void bt_save() {
        boolean bl_property_num = false;
        String tri_name = "";
        properties_global = new ArrayList<Property>();
        // Example: infrared alarm checked and defence unchecked gives two properties, slots 0 then
        // 1, and tri_name "红外报警,撤防,". An unchecked alarm slot adds neither property nor label.
        for (int i = 0; i < 4; i++) {
            if (properties[i] != null && properties[i].getProperty() != null) {
                bl_property_num = true;
                properties_global.add(properties[i]);
            }
            if (trigger_name[i] != "") {
                tri_name = tri_name + trigger_name[i];
            }
        }
        if (bl_property_num) {
            // iftttorscene is checked before step_type. When it is false, only step_type 1 or 2
            // leads to a save; any other value saves nothing.
            if (usdkUtil.iftttorscene) {
                usdkUtil.save_Actionscene(this, InfraredprobeActivity.this,
                        deviceName, deviceId, action, typeid, tri_name, properties_global);
            } else {
                if (usdkUtil.step_type == 1) {
                    usdkUtil.save_TriggerIfttt(this, InfraredprobeActivity.this,
                            deviceName, deviceId, trigger, typeid, tri_name, properties_global);
                } else if (usdkUtil.step_type == 2) {
                    usdkUtil.save_ActionIfttt(this, InfraredprobeActivity.this,
                            deviceName, deviceId, action, typeid, tri_name, properties_global);
                }
            }
        }


    }

    /**
     * Moves the defence switch without letting its listener write to the device, by clearing
     * bl_switch for the duration of setChecked.
     */
    private void setDefenceChecked(boolean checked) {
        bl_switch = false;
        ldDefence.getIv_switch_light().setChecked(checked);
        bl_switch = true;
    }

    /**
     * Disables the remove button but leaves its background; only openState sets that background.
     */
    private void closeState() {
        tvStatus.setText("已关闭");
        btRemove.setClickable(false);
    }

    /**
     * Restores the connected look and makes the remove button and the defence switch clickable
     * again.
     */
    private void openState() {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_infrared_327);
        btRemove.setClickable(true);
        btRemove.setBackgroundResource(R.drawable.blue_button_bg);
        ldDefence.getIv_switch_light().setClickable(true);
    }

    /**
     * Syncs the defence switch from securityControl: "1" checks it, any other value unchecks it,
     * and a missing value leaves it as it is. bl_switch stops the sync from being written back.
     */
    private void switchStatus(){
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

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        // Runs on every resume, so the intent extras and the connection state are read again each
        // time the screen returns.
        deviceAttributes = new ArrayList<>();
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);
        deviceState = usdkUtil.connect_status(this, deviceId);
        isConnected = deviceState.connect;
        // Only mode 0 loads device state; other modes leave device null, so the remove and defence
        // writes do nothing there.
        if (usdkUtil.step_type == 0) {
            if (deviceState.connect) {
                device = deviceState.selecteduSDKDevice;
                deviceAttributes = deviceState.currentproperties;

                LogUtil.e("openButton", "onCallback: ok" + deviceAttributes);
                // With no attributes yet, the UI keeps its previous state until the device
                // listener reports a change.
                if (deviceAttributes != null && deviceAttributes.size() != 0) {
                    changeUiStatus(isConnected);
                }
            } else {
                closeState();
                ldDefence.getIv_switch_light().setClickable(false);
                rlBg.setBackgroundResource(R.drawable.bg_gray);
            }
            // Registers the listener even when disconnected; initDeviceListener does nothing if
            // device is still null.
            initDeviceListener();
        }
    }

    /**
     * Redraws from deviceAttributes when connected, or greys the screen and disables removing when
     * not.
     */
    private void changeUiStatus(boolean conn) {
        if (conn) {
            // "1".equals also copes with a missing value, which is shown as closed.
            if ("1".equals(usdkUtil.getCurrent_devicevalue("onOffStatus", deviceAttributes))) {
                openorclose = true;
                tvStatus.setText("已开启");
            } else {
                openorclose = false;
                tvStatus.setText("已关闭");
            }

            String str_tamerstatus;
            str_tamerstatus = usdkUtil.getCurrent_devicevalue("tamperStatus", deviceAttributes);
            // A missing tamperStatus leaves the text as it was; "1" shows open and any other value
            // closed.
            if (str_tamerstatus != null) {
                if (str_tamerstatus.equals("1")) {
                    tvTamper.setText("开启");
                } else {
                    tvTamper.setText("关闭");
                }
            }

            String str_battery;
            str_battery = usdkUtil.getCurrent_devicevalue("battery", deviceAttributes);
            // Battery "1" shows low, and any other value normal; a missing value leaves the text
            // unchanged.
            if (str_battery != null) {
                if (str_battery.equals("1")) {
                    tvBattery.setText("低");
                } else {
                    tvBattery.setText("正常");
                }
            }


            // openState runs before switchStatus, so the switch is clickable again by the time its
            // checked state is synced.
            openState();
            switchStatus();
        } else {
            closeState();
            rlBg.setBackgroundResource(R.drawable.bg_gray);
        }
    }

    private void initDeviceListener() {
        if (device != null) {
            device.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceAttributeChange(uSDKDevice dev, List<uSDKDeviceAttribute> attributes) {
                    //设备状态改变
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    // The listener keeps the activity's device and attributes current, then reads
                    // the connection state again before redrawing.
                    device = dev;
                    deviceAttributes = deviceProperties;
                    Devicestutas devicestutas = usdkUtil.connect_status(context, deviceId);
                    isConnected = devicestutas.connect;

                    changeUiStatus(isConnected);

                }

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice dev, uSDKDeviceStatusConst status, int extra) {
                    //设备上下线
                    if (uSDKDeviceStatusConst.STATUS_READY == status) {
                        changeUiStatus(true);
                    } else {
                        changeUiStatus(false);
                    }
                }

                @Override
                public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {
                    //设备告警
                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice device) {
                    //设备的基本信息改变
                }

                @Override
                public void onSubDeviceListChange(uSDKDevice dev, ArrayList<uSDKDevice> subDevices) {
                    //设备下的子设备列表发生变化
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like iv_back. Returning false for every key, back included, leaves
        // the event unhandled as far as this method reports.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(this);
        }
        return false;
    }
}
