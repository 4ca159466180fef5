/*
 * Shows and edits a sound-and-light alarm device through the uSDK, in a mode chosen by
 * usdkUtil.step_type. In mode 0 the switch rows write securityControl and onOffStatus straight to
 * the live device, and the screen follows the device's attribute and online-status callbacks. In
 * the other modes the rows only fill a four-slot property array and a matching label array, which
 * the save button hands to usdkUtil as a scene, trigger or action. onCreate binds the views and
 * wires the listeners, and onResume reloads the device each time the screen returns. Two boolean
 * flags stop device writes while the UI sets switch states itself.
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

public class SoundlightalarmActivity extends Activity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_control_save)
    TextView tvControlSave;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_status1)
    TextView tvStatus1;
    @BindView(R.id.tv_status2)
    TextView tvStatus2;
    @BindView(R.id.tv_tamper)
    TextView tvTamper;
    @BindView(R.id.tv_battery)
    TextView tvBattery;
    @BindView(R.id.bt_remove)
    Button btRemove;
    @BindView(R.id.ld_defence)
    LightContionDefineView ldDefence;
    @BindView(R.id.ld_alarm)
    LightContionDefineView ldAlarm;
    @BindView(R.id.ld_battery_alarm)
    LightContionDefineView ldBatteryAlarm;
    @BindView(R.id.ld_tamper_alarm)
    LightContionDefineView ldTamperAlarm;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.id_ld_alarm1)
    LightContionDefineView ldAlarm1;

    /**
     * Set only in mode 0 while connected, or replaced by the attribute listener; every write
     * checks it for null first, so in the other modes no device write is sent.
     */
    private uSDKDevice device;
    private String deviceId;
    private String deviceName;
    private String typeid;

    private Context context;
    /**
     * Fetched once when the activity is built; its step_type, iftttorscene and loadingDialog are
     * shared state read all through this screen.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private Devicestutas deviceState;
    private List<uSDKDeviceAttribute> deviceAttributes;
    private boolean isConnected;

    /**
     * Mirrors the last onOffStatus reading: true only when the device reported exactly "1".
     */
    private boolean openorclose = false;

    private Trigger trigger = new Trigger();

    /**
     * Rebuilt from scratch on every save, so it holds only the slots that were set at that moment.
     */
    private List<Property> properties_global = new ArrayList<>();
    /**
     * Each slot starts as "" so an untouched slot adds nothing to the saved name; a set slot
     * always ends in a comma.
     */
    private String[] trigger_name = new String[]{"", "", "", ""};
    /**
     * Slot 0 holds onOffStatus or SoundLightAlarm, slot 1 securityControl, slot 2 soundTamperAlarm
     * and slot 3 soundBatteryAlarm; trigger_name uses the same indices.
     */
    private Property[] properties = new Property[4];
    /**
     * Both flags are cleared while the screen sets a switch from device values, so the mode 0
     * listeners skip their write if that change reaches them, and are set back to true right
     * after.
     */
    private boolean bl_switch = true;
    private boolean bl_openclose = true;

    private Action action = new Action();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soundlightalarm);
        ButterKnife.bind(this);
        this.context = this;
        typeid = getIntent().getStringExtra("typeid");
        // Must run after ButterKnife.bind, because every view it touches is one of the bound
        // fields.
        Initview();
    }

    private void Initview() {
        tvStatus1.setAlpha(0.6f);
        tvStatus2.setAlpha(0.6f);
        // Mode 0 hides save and remove and shows only the on/off row, plus the arming row, whose
        // visibility is left unchanged; any other mode shows the save button.
        if (usdkUtil.step_type == 0) {
            tvControlSave.setVisibility(View.GONE);
            tvOpen.setVisibility(View.GONE);
            btRemove.setVisibility(View.GONE);
            ldAlarm1.setVisibility(View.GONE);
            ldTamperAlarm.setVisibility(View.GONE);
            ldBatteryAlarm.setVisibility(View.GONE);
            ldAlarm.setVisibility(View.VISIBLE);
        } else {
            tvControlSave.setVisibility(View.VISIBLE);
            ldAlarm.setVisibility(View.VISIBLE);
            // Mode 1 swaps the on/off, sound-light and arming rows for the tamper and battery
            // alarm rows.
            if (usdkUtil.step_type == 1) {
                tvOpen.setVisibility(View.GONE);
                ldAlarm.setVisibility(View.GONE);
                ldAlarm1.setVisibility(View.GONE);
                ldTamperAlarm.setVisibility(View.VISIBLE);
                ldBatteryAlarm.setVisibility(View.VISIBLE);
                ldDefence.setVisibility(View.GONE);
            }
            btRemove.setVisibility(View.GONE);
        }
        ldDefence.setDes("布防");
        ldDefence.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView ldv, boolean isChecked) {
                // In mode 0 a toggle is sent to the device at once; the callback dismisses the
                // shared loading dialog if it is showing.
                if (usdkUtil.step_type == 0) {//控制
                    // False only while switchStatus is syncing the row, so a synced value is not
                    // written back.
                    if (bl_switch) {
                        if (device != null) {
                            if (isChecked) {
                                device.writeAttribute("securityControl", "1", 5, new IuSDKCallback() {
                                    @Override
                                    public void onCallback(uSDKErrorConst errorConst) {
                                        if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                                            usdkUtil.loadingDialog.dismiss();
                                        }
                                        if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                                        }
                                    }
                                });
                            } else {
                                device.writeAttribute("securityControl", "0", 5, new IuSDKCallback() {
                                    @Override
                                    public void onCallback(uSDKErrorConst errorConst) {
                                        if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                                            usdkUtil.loadingDialog.dismiss();
                                        }
                                        if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                                        }
                                    }
                                });
                            }
                        }
                    }
                } else {//属性
                    // In the other modes each toggle replaces slot 1; the "=" operator is set only
                    // in mode 1, so in other modes the property carries no operator.
                    properties[1] = new Property();
                    properties[1].setProperty("securityControl");
                    if (usdkUtil.step_type == 1) {
                        properties[1].setLop("=");
                    }
                    // Unchecking still leaves a property with value "0", so once this row is
                    // touched, arming or disarming is always part of the save.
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
        ldAlarm.setDes("开关");
        ldAlarm.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView ldv, boolean isChecked) {
                // Same control/property split as the arming row, but on onOffStatus and guarded by
                // bl_openclose.
                if (usdkUtil.step_type == 0) {//控制
                    if (bl_openclose) {
                        if (device != null) {
                            if (isChecked) {
                                device.writeAttribute("onOffStatus", "1", 5, new IuSDKCallback() {
                                    @Override
                                    public void onCallback(uSDKErrorConst errorConst) {
                                        if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                                            usdkUtil.loadingDialog.dismiss();
                                        }
                                        if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                                        }
                                    }
                                });
                            } else {
                                device.writeAttribute("onOffStatus", "0", 5, new IuSDKCallback() {
                                    @Override
                                    public void onCallback(uSDKErrorConst errorConst) {
                                        if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                                            usdkUtil.loadingDialog.dismiss();
                                        }
                                        if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                                        }
                                    }
                                });
                            }
                        }
                    }
                } else {//属性
                    // Writes slot 0, the same slot the sound-light row uses, so whichever row
                    // changed last decides what slot 0 holds.
                    properties[0] = new Property();
                    properties[0].setProperty("onOffStatus");
                    if (usdkUtil.step_type == 1) {
                        properties[0].setLop("=");
                    }
                    if (isChecked) {
                        properties[0].setValue("1");
                        trigger_name[0] = "开,";
                    } else {
                        properties[0].setValue("0");
                        trigger_name[0] = "关,";
                    }
                }
            }
        });

        ldAlarm1.setDes("声光报警");
        ldAlarm1.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView ldv, boolean isChecked) {
                // Has no mode 0 branch: this row only ever builds a property, even when step_type
                // is 0.
                properties[0] = new Property();
                properties[0].setProperty("SoundLightAlarm");
                if (usdkUtil.step_type == 1) {
                    properties[0].setLop("=");
                }
                if (isChecked) {
                    properties[0].setValue("SoundLightAlarm");
                    trigger_name[0] = "报警触发,";
                } else {
                    // Clearing the property name, not the object, is what makes bt_save skip this
                    // slot; the label is emptied to match.
                    properties[0].setProperty(null);
                    trigger_name[0] = "";
                }

            }
        });
        ldTamperAlarm.setDes("防拆报警");
        ldTamperAlarm.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView ldv, boolean isChecked) {
                // Like the row above, a checked box sets the value to the property's own name, and
                // an unchecked one nulls the name so the slot is dropped.
                properties[2] = new Property();
                properties[2].setProperty("soundTamperAlarm");
                if (usdkUtil.step_type == 1) {
                    properties[2].setLop("=");
                }
                if (isChecked) {
                    properties[2].setValue("soundTamperAlarm");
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
            public void onCheckedChanged(LightContionDefineView ldv, boolean isChecked) {
                // Fills slot 3; with slot 2 above, these two are the rows mode 1 shows.
                properties[3] = new Property();
                properties[3].setProperty("soundBatteryAlarm");
                if (usdkUtil.step_type == 1) {
                    properties[3].setLop("=");
                }
                if (isChecked) {
                    properties[3].setValue("soundBatteryAlarm");
                    trigger_name[3] = "电量报警,";
                } else {
                    properties[3].setProperty(null);
                    trigger_name[3] = "";
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_control_save, R.id.tv_open, R.id.bt_remove})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The activity finishes first, then usdkUtil.JumpActivity decides where to go
                // next; the back key does the same.
                this.finish();
                usdkUtil.JumpActivity(SoundlightalarmActivity.this);
                break;
            case R.id.tv_control_save:
                bt_save();
                break;
            case R.id.tv_open:
                break;
            case R.id.bt_remove:
                // Sends a remove command; only a RET_USDK_OK result marks the screen closed, and a
                // failure leaves it as it was.
                if (device != null) {
                    device.writeAttribute("remove", "1", 5, new IuSDKCallback() {
                        @Override
                        public void onCallback(uSDKErrorConst errorConst) {
                            if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                                usdkUtil.loadingDialog.dismiss();
                            }
                            if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                                closeState();
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Walks the four slots in index order, keeping each property whose name is set and joining the
     * labels. Example: arming checked (slot 1 "布防,") and battery alarm checked (slot 3 "电量报警,")
     * give tri_name "布防,电量报警," and a list of two properties.
     */
    public void bt_save() {
        boolean bl_property_num = false;
        String tri_name = "";
        properties_global = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            if (properties[i] != null)
                if (properties[i].getProperty() != null) {
                    bl_property_num = true;
                    properties_global.add(properties[i]);
                }
            if (trigger_name[i] != "") {
                tri_name += trigger_name[i];
            }
        }

        // If no slot holds a named property, nothing is saved and the screen stays open.
        if (bl_property_num) {
            // The scene flag wins over step_type; without it, mode 1 saves a trigger, mode 2 an
            // action, and any other mode saves nothing.
            if (usdkUtil.iftttorscene) {
                usdkUtil.save_Actionscene(this, SoundlightalarmActivity.this, deviceName, deviceId, action, "201c80c70c50031c1107d45452eead73945be91a4b9d71650b13112ac2163a40", tri_name, properties_global);
            } else {
                if (usdkUtil.step_type == 1) {
                    usdkUtil.save_TriggerIfttt(this, SoundlightalarmActivity.this, deviceName, deviceId, trigger, "201c80c70c50031c1107d45452eead73945be91a4b9d71650b13112ac2163a40", tri_name, properties_global);
                } else if (usdkUtil.step_type == 2) {
                    usdkUtil.save_ActionIfttt(this, SoundlightalarmActivity.this, deviceName, deviceId, action, "201c80c70c50031c1107d45452eead73945be91a4b9d71650b13112ac2163a40", tri_name, properties_global);
                }
            }
        }
    }

    /**
     * Only changes the status text and disables remove; callers that need the gray background or
     * locked switches set those themselves.
     */
    private void closeState() {
        tvStatus.setText("已关闭");
        btRemove.setClickable(false);
    }

    /**
     * Unlocks both switch rows; this is the only method here that makes them clickable again after
     * the offline branch of initData locked them.
     */
    private void openState() {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_soundlight_327);
        btRemove.setClickable(true);
        btRemove.setBackgroundResource(R.drawable.blue_button_bg);
        ldDefence.getIv_switch_light().setClickable(true);
        ldAlarm.getIv_switch_light().setClickable(true);
    }

    /**
     * The reload runs on every resume, not just once, so coming back to the screen rereads the
     * intent and the connection state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        deviceAttributes = new ArrayList<uSDKDeviceAttribute>();
        // The device id read here is also what the attribute listener uses later to recheck the
        // connection.
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);

        // connect_status returns the connection flag, the matching device and its current property
        // list together.
        deviceState = usdkUtil.connect_status(this, deviceId);
        isConnected = deviceState.connect;

        // Only mode 0 looks at the live device; the other modes leave the status area as laid out
        // and work from the switch rows alone.
        if (usdkUtil.step_type == 0) {
            if (deviceState.connect) {
                device = deviceState.selecteduSDKDevice;
                deviceAttributes = deviceState.currentproperties;
                LogUtil.e("openButton", "onCallback: ok" + deviceAttributes);
                // With an empty or null property list the UI is left as it was instead of being
                // shown as closed.
                if (deviceAttributes != null && deviceAttributes.size() != 0) {
                    changeUiStatus(isConnected);
                }
            } else {
                // Offline: the switches are locked and the background is grayed so no write can be
                // started.
                closeState();
                ldDefence.getIv_switch_light().setClickable(false);
                ldAlarm.getIv_switch_light().setClickable(false);
                rlBg.setBackgroundResource(R.drawable.bg_gray);
            }
            // Runs in both branches; initDeviceListener itself returns without registering when
            // device is still null.
            initDeviceListener();
        }
    }

    /**
     * Reads securityControl and sets the arming switch to match; a missing value leaves the switch
     * as it is.
     */
    private void switchStatus() {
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
     * Example: onOffStatus "1", battery "1" and tamperStatus "0" give "已开启", battery "低", tamper
     * "关闭", and the on/off switch forced on. A missing onOffStatus counts as closed.
     */
    private void changeUiStatus(boolean conn) {
        if (conn) {
            if ("1".equals(usdkUtil.getCurrent_devicevalue("onOffStatus", deviceAttributes))) {//开关
                tvStatus.setText("已开启");
                openorclose = true;
            } else {
                openorclose = false;
                tvStatus.setText("已关闭");
            }
            String str_tamerstatus = usdkUtil.getCurrent_devicevalue("tamperStatus", deviceAttributes);
            if (str_tamerstatus != null) {
                if (str_tamerstatus.equals("1")) {
                    tvTamper.setText("开启");
                } else {
                    tvTamper.setText("关闭");
                }
            }
            String str_battery = usdkUtil.getCurrent_devicevalue("battery", deviceAttributes);
            if (str_battery != null) {
                if (str_battery.equals("1")) {
                    tvBattery.setText("低");
                } else {
                    tvBattery.setText("正常");
                }
            }
            // Forcing the switch on needs both values present; if either is missing, the switch is
            // left untouched even when the other is "1".
            if (str_battery != null && str_tamerstatus != null) {
                if (str_battery.equals("1") || str_tamerstatus.equals("1")) {
                    bl_openclose = false;
                    ldAlarm.getIv_switch_light().setChecked(true);
                    bl_openclose = true;
                }
            }

            // openState runs before switchStatus so the rows are clickable again before the arming
            // switch is synced.
            openState();
            switchStatus();
        } else {
            closeState();
            rlBg.setBackgroundResource(R.drawable.bg_gray);
        }
    }

    private void initDeviceListener() {
        if (device != null) {
            IuSDKDeviceListener iuSDKDeviceListener = new IuSDKDeviceListener() {
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int errorCodel) {
                    // Any status other than STATUS_READY is shown as offline through the same
                    // changeUiStatus path.
                    if (uSDKDeviceStatusConst.STATUS_READY == status) {
                        changeUiStatus(true);
                    } else {
                        changeUiStatus(false);
                    }
                }

                @Override
                public void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> subDevices) {

                }

                @Override
                public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {

                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice device) {

                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice changedDevice, List<uSDKDeviceAttribute> attributes) {
                    // The full property list is read through usdkUtil from the device field before
                    // that field is replaced with changedDevice.
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    device = changedDevice;
                    deviceAttributes = deviceProperties;
                    // The connection is rechecked on each attribute change, so a change that
                    // arrives while disconnected shows the closed state.
                    Devicestutas devicestutas = usdkUtil.connect_status(context, deviceId);
                    isConnected = devicestutas.connect;
                    changeUiStatus(isConnected);
                }
            };
            device.setDeviceListener(iuSDKDeviceListener);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key finishes the screen and calls JumpActivity; every other key gets the
        // return value false and no action here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            usdkUtil.JumpActivity(SoundlightalarmActivity.this);
        }
        return false;
    }
}
