/*
 * Drives a screen for one gas-valve device in one of three modes, chosen by the static
 * UsdkUtil.step_type. In mode 0 onResume reads the connection state and attributes through
 * UsdkUtil.connect_status. It then registers a device listener that keeps currentproperties and
 * connected current, and the user can close the valve, which writes valveStatus through
 * writeAttribute. In modes 1 and 2 the device is not contacted: taps on the open label and the two
 * alarm switches fill the shared properties and trigger_name arrays, with slot 0 for valveStatus
 * and slots 1 and 2 for the alarms. bt_save then collects the filled slots and passes them to one
 * of UsdkUtil's save methods.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.AlertDialog;
import com.galdarix.ubot.widget.LightContionDefineView;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.List;

public class GasValueControlActivity extends Activity implements View.OnClickListener {

    private ImageView ivBack,ivClose;
    private TextView tvSave, ivWifi, tvGasStatus, tvTitle, tvOpen;
    private ImageView ivIcon;
    private RelativeLayout rlBg;
    /**
     * Read from the "curuSDKDeviceId" extra in onResume and used as the key for every
     * connect_status lookup.
     */
    private String selectedDeviceId = null;
    private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Written by onResume and by both listener callbacks through connect_status; onClick and
     * refresh read it to decide whether the close control works.
     */
    private boolean connected;
    private Trigger trigger = new Trigger();
    private Action action = new Action();
    private List<Property> properties_global = new ArrayList<Property>();
    /**
     * Label fragments per slot, joined by bt_save into the saved name: index 0 for valveStatus, 1
     * for alarmCancel, 2 for gasLeakageAlarm. An empty string marks an unused slot.
     */
    private String trigger_name[] = {"", "", ""};
    /**
     * Conditions or actions picked in modes 1 and 2, indexed like trigger_name. A slot stays null
     * until it is touched, and set_property leaves a Property with a null name when a switch is
     * turned off; bt_save skips both cases.
     */
    private Property properties[] = new Property[3];
    private LightContionDefineView alarmButton1;
    private LightContionDefineView alarmButton2;
    private int num = 0;
    /**
     * Toggle for the open label in mode 1. At 0 the next tap selects value "1", and at 1 it
     * selects "0"; it starts at 0, so the first tap picks "1".
     */
    private int Num_IFTTT = 0;
    private String selectedDeviceName = null;
    /**
     * Spinner shown during a valve write and while the offline notice is pending; it is built in
     * onCreate, so onResume and onOff depend on onCreate having run.
     */
    private ACProgressFlower loadingDialog;

    private String deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_value_control);
        // Touching outside does not dismiss the spinner, so it closes only through the write
        // callback or the delayed runnable in closeDialog.
        loadingDialog = new ACProgressFlower.Builder (this).direction (100).text ("").themeColor (Color.WHITE).fadeColor (Color.DKGRAY).build ();
        loadingDialog.setCanceledOnTouchOutside (false);
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivClose = (ImageView) findViewById(R.id.iv_state);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        ivWifi = (TextView) findViewById(R.id.iv_wifi);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        tvGasStatus = (TextView) findViewById(R.id.tv_gasStatus);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);
        tvOpen = (TextView) findViewById(R.id.tv_open);

        alarmButton1 = (LightContionDefineView) findViewById(R.id.alarm_button1);
        alarmButton1.setDes("报警解除");
        alarmButton2 = (LightContionDefineView) findViewById(R.id.alarm_button2);
        alarmButton2.setDes("煤气泄漏");

        // Mode 0 shows only the direct close control; modes 1 and 2 swap it for the save and open
        // labels.
        if (UsdkUtil.step_type == 0) {
            ivClose.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
            tvOpen.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
            tvOpen.setVisibility(View.VISIBLE);

            // Only mode 1 turns the alarm switches visible here; in other modes their visibility
            // is whatever the layout sets.
            if (UsdkUtil.step_type == 1) {
                alarmButton1.setVisibility(View.VISIBLE);
                alarmButton2.setVisibility(View.VISIBLE);
            }

        }


        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        tvOpen.setOnClickListener(this);

        // The switches record a condition only in mode 1, the same mode that shows them; a checked
        // switch stores value "1" with operator "=" in slot 1 or 2.
        alarmButton1.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UsdkUtil.step_type == 1)
                    set_property(1, "alarmCancel", isChecked, String.valueOf(1), "报警解除,");
            }
        });
        alarmButton2.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UsdkUtil.step_type == 1)
                    set_property(2, "gasLeakageAlarm", isChecked, String.valueOf(1), "煤气泄漏,");
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back both finishes this screen and asks UsdkUtil to open the next one, the same
                // path as the hardware back key.
                finish();
                usdkUtil.JumpActivity(GasValueControlActivity.this);
                break;
            case R.id.iv_state:
                // Nothing happens while offline. When online, a valve already reading "0" only
                // gets a toast; otherwise the user must confirm before onOff runs.
                if (connected == true) {
                    if (!status_openorclose()) {
                        ToastUtil.showShort(GasValueControlActivity.this, "煤气阀已关闭");
                    } else {
                        new AlertDialog(this).builder()
                                .setTitle("提示")
                                .setMsg("您确定关闭煤气阀吗？")
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // connected is checked again because the listener can
                                        // change it while the dialog is open.
                                        if (UsdkUtil.step_type == 0) {
                                            if (connected) {
                                                onOff();
                                            } else {
                                                new AlertDialog(v.getContext()).builder()
                                                        .setTitle("提示")
                                                        .setMsg("不支持煤气阀的关闭")
                                                        .setPositiveButton("确定", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                ToastUtil.showShort(GasValueControlActivity.this, "ooooxxxx");
                                                            }
                                                        })
                                                        .show();
                                            }
                                        }
                                    }
                                })
                                .show();
                    }
                }

                break;
            case R.id.tv_control_save:
                bt_save();
                break;
            case R.id.tv_open:
                // Each tap replaces slot 0 with a fresh valveStatus Property. In mode 1 the value
                // alternates through Num_IFTTT: the first tap stores "1" and sets Num_IFTTT to 1,
                // and the second stores "0" and resets it. Mode 2 always stores "0" and sets no
                // operator.
                properties[0] = new Property();
                properties[0].setProperty("valveStatus");
                if (UsdkUtil.step_type == 1) {
                    properties[0].setLop("=");
                    if (Num_IFTTT == 0) {
                        Num_IFTTT = 1;
                        properties[0].setValue("1");
                        trigger_name[0] = "开启,";
                        tvOpen.setText("开启");
                        tvGasStatus.setText("已开启");
                    } else {
                        Num_IFTTT = 0;
                        properties[0].setValue("0");
                        trigger_name[0] = "关闭,";
                        tvOpen.setText("关闭");
                        tvGasStatus.setText("已关闭");
                    }


                } else if (UsdkUtil.step_type == 2) {
                    properties[0].setValue("0");
                    trigger_name[0] = "关闭";
                    tvOpen.setText("已关闭");
                    tvGasStatus.setText("已关闭");
                }


                break;
        }
    }


    /**
     * The device handed back by connect_status while online; the listener is attached to this
     * object.
     */
    private uSDKDevice selecteduSDKDevice;
    /**
     * The latest full attribute list of the device, searched by getCurrent_devicevalue.
     */
    List<uSDKDeviceAttribute> currentproperties;
    /**
     * Target of writeAttribute in onOff; set in onResume and replaced by the device passed to
     * onDeviceAttributeChange.
     */
    private uSDKDevice currentDevice;


    /**
     * Does nothing while selecteduSDKDevice is null, as after a resume that found the device
     * offline; each mode 0 resume sets the listener again.
     */
    private void receiveSmartDevciesProperties() {
        if (selecteduSDKDevice != null) {
            selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int statusCode) {
                    // A connected status triggers Util.querySmartDeviceProperties for the device,
                    // and connected is re-read from connect_status on every status change, not
                    // only on connects.
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                        Util.querySmartDeviceProperties(device);
                    }

                    Devicestutas devicestutas = usdkUtil.connect_status(GasValueControlActivity.this, selectedDeviceId);
                    connected = devicestutas.connect;
                    LogUtil.d("是否刷新-------------------");
                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {

                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> propertiesChanged) {
                    // The whole attribute list is fetched again through UsdkUtil rather than using
                    // only propertiesChanged, so currentproperties holds the full set that
                    // getCurrent_devicevalue searches.
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    LogUtil.i("propertiesChanged1light", "lsj++==" + deviceProperties);
                    currentDevice = device;
                    String code = device.getUplusId();
                    currentproperties = deviceProperties;
                    Devicestutas devicestutas = usdkUtil.connect_status(GasValueControlActivity.this, selectedDeviceId);
                    connected = devicestutas.connect;
                    LogUtil.d("是否刷新---");
                    // Only mode 0 redraws the valve state; the other modes keep the user's
                    // selection on screen.
                    if (UsdkUtil.step_type == 0) {
                        refresh();
                    }
                }

                @Override
                public void onSubDeviceListChange(uSDKDevice uSDKDevice, ArrayList<uSDKDevice> arrayList) {

                }

                @Override
                public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {
                    for (uSDKDeviceAlarm alarm : alarms) {

                    }
                }
            });
        }
    }

    /**
     * Replaces slot i with a new Property. When checked it gets the value and the label, plus
     * operator "=" in mode 1; when unchecked its name is cleared to null and the label emptied, so
     * bt_save skips it. Example: alarmButton2 on in mode 1 gives slot 2 = gasLeakageAlarm "=" "1"
     * with label "煤气泄漏,".
     */
    private void set_property(int i, String property_name, boolean isChecked, String value, String triggername) {
        properties[i] = new Property();
        properties[i].setProperty(property_name);
        if (isChecked) {
            {
                properties[i].setValue(value);
                trigger_name[i] = triggername;
                if (UsdkUtil.step_type == 1) {
                    properties[i].setLop("=");
                }
            }


        } else {
            properties[i].setProperty(null);
            trigger_name[i] = "";
        }
    }

    /**
     * Rebuilds properties_global from slots whose Property has a non-null name and joins the
     * non-empty labels in slot order, so slot 0 "开启," and slot 2 "煤气泄漏," give "开启,煤气泄漏,". Nothing
     * is saved when no slot is filled.
     */
    public void bt_save() {
        boolean bl_property_num = false;
        LogUtil.d("save_allow");
        String tri_name = "";
        properties_global = new ArrayList<Property>();
        for (int i = 0; i < 3; i++) {
            LogUtil.d("save_allow");
            if (properties[i] != null) {
                if (properties[i].getProperty() != null) {
                    bl_property_num = true;
                    LogUtil.d("save_allow" + properties[i]);
                    properties_global.add(properties[i]);
                }
            }
            if (trigger_name[i] != "") {
                LogUtil.d("save_allow222");
                tri_name = tri_name + trigger_name[i];
            }
        }
        if (bl_property_num) {

            String uplusDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
            // usdkUtil.iftttorscene selects the scene save with the action object in any mode.
            // Otherwise mode 1 saves a trigger and mode 2 an action, and mode 0 saves nothing.
            if (usdkUtil.iftttorscene) {
                //scene
                usdkUtil.save_Actionscene(this, GasValueControlActivity.this,
                        selectedDeviceName, uplusDeviceId, action,
                        "201c80c70c50031c110177e6b76efe191c949dae22773d6e103ec20932874340",
                        tri_name, properties_global);

            } else {
                if (UsdkUtil.step_type == 1) {
                    usdkUtil.save_TriggerIfttt(this, GasValueControlActivity.this,
                            selectedDeviceName, uplusDeviceId, trigger,
                            "201c80c70c50031c110177e6b76efe191c949dae22773d6e103ec20932874340",
                            tri_name, properties_global);

                } else if (UsdkUtil.step_type == 2) {
                    usdkUtil.save_ActionIfttt(this, GasValueControlActivity.this,
                            selectedDeviceName, uplusDeviceId, action,
                            "201c80c70c50031c110177e6b76efe191c949dae22773d6e103ec20932874340",
                            tri_name, properties_global);

                }
            }
        }
    }


    /**
     * Writes the opposite of the current valveStatus through currentDevice: "0" when it reads
     * open, "1" when it reads closed. The spinner is dismissed in the callback whatever the result
     * and failures are only logged; the screen is redrawn only when onDeviceAttributeChange
     * reports new values.
     */
    private void onOff() {
        if (status_openorclose()) {
            num = 1;
            loadingDialog.show();
            currentDevice.writeAttribute("valveStatus", "0", new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst result) {
                    loadingDialog.dismiss();
                    if (result == uSDKErrorConst.RET_USDK_OK) {
                        LogUtil.e("openButton", "onCallback: ok");
                    } else {
                        LogUtil.e("openButton", "onCallback: error");
                    }
                }
            });
        } else {
            num = 0;
            loadingDialog.show();
            currentDevice.writeAttribute("valveStatus", "1", new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst result) {
                    loadingDialog.dismiss();
                    if (result == uSDKErrorConst.RET_USDK_OK) {
                        LogUtil.e("openButton", "onCallback: ok");
                    } else {
                        LogUtil.e("openButton", "onCallback: error");
                    }
                }
            });
        }
    }


    /**
     * Any value other than "0" counts as open, a missing valveStatus value in currentproperties
     * too, so the valve can still be closed.
     */
    public boolean status_openorclose() {
        String str_Current_status = getCurrent_devicevalue("valveStatus");
        boolean open_or_close;
        if ("0".equals(str_Current_status)) {
            open_or_close = false;

        } else {
            open_or_close = true;

        }
        return open_or_close;

    }

    /**
     * Scans every entry without stopping early, so if a name occurs twice the last match wins;
     * returns null when none matches. currentproperties must already be set by onResume or the
     * listener.
     */
    public String getCurrent_devicevalue(String attri_name) {
        String str_Current_status = null;
        for (int i = 0; i < currentproperties.size(); i++) {
            LogUtil.d("str_Current_statusstr_Current_status" + currentproperties);
            if (currentproperties.get(i).getName().equals(attri_name)) {
                str_Current_status = currentproperties.get(i).getValue();
            }
            LogUtil.d("str_Current_statusstr_Current_status" + str_Current_status);
        }

        return str_Current_status;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are read on every resume, so selectedDeviceId is set before connect_status uses
        // it below.
        Intent lastIntent = getIntent();
        selectedDeviceId = lastIntent.getStringExtra("curuSDKDeviceId");
        selectedDeviceName = lastIntent.getStringExtra("curuSDKDeviceName");

        if (UsdkUtil.step_type == 0) {
            Devicestutas devicestutas = usdkUtil.connect_status(GasValueControlActivity.this, selectedDeviceId);
            connected = devicestutas.connect;
            // Online, the device and attribute list from connect_status are adopted and drawn.
            // Offline, the grey look is shown and the spinner stays up for one second through
            // closeDialog before a toast; ivWifi is set after closeState because closeState writes
            // its own text into it.
            if (connected == true) {
                selecteduSDKDevice = devicestutas.selecteduSDKDevice;
                currentproperties = devicestutas.currentproperties;
                currentDevice = selecteduSDKDevice;
                refresh();
            } else {
                tvGasStatus.setText("已关闭");
                closeState();
                ivWifi.setText("离线");
                loadingDialog.show();
                closeDialog();
            }
            // Called in both branches, but it only attaches a listener when selecteduSDKDevice has
            // been set, here or by an earlier online resume.
            receiveSmartDevciesProperties();
        } else if (UsdkUtil.step_type == 2) {
            // Modes 1 and 2 only set their starting labels; no device state is read for them.
            tvOpen.setText("关闭");
            tvGasStatus.setText("关闭");
        } else if (UsdkUtil.step_type == 1) {
            tvGasStatus.setText("开启");
        }

    }


    /**
     * Makes the close control clickable exactly when connected, then draws the open or closed look
     * from valveStatus; status_openorclose reads currentproperties, so that list must be set
     * first.
     */
    public void refresh() {
        LogUtil.d("status_openorclose4335234" + status_openorclose());

        if (connected == true) {
            ivClose.setClickable(true);
        } else {
            ivClose.setClickable(false);
        }
        if (status_openorclose()) {
            tvGasStatus.setText("已开启");
            openState();
        } else {
            tvGasStatus.setText("已关闭");
            closeState();
        }
    }

    /**
     * The Handler posts to the calling thread's looper; after 1000 ms the spinner is dismissed if
     * still showing and a not-connected toast appears.
     */
    private void closeDialog() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showShort(GasValueControlActivity.this, "设备未连接，无法控制");
            }

        }, 1000);
    }

    /**
     * Grey icon and background with the closed control image; it also writes ivWifi, which
     * onResume's offline branch overwrites.
     */
    private void closeState() {
        ivIcon.setImageResource(R.drawable.icon_gas_gray);
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivWifi.setText("关闭");
        ivClose.setImageResource(R.drawable.btn_open_nor);
    }

    /**
     * Coloured icon and background with the pressed control image, used when valveStatus reads
     * anything but "0".
     */
    private void openState() {
        ivIcon.setImageResource(R.drawable.icon_gas);
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivWifi.setText("进行中");
        ivClose.setImageResource(R.drawable.btn_open_pre);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the back icon: finish, then UsdkUtil.JumpActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(this);
        }
        return false;
    }
}
