/*
 * Lets the user control a two-compartment cooler device through the uSDK: its light, lock, fan,
 * dew removal, temperature unit and upper and lower temperature setpoints. When usdkUtil.step_type
 * is 0 it works live: onResume reads the connection state and attributes, changeUiState paints
 * them, and each tap goes through controlIceBar to IceBar2ControlUtil.setIceBar, whose result
 * comes back to the Handler. With any other step_type it sends nothing; taps are recorded in the
 * seven-slot properties and trigger_name arrays, and bt_save passes the filled slots to a UsdkUtil
 * save method. The shared usdkUtil flags step_type and iftttorscene pick the branch everywhere,
 * and isNeedRequest stops programmatic switch updates from sending commands.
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
import com.galdarix.ubot.control.IceBar2ControlUtil;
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


public class IceBar2ControlActivity extends Activity implements View.OnClickListener {
    private Context context;
    private ImageView ivBack, ivClose, ivWifi, ivIcon, ivOpen, ivTempUpLess, ivTempUpAdd, ivTempDownLess, ivTempDownAdd;
    private TextView tvSave, tvTitle, tvOpen, tvUpTempShow, tvDownTempShow, tvUpTempSet, tvDownTempSet, tvTempTag1, tvTempTag2;
    private RelativeLayout rlBg;
    private LightContionDefineView switchLock, switchWind, switchChuLu, switchCan;
    /**
     * isNeedRequest is false only while changeUiState pushes device values into the switches, so
     * the checked-change listeners can tell a user tap from a UI sync; it starts false until the
     * first sync completes.
     */
    private boolean isLightOpen, isLock, isChuLuOpen, isWindOpen, isCan, isConnected, isNeedRequest;
    private uSDKDevice device;
    private List<uSDKDeviceAttribute> deviceAttributes;
    private IceBar2ControlUtil iceBarControlUtil;
    /**
     * The set values hold display units, not raw device values: in Celsius display = raw + 5 and
     * in Fahrenheit display = raw + 41. The start value of 10 is what edit mode (step_type not 0)
     * begins from, since changeUiState is not called there.
     */
    private int tempUpShow, tempDownShow, tempUpSet = 10, tempDownSet = 10, tempUpSetF = 55, tempDownSetF = 55;
    private Handler handler;
    private Devicestutas deviceState;
    private String deviceId, deviceName;
    private boolean isCanorF = false;
    private List<Property> properties_global = new ArrayList<Property>();
    private Trigger trigger = new Trigger();
    private Action action = new Action();

    /**
     * Slot-indexed labels that bt_save concatenates into the saved name; slot 0 is the light, 1
     * the unit, 2 the upper setpoint, 3 the lower setpoint, 4 lock, 5 fan, 6 dew removal.
     */
    private String trigger_name[] = new String[]{"", "", "", "", "", "", ""};
    /**
     * Same slot layout as trigger_name; a slot that is null or has a null property name is skipped
     * by bt_save.
     */
    private Property properties[] = new Property[7];

    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Light toggle state used only in edit mode: 0 means the next tap records "light on", 1 means
     * it records "light off".
     */
    private int Num_IFTTT = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ice_bar2_control);
        initView();
        initData();
        initHandler();
    }

    private void initHandler() {
        // Receives the result of setIceBar: what == 1 is treated as success and anything else as
        // failure; the bundle's type and value strings are read but not used.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                bundle.getString(iceBarControlUtil.M_TYPE);
                bundle.getString(iceBarControlUtil.M_VALUE);
                if (msg.what == 1) {

                    // The success toast and dialog close happen only in live mode (step_type 0).
                    if (usdkUtil.step_type == 0) {
                        ProcessUtil.closeProcessDialog();
                        ToastUtil.showShort(context, "操作成功");
                    }

                } else {
                    // On failure the progress dialog opened by controlIceBar is closed and a
                    // failure toast is shown, whatever step_type is.
                    ProcessUtil.closeProcessDialog();
                    ToastUtil.showShort(context, "操作失败");
                }
            }
        };
    }

    private void initData() {
        // context is set here rather than in the field declaration, so the Handler, listeners and
        // controlIceBar rely on initData having run first.
        context = IceBar2ControlActivity.this;
        iceBarControlUtil = IceBar2ControlUtil.getInstance();

        // 各种属性
        switchLock.getIv_switch_light().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Live mode sends a command only when the user caused the change
                        // (isNeedRequest); edit mode records the lock in slot 4, and unchecking
                        // clears the slot so bt_save drops it.
                        if (usdkUtil.step_type == 0) {
                            if (isNeedRequest) {
                                if (isChecked) {
                                    controlIceBar(device, iceBarControlUtil.lock, iceBarControlUtil.lock,
                                            handler);
                                } else {
                                    controlIceBar(device, iceBarControlUtil.unLock, iceBarControlUtil.unLock,
                                            handler);
                                }
                            }
                        } else {
                            if (isChecked) {
                                set_property(4, iceBarControlUtil.lock, true, iceBarControlUtil.lock, "加锁,");
                            } else {
                                // When unchecked, set_property sets the property name to null, so
                                // the value and the "," label passed here never reach the saved
                                // list.
                                set_property(4, iceBarControlUtil.lock, false, iceBarControlUtil.lock, ",");
                            }
                        }
                    }
                });
        //风机
        switchWind.getIv_switch_light().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Same pattern as the lock switch: live mode sends fan open or close, edit
                        // mode records slot 5 with the open key as both name and value.
                        if (usdkUtil.step_type == 0) {
                            if (isNeedRequest) {
                                if (isChecked) {
                                    controlIceBar(device, iceBarControlUtil.windScrollOpen,
                                            iceBarControlUtil.windScrollOpen, handler);
                                } else {
                                    controlIceBar(device, iceBarControlUtil.windScrollClose,
                                            iceBarControlUtil.windScrollClose, handler);
                                }
                            }
                        } else {
                            if (isChecked) {
                                set_property(5, iceBarControlUtil.windScrollOpen, true, iceBarControlUtil.windScrollOpen, "风机,");
                            } else {
                                set_property(5, iceBarControlUtil.windScrollOpen, false, iceBarControlUtil.windScrollOpen, ",");
                            }

                        }
                    }
                });
        //除露
        switchChuLu.getIv_switch_light().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Same pattern again for dew removal, recorded in slot 6 in edit mode.
                        if (usdkUtil.step_type == 0) {
                            if (isNeedRequest) {
                                if (isChecked) {
                                    controlIceBar(device, iceBarControlUtil.chuLuKai,
                                            iceBarControlUtil.chuLuKai, handler);
                                } else {
                                    controlIceBar(device, iceBarControlUtil.chuLuGuan,
                                            iceBarControlUtil.chuLuGuan, handler);
                                }
                            }
                        } else {
                            if (isChecked) {
                                set_property(6, iceBarControlUtil.chuLuKai, true, iceBarControlUtil.chuLuKai, "除露,");
                            } else {
                                set_property(6, iceBarControlUtil.chuLuKai, false, iceBarControlUtil.chuLuKai, ",");
                            }
                        }
                    }
                });
        //摄氏度
        switchCan.getIv_switch_light().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Checked means Celsius: live mode sends the Cen or Fah command; edit mode
                        // only records the choice in isCanorF, because the unit slot is filled by
                        // the temperature buttons instead.
                        if (usdkUtil.step_type == 0) {
                            if (isNeedRequest) {
                                if (isChecked) {
                                    LogUtil.d("dddddddd", "--sss");
                                    controlIceBar(device, iceBarControlUtil.Cen, iceBarControlUtil.Cen,
                                            handler);
                                } else {
                                    controlIceBar(device, iceBarControlUtil.Fah, iceBarControlUtil.Fah,
                                            handler);
                                }
                            }
                        } else {
                            if (isChecked) {
                                isCanorF = true;
                            } else {
                                isCanorF = false;
                            }
                        }
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The device is looked up again on every resume, so returning to this screen refreshes
        // state and re-registers the device listener.
        initDevice();
    }

    /**
     * 改变颜色状态
     *
     * @param state
     */
    private void changeUiState(boolean state) {
        // With state true every value is re-read from deviceAttributes and the view is repainted;
        // with false only the gray offline look is applied and the previous field values stay as
        // they were.
        if (state) {
            openStatus();
            isLightOpen = iceBarControlUtil.getLightAutoMode(deviceAttributes);
            isLock = iceBarControlUtil.getLock(deviceAttributes);
            isChuLuOpen = iceBarControlUtil.getChuLu(deviceAttributes);
            isWindOpen = iceBarControlUtil.getWindOnoff(deviceAttributes);
            isCan = iceBarControlUtil
                    .getTemMode(deviceAttributes);
            tempUpShow = iceBarControlUtil.getTempUpShow(deviceAttributes);
            tempDownShow = iceBarControlUtil.getTempDownShow(deviceAttributes);
            tempUpSet = iceBarControlUtil.getTempUpSet(deviceAttributes);
            tempDownSet = iceBarControlUtil.getTempDownSet(deviceAttributes);

            // Shown temperatures are raw minus 7 in Celsius and raw minus 20 in Fahrenheit; for
            // example a raw reading of 12 shows as 5℃, and 60 shows as 40℉.
            if (isCan) {
                tempUpShow = tempUpShow - 7;
                tempDownShow = tempDownShow - 7;
                tvUpTempShow.setText(tempUpShow + "℃");
                tvDownTempShow.setText(tempDownShow + "℃");
            } else {
                tempUpShow = tempUpShow - 20;
                tempDownShow = tempDownShow - 20;
                tvUpTempShow.setText(tempUpShow + "℉");
                tvDownTempShow.setText(tempDownShow + "℉");
            }

            // Setpoints convert the other way: raw plus 5 in Celsius and raw plus 41 in
            // Fahrenheit, so raw 3 becomes 8℃ and raw 3 becomes 44℉. The button handlers in
            // onClick subtract the same offsets before sending.
            if (isCan) {
                tempUpSet = tempUpSet + 5;
                tempDownSet = tempDownSet + 5;
                tvUpTempSet.setText(tempUpSet + "");
                tvDownTempSet.setText(tempDownSet + "");
                tvTempTag1.setText("℃");
                tvTempTag2.setText("℃");
            } else {
                LogUtil.d("save_allow");
                tempUpSet = tempUpSet + 41;
                tempDownSet = tempDownSet + 41;
                tvUpTempSet.setText(tempUpSet + "");
                tvDownTempSet.setText(tempDownSet + "");
                tvTempTag1.setText("℉");
                tvTempTag2.setText("℉");
            }


            if (isLightOpen) {
                ivOpen.setImageResource(R.drawable.btn_light_open);
                tvOpen.setText("开");
            } else {
                ivOpen.setImageResource(R.drawable.btn_light_close);
                tvOpen.setText("关");
            }

            // The switches are updated with isNeedRequest off so their listeners do not echo the
            // device state back as new commands; it is turned on again right after.
            isNeedRequest = false;
            switchLock.setChecked(isLock);
            switchChuLu.setChecked(isChuLuOpen);
            switchWind.setChecked(isWindOpen);
            switchCan.setChecked(isCan);
            isNeedRequest = true;
        } else {
            closeStatus();
        }
    }

    /**
     * 设定属性
     *
     * @param i             位置
     * @param property_name 属性名称
     * @param isChecked     是否check
     * @param value         属性为true的值
     * @param triggername   如果为checked触发命名称
     */
    private void set_property(int i, String property_name, boolean isChecked, String value, String triggername) {
        // Each call replaces the whole slot with a new Property, so earlier values in that slot
        // are discarded.
        properties[i] = new Property();
        properties[i].setProperty(property_name);
        if (isChecked) {
            properties[i].setValue(value);
            trigger_name[i] = triggername;
            // Only step_type 1 gets the "=" comparison operator; step_type 2 records a plain
            // value.
            if (usdkUtil.step_type == 1) {
                properties[i].setLop("=");
            }
        } else {
            // Unchecking keeps the slot object but nulls its property name, which is the signal
            // bt_save uses to leave it out.
            properties[i].setProperty(null);
            trigger_name[i] = "";
        }
    }

    public void bt_save() {
        // Becomes true once any slot holds a named property; with none, nothing is saved and no
        // feedback is given.
        boolean bl_property_num = false;
        String tri_name = "";
        // A fresh list on every save, so pressing save twice does not duplicate entries.
        properties_global = new ArrayList<Property>();

        // Walks all seven slots in order, so the saved properties and the joined label follow the
        // slot layout: light, unit, upper, lower, lock, fan, dew removal.
        for (int i = 0; i < 7; i++) {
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
            // The target device id comes from the same intent extra that initDevice reads.
            String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
            // iftttorscene takes precedence over step_type; when it is false only step_type 1
            // (trigger) and 2 (action) save, and any other value saves nothing. All three calls
            // pass the same constant string literal.
            if (usdkUtil.iftttorscene) {
                usdkUtil.save_Actionscene(IceBar2ControlActivity.this, context, deviceName, selectedDeviceId, action, "101c120024000810080200718000610000000000000000000000000000000000", tri_name, properties_global);

            } else {
                if (usdkUtil.step_type == 1) {
                    usdkUtil.save_TriggerIfttt(IceBar2ControlActivity.this, context, deviceName, selectedDeviceId, trigger, "101c120024000810080200718000610000000000000000000000000000000000", tri_name, properties_global);
                } else if (usdkUtil.step_type == 2) {
                    usdkUtil.save_ActionIfttt(IceBar2ControlActivity.this, context, deviceName, selectedDeviceId, action, "101c120024000810080200718000610000000000000000000000000000000000", tri_name, properties_global);
                }
            }
        }
    }

    private void initDevice() {
        // Reset before the lookup so a failed lookup does not leave attributes from a previous
        // resume.
        deviceAttributes = new ArrayList<uSDKDeviceAttribute>();
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        LogUtil.d("backmusic", deviceId + "(" + ")" + deviceName);

        // Edit mode skips the whole lookup, so device stays null and no listener is registered
        // there.
        if (usdkUtil.step_type == 0) {
            deviceState = usdkUtil.connect_status(IceBar2ControlActivity.this, deviceId);
            if (usdkUtil.step_type == 0) {
                // Connected with a non-empty attribute list paints full state; connected but empty
                // shows the gray look without calling changeUiState.
                if (deviceState.connect) {
                    isConnected = deviceState.connect;
                    device = deviceState.selecteduSDKDevice;
                    deviceAttributes = deviceState.currentproperties;
                    LogUtil.d("iiiiiiiiiiiii", String.valueOf(deviceAttributes));
                    if (deviceAttributes != null && deviceAttributes.size() != 0) {
                        changeUiState(true);
                    } else {
                        closeStatus();
                    }

                } else {
                    isConnected = deviceState.connect;
                    // Offline paints gray and shows a toast; isConnected false also makes
                    // controlIceBar refuse to send.
                    changeUiState(false);
                    ToastUtil.showShort(this, "设备离线");
                }
                // Called in both branches, but initDeviceListener does nothing while device is
                // null, which is the case when the first lookup is offline.
                initDeviceListener();
            }
        }
    }

    private void initDeviceListener() {
        if (device != null) {
            device.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onSubDeviceListChange(uSDKDevice subDevice,
                                                  ArrayList<uSDKDevice> subDeviceList) {

                }

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice uSDKDeviceInstance,
                                                       uSDKDeviceStatusConst uSDKDeviceStatusConstInstance,
                                                       int nResultCode) {
                    // When the device reports it is connected again, its properties are queried;
                    // the attribute-change callback then repaints the screen. isConnected is
                    // refreshed from connect_status after that.
                    Util.getuSDKDeviceStatus(context, device);
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == uSDKDeviceStatusConstInstance) {
                        Util.querySmartDeviceProperties(device);
                    }
                    Devicestutas devicestutas = usdkUtil.connect_status(context, deviceId);
                    isConnected = devicestutas.connect;

                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice changedDevice) {

                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice uSDKDeviceInstance,
                                                    List<uSDKDeviceAttribute> listOfValue) {

                    // The new values are fetched through the device held before this callback, and
                    // only afterwards is device replaced with the callback's instance; listOfValue
                    // itself is not used.
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    LogUtil.d("ppppp", "change");
                    device = uSDKDeviceInstance;
                    deviceAttributes = deviceProperties;
                    Devicestutas devicestutas = usdkUtil.connect_status(context, deviceId);
                    isConnected = devicestutas.connect;
                    // The repaint follows the freshly read connection state, so a disconnect
                    // reported here turns the screen gray.
                    changeUiState(isConnected);

                }

                @Override
                public void onDeviceAlarm(uSDKDevice alarmDevice, List<uSDKDeviceAlarm> alarms) {

                }
            });
        }
    }

    private void initView() {

        // 导航
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // deviceName is read here for the title and read again in initDevice.
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);
        ivWifi = (ImageView) findViewById(R.id.iv_wifi);

        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivOpen = (ImageView) findViewById(R.id.iv_open);
        tvOpen = (TextView) findViewById(R.id.tv_open);
        switchLock = (LightContionDefineView) findViewById(R.id.acdv_selc1);
        switchLock.setDes("加锁");
        switchWind = (LightContionDefineView) findViewById(R.id.acdv_selc2);
        switchWind.setDes("风机");
        switchChuLu = (LightContionDefineView) findViewById(R.id.acdv_selc3);
        switchChuLu.setDes("除露");
        switchCan = (LightContionDefineView) findViewById(R.id.acdv_selc4);
        switchCan.setDes("摄氏度");
        ivOpen.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        ivTempUpLess = (ImageView) findViewById(R.id.iv_temp_up_less);
        ivTempUpLess.setOnClickListener(this);
        ivTempUpAdd = (ImageView) findViewById(R.id.iv_temp_up_add);
        ivTempUpAdd.setOnClickListener(this);
        ivTempDownLess = (ImageView) findViewById(R.id.iv_temp_down_less);
        ivTempDownLess.setOnClickListener(this);
        ivTempDownAdd = (ImageView) findViewById(R.id.iv_temp_down_add);
        ivTempDownAdd.setOnClickListener(this);
        tvUpTempShow = (TextView) findViewById(R.id.temp_up_show);
        tvDownTempShow = (TextView) findViewById(R.id.temp_down_show);
        tvUpTempSet = (TextView) findViewById(R.id.tv_temp_up);
        tvDownTempSet = (TextView) findViewById(R.id.tv_temp_down);
        tvTempTag1 = (TextView) findViewById(R.id.tv_tem_tag1);
        tvTempTag2 = (TextView) findViewById(R.id.tv_tem_tag2);

        // Live mode shows the close icon and unit switch and hides save; edit mode does the
        // opposite, since edits are kept until bt_save.
        if (usdkUtil.step_type == 0) {
            ivClose.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
            switchCan.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
            switchCan.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // finish is called first and JumpActivity then moves on to the next screen; the
                // hardware back key in onKeyDown does the same.
                finish();
                usdkUtil.JumpActivity(this);
                break;
            case R.id.iv_close:
                // The close icon has no action.
                break;
            case R.id.tv_control_save:
                bt_save();
                break;
            // 点击开关
            case R.id.iv_open:
                // Live mode sends the opposite of the last light state read from the device; the
                // icon only changes once the attribute change arrives.
                if (usdkUtil.step_type == 0) {
                    if (isLightOpen) {
                        controlIceBar(device, iceBarControlUtil.lightClose, iceBarControlUtil.lightClose,
                                handler);
                    } else {
                        controlIceBar(device, iceBarControlUtil.lightOpen, iceBarControlUtil.lightOpen,
                                handler);
                    }
                } else {
                    // Edit mode records the light in slot 0 and updates the icon at once, because
                    // there is no device state to repaint from.
                    properties[0] = new Property();
                    if (usdkUtil.step_type == 1) {
                        properties[0].setLop("=");
                    }
                    // Num_IFTTT alternates 0 and 1, so the first tap records "on", the second
                    // "off", and so on; both property name and value are the same open or close
                    // key.
                    if (Num_IFTTT == 0) {
                        Num_IFTTT = 1;
                        properties[0].setProperty(iceBarControlUtil.lightOpen);
                        properties[0].setValue(iceBarControlUtil.lightOpen);
                        trigger_name[0] = "灯开,";
                        ivOpen.setImageResource(R.drawable.btn_light_open);
                        tvOpen.setText("开");
                    } else {
                        Num_IFTTT = 0;
                        properties[0].setProperty(iceBarControlUtil.lightClose);
                        properties[0].setValue(iceBarControlUtil.lightClose);
                        trigger_name[0] = "灯关,";
                        ivOpen.setImageResource(R.drawable.btn_light_close);
                        tvOpen.setText("关");
                    }
                }
                break;
            case R.id.iv_temp_up_add:
                // Live mode converts the displayed setpoint back to raw and adds one, wrapping at
                // the top: in Celsius 12 sends raw 8 (shows 13℃) and 20 sends raw 0 (shows 5℃); in
                // Fahrenheit 68 sends raw 0 (shows 41℉). The field updates only after the device
                // reports back.
                if (usdkUtil.step_type == 0) {
                    if (isCan) {
                        if (tempUpSet < 20) {
                            controlIceBar(device, iceBarControlUtil.upTempSet,
                                    (tempUpSet - 5 + 1) + "", handler);
                        } else {
                            controlIceBar(device, iceBarControlUtil.upTempSet, 0 + "", handler);
                        }
                    } else {
                        if (tempUpSet < 68) {
                            controlIceBar(device, iceBarControlUtil.upTempSet,
                                    (tempUpSet - 41 + 1) + "", handler);
                        } else {
                            controlIceBar(device, iceBarControlUtil.upTempSet,
                                    0 + "", handler);
                        }
                    }
                } else {
                    // Edit mode works in Celsius only, from 5 to 20 with no wrap; it forces the
                    // unit slot to Cen and stores the raw value (display minus 5), so 11 stores
                    // "6" with the label for 11℃.
                    if (tempUpSet < 20) {
                        tempUpSet = tempUpSet + 1;
                        set_property(1, iceBarControlUtil.Cen, true, iceBarControlUtil.Cen, "");

                        set_property(2, iceBarControlUtil.upTempSet, true, (tempUpSet - 5) + "", "上箱温度" + tempUpSet + "℃,");
                        tvUpTempSet.setText(tempUpSet + "");
                        tvUpTempShow.setText(tempUpSet + "");
                    }
                }
                break;
            case R.id.iv_temp_up_less:
                // Decrease wraps at the bottom: 5℃ sends raw 15 (shows 20℃) and 41℉ sends raw 27
                // (shows 68℉); otherwise it sends the display minus the offset minus one.
                if (usdkUtil.step_type == 0) {
                    if (isCan) {
                        if (tempUpSet > 5) {
                            controlIceBar(device, iceBarControlUtil.upTempSet,
                                    (tempUpSet - 5 - 1) + "", handler);
                        } else {
                            controlIceBar(device, iceBarControlUtil.upTempSet, 15 + "", handler);
                        }
                    } else {
                        if (tempUpSet > 41) {
                            controlIceBar(device, iceBarControlUtil.upTempSet,
                                    (tempUpSet - 41 - 1) + "", handler);
                        } else {
                            controlIceBar(device, iceBarControlUtil.upTempSet,
                                    27 + "", handler);
                        }
                    }
                } else {
                    // Edit-mode decrease stops at 5 and records slots 1 and 2 the same way as the
                    // increase.
                    if (tempUpSet > 5) {
                        tempUpSet = tempUpSet - 1;
                        set_property(1, iceBarControlUtil.Cen, true, iceBarControlUtil.Cen, "");
                        set_property(2, iceBarControlUtil.upTempSet, true, (tempUpSet - 5) + "", "上箱温度" + tempUpSet + "℃,");
                        tvUpTempSet.setText(tempUpSet + "");
                        tvUpTempShow.setText(tempUpSet + "");
                    }
                }
                break;
            case R.id.iv_temp_down_add:
                // The lower compartment mirrors the upper: same offsets, same 5–20℃ and 41–68℉
                // wrap, sent with the downTempSet key.
                if (usdkUtil.step_type == 0) {
                    if (isCan) {
                        if (tempDownSet < 20) {
                            controlIceBar(device, iceBarControlUtil.downTempSet,
                                    (tempDownSet -5+1) + "", handler);
                        } else {
                            controlIceBar(device, iceBarControlUtil.downTempSet, 0 + "", handler);
                        }
                    } else {
                        if (tempDownSet < 68) {
                            controlIceBar(device, iceBarControlUtil.downTempSet,
                                    (tempDownSet - 41 + 1) + "", handler);
                        } else {
                            controlIceBar(device, iceBarControlUtil.downTempSet,
                                    0 + "", handler);
                        }
                    }
                } else {
                    // Edit mode records the lower setpoint in slot 3; slot 1 is shared with the
                    // upper setpoint and always set to Cen.
                    if (tempDownSet < 20) {
                        tempDownSet = tempDownSet + 1;
                        set_property(1, iceBarControlUtil.Cen, true, iceBarControlUtil.Cen, "");

                        set_property(3, iceBarControlUtil.downTempSet, true, (tempDownSet - 5) + "", "下箱温度" + tempDownSet + "℃,");
                        tvDownTempSet.setText(tempDownSet + "");
                        tvDownTempShow.setText(tempDownSet + "");
                    }
                }
                break;
            case R.id.iv_temp_down_less:
                // Lower decrease wraps 5℃ to raw 15 and 41℉ to raw 27, matching the upper
                // decrease.
                if (usdkUtil.step_type == 0) {
                    if (isCan) {
                        if (tempDownSet > 5) {
                            controlIceBar(device, iceBarControlUtil.downTempSet,
                                    (tempDownSet - 5 - 1) +"", handler);
                        } else {
                            controlIceBar(device, iceBarControlUtil.downTempSet, 15 + "", handler);
                        }
                    } else {
                        if (tempDownSet > 41) {
                            controlIceBar(device, iceBarControlUtil.downTempSet,
                                    (tempDownSet - 41 - 1) +  "", handler);
                        } else {
                            controlIceBar(device, iceBarControlUtil.downTempSet,
                                    27 +  "", handler);
                        }
                    }
                } else {
                    // Stops at 5 with no wrap; the shown and set labels both take the plain number
                    // without a unit sign.
                    if (tempDownSet > 5) {
                        tempDownSet = tempDownSet - 1;
                        set_property(1, iceBarControlUtil.Cen, true, iceBarControlUtil.Cen, "");

                        set_property(3, iceBarControlUtil.downTempSet, true, (tempDownSet - 5) + "", "下箱温度" + tempDownSet + "℃,");
                        tvDownTempSet.setText(tempDownSet + "");
                        tvDownTempShow.setText(tempDownSet + "");
                    }
                }
                break;
        }
    }

    /**
     * Gray look for offline or empty state; it changes colors and images only, not the values last
     * displayed.
     */
    private void closeStatus() {
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_ice_bar_gray);
        ivWifi.setImageResource(R.drawable.icon_state_left);
        ivOpen.setBackgroundResource(R.drawable.btn_bg_gray);
        tvOpen.setTextColor(getResources().getColor(R.color.transparent2));
        tvTempTag1.setTextColor(getResources().getColor(R.color.transparent2));
        tvTempTag2.setTextColor(getResources().getColor(R.color.transparent2));
        tvUpTempShow.setTextColor(getResources().getColor(R.color.transparent2));
        tvDownTempShow.setTextColor(getResources().getColor(R.color.transparent2));
    }

    /**
     * Live look applied at the start of changeUiState(true), before the values are written.
     */
    private void openStatus() {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_ice_bar);
        ivWifi.setImageResource(R.drawable.icon_state_on);
        ivOpen.setBackgroundResource(R.drawable.btn_bg_blue);
        tvOpen.setTextColor(getResources().getColor(R.color.textColorOpen));
        tvTempTag1.setTextColor(getResources().getColor(R.color.textColorOpen));
        tvTempTag2.setTextColor(getResources().getColor(R.color.textColorOpen));
        tvUpTempShow.setTextColor(getResources().getColor(R.color.white));
        tvDownTempShow.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 向设备下发控制命令
     */
    private void controlIceBar(uSDKDevice device, String type, String value, Handler handler) {
        // Commands are sent only in live mode and only while isConnected; otherwise a disconnected
        // toast is shown and nothing is sent.
        if (usdkUtil.step_type == 0) {
            if (isConnected) {
                // The progress dialog is opened before sending; the Handler closes it when the
                // result arrives, and ProcessUtil.DelaycloseDialog is also called here.
                ProcessUtil.showProcessDialog(context, "");
                ProcessUtil.DelaycloseDialog();
                iceBarControlUtil.setIceBar(device, type, value, handler);
            } else {
                ToastUtil.show(context, "设备已断开连接", Toast.LENGTH_SHORT);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the back icon: finish, then JumpActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(this);
        }
        // Returns false for every key, so the event is reported as not handled here.
        return false;

    }

}
