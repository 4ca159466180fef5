/*
 * Provides the control screen for one smart-lock position of a connected device and, in a second
 * mode, a trigger editor for that lock. The static UsdkUtil.step_type selects the mode: 0 shows
 * live lock state and sends unlock and temporary-password operations through the device SDK, and
 * any other value collects alarm and lock conditions into the properties and trigger_name slot
 * arrays, which bt_save turns into one trigger. In live mode the family-reminder switch edits the
 * shared UsdkUtil.SmartLockInfoBean and uploads it on a worker thread. The upload reports back
 * through the Handler that initData creates, which rewrites the local JSON copy or reverts the
 * switch. onResume must run before that Handler exists, and it calls initData last so that
 * analysisBean always has a Handler to post to.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.SmartLockInfoBean;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.command.smartControlCommand;
import com.galdarix.ubot.hr_lock.bean.SmartLockConfigsBean;
import com.galdarix.ubot.utils.FileUtils;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.AlertDialogLockPassword;
import com.galdarix.ubot.widget.AlertDialogUnlock;
import com.galdarix.ubot.widget.LightContionDefineView;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SmartLockControlActivity extends Activity implements smartControlCommand {
    /**
     * One row per condition; acdvRemind carries the family-reminder switch, and acdvalarm1 to
     * acdvalarm11 feed slots 1 to 11 of the properties array when step_type is 1.
     */
    private LightContionDefineView acdvRemind, acdvalarm1, acdvalarm2, acdvalarm3, acdvalarm4, acdvalarm5, acdvalarm6, acdvalarm7, acdvalarm8, acdvalarm9, acdvalarm10, acdvalarm11;
    private TextView tvTitle, tvOpen, tvoTongue, tvsTongue, ivWifi, tvLock, tvSave;
    private ImageView ivBack, ivState, ivIcon, ivLock;
    private RelativeLayout rlBg, rlPassword;
    private LinearLayout roteLockViewLl, llRoteLock;
    /**
     * currentDevice is the device that operations are executed on; onResume sets it to the
     * selected device, and the attribute-change listener replaces it with whatever device reported
     * the change.
     */
    private uSDKDevice currentDevice;
    private uSDKDevice selecteduSDKDevice;
    private String deviceName, deviceStatus, selectedDeviceId;
    private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private ACProgressFlower loadingDialog;
    /**
     * The latest attribute snapshot for the device; the status readers and
     * getSmartDevicePropertiesValues scan it by name plus smartLocation, and a null value makes
     * the readers fall back to their defaults.
     */
    List<uSDKDeviceAttribute> currentproperties;
    private Handler handler;
    /**
     * Only set in onResume when step_type is 0, so in editor mode it stays false, and initData
     * then skips loading the lock configuration.
     */
    private boolean connected;
    /**
     * Lock position taken from the intent extra and appended to every attribute and operation
     * name; analysisBean and upLoadSmartCofigFile parse it with Integer.parseInt and only act on 1
     * to 5.
     */
    private String smartLocation = "";
    private SmartLockConfigsBean configsBean;
    /**
     * fileName is built in initSmartLockConfigInfo as SmartLockInfo_<phone_num>.json and is used
     * both for the local copy and as the upload file name.
     */
    private String userId, fileName;
    private List<String> location;
    private File file;
    /**
     * Tracks whether the editor-mode lock button is toggled on, which decides whether slots 0 and
     * 12 are filled or cleared on the next tap.
     */
    private boolean lock_status = false;
    private Trigger trigger = new Trigger();
    private List<Property> properties_global = new ArrayList<Property>();
    private boolean isExistLocal = false;
    /**
     * Thirteen trigger text fragments, indexed like properties; bt_save concatenates the non-empty
     * ones in slot order to form the trigger name.
     */
    private String[] trigger_name = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
    /**
     * Slot 0 holds the unlock condition, slots 1 to 11 the alarm conditions and slot 12 the
     * lock-control condition; a null entry or one whose property name is null is skipped by
     * bt_save.
     */
    private Property[] properties = new Property[13];
    private String selectedDeviceName = null;
    /**
     * Guard for the reminder switch listener: the Handler sets it false while it changes the
     * switch in code, so restoring or reverting the switch never starts another upload.
     */
    private boolean isNeedRequest = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_lock_control);
        // The flower dialog is shown by the unlock and temporary-password operations and hidden by
        // closeDialog; touching outside it cannot cancel it, so it stays up until the SDK callback
        // answers.
        loadingDialog = new ACProgressFlower.Builder(this).direction(
                ACProgressConstant.DIRECT_CLOCKWISE).text("")
                .themeColor(Color.WHITE).fadeColor(Color.DKGRAY).
                        build();
        loadingDialog.setCanceledOnTouchOutside(false);
        // The location list is only read here and is not used anywhere else in the class.
        location = SharedPreferenceUtil.getSharedArrayListData(this,
                "location");
        smartLocation = getIntent().getStringExtra("smartLocation");
        initView();
    }

    /**
     * Creates the Handler that all configuration results pass through, then loads the saved
     * reminder state if the device is connected. The Handler has to be created before
     * initSmartLockConfigInfo because analysisBean posts to it synchronously. Because onResume
     * calls this every time, a new Handler replaces the old one on each resume.
     */
    private void initData() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // what 1 follows a successful upload: the local JSON file is recreated and
                // rewritten from the shared bean so the local copy matches what was sent.
                if (msg.what == 1) {
                    if (isExistLocal) {
                        FileUtils.deleteFile(file);
                        file = FileUtils.createFile(fileName);
                    } else {
                        file = FileUtils.createFile(fileName);
                    }
                    // A failure while serializing or writing is only printed, and the success
                    // toast still appears afterwards.
                    try {
                        Gson gson = new GsonBuilder().create();
                        usdkUtil.writeFileData(fileName, gson.toJson(UsdkUtil.SmartLockInfoBean), SmartLockControlActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ProcessUtil.closeProcessDialog();
                    ToastUtil.show(SmartLockControlActivity.this, "门锁配置成功", Toast.LENGTH_SHORT);
                } else if (msg.what == -1) {
                    isNeedRequest = false;
                    ProcessUtil.closeProcessDialog();
                    ToastUtil.show(SmartLockControlActivity.this, "门锁配置失败", Toast.LENGTH_SHORT);
                    if (acdvRemind.getIv_switch_light().isChecked()) {
                        acdvRemind.getIv_switch_light().setChecked(false);
                    } else {
                        acdvRemind.getIv_switch_light().setChecked(true);
                    }
                    isNeedRequest = true;
                } else if (msg.what == 2) {
                    isNeedRequest = false;
                    if (msg.arg1 == 1) {
                        acdvRemind.getIv_switch_light().setChecked(true);
                    } else {
                        acdvRemind.getIv_switch_light().setChecked(false);
                    }
                    isNeedRequest = true;
                }
                return false;
            }
        });
        if (connected) {
            initSmartLockConfigInfo();
        }
    }


    /**
     * Resolves the per-user file name and, unless UsdkUtil.bl_downloadsmartInfo is set, fills the
     * shared UsdkUtil.SmartLockInfoBean from the local file when that file exists. When the flag
     * is set, the bean already held in memory is used as it is. Either way the bean is then handed
     * to analysisBean to set the reminder switch.
     */
    private void initSmartLockConfigInfo() {
        userId = PreferencesUtils.getString(this, "phone_num");
        fileName = "SmartLockInfo_" + userId + ".json";
        file = FileUtils.createFile(fileName);
        if (!usdkUtil.bl_downloadsmartInfo) {
            if (file.exists()) {
                LogUtil.d("init门锁配置文件", "本地存在：");
                // isExistLocal tells the what 1 handler to delete the old file before it recreates
                // it.
                isExistLocal = true;
                try {
                    Gson gson = new GsonBuilder().create();
                    // If reading or parsing fails, the exception is printed and the shared bean
                    // keeps its previous value, which may be null.
                    UsdkUtil.SmartLockInfoBean = gson.fromJson(usdkUtil.readFileData(fileName, this), SmartLockInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        analysisBean(UsdkUtil.SmartLockInfoBean);
    }

    /**
     * Finds the stored configuration for the current device and posts a what 2 message with the
     * reminder state for this lock position. A null bean or no matching entry posts arg1 0, so the
     * switch is unchecked. For example, smartLocation "3" with ActiveReporting3 stored as "true"
     * posts arg1 1. It needs currentDevice to be set and smartLocation to be numeric.
     */
    private void analysisBean(SmartLockInfoBean smartLockInfoBean) {
        boolean isExist = false;
        if (smartLockInfoBean == null) {
            Message message = new Message();
            message.what = 2;
            message.arg1 = 0;
            handler.sendMessage(message);
        } else {
            SmartLockConfigsBean configsBean = new SmartLockConfigsBean();
            if (smartLockInfoBean == null || smartLockInfoBean.getSmartLockConfigs() == null) {
                isExist = false;
            } else {
                // Matches on getMac against the device id; if several entries match, the last one
                // wins because the loop does not break.
                for (int i = 0; i < smartLockInfoBean.getSmartLockConfigs().size(); i++) {
                    if (currentDevice.getDeviceId().equals(smartLockInfoBean.getSmartLockConfigs().get(i).getMac())) {
                        configsBean = smartLockInfoBean.getSmartLockConfigs().get(i);
                        isExist = true;
                    }
                }
            }
            if (isExist) {
                // A position outside 1 to 5 leaves isOpen1 at "0", which parseBoolean reads as
                // false, so the switch ends up unchecked.
                int pos = Integer.parseInt(smartLocation);
                String isOpen1 = "0";
                if (pos == 1) {
                    isOpen1 = configsBean.getActiveReporting1();
                }
                if (pos == 2) {
                    isOpen1 = configsBean.getActiveReporting2();
                }
                if (pos == 3) {
                    isOpen1 = configsBean.getActiveReporting3();
                }
                if (pos == 4) {
                    isOpen1 = configsBean.getActiveReporting4();
                }
                if (pos == 5) {
                    isOpen1 = configsBean.getActiveReporting5();
                }
                // A stored null for this position posts nothing, and the switch keeps whatever
                // state it already had.
                if (isOpen1 != null) {
                    Message message = new Message();
                    message.what = 2;
                    // The values are written as "true" or "false" by upLoadSmartCofigFile;
                    // parseBoolean turns anything other than a case-insensitive "true" into 0.
                    message.arg1 = Boolean.parseBoolean(isOpen1) ? 1 : 0;
                    handler.sendMessage(message);
                }
            } else {
                Message message = new Message();
                message.what = 2;
                message.arg1 = 0;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Binds the views, labels the eleven alarm rows, sets up the controls for the current mode and
     * attaches the switch listeners. With step_type 0, save and open are hidden. With any other
     * value, the screen becomes an editor: the state icon is hidden, the lock button starts grey,
     * the reminder switch and password row are disabled, and step_type 1 also shows the alarm
     * rows.
     */
    private void initView() {
        roteLockViewLl = (LinearLayout) findViewById(R.id.rote_lock_view_ll);
        acdvRemind = (LightContionDefineView) findViewById(R.id.acdv_lock_selc1);
        acdvRemind.setDes("亲情提醒功能");
        acdvalarm1 = (LightContionDefineView) findViewById(R.id.acdv_lock_alarm1);
        acdvalarm1.setDes("告警解除");
        acdvalarm2 = (LightContionDefineView) findViewById(R.id.acdv_lock_alarm2);
        acdvalarm2.setDes("门未锁好");
        acdvalarm3 = (LightContionDefineView) findViewById(R.id.acdv_lock_alarm3);
        acdvalarm3.setDes("胁迫开门");
        acdvalarm4 = (LightContionDefineView) findViewById(R.id.acdv_lock_alarm4);
        acdvalarm4.setDes("电量不足报警");
        acdvalarm5 = (LightContionDefineView) findViewById(R.id.acdv_lock_alarm5);
        acdvalarm5.setDes("暴力破坏/强制拆卸");
        acdvalarm6 = (LightContionDefineView) findViewById(R.id.acdv_lock_alarm6);
        acdvalarm6.setDes("恶意破解报警");
        acdvalarm7 = (LightContionDefineView) findViewById(R.id.acdv_lock_alarm7);
        acdvalarm7.setDes("门未关好");
        acdvalarm8 = (LightContionDefineView) findViewById(R.id.acdv_lock_alarm8);
        acdvalarm8.setDes("钥匙开门");
        acdvalarm9 = (LightContionDefineView) findViewById(R.id.acdv_lock_alarm9);
        acdvalarm9.setDes("方舌未弹出");
        acdvalarm10 = (LightContionDefineView) findViewById(R.id.acdv_lock_alarm10);
        acdvalarm10.setDes("有人逗留");
        acdvalarm11 = (LightContionDefineView) findViewById(R.id.acdv_lock_alarm11);
        acdvalarm11.setDes("高温报警");

        tvTitle = (TextView) findViewById(R.id.tv_title);
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);
        ivBack = (ImageView) findViewById(R.id.iv_lock_back);
        ivState = (ImageView) findViewById(R.id.iv_lock_state);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        tvOpen = (TextView) findViewById(R.id.tv_open);
        tvoTongue = (TextView) findViewById(R.id.tv_otongue);
        tvsTongue = (TextView) findViewById(R.id.tv_stongue);
        ivWifi = (TextView) findViewById(R.id.tv_wifi);
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivLock = (ImageView) findViewById(R.id.iv_lock);
        tvLock = (TextView) findViewById(R.id.tv_lock);
        rlPassword = (RelativeLayout) findViewById(R.id.rl_password);
        ivBack.setOnClickListener(new MyOnClickListener());
        rlPassword.setOnClickListener(new MyOnClickListener());
        acdvRemind.setOnClickListener(new MyOnClickListener());
        ivLock.setOnClickListener(new MyOnClickListener());
        tvSave.setOnClickListener(new MyOnClickListener());
        ivState.setOnClickListener(new MyOnClickListener());
        if (UsdkUtil.step_type == 0) {
            tvSave.setVisibility(View.GONE);
            tvOpen.setVisibility(View.GONE);
        } else {
            ivState.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
            ivLock.setBackgroundResource(R.drawable.btn_bg_gray);
            tvLock.setTextColor(getResources().getColor(R.color.transparent2));
            // In editor mode these stay disabled, because refresh and openState, which would
            // enable them again, only run when step_type is 0.
            acdvRemind.getIv_switch_light().setClickable(false);
            rlPassword.setClickable(false);
            if (UsdkUtil.step_type == 1) {
                roteLockViewLl.setVisibility(View.VISIBLE);
                acdvalarm1.setVisibility(View.VISIBLE);
                acdvalarm2.setVisibility(View.VISIBLE);
                acdvalarm3.setVisibility(View.VISIBLE);
                acdvalarm4.setVisibility(View.VISIBLE);
                acdvalarm5.setVisibility(View.VISIBLE);
                acdvalarm6.setVisibility(View.VISIBLE);
                acdvalarm7.setVisibility(View.VISIBLE);
                acdvalarm8.setVisibility(View.VISIBLE);
                acdvalarm9.setVisibility(View.VISIBLE);
                acdvalarm10.setVisibility(View.VISIBLE);
                acdvalarm11.setVisibility(View.VISIBLE);
            }
        }
        // A user tap in live mode shows a progress dialog, schedules it to close, and uploads the
        // new reminder state; the final on or off result arrives later as Handler message 1 or -1.
        acdvRemind.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isNeedRequest) {
                    if (isChecked) {
                        LogUtil.d("亲情提醒开成功333");
                        if (UsdkUtil.step_type == 0) {
                            ProcessUtil.showProcessDialog(SmartLockControlActivity.this, "开启亲情提醒");
                            ProcessUtil.DelaycloseDialog();
                            upLoadSmartCofigFile(true);
                        }
                    } else {
                        if (UsdkUtil.step_type == 0) {

                            ProcessUtil.showProcessDialog(SmartLockControlActivity.this, "关闭亲情提醒");
                            ProcessUtil.DelaycloseDialog();
                            upLoadSmartCofigFile(false);
                        }
                    }
                }
            }
        });
        // Each alarm listener records or clears one condition slot, only when step_type is 1; the
        // attribute name gets smartLocation appended, the base attribute name is used as the
        // value, and the text is the trigger fragment.
        acdvalarm1.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UsdkUtil.step_type == 1) {
                    set_property(1, "haier_alarmCancel" + smartLocation, isChecked, "haier_alarmCancel", "锁" + smartLocation + "告警解除,");
                }
            }
        });
        acdvalarm2.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UsdkUtil.step_type == 1) {
                    set_property(2, "haier_unlockAlarm" + smartLocation, isChecked, "haier_unlockAlarm", "锁" + smartLocation + "门未锁好,");
                }
            }
        });
        acdvalarm3.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UsdkUtil.step_type == 1) {
                    set_property(3, "haier_coercionAlarm" + smartLocation, isChecked, "haier_coercionAlarm", "锁" + smartLocation + "胁迫开门,");
                }
            }
        });
        acdvalarm4.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UsdkUtil.step_type == 1) {
                    set_property(4, "haier_lowBatteryAlarm" + smartLocation, isChecked, "haier_lowBatteryAlarm", "锁" + smartLocation + "电量不足报警,");
                }
            }
        });
        acdvalarm5.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UsdkUtil.step_type == 1) {
                    set_property(5, "haier_destructionAlarm" + smartLocation, isChecked, "haier_destructionAlarm", "锁" + smartLocation + "暴力破坏/强制拆卸,");
                }
            }
        });
        acdvalarm6.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UsdkUtil.step_type == 1) {
                    set_property(6, "haier_crackAlarm" + smartLocation, isChecked, "haier_crackAlarm", "锁" + smartLocation + "恶意破解报警,");
                }
            }
        });
        acdvalarm7.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UsdkUtil.step_type == 1) {
                    set_property(7, "haier_doorNotCloseAlarm" + smartLocation, isChecked, "haier_doorNotCloseAlarm", "锁" + smartLocation + "门未关好,");
                }
            }
        });
        acdvalarm8.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UsdkUtil.step_type == 1) {
                    set_property(8, "haier_keyOpenAlert" + smartLocation, isChecked, "haier_keyOpenAlert", "锁" + smartLocation + "钥匙开门,");
                }
            }
        });
        acdvalarm9.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UsdkUtil.step_type == 1) {
                    set_property(9, "haier_tongueNotPopAlarm" + smartLocation, isChecked, "haier_tongueNotPopAlarm", "锁" + smartLocation + "方舌未弹出,");
                }
            }
        });
        acdvalarm10.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UsdkUtil.step_type == 1) {
                    set_property(10, "haier_personStayAlarm" + smartLocation, isChecked, "haier_personStayAlarm", "锁" + smartLocation + "有人逗留,");
                }
            }
        });
        acdvalarm11.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UsdkUtil.step_type == 1) {
                    set_property(11, "haier_highTempAlarm" + smartLocation, isChecked, "haier_highTempAlarm", "锁" + smartLocation + "高温报警,");
                }
            }
        });
    }

    /**
     * Fills condition slot i from a switch change. When checked, the property is the
     * position-specific attribute, its value is the given string, the trigger fragment is stored
     * and, with step_type 1, the operator is "=". For example, alarm 4 checked at position 2
     * stores the attribute name ending in lowBatteryAlarm2 and the fragment "锁2电量不足报警,".
     */
    private void set_property(int i, String property_name, boolean isChecked, String value, String triggername) {
        properties[i] = new Property();
        properties[i].setProperty(property_name);
        if (isChecked) {
            properties[i].setValue(value);
            trigger_name[i] = triggername;
            if (UsdkUtil.step_type == 1) {
                properties[i].setLop("=");
            }
        } else {
            // When unchecked, the slot object stays but its property name is nulled, which is
            // enough for bt_save to skip it, and the trigger fragment is emptied.
            properties[i].setProperty(null);
            trigger_name[i] = "";
        }
    }

    /**
     * Writes the reminder flag for this lock position into the shared UsdkUtil.SmartLockInfoBean
     * and uploads the whole bean on a new thread. The device id is the key: an existing entry is
     * updated in place, and otherwise a new entry is appended, creating the bean or the list when
     * absent. The flag is stored as the string "true" or "false", which is the form analysisBean
     * parses back.
     */
    private void upLoadSmartCofigFile(final boolean isOpen) {
        List<SmartLockConfigsBean> smartLockConfigs;
        // smartLocation must be numeric or parseInt throws; a position outside 1 to 5 sets no
        // flag, although the device entry is still kept or added.
        int pos = Integer.parseInt(smartLocation);
        boolean isExist = false;
        smartLockConfigs = new ArrayList<>();
        int x = -1;
        // userId is refreshed on every upload so the bean carries the current user even when it
        // was loaded from an older file.
        if (UsdkUtil.SmartLockInfoBean != null) {
            UsdkUtil.SmartLockInfoBean.setUserId(userId);
            smartLockConfigs = UsdkUtil.SmartLockInfoBean.getSmartLockConfigs();
            if (smartLockConfigs != null) {
                for (int i = 0; i < smartLockConfigs.size(); i++) {
                    // If several entries share the device id, x ends on the last one, the same
                    // entry that analysisBean reads.
                    if (smartLockConfigs.get(i).getMac().equals(currentDevice.getDeviceId())) {
                        isExist = true;
                        x = i;
                    }
                }
            }
            if (isExist) {
                if (pos == 1)
                    smartLockConfigs.get(x).setActiveReporting1("" + isOpen);
                else if (pos == 2)
                    smartLockConfigs.get(x).setActiveReporting2("" + isOpen);
                else if (pos == 3)
                    smartLockConfigs.get(x).setActiveReporting3("" + isOpen);
                else if (pos == 4)
                    smartLockConfigs.get(x).setActiveReporting4("" + isOpen);
                else if (pos == 5)
                    smartLockConfigs.get(x).setActiveReporting5("" + isOpen);
                UsdkUtil.SmartLockInfoBean.setSmartLockConfigs(smartLockConfigs);
            } else {
                // The new entry is also kept in the configsBean field, replacing any earlier value
                // there.
                configsBean = new SmartLockConfigsBean();
                configsBean.setMac(currentDevice.getDeviceId());
                if (pos == 1)
                    configsBean.setActiveReporting1("" + isOpen);
                else if (pos == 2)
                    configsBean.setActiveReporting2("" + isOpen);
                else if (pos == 3)
                    configsBean.setActiveReporting3("" + isOpen);
                else if (pos == 4)
                    configsBean.setActiveReporting4("" + isOpen);
                else if (pos == 5)
                    configsBean.setActiveReporting5("" + isOpen);
                if (smartLockConfigs == null) {
                    smartLockConfigs = new ArrayList<>();
                }
                smartLockConfigs.add(configsBean);
                UsdkUtil.SmartLockInfoBean.setSmartLockConfigs(smartLockConfigs);
            }
        } else {
            // With no bean at all, smartLockConfigs is still the empty list created above, so the
            // new entry becomes its only element.
            UsdkUtil.SmartLockInfoBean = new SmartLockInfoBean();
            UsdkUtil.SmartLockInfoBean.setUserId(userId);
            configsBean = new SmartLockConfigsBean();
            configsBean.setMac(currentDevice.getDeviceId());
            if (pos == 1)
                configsBean.setActiveReporting1("" + isOpen);
            else if (pos == 2)
                configsBean.setActiveReporting2("" + isOpen);
            else if (pos == 3)
                configsBean.setActiveReporting3("" + isOpen);
            else if (pos == 4)
                configsBean.setActiveReporting4("" + isOpen);
            else if (pos == 5)
                configsBean.setActiveReporting5("" + isOpen);
            UsdkUtil.SmartLockInfoBean.setUserId(userId);
            if (smartLockConfigs == null) {
                smartLockConfigs = new ArrayList<>();
            }
            smartLockConfigs.add(configsBean);
            UsdkUtil.SmartLockInfoBean.setSmartLockConfigs(smartLockConfigs);
        }
        // All bean changes above happen on the calling thread before this thread starts; the
        // upload only reads the shared bean.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.d("aaaaaaaaaaa上传文件", "ss");
                    // sendSmartLockFile receives the Handler so its result can come back to the UI
                    // thread as message 1 or -1; an exception thrown here is only printed, and no
                    // message is then posted from this block.
                    usdkUtil.sendSmartLockFile(handler, SmartLockControlActivity.this, UsdkUtil.SmartLockInfoBean, "http://config-server.example:8150/wifilock/ConfigFileUpload.do?fileName=" + fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends a temporary password with its validity value to the lock. The password is right-padded
     * with '0' to 12 characters and split into three 4-character groups, each parsed as
     * hexadecimal. For example, "123456" sends length 6, then 4660 (0x1234), 22016 (0x5600) and 0.
     * The dialog shown earlier is closed from the callback, and a toast reports success or
     * failure.
     */
    private void tmpopendPassword(String password, String time) {
        loadingDialog.show();
        List<uSDKArgument> send_Argument = new ArrayList<uSDKArgument>();
        String msg = password;
        // The length argument uses the unpadded password, so the lock can tell real characters
        // from padding.
        send_Argument.add(new uSDKArgument(sGrpCmdListotow[0] + smartLocation, String.valueOf(msg.length())));
        // A password longer than 12 characters gets no padding, and only its first 12 characters
        // are sent in the groups.
        for (int i = 0; i < 12 - password.length(); i++) {
            msg = msg + "0";
        }
        // Each group must contain only hexadecimal characters, or parseInt throws before any
        // operation is sent.
        send_Argument.add(new uSDKArgument(sGrpCmdListotow[1] + smartLocation, String.valueOf(Integer.parseInt(msg.substring(0, 4), 16))));
        send_Argument.add(new uSDKArgument(sGrpCmdListotow[2] + smartLocation, String.valueOf(Integer.parseInt(msg.substring(4, 8), 16))));
        send_Argument.add(new uSDKArgument(sGrpCmdListotow[3] + smartLocation, String.valueOf(Integer.parseInt(msg.substring(8, 12), 16))));
        // The time string is passed through unchanged; it is parsed as hexadecimal only for the
        // log line below.
        send_Argument.add(new uSDKArgument(sGrpCmdListotow[4] + smartLocation, time));
        LogUtil.d("bbbbbbbb", "time:" + time + "@" + Integer.parseInt(time, 16));
        // The operation name and the argument names all carry smartLocation, so they address this
        // lock position only.
        currentDevice.execOperation("Tmpopendoorpwd" + smartLocation, send_Argument, 10, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                closeDialog();
                if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                    ToastUtil.showLong(SmartLockControlActivity.this, "临时授权成功");
                } else {
                    ToastUtil.showLong(SmartLockControlActivity.this, "临时授权失败");
                }
            }
        });
    }

    /**
     * Sends a remote-unlock password using the same encoding as tmpopendPassword but with 16
     * characters and four groups. For example, "12345678" sends length 8, then 4660, 22136, 0 and
     * 0. Both callback branches close the loading dialog before showing the result toast.
     */
    private void remotePassword(String password) {
        loadingDialog.show();
        List<uSDKArgument> send_Argument = new ArrayList<uSDKArgument>();
        String msg = password;
        send_Argument.add(new uSDKArgument(sGrpCmdListone[0] + smartLocation, String.valueOf(msg.length())));
        // An empty password sends length 0 and four zero groups; more than 16 characters are cut
        // to the first 16.
        for (int i = 0; i < 16 - password.length(); i++) {
            msg = msg + "0";
        }
        send_Argument.add(new uSDKArgument(sGrpCmdListone[1] + smartLocation, String.valueOf(Integer.parseInt(msg.substring(0, 4), 16))));
        send_Argument.add(new uSDKArgument(sGrpCmdListone[2] + smartLocation, String.valueOf(Integer.parseInt(msg.substring(4, 8), 16))));
        send_Argument.add(new uSDKArgument(sGrpCmdListone[3] + smartLocation, String.valueOf(Integer.parseInt(msg.substring(8, 12), 16))));
        send_Argument.add(new uSDKArgument(sGrpCmdListone[4] + smartLocation, String.valueOf(Integer.parseInt(msg.substring(12, 16), 16))));
        currentDevice.execOperation("Remoteopendoorpwd" + smartLocation, send_Argument, 10, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.e("openButton", "onCallback: ok" + uSDKErrorConst.toString());
                    closeDialog();
                    ToastUtil.showShort(SmartLockControlActivity.this, "开锁命令发送成功");
                } else {
                    closeDialog();
                    LogUtil.e("openButton", "onCallback: fail" + uSDKErrorConst.toString());
                    ToastUtil.showShort(SmartLockControlActivity.this, "开锁命令发送失败");
                }
            }
        });
    }

    /**
     * Turns the string's bytes in the platform default charset into uppercase two-digit hex pairs
     * separated by spaces. For example, "AB" gives bytes 0x41 and 0x42, which come out as "41 42".
     * An empty string returns "".
     */
    public static String str2HexStr(String str) {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            // Masking with 0xF0 before shifting keeps negative bytes from multi-byte characters
            // within 0 to 15, which keeps the table index in range.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
            sb.append(' ');
        }
        // trim removes the single space added after the last pair.
        return sb.toString().trim();
    }

    /**
     * Registers a listener on the selected device that keeps currentDevice and currentproperties
     * current. Nothing is registered when the device was not found in onResume.
     */
    private void receiveSmartDevciesProperties() {
        if (selecteduSDKDevice != null) {
            selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int code) {
                    Util.getuSDKDeviceStatus(SmartLockControlActivity.this, selecteduSDKDevice);
                    // After a reconnect the properties are queried again, so a later
                    // attribute-change callback can refresh the screen.
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                        Util.querySmartDeviceProperties(device);
                    }
                }

                @Override
                public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> uSDKDeviceAlarm) {
                    for (uSDKDeviceAlarm mDevice : uSDKDeviceAlarm) {
                    }
                }

                @Override
                public void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> arrayList) {

                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> propertiesChanged) {
                    LogUtil.d("智能门锁：", "状态改变");
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().
                            getSmartDevicePropertiesValues(device);
                    LogUtil.i("propertiesChanged1light", "lsj++==" + deviceProperties);
                    // The snapshot is replaced as a whole by the full value list from UsdkUtil,
                    // not merged from the changed attributes.
                    currentDevice = device;
                    currentproperties = deviceProperties;
                    // Only live mode redraws; in editor mode the new values are stored but not
                    // shown.
                    if (UsdkUtil.step_type == 0) {
                        refresh();
                    }
                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice device) {

                }

            });
        }
    }

    /**
     * Reports the latch state for this position: the value "0" means false and any other value
     * means true. It also returns false when no snapshot exists or no attribute with that name is
     * present, and the last match wins.
     */
    private boolean oTongueStutas() {
        boolean stutas = false;
        if (currentproperties != null) {
            for (int i = 0; i < currentproperties.size(); i++) {
                String arrtname = currentproperties.get(i).getName();
                if (arrtname.equals("haier_Latchstate" + smartLocation)) {
                    if ((currentproperties.get(i).getValue()).equals("0")) {
                        stutas = false;
                    } else {
                        stutas = true;
                    }
                }
            }
        }
        return stutas;
    }
    /**
     * Looks up the allopen attribute for this position and only logs its value; nothing is
     * returned or changed.
     */
    private void gethaier_lockcontrol1() {
        if (currentproperties != null) {
            for (int i = 0; i < currentproperties.size(); i++) {
                String arrtname = currentproperties.get(i).getName();
                if (arrtname.equals("haier_allopen" + smartLocation)) {
                    String arrtvalue = currentproperties.get(i).getValue();
                    LogUtil.e("haier_allopen==" + arrtvalue);
                }
            }
        }
    }

    /**
     * Same rule as oTongueStutas, applied to the Statetongue attribute for this position.
     */
    private boolean sTongueStutas() {
        boolean stutas = false;
        if (currentproperties != null) {
            for (int i = 0; i < currentproperties.size(); i++) {
                String arrtname = currentproperties.get(i).getName();
                if (arrtname.equals("haier_Statetongue" + smartLocation)) {
                    if (currentproperties.get(i).getValue().equals("0"))
                        stutas = false;
                    else
                        stutas = true;
                }
            }
        }
        return stutas;
    }

    /**
     * Returns the lock-control mode for this position as 0, 1 or 2. Any other value, or a missing
     * attribute, leaves the previous result, which starts at 0.
     */
    private int offOnStutas() {
        int stutas = 0;
        if (currentproperties != null) {
            for (int i = 0; i < currentproperties.size(); i++) {
                String arrtname = currentproperties.get(i).getName();
                if (arrtname.equals("haier_lockcontrol" + smartLocation)) {
                    String arrtvalue = currentproperties.get(i).getValue();
                    if (arrtvalue.equals("0"))
                        stutas = 0;
                    else if (arrtvalue.equals("1"))
                        stutas = 1;
                    else if (arrtvalue.equals("2"))
                        stutas = 2;
                }
            }
        }
        return stutas;
    }

    /**
     * Builds the argument list for a grouped operation from the current snapshot, with one
     * attribute replaced. The command list comes from the implemented command interface:
     * sGrpCmdListone when from is 0 and sGrpCmdListotow otherwise. Each command name plus
     * smartLocation that exists in the snapshot becomes one argument, in the command list's order,
     * carrying the override value when mattribute has that name. Command names absent from the
     * snapshot are left out, and currentproperties must not be null.
     */
    public List<uSDKArgument> getSmartDevicePropertiesValues(uSDKDevice device, uSDKDeviceAttribute mattribute, int from) {
        List<uSDKArgument> arguments = new ArrayList<uSDKArgument>();
        List<uSDKDeviceAttribute> mAttrs = currentproperties;
        String[] sGrpCmdList;
        if (from == 0) {
            sGrpCmdList = sGrpCmdListone;
        } else {
            sGrpCmdList = sGrpCmdListotow;
        }
        for (int i = 0; i < sGrpCmdList.length; i++) {
            for (int j = 0; j < mAttrs.size(); j++) {
                if (mAttrs.get(j).getName().equals(sGrpCmdList[i] + smartLocation)) {
                    // This is how a single changed field travels with the current values of its
                    // sibling fields in the same operation.
                    if (mattribute.getName().equals(sGrpCmdList[i] + smartLocation)) {
                        arguments.add(new uSDKArgument(mattribute.getName(), mattribute.getValue()));
                        LogUtil.i("mAttrs", "mAttrs" + j + mattribute);
                    } else {
                        arguments.add(new uSDKArgument(mAttrs.get(j).getName(), mAttrs.get(j).getValue()));
                        LogUtil.i("mAttrs", "mAttrs" + j + String.valueOf(mAttrs.get(j)));
                    }
                }
            }
        }
        return arguments;
    }

    /**
     * Executes the named grouped operation on currentDevice with the argument list from
     * getSmartDevicePropertiesValues, where attri and value override the snapshot. The result code
     * is shown in a toast and logged, and the device parameter passed to the builder is
     * selecteduSDKDevice, which the builder does not read.
     */
    public void group_device(final String name,String attri,final String value, int from) {
        uSDKDeviceAttribute setting = new uSDKDeviceAttribute(attri, value);
        List<uSDKArgument> send_Argument = getSmartDevicePropertiesValues(selecteduSDKDevice, setting, from);
        currentDevice.execOperation(name, send_Argument, 10, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                ToastUtil.showShort(SmartLockControlActivity.this, ":" + uSDKErrorConst);
                LogUtil.d("uSDKErrorConstuSDKErrorConst:" + uSDKErrorConst);
                if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.e("openButton", "onCallback: ok");
                } else {
                    LogUtil.e("openButton", "onCallback: error");
                }
            }
        });
    }

    /**
     * Reads the device id and name from the intent on every resume. In live mode it resolves the
     * device, its connection flag and its property snapshot, redraws and registers the listener.
     * initData runs last in both modes, so the Handler exists before any configuration message is
     * posted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent lastIntent = getIntent();
        selectedDeviceId = lastIntent.getStringExtra("curuSDKDeviceId");
        selectedDeviceName = lastIntent.getStringExtra("curuSDKDeviceName");
        if (UsdkUtil.step_type == 0) {
            if (selectedDeviceId != null) {
                selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(selectedDeviceId);
                if (selecteduSDKDevice != null) {
                    currentDevice = selecteduSDKDevice;
                    // connected and currentproperties only change when the device is found;
                    // otherwise they keep their earlier values, which start as false and null.
                    Devicestutas devicestutas = usdkUtil.connect_status(this, selectedDeviceId);
                    connected = devicestutas.connect;
                    currentproperties = devicestutas.currentproperties;
                }
            }
            refresh();
            receiveSmartDevciesProperties();
        }
        initData();
    }

    /**
     * Greys out the lock card and disables unlock, temporary password and the reminder switch, so
     * no device operation can start while offline.
     */
    private void closeState() {
        ivState.setImageResource(R.drawable.btn_open_nor);
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_smart_lock_gray);
        ivLock.setBackgroundResource(R.drawable.btn_bg_gray);
        tvLock.setTextColor(getResources().getColor(R.color.transparent2));
        ivState.setImageResource(R.drawable.btn_open_nor);
        ivLock.setClickable(false);
        rlPassword.setClickable(false);
        acdvRemind.getIv_switch_light().setClickable(false);
    }

    /**
     * Shows the active look and enables the three controls again. The status text set here is a
     * placeholder that refresh overwrites when the mode is 0, 1 or 2.
     */
    private void openState() {
        ivState.setImageResource(R.drawable.btn_open_pre);
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_smart_lock);
        ivLock.setBackgroundResource(R.drawable.btn_bg_blue);
        tvLock.setTextColor(getResources().getColor(R.color.blue2));
        ivWifi.setText("进行中");
        ivState.setImageResource(R.drawable.btn_open_pre);
        ivLock.setClickable(true);
        rlPassword.setClickable(true);
        acdvRemind.getIv_switch_light().setClickable(true);
    }

    private void reminderGetui(boolean offOnGetui) {
    }

    /**
     * Dismisses the loading dialog by posting to a Handler created on the calling thread's looper,
     * so the calling thread needs a Looper; a dialog that is not showing is left alone.
     */
    private void closeDialog() {
        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        }, 0);
    }

    /**
     * Redraws live state from the snapshot. When connected it shows latch and tongue as open or
     * closed and the lock-control mode as open, closed or always open. When not connected it greys
     * out the card and shows offline.
     */
    public void refresh() {
        if (connected) {
            if (oTongueStutas()) {
                tvoTongue.setText("开");
            } else {
                tvoTongue.setText("关");
            }
            if (sTongueStutas()) {
                tvsTongue.setText("开");
            } else {
                tvsTongue.setText("关");
            }
            openState();
            // offOnStutas scans the snapshot again on each call here, up to three times; any other
            // mode value leaves the placeholder text from openState.
            if (offOnStutas() == 1) {
                ivWifi.setText("开启");
            } else if (offOnStutas() == 0) {
                ivWifi.setText("关闭");
            } else if (offOnStutas() == 2) {
                ivWifi.setText("常开");
            }
        } else {
            closeState();
            ivWifi.setText("离线");
        }
    }

    /**
     * Collects every filled condition slot into properties_global and joins the trigger fragments
     * in slot order. It saves a trigger only when at least one property exists and step_type is 1.
     * For example, with position 1, the lock button on and alarm 2 checked, the slots give 0, 2
     * and 12, and the name becomes "开锁,锁1门未锁好, ".
     */
    public void bt_save() {
        boolean bl_property_num = false;
        String tri_name = "";
        // A new list each time, so repeated saves never carry over conditions that have since been
        // cleared.
        properties_global = new ArrayList<Property>();
        for (int i = 0; i < 13; i++) {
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
            // This local selectedDeviceId hides the field and is read again from the intent.
            String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
            if (UsdkUtil.step_type == 1) {
                // The trigger field is passed as created at construction; nothing in this class
                // fills it. The long hex string is a fixed argument passed through unchanged.
                usdkUtil.save_TriggerIfttt(this, this, selectedDeviceName, selectedDeviceId, trigger, "201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740", tri_name, properties_global);
            }
        }
    }

    /**
     * A single click handler for the screen, with behaviour chosen by view id; a new instance is
     * attached to each view, but it holds no state of its own.
     */
    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_lock_back:
                    finish();
                    // finish comes before the jump so this screen is already closing when the next
                    // one starts.
                    usdkUtil.JumpActivity(SmartLockControlActivity.this);
                    break;
                case R.id.rl_password: //临时密码
                    final AlertDialogLockPassword alertDialogLockPassword = new AlertDialogLockPassword(SmartLockControlActivity.this);
                    alertDialogLockPassword.builder()
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both the password and the validity value must be present before the
                            // length and match checks run.
                            if (alertDialogLockPassword.getString().equals("") || alertDialogLockPassword.aging().equals("")) {
                                ToastUtil.showShort(SmartLockControlActivity.this, "密码或条件未设置");
                            } else {
                                LogUtil.d("bbbbbbb", "lengh:" + alertDialogLockPassword.getString().length());
                                int lengthPwd = alertDialogLockPassword.getString().length();
                                // Only 6 to 8 characters pass, which is also within the 12
                                // characters tmpopendPassword packs; the dialog closes only after
                                // the operation has been sent.
                                if (lengthPwd >= 6 && lengthPwd <= 8) {
                                    if (alertDialogLockPassword.same()) {
                                        tmpopendPassword(alertDialogLockPassword.getString(), alertDialogLockPassword.aging());
                                        alertDialogLockPassword.dismiss();
                                    } else {
                                        ToastUtil.showShort(SmartLockControlActivity.this, "2次输入密码不相同");
                                    }
                                } else {
                                    ToastUtil.showShort(SmartLockControlActivity.this, "密码应在6-8个数字内");
                                }
                            }
                        }
                    }).show();
                    break;
                case R.id.acdv_lock_selc1:

                    break;
                case R.id.iv_lock:
                    if (UsdkUtil.step_type == 0) {
                        // In live mode the unlock dialog passes its text straight to
                        // remotePassword, with no length or format check.
                        final AlertDialogUnlock alertDialogUnlock = new AlertDialogUnlock(SmartLockControlActivity.this);
                        alertDialogUnlock.builder().setCheck(false).setTitle("远程开锁")
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                remotePassword(alertDialogUnlock.getString());
                            }
                        }).show();
                    } else {
                        // In editor mode the button toggles the pair of conditions in slots 0 and
                        // 12; turning it off nulls both slots so bt_save skips them.
                        if (lock_status) {
                            lock_status = false;
                            properties[0] = null;
                            properties[12] = null;
                            trigger_name[0] = "";
                            trigger_name[12] = "";
                            ivLock.setBackgroundResource(R.drawable.btn_bg_gray);
                            tvLock.setTextColor(getResources().getColor(R.color.transparent2));
                        } else {
                            // Turning it on requires allopen equal to "0" and lockcontrol equal to
                            // "1" at this position; slot 0 adds the unlock text to the trigger
                            // name and slot 12 adds a single space.
                            properties[0] = new Property();
                            properties[0].setProperty("haier_allopen" + smartLocation);
                            properties[0].setLop("=");
                            properties[12] = new Property();
                            properties[12].setProperty("haier_lockcontrol" + smartLocation);
                            properties[12].setLop("=");
                            lock_status = true;
                            properties[0].setValue("0");
                            trigger_name[0] = "开锁,";
                            properties[12].setValue("1");
                            trigger_name[12] = " ";
                            ivLock.setBackgroundResource(R.drawable.btn_bg_blue);
                            tvLock.setTextColor(getResources().getColor(R.color.blue2));
                        }
                    }
                    break;
                case R.id.iv_lock_state:// 状态设置

                    break;
                case R.id.tv_control_save://此处保存条件设置信息

                    bt_save();

                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back leaves through the same path as the back icon: finish, then jump to the next
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {    // 监控/拦截/屏蔽返回键
            finish();
            usdkUtil.JumpActivity(this);
        }
        // Returns false for every key, so no key event, Back included, is reported as consumed.
        return false;
    }
}
