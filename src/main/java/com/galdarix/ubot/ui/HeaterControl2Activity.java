/*
 * Drives a water-heater screen that works in two ways, chosen by UsdkUtil.step_type. When it is 0,
 * taps send attribute commands to a connected uSDK device through HeaterControl2Util, and the
 * shared Handler applies each reply to the views. In any other mode the same taps only record
 * attribute/value pairs into the properties and trigger_name arrays, which bt_save hands to
 * usdkUtil as an IFTTT trigger, an IFTTT action or a scene action. onCreate builds the views, then
 * the button-to-key maps and switch listeners, then the handler; onResume reads the device from
 * the intent and, in live mode, loads its state and registers a device listener. The isNeedRequest
 * flag is shared by the switch listeners and every place that sets switch states from code, so
 * refreshing the UI does not send a command back to the device.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.bigkoo.pickerview.TempPickerView;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.command.HeaterControlCommand;
import com.galdarix.ubot.control.HeaterControl2Util;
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
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 热水器控制
 */
public class HeaterControl2Activity extends Activity implements HeaterControlCommand
{
    // 初始化界面按钮
    private LightContionDefineView[] buttons =
            {this.acdvECO, this.acdvAppointment, this.acdvNightLight, this.acdvKeepWarm};
    // 按钮对应的key;
    private String[] buttonStrings =
            {"20600a", "20600b", "20600h", "20600k"};
    /**
     * One single-entry map per switch, in the same order as buttonStrings, so index i pairs key
     * buttonStrings[i] with its view; filled in initData once the views exist.
     */
    private List<HashMap<String, LightContionDefineView>> controlButtons;
    private ImageView ivBack;
    private ImageView tvClose;
    private TextView tvHeaterMode;
    private ImageView iv_temp_less, iv_temp_add;
    private TextView tv_temp, tvCurrentTemp;
    private TextView tv_open_state;
    private RelativeLayout rlSceneMode;
    private TextView tvSceneMode;
    private Handler handler;

    private    TextView tvSave;

    private TextView tvTitle;
    private RelativeLayout rlBg;
    private ImageView ivIcon;
    private ImageView ivWifi;
    private ImageView ivHeat;
    private TextView tvDu;
    private TextView tvHeat;
    private LinearLayout llHeaterMode;
    private LightContionDefineView acdvECO, acdvAppointment, acdvKeepWarm,
            acdvNightLight;
    private ImageView offOn;
    // 加载框;
    private ACProgressFlower loadingDialog;
    private TempPickerView pvSceneMode;
    private Context context;
    private ArrayList<String> scenes = new ArrayList<>();
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    List<uSDKDeviceAttribute> currentproperties;
    private uSDKDevice currentDevice;
    private String selectedDeviceId = null;
    private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
    /**
     * Power state last read from the device or confirmed by the handler; the power button sends
     * the opposite value.
     */
    private boolean isOpen = false;
    /**
     * Scratch value for the +/- buttons: targetTem plus or minus one, sent as the new target
     * before targetTem itself changes.
     */
    private int beforeChangeTem = 0;

    private ImageView ivState;
    /**
     * Target temperature shown in tv_temp; replaced only when the device state is read or the
     * handler reports attribute 206002, and kept within 30 to 80 by the +/- buttons.
     */
    private int targetTem = 50;

    /**
     * Index into scenes of the current scene mode, used to preselect the picker when it opens.
     */
    private int sceneSimulation = 0;
    /**
     * Connection flag that controlHeater checks before sending; refreshed from
     * usdkUtil.connect_status on resume and on device callbacks.
     */
    private boolean isConnected;

    /**
     * Gate for the switch listeners in live mode: false while code sets switch states, true
     * otherwise. It starts false, so no switch sends a command until changeUiStatus has applied a
     * device state once or the handler has run.
     */
    private boolean isNeedRequest = false;
    private Devicestutas deviceState;
    /**
     * Values written for on/off attributes: index 0 is treated as off for power by the handler and
     * the power button, index 1 as on.
     */
    private String[] controlConstants =
            {"306000", "306001"};
    private uSDKDevice selecteduSDKDevice;
    private String deviceId;
    private String deviceName;

