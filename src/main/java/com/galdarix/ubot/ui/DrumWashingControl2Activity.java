/*
 * Shows one washer's live state and sends it commands, or records the same controls as rule
 * properties, depending on the static UsdkUtil.step_type. In step type 0, onResume asks UsdkUtil
 * for the device and its attributes. It registers a listener, and changeUiStatus copies the
 * attributes into the widgets and into a DrumWashingBean. Taps then go through sendSingle,
 * sendOnoff or sendGroup to DrumWashingUtil, which reports back to the Handler for a toast. In the
 * other step types no device is used: taps fill the properties and trigger_name slots, and bt_save
 * hands the filled slots to UsdkUtil as a trigger, action or scene.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.bigkoo.pickerview.TempPickerView;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.PopupWindowAdapter;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.DrumWashingBean;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.command.DrumWashControlCommand;
import com.galdarix.ubot.control.DrumWashingUtil;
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

/**
 * Keeps two separate sets of state. Device-mirrored fields and the bean are used in step type 0.
 * The properties and trigger_name slots, with the bl_ toggles, are used in other step types and
 * read only by bt_save.
 */
public class DrumWashingControl2Activity extends Activity implements DrumWashControlCommand {
    private ImageView ivBack;//返回
    private TextView tvMoreState;//高级
    private RelativeLayout rlBg;
    private ImageView ivIcon;
    private ImageView ivWifi;
    private TextView tv_open_state;
    private LinearLayout llStartOrStop;
    private ImageView ivWasherstart;
    private TextView tvWasherstart;
    private ImageView ivWasherState;
    private LinearLayout llType;
    private ImageView ivWash;
    private TextView tvWash;
    private LinearLayout llFunction;
    private ImageView ivDry;
    private TextView tvDry;
    private LinearLayout llLlock;
    private ImageView ivLock;
    private TextView tvLocks;
    private RelativeLayout rlOrderTime;
    private TextView tvTitile;//title
    private TextView tvTime;
    private TempPickerView pvTemp;
    private ToggleButton ivSwitchWasher;
    private LightContionDefineView acdvScour;
    private LightContionDefineView acdvSoftener ;
    private LightContionDefineView acdvComplete;
    private LightContionDefineView acdvDry;
    private LightContionDefineView acdvShake;
    private LightContionDefineView acdvLock;
    private TextView tvSave;
    /**
     * Filled once by initData with the strings "1.0" to "24.0" in half-hour steps, 47 entries. The
     * picker callback parses the chosen string back into hours and a half-hour flag.
     */
    private ArrayList<String> time = new ArrayList<String>();

    /**
     * Flags mirrored from device attributes by changeUiStatus; they decide the switch states and
     * which open or close codes go into the bean.
     */
    private boolean isAppointment;
    private boolean isDetergentAutoPush;
    private boolean isSoftenerAutoPush;
    private boolean isFinishRemind;
    private boolean isFinishDry;
    private boolean isFinishShake;
    private boolean isUnLockClose;

    /**
     * Singleton set in initData; supplies the command constants, the attribute parsers and the
     * send calls.
     */
    private DrumWashingUtil drumWashingUtil;
    /**
     * isOpen gates sendSingle and sendGroup, while isStart picks pause or start for the start
     * button; both are refreshed only by changeUiStatus.
     */
    private boolean isOpen;
    private boolean isStart;
    private boolean lockStatus;


    private PopupWindowAdapter popupAdapter;
    public ACProgressFlower loadingDialog;
    private String tx;
    private int indoorTem;
    private String deviceName;
    private String deviceId;
    private GridView lvPopupList;
    private int timeHour;
    private int timeMinute;
    /**
     * Snapshot of the whole washing program that sendGroup sends in one order. changeUiStatus
     * rebuilds it from device attributes, and the popups, switches and time picker then overwrite
     * single fields.
     */
    private DrumWashingBean bean;

    private Context context;
    /**
     * Twelve labels whose index is shared with iconType and iconTypeBg; index 11 is the catch-all
     * used for any wash mode of 11 or more.
     */
    private String[] positionTypeName = {"棉麻","化纤","羽绒","窗帘","混合","衬衣","童装","超柔","烫烫净","户外","手洗","其他"};
    /**
     * Eleven wash codes, one per label at index 0 to 10; there is no entry for label index 11.
     */
    public String[] washMode = {"30g0P7","30g0P9","30g0Pe","30g0PG","30g0Pa","30g0PF","30g0PE","30g0Pc","30g0PI","30g0PU","30g0PV"};
    private int iconTypeBg[] ={R.drawable.btn_bg_gray, R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray};
    private int iconType[] = {R.drawable.btn_washer_cotton, R.drawable.btn_washer_fiber, R.drawable.btn_washer_feather,R.drawable.btn_washer_curtain,R.drawable.btn_washer_mix,R.drawable.btn_washer_shirt,
    R.drawable.btn_washer_child,R.drawable.btn_washer_soft,R.drawable.btn_washer_iron,R.drawable.btn_washer_out,R.drawable.btn_washer_head,R.drawable.btn_washer_close};

    /**
     * Eight labels whose index is shared with dryMode, iconFunction and iconFunctionBg, so one
     * dryModeNumber selects all four.
     */
    private String[] positionFunctionName = {"关闭","弱烘","强烘","熨烫","120分钟强烘","90分钟强烘","60分钟强烘","30分钟强烘"};

