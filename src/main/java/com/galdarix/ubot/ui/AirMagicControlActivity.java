/*
 * Runs the control screen for one uSDK device that reports temperature, humidity, PM2.5 and VOC
 * readings; the device is picked by the id and name extras of the launching intent. On each resume
 * it asks UsdkUtil for the connection status and current attribute list, draws the readings, wind
 * speed, mode and three switches from them, and registers a device listener so later attribute and
 * online changes redraw the screen. Every user action writes one slot of the shared static array
 * AirMagicControlUtil.AM_GROUP_CONTENT and then sends the whole array as attribute group "000001"
 * through controlGroup. The isConnected and isOpen flags decide whether controls are enabled.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.command.AirClearControlCommand;
import com.galdarix.ubot.control.AirMagicControlUtil;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.LightContionDefineView;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the click listener for the header and control rows, and as the checked-change listener
 * for the sleep, lock and light switch views.
 */
public class AirMagicControlActivity extends Activity implements View.OnClickListener, AirClearControlCommand,
        LightContionDefineView.OnCheckedChangeListener {

    private ImageView backImageView, powerImageView, wifiImageView, iconImageView, windSpeedImageView;

    private TextView titleTextView, saveTextView, moreTextView;

    private TextView humidityTextView, tempTextView, pm25TextView, vocTextView, windSpeedTextView, modeTextView;

    private RelativeLayout statusRelativeLayout, modeRelativeLayout;

    private LinearLayout windSpeedLinearLayout;

    private LightContionDefineView sleepView, lockView, lightView;

    private TempPickerView modePickerView;

    private String deviceId, deviceName;

    /**
     * Set only from a connected status in initData or from listener callbacks, so it stays null
     * until the first connected resume; controlGroup calls execOperation on it.
     */
    private uSDKDevice device;

    private Devicestutas devicestutas;

    /**
     * Latest attribute list; every AirMagicControlUtil getter in changeUiStatus reads it, and the
     * wind-speed popup uses it to preselect an entry.
     */
    private List<uSDKDeviceAttribute> deviceAttributes;

    /**
     * isConnected mirrors the last connect_status result; isOpen is derived from the attributes
     * only while connected and is false otherwise, and the power button uses it to choose which
     * value to send.
     */
    private boolean isConnected = false, isOpen = false;

    /**
     * Resolved once, when the activity instance is created.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_magic_control);
        Intent data = getIntent();
        this.deviceId = data.getStringExtra("curuSDKDeviceId");
        this.deviceName = data.getStringExtra("curuSDKDeviceName");
        // deviceName must already be read here because initView writes it into the title.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so status, readings and listener are refreshed after returning
        // from the more-state screen.
        initData();
    }

    private void initView() {
        this.backImageView = (ImageView) findViewById(R.id.air_magic_top_back_iv);
        this.powerImageView = (ImageView) findViewById(R.id.air_magic_top_switch_iv);
        this.wifiImageView = (ImageView) findViewById(R.id.air_magic_wifi_iv);
        this.iconImageView = (ImageView) findViewById(R.id.air_magic_icon_iv);
        this.windSpeedImageView = (ImageView) findViewById(R.id.air_magic_wind_speed_iv);

        this.titleTextView = (TextView) findViewById(R.id.air_magic_top_title_tv);
        this.saveTextView = (TextView) findViewById(R.id.air_magic_top_save_tv);
        this.moreTextView = (TextView) findViewById(R.id.air_magic_more_tv);

        this.humidityTextView = (TextView) findViewById(R.id.air_magic_humidity_tv);
        this.tempTextView = (TextView) findViewById(R.id.air_magic_temp_tv);
        this.pm25TextView = (TextView) findViewById(R.id.air_magic_pm25_tv);
        this.vocTextView = (TextView) findViewById(R.id.air_magic_voc_tv);
        this.windSpeedTextView = (TextView) findViewById(R.id.air_magic_wind_speed_tv);
        this.modeTextView = (TextView) findViewById(R.id.air_magic_mode_tv);

        this.statusRelativeLayout = (RelativeLayout) findViewById(R.id.air_magic_status_rl);
        this.modeRelativeLayout = (RelativeLayout) findViewById(R.id.air_magic_mode_rl);

        this.windSpeedLinearLayout = (LinearLayout) findViewById(R.id.air_magic_wind_speed_ll);

        this.sleepView = (LightContionDefineView) findViewById(R.id.air_magic_sleep_lcdv);
        this.lockView = (LightContionDefineView) findViewById(R.id.air_magic_lock_lcdv);
        this.lightView = (LightContionDefineView) findViewById(R.id.air_magic_light_lcdv);

        this.titleTextView.setText(deviceName);

        // Fixed captions for the three switch rows.
        this.sleepView.setDes("睡眠设定");
        this.lockView.setDes("童锁设定");
        this.lightView.setDes("灯光设定");

        // The switch views are not wired here; openState attaches their checked listener only
        // while the device is on.
        this.backImageView.setOnClickListener(this);
        this.powerImageView.setOnClickListener(this);
        this.moreTextView.setOnClickListener(this);
        this.windSpeedLinearLayout.setOnClickListener(this);
        this.modeRelativeLayout.setOnClickListener(this);

        // Built once and reused each time the mode row is tapped.
        this.modePickerView = initModePickerView();
    }

    private void initData() {
        // Reset to empty so a disconnected resume keeps no earlier readings.
        this.deviceAttributes = new ArrayList<>();
        this.deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        this.deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        this.devicestutas = usdkUtil.connect_status(this, deviceId);
        isConnected = devicestutas.connect;
        // All device work runs only when step_type is 0; any other value leaves the screen as
        // initView left it and registers no listener.
        if (UsdkUtil.step_type == 0) {
            if (isConnected) {
                device = devicestutas.selecteduSDKDevice;
                deviceAttributes = devicestutas.currentproperties;
                // A null or empty list skips both initGroup and the redraw, leaving the previous
                // display.
                if (deviceAttributes != null && deviceAttributes.size() != 0) {
                    AirMagicControlUtil.initGroup(deviceAttributes);
                    changeUiStatus();
                }
            } else {
                closeState();
            }
            // Called in both branches, but initDeviceListener does nothing while device is still
            // null.
            initDeviceListener();
        }

    }

    private void initDeviceListener() {
        if (device != null) {
            // Each resume installs a fresh listener on the device.
            device.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceAttributeChange(uSDKDevice uSDKDevice, List<uSDKDeviceAttribute> list) {
                    // The values are read through the device field before the next line replaces
                    // it with the callback's device; the list passed to this callback is not used.
                    List<uSDKDeviceAttribute> deviceProperties =
                            BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    device = uSDKDevice;
                    deviceAttributes = deviceProperties;
                    // Looks up status by id into a local, so the devicestutas field is not updated
                    // here.
                    Devicestutas devicestutas =
                            usdkUtil.connect_status(AirMagicControlActivity.this, deviceId);
                    isConnected = devicestutas.connect;
                    changeUiStatus();
                }

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice uSDKDevice, uSDKDeviceStatusConst uSDKDeviceStatusConst, int i) {
                    device = uSDKDevice;
                    if (uSDKDeviceStatusConst == uSDKDeviceStatusConst.STATUS_CONNECTED) {
                        // On reconnect, requests fresh properties; they arrive later through
                        // onDeviceAttributeChange.
                        Util.querySmartDeviceProperties(device);
                    }
                    // Uses the device-object overload and stores the result in the field.
                    devicestutas = usdkUtil.connect_status(AirMagicControlActivity.this, device);
                    isConnected = devicestutas.connect;
                    changeUiStatus();
                }

                // Base-info, sub-device and alarm events are ignored.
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

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.air_magic_top_back_iv) {
            onBackPressed();
        } else if (viewId == R.id.air_magic_top_switch_iv) {
            // When offline, a "device offline" toast is shown and nothing is sent.
            if (isConnected) {
                // Slot 5 carries power; the value is picked from the isOpen the screen last
                // showed, so a tap asks for the opposite state.
                if (isOpen) {
                    AirMagicControlUtil.AM_GROUP_CONTENT[5] = new uSDKArgument("221002", "221002");
                } else {
                    AirMagicControlUtil.AM_GROUP_CONTENT[5] = new uSDKArgument("221001", "221001");
                }
                // The whole array is sent, so the other slots resend whatever they currently hold.
                controlGroup(device, "000001", Arrays.asList(AirMagicControlUtil.AM_GROUP_CONTENT));
            } else {
                ToastUtil.showShort(this, "设备离线");
            }
        } else if (viewId == R.id.air_magic_more_tv) {
            // The more-state screen is started without extras.
            Intent intent = new Intent(this, AirMagicMoreStateActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.air_magic_wind_speed_ll) {
            showWindSpeedSetPop();
        } else if (viewId == R.id.air_magic_mode_rl) {
            modePickerView.show();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Shows the wind-speed choices as a three-column grid in a dropdown under the wind-speed row,
     * dims the activity while it is open and sends the chosen speed.
     */
    private void showWindSpeedSetPop() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contenView = mLayoutInflater.inflate(R.layout.air_mode_popups, null);
        GridView lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
        PopupWindowAdapter popupAdapter = new PopupWindowAdapter(this, AirMagicControlUtil.AM_WIND_SPEED_NAME,
                AirMagicControlUtil.AM_WIND_SPEED_ICON, null);
        // Preselects the entry matching the current wind-speed attribute.
        popupAdapter.setSeclection(AirMagicControlUtil.getAmWindSpeedSetPosition(deviceAttributes));
        lvPopupList.setAdapter(popupAdapter);
        lvPopupList.setNumColumns(3);
        final PopupWindow popupWindow = new PopupWindow(contenView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Measures with unspecified constraints before the window is shown.
        lvPopupList.measure(0, 0);
        popupWindow.setTouchable(true);
        // Returning false lets every touch continue to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupWindow.setContentView(contenView);
        // 设置点击窗口外边窗口消失
        popupWindow.setFocusable(true);
        // On older Android releases a PopupWindow closes on an outside touch only if it has a
        // background, which this drawable provides.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_one_1));
        popupWindow.showAsDropDown(windSpeedLinearLayout);
        // Dims the activity to half opacity; the same params object is restored in onDismiss.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes AM_WIND_SPEED_ICON, AM_WIND_SPEED_NAME and STATUS in parallel,
                // so the three arrays must line up; picking the second entry sends ("221004",
                // STATUS[1]).
                windSpeedImageView.setImageResource(AirMagicControlUtil.AM_WIND_SPEED_ICON[position]);
                windSpeedTextView.setText(AirMagicControlUtil.AM_WIND_SPEED_NAME[position]);
                AirMagicControlUtil.AM_GROUP_CONTENT[1] = new uSDKArgument("221004",
                        AirMagicControlUtil.STATUS[position]);
                controlGroup(device, "000001", Arrays.asList(AirMagicControlUtil.AM_GROUP_CONTENT));
                // Dismissing also fires the listener below, which undoes the dimming.
                popupWindow.dismiss();
            }
        });
        // 设置PopupWindow消失监听方法
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity however the popup was closed, by item tap or outside
                // touch.
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }
        });
        // 设置空白部分点击可以消失
        popupWindow.setOutsideTouchable(true);

    }

    /**
     * Redraws readings and switch states from deviceAttributes when connected, then enables or
     * disables the controls according to isOpen.
     */
    private void changeUiStatus() {
        if (isConnected) {
            isOpen = AirMagicControlUtil.getAmPowerOn(deviceAttributes);
            tempTextView.setText(AirMagicControlUtil.getAmTempStatus(deviceAttributes)+"\u2103");
            humidityTextView.setText(AirMagicControlUtil.getAmHumidityStatus(deviceAttributes)+"%");
            pm25TextView.setText(AirMagicControlUtil.getAmPm25Status(deviceAttributes)+"ug/m\u00B3");
            vocTextView.setText(AirMagicControlUtil.getAmVocLevelStatus(deviceAttributes));
            windSpeedImageView.setImageResource(AirMagicControlUtil.getAmWindSpeedSetIcon(deviceAttributes));
            windSpeedTextView.setText(AirMagicControlUtil.getAmWindSpeedSetName(deviceAttributes));
            modeTextView.setText(AirMagicControlUtil.getAmModeSetName(deviceAttributes));
            // Detaching the listeners before setChecked keeps these programmatic updates from
            // reaching onCheckedChanged and sending commands; openState attaches them again.
            sleepView.setOnCheckedChangeListener(null);
            lockView.setOnCheckedChangeListener(null);
            lightView.setOnCheckedChangeListener(null);
            sleepView.setChecked(AirMagicControlUtil.getAmSleepSet(deviceAttributes));
            lockView.setChecked(AirMagicControlUtil.getAmLockSet(deviceAttributes));
            lightView.setChecked(AirMagicControlUtil.getAmLightSet(deviceAttributes));
        } else {
            // A disconnected device is always shown as off.
            isOpen = false;
        }
        // A connected device that is off also goes to closeState: the readings stay drawn but the
        // controls are disabled.
        if (isOpen) {
            openState();
        } else {
            closeState();
        }
    }

    /**
     * Shows the on look and enables the wind-speed row, mode row and switches.
     */
    private void openState() {
        powerImageView.setImageResource(R.drawable.btn_open_pre);
        wifiImageView.setImageResource(R.drawable.icon_state_on);
        statusRelativeLayout.setBackgroundResource(R.drawable.bg_airbg_open);
        iconImageView.setImageResource(R.drawable.icon_air_magic);
        windSpeedImageView.setBackgroundResource(R.drawable.btn_bg_blue_more);
        windSpeedTextView.setTextColor(getResources().getColor(R.color.blue2));
        windSpeedLinearLayout.setClickable(true);
        modeRelativeLayout.setClickable(true);
        sleepView.setClickable(true);
        lockView.setClickable(true);
        lightView.setClickable(true);
        // Attached last, after changeUiStatus has set the checked states, so only user toggles
        // send commands.
        sleepView.setOnCheckedChangeListener(this);
        lockView.setOnCheckedChangeListener(this);
        lightView.setOnCheckedChangeListener(this);
    }

    /**
     * Shows the grey off look, disables every control row and removes the switch listeners so no
     * command can be sent from them.
     */
    private void closeState() {
        powerImageView.setImageResource(R.drawable.btn_open_nor);
        wifiImageView.setImageResource(R.drawable.icon_state_left);
        statusRelativeLayout.setBackgroundResource(R.drawable.bg_gray);
        iconImageView.setImageResource(R.drawable.icon_air_magic_gray);
        windSpeedImageView.setBackgroundResource(R.drawable.btn_bg_gray_more);
        windSpeedTextView.setTextColor(getResources().getColor(R.color.gray1));
        windSpeedLinearLayout.setClickable(false);
        modeRelativeLayout.setClickable(false);
        sleepView.setClickable(false);
        lockView.setClickable(false);
        lightView.setClickable(false);
        sleepView.setOnCheckedChangeListener(null);
        lockView.setOnCheckedChangeListener(null);
        lightView.setOnCheckedChangeListener(null);
    }

    /**
     * Maps each switch to its slot: sleep to 6, lock to 7, light to 8. Checked sends STATUS[1] and
     * unchecked sends STATUS[0]; for example, turning the lock on sets slot 7 to ("221009",
     * STATUS[1]).
     */
    @Override
    public void onCheckedChanged(LightContionDefineView changedView, boolean isChecked) {
        if (changedView == sleepView) {
            if (isChecked) {
                AirMagicControlUtil.AM_GROUP_CONTENT[6] = new uSDKArgument("221008",
                        AirMagicControlUtil.STATUS[1]);
            } else {
                AirMagicControlUtil.AM_GROUP_CONTENT[6] = new uSDKArgument("221008",
                        AirMagicControlUtil.STATUS[0]);
            }
        } else if (changedView == lockView) {
            if (isChecked) {
                AirMagicControlUtil.AM_GROUP_CONTENT[7] = new uSDKArgument("221009",
                        AirMagicControlUtil.STATUS[1]);
            } else {
                AirMagicControlUtil.AM_GROUP_CONTENT[7] = new uSDKArgument("221009",
                        AirMagicControlUtil.STATUS[0]);
            }
        } else if (changedView == lightView) {
            if (isChecked) {
                AirMagicControlUtil.AM_GROUP_CONTENT[8] = new uSDKArgument("22100a",
                        AirMagicControlUtil.STATUS[1]);
            } else {
                AirMagicControlUtil.AM_GROUP_CONTENT[8] = new uSDKArgument("22100a",
                        AirMagicControlUtil.STATUS[0]);
            }
        }
        // Sent after any branch, including one that matched none of the three views.
        controlGroup(device, "000001", Arrays.asList(AirMagicControlUtil.AM_GROUP_CONTENT));
    }

    /**
     * Builds a single-column, non-cyclic picker from AM_MODE_NAME whose selection index is reused
     * as an index into STATUS.
     */
    private TempPickerView initModePickerView() {
        final ArrayList<String> items = new ArrayList<String>(Arrays.asList(AirMagicControlUtil.AM_MODE_NAME));
        TempPickerView pickerView = new TempPickerView<String>(this);
        pickerView.setPicker(items, null, null, false);
        // Always opens on the first mode rather than the device's current mode.
        pickerView.setSelectOptions(0);
        pickerView.setCyclic(false);
        pickerView.setTitle("设定运行模式");
        pickerView.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 picks both the displayed name and STATUS[options1], so AM_MODE_NAME
                // must not be longer than STATUS.
                String tx = items.get(options1);
                modeTextView.setText(tx);
                AirMagicControlUtil.AM_GROUP_CONTENT[0] = new uSDKArgument("221003",
                        AirMagicControlUtil.STATUS[options1]);
                controlGroup(device, "000001", Arrays.asList(AirMagicControlUtil.AM_GROUP_CONTENT));
            }
        });
        return pickerView;
    }

    /**
     * Sends the argument list as one group operation and reports the outcome with a toast; it does
     * nothing unless step_type is 0.
     */
    private void controlGroup(uSDKDevice sdkDevice, String attrGroupName, final List<uSDKArgument> list) {
        if (UsdkUtil.step_type == 0) {
            // The progress dialog is closed in the callback for both success and failure.
            ProcessUtil.showProcessDialog(this, "");
            // The count passed is the full list size, which for the callers here is the length of
            // AM_GROUP_CONTENT.
            sdkDevice.execOperation(attrGroupName, list, list.size(), new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst sdkErrorConst) {
                    ProcessUtil.closeProcessDialog();
                    if (sdkErrorConst == uSDKErrorConst.RET_USDK_OK) {
                        ToastUtil.showShort(AirMagicControlActivity.this, "操作成功");
                    } else {
                        // Failure toasts include the uSDK error id so the user can report it.
                        ToastUtil.showShort(AirMagicControlActivity.this, "操作失败（" + sdkErrorConst.getErrorId() + "）");
                    }
                    // Logs the id and name for every result, success included.
                    LogUtil.e("controlGroup", sdkErrorConst.getErrorId() + "  " + sdkErrorConst.toString());
                }
            });
        }
    }
}
