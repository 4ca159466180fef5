/*
 * Runs a control screen for one fridge, found by the device id and name in the intent extras, and
 * acts by the mode in usdkUtil.step_type. In mode 0 it reads the connection state and attribute
 * list on each resume, shows temperatures and three mode switches from those attributes, and sends
 * a command through Fridges2Util when the user flips a switch; results come back through a
 * Handler. In other modes a switch only records a Property in one of three slots, and bt_save
 * gathers the slots and hands them to UsdkUtil to be saved as a scene, trigger or action. The
 * isNeedRequest flag tells switch changes made by the code apart from changes made by the user.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.command.FridgeControlCommand;
import com.galdarix.ubot.control.Fridges2Util;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.LightContionDefineView;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.List;

public class Fridge2ControlActivity extends Activity implements FridgeControlCommand {
    // UI
    private TextView tvTitle;
    private TextView tvSave;
    private TextView tvColdTempDu;
    private TextView tvCoolTempDu;
    private TextView tv_open_state;
    private RelativeLayout rlBg;
    private ImageView ivIcon;
    private ImageView ivWifi;
    private ImageView ivFridgeState;

    private LightContionDefineView lcdCold;
    private LightContionDefineView lcdFrozen;
    private LightContionDefineView lcdHolidy;
    private TextView tvTempEnvir;
    private TextView tvTempCold;
    private TextView tvTempFrozen;
    /**
     * uSDK
     */
    private Context context;
    /**
     * Latest attribute list of the device. It is replaced on each resume and on each
     * attribute-change callback, and changeUiState reads it.
     */
    private List<uSDKDeviceAttribute> deviceAttributes;
    private uSDKDevice device;

    private Trigger trigger = new Trigger();
    private Action action = new Action();
    private List<Property> properties_global = new ArrayList<Property>();
    /**
     * Label text for each of the three switches. bt_save joins the labels in slot order into the
     * saved name, and an empty string marks an unchecked slot.
     */
    private String[] trigger_name = {"", "", ""};
    /**
     * One slot per switch: 0 for lcdCold, 1 for lcdFrozen, 2 for lcdHolidy. A slot stays null
     * until its switch is toggled outside mode 0.
     */
    private Property[] properties = new Property[3];
    private Fridges2Util fridges2Util;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Starts false, so toggles in mode 0 send nothing until changeUiState has run once with a
     * connected device.
     */
    private boolean isNeedRequest; // 避免刷新UI时触发控制请求
    private Devicestutas deviceState;
    private String deviceId;
    private String deviceName;
    /**
     * Cached connection flag that controlFridge checks before sending. It is refreshed on resume
     * and in the online-status and attribute-change callbacks.
     */
    private boolean isConnected;
    private Handler handler;
    private int Num_IFTTT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fridge2_control);
        // initView must run before initData because initData attaches listeners to the switch
        // views that initView looks up.
        initView();
        initData();
        initHandler();
    }

    private void initHandler() {
        // Receives the results of fridges2Util.setFridge. A what of 1 counts as success and any
        // other value as failure. On failure the progress dialog from controlFridge is closed in
        // every mode, but on success it is closed only in mode 0.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                String attr = data.getString(fridges2Util.M_TYPE);
                String value = data.getString(fridges2Util.M_VALUE);
                if (msg.what == 1) {
                    if (usdkUtil.step_type == 0) {
                        ProcessUtil.closeProcessDialog();
                        ToastUtil.showShort(context, "操作成功");
                    }
                } else {
                    ProcessUtil.closeProcessDialog();
                    ToastUtil.showShort(context, "操作失败");
                }

            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The device state is reloaded on every resume, so coming back to the screen repaints it
        // from the current connection status.
        initDevice();
    }

    private void initDevice() {
        deviceAttributes = new ArrayList<uSDKDeviceAttribute>();
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        LogUtil.d("backmusic", deviceId + "()" + deviceName);
        // The returned Devicestutas carries the connect flag, the selected uSDKDevice and its
        // current attributes.
        deviceState = usdkUtil.connect_status(Fridge2ControlActivity.this, deviceId);
        isConnected = deviceState.connect;
        // Only mode 0 reads live state and registers a listener. In other modes the device field
        // is not set here, and the switches only record properties.
        if (usdkUtil.step_type == 0) {
            if (deviceState.connect) {
                device = deviceState.selecteduSDKDevice;
                deviceAttributes = deviceState.currentproperties;
                if (deviceAttributes.size() > 0 && deviceAttributes != null) {
                    LogUtil.d("bbbbbbb", "deviceAttributes" + deviceAttributes.toString() + "no  null");
                    changeUiState(true);
                } else {
                    closeState();
                }
            } else {
                closeState();
            }
            // This runs even when the device is offline, but initDeviceListener returns at once
            // while device is still null.
            initDeviceListener();
        }
    }

    private void initDeviceListener() {
        if (device == null) {
            return;
        }
        device.setDeviceListener(new IuSDKDeviceListener() {
            @Override
            public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {

            }

            @Override
            public void onDeviceAttributeChange(uSDKDevice uSDKDevice, List<uSDKDeviceAttribute> attrs) {
                // The properties are read from the device field, which still holds the earlier
                // reference at this point; the field takes the callback's device only afterward.
                List<uSDKDeviceAttribute> deviceattr = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                LogUtil.d("bbbbbbbb", "change");
                device = uSDKDevice;
                deviceAttributes = deviceattr;
                // The connection is queried again before repainting, so a device that is no longer
                // connected gets the gray state instead of values.
                Devicestutas devicestutas = usdkUtil.connect_status(context, deviceId);
                isConnected = devicestutas.connect;
                changeUiState(isConnected);
            }

            @Override
            public void onDeviceOnlineStatusChange(uSDKDevice uSDKDevice, uSDKDeviceStatusConst uSDKDeviceStatusConst, int i) {
                Util.getuSDKDeviceStatus(context, device);
                // Only a change to STATUS_CONNECTED starts a new property query. Nothing is
                // repainted here; only isConnected is updated.
                if (uSDKDeviceStatusConst.STATUS_CONNECTED == uSDKDeviceStatusConst) {
                    Util.querySmartDeviceProperties(device);
                }
                Devicestutas devicestutas = usdkUtil.connect_status(context, deviceId);
                isConnected = devicestutas.connect;
            }

            @Override
            public void onDeviceAlarm(uSDKDevice uSDKDevice, List<uSDKDeviceAlarm> list) {

            }

            @Override
            public void onSubDeviceListChange(uSDKDevice uSDKDevice, ArrayList<uSDKDevice> arrayList) {

            }
        });
    }

    private void initData() {
        context = this;
        fridges2Util = Fridges2Util.getInstance();
        // In mode 0 a toggle sends the enter or exit command and passes the same string as both
        // attribute and value; while isNeedRequest is false, nothing is sent. In other modes the
        // toggle only fills slot 0 through set_property.
        lcdCold.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

                if (usdkUtil.step_type == 0) {
                    if (isNeedRequest) {
                        if (arg1) {
                            controlFridge(device, fridges2Util.enterCold, fridges2Util.enterCold, handler); // 速冷
                        } else {
                            controlFridge(device, fridges2Util.exitCold, fridges2Util.exitCold, handler); // 速冷
                        }
                    }

                } else {
                    set_property(0, fridges2Util.enterCold, arg1, fridges2Util.enterCold, "速冷,");
                }

            }
        });

        // Same pattern as the cold switch, but with the frozen commands and slot 1.
        lcdFrozen.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (usdkUtil.step_type == 0) {
                    if (isNeedRequest) {
                        if (arg1) {
                            controlFridge(device, fridges2Util.enterFrozen, fridges2Util.enterFrozen, handler); // 速冻
                        } else {
                            controlFridge(device, fridges2Util.exitFrozen, fridges2Util.exitFrozen, handler); // 速冻
                        }
                    }

                } else {
                    set_property(1, fridges2Util.enterFrozen, arg1, fridges2Util.enterFrozen, "速冻,");
                }
            }
        });

        // Same pattern again, with the holiday commands and slot 2.
        lcdHolidy.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (usdkUtil.step_type == 0) {
                    if (isNeedRequest) {
                        if (arg1) {
                            controlFridge(device, fridges2Util.enterHolity, fridges2Util.enterHolity, handler); // 假日
                        } else {
                            controlFridge(device, fridges2Util.exitHolity, fridges2Util.exitHolity, handler); // 假日
                        }
                    }

                } else {
                    set_property(2, fridges2Util.enterHolity, arg1, fridges2Util.enterHolity, "假日,");
                }
            }
        });
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The name is read here so the title can be set before initDevice reads it again on
        // resume.
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);
        ivFridgeState = (ImageView) findViewById(R.id.iv_fridge_state);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        tvColdTempDu = (TextView) findViewById(R.id.tv_cold_du);
        tvCoolTempDu = (TextView) findViewById(R.id.tv_cool_du);
        tv_open_state = (TextView) findViewById(R.id.tv_open_state);
        // Mode 0 is live control, so it shows the state image and hides the save button. Every
        // other mode is the editing flow and shows save instead.
        if (usdkUtil.step_type == 0) {
            ivFridgeState.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        } else {
            ivFridgeState.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivWifi = (ImageView) findViewById(R.id.tv_wifi);

        lcdHolidy = (LightContionDefineView) findViewById(R.id.lcd_fridge_holidy);
        lcdHolidy.setDes("假日");
        lcdFrozen = (LightContionDefineView) findViewById(R.id.lcd_fridge_frozen);
        lcdFrozen.setDes("速冻");
        lcdCold = (LightContionDefineView) findViewById(R.id.lcd_fridge_cold);
        lcdCold.setDes("速冷");

        tvTempEnvir = (TextView) findViewById(R.id.tv_temp_envir);
        tvTempCold = (TextView) findViewById(R.id.tv_temp_clod);
        tvTempFrozen = (TextView) findViewById(R.id.tv_temp_frozen);

    }

    /**
     * Paints the values and switches from deviceAttributes when connected. Otherwise it only grays
     * the screen and leaves the old text and switch states in place.
     */
    private void changeUiState(boolean isConnected) {
        // 根据查询到的状态改变UI
        if (isConnected) {
            openState();
            tvTempCold.setText(fridges2Util.getTempCold(deviceAttributes));
            tvTempFrozen.setText(fridges2Util.getTempFrozen(deviceAttributes));
            tvTempEnvir.setText(fridges2Util.getTempEnvironmental(deviceAttributes));
            // isNeedRequest stays false while the three switches are set, so any listener call
            // they cause sends no command back to the device. It is set true afterward so that
            // later user toggles do send.
            isNeedRequest = false;
            lcdCold.setChecked(fridges2Util.getCold(deviceAttributes));
            lcdFrozen.setChecked(fridges2Util.getFrozen(deviceAttributes));
            lcdHolidy.setChecked(fridges2Util.getHolidy(deviceAttributes));
            isNeedRequest = true;
        } else {
            closeState();
        }
    }

    private void set_property(int i, String property_A, boolean isChecked, String value, String name) { // i为每个属性设置的序号，最多同时设置3个//
        // Checked: slot i gets property_A with value, and name becomes the slot's label; the "="
        // operator is added only in mode 1. Unchecked: the property name is set to null and the
        // label emptied, so bt_save skips the slot while the Property object stays. Example:
        // checking lcdFrozen outside mode 0 puts enterFrozen with value enterFrozen in slot 1.
        properties[i] = new Property();
        properties[i].setProperty(property_A);
        if (isChecked) {
            properties[i].setValue(value);
            trigger_name[i] = name;
            // 只有IFTTT才会用到
            if (usdkUtil.step_type == 1) {
                properties[i].setLop("=");
            } // 此处只有条件部分需要。
        } else {
            properties[i].setProperty(null);
            trigger_name[i] = "";
        }
    }

    public void bt_save() { // 保存事件
        // Builds a new properties_global from the slots whose property name is not null, in slot
        // order, and joins the non-empty labels. Example: cold and holiday checked and frozen
        // untouched give a list of two properties and a name made of label 0 followed by label 2.
        // If no slot is set, nothing is saved.
        LogUtil.d("save_allow");
        boolean bl_property_num = false;
        String tri_name = "";
        properties_global = new ArrayList<Property>();
        for (int i = 0; i < 3; i++) {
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
            // The device id is read from the intent here rather than taken from the deviceId
            // field.
            String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
            // iftttorscene true saves a scene action. Otherwise step_type 1 saves a trigger and
            // step_type 2 saves an action, and any other mode saves nothing. All three calls pass
            // the same fixed identifier string.
            if (usdkUtil.iftttorscene) { // true为保存场景
                usdkUtil.save_Actionscene(Fridge2ControlActivity.this, context, deviceName, selectedDeviceId, action, "111c120024000810012400618001404200000000000061800138420000000000", tri_name, properties_global);
            } else { // false为保存IFTTT
                if (usdkUtil.step_type == 1) {
                    usdkUtil.save_TriggerIfttt(Fridge2ControlActivity.this, context, deviceName, selectedDeviceId, trigger, "111c120024000810012400618001404200000000000061800138420000000000", tri_name, properties_global);
                } else if (usdkUtil.step_type == 2) {
                    usdkUtil.save_ActionIfttt(Fridge2ControlActivity.this, context, deviceName, selectedDeviceId, action, "111c120024000810012400618001404200000000000061800138420000000000", tri_name, properties_global);
                }
            }
        }
    }

    private void closeState() {
        // Grays the background, the wifi and device icons and the three temperature texts. The
        // switches are not changed.
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivWifi.setImageResource(R.drawable.icon_state_left);
        ivIcon.setImageResource(R.drawable.icon_fradge_gray);
        tvTempEnvir.setTextColor(getResources().getColor(R.color.transparent2));
        tvTempCold.setTextColor(getResources().getColor(R.color.transparent2));
        tvTempFrozen.setTextColor(getResources().getColor(R.color.transparent2));
    }

    private void openState() {
        // Mirror of closeState: the active background, the online icons and white temperature
        // text.
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivWifi.setImageResource(R.drawable.icon_state_on);
        ivIcon.setImageResource(R.drawable.icon_fridge);
        tvTempEnvir.setTextColor(getResources().getColor(R.color.white));
        tvTempCold.setTextColor(getResources().getColor(R.color.white));
        tvTempFrozen.setTextColor(getResources().getColor(R.color.white));
    }

    private void controlFridge(uSDKDevice device, String attr, String value, Handler handler) {
        // Sends only in mode 0. The device parameter hides the field of the same name.
        if (usdkUtil.step_type == 0) {
            if (isConnected) { // 在线设置一遍
                // The progress dialog is shown and a delayed close is scheduled before sending.
                // The handler may also close it once the result arrives.
                ProcessUtil.showProcessDialog(context, "");
                ProcessUtil.DelaycloseDialog();
                fridges2Util.setFridge(device, attr, value, handler);
            } else {
                // When offline, the user gets a short toast and no command is sent.
                ToastUtil.show(context, "设备已断开连接", Toast.LENGTH_SHORT);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes this screen and then asks UsdkUtil to open the next one. The method
            // returns false for every key.
            case KeyEvent.KEYCODE_BACK:
                finish();
                usdkUtil.JumpActivity(Fridge2ControlActivity.this);
                break;
        }
        return false;
    }
}