    public String[] dryMode = {"30g0D8","30g0Da","30g0D9","30g0D4","30g0Dc","30g0Db","30g0D5","30g0D6"};
    private int iconFunctionBg[] ={R.drawable.btn_bg_gray, R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray,R.drawable.btn_bg_gray};
    private int iconFunction[] ={R.drawable.btn_washer_close, R.drawable.btn_washer_weak, R.drawable.btn_washer_strong,R.drawable.btn_washer_yun,R.drawable.btn_washer_120,R.drawable.btn_washer_90, R.drawable.btn_washer_60,R.drawable.btn_washer_30};

    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private uSDKDevice device;
    private boolean isConnected;
    private Devicestutas deviceState;
    /**
     * Shared by every instance of this screen; it follows the last run state seen in changeUiStatus.
     */
    private  static boolean isRunning = false;
    //预约的选项
    private String[] appointments = {"30g001","30g002"};

    /**
     * Copied from device attributes into the bean by changeUiStatus; the time picker writes the
     * bean directly and leaves this field untouched.
     */
    private int appointTime = 0;//预约时间
    private int tem = 0;
    private int washModeNumber = 0;
    private int dryModeNumber = 0;
    private Handler handler;
    private String currentProcess = "";//当前过程
    /**
     * Stays true except while changeUiStatus pushes device state into the switches. Listeners that
     * test it then skip building or sending commands, so mirroring the device does not echo orders
     * back to it.
     */
    private boolean isNeedRequest = true;
    private List<uSDKDeviceAttribute> deviceAttributes;

    private Boolean isRun =false;
    private Trigger trigger = new Trigger();
    private Action action = new Action();
    /**
     * Rebuilt from scratch on each bt_save, so it holds only the slots filled at the time of the
     * last save.
     */
    private List<Property> properties_global = new ArrayList<Property>();
    private TextView tvCurrentProcess;
    /**
     * Toggles used only outside step type 0 to alternate lock/unlock and start/pause entries; both
     * start false, so the first tap records unlock and start.
     */
    private boolean bl_lock = false;
    private boolean bl_pause = false;
    /**
     * 0 or 1 toggle for the on/off entry in slot 0; the first tap records on.
     */
    private int Num_IFTTT = 0;