    private uSDKDevice device;
    private List<uSDKDeviceAttribute> deviceAttributes;
    /**
     * Labels for the heater mode, indexed by HeaterControl2Util.getMode: 0 shows the first entry,
     * 1 the second.
     */
    private String[] modeList =
            {"无", "即热"};
    /**
     * Same keys as buttonStrings in list form, so the handler can test membership with contains.
     */
    private List<String> buttonStringLists;
    private boolean connected;
    private Trigger trigger = new Trigger();
    private Action action = new Action();
    private List<Property> properties_global = new ArrayList<Property>();
    /**
     * Text label per properties slot, joined in index order by bt_save into the description saved
     * with the properties; a slot holding the empty literal adds nothing.
     */
    private String[] trigger_name =
            {"", "", "","","","",""};
    /**
     * Seven slots, filled only outside live mode: 0 power, 1 target temperature, 2 keep-warm, 3
     * night power, 4 appointment, 5 ECO-SMART, 6 scene. A null slot, or one whose property name is
     * null, is left out on save.
     */
    private Property properties[]=new Property[7];
    private int Num_IFTTT = 0; //0时点击后设为开启并置1；1时点击后设为关闭并置0

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heater2_control);
        context = this;
        // Order matters: initData reads the switch views that initView looks up, and
        // initSwitchButtonListener, called from initData, replaces the empty listener initView
        // sets on the appointment switch.
        initView();
        initData();
        // The handler is created last; listeners read the handler field only when they fire, so it
        // exists by then.
        initHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the device state and connection are re-read each time the
        // screen returns to the front.
        initDevice();
    }

    private void initHandler() {
        // Handles replies one attribute at a time. The bundle holds the attribute key under
        // heaterControl2Type and the value under heaterControl2Value, the same key names passed to
        // usdkUtil.sendmessage. A what of 1 means the write succeeded and the views take the new
        // value; any other what means it failed and switches are rolled back.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                String type = bundle.getString("heaterControl2Type");
                String value = bundle.getString("heaterControl2Value");
                if (msg.what == 1) {
                    // 如果是电源的话，判断设置前与设置后设备的状态；
                    if (type.equals("206001")) {
                        // Power value 306000 marks the heater off and anything else marks it on,
                        // which decides what the next power tap sends.
                        if (value.equals(controlConstants[0])) {
                            isOpen = false;
                        } else {
                            isOpen = true;
                        }
                    }
                    if (type.equals("206002")) {
                        // Target temperature reply: the value is parsed as a decimal integer and
                        // shown as both the target and the current temperature; a non-numeric
                        // value would throw NumberFormatException.
                        targetTem = Integer.parseInt(value);
                        tv_temp.setText("" + targetTem);
                        tvCurrentTemp.setText("" + targetTem);
                    }
                    if (type.equals("20600i")) {
                        // Scene replies use only the last character as the index into scenes, e.g.
                        // a value ending in 2 shows the third scene; a character other than the
                        // digits 0 to 2 makes parseInt or scenes.get throw.
                        String controlData = value.substring(value.length() -
                                1);

                        sceneSimulation = Integer.parseInt(controlData);
                        tvSceneMode.setText(scenes.get(sceneSimulation));
                    }
                    // 控制相关属性的逻辑
                    LogUtil.d(buttonStringLists.size() + "dddddddddddddddd");
                    if (buttonStringLists.contains(type)) {
                        for (int i = 0; i < buttonStrings.length; i++) {

                            if (!type.equals(buttonStrings[i])) {
                                LogUtil.d("ddddddddddd", "sssssssssssssss");
                                LightContionDefineView lightContionDefineView =
                                        controlButtons.get(i).get(type);
                                // isNeedRequest is cleared around setChecked so the listener fired
                                // by this change does not send another command.
                                isNeedRequest = false;
                                if (lightContionDefineView != null)
                                    lightContionDefineView.getIv_switch_light()
                                            .setChecked(false);
                                isNeedRequest = true;
                            }
                        }
                    }
                    // The progress dialog opened by controlHeater is closed on either outcome.
                    ProcessUtil.closeProcessDialog();
                    // Toasts appear only in live mode; in the other modes the handler still
                    // updates the views without a message.
                    if(UsdkUtil.step_type == 0) {
                        ToastUtil.showShort(HeaterControl2Activity.this, "操作成功");
                    }
                } else {
                    // On failure the switch whose key matches is set back: a failed request for
                    // 306000 leaves the switch checked, and any other value leaves it unchecked.
                    for (int i = 0; i < buttonStrings.length; i++) {
                        // 设备操作失败，各个开关恢复上一个状态；
                        if (type.equals(buttonStrings[i])) {
                            boolean onOff;
                            if (value.equals(controlConstants[0])) {
                                onOff = true;
                            } else {
                                onOff = false;
                            }
                            LightContionDefineView lightContionDefineView =
                                    controlButtons.get(i).get(type);
                            // Flag cleared again so restoring the previous state does not resend a
                            // command.
                            isNeedRequest = false;
                            if (lightContionDefineView != null)
                                lightContionDefineView.getIv_switch_light()
                                        .setChecked(onOff);
                            isNeedRequest = true;
                        }
                    }

                    ProcessUtil.closeProcessDialog();
                    if(UsdkUtil.step_type == 0) {
                        ToastUtil.showShort(HeaterControl2Activity.this, "操作失败");
                    }
                }


            }
        };
    }

    private void initData() {
        controlButtons = new ArrayList<HashMap<String, LightContionDefineView>>();
        // The array is rebuilt here because the views are non-null only after initView; its order
        // of ECO, appointment, night power and keep-warm matches buttonStrings index by index.
        buttons = new LightContionDefineView[]{acdvECO, acdvAppointment, acdvNightLight, acdvKeepWarm};
        // 给所有的按钮加上属性，对应协议哪个值；
        for (int i = 0; i < buttons.length; i++) {
            HashMap<String, LightContionDefineView> hashMap = new HashMap<String, LightContionDefineView>();
            hashMap.put(buttonStrings[i], buttons[i]);
            controlButtons.add(hashMap);
        }
        buttonStringLists = new ArrayList<>();
        for (int i = 0; i < buttonStrings.length; i++) {
            buttonStringLists.add(buttonStrings[i]);
        }
        // 情景数据初始化
        initSceneData();
        initSwitchButtonListener();
    }

    /**
     * Registers one listener per switch, all following the same pattern. In live mode, and only
     * when isNeedRequest allows, a listener sends its key with an on or off value through
     * controlHeater. In any other mode it records the choice in its properties slot through
     * set_property and sends nothing.
     */
    private void initSwitchButtonListener() {
        acdvKeepWarm.getIv_switch_light().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if(UsdkUtil.step_type == 0) {
                            if (isNeedRequest) {
                                if (isChecked) {
                                    LogUtil.d("hhhhhhhhhacdvKeepWarm" + "yes");
                                    // 控制开
                                    controlHeater(device, "20600k", controlConstants[1],
                                            handler);
                                } else {
                                    LogUtil.d("hhhhhhhhhacdvKeepWarm" + "no");
                                    // 控制关
                                    controlHeater(device, "20600k", controlConstants[0],
                                            handler);
                                }
                            }
                        }else{
                            // Slot 2 holds keep-warm; unchecking clears the slot's property name
                            // so bt_save skips it.
                            set_property(2,"20600k",isChecked,controlConstants[1],"中温保温功能,");
                        }
                    }
                });
        acdvNightLight.getIv_switch_light().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if(UsdkUtil.step_type == 0) {
                            if (isNeedRequest) {
                                if (isChecked) {
                                    LogUtil.d("hhhhhhhhhacdvNightLight" + "yes");
                                    // 控制开
                                    controlHeater(device, "20600h", controlConstants[0],
                                            handler);
                                } else {
                                    LogUtil.d("hhhhhhhhhacdvNightLight" + "no");
                                    // 控制关
                                    controlHeater(device, "20600h", controlConstants[1],
                                            handler);
                                }
                            }
                        }else{
                            // Slot 3 holds night power, labelled for the saved description.
                            set_property(3,"20600h",isChecked,controlConstants[0],"动态夜电功能,");
                        }
                    }
                });
        acdvAppointment.getIv_switch_light().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if(UsdkUtil.step_type == 0) {
                            if (isNeedRequest) {
                                if (isChecked) {
                                    LogUtil.d("hhhhhhhhhacdvAppointment" + "yes");
                                    // 控制开
                                    controlHeater(device, "20600b", controlConstants[1],
                                            handler);
                                } else {
                                    LogUtil.d("hhhhhhhhhacdvAppointment" + "no");
                                    // 控制关
                                    controlHeater(device, "20600b", controlConstants[0],
                                            handler);
                                }
                            }
                        }else{
                            // Slot 4 holds the appointment setting.
                            set_property(4,"20600b",isChecked,controlConstants[1],"预约功能,");
                        }
                    }
                });
        acdvECO.getIv_switch_light().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if(UsdkUtil.step_type == 0) {
                            if (isNeedRequest) {
                                if (isChecked) {
                                    LogUtil.d("hhhhhhhhhacdvECO" + "yes");
                                    // 控制开
                                    controlHeater(device, "20600a", controlConstants[1],
                                            handler);
                                } else {
                                    LogUtil.d("hhhhhhhhhacdvECO" + "no");
                                    // 控制关
                                    controlHeater(device, "20600a", controlConstants[0],
                                            handler);
                                }
                            }
                        }else{
                            // Slot 5 holds ECO-SMART.
                            set_property(5,"20600a",isChecked,controlConstants[1],"ECO-SMART,");
                        }
                    }
                });
    }

    /**
     * Reads the device id and name from the launching intent; only in live mode does it ask
     * usdkUtil.connect_status for the connection, the device and its attribute list.
     */
    private void initDevice() {
        deviceAttributes = new ArrayList<>();
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        if(UsdkUtil.step_type == 0) {
            deviceState = usdkUtil.connect_status(this, deviceId);
            isConnected = deviceState.connect;
            if (deviceState.connect) {
                device = deviceState.selecteduSDKDevice;

                deviceAttributes = deviceState.currentproperties;
                // The UI switches to the device state only when attributes were returned; a null
                // or empty list leaves the views and isNeedRequest as they were.
                if (deviceAttributes != null &&
                        deviceAttributes.size() != 0) {
                    changeUiStatus(true);
                }
            } else {
                // Disconnected: the views are grayed out and device is not assigned here, so the
                // listener below is attached only if device already held a value.
                closeStatus();
            }
            // 给设备添加属性变化监听器;
            initDeviceListener();
        }
    }

    /**
     * With state true, applies deviceAttributes to every view; with false it only grays the
     * screen. The mode and scene getters must return valid indexes into modeList and scenes, or
     * the lookups throw.
     */
    private void changeUiStatus(boolean state) {
        if (state) {
            // 读取到设备的状态后在改变执行按钮和相关属性的逻辑

            this.isOpen = HeaterControl2Util.getOnOffStatus(deviceAttributes);
            if (isOpen) {
                openStatus();
            } else {
                closeStatus();
            }
            tvCurrentTemp.setText("" + HeaterControl2Util.getCurrentTem(deviceAttributes));
            targetTem = HeaterControl2Util.getTargetTem(deviceAttributes);
            tv_temp.setText("" + targetTem);
            sceneSimulation = HeaterControl2Util.getSceneSimulation(deviceAttributes);
            tvSceneMode.setText(scenes.get(sceneSimulation));
            tvHeaterMode.setText(modeList[HeaterControl2Util.getMode(deviceAttributes)]);
            LogUtil.d("ddddd:" + modeList[HeaterControl2Util.getMode(deviceAttributes)]);
            // Switch states are set with isNeedRequest off, so the four listeners do not echo
            // these values back to the device. Turning it on afterwards is also the first point at
            // which switches may send commands.
            isNeedRequest = false;
            acdvECO.getIv_switch_light().setChecked(
                    HeaterControl2Util.getECO_SMART(deviceAttributes));
            acdvAppointment.getIv_switch_light().setChecked(
                    HeaterControl2Util.getOrderNum(deviceAttributes));
            acdvKeepWarm.getIv_switch_light().setChecked(
                    HeaterControl2Util.getMIDDLE_TEM(deviceAttributes));
            acdvNightLight.getIv_switch_light().setChecked(
                    HeaterControl2Util.getDynamicNightPower(deviceAttributes));
            isNeedRequest = true;
        } else {
            closeStatus();
        }
    }

    /**
     * Attaches one listener to device; without a device no callbacks arrive, and the screen
     * changes only through the handler.
     */
    private void initDeviceListener() {
        if (device != null) {
            device.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceAttributeChange(
                        uSDKDevice uSDKDevice,
                        List<uSDKDeviceAttribute> list) {
                    // Properties are re-read from the device field before it is replaced by the
                    // callback's device. The connection is then rechecked, and the whole UI is
                    // redrawn, or grayed out if the device is no longer connected.
                    List<uSDKDeviceAttribute> deviceProperties =
                            BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    LogUtil.d("ffffff", "change");
                    device = uSDKDevice;
                    deviceAttributes = deviceProperties;
                    Devicestutas devicestutas =
                            usdkUtil.connect_status(HeaterControl2Activity.this,
                                    deviceId);
                    isConnected = devicestutas.connect;
                    changeUiStatus(isConnected);
                }

                @Override
                public void onDeviceOnlineStatusChange(
                        uSDKDevice uSDKDevice,
                        uSDKDeviceStatusConst status,
                        int i) {
                    // On an online-status change the device is passed to Util.getuSDKDeviceStatus,
                    // and once connected a property query is issued; the connection flag is
                    // refreshed, but the views are not redrawn here.
                    Util.getuSDKDeviceStatus(HeaterControl2Activity.this, device);
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED ==
                            status) {
                        Util.querySmartDeviceProperties(device);
                    }
                    Devicestutas devicestutas =
                            usdkUtil.connect_status(HeaterControl2Activity.this,
                                    deviceId);
                    isConnected = devicestutas.connect;
                }

                @Override
                public void onDeviceBaseInfoChange(
                        uSDKDevice uSDKDevice) {

                }

                @Override
                public void onDeviceAlarm(uSDKDevice uSDKDevice,
                                          List<uSDKDeviceAlarm> list) {

                }

                @Override
                public void onSubDeviceListChange(
                        uSDKDevice uSDKDevice,
                        ArrayList<uSDKDevice> arrayList) {

                }
            });
        }
    }

    /**
     * Fills the scene picker with three entries whose positions match the index the handler and
     * changeUiStatus use, and answers a pick by sending HeaterControl2Util.sceneList at the same
     * index.
     */
    private void initSceneData() {
        pvSceneMode = new TempPickerView<String>(this);
        scenes.add("生活热水模式");
        scenes.add("淋浴模式");
        scenes.add("浴缸模式");


        pvSceneMode.setPicker(scenes, false);
        pvSceneMode.setTitle("情景模式");
        pvSceneMode.setCyclic(false);
        // Labels for the saved description, parallel to the entries in scenes.
        String[] list = {"生活热水模式,", "淋浴模式,","浴缸模式," };
        pvSceneMode.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if(UsdkUtil.step_type == 0){
                    // Live mode sends the scene value for the picked position; tvSceneMode changes
                    // only when the handler reports success.
                    controlHeater(device, "20600i", HeaterControl2Util.sceneList[options1], handler);
                }else{
                    // Otherwise the pick is stored in slot 6 and also passed to
                    // usdkUtil.sendmessage with the same bundle keys and type the handler reads
                    // for scenes.
                    set_property(6,"20600i",true, HeaterControl2Util.sceneList[options1],list[options1]);
                    usdkUtil.sendmessage("heaterControl2Type","heaterControl2Value","20600i", HeaterControl2Util.sceneList[options1],handler);
                }

            }
        });
    }

    /**
     * Looks up every view and wires them to the shared click listener class; it must run before
     * initData, which builds its maps from these views.
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_heater_back);
        tvClose = (ImageView) findViewById(R.id.iv_heater_close);
        tvSave = (TextView) findViewById(R.id.tv_control_save) ;
        tv_open_state = (TextView) findViewById(R.id.tv_open_state);
        //切换页面显示状态
        if(UsdkUtil.step_type == 0) {
            tvClose.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
            tv_open_state.setVisibility(View.GONE);
        }else{
            tvClose.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
            tv_open_state.setVisibility(View.VISIBLE);
        }
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivWifi = (ImageView) findViewById(R.id.tv_wifi);
        ivHeat = (ImageView) findViewById(R.id.iv_heatercontroll_state);
        tvDu = (TextView) findViewById(R.id.tv_du);
        tvHeat = (TextView) findViewById(R.id.tv_heat);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);
        llHeaterMode = (LinearLayout) findViewById(R.id.ll_heater_mode);
        tv_temp = (TextView) findViewById(R.id.tv_temp);
        iv_temp_less = (ImageView) findViewById(R.id.iv_temp_less);
        iv_temp_add = (ImageView) findViewById(R.id.iv_temp_add);
        offOn = (ImageView) findViewById(R.id.im_air_state);
        rlSceneMode = (RelativeLayout) findViewById(R.id.rl_scene_mode);
        tvSceneMode = (TextView) findViewById(R.id.tv_scene_mode);
        tvCurrentTemp = (TextView) findViewById(R.id.tv_heater_current_tem);
        tvHeaterMode = (TextView) findViewById(R.id.tv_heater_mode);
        acdvECO = (LightContionDefineView) findViewById(R.id.acdv_heater_selc2);
        acdvAppointment = (LightContionDefineView) findViewById(R.id.acdv_heater_selc3);
        acdvNightLight = (LightContionDefineView) findViewById(R.id.acdv_heater_selc8);
        acdvKeepWarm = (LightContionDefineView) findViewById(R.id.acdv_heater_selc10);
        acdvECO.setDes("ECO-SMART");
        acdvAppointment.setDes("预约功能");
        acdvKeepWarm.setDes("中温保温功能");
        acdvNightLight.setDes("动态夜电功能");
        ivBack.setOnClickListener(new MyOnClickListener());
        llHeaterMode.setOnClickListener(new MyOnClickListener());
        iv_temp_less.setOnClickListener(new MyOnClickListener());
        iv_temp_add.setOnClickListener(new MyOnClickListener());
        rlSceneMode.setOnClickListener(new MyOnClickListener());
        tvClose.setOnClickListener(new MyOnClickListener());
        tvSave.setOnClickListener(new MyOnClickListener());
        tv_open_state.setOnClickListener(new MyOnClickListener());

        // Empty listener; initSwitchButtonListener, run later from initData, replaces it, since a
        // CompoundButton keeps only its last change listener.
        acdvAppointment.getIv_switch_light().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                    }
                });
    }

    // 执行按钮打开 做的操作
    private void openStatus() {
        // Only colors and images change here; no switch or value is touched, so any refresh can
        // call it.
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_elc_heater);
        ivWifi.setImageResource(R.drawable.icon_state_on);
        tv_temp.setTextColor(getResources().getColor(R.color.textColorOpen));
        tvDu.setTextColor(getResources().getColor(R.color.textColorOpen));
        ivHeat.setBackgroundResource(R.drawable.btn_bg_blue_more);
        tvHeat.setTextColor(getResources().getColor(R.color.textColorOpen));
    }

    // 执行按钮关闭 做的操作
    private void closeStatus() {
        // Gray counterpart of openStatus, used both for power off and for a lost connection.
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_ele_heater_gray);
        ivWifi.setImageResource(R.drawable.icon_state_left);
        tv_temp.setTextColor(getResources().getColor(R.color.transparent2));
        tvDu.setTextColor(getResources().getColor(R.color.transparent2));
        ivHeat.setBackgroundResource(R.drawable.btn_bg_gray_more);
        tvHeat.setTextColor(getResources().getColor(R.color.transparent2));
    }


    // 执行控制的方法
    private void controlHeater(uSDKDevice device, String attr, String value, Handler handler) {
        // Does nothing outside live mode and only shows a toast when disconnected. Otherwise it
        // opens the progress dialog, calls ProcessUtil.DelaycloseDialog, and hands the write to
        // HeaterControl2Util.setHeaterStatus along with the handler that receives the reply.
        if(UsdkUtil.step_type == 0) {
            if (isConnected) {
                ProcessUtil.showProcessDialog(this, "");
                ProcessUtil.DelaycloseDialog();
                HeaterControl2Util.setHeaterStatus(device, attr, value, handler);
            } else {
                ToastUtil.show(this, "设备已断开连接", Toast.LENGTH_SHORT);
            }
        }
    }

    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_heater_back:
                    // finish comes before usdkUtil.JumpActivity, the same sequence the back key
                    // uses.
                    finish();
                    usdkUtil.JumpActivity(HeaterControl2Activity.this);
                    break;
                // The power button sends the opposite of isOpen; isOpen itself flips only when the
                // handler confirms.
                case R.id.iv_heater_close:
                    // 电源的开关；
                    if (isOpen) {
                        // 控制关；
                        controlHeater(device, "206001", controlConstants[0],
                                handler);
                    } else {
                        // 控制开；
                        controlHeater(device, "206001", controlConstants[1],
                                handler);
                    }
                    break;
                case R.id.iv_temp_add:
                    // 温度+1；
                    if (targetTem < 80) {
                        // Example: a targetTem of 79 gives 80, which is sent; at 80 the toast is
                        // shown instead. Since targetTem changes only when a reply arrives,
                        // repeated taps before then send the same value.
                        beforeChangeTem = targetTem;
                        beforeChangeTem++;
                        if(UsdkUtil.step_type == 0){
                            controlHeater(device, "206002","" + beforeChangeTem, handler);
                        }else{
                            // Outside live mode the new target is stored in slot 1 with its number
                            // as the label, and is passed through usdkUtil.sendmessage with the
                            // handler's keys.
                            set_property(1,"206002",true,"" + beforeChangeTem,beforeChangeTem+",");
                            usdkUtil.sendmessage("heaterControl2Type","heaterControl2Value","206002","" + beforeChangeTem,handler);
                        }
                    } else {
                        ToastUtil.showShort(context, "温度以达到最大值");
                    }
                    break;
                case R.id.iv_temp_less:
                    // Lower bound: at 31 a tap sends 30; at 30 only the toast shows.
                    if (targetTem > 30) {
                        // 温度-1；
                        beforeChangeTem = targetTem;
                        beforeChangeTem--;
                        if (UsdkUtil.step_type == 0) {
                            controlHeater(device, "206002", "" + beforeChangeTem, handler);
                        }else{
                            set_property(1,"206002",true,"" + beforeChangeTem,beforeChangeTem+",");
                            usdkUtil.sendmessage("heaterControl2Type","heaterControl2Value","206002","" + beforeChangeTem,handler);
                        }
                        } else {
                            ToastUtil.showShort(context, "温度以达到最小值");
                        }
                    break;
                case R.id.rl_scene_mode:
                    // The picker opens on the current scene index.
                    pvSceneMode.setSelectOptions(sceneSimulation);
                    pvSceneMode.show();
                    break;
                case R.id.tv_control_save:
                    bt_save();
                    break;
                case R.id.tv_open_state:
                    // Each tap replaces slot 0 with a new Property, and the comparison operator is
                    // set only in trigger mode (step_type 1).
                    properties[0] = new Property();
                    if(UsdkUtil.step_type == 1) {
                        properties[0].setLop("=");
                    }
                    // Num_IFTTT alternates the recorded power value: the first tap records on
                    // (controlConstants[1]), the next records off, and so on; once tapped, slot 0
                    // always holds a property and is always saved.
                    if(Num_IFTTT == 0){
                        Num_IFTTT = 1;
                        properties[0].setProperty("206001");
                        properties[0].setValue(controlConstants[1]);
                        trigger_name[0] = "开启,";
                        tv_open_state.setText("开启");
                    }else{
                        Num_IFTTT = 0;
                        properties[0].setProperty("206001");
                        properties[0].setValue(controlConstants[0]);
                        trigger_name[0] = "关闭,";
                        tv_open_state.setText("关闭");
                    }
                    break;
            }
        }
    }

    /**
     * Records one choice in slot i. When isChecked, the value and label are stored, and in trigger
     * mode so is the operator "="; otherwise the property name is set to null and the label
     * emptied, which drops the slot from bt_save.
     */
    private void set_property(int i,String property_name,boolean isChecked,String value,String triggername){
        properties[i] = new Property();
        properties[i].setProperty(property_name);
        if (isChecked) {
            properties[i].setValue(value);
            trigger_name[i] = triggername;
            if(UsdkUtil.step_type == 1) {
                properties[i].setLop("=");
            }
        }else{
            properties[i].setProperty(null);
            trigger_name[i] = "";
        }
    }

    // 保存按钮的函数
    public void bt_save() {
        // Gathers slots 0 to 6 in index order: each slot with a non-null property name goes to
        // properties_global, and each non-empty label is appended; e.g. labels "开启," and "50,"
        // give "开启,50,". Nothing is saved when no slot qualifies.
        LogUtil.d("save_allow");
        String tri_name = ""; //控制文字描述
        boolean bl_property_num = false;
        // Cleared first so repeated saves do not accumulate earlier entries.
        properties_global.clear();
        for (int i = 0; i < 7; i++) {
            if (properties[i]!=null && properties[i].getProperty() != null) {
                bl_property_num = true;
                properties_global.add(properties[i]);
            }
            if(trigger_name[i]!=""){
               tri_name = tri_name+trigger_name[i];
            }
        }
        if(bl_property_num){
            String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
            // The target is chosen by usdkUtil.iftttorscene and step_type: a scene action when
            // iftttorscene is true, otherwise an IFTTT trigger for step_type 1 or an IFTTT action
            // for step_type 2; any other step_type saves nothing. All three calls pass the same
            // fixed string literal along with the label and collected properties.
            if(usdkUtil.iftttorscene){
                usdkUtil.save_Actionscene(HeaterControl2Activity.this,context,
                        deviceName,selectedDeviceId,
                        action,"111c120024000810060500418001840000000000000000000000000000000000",
                        tri_name,properties_global);
            }else{
                if(UsdkUtil.step_type == 1) {
                    usdkUtil.save_TriggerIfttt(HeaterControl2Activity.this,
                            context,
                            deviceName, selectedDeviceId,
                            trigger,
                            "111c120024000810060500418001840000000000000000000000000000000000",
                            tri_name, properties_global);
                }else if(UsdkUtil.step_type == 2){
                    usdkUtil.save_ActionIfttt(HeaterControl2Activity.this,
                            context,
                            deviceName, selectedDeviceId,
                            action,
                            "111c120024000810060500418001840000000000000000000000000000000000",
                            tri_name, properties_global);
                }

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves the same way as the back icon; the method returns false for every
        // key, reporting it as not consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                usdkUtil.JumpActivity(HeaterControl2Activity.this);
                break;
        }
        return false;
    }



}
