/*
 * Shows one water purifier's live readings and power state, or lets the user pick alarm conditions
 * for a scene or automation rule, depending on the static UsdkUtil.step_type. With step_type 0,
 * each onResume fetches the connection status and attribute list and installs a device listener.
 * Every later attribute or online change funnels through changeUiStatus, which derives isOpen and
 * repaints the readings. Power and TDS-correction taps go through controlWaterBox, which writes
 * one attribute and toasts the result. In selection mode each alarm toggle fills a fixed slot with
 * a Property and a label, and bt_save gathers the filled slots into propertyList and passes them
 * to the save call for the current mode.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.control.WaterBoxControlUtil;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.AlertDialogMultifunctional;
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

/*
* 水盒净化器
* */

public class WaterBoxControlActivity extends Activity implements View.OnClickListener,
        LightContionDefineView.OnCheckedChangeListener {
    private String TAG = "WaterBox";
    /**
     * Application-wide helper, fetched once when the activity is constructed.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private uSDKDevice device;
    /**
     * Latest full attribute snapshot read by changeUiStatus; it is replaced wholesale on each
     * update, never merged.
     */
    private List<uSDKDeviceAttribute> deviceAttributes;


    private ImageView back;

    private TextView tvSave;
    private ImageView ivWiff;
    private RelativeLayout rlBg;
    private TextView tvTitle;
    private ImageView ivIcon;
    private TextView tvMoreState;
    private ImageView close;
    private String deviceId = "";
    private String deviceName = "";


    private RelativeLayout rlInputWater;
    private TextView modifyTdsTextView;

    private TextView totalFlowTextView;
    private TextView inTdsTextView;
    private TextView outTdsTextView;
    private TextView firstFilterTextView;
    private LightContionDefineView alarm0;
    private LightContionDefineView alarm1;
    private LightContionDefineView alarm2;
    private LightContionDefineView alarm3;
    private LightContionDefineView alarm4;
    private LightContionDefineView alarm5;
    private LightContionDefineView alarm6;
    private LightContionDefineView alarm7;
    private Trigger trigger = new Trigger();
    private Action action = new Action();
    private List<Property> propertyList = new ArrayList<>();
    /**
     * Parallel eight-slot arrays with triggerNames: slot i belongs to view alarm i and to
     * WaterBoxControlUtil.ALARMS[i]. A null slot, or one whose property name is null, means that
     * alarm is not selected.
     */
    private String[] triggerNames = new String[8];
    private Property[] properties = new Property[8];
    private Devicestutas devicestutas;
    /**
     * isConnected comes from the last connect_status result; isOpen is only true while connected
     * and the power attribute reads on.
     */
    private boolean isConnected = false;
    private boolean isOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_box_control);
        Intent data = getIntent();
        // Missing extras leave deviceId and deviceName null, which then reach connect_status and
        // the title.
        deviceId = data.getStringExtra("curuSDKDeviceId");
        deviceName = data.getStringExtra("curuSDKDeviceName");

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so status and attributes are re-read when the user
        // returns from another screen such as the more-state view.
        initData();
    }

    private void initView() {
        back = findViewById(R.id.iv_back);

        close = findViewById(R.id.iv_state);


        tvSave = findViewById(R.id.tv_control_save);
        ivWiff = findViewById(R.id.tv_wifi);

        rlBg = findViewById(R.id.rl_bg);
        ivIcon = findViewById(R.id.iv_icon);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(deviceName);
        tvMoreState = findViewById(R.id.tv_more_state);
        rlInputWater = findViewById(R.id.rl_indoor_temp);
        modifyTdsTextView = findViewById(R.id.water_box_modify_tds_tv);

        totalFlowTextView = findViewById(R.id.water_box_total_flow_tv);
        inTdsTextView = findViewById(R.id.water_box_in_tds_tv);
        outTdsTextView = findViewById(R.id.water_box_out_tds_tv);
        firstFilterTextView = findViewById(R.id.water_box_first_filter_tv);
        alarm0 = findViewById(R.id.water_box_alarm_0_lcdv);
        alarm1 = findViewById(R.id.water_box_alarm_1_lcdv);
        alarm2 = findViewById(R.id.water_box_alarm_2_lcdv);
        alarm3 = findViewById(R.id.water_box_alarm_3_lcdv);
        alarm4 = findViewById(R.id.water_box_alarm_4_lcdv);
        alarm5 = findViewById(R.id.water_box_alarm_5_lcdv);
        alarm6 = findViewById(R.id.water_box_alarm_6_lcdv);
        alarm7 = findViewById(R.id.water_box_alarm_7_lcdv);
        alarm0.setDes("报警解除");
        alarm1.setDes("出水水质报警");
        alarm2.setDes("初滤报警");
        alarm3.setDes("吸附报警");
        alarm4.setDes("精滤报警");
        alarm5.setDes("反渗透报警");
        alarm6.setDes("口感报警");
        alarm7.setDes("漏水报警");

        back.setOnClickListener(this);
        close.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvMoreState.setOnClickListener(this);
        rlInputWater.setOnClickListener(this);

        // Mode 0 is live control: a progress dialog is shown and closed later by DelaycloseDialog,
        // and the power button replaces the save button. Other modes show the save button, and
        // only mode 1 reveals the alarm toggles.
        if (UsdkUtil.step_type == 0) {
            ProcessUtil.showProcessDialog(this, "");
            ProcessUtil.DelaycloseDialog();
            close.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        } else {
            close.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
            if (UsdkUtil.step_type == 1) {
                AlarmVisiale();
            }
        }

    }

    /**
     * Only mode 1 calls this, so in any other mode the eight toggles stay hidden and never report
     * changes to onCheckedChanged.
     */
    private void AlarmVisiale() {
        alarm0.setVisibility(View.VISIBLE);
        alarm1.setVisibility(View.VISIBLE);
        alarm2.setVisibility(View.VISIBLE);
        alarm3.setVisibility(View.VISIBLE);
        alarm4.setVisibility(View.VISIBLE);
        alarm5.setVisibility(View.VISIBLE);
        alarm6.setVisibility(View.VISIBLE);
        alarm7.setVisibility(View.VISIBLE);
        alarm0.setOnCheckedChangeListener(this);
        alarm1.setOnCheckedChangeListener(this);
        alarm2.setOnCheckedChangeListener(this);
        alarm3.setOnCheckedChangeListener(this);
        alarm4.setOnCheckedChangeListener(this);
        alarm5.setOnCheckedChangeListener(this);
        alarm6.setOnCheckedChangeListener(this);
        alarm7.setOnCheckedChangeListener(this);

    }

    private void initData() {
        deviceAttributes = new ArrayList<>();
        // When the device is offline, device keeps its old value (null on first resume) and
        // deviceAttributes stays the empty list, so changeUiStatus draws the closed state.
        devicestutas = usdkUtil.connect_status(this, deviceId);
        isConnected = devicestutas.connect;
        if (UsdkUtil.step_type == 0) {
            if (isConnected) {
                device = devicestutas.selecteduSDKDevice;
                deviceAttributes = devicestutas.currentproperties;

            }
            // Both UI refresh and listener setup happen only in live-control mode.
            changeUiStatus();
            initDeviceListener();
        }


    }

    /**
     * Does nothing while device is null, so a device that was offline at resume gets no live
     * updates until the screen resumes with it connected.
     */
    private void initDeviceListener() {
        if (device != null) {
            device.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {
                }

                //设备属性改变
                @Override
                public void onDeviceAttributeChange(uSDKDevice uSDKDevice,
                                                    List<uSDKDeviceAttribute> list) {

                    // Reads the complete property set from the device instead of using only the
                    // changed entries in list, so deviceAttributes stays a full snapshot.
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication
                            .getUsdkUtil().getSmartDevicePropertiesValues(device);
                    device = uSDKDevice;
                    deviceAttributes = deviceProperties;
                    // Connection is re-checked by id on every attribute change; this local result
                    // shadows the field.
                    Devicestutas devicestutas = usdkUtil.connect_status(WaterBoxControlActivity.this, deviceId);
                    isConnected = devicestutas.connect;
                    changeUiStatus();
                }

                //设备报警
                @Override
                public void onDeviceAlarm(uSDKDevice uSDKDevice,
                                          List<uSDKDeviceAlarm> list) {

                }

                //设备上下线
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice uSDKDevice, uSDKDeviceStatusConst uSDKDeviceStatusConst, int i) {
                    device = uSDKDevice;
                    // On reconnect it asks the device for its properties; the values arrive later
                    // through onDeviceAttributeChange.
                    if (uSDKDeviceStatusConst == uSDKDeviceStatusConst.STATUS_CONNECTED) {
                        Util.querySmartDeviceProperties(device);
                    }
                    // Uses the connect_status overload that takes the device object rather than
                    // the id.
                    devicestutas = usdkUtil.connect_status(WaterBoxControlActivity.this, device);
                    isConnected = devicestutas.connect;
                    changeUiStatus();
                }

                @Override
                public void onSubDeviceListChange(uSDKDevice parentDevice, ArrayList<uSDKDevice> list) {
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_state) {
            // isOpen picks which of two command codes to write, each sent with itself as the
            // value. When offline only a toast is shown and nothing is written.
            if (isConnected) {
                if (isOpen) {
                    controlWaterBox(device, "222001", "222001");
                } else {
                    controlWaterBox(device, "222002", "222002");
                }
            } else {
                ToastUtil.showShort(WaterBoxControlActivity.this, "设备离线");
            }
        } else if (id == R.id.tv_control_save) {
            bt_save();
        } else if (id == R.id.tv_more_state) {
            Intent intent = new Intent(WaterBoxControlActivity.this, WaterClearMoreStateActivity
                    .class);
            intent.putExtra("curuSDKDeviceId", deviceId);
            startActivity(intent);
        } else if (id == R.id.rl_indoor_temp) {
            final AlertDialogMultifunctional alertDialogWaterBox = new
                    AlertDialogMultifunctional
                    (this);
            alertDialogWaterBox.builder().setTitle("修正入水TDS")
                    .setHintEdit1("输入修正值（0～65535）")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String modifyTdsValue = alertDialogWaterBox.getTxtEdit1().getText()
                            .toString();
                    // Empty input gets its own toast; non-numeric text becomes -1 so it falls into
                    // the range error. Examples: "70000" is rejected and the dialog stays open;
                    // "007" passes and is shown and sent as the original text "007", not "7".
                    if (modifyTdsValue != null && !modifyTdsValue.isEmpty()) {
                        int modifyTdsIntValue;
                        try {
                            modifyTdsIntValue = Integer.parseInt(modifyTdsValue);
                        } catch (NumberFormatException e) {
                            modifyTdsIntValue = -1;
                        }

                        if (modifyTdsIntValue >= 0 && modifyTdsIntValue <= 65535) {
                            modifyTdsTextView.setText(modifyTdsValue);
                            alertDialogWaterBox.dismiss();
                            controlWaterBox(device, "222003", modifyTdsValue);
                        } else {
                            ToastUtil.showShort(WaterBoxControlActivity.this, "请输入0~65535之间的数值");
                        }
                    } else {
                        ToastUtil.showShort(WaterBoxControlActivity.this, "请输入修正TDS数值");
                    }
                }
            }).show();
        }
    }

    /**
     * Being offline forces the closed look whatever the last attributes said. Readings are
     * refreshed only when open, so while closed the text views keep their previous values.
     */
    private void changeUiStatus() {
        if (isConnected) {
            isOpen = WaterBoxControlUtil.getAttrPowerOn(deviceAttributes);
        } else {
            isOpen = false;
        }
        if (isOpen) {
            openState();
            totalFlowTextView.setText(WaterBoxControlUtil.getAttrTotalFlow(deviceAttributes));
            inTdsTextView.setText(WaterBoxControlUtil.getAttrInTds(deviceAttributes));
            outTdsTextView.setText(WaterBoxControlUtil.getAttrOutTds(deviceAttributes));
            firstFilterTextView.setText(WaterBoxControlUtil.getAttrFirstFilter(deviceAttributes));
            modifyTdsTextView.setText(WaterBoxControlUtil.getAttrModifyTds(deviceAttributes));
        } else {
            closeState();
        }
    }

    /**
     * Besides greying the header, this disables the TDS row and the more-state link so neither
     * reacts while the device is off.
     */
    private void closeState() {
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_water_clear_gray);
        ivWiff.setImageResource(R.drawable.icon_state_left);
        close.setImageResource(R.drawable.btn_open_nor);
        rlInputWater.setClickable(false);
        tvMoreState.setClickable(false);
    }

    /**
     * Mirror of closeState: colored assets, and the TDS row and more-state link are clickable
     * again.
     */
    private void openState() {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_water_clear);
        ivWiff.setImageResource(R.drawable.icon_state_on);
        close.setImageResource(R.drawable.btn_open_pre);
        rlInputWater.setClickable(true);
        tvMoreState.setClickable(true);
    }

    /**
     * Writes only in live-control mode; in any other mode the call does nothing. The progress
     * dialog is closed in the callback whatever the result, and a failure toast includes the error
     * id.
     */
    private void controlWaterBox(uSDKDevice sdkDevice, String controlCode, String value) {
        if (UsdkUtil.step_type == 0) {
            ProcessUtil.showProcessDialog(this, "");
            device.writeAttribute(controlCode, value, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst retcode) {
                    ProcessUtil.closeProcessDialog();
                    if (retcode == uSDKErrorConst.RET_USDK_OK) {
                        ToastUtil.showShort(WaterBoxControlActivity.this, "操作成功");
                    } else {
                        ToastUtil.showShort(WaterBoxControlActivity.this, "操作失败（" + retcode.getErrorId() + "）");
                    }
                    LogUtil.e(TAG, retcode.getErrorId() + "  " + retcode.toString());
                }
            });
        }


    }

    /**
     * The clicked view is matched by identity to pick its slot. Every alarm uses value "1", and
     * each label ends with a comma so concatenated labels read as a list.
     */
    @Override
    public void onCheckedChanged(LightContionDefineView lvdf, boolean isCheck) {
        if (UsdkUtil.step_type == 1) {
            if (lvdf == alarm0) {
                setProperty(0, WaterBoxControlUtil.ALARMS[0], isCheck, String.valueOf(1), "报警解除,");
            } else if (lvdf == alarm1) {
                setProperty(1, WaterBoxControlUtil.ALARMS[1], isCheck, String.valueOf(1), "出水水质报警,");
            } else if (lvdf == alarm2) {
                setProperty(2, WaterBoxControlUtil.ALARMS[2], isCheck, String.valueOf(1), "初滤报警,");
            } else if (lvdf == alarm3) {
                setProperty(3, WaterBoxControlUtil.ALARMS[3], isCheck, String.valueOf(1), "吸附报警,");
            } else if (lvdf == alarm4) {
                setProperty(4, WaterBoxControlUtil.ALARMS[4], isCheck, String.valueOf(1), "精滤报警,");
            } else if (lvdf == alarm5) {
                setProperty(5, WaterBoxControlUtil.ALARMS[5], isCheck, String.valueOf(1), "反渗透报警,");
            } else if (lvdf == alarm6) {
                setProperty(6, WaterBoxControlUtil.ALARMS[6], isCheck, String.valueOf(1), "口感报警,");
            } else if (lvdf == alarm7) {
                setProperty(7, WaterBoxControlUtil.ALARMS[7], isCheck, String.valueOf(1), "漏水报警,");
            }


        }

    }

    /**
     * Each call replaces the slot with a new Property. Checked: name, value and the "=" operator
     * (mode 1). Unchecked: the name is set back to null and the label emptied, so bt_save skips
     * the slot.
     */
    private void setProperty(int index, String PropertyName, boolean isCheck, String value, String name) {
        properties[index] = new Property();
        properties[index].setProperty(PropertyName);
        if (isCheck) {
            properties[index].setValue(value);
            triggerNames[index] = name;
            if (UsdkUtil.step_type == 1) {
                properties[index].setLop("=");
            }
        } else {
            properties[index].setProperty(null);
            triggerNames[index] = "";
        }
    }

    /**
     * Loops over ALARMS.length slots, so ALARMS must not be longer than the eight-slot arrays.
     * With alarm1 and alarm7 checked, tri_name becomes "出水水质报警,漏水报警,". Nothing is saved when no
     * slot is selected.
     */
    public void bt_save() {
        boolean bl_property_num = false;
        String tri_name = "";
        for (int i = 0; i < WaterBoxControlUtil.ALARMS.length; i++) {
            if (properties[i] != null && properties[i].getProperty() != null) {
                bl_property_num = true;
                propertyList.add(properties[i]);
            }
            if (!TextUtils.isEmpty(triggerNames[i])) {
                tri_name = tri_name + triggerNames[i];
            }
        }
        if (bl_property_num) {
            // iftttorscene wins over step_type; the same fixed identifier string is passed
            // unchanged to every save method.
            if (usdkUtil.iftttorscene) {
                usdkUtil.save_Actionscene(WaterBoxControlActivity.this,
                        WaterBoxControlActivity.this, deviceName, deviceId, action,
                        "101c120024000810220100000046373035573030303000000000000000000000", tri_name, propertyList);
            } else if (UsdkUtil.step_type == 1) {
                usdkUtil.save_TriggerIfttt(WaterBoxControlActivity.this, WaterBoxControlActivity
                                .this, deviceName, deviceId, trigger,
                        "101c120024000810220100000046373035573030303000000000000000000000", tri_name, propertyList);
            } else if (UsdkUtil.step_type == 2) {
                usdkUtil.save_ActionIfttt(WaterBoxControlActivity.this, WaterBoxControlActivity
                        .this, deviceName, deviceId, action,
                        "101c120024000810220100000046373035573030303000000000000000000000", tri_name, propertyList);
            }
        }
    }
}