    /**
     * Text pieces parallel to properties, one per slot, joined in index order by bt_save into the
     * rule name.
     */
    private String[] trigger_name = {"","","","","","","","","","","",""};
    /**
     * Slots written by the shown code: 0 on/off, 1 lock, 2 finish reminder, 3 finish dry, 4 finish
     * shake, 5 unlock-close, 6 start/pause.
     */
    private Property properties[] = new Property[12];



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData because initCheckedButtonListener attaches to switches
        // found in initView; the Handler comes last and is only needed once a send happens on a
        // tap.
        setContentView(R.layout.activity_drum_washing_control);
        initView();
        initData();
        initHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the connection, the attributes and the device listener are
        // fetched and set again each time the screen returns to the foreground.
        initDevice();

    }

    private void initHandler() {
        // The no-argument Handler binds to the Looper of the thread that creates it, here the main
        // thread during onCreate, so handleMessage can touch views and show toasts.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                bundle.getString(drumWashingUtil.M_TYPE);
                bundle.getString(drumWashingUtil.M_VALUE);
                // A what of 1 means the order succeeded; any other value shows failure. Both paths
                // close the progress dialog opened by the send methods.
                if (msg.what == 1) {
                    ToastUtil.showShort(context, "操作成功");
                } else {
                    ToastUtil.showShort(context, "操作失败");
                }
                ProcessUtil.closeProcessDialog();

            }
        };
    }

    private void initDevice() {
        // A fresh empty list means that, when the device is not connected, no attributes from an
        // earlier resume remain.
        deviceAttributes = new ArrayList<uSDKDeviceAttribute>();
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        // connect_status returns one Devicestutas carrying the connect flag, the selected device
        // and its current properties, read together here.
        deviceState = usdkUtil.connect_status(this,deviceId);
        isConnected = deviceState.connect;
        // Only step type 0 talks to a live device; in other step types device stays null, no
        // listener is set and the controls only record properties.
        if(UsdkUtil.step_type == 0) {
            if (deviceState.connect == true) {
                device = deviceState.selecteduSDKDevice;
                deviceAttributes = deviceState.currentproperties;
                LogUtil.d("dddddddddddd",String.valueOf(deviceAttributes));
                if (deviceAttributes != null) {
                    // changeUiStatus runs only when the device is connected and has reported at
                    // least one attribute; a connected device with an empty list leaves the layout
                    // as it is.
                    if (deviceAttributes.size() != 0) {
                        changeUiStatus(true);
                    }
                }
            } else {
                closeState();
            }
            // Called whether or not the device is connected, but initDeviceListener does nothing
            // while device is null.
            initDeviceListener();
        }
    }

    private void initDeviceListener() {
            if (device != null) {
                device.setDeviceListener(new IuSDKDeviceListener() {
                    @Override
                    public void onDeviceBaseInfoChange(uSDKDevice device) {

                    }

                    @Override
                    public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> changeAttr) {
                        // changeAttr is ignored. The full property list is fetched again from the
                        // device held before the field is replaced, and everything is reparsed.
                        final List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(DrumWashingControl2Activity.this.device);
                        LogUtil.d("ddddddd","change");
                        DrumWashingControl2Activity.this.device = device;
                        DrumWashingControl2Activity.this.deviceAttributes = deviceProperties;

                        // The connection is checked again, so an update arriving while
                        // disconnected sends changeUiStatus to closeState instead of redrawing
                        // from the attributes.
                        Devicestutas deviceState = usdkUtil.connect_status(context, deviceId);
                        isConnected = deviceState.connect;
                        changeUiStatus(isConnected);

                    }

                    @Override
                    public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> list) {

                    }

                    @Override
                    public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int errorCode) {
                        // On reconnect the properties are queried again. This handler changes only
                        // isConnected and does not redraw; the next send checks that flag.
                        Util.getuSDKDeviceStatus(context,DrumWashingControl2Activity.this.device);
                        if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                            Util.querySmartDeviceProperties(DrumWashingControl2Activity.this.device);
                        }
                        Devicestutas deviceState = usdkUtil.connect_status(context, deviceId);
                        isConnected = deviceState.connect;

                    }

                    @Override
                    public void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> subDeviceList) {

                    }
                });
            }

    }

    /**
     * Reads every washer attribute through DrumWashingUtil, updates icons, labels and switches,
     * rebuilds the bean to match, and then picks the open or closed look. When not connected it
     * only applies closeState.
     */
    private void changeUiStatus(boolean isConnected) {
        if (isConnected) {
            // Power, start and run flags are read first; isOpen and isStart later choose the look
            // and the start icon.
            isOpen = drumWashingUtil.getOnOffStatus(deviceAttributes);//获取洗衣机开关信息
            isStart = drumWashingUtil.getStartStatu(deviceAttributes);
            isRun = drumWashingUtil.getRun(deviceAttributes);
            if (isRun == true){
                // isRunning is static and follows the last reported run state. While a running
                // cycle is seen, start taps resend just the start command instead of the full program,
                // even after this screen is reopened in the same process.
                isRunning = true;
            } else {
                isRunning = false;
            }
            LogUtil.d("dddddddddddd",isRun+"");
            // isLock is what the lock button reads to choose between the unlock and lock orders in
            // step type 0.
            isLock = drumWashingUtil.getLockStatu(deviceAttributes);
            if (isLock) {
                ivLock.setImageResource(R.drawable.btn_washer_lock);
            } else {
                ivLock.setImageResource(R.drawable.btn_unlock);
            }
            appointTime = drumWashingUtil.getTime(deviceAttributes);
            tem = drumWashingUtil.getTem(deviceAttributes);
            dryModeNumber = drumWashingUtil.getDryMode(deviceAttributes);

            // dryModeNumber indexes the label and icon here and dryMode further down, so all three
            // always describe the same dry setting.
            tvDry.setText(positionFunctionName[dryModeNumber]);
            ivDry.setImageResource(iconFunction[dryModeNumber]);

            washModeNumber = drumWashingUtil.getWashMode(deviceAttributes);
            // Values of 11 or more are folded into index 11. For example, a mode of 4 shows "混合",
            // while 15 shows "其他" and sets washModeNumber to 11.
            if (washModeNumber<11) {
                tvWash.setText(positionTypeName[washModeNumber]);
                ivWash.setImageResource(iconType[washModeNumber]);
            }else{
                washModeNumber = 11;
                tvWash.setText(positionTypeName[11]);
                ivWash.setImageResource(iconType[11]);
            }
            currentProcess = drumWashingUtil.getCurrentProcess(deviceAttributes);
            tvCurrentProcess.setText(currentProcess);
            timeHour = drumWashingUtil.getTimeHour(deviceAttributes);
            timeMinute = drumWashingUtil.getTimeMinitue(deviceAttributes);
            // For example, hour 1 and minute 25 from the device show "剩余时间1小时25分钟"; the time
            // picker later reuses this same TextView for the appointment text.
            tvTime.setText("剩余时间"+timeHour+"小时"+timeMinute+"分钟");
            isAppointment = drumWashingUtil.getAppointment(deviceAttributes);
            isDetergentAutoPush = drumWashingUtil.getDetergentAutoOpen(deviceAttributes);
            isSoftenerAutoPush = drumWashingUtil.getSoftenerAutoOpen(deviceAttributes);
            isFinishRemind = drumWashingUtil.getEndRemind(deviceAttributes);
            isFinishDry = drumWashingUtil.getEndDry(deviceAttributes);
            isFinishShake = drumWashingUtil.getEndShake(deviceAttributes);
            isUnLockClose = drumWashingUtil.getUnlockClose(deviceAttributes);
            // The switches are set while isNeedRequest is false, so any listener that tests it
            // skips its send or bean update for these programmatic changes.
            isNeedRequest = false;
            ivSwitchWasher.setChecked(isAppointment);

            acdvScour.setChecked(isDetergentAutoPush);
            acdvSoftener.setChecked(isSoftenerAutoPush);
            acdvComplete.setChecked(isFinishRemind);
            acdvDry.setChecked(isFinishDry);
            acdvShake.setChecked(isFinishShake);
            acdvLock.setChecked(isUnLockClose);
            isNeedRequest = true;
            // For detergent and softener, exactly one of the open and close fields holds a code
            // and the other is emptied, matching what the switch listeners write.
            if (isDetergentAutoPush) {
                bean.setDetergentAutoOpen(drumWashingUtil.detergentAutoOpen);
                bean.setDetergentAutoClose("");
            } else {
                bean.setDetergentAutoOpen("");
                bean.setDetergentAutoClose(drumWashingUtil.detergentAutoClose);
            }
            if (isSoftenerAutoPush) {
                bean.setSoftenerAutoOpen(drumWashingUtil.softenerAutoOpen);
                bean.setSoftenerAutoClose("");
            } else {
                bean.setSoftenerAutoOpen("");
                bean.setSoftenerAutoClose(drumWashingUtil.softenerAutoClose);
            }

            // Index 1 of appointments is written when the appointment is on, index 0 when off, the
            // same choice the appointment switch listener makes.
            bean.setAppointment(isAppointment?appointments[1]:appointments[0]);
            // Attribute numbers are stored as decimal text, for example a water temperature of 40
            // becomes "40".
            bean.setAppointmentTime(""+appointTime);
            bean.setWaterTem(""+tem);
            bean.setSpeed(""+drumWashingUtil.getSpeed(deviceAttributes));
            bean.setDry(dryMode[dryModeNumber]);
            // At index 11 there is no wash code, so the bean keeps whatever wash code it held
            // before.
            if (washModeNumber < washMode.length) {
                bean.setWash(washMode[washModeNumber]);
            }
            bean.setTimeHour(""+timeHour);
            bean.setTimeMinitue(""+timeMinute);
            // A powered-on washer gets openState and a start icon chosen by isStart; a powered-off
            // one is greyed and locked by closeState.
            if (isOpen) {
                openState();
                if (isStart) {
                    ivWasherstart.setImageResource(R.drawable.btn_washer_start);
                } else {
                    ivWasherstart.setImageResource(R.drawable.btn_oven_start);
                }
            } else {
                closeState();
            }
        } else {
            closeState();
        }
    }

    private void initData() {
        // The bean must exist before the switch listeners are attached, because they write into
        // it.
        bean = new DrumWashingBean();
        initCheckedButtonListener();
        context = this;
        // Must be set before changeUiStatus or any send, both of which call through it.
        drumWashingUtil = DrumWashingUtil.getInstance();
        pvTemp = new TempPickerView<String>(this);
        // i is raised before each add, so the first entry is "1.0", not "0.5". The loop stops
        // after adding "24.0" because 24.0 is not less than 24.
        for (double i = 0.5; i < 24;) {
            i = i + 0.5;
            time.add("" + i);
        }

        // The picker is cyclic and opens on index 1, which is "1.5".
        pvTemp.setPicker(time, null, null, false);
        pvTemp.setTitle("预约时间设定(小时)");
        pvTemp.setCyclic(true);
        pvTemp.setSelectOptions(1);
        pvTemp.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //洗衣机时间选择
                tx = time.get(options1);

                LogUtil.d("ddddddddddtx",tx);
                // The chosen text is split at the dot. For "2.5", hour is 2 and the last character
                // 5 makes hh 1 and mm 30. For "3.0", hh and mm are 0.
                int  hour = Integer.parseInt(tx.substring(0, tx.indexOf('.')));
                int sp = Integer.parseInt(tx.substring(tx.length() - 1));
                int hh = 0;
                int mm = 0;
                if(sp == 0){
                    hh = 0;
                }else{
                    hh = 1;
                }
                if(hh != 0){
                    mm = 30;
                }else{
                    mm = 0;
                }
                tvTime.setText("预约时间"+hour+"小时"+mm+"分钟");
                // The bean receives the time in half-hour units: "2.5" gives 2*2+1 = 5, and "24.0"
                // gives 48.
                int data = (hour*2+hh);
               if (bean != null){
                   bean.setAppointmentTime(""+ data);
               }

            }
        });
    }
    private void initView() {

        // Read here only for the title; initDevice reads it again on each resume.
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");

        tvTitile = (TextView) findViewById(R.id.tv_title);
        tvTitile.setText(deviceName);
        acdvScour = (LightContionDefineView) findViewById(R.id.acdv_washer_selc2);
        acdvSoftener = (LightContionDefineView) findViewById(R.id.acdv_washer_selc3);
        acdvComplete = (LightContionDefineView) findViewById(R.id.acdv_washer_selc4);
        acdvDry = (LightContionDefineView) findViewById(R.id.acdv_washer_selc5);
        acdvShake = (LightContionDefineView) findViewById(R.id.acdv_washer_selc6);
        acdvLock = (LightContionDefineView) findViewById(R.id.acdv_washer_selc7);
        ivBack = (ImageView) findViewById(R.id.iv_washer_back);
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivIcon=(ImageView) findViewById(R.id.iv_icon);
        ivWifi = (ImageView) findViewById(R.id.tv_wifi);
        tvMoreState = (TextView) findViewById(R.id.tv_more_state);
        llStartOrStop = (LinearLayout)findViewById(R.id.ll_washer_start);
        llType = (LinearLayout)findViewById(R.id.ll_washer_type);
        llFunction = (LinearLayout)findViewById(R.id.ll_washer_function);
        llLlock = (LinearLayout)findViewById(R.id.ll_washer_lock);
        rlOrderTime = (RelativeLayout)findViewById(R.id.rl_order_time);
        tvTime = (TextView)findViewById(R.id.tv_text);
        ivSwitchWasher = (ToggleButton)findViewById(R.id.iv_switch_washer);
        ivWasherState = (ImageView)findViewById(R.id.iv_washer_state);
        tvSave = (TextView)findViewById(R.id.tv_control_save);
        ivWasherstart = (ImageView)findViewById(R.id.iv_washer_start);

        ivWash = (ImageView) findViewById(R.id.iv_washer_type);
        ivDry = (ImageView) findViewById(R.id.iv_washer_function);
        ivLock = (ImageView) findViewById(R.id.iv_washer_lock);

        tvWasherstart = (TextView) findViewById(R.id.tv_washer_start);
        tvWash = (TextView) findViewById(R.id.tv_washer_type);
        tvDry = (TextView) findViewById(R.id.tv_washer_function);
        tvLocks = (TextView) findViewById(R.id.tv_washer_lock);
        tvCurrentProcess = (TextView)findViewById(R.id.tv_current_process);
        tv_open_state = (TextView) findViewById(R.id.tv_open_state);

        // Step type 0 shows the power button and the advanced link. Other step types show the save
        // button and the on/off text used for rules.
        if (UsdkUtil.step_type == 0) {
            ivWasherState.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
            tv_open_state.setVisibility(View.GONE);
            tvMoreState.setVisibility(View.VISIBLE);
        } else {
            ivWasherState.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
            tv_open_state.setVisibility(View.VISIBLE);
            tvMoreState.setVisibility(View.GONE);
        }

        acdvScour.setDes("洗涤剂自动投放");
        acdvSoftener.setDes("柔顺剂自动投放");
        acdvComplete.setDes("洗衣完成提醒");
        acdvDry.setDes("洗衣完成烘干");
        acdvShake.setDes("洗衣完成抖散");
        acdvLock.setDes("解童锁关机");
        // Each view gets its own listener instance. The instances hold no state, and all of them
        // dispatch on the view id and work on the activity's fields.
        ivBack.setOnClickListener(new MyClickListener());
        tvMoreState.setOnClickListener(new MyClickListener());
        llStartOrStop.setOnClickListener(new MyClickListener());
        llType.setOnClickListener(new MyClickListener());
        llFunction.setOnClickListener(new MyClickListener());
        llLlock.setOnClickListener(new MyClickListener());
        rlOrderTime.setOnClickListener(new MyClickListener());
        ivWasherState.setOnClickListener(new MyClickListener());
        tvSave.setOnClickListener(new MyClickListener());
        ivSwitchWasher.setOnClickListener(new MyClickListener());
        ivDry.setOnClickListener(new MyClickListener());
        ivWash.setOnClickListener(new MyClickListener());
        ivLock.setOnClickListener(new MyClickListener());
        ivWasherstart.setOnClickListener(new MyClickListener());
        tv_open_state.setOnClickListener(new MyClickListener());


    }
    /**
     * Fills slot i of properties and trigger_name for the rule being built. A checked option
     * stores the property, its value and its name piece; an unchecked one empties the slot.
     */
    private  void set_property(int i,String property_name,boolean isChecked,String value,String triggername){
        properties[i] = new Property();
        properties[i].setProperty(property_name);
            if(isChecked)
            {
                properties[i].setValue(value);
                trigger_name[i] = triggername;
                // A comparison operator is added only for step type 1, where the properties form a
                // trigger condition.
                if (UsdkUtil.step_type == 1)
                    properties[i].setLop("=");
            }
            else
            {
                // A null property name is what bt_save uses to skip a slot, so unchecking a switch
                // removes it from the saved rule.
                properties[i].setProperty(null);
                trigger_name[i] = "";
            }

    }

    /**
     * Collects every slot with a non-null property name in index order and joins the matching name
     * pieces. For example, slots 0 and 1 holding "开启," and "童锁开," give "开启,童锁开,". It then saves
     * them through UsdkUtil.
     */
    public void bt_save(){
        LogUtil.d("save_allow");
        boolean bl_property_num = false;
        String tri_name = "";
        properties_global = new ArrayList<Property>();
        // Passed unchanged to whichever save call runs below.
        String acSensor ="101c12002400081005010021800067000000f300000000000000000000000000";
        for(int i=0;i<12;i++){
            if (properties[i] != null) {
                if (properties[i].getProperty() != null) {
                    bl_property_num = true;
                    properties_global.add(properties[i]);
                }
            }
            if(trigger_name[i] != ""){
                tri_name = tri_name + trigger_name[i];
                }
        }
        // When no slot is filled, nothing is saved and no message is shown.
        if(bl_property_num){
            String oid = getIntent().getStringExtra("curuSDKDeviceId");
            // The scene flag takes priority over step type. Without it, step type 1 saves a
            // trigger and step type 2 an action, and any other step type saves nothing.
            if(usdkUtil.iftttorscene ){
                usdkUtil.save_Actionscene(this,context,deviceName, oid,action, acSensor,tri_name, properties_global);
            }
            else {
                if(UsdkUtil.step_type == 1)
                    usdkUtil.save_TriggerIfttt(this,context,deviceName, oid,trigger, acSensor,tri_name, properties_global);
                else if(UsdkUtil.step_type == 2)
                    usdkUtil.save_ActionIfttt(this,context,deviceName, oid,action, acSensor,tri_name, properties_global);
            }
        }

    }

    class  MyClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if(i == R.id.iv_washer_back){
                finish();
                // The activity is finished before UsdkUtil's JumpActivity runs; the back key does
                // the same in onKeyDown.
                usdkUtil.JumpActivity(DrumWashingControl2Activity.this);
            }else if(i == R.id.tv_more_state){

            }else if(i == R.id.iv_washer_start) {
                if(UsdkUtil.step_type == 0) {
                    // A running program is paused. Otherwise a program already seen running is
                    // resumed with a bare start order, and a new one is sent whole from the bean.
                    if (isStart)
                        sendSingle(device, drumWashingUtil.pause, drumWashingUtil.pause, handler);
                    else {
                        if (isRunning){
                            LogUtil.d("dddddddd","group sigles");
                            sendSingle(device, drumWashingUtil.start, drumWashingUtil.start, handler);
                        }
                        else{
                            LogUtil.d("dddddddd","group start");
                            sendGroup(device, bean, handler);
                        }
                    }
                }
                else{
                    // Alternates on each tap: the first tap records start and shows the oven-start
                    // icon, the second records pause, and so on. Both go into slot 6, so only the
                    // latest choice is saved.
                    if (bl_pause) {
                        bl_pause = false;
                        set_property(6, drumWashingUtil.pause, true, drumWashingUtil.pause, "暂停,");
                        ivWasherstart.setImageResource(R.drawable.btn_washer_start);
                    } else {
                        bl_pause = true;
                        set_property(6, drumWashingUtil.start, true, drumWashingUtil.start, "启动,");
                        ivWasherstart.setImageResource(R.drawable.btn_oven_start);
                    }
                }


            }else if(i == R.id.iv_washer_type){
                showModePopupWindowForType(washModeNumber);
            }else if(i == R.id.iv_washer_function){
                showModePopupWindowForFunction(dryModeNumber);
            }else if(i == R.id.iv_washer_lock){
                if(UsdkUtil.step_type == 0) {
                    // The order is chosen from the last reported lock state, not from the icon, so
                    // repeated taps before the device reports back send the same order.
                    if (isLock) {
                        sendSingle(device, drumWashingUtil.unlock, drumWashingUtil.unlock, handler);
                    } else {
                        sendSingle(device, drumWashingUtil.lock, drumWashingUtil.lock, handler);
                    }
                }
                else{
                    // Alternates unlock and lock in slot 1, starting with unlock because bl_lock
                    // starts false.
                    if (bl_lock){
                        bl_lock = false;
                        set_property(1,drumWashingUtil.lock,true,drumWashingUtil.lock,"童锁开,");
                        ivLock.setImageResource(R.drawable.btn_washer_lock);
                    }
                    else{
                        bl_lock = true;
                        set_property(1,drumWashingUtil.unlock,true,drumWashingUtil.unlock,"童锁关,");
                        ivLock.setImageResource(R.drawable.btn_unlock);
                    }
                }

            }else if(i == R.id.rl_order_time){
                // The picker opens only while the appointment toggle is on.
                if (ivSwitchWasher.isChecked()) {
                    pvTemp.show();
                }

            }else if(i == R.id.iv_washer_state){//开关机
                // Power orders go through sendOnoff, which, unlike the other sends, does not
                // require the washer to be on.
                if (isOpen) {
                    sendOnoff(device,drumWashingUtil.off,drumWashingUtil.off,handler);
                } else {
                    sendOnoff(device,drumWashingUtil.on,drumWashingUtil.on,handler);
                }

            }else if(i == R.id.tv_control_save){
                bt_save();
            }else if(i == R.id.iv_switch_washer){//预约

            }
            else if (i == R.id.tv_open_state){
                // Slot 0 gets a new Property on every tap, so only the latest on/off choice is
                // kept.
                properties[0] = new Property();
                if (UsdkUtil.step_type == 1)
                    properties[0].setLop("=");
                // Alternates on and off, starting with on because Num_IFTTT starts at 0; the label
                // shows the choice just recorded.
                if (Num_IFTTT == 0) {
                    Num_IFTTT = 1;
                    properties[0].setProperty(drumWashingUtil.on);
                    properties[0].setValue(drumWashingUtil.on);
                    trigger_name[0]="开启,";

                    tv_open_state.setText("开启");
                } else {
                    Num_IFTTT = 0;
                    properties[0].setProperty(drumWashingUtil.off);
                    properties[0].setValue(drumWashingUtil.off);
                    trigger_name[0]="关闭,";
                    tv_open_state.setText("关闭");
                }

            }
        }
    }

    /**
     * 选择模式的布局，操作
     */
    private void showModePopupWindowForType(final int index) {
        // Shows the wash-mode grid under llType with index preselected; a choice updates the bean,
        // the label and the icon.
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contenView = layoutInflater.inflate(R.layout.air_mode_popups, null);
        lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
        popupAdapter = new PopupWindowAdapter(this,positionTypeName,iconType,iconTypeBg);
        popupAdapter.setSeclection(index);
        lvPopupList.setAdapter(popupAdapter);
        // Four columns, so the twelve wash modes form three rows.
        lvPopupList.setNumColumns(4);
        final PopupWindow popupWindow=new PopupWindow(contenView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Measuring with zero specs lets the grid size itself to its content before the
        // wrap-content popup is shown.
        lvPopupList.measure(0, 0);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        popupWindow.setContentView(contenView);

        // 设置好参数之后再show
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable( getResources().getDrawable(R.drawable.bg_open_four_two));
        popupWindow.showAsDropDown(llType);
        // The same LayoutParams object dims the window to half opacity here and is reused in
        // onDismiss to restore full opacity.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Position 11 (其他) is never written to the bean. The bean keeps the wash
                        // mode it held before, and only the label changes.
                        if (position != 11) {
                            bean.setIndexWash(position);
                            bean.setWash(washMode[position]);
                            tvWash.setText(positionTypeName[position]);
                            ivWash.setImageResource(iconType[position]);
                            popupWindow.dismiss();
                        }else{
                            // washMode has codes only for indices 0 to 10, so this choice shows
                            // "自动" and a hint and touches nothing in the bean.
                            tvWash.setText("自动");
                            ivWash.setImageResource(iconType[11]);
                            ToastUtil.showShort(context, "请选择前面的模式");
                            popupWindow.dismiss();
                        }
                    }
                });
        // Runs on every dismissal, whether from a grid choice or an outside tap, so the dim is
        // always removed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.setOutsideTouchable(true);
    }
    /**
     * 选择模式的布局，操作
     */
    private void showModePopupWindowForFunction(final int index) {
        // Same popup flow as the wash-mode grid, but for the eight dry modes under llFunction; the
        // column count here is left to the layout.
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contenView = layoutInflater.inflate(R.layout.air_mode_popups, null);
        lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
        popupAdapter = new PopupWindowAdapter(this,positionFunctionName,iconFunction,iconFunctionBg);
        popupAdapter.setSeclection(index);
        lvPopupList.setAdapter(popupAdapter);
        final PopupWindow popupWindow=new PopupWindow(contenView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        lvPopupList.measure(0, 0);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        popupWindow.setContentView(contenView);

        // 设置好参数之后再show
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable( getResources().getDrawable(R.drawable.bg_open_four_three));
        popupWindow.showAsDropDown(llFunction);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Each of the eight positions has a code in dryMode, so every choice is written to
                // the bean.
                bean.setDry(dryMode[position]);
                bean.setIndexDry(position);
                tvDry.setText(positionFunctionName[position]);
                ivDry.setImageResource(iconFunction[position]);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Greys the screen and makes the start, wash, dry and lock buttons and every option switch
     * unclickable. The power button stays clickable so the washer can be switched on.
     */
    private void closeState(){
        ivWasherState.setImageResource(R.drawable.btn_open_nor);
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivWifi.setImageResource(R.drawable.icon_state_left);
        ivIcon.setImageResource(R.drawable.icon_drum_washing_gray);
        ivWasherstart.setBackgroundResource(R.drawable.btn_bg_gray);
        ivDry.setBackgroundResource(R.drawable.btn_bg_gray_more);
        ivWash.setBackgroundResource(R.drawable.btn_bg_gray_more);
        ivLock.setBackgroundResource(R.drawable.btn_bg_gray);
        tvDry.setTextColor(getResources().getColor(R.color.transparent2));
        tvLocks.setTextColor(getResources().getColor(R.color.transparent2));
        tvWash.setTextColor(getResources().getColor(R.color.transparent2));
        tvWasherstart.setTextColor(getResources().getColor(R.color.transparent2));
        ivWasherstart.setClickable(false);
        ivDry.setClickable(false);
        ivWash.setClickable(false);
        ivLock.setClickable(false);
        // CompoundButton.setChecked calls the change listener when the state changes. With
        // isNeedRequest true, unchecking these two also rewrites the bean's detergent and softener
        // fields to their close codes.
        acdvScour.getIv_switch_light().setChecked(false);
        acdvSoftener.getIv_switch_light().setChecked(false);
        acdvScour.getIv_switch_light().setClickable(false);
        acdvSoftener.getIv_switch_light().setClickable(false);
        acdvComplete.getIv_switch_light().setClickable(false);
        acdvDry.getIv_switch_light().setClickable(false);
        acdvShake.getIv_switch_light().setClickable(false);
        acdvLock.getIv_switch_light().setClickable(false);

    }

    /**
     * Re-enables the four main buttons and the option switches that closeState disabled.
     */
    private void openState(){
        // Uses the same widgets as closeState with active drawables and colours. The detergent and
        // softener switches are not re-checked here; changeUiStatus sets them from device state.
        ivWasherState.setImageResource(R.drawable.btn_open_pre);
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivWifi.setImageResource(R.drawable.icon_state_on);
        ivIcon.setImageResource(R.drawable.icon_drum_washing);
        ivWasherstart.setBackgroundResource(R.drawable.btn_bg_blue);
        ivDry.setBackgroundResource(R.drawable.btn_bg_blue_more);
        ivWash.setBackgroundResource(R.drawable.btn_bg_blue_more);
        ivLock.setBackgroundResource(R.drawable.btn_bg_blue);
        tvDry.setTextColor(getResources().getColor(R.color.blue2));
        tvLocks.setTextColor(getResources().getColor(R.color.blue2));
        tvWash.setTextColor(getResources().getColor(R.color.blue2));
        tvWasherstart.setTextColor(getResources().getColor(R.color.blue2));
        ivWasherstart.setClickable(true);
        ivDry.setClickable(true);
        ivWash.setClickable(true);
        ivLock.setClickable(true);
        acdvScour.getIv_switch_light().setClickable(true);
        acdvSoftener.getIv_switch_light().setClickable(true);
        acdvComplete.getIv_switch_light().setClickable(true);
        acdvDry.getIv_switch_light().setClickable(true);
        acdvShake.getIv_switch_light().setClickable(true);
        acdvLock.getIv_switch_light().setClickable(true);

    }

    /**
     * Set only by changeUiStatus, from the device's lock attribute.
     */
    private boolean isLock;
    /**
     * 初始化点击事件
     */
    private void initCheckedButtonListener() {
        // The appointment toggle only edits the bean, in step type 0 and outside the
        // changeUiStatus window. The change reaches the washer with the next whole-program send.
        ivSwitchWasher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(UsdkUtil.step_type == 0) {
                    if (isNeedRequest) {
                        if (isChecked) {
                            bean.setTag(drumWashingUtil.appointment + "1");
                            bean.setAppointment(appointments[1]);
                        } else {
                            bean.setTag(drumWashingUtil.appointment + "0");
                            bean.setAppointment(appointments[0]);
                        }
                    }
                }
            }
        });
        // Detergent and softener switches update only the bean, and they do so in every step type,
        // not just step type 0.
        acdvScour.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isNeedRequest) {
                    if (isChecked) {
                        bean.setTag(drumWashingUtil.detergentAutoOpen);
                        bean.setDetergentAutoOpen(drumWashingUtil.detergentAutoOpen);
                        bean.setDetergentAutoClose("");
                    } else {
                        bean.setTag(drumWashingUtil.detergentAutoClose);
                        bean.setDetergentAutoOpen("");
                        bean.setDetergentAutoClose(drumWashingUtil.detergentAutoClose);
                    }
                }
            }
        });
        acdvSoftener.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isNeedRequest) {
                    if (isChecked) {
                        bean.setTag(drumWashingUtil.softenerAutoOpen);
                        bean.setSoftenerAutoOpen(drumWashingUtil.softenerAutoOpen);
                        bean.setSoftenerAutoClose("");
                    } else {
                        bean.setTag(drumWashingUtil.softenerAutoClose);
                        bean.setSoftenerAutoOpen("");
                        bean.setSoftenerAutoClose(drumWashingUtil.softenerAutoClose);
                    }
                }
            }
        });
        // In step type 0 this sends the order at once, with a null value to turn it off. In other
        // step types it records slot 2, and an unchecked switch empties that slot.
        acdvComplete.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(UsdkUtil.step_type == 0) {
                    if (isNeedRequest) {
                        if (isChecked) {
                            sendSingle(device, drumWashingUtil.endOnhourRemind, drumWashingUtil.endOnhourRemind, handler);
                        } else {
                            sendSingle(device, drumWashingUtil.endOnhourRemind, null, handler);
                        }
                    }
                }
                else{
                    set_property(2,drumWashingUtil.endOnhourRemind,isChecked,drumWashingUtil.endOnhourRemind,"洗衣完成提醒,");
                }
            }
        });
        // Same pattern as the finish-reminder switch: a live order in step type 0, slot 3
        // otherwise.
        acdvDry.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(UsdkUtil.step_type == 0) {
                    if (isNeedRequest) {

                        if (isChecked) {
                            sendSingle(device, drumWashingUtil.endDry, drumWashingUtil.endDry, handler);
                        } else {
                            sendSingle(device, drumWashingUtil.endDry, null, handler);
                        }

                    }
                }
                else{
                    set_property(3,drumWashingUtil.endDry,isChecked,drumWashingUtil.endDry,"洗衣完成烘干,");
                }
            }
        });
        // Same pattern: a live order in step type 0, slot 4 otherwise.
        acdvShake.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(UsdkUtil.step_type == 0) {
                    if (isNeedRequest) {
                        if (isChecked) {
                            sendSingle(device, drumWashingUtil.endShake, drumWashingUtil.endShake, handler);
                        } else {
                            sendSingle(device, drumWashingUtil.endShake, null, handler);
                        }
                    }
                }
                else{
                    set_property(4,drumWashingUtil.endShake,isChecked,drumWashingUtil.endShake,"洗衣完成抖散,");
                }
            }
        });
        // Same pattern: a live order in step type 0, slot 5 otherwise.
        acdvLock.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(UsdkUtil.step_type == 0) {
                    if (isNeedRequest) {
                        if (isChecked) {
                            sendSingle(device, drumWashingUtil.unlockClose, drumWashingUtil.unlockClose, handler);
                        } else {
                            sendSingle(device, drumWashingUtil.unlockClose, null, handler);
                        }
                    }
                }
                else{
                    set_property(5,drumWashingUtil.unlockClose,isChecked,drumWashingUtil.unlockClose,"解童锁关机,");
                }
            }
        });
    }

    /**
     * Sends one attribute order only in step type 0, and only when the washer is both connected
     * and on; otherwise it shows a toast and sends nothing.
     */
    private void sendSingle(uSDKDevice device, String type,String value,Handler handler){

        if(UsdkUtil.step_type == 0) {
            if (isConnected) {
                if (isOpen) {
                    ProcessUtil.showProcessDialog(context, "");
                    // The progress dialog is closed by the Handler when a result arrives, or by
                    // the delayed close in ProcessUtil.
                    ProcessUtil.DelaycloseDialog();
                    drumWashingUtil.sendSingleOrderToDrumWashing(device, type, value, handler);
                } else {
                    ToastUtil.showShort(context, "设备未开机");
                }
            } else {
                ToastUtil.showShort(context, "设备已断开连接");
            }
        }
    }

    /**
     * Like sendSingle but without the power-on check, since this order is what turns the washer on
     * or off.
     */
    private void sendOnoff(uSDKDevice device, String type,String value,Handler handler){

        if(UsdkUtil.step_type == 0) {
            if (isConnected) {
                ProcessUtil.showProcessDialog(context, "");
                ProcessUtil.DelaycloseDialog();
                drumWashingUtil.sendSingleOrderToDrumWashing(device, type, value, handler);
            } else {
                ToastUtil.showShort(context, "设备已断开连接");
            }
        }
    }

    /**
     * Sends the whole bean as one order under the same connected and powered-on checks as
     * sendSingle; the result reaches the same Handler.
     */
    private void sendGroup(uSDKDevice device, DrumWashingBean bean,Handler handler){

        if(UsdkUtil.step_type == 0) {
            if (isConnected) {
                if (isOpen) {
                    ProcessUtil.showProcessDialog(context, "");
                    ProcessUtil.DelaycloseDialog();
                    drumWashingUtil.sendGroupOrderToDrumWash(device, bean, handler);
                } else {
                    ToastUtil.showShort(context, "设备未开机");
                }
            } else {
                ToastUtil.showShort(context, "设备已断开连接");
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen and then calls JumpActivity; false is returned for
        // every key, including back.
        if (keyCode== KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(DrumWashingControl2Activity.this);
        }
        return false;
    }
}
