/*
 * Drives a purifier control screen in one of two modes chosen by the static UsdkUtil.step_type.
 * With step_type 0, each toggle, popup pick or icon tap writes one attribute to the connected
 * uSDKDevice through doSignleControl, and the device listener reads the attributes back so
 * changeUiStatus can redraw every control and enable or grey it through openState and closeState.
 * With step_type 2 nothing is sent: set_property stores each choice as a Property plus a label in
 * one of nine fixed slots, and the save button hands the filled slots to usdkUtil as a scene or
 * IFTTT action. The model extra decides which timer table and wind speed list are offered, and
 * whether temperature, humidity and the swing control are available.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.control.BabyPurifierControlUtil;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.UniversalBottomPopupWindow;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @des 母婴空气净化器
 */
public class BabyPurifierControlActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.title_tv)
    TextView titleTv;
    private String deviceName;
    private String deviceId;
    private boolean isConnected;
    @BindView(R.id.onoff_tb)
    ToggleButton onoffTb;
    @BindView(R.id.wind_speed_tv)
    TextView windSpeedTv;
    @BindView(R.id.open_tv)
    TextView openTv;
    @BindView(R.id.temp_tv)
    TextView tempTv;
    @BindView(R.id.hum_tv)
    TextView humTv;
    @BindView(R.id.pm25_tv)
    TextView pm25Tv;
    @BindView(R.id.auto_iv)
    ImageView autoIv;
    @BindView(R.id.set_time_tv)
    TextView setTimeTv;
    @BindView(R.id.wifi_iv)
    ImageView wifiIv;
    @BindView(R.id.icon_iv)
    ImageView iconIv;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.wind_speed_ll)
    LinearLayout windSpeedLl;
    @BindView(R.id.set_time_ll)
    LinearLayout setTimeLl;
    @BindView(R.id.wind_direction_iv)
    ImageView windDirectionIv;
    /**
     * Popup entries for wind speed. onCreate fills "1L" to "4L", and the wind speed click adds
     * "5L" and "6L" for models outside the special prefix; the digits left after stripping "L" are
     * the values sent.
     */
    private List<String> windSpeedItems = new ArrayList<>();
    private UniversalBottomPopupWindow window;

    private String model;
    @BindView(R.id.sleep_iv)
    ImageView sleepIv;
    private boolean isAuto;
    private boolean isSleep;
    private boolean isBaifeng;
    /**
     * Taken from BaseApplication when the activity is constructed; initData, bt_save and the
     * listener callbacks all use this instance.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private uSDKDevice device;
    /**
     * Latest attribute snapshot. It is replaced from connect_status in initData and from
     * getSmartDevicePropertiesValues in the listener, and every BabyPurifierControlUtil getter in
     * changeUiStatus reads it.
     */
    private List<uSDKDeviceAttribute> deviceAttributes;

    @BindView(R.id.filter_replace_tv)
    TextView filterReplaceTv;
    @BindView(R.id.lack_water_tv)
    TextView lackWaterTv;
    @BindView(R.id.lack_water_line_v)
    View lackWaterLineV;
    @BindView(R.id.filter_replace_line_v)
    View filterReplaceLineV;
    @BindView(R.id.temp_ll)
    LinearLayout tempLl;
    @BindView(R.id.hum_ll)
    LinearLayout humLl;

    /**
     * Result of the last connect_status call; it supplies the connection flag, the device and the
     * initial attributes.
     */
    private Devicestutas deviceState;

    @BindView(R.id.save_tv)
    TextView saveTv;

    @BindView(R.id.child_lock_tb)
    ToggleButton childLockTb;
    @BindView(R.id.child_lock_icon_iv)
    ImageView childLockIconIv;
    @BindView(R.id.plasma_tb)
    ToggleButton plasmaTb;
    @BindView(R.id.plasma_icon_iv)
    ImageView plasmaIconIv;
    @BindView(R.id.uv_tb)
    ToggleButton uvTb;
    @BindView(R.id.uv_icon_iv)
    ImageView uvIconIv;

    /**
     * Set to false while changeUiStatus calls setChecked, so onCheckedChanged ignores toggles
     * moved by code and only user taps write to the device or record a step.
     */
    private boolean isNeedControl = true;
    /**
     * One label per recording slot, concatenated in slot order by bt_save. An empty string marks a
     * slot with no label.
     */
    private String[] trigger_name = new String[]{"", "", "", "", "", "", "", "", ""};
    /**
     * Parallel to trigger_name and sized from it, so there are nine slots. Index 0 is power, 1
     * wind speed, 2 timer, 3 auto, 4 sleep, 5 swing, 6 child lock, 7 plasma and 8 UV.
     */
    private Property[] properties = new Property[trigger_name.length];
    /**
     * Passed unchanged to both save calls in bt_save; this class never fills it.
     */
    private Action action = new Action();
    /**
     * Rebuilt on every save from the non-empty slots, in index order.
     */
    private List<Property> properties_global = new ArrayList<>();
    private String typeid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_purifier);
        // Binding must happen before initView, because initView reads and configures the bound
        // views.
        ButterKnife.bind(this);
        initView();
        windSpeedItems.add("1L");
        windSpeedItems.add("2L");
        windSpeedItems.add("3L");
        windSpeedItems.add("4L");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the connection state and attributes are read again each time
        // the screen comes back.
        initData();
    }

    private void initView() {
        // The device id, name, type id and model come from the launching Intent. deviceName and
        // model are dereferenced without a check, so both extras must be present.
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        typeid = getIntent().getStringExtra("typeid");
        model = getIntent().getStringExtra("model");
        // Every "$" in the name is shown as "-", so "A$B" displays as "A-B".
        titleTv.setText(deviceName.replace("$", "-"));
        // Only models with this prefix show the temperature and humidity rows and start with the
        // swing control enabled. Other models hide both rows and lock swing with the disabled
        // icon; openState never re-enables it for them.
        if(model.startsWith("KJ410F-HY01A(B)")){
            tempLl.setVisibility(View.VISIBLE);
            humLl.setVisibility(View.VISIBLE);
            windDirectionIv.setEnabled(true);
        }else {
            tempLl.setVisibility(View.GONE);
            humLl.setVisibility(View.GONE);
            windDirectionIv.setImageResource(R.drawable.icon_smarthome_fanblade_disable);
            windDirectionIv.setEnabled(false);
        }

        // The save button is shown only in recording mode (2). In direct mode (0), changes go to
        // the device immediately and there is nothing to save.
        if (UsdkUtil.step_type == 0) {
            saveTv.setVisibility(View.GONE);
        } else if (UsdkUtil.step_type == 2) {
            saveTv.setVisibility(View.VISIBLE);
        }

        // Listeners are attached at the end of initView, after the views are set up, so the setup
        // itself cannot fire a control.
        onoffTb.setOnCheckedChangeListener(this);
        childLockTb.setOnCheckedChangeListener(this);
        plasmaTb.setOnCheckedChangeListener(this);
        uvTb.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isNeedControl) {
            // Each toggle maps to one attribute name. In mode 0 the new checked state is written
            // as "true" or "false"; in mode 2 it is recorded in that toggle's slot (0, 6, 7 or 8)
            // with an on or off label.
            switch (compoundButton.getId()) {
                case R.id.onoff_tb:
                    if (UsdkUtil.step_type == 0)
                        doSignleControl("Switch", String.valueOf(isChecked));
                    else if (UsdkUtil.step_type == 2)
                        set_property(0, "Switch", true, String.valueOf(isChecked), (isChecked ? "开机" : "关机") + ",");
                    break;
                case R.id.child_lock_tb:
                    if (UsdkUtil.step_type == 0)
                        doSignleControl("Child_Security_Lock", String.valueOf(isChecked));
                    else if (UsdkUtil.step_type == 2)
                        set_property(6, "Child_Security_Lock", true, String.valueOf(isChecked), (isChecked ? "设童锁" : "解童锁") + ",");
                    break;
                case R.id.plasma_tb:
                    if (UsdkUtil.step_type == 0)
                        doSignleControl("Switch_Plasma", String.valueOf(isChecked));
                    else if (UsdkUtil.step_type == 2)
                        set_property(7, "Switch_Plasma", true, String.valueOf(isChecked), (isChecked ? "开负离子" : "关负离子") + ",");

                    break;
                case R.id.uv_tb:
                    if (UsdkUtil.step_type == 0)
                        doSignleControl("uv on/off", String.valueOf(isChecked));
                    else if (UsdkUtil.step_type == 2)
                        set_property(8, "uv on/off", true, String.valueOf(isChecked), (isChecked ? "开杀菌" : "关杀菌") + ",");
                    break;
            }
        }
    }

    /**
     * A single ButterKnife handler serves all the clickable views listed here and dispatches on
     * the view id.
     */
    @OnClick({R.id.back_iv, R.id.wind_speed_ll, R.id.set_time_ll, R.id.auto_iv, R.id.sleep_iv, R.id.wind_direction_iv, R.id.save_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.save_tv:
                bt_save();
                break;
            case R.id.wind_speed_ll:
                if(model.startsWith("KJ410F-HY01A(B)")){
                    if(windSpeedItems.size() == 6){
                        windSpeedItems.remove(4);
                        windSpeedItems.remove(5);
                    }
                }else {
                    // The size check makes this run once, so repeated opens do not append "5L" and
                    // "6L" again.
                    if(windSpeedItems.size() == 4){
                        windSpeedItems.add("5L");
                        windSpeedItems.add("6L");
                    }
                }
                // A new popup is built on each click and replaces the previous one in the field.
                window = new UniversalBottomPopupWindow(this, "风速", windSpeedItems);
                window.setOnItemClickListener(new UniversalBottomPopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, String item) {
                        windSpeedTv.setText(item);
                        // The label is shown as picked, and the value drops the "L"; picking "3L"
                        // sends or records "3", with the label "风速3级,".
                        String windSpeed = item.replace("L", "");
                        if (UsdkUtil.step_type == 0)
                            doSignleControl("Wind_Velocity", windSpeed);
                        else if (UsdkUtil.step_type == 2)
                            set_property(1, "Wind_Velocity", true, windSpeed, "风速" + windSpeed + "级,");
                    }
                });
                window.show();
                break;
            case R.id.set_time_ll:
                if(model.startsWith("KJ410F-HY01A(B)")){
                    // The shown timer list depends on the model. The picked position later indexes
                    // the matching value array, so each show array must line up with its value
                    // array.
                    window = new UniversalBottomPopupWindow(this, "定时", Arrays.asList(BabyPurifierControlUtil.timerShow_KJ410));
                }else {
                    window = new UniversalBottomPopupWindow(this, "定时", Arrays.asList(BabyPurifierControlUtil.timerShow));
                }
                window.setOnItemClickListener(new UniversalBottomPopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, String item) {
                        setTimeTv.setText(item);
                        String timer;
                        if(model.startsWith("KJ410F-HY01A(B)")){
                            // The value is taken by position from the same family of tables as the
                            // list shown, for example position 2 of timerShow gives timerValue[2].
                            timer = BabyPurifierControlUtil.timerValue_KJ410[position];
                        }else {
                            timer = BabyPurifierControlUtil.timerValue[position];
                        }
                        if (UsdkUtil.step_type == 0)
                            doSignleControl("CountDown_Off_min", timer);
                        else if (UsdkUtil.step_type == 2) {
                            String timerShow = timer + "小时";
                            // A value of "0" gets the function-off label instead of a number of
                            // hours. Any other value, such as "2", is recorded as "定时2小时,".
                            if (timer.equals("0")) {
                                timerShow = "功能关闭";
                            }
                            set_property(2, "CountDown_Off_min", true, timer, "定时" + timerShow + ",");
                        }
                    }
                });
                window.show();
                break;
            case R.id.auto_iv:
                // The icon flips at once and the opposite of the current flag is sent. In
                // step_type 0 isAuto changes only when changeUiStatus reads the device's
                // attributes; in step_type 2 it is flipped once the step is recorded.
                if (isAuto) {
                    autoIv.setImageResource(R.drawable.icon_smarthome_auto_disable);
                } else {
                    autoIv.setImageResource(R.drawable.icon_smarthome_auto);
                }
                if (UsdkUtil.step_type == 0)
                    doSignleControl("auto", String.valueOf(!isAuto));
                else if (UsdkUtil.step_type == 2) {
                    set_property(3, "auto", true, String.valueOf(!isAuto), "自动模式" + (isAuto ? "关闭" : "开启") + ",");
                    isAuto = !isAuto;
                }
                break;
            case R.id.sleep_iv:
                // Same pattern as auto: the icon flips at once, the negated flag is sent, and
                // isSleep is refreshed from device attributes, or flipped in step_type 2.
                if (isSleep) {
                    sleepIv.setImageResource(R.drawable.icon_smarthome_sleep_disable);
                } else {
                    sleepIv.setImageResource(R.drawable.icon_smarthome_sleep);
                }
                if (UsdkUtil.step_type == 0)
                    doSignleControl("sleep", String.valueOf(!isSleep));
                else if (UsdkUtil.step_type == 2) {
                    set_property(4, "sleep", true, String.valueOf(!isSleep), "睡眠模式" + (isSleep ? "关闭" : "开启") + ",");
                    isSleep = !isSleep;
                }
                break;

            // The swing icon follows the auto and sleep pattern: the icon flips at once, the
            // negated isBaifeng is sent, and in mode 2 the flag is flipped after recording into
            // slot 5.
            case R.id.wind_direction_iv:
                if (isBaifeng) {
                    windDirectionIv.setImageResource(R.drawable.icon_smarthome_fanblade_disable);
                } else {
                    windDirectionIv.setImageResource(R.drawable.icon_smarthome_fanblade);
                }
                if (UsdkUtil.step_type == 0)
                    doSignleControl("baifeng-on/off", String.valueOf(!isBaifeng));
                else if (UsdkUtil.step_type == 2) {
                    LogUtil.e(String.valueOf(!isBaifeng));
                    set_property(5, "baifeng-on/off", true, String.valueOf(!isBaifeng), "风叶摆动" + (isBaifeng ? "关闭" : "开启") + ",");
                    isBaifeng = !isBaifeng;
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() is called as well as the default back handling, so the activity is closed
        // whichever way back is reached.
        finish();
    }

    private void initData() {
        // Starts from an empty list, so if mode 0 finds the device offline, later code sees no
        // attributes rather than a stale snapshot.
        deviceAttributes = new ArrayList<>();

        // connect_status is queried in both modes, but only mode 0 uses the result to redraw
        // controls and listen for changes.
        deviceState = usdkUtil.connect_status(this, deviceId);
        isConnected = deviceState.connect;
        if (UsdkUtil.step_type == 0) {
            if (isConnected) {
                device = deviceState.selecteduSDKDevice;
                deviceAttributes = deviceState.currentproperties;
                // The redraw is skipped when the device is connected but has no attributes yet;
                // the listener redraws once they arrive.
                if (deviceAttributes != null && deviceAttributes.size() != 0)
                    changeUiStatus();
            } else {
                closeState();
            }

            // The listener is registered even after the offline branch. It attaches only if device
            // was set, either on this resume or an earlier one.
            initDeviceListener();
        }
    }

    private void initDeviceListener() {
        if(device != null){
            device.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice sdkDevice, uSDKDeviceStatusConst status, int i) {
                    // When the device comes online, a property query is started. The snapshot
                    // below is then read at once, and the attribute-change callback refreshes the
                    // view again later.
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                        Util.querySmartDeviceProperties(device);
                    }
                    // Both callbacks replace device, deviceAttributes and isConnected before
                    // redrawing, so doSignleControl and changeUiStatus use the latest state.
                    device = sdkDevice;
                    deviceAttributes = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(sdkDevice);
                    isConnected = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), sdkDevice).connect;
                    changeUiStatus();
                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice sdkDevice, List<uSDKDeviceAttribute> list) {
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    device = sdkDevice;
                    deviceAttributes = deviceProperties;
                    isConnected = BaseApplication.getUsdkUtil().connect_status(BaseApplication.getContext(), sdkDevice).connect;
                    changeUiStatus();
                }

                @Override
                public void onDeviceAlarm(uSDKDevice sdkDevice, List<uSDKDeviceAlarm> list) {

                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice sdkDevice) {

                }

                @Override
                public void onSubDeviceListChange(uSDKDevice sdkDevice, ArrayList<uSDKDevice> list) {

                }
            });
        }
    }

    /**
     * Writes one attribute to the device and reports the result. An offline device gets only a
     * toast and no write. Otherwise a progress dialog covers the call until the callback closes
     * it.
     */
    public void doSignleControl(String attrName, String attrValue) {
        LogUtil.i("doSingleControl:" + attrName);
        if (!isConnected) {
            ToastUtil.showShort(this, "设备离线");
            return;
        }
        ProcessUtil.showProcessDialog(this, "");
        // An automatic close is also scheduled, besides the close in the callback.
        ProcessUtil.delayCloseDialog(10);
        device.writeAttribute(attrName, attrValue, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst e) {
                ProcessUtil.closeProcessDialog();
                // Only RET_USDK_OK counts as success, which is logged. Any other code shows a
                // failure toast and logs its error id. The UI is not changed here and waits for
                // the attribute callback.
                if (e == uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.i("操作成功");
                } else {
                    ToastUtil.showShort(BabyPurifierControlActivity.this, "操作失败");
                    LogUtil.i("操作失败 " + e.getErrorId());
                }
            }
        });
    }

    /**
     * Redraws every control from deviceAttributes. When offline it only greys the screen through
     * closeState.
     */
    private void changeUiStatus() {
        if (isConnected) {
            boolean isOpen = BabyPurifierControlUtil.getSwitch(deviceAttributes);
            // The guard is lowered around each group of setChecked calls, so reflecting device
            // state cannot echo a write back to the device.
            isNeedControl = false;
            onoffTb.setChecked(isOpen);
            isNeedControl = true;
            tempTv.setText(BabyPurifierControlUtil.getTemp(deviceAttributes) + "℃");
            humTv.setText(BabyPurifierControlUtil.getHum(deviceAttributes) + "%");
            pm25Tv.setText(BabyPurifierControlUtil.getDustAirQuality(deviceAttributes));
            windSpeedTv.setText(BabyPurifierControlUtil.getWindVelocity(deviceAttributes));
            setTimeTv.setText(BabyPurifierControlUtil.getCountDownOffMin(deviceAttributes));

            // The three mode flags must be read before openState, which picks the auto, sleep and
            // swing icons from them, and before the next click, which sends their negation.
            isAuto = BabyPurifierControlUtil.getAuto(deviceAttributes);
            isSleep = BabyPurifierControlUtil.getSleep(deviceAttributes);
            isBaifeng = BabyPurifierControlUtil.getBaifengOnOff(deviceAttributes);

            isNeedControl = false;
            childLockTb.setChecked(BabyPurifierControlUtil.getChildLock(deviceAttributes));
            plasmaTb.setChecked(BabyPurifierControlUtil.getSwitchPlasma(deviceAttributes));
            uvTb.setChecked(BabyPurifierControlUtil.getUvOnOff(deviceAttributes));
            isNeedControl = true;

            // A filter life of exactly 0 shows the replace notice and its divider; any other value
            // hides both.
            int temp = BabyPurifierControlUtil.getFilterLife(deviceAttributes);
            if (temp == 0) {
                filterReplaceTv.setVisibility(View.VISIBLE);
                filterReplaceLineV.setVisibility(View.VISIBLE);
            } else {
                filterReplaceTv.setVisibility(View.GONE);
                filterReplaceLineV.setVisibility(View.GONE);
            }

            // A connected device that is powered off still goes through closeState, which leaves
            // only the power toggle usable.
            if (isOpen) {
                openState();
            } else {
                closeState();
            }
        } else {
            closeState();
        }
    }

    private void closeState() {
        // The power toggle stays enabled while connected, so a powered-off device can be turned
        // on. Offline, every control is disabled.
        if (isConnected) {
            onoffTb.setEnabled(true);
        } else {
            onoffTb.setEnabled(false);
        }
        // Besides disabling the controls, every icon and background is switched to its grey
        // variant, whatever the mode flags say.
        windSpeedLl.setEnabled(false);
        setTimeLl.setEnabled(false);
        autoIv.setEnabled(false);
        sleepIv.setEnabled(false);
        windDirectionIv.setEnabled(false);
        childLockTb.setEnabled(false);
        plasmaTb.setEnabled(false);
        uvTb.setEnabled(false);

        wifiIv.setImageResource(R.drawable.icon_state_left);
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        iconIv.setImageResource(R.drawable.icon_baby_purifier_gray);

        windSpeedLl.setBackgroundResource(R.drawable.bg_smarthome_purifier_windspeed_disable);
        setTimeLl.setBackgroundResource(R.drawable.bg_smarthome_purifier_timing_disable);

        autoIv.setImageResource(R.drawable.icon_smarthome_auto_disable);
        sleepIv.setImageResource(R.drawable.icon_smarthome_sleep_disable);
        windDirectionIv.setImageResource(R.drawable.icon_smarthome_fanblade_disable);
        childLockIconIv.setImageResource(R.drawable.icon_smarthome_childlock_disable);
        plasmaIconIv.setImageResource(R.drawable.icon_smarthome_wind_disable);
        uvIconIv.setImageResource(R.drawable.icon_smarthome_sterilize_icon);
    }

    private void openState() {
        // Icons reflect the flags read in changeUiStatus, while enabling below restores
        // interaction with the controls.
        if (isAuto) {
            autoIv.setImageResource(R.drawable.icon_smarthome_auto);
        } else {
            autoIv.setImageResource(R.drawable.icon_smarthome_auto_disable);
        }

        if (isSleep) {
            sleepIv.setImageResource(R.drawable.icon_smarthome_sleep);
        } else {
            sleepIv.setImageResource(R.drawable.icon_smarthome_sleep_disable);
        }

        if (isBaifeng) {
            windDirectionIv.setImageResource(R.drawable.icon_smarthome_fanblade);
        } else {
            windDirectionIv.setImageResource(R.drawable.icon_smarthome_fanblade_disable);
        }

        onoffTb.setEnabled(true);
        windSpeedLl.setEnabled(true);
        setTimeLl.setEnabled(true);
        autoIv.setEnabled(true);
        sleepIv.setEnabled(true);
        // The swing control is enabled only for the special model prefix; for other models it
        // stays disabled as initView left it.
        if(model.startsWith("KJ410F-HY01A(B)")){
            windDirectionIv.setEnabled(true);
        }
        childLockTb.setEnabled(true);
        plasmaTb.setEnabled(true);
        uvTb.setEnabled(true);


        wifiIv.setImageResource(R.drawable.icon_state_on);
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        iconIv.setImageResource(R.drawable.icon_baby_purifier);

        windSpeedLl.setBackgroundResource(R.drawable.bg_smarthome_purifier_windspeed);
        setTimeLl.setBackgroundResource(R.drawable.bg_smarthome_purifier_timing);

        childLockIconIv.setImageResource(R.drawable.icon_smarthome_childlock);
        plasmaIconIv.setImageResource(R.drawable.icon_smarthome_wind);

        uvIconIv.setImageResource(R.drawable.icon_smarthome_sterilize);
    }

    /**
     * Records one step in slot i. Every caller passes isChecked true, so the slot gets the name,
     * value and label; a later pick for the same control overwrites the earlier one. With false,
     * the name is set to null and the label to empty, so bt_save skips the slot.
     */
    private void set_property(int i, String property_name, boolean isChecked, String value, String triggername) {
        // A fresh Property is created on every call, so no state is kept from the slot's previous
        // entry.
        properties[i] = new Property();
        properties[i].setProperty(property_name);
        if (isChecked) {
            properties[i].setValue(value);
            trigger_name[i] = triggername;

        } else {
            properties[i].setProperty(null);
            trigger_name[i] = "";

        }
    }

    /**
     * Builds the recorded action and hands it to usdkUtil. It collects every slot whose Property
     * has a name and concatenates the labels in slot order. Recording power on and then wind speed
     * 3 gives properties [Switch=true, Wind_Velocity=3] and labels "开机,风速3级,".
     */
    public void bt_save() {
        boolean bl_property_num = false;
        String tri_name = "";
        properties_global = new ArrayList<Property>();
        for (int i = 0; i < properties.length; i++) {
            if (properties[i] != null && properties[i].getProperty() != null) {

                bl_property_num = true;

                properties_global.add(properties[i]);
            }
            // Labels other than the empty literal are appended in index order, whether or not the
            // slot's Property is used.
            if (trigger_name[i] != "") {
                tri_name += trigger_name[i];


            }
        }
        if (tri_name.length() > 0) {
            tri_name.substring(0, tri_name.length() - 1);
        }

        // Nothing is saved when no slot holds a property, so pressing save with no recorded steps
        // does nothing.
        if (bl_property_num) {

            // The iftttorscene flag on usdkUtil decides the target. True saves a scene action and
            // false an IFTTT action; both get the same arguments, including the fixed identifier
            // string.
            if (usdkUtil.iftttorscene) {
                usdkUtil.save_Actionscene(this, this, deviceName, deviceId, action, "200c520800310110210107c67485d6828b64ef904ebd1c98a40eec70012aa740", tri_name, properties_global);
            } else {
                usdkUtil.save_ActionIfttt(this, this, deviceName, deviceId, action, "200c520800310110210107c67485d6828b64ef904ebd1c98a40eec70012aa740", tri_name, properties_global);
            }
        }
    }
}
