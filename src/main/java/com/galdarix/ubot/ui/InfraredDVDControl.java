/*
 * An infrared DVD remote screen that works in two modes chosen by usdkUtil.step_type. In control
 * mode (0) each button writes a command value to the device's modeValue attribute through
 * BaseControl, and replies arriving on the handler switch the screen between its powered and
 * grayed looks. In the other modes a button press records a Property and a label in fixed slots of
 * properties and trigger_name, and the save button turns the recorded slots into a scene, trigger
 * or action through usdkUtil. onCreate builds the views and the handler. onResume rechecks the
 * connection and installs a device listener that redraws the screen when the online status
 * changes.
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
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.List;

public class InfraredDVDControl extends Activity implements View.OnClickListener {

    private RelativeLayout rlBg, rlDefineFunction;
    private ImageView ivBack, ivState, ivWifi, ivIcon, ivVoiceAdd, ivVoiceLess, ivMenuAdd, ivMenuLess, ivStateOff;
    private TextView tvSave, tvTitle, tvOpen, tvClose, tvCentel, tvVoice, tvMenu;
    private String deviceName, deviceId;
    private ClickImageButton cibUp, cibDown, cibLeft, cibRight;
    private Handler handler;
    private uSDKDevice device;
    private List<uSDKDeviceAttribute> deviceAttributes;
    private TextView tvStop, tvPause, idvNoVoice, tvOut, tvPlay, tvBackward, tvForward;
    /**
     * The single application-wide helper; step_type, iftttorscene, gasvalueCurrentDevice and
     * transferDevice are read or written on it here, so this screen shares that state with other
     * screens.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Button labels indexed like M_CONTROL_VALUE, so value_name[i] names command i; for example,
     * stop pairs value_name[8] with M_CONTROL_VALUE[8]. No button uses entry 0.
     */
    private String[] value_name = new String[]{"凑数", "开机", "出仓", "音量+", "音量-", "静音", "播放", "暂停", "停止", "上一首", "下一首", "快进", "快退", "关机", "上", "下", "左", "右"};
    private Devicestutas deviceState;
    private Trigger trigger = new Trigger();
    private Action action = new Action();
    private List<Property> properties_global = new ArrayList<Property>();
    /**
     * One label slot per recordable button, 17 in all, concatenated in slot order by bt_save. Slot
     * numbers differ from command indexes: stop uses slot 1 but command 8.
     */
    private String[] trigger_name = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};//全局数组，仅用于记录触发的名称
    /**
     * Same length as trigger_name, so the valid slots are 0 to 16, and onClick uses each of them
     * for exactly one button. An entry stays null until its button is pressed, and pressing again
     * replaces it.
     */
    private Property[] properties = new Property[trigger_name.length];//用于存储触发的动作
    private Context context;
    /**
     * Refreshed in initDevice and in the online-status callback; it gates control() and
     * enterStudyMode, and it decides whether the power icons stay clickable in closeState.
     */
    private boolean isConnected;

    //常量标识
    public static final String M_CONTROL_ATTR = "modeValue";//控制命令属性
    /**
     * Command values by index: 1 is power on and 13 is power off, the two values the handler
     * reacts to; the other indexes follow the labels in value_name.
     */
    private static final String[] M_CONTROL_VALUE = {"0,", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17"};//控制命令值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infrared_dvd_control);
        context = this;
        // Views are bound before the handler is made, but the handler already exists before any
        // click can reach sendmessage or control.
        initView();
        initData();
    }

    private void initData() {
        initHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the connection state and listener are refreshed each time the
        // screen returns, including after the learning screen closes.
        initDevice();
    }

    //=============Handler设置==================
    private void initHandler() {
        // Created on the main thread with the no-argument constructor, so it runs on the main
        // looper and may touch views. Every message first closes the progress dialog that
        // control() or enterStudyMode may have opened.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ProcessUtil.closeProcessDialog();
                // what == 1 marks success, as sendmessage also posts; any other value is treated
                // as a failure.
                if (msg.what == 1) {
                    // Only control mode reacts to replies; in the recording modes the messages
                    // posted by sendmessage just close the dialog.
                    if (usdkUtil.step_type == 0) {
                        Bundle bundle = msg.getData();
                        String type = bundle.getString("baseType");
                        String value = bundle.getString("baseValue");
                        // A power-off reply grays the screen and a power-on reply enables it;
                        // replies to other commands leave the screen as it is.
                        if (type.equals(M_CONTROL_ATTR) && value.equals(M_CONTROL_VALUE[13])) {
                            closeState();
                        } else if (type.equals(M_CONTROL_ATTR) && value.equals(M_CONTROL_VALUE[1])) {
                            openStatu();
                        }
                    }
                } else {
                    if (usdkUtil.step_type == 0) {
                        ToastUtil.showShort(InfraredDVDControl.this, "操作失败");
                    }
                }
            }
        };
    }

    //===========初始化Device并且添加Listener===========
    private void initDevice() {
        // Replaced with a fresh empty list on every resume.
        deviceAttributes = new ArrayList<uSDKDeviceAttribute>();
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        //若处于控制模式
        if (usdkUtil.step_type == 0) {
            // connect_status returns both the connect flag and the matching device. device is
            // assigned only when connected, so on a first resume while offline it stays null and
            // initDeviceListener does nothing.
            deviceState = usdkUtil.connect_status(this, deviceId);
            isConnected = deviceState.connect;
            if (deviceState.connect) {
                device = deviceState.selecteduSDKDevice;
                openStatu();
            } else {
                closeState();
            }
            // A new listener is set on each resume, replacing the one set before on the same
            // device object.
            initDeviceListener();
        }
    }

    //===========初始化Device的Listener===========
    private void initDeviceListener() {
        if (device != null) {
            device.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice uSDKDevice, uSDKDeviceStatusConst status, int i) {
                    // The status is refreshed, properties are queried on reconnect, and then the
                    // connection is read again through usdkUtil instead of from the status
                    // argument. That result drives isConnected and the redraw. The local
                    // deviceState hides the field, which keeps its earlier value.
                    Util.getuSDKDeviceStatus(InfraredDVDControl.this, device);
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                        Util.querySmartDeviceProperties(device);
                    }
                    Devicestutas deviceState = usdkUtil.connect_status(InfraredDVDControl.this, deviceId);
                    isConnected = deviceState.connect;
                    changeUiStatus(isConnected);
                }

                @Override
                public void onDeviceAlarm(uSDKDevice uSDKDevice, List<uSDKDeviceAlarm> list) {

                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice uSDKDevice, List<uSDKDeviceAttribute> list) {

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

    //====================初始化View===================
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.im_back);
        ivState = (ImageView) findViewById(R.id.im_state);
        ivStateOff = (ImageView) findViewById(R.id.im_state_off);
        ivWifi = (ImageView) findViewById(R.id.iv_wifi);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        tvOpen = (TextView) findViewById(R.id.tv_open);
        tvClose = (TextView) findViewById(R.id.tv_close_tv);

        // The look for each mode is fixed once in onCreate. Control mode shows the power icons and
        // hides save, open and close. The recording modes do the reverse, so power on and off are
        // recorded through tv_open and tv_close.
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
        tvCentel = (TextView) findViewById(R.id.tv_centel);
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvVoice = (TextView) findViewById(R.id.tv_voice);
        tvMenu = (TextView) findViewById(R.id.tv_channel);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Read here as well as in initDevice so the title is set before the first resume.
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);
        tvBackward = (TextView) findViewById(R.id.tv_backward_dvd);
        tvForward = (TextView) findViewById(R.id.tv_forward_dvd);

        tvOut = (TextView) findViewById(R.id.tv_out);
        tvPlay = (TextView) findViewById(R.id.tv_play);
        tvStop = (TextView) findViewById(R.id.tv_tv_back);//停止
        tvPause = (TextView) findViewById(R.id.tv_tv_exit);//暂停

        cibUp = (ClickImageButton) findViewById(R.id.cib_up);
        cibDown = (ClickImageButton) findViewById(R.id.cib_down);
        cibLeft = (ClickImageButton) findViewById(R.id.cib_left);
        cibRight = (ClickImageButton) findViewById(R.id.cib_right);

        ivVoiceAdd = (ImageView) findViewById(R.id.iv_voice_add);
        ivVoiceLess = (ImageView) findViewById(R.id.iv_voice_less);
        ivMenuAdd = (ImageView) findViewById(R.id.iv_menu_add);
        ivMenuLess = (ImageView) findViewById(R.id.iv_menu_less);
        rlDefineFunction = (RelativeLayout) findViewById(R.id.rl_define_function);
        idvNoVoice = (TextView) findViewById(R.id.dvd_mute_tv);//静音

        // Every view is routed to onClick, which dispatches on the view id; a click whose id
        // matches no branch does nothing.
        ivBack.setOnClickListener(this);
        ivState.setOnClickListener(this);
        ivStateOff.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvOpen.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        tvStop.setOnClickListener(this);
        tvPause.setOnClickListener(this);
        ivWifi.setOnClickListener(this);
        cibUp.setOnClickListener(this);
        cibDown.setOnClickListener(this);
        cibLeft.setOnClickListener(this);
        cibRight.setOnClickListener(this);
        ivVoiceAdd.setOnClickListener(this);
        ivVoiceLess.setOnClickListener(this);
        ivMenuAdd.setOnClickListener(this);
        ivMenuLess.setOnClickListener(this);
        rlDefineFunction.setOnClickListener(this);
        idvNoVoice.setOnClickListener(this);

        tvOut.setOnClickListener(this);
        tvPlay.setOnClickListener(this);
        tvBackward.setOnClickListener(this);
        tvForward.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Most branches follow one pattern. In control mode the command is sent to the device.
        // Otherwise it is recorded in a slot and a success message is posted. For example,
        // tv_tv_back in a recording mode stores Property(modeValue, "8") in slot 1, along with
        // value_name[8] plus a comma.
        int id = v.getId();
        if (id == R.id.im_back) {
            finish();
        }
        //开机
        else if (id == R.id.im_state) {
            //控制
            if (usdkUtil.step_type == 0) {
                // Power icons act only in control mode, the only mode where they are visible.
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[1], handler);
            }
        }
        //关机
        else if (id == R.id.im_state_off) {
            //控制
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[13], handler);
            }
        }
        //保存
        else if (id == R.id.tv_control_save) {
            // bt_save checks the mode and the recorded slots itself, so it is called no matter
            // what step_type is.
            bt_save();
        } else if (id == R.id.tv_tv_back) {
            //控制
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[8], handler);
            } else {
                set_property(1, M_CONTROL_ATTR, true, M_CONTROL_VALUE[8], value_name[8] + ",");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[8]);
            }
        } else if (id == R.id.tv_tv_exit) {
            //控制
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[7], handler);
            } else {
                set_property(2, M_CONTROL_ATTR, true, M_CONTROL_VALUE[7], value_name[7] + ",");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[7]);
            }
        } else if (id == R.id.tv_out) {
            //控制
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[2], handler);
            } else {
                set_property(3, M_CONTROL_ATTR, true, M_CONTROL_VALUE[2], value_name[2] + ",");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[2]);
            }
        } else if (id == R.id.tv_play) {
            //控制
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[6], handler);
            } else {
                set_property(4, M_CONTROL_ATTR, true, M_CONTROL_VALUE[6], value_name[6] + ",");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[6]);
            }
        }
        //上
        else if (id == R.id.cib_up) {
            //控制
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[14], handler);
            } else {
                set_property(10, M_CONTROL_ATTR, true, M_CONTROL_VALUE[14], value_name[14] + ",");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[14]);
            }
        }
        //下
        else if (id == R.id.cib_down) {
            //控制
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[15], handler);
            } else {
                set_property(11, M_CONTROL_ATTR, true, M_CONTROL_VALUE[15], value_name[15] + ",");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[15]);
            }
        }
        //左
        else if (id == R.id.cib_left) {
            //控制
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[16], handler);
            } else {
                set_property(12, M_CONTROL_ATTR, true, M_CONTROL_VALUE[16], value_name[16] + ",");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[16]);
            }
        }
        //右
        else if (id == R.id.cib_right) {
            //控制
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[17], handler);
            } else {
                set_property(13, M_CONTROL_ATTR, true, M_CONTROL_VALUE[17], value_name[17] + ",");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[17]);
            }
        }
        //音量加
        else if (id == R.id.iv_voice_add) {
            //控制
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[3], handler);
            } else {
                set_property(7, M_CONTROL_ATTR, true, M_CONTROL_VALUE[3], value_name[3] + ",");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[3]);
            }
        }
        //音量减
        else if (id == R.id.iv_voice_less) {
            //控制
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[4], handler);
            } else {
                set_property(8, M_CONTROL_ATTR, true, M_CONTROL_VALUE[4], value_name[4] + ",");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[4]);
            }
        }
        //下一首
        else if (id == R.id.iv_menu_add) {
            //控制
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[10], handler);
            } else {
                set_property(6, M_CONTROL_ATTR, true, M_CONTROL_VALUE[10], value_name[10] + ",");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[10]);
            }
        }
        //上一首
        else if (id == R.id.iv_menu_less) {
            //控制
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[9], handler);
            } else {
                set_property(5, M_CONTROL_ATTR, true, M_CONTROL_VALUE[9], value_name[9] + ",");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[9]);
            }
        }
        //定义功能
        else if (id == R.id.rl_define_function) {
            // The learning entry goes through enterStudyMode, which does nothing outside control
            // mode.
            enterStudyMode();
        }
        //开机
        else if (id == R.id.tv_open) {
            // No step_type check is needed because tv_open and tv_close are visible only in the
            // recording modes. Power on is stored in slot 0 with command 1.
            set_property(0, M_CONTROL_ATTR, true, M_CONTROL_VALUE[1], value_name[1] + ",");
            sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[1]);
        }
        //关机
        else if (id == R.id.tv_close_tv) {
            // Power off is stored in slot 14 but carries command index 13.
            set_property(14, M_CONTROL_ATTR, true, M_CONTROL_VALUE[13], value_name[13] + ",");
            sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[13]);
        }
        //快退
        else if (id == R.id.tv_backward_dvd) {
            //控制
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[12], handler);
            } else {
                set_property(15, M_CONTROL_ATTR, true, M_CONTROL_VALUE[12], value_name[12] + ",");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[12]);
            }
        }
        //快进
        else if (id == R.id.tv_forward_dvd) {
            //控制
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[11], handler);
            } else {
                set_property(16, M_CONTROL_ATTR, true, M_CONTROL_VALUE[11], value_name[11] + ",");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[11]);
            }
        }
        //静音
        else if (id == R.id.dvd_mute_tv) {
            //控制
            if (usdkUtil.step_type == 0) {
                control(device, M_CONTROL_ATTR, M_CONTROL_VALUE[5], handler);
            } else {
                set_property(9, M_CONTROL_ATTR, true, M_CONTROL_VALUE[5], value_name[5] + ",");
                sendmessage(M_CONTROL_ATTR, M_CONTROL_VALUE[5]);
            }
        }
    }

    //==============进入编码学习模式==================
    private void enterStudyMode() {
        // The shown device goes onto usdkUtil, but the studyStatus write goes to the device that
        // gettransferDevice finds for the same id; that local device hides the field. intent is
        // captured by the callback, so it must never be reassigned.
        usdkUtil.gasvalueCurrentDevice = device;
        Intent intent = new Intent(this, InfraredTVDefineFunction.class);
        intent.putExtra("deviceId", deviceId);
        final uSDKDevice device = usdkUtil.gettransferDevice(deviceId);
        intent.putExtra("study_type", InfraredTVDefineFunction.DVD_TAG);
        // Outside control mode the method does nothing; when offline, or when no transfer device
        // is found, only a toast is shown.
        if (usdkUtil.step_type == 0) {
            if (isConnected) {
                if (device != null) {
                    ProcessUtil.showProcessDialog(this, "进入学习模式……");
                    // Writing "2" to studyStatus is the step before the learning screen. Only on
                    // RET_USDK_OK is the transfer device stored and InfraredTVDefineFunction
                    // started with the DVD_TAG study type.
                    device.writeAttribute("studyStatus", "2", new IuSDKCallback() {
                        @Override
                        public void onCallback(uSDKErrorConst uSDKErrorConst) {
                            if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                                // Both branches close the dialog opened just before the write, so
                                // no result leaves it showing.
                                ProcessUtil.closeProcessDialog();
                                usdkUtil.transferDevice = device;
                                startActivity(intent);
                            } else {
                                ProcessUtil.closeProcessDialog();
                                ToastUtil.showShort(InfraredDVDControl.this, "进入学习模式失败");
                            }
                        }
                    });
                } else {
                    ToastUtil.showShort(context, "请先添加匹配的红外转换器");
                }
            } else {
                ToastUtil.showShort(context, "设备已断开连接");
            }
        }
    }

    /**
     * Called from the online-status callback with the freshly read connection flag.
     */
    private void changeUiStatus(boolean connected) {
        if (connected) {
            openStatu();
        } else {
            closeState();
        }
    }

    /**
     * Used both for an offline device and for a power-off reply. The power icons stay clickable
     * only while connected, so a device that is online but switched off can still be turned back
     * on. Every other control is disabled and redrawn with gray drawables.
     */
    private void closeState() {
        if (isConnected) {
            ivState.setClickable(true);
            ivStateOff.setClickable(true);
        } else {
            ivState.setClickable(false);
            ivStateOff.setClickable(false);
        }
        tvSave.setClickable(false);
        tvOpen.setClickable(false);
        tvClose.setClickable(false);
        tvStop.setClickable(false);
        tvPause.setClickable(false);
        ivWifi.setClickable(false);
        cibUp.setClickable(false);
        cibDown.setClickable(false);
        cibLeft.setClickable(false);
        cibRight.setClickable(false);
        ivVoiceAdd.setClickable(false);
        ivVoiceLess.setClickable(false);
        ivMenuAdd.setClickable(false);
        ivMenuLess.setClickable(false);
        rlDefineFunction.setClickable(false);
        idvNoVoice.setClickable(false);

        tvOut.setClickable(false);
        tvPlay.setClickable(false);
        tvBackward.setClickable(false);
        tvForward.setClickable(false);

        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_infrared_dvd_gray);
        ivWifi.setImageResource(R.drawable.icon_state_left);
        tvCentel.setTextColor(getResources().getColor(R.color.transparent2));
        tvVoice.setTextColor(getResources().getColor(R.color.transparent2));
        tvMenu.setTextColor(getResources().getColor(R.color.transparent2));
        ivMenuAdd.setImageResource(R.drawable.icon_voc_add);
        ivMenuLess.setImageResource(R.drawable.icon_voc_less);
        ivVoiceAdd.setImageResource(R.drawable.icon_voc_add);
        ivVoiceLess.setImageResource(R.drawable.icon_voc_less);
        cibUp.setBackgroundResource(R.drawable.btn_control_up_gray);
        cibLeft.setBackgroundResource(R.drawable.btn_control_left_gray);
        cibRight.setBackgroundResource(R.drawable.btn_control_right_gray);
        cibDown.setBackgroundResource(R.drawable.btn_control_down_gray);
    }

    /**
     * Enables every control, including both power icons, and puts back the colored drawables and
     * text colors; it is the mirror of closeState.
     */
    private void openStatu() {
        ivState.setClickable(true);
        ivStateOff.setClickable(true);
        tvSave.setClickable(true);
        tvOpen.setClickable(true);
        tvClose.setClickable(true);
        tvStop.setClickable(true);
        tvPause.setClickable(true);
        ivWifi.setClickable(true);
        cibUp.setClickable(true);
        cibDown.setClickable(true);
        cibLeft.setClickable(true);
        cibRight.setClickable(true);
        ivVoiceAdd.setClickable(true);
        ivVoiceLess.setClickable(true);
        ivMenuAdd.setClickable(true);
        ivMenuLess.setClickable(true);
        rlDefineFunction.setClickable(true);
        idvNoVoice.setClickable(true);

        tvOut.setClickable(true);
        tvPlay.setClickable(true);
        tvBackward.setClickable(true);
        tvForward.setClickable(true);

        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_infrared_dvd);
        ivWifi.setImageResource(R.drawable.icon_state_on);
        tvCentel.setTextColor(getResources().getColor(R.color.textColorOpen));
        tvVoice.setTextColor(getResources().getColor(R.color.textColorOpen));
        tvMenu.setTextColor(getResources().getColor(R.color.textColorOpen));
        ivMenuAdd.setImageResource(R.drawable.ubot_control_add);
        ivMenuLess.setImageResource(R.drawable.ubot_control_less);
        ivVoiceAdd.setImageResource(R.drawable.ubot_control_add);
        ivVoiceLess.setImageResource(R.drawable.ubot_control_less);
        cibUp.setBackgroundResource(R.drawable.btn_control_up_blue);
        cibLeft.setBackgroundResource(R.drawable.btn_control_left_blue);
        cibRight.setBackgroundResource(R.drawable.btn_control_right_blue);
        cibDown.setBackgroundResource(R.drawable.btn_control_down_blue);
    }

    //控制事件
    private void control(uSDKDevice usdkDevice, String baseType, final String baseValue, Handler b_handler) {
        if (usdkUtil.step_type == 0) {
            if (isConnected) {
                ProcessUtil.showProcessDialog(this, "");
                BaseControl.controlNormalDevice(usdkDevice, baseType, baseValue, b_handler);
            } else {
                ToastUtil.showShort(this, "设备断开连接");
            }
        }
    }

    /**
     * Builds a fresh Property for slot i. Every caller passes isChecked true. In that case the
     * value and label are stored, and the "=" operator is added only when step_type is 1. With
     * false, the property name would be cleared so that bt_save skips the slot.
     */
    private void set_property(int i, String property_name, boolean isChecked, String value, String triggername) {
        properties[i] = new Property();
        properties[i].setProperty(property_name);
        //选中时记录属性值
        if (isChecked) {
            properties[i].setValue(value);
            trigger_name[i] = triggername;
            if (usdkUtil.step_type == 1) {
                properties[i].setLop("=");
            }
        }
        //未选中，删除动作
        else {
            properties[i].setProperty(null);
            trigger_name[i] = "";
        }
    }

    //向Handler发送消息
    private void sendmessage(String attr, String value) {
        // Posts a what = 1 message with the same baseType and baseValue keys the handler reads. It
        // is delivered later on the main looper, not during the click.
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("baseType", attr);
        bundle.putString("baseValue", value);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Collects, in slot order, every slot whose Property has a name and concatenates the non-empty
     * labels. For example, pressing stop and then play fills slots 1 and 4, giving two properties
     * and the labels value_name[8] + "," + value_name[6] + ",".
     */
    public void bt_save() {
        LogUtil.d("save_allow");
        String tri_name = "";
        boolean bl_property_num = false;
        properties_global = new ArrayList<Property>();
        for (int i = 0; i < properties.length; i++) {
            if (properties[i] != null && properties[i].getProperty() != null) {
                bl_property_num = true;
                properties_global.add(properties[i]);
            }
            if (trigger_name[i] != "") {
                tri_name = tri_name + trigger_name[i];
            }
        }
        // With no recorded slot nothing is saved and no message is shown.
        if (bl_property_num == true) {
            // The device id is read again from the launching intent rather than from the deviceId
            // field.
            String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
            // The scene flag wins over step_type, so a scene is saved with the action object
            // whatever the mode. Otherwise step_type 1 saves a trigger and 2 saves an action, and
            // any other value saves nothing.
            if (usdkUtil.iftttorscene) {
                //保存情景模式
                usdkUtil.save_Actionscene(this, context, deviceName, selectedDeviceId, action,
                        "201c80c70c50031c30017e861408dad1a08aa76ad427ab7d101e267a7dc10c40", tri_name, properties_global);
            } else {
                if (usdkUtil.step_type == 1) {
                    usdkUtil.save_TriggerIfttt(this, context, deviceName, selectedDeviceId, trigger,
                            "201c80c70c50031c30017e861408dad1a08aa76ad427ab7d101e267a7dc10c40", tri_name, properties_global);
                } else if (usdkUtil.step_type == 2) {
                    //保存ifttt模式
                    usdkUtil.save_ActionIfttt(this, context, deviceName, selectedDeviceId, action,
                            "201c80c70c50031c30017e861408dad1a08aa76ad427ab7d101e267a7dc10c40", tri_name, properties_global);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen the same way as the back icon, and false is returned for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
