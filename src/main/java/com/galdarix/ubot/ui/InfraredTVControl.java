/*
 * Drives an infrared TV through the device SDK helper `usdkUtil`, or records TV key presses as the
 * content of a rule, depending on the shared `usdkUtil.step_type`. When `step_type` is 0, each
 * button writes the `modeValue` attribute through `control`, and the result comes back to
 * `handler`, which closes the progress dialog and, for the power-on and power-off codes, switches
 * the screen between its enabled and grayed-out looks. With any other `step_type`, a button
 * instead fills one slot of `properties` and `trigger_name` through `set_property`, and the save
 * button hands the filled slots to `usdkUtil`. `onCreate` must bind the views and build the
 * handler before `onResume` reads the connection state into `isConnected` and `device`.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.control.BaseControl;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.ClickImageButton;
import com.galdarix.ubot.widget.MenuCheckBoxFlowLayout;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.List;

public class InfraredTVControl extends Activity implements android.view.View.OnClickListener {

    /**
     * Attribute name written for every TV key; the key itself is chosen only by the value sent
     * with it.
     */
    public static final String M_CONTROL_ATTR = "modeValue";
    /**
     * Command codes, indexed so that index n holds the code for label n of `value_name`; for
     * example index 1 is power on, 13 power off and 4 volume up.
     */
    private static final String[] M_CONTROL_VALUE = {"0,", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"};

    private ImageView ivBack;
    private ImageView ivState;
    private ImageView ivStateOff;
    private ImageView ivWifi;
    CheckBox cb;
    String[] menus = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
    private MenuCheckBoxFlowLayout cbMenu;
    private TextView tvSave;
    private TextView tvOpen;
    private TextView tvClose;
    private TextView tvInput;
    private TextView tvMenu;
    private RelativeLayout rlBg;
    private ImageView ivIcon;
    private TextView tvVoice;
    private TextView tvChannel;
    private TextView tvTitle;
    private TextView tvBack;
    private TextView tvOk;
    private ClickImageButton cibUp;
    private ClickImageButton cibDown;
    private ClickImageButton cibLeft;
    private ClickImageButton cibRight;
    private ImageView ivVoiceAdd;
    private ImageView ivVoiceLess;
    private ImageView ivChannelAdd;
    private ImageView ivChannelLess;
    private RelativeLayout rlDefineFunction;
    private TextView idvNoVoice;

    /**
     * Set from `usdkUtil.connect_status`; `control`, `closeState` and `enterStudyMode` all read it
     * before acting.
     */
    private boolean isConnected;
    /**
     * Filled only when `initDevice` finds the device connected, so it stays null for a device that
     * starts disconnected.
     */
    private uSDKDevice device;
    private Handler handler;
    private Context context;

    public static final String DEVICE_ID_TAG = "deviceId";
    private List<uSDKDeviceAttribute> deviceAttributes;
    private Devicestutas deviceState;
    private String deviceId;
    private String deviceName;
    /**
     * Shared helper from the application; its `step_type` and `iftttorscene` fields decide which
     * mode this screen works in.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Display labels lined up with the indexes of `M_CONTROL_VALUE`, so `value_name[14]` labels
     * the code `M_CONTROL_VALUE[14]`.
     */
    private String[] value_name = {"凑数", "开机", "信号源", "静音", "音量+", "音量-", "频道+", "频道—",
            "上", "下", "左", "右", "菜单", "关机", "确定", "返回",};
    //trigger
    private Trigger trigger = new Trigger();

    //定义一个Action对象
    private Action action = new Action();
    //保存thing成员
    private List<Property> properties_global = new ArrayList<Property>();
    /**
     * Fifteen slots, indexes 0 to 14, each holding the label of one recorded key or "" when that
     * key is not part of the rule.
     */
    private String trigger_name[] = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",};
    /**
     * Sized from `trigger_name` so that both arrays share the same slot index; a slot stays null
     * until its key is first pressed.
     */
    private Property[] properties = new Property[trigger_name.length];

    /**
     * Views are bound before `initData` builds the handler, so every listener and state change
     * that follows has its fields ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infrared_tv_control);
        initView();
        initData();
    }

    /**
     * Re-reads the connection every time the screen comes back, so a device that connected or
     * dropped while away is shown correctly.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initDevice();
    }


    /**
     * The handler runs on the main thread, so its UI updates are made there.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Runs for every message, success or failure, so any progress dialog opened by
                // `control` is always closed here.
                ProcessUtil.closeProcessDialog();
                // A `what` of 1 is treated as success; `sendmessage` also posts 1, but outside
                // `step_type` 0 nothing beyond closing the dialog follows.
                if (msg.what == 1) {
                    if (usdkUtil.step_type == 0) {
                        Bundle bundle = msg.getData();
                        String type = bundle.getString("baseType");
                        String value = bundle.getString("baseValue");
                        // Only the power codes change the screen: for example, a reply carrying
                        // `modeValue` and "13" grays the controls, and one carrying "1" enables
                        // them; every other key leaves the UI as it is.
                        if (type.equals(M_CONTROL_ATTR) && value.equals(M_CONTROL_VALUE[13])) {
                            closeState();
                        } else if (type.equals(M_CONTROL_ATTR) && value.equals(M_CONTROL_VALUE[1])) {
                            openStatus();
                        }
                    }

                } else {
                    if (usdkUtil.step_type == 0) {
                        ToastUtil.showShort(InfraredTVControl.this, "操作失败");
                    }

                }
            }
        };
    }

    /**
     * Reads the device id and name from the launching intent, then, in live mode only, asks
     * `usdkUtil` for the connection state.
     */
    private void initDevice() {
        deviceAttributes = new ArrayList<uSDKDeviceAttribute>();
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        // In rule-editing modes no connection is queried, so `device` and `isConnected` keep their
        // defaults.
        if (usdkUtil.step_type == 0) {

            deviceState = usdkUtil.connect_status(InfraredTVControl.this, deviceId);//调用usdkapi
            isConnected = deviceState.connect;
            // A connected device enables the whole panel; otherwise `closeState` leaves only the
            // power icons clickable, and only when connected.
            if (isConnected == true) {
                device = deviceState.selecteduSDKDevice;
                openStatus();
            } else closeState();
        }
    }

    /**
     * Registers a listener that refreshes the panel when the device goes online or offline; the
     * other callbacks ignore their events.
     */
    private void initDeviceListener() {
        if(null != device) {
            device.setDeviceListener(new IuSDKDeviceListener() {

                @Override
                public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> arg1) {

                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> arg1) {
                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice device) {
                }

                // Uses the field `InfraredTVControl.this.device`, not the callback parameter of
                // the same name, for the status and property queries.
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device,
                                                       uSDKDeviceStatusConst statusType, int errorCode) {

                    // Properties are queried only when the new status is `STATUS_CONNECTED`; the
                    // connection is then read again so the panel matches it.
                    Util.getuSDKDeviceStatus(InfraredTVControl.this, InfraredTVControl.this.device);
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == statusType) {
                        Util.querySmartDeviceProperties(InfraredTVControl.this.device);
                    }
                    Devicestutas devicestutas = usdkUtil.connect_status(InfraredTVControl.this, deviceId);
                    isConnected = devicestutas.connect;
                    changeUiStatu(isConnected);
                }

                @Override
                public void onSubDeviceListChange(uSDKDevice device,
                                                  ArrayList<uSDKDevice> subDeviceList) {

                }

            });
        }
    }

    /**
     * Stores the context used by toasts and saves and creates the handler that every later click
     * depends on.
     */
    private void initData() {
        context = this;
        initHandler();

    }

    /**
     * Binds every control, shows the live-mode or edit-mode button set, and routes every click to
     * `onClick`.
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.im_back);
        ivState = (ImageView) findViewById(R.id.im_state);
        ivStateOff = (ImageView) findViewById(R.id.im_state_off);
        ivWifi = (ImageView) findViewById(R.id.iv_wifi);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        tvOpen = (TextView) findViewById(R.id.tv_open);
        tvClose = (TextView) findViewById(R.id.tv_close_tv);
        // Live mode shows the power icons and hides save, open and close; any other mode shows the
        // reverse.
        if (usdkUtil.step_type == 0) {
            ivState.setVisibility(View.VISIBLE);
            ivStateOff.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
            tvOpen.setVisibility(View.GONE);
            tvClose.setVisibility(View.GONE);
        } else {
            ivState.setVisibility(View.GONE);
            ivStateOff.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
            tvOpen.setVisibility(View.VISIBLE);
            tvClose.setVisibility(View.VISIBLE);
        }
        tvInput = (TextView) findViewById(R.id.tv_input_source_tv);
        tvMenu = (TextView) findViewById(R.id.tv_menu_tv);
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvVoice = (TextView) findViewById(R.id.tv_voice);
        tvChannel = (TextView) findViewById(R.id.tv_channel);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvBack = (TextView) findViewById(R.id.tv_back_tv);
        tvOk = (TextView) findViewById(R.id.tv_ok_tv);
        cibUp = (ClickImageButton) findViewById(R.id.cib_up);
        cibDown = (ClickImageButton) findViewById(R.id.cib_down);
        cibLeft = (ClickImageButton) findViewById(R.id.cib_left);
        cibRight = (ClickImageButton) findViewById(R.id.cib_right);
        ivVoiceAdd = (ImageView) findViewById(R.id.iv_voice_add);
        ivVoiceLess = (ImageView) findViewById(R.id.iv_voice_less);
        ivChannelAdd = (ImageView) findViewById(R.id.iv_menu_add);
        ivChannelLess = (ImageView) findViewById(R.id.iv_menu_less);
        rlDefineFunction = (RelativeLayout) findViewById(R.id.rl_define_function);
        idvNoVoice = (TextView) findViewById(R.id.tv_mute_tv);
        cbMenu = (MenuCheckBoxFlowLayout) findViewById(R.id.cb_menu);
        // The title is set here from the intent, before `initDevice` reads the same extra again.
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);
        ivBack.setOnClickListener(this);
        ivState.setOnClickListener(this);
        ivStateOff.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvOpen.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        ivWifi.setOnClickListener(this);
        cibUp.setOnClickListener(this);
        cibDown.setOnClickListener(this);
        cibLeft.setOnClickListener(this);
        cibRight.setOnClickListener(this);
        ivVoiceAdd.setOnClickListener(this);
        ivVoiceLess.setOnClickListener(this);
        ivChannelAdd.setOnClickListener(this);
        ivChannelLess.setOnClickListener(this);
        rlDefineFunction.setOnClickListener(this);
        idvNoVoice.setOnClickListener(this);
        tvMenu.setOnClickListener(this);
        tvInput.setOnClickListener(this);

    }

    /**
     * In live mode each key calls `control` with its code; in edit mode it records the key in its
     * slot and posts the same code through `sendmessage`. Slots do not follow code order: volume
     * down is slot 1 but code 5, and input source is slot 14 but code 2.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.im_back) {
            finish();
        } else if (id == R.id.im_state) {
            // The power icons act only in live mode; they are hidden in the other modes.
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[1], handler);
            }
        } else if (id == R.id.im_state_off) {
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[13], handler);
            }
        } else if (id == R.id.tv_control_save) {
            bt_save();
        } else if (id == R.id.tv_input_source_tv) {
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[2], handler);
            } else {
                // Edit-mode pattern: slot 14 gets `modeValue` = "2" with the label "信号源,", and
                // pressing again simply rewrites the same slot.
                set_property(14, M_CONTROL_ATTR, true, M_CONTROL_VALUE[2], "信号源,");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[2]);
            }
        } else if (id == R.id.tv_menu_tv) {
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[12], handler);
            } else {
                set_property(9, M_CONTROL_ATTR, true, M_CONTROL_VALUE[12], "菜单,");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[12]);
            }
        } else if (id == R.id.tv_back_tv) {
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[15], handler);
            } else {
                set_property(11, M_CONTROL_ATTR, true, M_CONTROL_VALUE[15], "返回,");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[15]);
            }
        } else if (id == R.id.tv_ok_tv) {
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[14], handler);
            } else {
                set_property(12, M_CONTROL_ATTR, true, M_CONTROL_VALUE[14], "确定,");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[14]);
            }
        } else if (id == R.id.cib_up) {
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[8], handler);
            } else {
                set_property(5, M_CONTROL_ATTR, true, M_CONTROL_VALUE[8], "上,");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[8]);
            }
        } else if (id == R.id.cib_down) {
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[9], handler);
            } else {
                set_property(6, M_CONTROL_ATTR, true, M_CONTROL_VALUE[9], "下,");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[9]);
            }
        } else if (id == R.id.cib_left) {
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[10], handler);
            } else {
                set_property(7, M_CONTROL_ATTR, true, M_CONTROL_VALUE[10], "左,");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[10]);
            }
        } else if (id == R.id.cib_right) {
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[11], handler);
            } else {
                set_property(8, M_CONTROL_ATTR, true, M_CONTROL_VALUE[11], "右,");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[11]);
            }
        } else if (id == R.id.iv_voice_add) {
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[4], handler);
            } else {
                set_property(2, M_CONTROL_ATTR, true, M_CONTROL_VALUE[4], "音量+,");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[4]);
            }
        } else if (id == R.id.iv_voice_less) {
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[5], handler);
            } else {
                set_property(1, M_CONTROL_ATTR, true, M_CONTROL_VALUE[5], "音量-,");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[5]);
            }
        } else if (id == R.id.iv_menu_add) {
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[6], handler);
            } else {
                set_property(3, M_CONTROL_ATTR, true, M_CONTROL_VALUE[6], "频道+,");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[6]);
            }
        } else if (id == R.id.iv_menu_less) {
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[7], handler);
            } else {
                set_property(4, M_CONTROL_ATTR, true, M_CONTROL_VALUE[7], "频道-,");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[7]);
            }
        } else if (id == R.id.rl_define_function) {
            LogUtil.d("ddddddddddd", "点击了没有？？？？？");
            enterStudyMode();
        } else if (id == R.id.tv_mute_tv) {
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[3], handler);
            } else {
                set_property(10, M_CONTROL_ATTR, true, M_CONTROL_VALUE[3], "静音,");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[3]);
            }
        } else if (id == R.id.tv_open) {
            set_property(0, M_CONTROL_ATTR, true, M_CONTROL_VALUE[1], "开机,");
            set_property(13, M_CONTROL_ATTR, false, M_CONTROL_VALUE[13], "关机,");
            sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[1]);
        } else if (id == R.id.tv_close_tv) {
            set_property(0, M_CONTROL_ATTR, false, M_CONTROL_VALUE[1], "开机,");
            set_property(13, M_CONTROL_ATTR, true, M_CONTROL_VALUE[13], "关机,");
            sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[13]);
        }
    }

    /*
         * 1.判断是否连接，2.判断转换器状态是否可用*/
    private void enterStudyMode() {
        // The current device is shared through `usdkUtil` before the learning screen opens, and
        // the intent carries the device id and the TV tag.
        usdkUtil.gasvalueCurrentDevice = device;
        final Intent intent = new Intent(this, InfraredTVDefineFunction.class);
        intent.putExtra(DEVICE_ID_TAG, deviceId);
        intent.putExtra("study_type", InfraredTVDefineFunction.TV_TAG);
        // A local `device` for the matched transfer unit shadows the field; the callback below
        // uses it and not the TV.
        final uSDKDevice device = usdkUtil.gettransferDevice(deviceId);
        // Learning mode can start only in live mode, with the TV connected and a transfer unit
        // found; each failing check shows its own toast instead.
        if (usdkUtil.step_type == 0) {
            if (isConnected == true) {
                if (device != null) {//添加转换器后进入学习状态界面
                    ProcessUtil.showProcessDialog(InfraredTVControl.this, "进入学习模式……");
                    // The learning screen opens only after the transfer unit accepts the
                    // `studyStatus` write, and the progress dialog is closed first on either
                    // result.
                    device.writeAttribute("studyStatus", "2", new IuSDKCallback() {
                        @Override
                        public void onCallback(uSDKErrorConst ret) {
                            ProcessUtil.closeProcessDialog();
                            if (ret == uSDKErrorConst.RET_USDK_OK) {
                                // Stored in `usdkUtil` so the opened learning screen can reach the
                                // same transfer unit.
                                usdkUtil.transferDevice = device;
                                startActivity(intent);
                            } else ToastUtil.showShort(InfraredTVControl.this, "进入学习模式失败");

                        }
                    });

                } else ToastUtil.showShort(context, "请先添加匹配的红外转换器");

            } else ToastUtil.showShort(context, "设备已断开连接");
        }
    }


    /**
     * Grays out the panel. The power icons stay clickable only while connected, so a powered-off
     * TV can still be turned on; otherwise they are disabled too.
     */
    private void closeState() {
        if (isConnected == true) {
            ivState.setClickable(true);
            ivStateOff.setClickable(true);
        } else {
            ivState.setClickable(false);
            ivStateOff.setClickable(false);
        }
        // Every other control, including the learning-mode entry, is disabled whether or not the
        // device is connected.
        tvSave.setClickable(false);
        tvOpen.setClickable(false);
        tvClose.setClickable(false);
        tvBack.setClickable(false);
        tvOk.setClickable(false);
        ivWifi.setClickable(false);
        cibUp.setClickable(false);
        cibDown.setClickable(false);
        cibLeft.setClickable(false);
        cibRight.setClickable(false);
        ivVoiceAdd.setClickable(false);
        ivVoiceLess.setClickable(false);
        ivChannelAdd.setClickable(false);
        ivChannelLess.setClickable(false);
        rlDefineFunction.setClickable(false);
        idvNoVoice.setClickable(false);
        tvMenu.setClickable(false);
        tvInput.setClickable(false);
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_infrared_tv_gray);
        ivWifi.setImageResource(R.drawable.icon_state_left);
        tvVoice.setTextColor(getResources().getColor(R.color.transparent2));
        tvChannel.setTextColor(getResources().getColor(R.color.transparent2));
        tvOk.setTextColor(getResources().getColor(R.color.transparent2));
        ivChannelAdd.setImageResource(R.drawable.icon_voc_add);
        ivChannelLess.setImageResource(R.drawable.icon_voc_less);
        ivVoiceAdd.setImageResource(R.drawable.icon_voc_add);
        ivVoiceLess.setImageResource(R.drawable.icon_voc_less);
        cibUp.setBackgroundResource(R.drawable.btn_control_up_gray);
        cibLeft.setBackgroundResource(R.drawable.btn_control_left_gray);
        cibRight.setBackgroundResource(R.drawable.btn_control_right_gray);
        cibDown.setBackgroundResource(R.drawable.btn_control_down_gray);
    }

    /**
     * Enables every control and switches icons, backgrounds and text colours to their active look,
     * undoing `closeState`.
     */
    private void openStatus() {
        ivState.setClickable(true);
        ivStateOff.setClickable(true);
        tvSave.setClickable(true);
        tvOpen.setClickable(true);
        tvClose.setClickable(true);
        tvBack.setClickable(true);
        tvOk.setClickable(true);
        ivWifi.setClickable(true);
        cibUp.setClickable(true);
        cibDown.setClickable(true);
        cibLeft.setClickable(true);
        cibRight.setClickable(true);
        ivVoiceAdd.setClickable(true);
        ivVoiceLess.setClickable(true);
        ivChannelAdd.setClickable(true);
        ivChannelLess.setClickable(true);
        rlDefineFunction.setClickable(true);
        idvNoVoice.setClickable(true);
        tvMenu.setClickable(true);
        tvInput.setClickable(true);
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_infrared_tv);
        ivWifi.setImageResource(R.drawable.icon_state_on);
        tvVoice.setTextColor(getResources().getColor(R.color.textColorOpen));
        tvChannel.setTextColor(getResources().getColor(R.color.textColorOpen));
        tvOk.setTextColor(getResources().getColorStateList(R.color.text_click));
        ivChannelAdd.setImageResource(R.drawable.ubot_control_add);
        ivChannelLess.setImageResource(R.drawable.ubot_control_less);
        ivVoiceAdd.setImageResource(R.drawable.ubot_control_add);
        ivVoiceLess.setImageResource(R.drawable.ubot_control_less);
        cibUp.setBackgroundResource(R.drawable.ubot_control_up_land);
        cibLeft.setBackgroundResource(R.drawable.ubot_control_left_land);
        cibRight.setBackgroundResource(R.drawable.ubot_control_right_land);
        cibDown.setBackgroundResource(R.drawable.ubot_control_down_land);
    }

    /**
     * Maps a connection flag onto the two panel states; used by the online-status listener.
     */
    private void changeUiStatu(boolean isConnect) {
        if (isConnect) {
            openStatus();
        } else closeState();
    }

    //设置电视设备
    private void control(uSDKDevice device, String type, String value, Handler handler) {
        // Writes nothing outside live mode, and when disconnected only shows a toast, so no dialog
        // is left open waiting for a reply.
        if (usdkUtil.step_type == 0) {
            // The dialog opened here is closed by `handler` once `BaseControl` is given the
            // handler along with the attribute write.
            if (isConnected == true) {
                ProcessUtil.showProcessDialog(InfraredTVControl.this, null);
                ProcessUtil.DelaycloseDialog();
                BaseControl.controlNormalDevice(device, type, value, handler);
            } else ToastUtil.showShort(InfraredTVControl.this, "设备断开连接");
        }
    }

    /**
     * `i` picks the slot, `name` the attribute, `mode` the value and `name1` the label added to
     * the rule name; `flag` false turns the slot off.
     */
    private void set_property(int i, String name, boolean flag, String mode, String name1) {
        //property数组中的每个property数据相当于一个thing
        properties[i] = new Property();
        properties[i].setProperty(name);//这里不需要赋予value，因为此处为thing的属性（可能含有不同的值），而每个thing有自己的值，例如modeValue中，有自己的value
        // An enabled slot gets its value and label, and with `step_type` 1 also the comparison "="
        // used by the rule's condition.
        if (flag) {
            properties[i].setValue(mode);
            trigger_name[i] = name1;
            if (usdkUtil.step_type == 1) {
                properties[i].setLop("=");
            }
        } else {
            properties[i].setProperty(null);
            trigger_name[i] = "";
        }
    }

    /**
     * Builds the same success message the SDK path produces, with the `baseType` and `baseValue`
     * keys the handler reads.
     */
    private void sendmessage(String type, String value) {
        Message msg = new Message();
        // A `what` of 1 takes the success branch, so the handler only closes the dialog in edit
        // mode.
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("baseType",type);
        bundle.putString("baseValue",value);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Gathers the recorded slots and saves them as a scene action, a rule trigger or a rule
     * action, chosen by the `usdkUtil` flags.
     */
    public void bt_save() {
        LogUtil.d("save_allow");
        boolean bl_property_num = false;
        String tri_name = "";
        // Rebuilt on every save, so the list holds only the slots enabled at this moment.
        properties_global = new ArrayList<Property>();
        // Slots are read in index order, not in the order they were pressed: pressing up (slot 5)
        // and then volume up (slot 2) yields "音量+,上,", and the two properties are added in that
        // same order.
        for (int i = 0; i < properties.length; i++) {
            if (properties[i] != null) {
                if (properties[i].getProperty() != null) {
                    bl_property_num = true;
                    properties_global.add(properties[i]);
                }
            }
            // Labels are joined with no separator; each label already ends with a comma.
            if (trigger_name[i] != "") {
                tri_name = tri_name + trigger_name[i];
            }
        }
        // Nothing is saved when no slot holds a named property, for example right after open is
        // followed by close, which leaves only slot 13.
        if (bl_property_num) {
            String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
            // The scene flag is checked first, so it wins over `step_type`; with neither flag nor
            // `step_type` 1 or 2, nothing is saved.
            if (usdkUtil.iftttorscene) {
                usdkUtil.save_Actionscene(this, context, deviceName, selectedDeviceId, action,
                        "201c80c70c50031c3001cad2a79fabd121cc50ea9103f51add02e01bf3559640",
                        tri_name, properties_global);
            } else if (usdkUtil.step_type == 1) {
                usdkUtil.save_TriggerIfttt(this, context, deviceName, selectedDeviceId, trigger,
                        "201c80c70c50031c3001cad2a79fabd121cc50ea9103f51add02e01bf3559640",
                        tri_name, properties_global);
            } else if (usdkUtil.step_type == 2) {
                usdkUtil.save_ActionIfttt(this, context, deviceName, selectedDeviceId, action,
                        "201c80c70c50031c3001cad2a79fabd121cc50ea9103f51add02e01bf3559640",
                        tri_name, properties_global);
            }
        }
    }


    /**
     * The back key closes the screen directly, with no confirmation of unsaved recorded keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {
            finish();
        }
        // Returns false for every key, including back after `finish` has been called.
        return false;
    }
}
