/*
 * A screen for one sensor device that works in three modes chosen by usdkUtil.step_type: mode 0
 * controls a live device, while modes 1 and 2 let the user pick conditions for a trigger or an
 * action. onCreate binds views and sets their visibility by mode. Each onResume re-reads the
 * device's connection state and attributes, and in mode 0 registers a listener that keeps the UI
 * in step with the device. Switch changes and tv_open taps fill the two-slot properties and
 * trigger_name arrays. bt_save turns those slots into a list and hands it to a usdkUtil save
 * routine.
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

public class QisensationActivity extends Activity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_control_save)
    TextView tvControlSave;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.tv_status1)
    TextView tvStatus1;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.ld_defence)
    LightContionDefineView ldDefence;
    @BindView(R.id.ld_alarm)
    LightContionDefineView ldAlarm;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.bt_remove)
    Button btRemove;

    private Context context;
    private String typeid;
    private uSDKDevice device;
    private List<uSDKDeviceAttribute> deviceAttributes;
    private String deviceId;
    private String deviceName;
    private Devicestutas deviceState;
    private boolean isConnected;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

    /**
     * The on/off choice that tv_open toggles; changeUiStatus also overwrites it from the device's
     * onOffStatus attribute.
     */
    private boolean openorclose = false;
    //产生触发
    private Trigger trigger = new Trigger();
    private List<Property> properties_global = new ArrayList<Property>();
    //全部触发
    private String[] trigger_name = new String[]{"", ""};
    /**
     * Slot 0 is shared by the gasAlarm switch and the tv_open toggle, so whichever was set last
     * wins; slot 1 always holds securityControl.
     */
    private Property[] properties = new Property[2];

    /**
     * Set to false while switchStatus copies device state onto the defence switch, so the
     * resulting change event does not write securityControl back to the device.
     */
    private boolean bl_switch = true;

    private Action action = new Action();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qisensation);
        ButterKnife.bind(this);
        context = this;
        // The intent must carry typeid, because Initview calls equals on it.
        typeid = getIntent().getStringExtra("typeid");
        Initview();
    }

    private void Initview() {
        tvStatus1.setAlpha(0.6f);
        // Mode 0 hides the editing controls and shows the defence switch only for the one type id
        // checked below. Mode 1 shows the on/off toggle and the alarm switch. Mode 2 only shows
        // save and hides remove, leaving the other views as the layout defines them.
        if (usdkUtil.step_type == 0) {
            tvControlSave.setVisibility(View.GONE);
            tvOpen.setVisibility(View.GONE);
            btRemove.setVisibility(View.GONE);
            ldAlarm.setVisibility(View.GONE);
            ldDefence.setVisibility(View.VISIBLE);
            // This check replaces the VISIBLE set just above, so only this type id keeps the
            // defence switch.
            if (typeid.equals("201c80c70c50031c1105b97394238d0ec887ac9437272fbf05c426a27346d940")) {
                ldDefence.setVisibility(View.VISIBLE);
            } else {
                ldDefence.setVisibility(View.GONE);
            }
        } else {
            tvControlSave.setVisibility(View.VISIBLE);
            if (usdkUtil.step_type == 1) {
                tvOpen.setVisibility(View.VISIBLE);
                ldAlarm.setVisibility(View.VISIBLE);
                ldDefence.setVisibility(View.GONE);
            }
            btRemove.setVisibility(View.GONE);
        }
        ldDefence.setDes("布防");
        ldDefence.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView lightContionDefineView, boolean isCheaked) {
                // In mode 0 a toggle writes securityControl directly to the device, "1" when
                // checked and "0" when not, passing 5 to writeAttribute. The callback only
                // dismisses the shared loading dialog. Nothing is written while bl_switch is false
                // or before a device has been obtained.
                if (usdkUtil.step_type == 0) {
                    if (bl_switch && device != null) {
                        if (isCheaked) {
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
                } else {
                    // In the other modes the choice is only recorded in slot 1. Mode 1 (trigger)
                    // adds the "=" operator, and mode 2 leaves the operator unset.
                    properties[1] = new Property();
                    properties[1].setProperty("securityControl");
                    if (usdkUtil.step_type == 1) {
                        properties[1].setLop("=");
                    }
                    if (isCheaked) {
                        properties[1].setValue("1");
                        trigger_name[1] = "布防,";
                    } else {
                        properties[1].setValue("0");
                        trigger_name[1] = "撤防,";
                    }
                }
            }
        });
        ldAlarm.setDes("气感报警");
        ldAlarm.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView lightContionDefineView, boolean b) {
                // Unchecking sets the property name to null, so bt_save skips this slot, and
                // clears its label.
                properties[0] = new Property();
                properties[0].setProperty("gasAlarm");
                if (usdkUtil.step_type == 1) {
                    properties[0].setLop("=");
                }
                if (b) {
                    properties[0].setValue("gasAlarm");
                    trigger_name[0] = "气感报警,";
                } else {
                    properties[0].setProperty(null);
                    trigger_name[0] = "";
                }
            }
        });

    }

    @OnClick({R.id.iv_back, R.id.tv_control_save, R.id.tv_open, R.id.bt_remove})
    public void onViewClicked(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            // Back finishes this screen and lets usdkUtil.JumpActivity pick the next one;
            // onKeyDown does the same for the hardware back key.
            finish();
            usdkUtil.JumpActivity(this);
        } else if (i == R.id.tv_control_save) {
            bt_save();
        } else if (i == R.id.tv_open) {
            // This replaces slot 0, discarding any gas-alarm condition. Each tap flips
            // openorclose. For example, the first tap from false records onOffStatus = "1" and
            // shows the opened text on both views.
            properties[0] = new Property();
            properties[0].setProperty("onOffStatus");
            if (usdkUtil.step_type == 1) {
                properties[0].setLop("=");
            }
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
        } else if (i == R.id.bt_remove) {
            if (device != null) {
                // Asks the device to remove itself; only a success result calls closeState, which
                // makes the button unclickable.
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
            return;
        }
    }


    /**
     * properties_global is rebuilt on every call. A slot counts only if it is non-null and its
     * property name is non-null. For example, with the alarm checked and defence unchecked, both
     * slots are added and tri_name is the alarm label followed by the disarm label. If no slot
     * qualifies, nothing is saved. With iftttorscene set, the list is saved as a scene action;
     * otherwise mode 1 saves an IFTTT trigger and mode 2 an IFTTT action.
     */
    public void bt_save() {
        String tri_name = "";
        boolean bl_property_num = false;
        properties_global = new ArrayList<Property>();
        for (int i = 0; i < 2; i++) {
            if (properties[i] != null) {
                if (properties[i].getProperty() != null) {
                    bl_property_num = true;
                    properties_global.add(properties[i]);
                }
            }
            if (trigger_name[i] != "") {
                tri_name = tri_name + trigger_name[i];
            }
        }
        if (bl_property_num) {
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
     * Only changes the status text and the remove button's clickability; callers that need the
     * gray background set it themselves.
     */
    private void closeState() {
        tvStatus.setText("已关闭");
        btRemove.setClickable(false);
    }

    private void openState() {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_qidetector_327);
        btRemove.setClickable(true);
        btRemove.setBackgroundResource(R.drawable.blue_button_bg);
        ldDefence.getIv_switch_light().setClickable(true);
    }

    /**
     * A missing securityControl value leaves the switch as it is; bl_switch is restored afterwards
     * so later user toggles write again.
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

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Runs on every resume, re-reading the device id and name from the intent and querying the
     * connection status. Only mode 0 uses the device. Connected with no attributes leaves the
     * views as Initview set them.
     */
    private void initData() {
        deviceAttributes = new ArrayList<>();
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);
        deviceState = usdkUtil.connect_status(this, deviceId);
        isConnected = deviceState.connect;
        if (usdkUtil.step_type == 0) {
            if (deviceState.connect) {
                device = deviceState.selecteduSDKDevice;
                deviceAttributes = deviceState.currentproperties;
                LogUtil.e("openButton", "onCallback: ok" + deviceAttributes);
                if (deviceAttributes == null || deviceAttributes.size() == 0) {

                } else {
                    changeUiStatus(isConnected);
                }
            } else {
                closeState();
                ldDefence.getIv_switch_light().setClickable(false);
                rlBg.setBackgroundResource(R.drawable.bg_gray);
            }
            // This does nothing while device is still null, for example when the first resume
            // finds the device offline.
            initDeviceListener();
        }
    }

    /**
     * When connected, the UI reflects onOffStatus (only "1" means on; null or any other value
     * means off), and then switchStatus syncs the defence switch. When not connected, the UI shows
     * the closed, gray state.
     */
    private void changeUiStatus(boolean conn) {
        if (conn) {
            String str_onoff_status = usdkUtil.getCurrent_devicevalue("onOffStatus", deviceAttributes);
            if ("1".equals(str_onoff_status)) {
                openorclose = true;
                tvStatus.setText("已开启");
            } else {
                openorclose = false;
                tvStatus.setText("已关闭");
            }
            openState();
            switchStatus();
        } else {
            closeState();
            rlBg.setBackgroundResource(R.drawable.bg_gray);
        }
    }

    private void initDeviceListener() {
        if (device != null) {
            // The callbacks may arrive after the screen has left, and they update the views
            // directly.
            device.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice uSDKDevice, uSDKDeviceStatusConst status, int i) {
                    // Only STATUS_READY counts as connected; every other status shows the gray,
                    // closed UI.
                    if (uSDKDeviceStatusConst.STATUS_READY == status) {
                        changeUiStatus(true);
                    } else {
                        changeUiStatus(false);
                    }
                }

                @Override
                public void onDeviceAlarm(uSDKDevice uSDKDevice, List<uSDKDeviceAlarm> list) {

                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {

                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice changedDevice, List<uSDKDeviceAttribute> itemList) {
                    // Reads the properties from the old device field before replacing it with
                    // changedDevice. It ignores itemList and re-queries the connection status
                    // before redrawing.
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    device = changedDevice;
                    deviceAttributes = deviceProperties;
                    Devicestutas devicestutas = usdkUtil.connect_status(context, deviceId);
                    isConnected = devicestutas.connect;
                    changeUiStatus(isConnected);
                }

                @Override
                public void onSubDeviceListChange(uSDKDevice uSDKDevice, ArrayList<uSDKDevice> arrayList) {

                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back arrow: any back key press finishes the screen and jumps through
        // usdkUtil.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(this);
        }
        return false;
    }
}
