/*
 * Drives a screen for one fresh-air device in one of two ways, chosen by usdkUtil.step_type. With
 * step_type 0 it reads the connected device's attributes, shows power, running mode, wind speed,
 * target air quality, indoor readings and the heat-exchange switch, and sends each user change to
 * the device; a Handler message or the device listener then refreshes the views. With any other
 * step_type nothing is sent: each choice is recorded as a Property in one of six fixed slots, with
 * a matching label fragment. The save button turns those slots into a scene action, an IFTTT
 * action or an IFTTT trigger. Popups, the picker and both switches share the same fields
 * (windMode, windSpeed, connected, currentDevice, popupAdapter), so the order in which they are
 * set matters.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TempPickerView;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.PopupWindowAdapter;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.control.NewWindControlUtil;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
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

public class NewWindControlActivity extends Activity {

    private ImageView ivBack;
    private ImageView ivState;
    private ImageView ivMode;
    private ImageView ivWind;
    private ImageView ivIcon;

    private TextView tvMode;

    private TextView tvWifi;
    private TextView tvWind;
    private TextView tvTitle;
    private TextView tvSetAir;
    private TextView tvIndoorAir;
    private TextView tvIndoorTemp;

    private LinearLayout llWindMode;

    private LinearLayout llWindSpeed;

    private RelativeLayout rlBg;
    private RelativeLayout rlSetAir;
    // 锁定和热交换
    private LightContionDefineView acdvLock, heatExchange;

    /**
     * Created in initHandler, after initView and initData; the picker listener and the popups read
     * this field only when the user acts, so it is set by then.
     */
    private Handler handler;

    /**
     * popup窗口里的GridView
     */
    private GridView lvPopupList;
    private PopupWindowAdapter popupAdapter;
    private TempPickerView pvSetAir;
    /**
     * Popup labels for running mode; position 0 maps to device value "0" (auto) and position 1 to
     * "1" (manual), the same order as modeString.
     */
    private String[] positionModeName = {"自动", "手动"};
    /**
     * Popup labels run low to high, the reverse of windSpeedString, so a popup position p stands
     * for device value 2 - p.
     */
    private String[] positionSpeedName = {"低风", "中风", "高风"};
    private ArrayList<String> airs = new ArrayList<String>();
    private String deviceName;
    private uSDKDevice selecteduSDKDevice;
    private uSDKDevice currentDevice;
    /**
     * Latest attribute snapshot; changeUiStatus reads every displayed value from it, and the
     * device listener replaces it on each attribute change.
     */
    List<uSDKDeviceAttribute> deviceAttributes;
    /**
     * Refreshed from usdkUtil.connect_status on resume and in both listener callbacks; every live
     * write path checks it before sending.
     */
    private boolean connected;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    //这里需要设置单个的设备，对trigger和action赋值//
    private Trigger trigger = new Trigger();
    private Action action = new Action();
    private List<Property> properties_global = new ArrayList<Property>();
    /**
     * Label fragments saved with the properties, one per slot; an empty string means the slot adds
     * nothing to the saved name.
     */
    private String trigger_name[] = {"", "", "", "", "", ""};
    /**
     * Recorded properties by fixed slot: 0 onOffStatus, 1 runningMode, 2 windSpeed, 3
     * targetAirQuality, 4 lockStatus, 5 heatExchangeStatus; a null entry or a null property name
     * is skipped by bt_save.
     */
    private Property properties[] = new Property[6];

    private String selectedDeviceId = null;
    private String selectedDeviceName = null;
    /**
     * Record-mode power toggle; false means the next tap on tvOpen records "1" (on), true means it
     * records "0" (off).
     */
    private boolean bl_tvopen = false;

    private String[] modeString = {"自动", "手动"};
    /**
     * Indexed directly by the device's windSpeed value: 0 is high, 1 is medium, 2 is low.
     */
    private String[] windSpeedString = {"高风", "中风", "低风"};


    private int[] iconModeBg = {R.drawable.btn_bg_gray, R.drawable.btn_bg_gray};
    private int[] iconMode = {R.drawable.btn_wind_auto, R.drawable.btn_wind_head};
    private int[] iconSpeedBg = {R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray};
    /**
     * Indexed by device windSpeed value in changeUiStatus and the handler, so index 0 belongs to
     * high speed.
     */
    private int[] iconSpeed = {R.drawable.btn_wind_3, R.drawable.btn_wind_2, R.drawable.btn_wind_1};

    /**
     * Target air quality read from the device, a single digit shown as "品质" plus the number.
     */
    private int tagetAirQu = 0;
    private int windMode = 0, windSpeed = 0;
    private boolean isOpen = false;
    /**
     * False only while changeUiStatus copies device values into the views; the heat-exchange
     * switch sends nothing to the device while it is false.
     */
    private boolean isNeedRequest = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_wind_control);
        // Views must exist before initData, whose picker listener writes tvSetAir, and before the
        // handler that updates them.
        initView();
        initData();

        initHandler();

    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only messages with what 1 carry data: the bundle holds the attribute name under
                // "newWindType" and its new value as a string under "newWindValue". Any other what
                // just closes the progress dialog.
                if (msg.what == 1) {
                   Bundle bundle = msg.getData();
                    String type = bundle.getString("newWindType");
                    String value = bundle.getString("newWindValue");
                    if (type.equals("runningMode")) {
                        // The value indexes modeString and iconMode directly, so it must be "0" or
                        // "1"; anything else throws.
                        windMode = Integer.parseInt(value);
                        tvMode.setText(modeString[windMode]);
                        ivMode.setImageResource(iconMode[windMode]);
                    }
                    if (type.equals("windSpeed")) {
                        // Same direct indexing as changeUiStatus: "0" shows high, "2" shows low.
                        windSpeed = Integer.parseInt(value);
                        tvWind.setText(windSpeedString[windSpeed]);
                        ivWind.setImageResource(iconSpeed[windSpeed]);
                    }
                    if (type.equals("onOffStatus")) {
                        // Only the value 1 counts as on; "0" or any other number switches the
                        // screen to its closed look.
                        isOpen=(Integer.parseInt(value)==1)?true:false;
                        if (isOpen) {
                            openState();
                        } else {
                            closeState();
                        }

                    }
                    // Closes the dialog that controlNewWind opened before writing to the device.
                    ProcessUtil.closeProcessDialog();
                } else {
                    ProcessUtil.closeProcessDialog();
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the device id and name from the launching Intent on every resume, so returning to
        // the screen reloads the same device.
        Intent lastIntent = getIntent();
        selectedDeviceId = lastIntent.getStringExtra("curuSDKDeviceId");
        selectedDeviceName = lastIntent.getStringExtra("curuSDKDeviceName");
        // Only the live-control mode queries the device; in record mode the screen keeps its
        // layout defaults plus what the user picks.
        if (usdkUtil.step_type == 0) {
            //sdk调用设备//
            Devicestutas devicestutas = usdkUtil.connect_status(this, selectedDeviceId);
            connected = devicestutas.connect;
            if (connected) {
                selecteduSDKDevice = devicestutas.selecteduSDKDevice;
                deviceAttributes = devicestutas.currentproperties;
                currentDevice = selecteduSDKDevice;
                // With a null or empty attribute list the views keep their current state even
                // though the device is connected.
                if (deviceAttributes != null && deviceAttributes.size() != 0) {
                    changeUiStatus(true);
                }
            } else {
                closeState();
                ToastUtil.showShort(this, "设备未连接,无法控制");
            }
            // Registers the device listener; selecteduSDKDevice is set only when connected, so a
            // first resume with no connection registers nothing.
            receiveSmartDevciesProperties();
        }
    }

    private void changeUiStatus(boolean isConnect) {
        // Blocks heat-exchange writes while setChecked below reflects the device value, then
        // re-enabled at the end of the method.
        isNeedRequest = false;
        if (isConnect) {
            // With isConnect false only closeState runs, and the readings, mode and speed keep
            // their previous values.
            isOpen = NewWindControlUtil.getOnOffStatus(deviceAttributes);
            if (isOpen) {
                openState();
            } else {
                closeState();
            }

            tvIndoorAir.setText("" + NewWindControlUtil.getIndoorAirQuality(deviceAttributes));
            tvIndoorTemp.setText("" + NewWindControlUtil.getIndoorTemperature(deviceAttributes));

            windMode = NewWindControlUtil.getRunningMode(deviceAttributes);
            LogUtil.d("cccccc","mode"+windMode);
            // getRunningMode must return 0 or 1 and getWindSpeed 0 to 2, otherwise the array
            // lookups throw.
            tvMode.setText(modeString[windMode]);
            ivMode.setImageResource(iconMode[windMode]);

            windSpeed = NewWindControlUtil.getWindSpeed(deviceAttributes);
            LogUtil.d("cccccc","windspeed"+windSpeed);
            // Example: a device windSpeed of 2 shows "低风" and iconSpeed[2].
            tvWind.setText(windSpeedString[windSpeed]);

            ivWind.setImageResource(iconSpeed[windSpeed]);
            tagetAirQu = NewWindControlUtil.getTargetAirQuality(deviceAttributes);
            tvSetAir.setText("品质" + tagetAirQu);
            LogUtil.d("heatheat", "heatheat" + NewWindControlUtil.getHeatExchangge(deviceAttributes));
            // Only the value 1 checks the switch; every other value leaves it unchecked.
            if (NewWindControlUtil.getHeatExchangge(deviceAttributes) == 1) {
                heatExchange.getIv_switch_light().setChecked(true);
            } else {
                heatExchange.getIv_switch_light().setChecked(false);
            }
        } else {
            closeState();
        }

        isNeedRequest = true;
    }

    /**
     * 初始化空气品质选择器
     */
    private void initData() {
        // Builds the target air quality picker once; it is shown from the rl_set_air click.
        pvSetAir = new TempPickerView<String>(this);
        for (int i = 0; i < 6; i++) {
            // Fills the options "00" through "05", six entries for quality 0 to 5.
            airs.add("0" + i);
        }
        pvSetAir.setPicker(airs, false);
        pvSetAir.setCyclic(false);
        // Preselects index 1, the "01" entry.
        pvSetAir.setSelectOptions(1);
        pvSetAir.setTitle("设置空气品质");
        pvSetAir.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Keeps the second character of the chosen entry, e.g. index 3 gives "03" and then
                // "3", which is both shown and sent.
                String tx = airs.get(options1).substring(1, 2);
                tvSetAir.setText("品质" + tx);
                // Live mode writes the attribute at once; any other mode records it in slot 3 with
                // the label "品质3," for the example above.
                if (usdkUtil.step_type == 0) {
                    controlNewWind(currentDevice, "targetAirQuality", tx, handler);
                } else {
                    set_property(3, "targetAirQuality", true, tx, "品质" + tx + ",");
                }
            }
        });
    }


    private void initView() {
        acdvLock = (LightContionDefineView) findViewById(R.id.acdv_wind_selc1);
        heatExchange = (LightContionDefineView) findViewById(R.id.heatExchange);
        llWindMode = (LinearLayout) findViewById(R.id.ll_wind_mode);
        llWindSpeed = (LinearLayout) findViewById(R.id.ll_wind_speed);
        ivBack = (ImageView) findViewById(R.id.iv_wind_back);
        ivState = (ImageView) findViewById(R.id.iv_wind_state);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        tvOpen = (TextView) findViewById(R.id.tv_open);
        tvIndoorAir = (TextView) findViewById(R.id.tv_indoor_air);
        tvIndoorTemp = (TextView) findViewById(R.id.tv_indoor_temp);
        // Live mode shows the power button; record mode hides it and shows the save button and the
        // power toggle text instead.
        if (usdkUtil.step_type == 0) {
            ivState.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
            tvOpen.setVisibility(View.GONE);
        } else {
            ivState.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
            tvOpen.setVisibility(View.VISIBLE);
        }

        tvTitle = (TextView) findViewById(R.id.tv_title);
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);

        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivMode = (ImageView) findViewById(R.id.iv_mode);
        ivWind = (ImageView) findViewById(R.id.iv_wind);
        tvMode = (TextView) findViewById(R.id.tv_mode);
        tvWind = (TextView) findViewById(R.id.tv_wind);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvWifi = (TextView) findViewById(R.id.tv_wifi);
        rlSetAir = (RelativeLayout) findViewById(R.id.rl_set_air);
        tvSetAir = (TextView) findViewById(R.id.tv_set_air);

        // All plain buttons share one click class that dispatches on the view id.
        tvOpen.setOnClickListener(new MyOnClickListener());
        ivMode.setOnClickListener(new MyOnClickListener());
        ivWind.setOnClickListener(new MyOnClickListener());
        ivBack.setOnClickListener(new MyOnClickListener());
        rlSetAir.setOnClickListener(new MyOnClickListener());
        tvSave.setOnClickListener(new MyOnClickListener());
        ivState.setOnClickListener(new MyOnClickListener());

        acdvLock.setDes("锁定");
        acdvLock.getIv_switch_light().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean Checked = acdvLock.getIv_switch_light().isChecked();
                if (usdkUtil.step_type == 0) {
                    if (connected) {
                        if (acdvLock.getIv_switch_light().isChecked()) {
                            // A checked lock switch sends lockStatus "0" and an unchecked one "1";
                            // nothing is sent while disconnected.
                            singeCommand("lockStatus", "0");
                        } else {
                            singeCommand("lockStatus", "1");
                        }
                    }
                } else {
                    // Saves the value the live branch above sends for a checked lock.
                    set_property(4, "lockStatus", Checked, "0", "锁定,");
                }
            }
        });
        heatExchange.setDes("热交换");
        heatExchange.getIv_switch_light().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean Checked = heatExchange.getIv_switch_light().isChecked();
                if (usdkUtil.step_type == 0) {
                    // Skips the write while changeUiStatus is updating the switch, as well as
                    // while disconnected.
                    if (connected && isNeedRequest) {
                        if (heatExchange.getIv_switch_light().isChecked()) {
                            singeCommand("heatExchangeStatus", "1");
                        } else {
                            singeCommand("heatExchangeStatus", "0");
                        }
                    }
                } else {
                    // Records heatExchangeStatus "1" in slot 5 when checked; unchecking clears the
                    // slot so the save skips it.
                    set_property(5, "heatExchangeStatus", Checked, "1", "热交换开,");
                }
            }
        });
    }


    private void receiveSmartDevciesProperties() {
        // No listener can be attached before a connected device has been found in onResume.
        if (selecteduSDKDevice != null) {
            selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int statusCode) {
                    String deviceStatus = Util.getuSDKDeviceStatus(NewWindControlActivity.this, selecteduSDKDevice);
                    LogUtil.i("deviceStatus", deviceStatus);
                    //设备连接成功，查询设备属性
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                        Util.querySmartDeviceProperties(device);
                    }
                    //sdk调用设备//
                    Devicestutas devicestutas = usdkUtil.connect_status(NewWindControlActivity.this, selectedDeviceId);
                    connected = devicestutas.connect;

                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> propertiesChanged) {
                    // Takes the device's full attribute list rather than only propertiesChanged,
                    // so changeUiStatus sees every value.
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    LogUtil.d("ccccccc", "change");
                    currentDevice = device;
                    deviceAttributes = deviceProperties;
                    Devicestutas devicestutas = usdkUtil.connect_status(NewWindControlActivity.this, selectedDeviceId);
                    connected = devicestutas.connect;
                    // A disconnected result shows the closed look without touching the other
                    // readings.
                    changeUiStatus(connected);
                }

                @Override
                public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {

                    for (uSDKDeviceAlarm alarm : alarms) {

                    }
                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {

                }

                @Override
                public void onSubDeviceListChange(uSDKDevice uSDKDevice, ArrayList<uSDKDevice> arrayList) {


                }
            });
        }
    }

    //这里调用 select spinner的值和是否勾选的值//
    private void set_property(int i, String property_name, boolean isChecked, String value, String triggername) {
        // Each call replaces the slot with a new Property, so only the last choice for that
        // attribute is saved.
        properties[i] = new Property();
        properties[i].setProperty(property_name);
        if (isChecked == true) {
            properties[i].setValue(value);
            trigger_name[i] = triggername;
            // The "=" operator is set only when step_type is 1.
            if (usdkUtil.step_type == 1) {
                properties[i].setLop("=");
            }
        } else {
            // Unchecking nulls the property name so bt_save drops the slot, and empties its label
            // fragment.
            properties[i].setProperty(null);
            trigger_name[i] = "";
        }
    }

    private void showModePopupWindowForMode() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // A new content view, adapter and popup are built on every open.
        View contenView = layoutInflater.inflate(R.layout.air_mode_popups, null);
        lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
        // Replaces the shared popupAdapter field, so callers must open the popup before calling
        // setSeclection on it.
        popupAdapter = new PopupWindowAdapter(NewWindControlActivity.this, positionModeName, iconMode, iconModeBg);
        lvPopupList.setAdapter(popupAdapter);
        lvPopupList.setNumColumns(2);
        final PopupWindow popupWindow = new PopupWindow(contenView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // Measures the grid with unspecified size constraints before the popup is shown.
        lvPopupList.measure(0, 0);

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false lets every touch go on to the popup's normal handling.
                return false;
            }
        });

        popupWindow.setContentView(contenView);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_two_1));
        popupWindow.showAsDropDown(ivMode);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        // Dims the activity window to half opacity while the popup is open; onDismiss restores it.
        getWindow().setAttributes(lp);
        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                switch (position) {
                    case 0:
                        if (usdkUtil.step_type == 0) {
                            // While disconnected nothing is sent and the popup stays open.
                            if (connected) {
                                controlNewWind(currentDevice, "runningMode", "0", handler);
                                popupWindow.dismiss();
                            }

                        } else {
                            // Records mode "0" in slot 1 and updates the views and the highlighted
                            // cell; the popup stays open for more choices.
                            set_property(1, "runningMode", true, "0", "自动,");
                            ivMode.setImageResource(iconMode[0]);
                            tvMode.setText(positionModeName[0]);
                            popupAdapter.setSeclection(position);
                            popupAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 1:
                        if (usdkUtil.step_type == 0) {
                            if (connected) {
                                controlNewWind(currentDevice, "runningMode", "1", handler);
                                popupWindow.dismiss();
                            }
                        } else {
                            set_property(1, "runningMode", true, "1", "手动,");
                            ivMode.setImageResource(iconMode[1]);
                            tvMode.setText(positionModeName[1]);
                            popupAdapter.setSeclection(position);
                            popupAdapter.notifyDataSetChanged();
                        }

                        break;

                    default:
                        break;
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Lets a touch outside the popup close it, which runs the dismiss listener and undims the
        // window.
        popupWindow.setOutsideTouchable(true);
    }

    private void showModePopupWindowForSpeed() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contenView = layoutInflater.inflate(R.layout.air_mode_popups, null);
        lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
        // Cells run low, medium, high, so each cell sends the reverse device value.
        popupAdapter = new PopupWindowAdapter(NewWindControlActivity.this, positionSpeedName, iconSpeed, iconSpeedBg);
        lvPopupList.setAdapter(popupAdapter);
        lvPopupList.setNumColumns(3);
        final PopupWindow popupWindow = new PopupWindow(contenView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        lvPopupList.measure(0, 0);

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setContentView(contenView);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_two_2));
        popupWindow.showAsDropDown(ivWind);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        if (usdkUtil.step_type == 0) {
                            if (connected) {
                                // The low cell at position 0 sends device value "2".
                                controlNewWind(currentDevice, "windSpeed", "2", handler);
                                popupWindow.dismiss();
                            }
                        } else {
                            set_property(2, "windSpeed", true, "2", "低风,");
                            ivWind.setImageResource(iconSpeed[0]);
                            tvWind.setText(positionSpeedName[0]);
                            popupAdapter.setSeclection(position);
                            popupAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 1:
                        if (usdkUtil.step_type == 0) {
                            if (connected) {
                                controlNewWind(currentDevice, "windSpeed", "1", handler);
                                popupWindow.dismiss();
                            }
                        } else {
                            set_property(2, "windSpeed", true, "1", "中风,");
                            ivWind.setImageResource(iconSpeed[1]);
                            tvWind.setText(positionSpeedName[1]);
                            popupAdapter.setSeclection(position);
                            popupAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 2:
                        if (usdkUtil.step_type == 0) {
                            if (connected) {
                                // The high cell at position 2 sends device value "0".
                                controlNewWind(currentDevice, "windSpeed", "0", handler);
                                popupWindow.dismiss();
                            }
                        } else {
                            set_property(2, "windSpeed", true, "0", "高风,");
                            ivWind.setImageResource(iconSpeed[2]);
                            tvWind.setText(positionSpeedName[2]);
                            popupAdapter.setSeclection(position);
                            popupAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.setOutsideTouchable(true);
    }


    /**
     * Dispatches by view id; several branches depend on state set by onResume or by earlier taps.
     */
    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.iv_mode) {
                showModePopupWindowForMode();
                // Must follow the show call, because the show call installs the adapter that
                // receives this selection.
                popupAdapter.setSeclection(windMode);
                popupAdapter.notifyDataSetChanged();
            } else if (i == R.id.iv_wind) {
                showModePopupWindowForSpeed();
                // Turns the device value into a popup cell: windSpeed 0 (high) gives 2, 1 gives 1,
                // 2 (low) gives 0.
                popupAdapter.setSeclection(Math.abs(windSpeed - 2));
                popupAdapter.notifyDataSetChanged();
            } else if (i == R.id.iv_wind_back) {
                finish();
                // Closes this screen and lets usdkUtil open the next one; onKeyDown does the same
                // for the back key.
                usdkUtil.JumpActivity(NewWindControlActivity.this);
            } else if (i == R.id.rl_set_air) {
                pvSetAir.show();
            } else if (i == R.id.iv_wind_state) {
                // Sends the opposite of the current power state; controlNewWind itself ignores
                // this in record mode or when disconnected.
                if (isOpen) {
                    controlNewWind(currentDevice, "onOffStatus", "0", handler);
                } else {
                    controlNewWind(currentDevice, "onOffStatus", "1", handler);
                }
            } else if (i == R.id.tv_open) {
                // Record-mode power toggle: always fills slot 0 and flips between "1" with label
                // "开启," and "0" with label "关闭,".
                properties[0] = new Property();
                properties[0].setProperty("onOffStatus");
                if (bl_tvopen == false) {
                    bl_tvopen = true;
                    if (usdkUtil.step_type == 1) {
                        properties[0].setLop("=");
                    }
                    properties[0].setValue("1");
                    trigger_name[0] = "开启,";
                    tvOpen.setText("开启");
                } else {
                    bl_tvopen = false;
                    if (usdkUtil.step_type == 1) {
                        properties[0].setLop("=");
                    }
                    properties[0].setValue("0");
                    trigger_name[0] = "关闭,";
                    tvOpen.setText("关闭");
                }

            } else if (i == R.id.tv_control_save) {
                bt_save();
            }
        }
    }

    //开关//
    private TextView tvOpen, tvSave;

    /**
     * Writes one attribute to currentDevice with the progress dialog shown, and closes the dialog
     * in the write callback.
     */
    public void singeCommand(String attri, String value) {
        ProcessUtil.showProcessDialog(this, "");
        ProcessUtil.DelaycloseDialog();
        currentDevice.writeAttribute(attri, value, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                ProcessUtil.closeProcessDialog();
                if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.e("openButton", "onCallback: ok");
                } else {
                    LogUtil.e("openButton", "onCallback: error");
                    // Any failed write unchecks the heat-exchange switch, including a failed
                    // lockStatus write.
                    heatExchange.getIv_switch_light().setChecked(false);
                }
            }
        });
    }

    /**
     * Writes one attribute and, on success, highlights the given cell in whichever adapter
     * popupAdapter holds at callback time.
     */
    public void singeCommandPop(String attri, String value, final int position) {
        currentDevice.writeAttribute(attri, value, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.e("openButton", "onCallback: ok");
                    popupAdapter.setSeclection(position);
                    popupAdapter.notifyDataSetChanged();
                } else {
                    LogUtil.e("openButton", "onCallback: error");
                }
            }
        });
    }


    /**
     * 保存按钮，保存新风属性和状态
     */
    public void bt_save() {
        // Collects the recorded slots in slot order and joins their label fragments into one name.
        String tri_name = "";
        properties_global = new ArrayList<Property>();
        boolean bl_property_num = false;
        for (int i = 0; i < 6; i++) {
            // Slots never set or cleared by set_property are skipped.
            if (properties[i] != null && properties[i].getProperty() != null) {
                bl_property_num = true;
                LogUtil.d("save_allow" + properties[i]);
                properties_global.add(properties[i]);
            }
            // Example: slot 0 "开启," and slot 1 "自动," give the name "开启,自动,".
            if (trigger_name[i] != "")
                tri_name = tri_name + trigger_name[i];
        }

        // When no slot holds a property, nothing is saved and no message is shown.
        if (bl_property_num) {
            String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
            // iftttorscene picks the scene save; otherwise step_type 2 saves an IFTTT action and
            // any other value saves an IFTTT trigger. All three pass the same fixed string
            // constant.
            if (usdkUtil.iftttorscene) {
                usdkUtil.save_Actionscene(this, this, selectedDeviceName, selectedDeviceId, action, "201c120024000810240100000000000000000000000000000000000000000040", tri_name, properties_global);
            } else {
                if (usdkUtil.step_type == 2)
                    usdkUtil.save_ActionIfttt(this, this, selectedDeviceName, selectedDeviceId, action, "201c120024000810240100000000000000000000000000000000000000000040", tri_name, properties_global);
                else
                    usdkUtil.save_TriggerIfttt(this, this, selectedDeviceName, selectedDeviceId, trigger, "201c120024000810240100000000000000000000000000000000000000000040", tri_name, properties_global);
            }
        }


    }

    //通过 NewWindControlUtil 中的 setNewWindStatus 控制具体设备//
    private void controlNewWind(uSDKDevice uSDKDevice, String newWindType, String value, Handler handler) {
        // Sends only in live mode; in record mode the call does nothing, so callers record the
        // value themselves.
        if (usdkUtil.step_type == 0) {
            if (connected) {
                ProcessUtil.showProcessDialog(this, "");
                ProcessUtil.DelaycloseDialog();
                // The dialog shown here is closed by the handler when setNewWindStatus's result
                // message arrives.
                NewWindControlUtil.setNewWindStatus(uSDKDevice, newWindType, value, handler);
            } else {
                ToastUtil.showShort(this, "设备已断开连接");
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen and hands navigation to usdkUtil, as the back icon does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(NewWindControlActivity.this);
        }
        // Returns false for every key and does not call the superclass method.
        return false;
    }

    /**
     * Closed look: grey background and icons, faded texts, and the mode, speed and air-quality
     * controls made unclickable.
     */
    private void closeState() {
        ivState.setImageResource(R.drawable.btn_open_nor);
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_new_wind_gray);
        tvWifi.setText("关闭");
        ivState.setImageResource(R.drawable.btn_open_nor);
        ivMode.setBackgroundResource(R.drawable.btn_bg_gray_more);
        ivWind.setBackgroundResource(R.drawable.btn_bg_gray_more);
        tvMode.setTextColor(getResources().getColor(R.color.transparent2));
        tvWind.setTextColor(getResources().getColor(R.color.transparent2));
        ivWind.setClickable(false);
        ivMode.setClickable(false);
        rlSetAir.setClickable(false);
        // Only the heat-exchange container is made unclickable here; its inner switch keeps its
        // own listener.
        heatExchange.setClickable(false);
    }

    /**
     * Open look: the counterpart of closeState, with blue buttons and the same four controls made
     * clickable again.
     */
    private void openState() {
        ivState.setImageResource(R.drawable.btn_open_pre);
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_new_wind);
        tvWifi.setText("进行中");
        ivState.setImageResource(R.drawable.btn_open_pre);
        ivMode.setBackgroundResource(R.drawable.btn_bg_blue_more);
        ivWind.setBackgroundResource(R.drawable.btn_bg_blue_more);
        tvMode.setTextColor(getResources().getColor(R.color.blue2));
        tvWind.setTextColor(getResources().getColor(R.color.blue2));
        ivWind.setClickable(true);
        ivMode.setClickable(true);
        rlSetAir.setClickable(true);
        heatExchange.setClickable(true);
    }

}
