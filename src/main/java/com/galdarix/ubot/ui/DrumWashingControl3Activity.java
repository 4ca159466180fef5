/*
 * Drives a control screen for one drum washer reached through the uSDK device layer. The device id
 * and name come from the launching Intent. The device's attribute list is read on each resume and
 * again whenever the device listener reports a change. changeUiStatus turns that list, through
 * DrumWashing3Util, into icons, texts, toggle states and a fresh Drum3Bean. User actions go the
 * other way: power, start or pause, child lock and the six option switches each send one attribute
 * through sendSingle, while starting a program that is not running sends the whole bean through
 * sendGroup. The isNeedRequest flag is cleared while changeUiStatus sets toggles, so a refresh
 * from the device does not echo commands back to it.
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
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Drum3Bean;
import com.galdarix.ubot.command.DrumWashControlCommand;
import com.galdarix.ubot.control.DrumWashing3Util;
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

public class DrumWashingControl3Activity extends Activity implements DrumWashControlCommand{

    //关联id
    private TextView tvMoreState;
    private LinearLayout llStartOrStop;
    private LinearLayout llType;
    private LinearLayout llFunction,llLlock;
    private RelativeLayout rlOrderTime;
    private TextView tvTime;
    private ToggleButton ivSwitchWasher;
    private ImageView ivWasherState,ivBack;
    private TextView tvSave;
    private ImageView ivWasherstart, ivDry, ivWash, ivLock;
    private TextView tvWasherstart, tvDry, tvWash, tvLocks;
    private LightContionDefineView acdvScour;
    private LightContionDefineView acdvSoftener;    private LightContionDefineView acdvComplete;
    private LightContionDefineView acdvDry;
    private LightContionDefineView acdvShake;
    private LightContionDefineView acdvLock;
    private TextView tvTitile;
    private TextView tvDrumDoor;private TextView tvDoorLock;

    //Popuplist
    private GridView lvPopupList;
    private PopupWindowAdapter popupAdapter;

    private RelativeLayout rlBg;
    private ImageView ivIcon,ivWifi;

    private  TempPickerView pvTemp;
    private  ArrayList<String> time = new ArrayList<String>();
    //活动传值
    private String deviceId;
    private String deviceName;
    /**
     * Local copies of device state, rewritten from the attribute list on each connected refresh in
     * changeUiStatus. The click handlers read isOpen, isStart and isLock to choose between
     * opposite commands, such as on or off and pause or start.
     */
    private boolean isOpen, isStart, isLock, isAppointment, isDetergentAutoPush, isSoftenerAutoPush, isFinishRemind, isUnLockClose;

    //UI显示
    private TextView tvCurrentProcess; //当前洗衣步骤
    private int timeHour;
    private int timeMinute;

    //设备相关成员变量
    private uSDKDevice device;
    /**
     * Holds the text last returned by getMsg, which is shown in tvCurrentProcess.
     */
    private String msg = "";
    private List<uSDKDeviceAttribute> deviceAttributes;
    private Drum3Bean bean;
    
    private Devicestutas deviceState;
    private boolean isConnected;
    private Context context;
    public ACProgressFlower loadingDialog;
    private int indoorTem;
    public String[] washMode = {"30g0P7", "30g0P9", "30g0Pe", "30g0PG", "30g0Pa", "30g0PF", "30g0PE", "30g0Pc", "30g0PI", "30g0PU", "30g0PV"};
    private  String tx ;
    /*洗衣模式相关*/
    private String[] positionTypeName = {"棉麻", "化纤", "羽绒", "窗帘", "混合", "衬衣", "童装", "超柔", "烫烫净", "户外", "手洗", "其他"};
    /**
     * Parallel with positionTypeName and iconType: all three have twelve entries and are handed to
     * PopupWindowAdapter together, so grid position i shows name i, icon i and background i.
     */
    private int[] iconTypeBg = {R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray,R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray};
    private int[] iconType = {R.drawable.btn_washer_cotton, R.drawable.btn_washer_fiber, R.drawable.btn_washer_feather,
                               R.drawable.btn_washer_curtain, R.drawable.btn_washer_mix, R.drawable.btn_washer_shirt,
                               R.drawable.btn_washer_child, R.drawable.btn_washer_soft, R.drawable.btn_washer_iron,
                               R.drawable.btn_washer_out, R.drawable.btn_washer_head, R.drawable.btn_washer_close};
    /**
     * Eight names, matching the eight icons and backgrounds in iconFunction and iconFunctionBg,
     * and the eight codes in dryMode.
     */
    private String[] positionFunctionName = {"关闭", "弱烘", "强烘", "熨烫", "120分钟强烘", "90分钟强烘", "60分钟强烘", "30分钟强烘"};
    public String[] dryMode={"30g0D8","30g0Da","30g0D9","30g0D4","30g0Dc","30g0Db","30g0D5","30g0D6"};

    private int[] iconFunctionBg = {R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray};
    private int[] iconFunction={R.drawable.btn_washer_close,R.drawable.btn_washer_weak, R.drawable.btn_washer_strong,R.drawable.btn_washer_yun,R.drawable.btn_washer_120,R.drawable.btn_washer_90,R.drawable.btn_washer_60,R.drawable.btn_washer_30};
    /**
     * Shared uSDK helper from the application object. It answers connection queries by device id
     * and performs the screen change after finish.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private DrumWashing3Util drumWashingUtil;
    /**
     * Created in onCreate with the no-argument constructor, so it is bound to the main thread's
     * Looper. It is passed with every send so the utility can report the result back here.
     */
    private Handler handler;
    private boolean lockStatus;
    private boolean isFinishDry;
    private boolean isFinishShake;
    private String[] appointments = {"30g001", "30g002"};
    /**
     * Guard for every checked-change listener. changeUiStatus sets it false while it copies device
     * values into the toggles, so those programmatic setChecked calls send nothing; user taps
     * happen while it is true.
     */
    private  boolean isNeedRequest = true;
    /**
     * Appointment length in half-hour units, from the time picker. It is 0 until the user picks a
     * value, and is copied into each new bean that changeUiStatus builds.
     */
    private  int appointTime = 0;
    private int tem = 0;
    private int washModeNumber = 0;
    private int dryModeNumber = 0;
    /**
     * Whether the device reports a program in progress, from getRun. While true, the appointment
     * and auto-dispense switches are locked, the time picker will not open, and the start button
     * resumes with a single start command instead of sending the group.
     */
    private  Boolean isRun = false;
    /**
     * initView must run before initData, because initData attaches checked-change listeners to the
     * views that initView looks up. The handler is built last; it is used only once a listener or
     * click sends a command.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drum_washing3_control);
        initView();
        initData();
        initHandler();
    }

    /**
     * Device lookup happens on every resume, not once in onCreate, so returning to this screen
     * re-reads the connection and the attribute snapshot.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initDevice();
    }

    /**
     * Messages carry the command name under drumWashingUtil.M_TYPE in their Bundle, and what is 1
     * for success. Only on, off, start and pause change local flags here; results for lock,
     * options and the group send just close the dialog and toast, and their state shows up with
     * the next attribute change.
     */
    private  void  initHandler(){
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle=msg.getData();
                String type=bundle.getString(drumWashingUtil.M_TYPE);
                bundle.getString(drumWashingUtil.M_VALUE);
                if (msg.what == 1) {
                    // Turning on calls changeUiStatus(true), which re-reads isOpen and every other
                    // value from the current deviceAttributes. Turning off passes false, which
                    // only greys out the controls through closeState.
                    if (type.equals(drumWashingUtil.on)) {
                        isOpen = true;
                        changeUiStatus(isOpen);
                    }
                    if (type.equals(drumWashingUtil.off)) {
                        isOpen=false;
                        changeUiStatus(isOpen);
                    }
                    if(type.equals(drumWashingUtil.start)){
                        isStart=true;
                    }
                    if(type.equals(drumWashingUtil.pause)){
                        isStart=false;
                    }
                    // The progress dialog opened by sendSingle or sendGroup is closed on both
                    // outcomes, so a reply of either kind ends the wait.
                    ProcessUtil.closeProcessDialog();
                    ToastUtil.showShort(context, "操作成功");
                }else{
                    ProcessUtil.closeProcessDialog();
                    ToastUtil.showShort(context, "操作失败");
                }
            }
        };
    }

    /**
     * Reads the device id from the Intent and asks UsdkUtil for its connection status and last
     * known properties. The UI is drawn only when that property list is non-empty. A disconnected
     * device gets the greyed state at once.
     */
    private void initDevice() {
         deviceAttributes = new ArrayList<uSDKDeviceAttribute>();
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        deviceState = usdkUtil.connect_status(this, deviceId);
        isConnected=deviceState.connect;
        // When step_type is anything other than 0, nothing is looked up and no listener is set, so
        // device stays null and isConnected keeps the value read just above.
        if (UsdkUtil.step_type == 0) {
            if (deviceState.connect) {
                device = deviceState.selecteduSDKDevice;
                deviceAttributes = deviceState.currentproperties;
                if (deviceAttributes != null && deviceAttributes.size() != 0) {
                    LogUtil.d("ddddddddd", deviceAttributes.toString());
                    changeUiStatus(true);
                }
            } else {
                closeState();
            }
            // Called whether or not the device is connected. It only registers when device is
            // non-null, so a device that never connected gets no listener.
            initDeviceListener();
        }
    }

    private void initDeviceListener() {
        if (device != null) {
            device.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceAttributeChange(uSDKDevice uSDKDevice, List<uSDKDeviceAttribute> list) {
                    // The full property list is re-read from the stored device rather than taken
                    // from the changed-attributes argument, so changeUiStatus always works on a
                    // complete snapshot.
                    final List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    LogUtil.d("ddddddd", "change");
                    device = uSDKDevice;
                    deviceAttributes = deviceProperties;
                    Devicestutas devicestutas = usdkUtil.connect_status(context, deviceId);
                    isConnected=devicestutas.connect;
                    // Connection is re-queried on each change. A disconnected result makes
                    // changeUiStatus fall back to closeState instead of reading attributes.
                    changeUiStatus(isConnected);
                }

                @Override
                public void onDeviceAlarm(uSDKDevice uSDKDevice, List<uSDKDeviceAlarm> list) {
                }

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice uSDKDevice, uSDKDeviceStatusConst uSDKDeviceStatusConst, int i) {
                    Util.getuSDKDeviceStatus(context, device);
                    // When the device comes back online, its properties are queried again; the
                    // resulting change event then refreshes the screen through
                    // onDeviceAttributeChange.
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == uSDKDeviceStatusConst) {
                        Util.querySmartDeviceProperties(device);
                    }
                    Devicestutas devicestutas = usdkUtil.connect_status(context, deviceId);
                    isConnected = devicestutas.connect;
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

    /**
     * The parameter hides the field of the same name. Callers pass a connection result or, from
     * the handler, the new power state; false only greys the controls. True rebuilds the bean,
     * reads every flag from deviceAttributes, redraws icons and texts and syncs the seven toggles.
     */
    private void changeUiStatus(boolean isConnected) {
        if (isConnected) {
            bean=drumWashingUtil.initGropBean(deviceAttributes);
            // Each refresh builds a new bean and copies in the appointment time last picked, which
            // is 0 until a value is chosen.
            bean.setAppointmentTime(appointTime+"");
            isOpen = drumWashingUtil.getOnOffStatus(deviceAttributes);
            isStart=drumWashingUtil.getStartStatu(deviceAttributes);
            isRun = drumWashingUtil.getRun(deviceAttributes);
            // Locking these three switches while a program runs keeps the appointment and the
            // dispensing options from being changed mid-cycle. Both branches are needed because
            // the same views are reused across refreshes.
            if(isRun){
                ivSwitchWasher.setClickable(false);
                acdvScour.getIv_switch_light().setClickable(false);
                acdvSoftener.getIv_switch_light().setClickable(false);
            }else{
                ivSwitchWasher.setClickable(true);
                acdvScour.getIv_switch_light().setClickable(true);
                acdvSoftener.getIv_switch_light().setClickable(true);
            }
            LogUtil.d("iiiiiiiii",isStart+"isstart");
            LogUtil.d("iiiiiiiii",isOpen+"isopen");
            // The start button picture depends on power and start together; when power is off,
            // closeState greys everything and the start picture is left as it was.
            if (isOpen) {
                openState();
                if(isStart){
                    ivWasherstart.setImageResource(R.drawable.btn_washer_start);
                }else{
                    ivWasherstart.setImageResource(R.drawable.btn_oven_start);
                }
            } else {
                closeState();
            }
            isLock = drumWashingUtil.getLockStatu(deviceAttributes);
            if(isLock){
                ivLock.setImageResource(R.drawable.btn_washer_lock);
            }else {
                ivLock.setImageResource(R.drawable.btn_unlock);
            }
            msg = drumWashingUtil.getMsg(deviceAttributes);
            tvCurrentProcess.setText(msg);
            timeHour = drumWashingUtil.getTimeHour(deviceAttributes);
            timeMinute = drumWashingUtil.getTimeMinitue(deviceAttributes);
            // tvTime also shows the appointment text set by the time picker. Each connected
            // refresh replaces that text with the remaining time, for example "剩余时间1小时5分钟" for 1
            // hour 5 minutes.
            tvTime.setText("剩余时间"+timeHour+"小时"+timeMinute+"分钟");
            tvDrumDoor.setText(drumWashingUtil.getDrumDoor(deviceAttributes));
            tvDoorLock.setText(drumWashingUtil.getDoorLock(deviceAttributes));
            isAppointment = drumWashingUtil.getAppointment(deviceAttributes);
            isDetergentAutoPush = drumWashingUtil.getDetergentAutoOpen(deviceAttributes);
            isSoftenerAutoPush = drumWashingUtil.getSoftenerAutoOpen(deviceAttributes);
            isFinishRemind = drumWashingUtil.getEndRemind(deviceAttributes);
            isFinishDry = drumWashingUtil.getEndDry(deviceAttributes);
            isFinishShake = drumWashingUtil.getEndShake(deviceAttributes);
            isUnLockClose = drumWashingUtil.getUnlockClose(deviceAttributes);
            // Listeners are muted while the seven toggles are set from device values, then unmuted
            // at the end. Without this, every refresh would send each option back to the device as
            // a new command.
            isNeedRequest = false;
            ivSwitchWasher.setChecked(isAppointment);
            acdvScour.setChecked(isDetergentAutoPush);
            acdvSoftener.setChecked(isSoftenerAutoPush);
            acdvComplete.setChecked(isFinishRemind);
            acdvDry.setChecked(isFinishDry);
            acdvShake.setChecked(isFinishShake);
            acdvLock.setChecked(isUnLockClose);
            isNeedRequest=true;
        } else {
            closeState();
        }
    }

    /**
     * Attaches the toggle listeners, stores the context and utility singleton, and builds the
     * appointment-time picker. The picker's choice only updates the text, appointTime and the
     * bean; nothing is sent from here.
     */
    private void initData() {
         initCheckedButtonListener();
        context=DrumWashingControl3Activity.this;
        drumWashingUtil=DrumWashing3Util.getInstance();
        pvTemp = new TempPickerView<String>(this);
        // The counter is raised before each add, so the list runs from "1.0" to "24.0" in
        // half-hour steps, 47 entries; the starting 0.5 is never added. Double formatting gives
        // every entry a single digit after the point, which the parsing below relies on.
        double i=0.5;
        while(i<24){
            i=i+0.5;
            time.add(i+"");
        }
        //添加选项数据
        pvTemp.setPicker(time, null, null, false);
        pvTemp.setTitle("预约时间设定(小时)");
        //设置是否循环滚动
        pvTemp.setCyclic(true);
        //设置默认选中的项目
        pvTemp.setSelectOptions(1);
        //监听确定选择按钮
        pvTemp.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                tx = time.get(options1);
                LogUtil.d("ddddddddddtx",tx);
                // Hours are the digits before the point and minutes come from the last character,
                // which is 0 or 5 for every entry. For example, "24.0" gives hour 24 and minute 0,
                // stored as 48 half-hours.
                int timeHour=Integer.parseInt(tx.substring(0,tx.indexOf('.')));
                int timeMin=Integer.parseInt(tx.substring(tx.length()-1));
                if(timeMin==0){
                    timeMin=0;
                }else{
                    timeMin=30;
                }
                tvTime.setText("预约时间"+timeHour+"小时"+timeMin+"分钟");
                // The appointment is stored in half-hour units. For example, "2.5" gives 2*2 +
                // 30/30 = 5. It is kept and put into the bean, and reaches the device with the next
                // group send.
                int data=timeHour*2+timeMin/30;
                appointTime=data;
                if(bean!=null){
                    bean.setAppointmentTime(data+"");
                }
            }
        });
    }

    /**
     * Looks up every view, writes the title and the six option labels, and gives the clickable
     * views a MyClickListener. In step_type 0 the power button is shown and the save text is
     * hidden; otherwise the reverse.
     */
    private void initView() {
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
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivWifi=(ImageView) findViewById(R.id.tv_wifi);

        tvMoreState = (TextView) findViewById(R.id.tv_more_state);
        llStartOrStop = (LinearLayout) findViewById(R.id.ll_washer_start);
        llType = (LinearLayout) findViewById(R.id.ll_washer_type);
        llFunction = (LinearLayout)findViewById(R.id.ll_washer_function);
        llLlock = (LinearLayout)findViewById(R.id.ll_washer_lock);
        rlOrderTime = (RelativeLayout) findViewById(R.id.rl_order_time);
        tvTime = (TextView) findViewById(R.id.tv_text);
        ivSwitchWasher = (ToggleButton) findViewById(R.id.iv_switch_washer);
        ivWasherState = (ImageView) findViewById(R.id.iv_washer_state);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
       ivWasherstart = (ImageView) findViewById(R.id.iv_washer_start);
        ivWash = (ImageView) findViewById(R.id.iv_washer_type);
        ivDry = (ImageView) findViewById(R.id.iv_washer_function);
        ivLock = (ImageView) findViewById(R.id.iv_washer_lock);
        tvWasherstart = (TextView) findViewById(R.id.tv_washer_start);
        tvWash = (TextView) findViewById(R.id.tv_washer_type);
        tvDry = (TextView) findViewById(R.id.tv_washer_function);
        tvLocks = (TextView) findViewById(R.id.tv_washer_lock);
        tvCurrentProcess=(TextView) findViewById(R.id.tv_current_process);


        if (UsdkUtil.step_type == 0) {
            ivWasherState.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        } else {
            ivWasherState.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }
        acdvScour.setDes("洗涤剂自动投放");
        acdvSoftener.setDes("柔顺剂自动投放");
        acdvComplete.setDes("洗衣完成提醒");
        acdvDry.setDes("洗衣完成烘干");
        acdvShake.setDes("洗衣完成抖散");
        acdvLock.setDes("解童锁关机");



        // Each view gets its own listener instance, but all share one switch on the view id, so
        // the instances behave the same.
        ivWasherstart.setOnClickListener(new MyClickListener());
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

        tvDrumDoor=(TextView)findViewById(R.id.tv_drum_door);
        tvDoorLock=(TextView)findViewById(R.id.tv_door_lock);
    }

    /**
     * Shows the twelve wash types in a four-column grid under llType, with selectPosition
     * highlighted. The screen is dimmed to half opacity while the popup is open and restored in
     * the dismiss listener.
     */
    private void showModePopupWindowForType(int selectPosition) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contenView = mInflater.inflate(R.layout.air_mode_popups, null);
        lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
        popupAdapter = new PopupWindowAdapter(this, positionTypeName, iconType, iconTypeBg);
        popupAdapter.setSeclection(selectPosition);
        lvPopupList.setAdapter(popupAdapter);
        lvPopupList.setNumColumns(4);
        // The focusable constructor flag plus setOutsideTouchable let a tap outside close the
        // popup, which also runs the dismiss listener that restores the window alpha.
        final PopupWindow popupWindow = new PopupWindow(contenView,  LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT, true);
        lvPopupList.measure(0, 0);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setContentView(contenView);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_four_two));
        popupWindow.showAsDropDown(llType);

        //设置popupwindow背景屏幕变暗的透明度
        final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.5f;
        this.getWindow().setAttributes(lp);

        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 10 does not select anything; it shows a toast asking for one of the
                // earlier modes. Every tap, position 10 included, closes the popup.
                if (position !=10) {
                    popupWindow.dismiss();
                } else {
                    ToastUtil.showShort(context, "请选择前面的模式");
                    popupWindow.dismiss();
                }
            }
        });
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置popupwindow透明度变回来，也就相当于有透明的阴影效果
                lp.alpha = 1f;
                DrumWashingControl3Activity.this.getWindow().setAttributes(lp);
            }
        });
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Same pattern as the wash-type popup, but with the eight drying choices under llFunction and
     * the default column count. Any tap closes the popup.
     */
    private void showModePopupWindowForFunction(int selectPosition) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contenView = mInflater.inflate(R.layout.air_mode_popups, null);
        lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
        popupAdapter = new PopupWindowAdapter(this, positionFunctionName, iconFunction, iconFunctionBg);
        popupAdapter.setSeclection(selectPosition);
        lvPopupList.setAdapter(popupAdapter);
        final PopupWindow popupWindow = new PopupWindow(contenView,  LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT, true);
        lvPopupList.measure(0, 0);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setContentView(contenView);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_four_three));
        popupWindow.showAsDropDown(llFunction);

        //设置popupwindow背景屏幕变暗的透明度
        final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.5f;
        this.getWindow().setAttributes(lp);

        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置popupwindow透明度变回来，也就相当于有透明的阴影效果
                lp.alpha = 1f;
                DrumWashingControl3Activity.this.getWindow().setAttributes(lp);
            }
        });
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Greys the background, icons and labels and makes the start, dry, wash and lock icons
     * non-clickable. The option toggles are left as they are.
     */
    private void closeState() {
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

        // setOnClickListener in initView had made these views clickable; turning that off here is
        // what stops taps while the device is off or disconnected.
        ivWasherstart.setClickable(false);
        ivDry.setClickable(false);
        ivWash.setClickable(false);
        ivLock.setClickable(false);

    }


    /**
     * Mirror of closeState: blue visuals and clickable start, dry, wash and lock icons. It runs
     * only when changeUiStatus sees power on.
     */
    private void openState() {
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

    }

    //相关操作事件
    private void initCheckedButtonListener(){
        // The appointment toggle sends nothing by itself; it only writes an appointment code into
        // the current bean, which reaches the device with the next group send. If no bean has been
        // built yet, the change is lost.
        ivSwitchWasher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                if (isNeedRequest) {
                    if (ischecked) {
                        LogUtil.d("dddddddddd", "ischecked");
                        if (bean != null) {
                            bean.setAppointment("305000");
                        }
                    } else {
                        if (bean != null) {
                            bean.setAppointment("305001");
                        }
                    }
                }
            }
        });
        // Each option switch sends one attribute command through sendSingle with the shared
        // handler. Detergent and softener use separate open and close attributes; the four
        // switches after them send their one attribute with a null value to turn it off.
        acdvScour.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                if (isNeedRequest) {
                    if (ischecked) {
                        sendSingle(device, drumWashingUtil.detergentAutoOpen, drumWashingUtil.detergentAutoOpen, handler);
                    } else {
                        sendSingle(device, drumWashingUtil.detergentAutoClose, drumWashingUtil.detergentAutoClose, handler);
                    }
                }
            }
        });
        acdvSoftener.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                if (isNeedRequest) {
                    if (ischecked) {
                        sendSingle(device, drumWashingUtil.softenerAutoOpen, drumWashingUtil.softenerAutoOpen, handler);
                    } else {
                        sendSingle(device, drumWashingUtil.softenerAutoClose, drumWashingUtil.softenerAutoClose, handler);
                    }
                }
            }
        });
        acdvComplete.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                if (isNeedRequest) {
                    if (ischecked) {
                        sendSingle(device, drumWashingUtil.endOnhourRemind, drumWashingUtil.endOnhourRemind, handler);
                    } else {
                        sendSingle(device, drumWashingUtil.endOnhourRemind, null, handler);
                    }
                }
            }
        });
        acdvDry.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                if (isNeedRequest) {
                    if (ischecked) {
                        sendSingle(device, drumWashingUtil.endDry, drumWashingUtil.endDry, handler);
                    } else {
                        sendSingle(device, drumWashingUtil.endDry, null, handler);
                    }
                }
            }
        });
        acdvShake.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                if (isNeedRequest) {
                    if (ischecked) {
                        sendSingle(device, drumWashingUtil.endShake, drumWashingUtil.endShake, handler);
                    } else {
                        sendSingle(device, drumWashingUtil.endShake, null, handler);
                    }
                }
            }
        });
        acdvLock.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                if (isNeedRequest) {
                    if (ischecked) {
                        sendSingle(device, drumWashingUtil.unlockClose, drumWashingUtil.unlockClose, handler);
                    } else {
                        sendSingle(device, drumWashingUtil.unlockClose, null, handler);
                    }

                }
            }
        });
    }
    //发送指令
    private void sendSingle(uSDKDevice device,String  attr,String value,Handler handler){
        // Commands go out only in step_type 0 and while the last known connection is up. The
        // progress dialog opened here is closed by the handler when the reply arrives;
        // DelaycloseDialog is called right after showing it.
        if (UsdkUtil.step_type == 0) {
            if(isConnected){
                ProcessUtil.showProcessDialog(context, "");
                ProcessUtil.DelaycloseDialog();
                drumWashingUtil.sendSingleOrderToDrumWashing(device,attr,value,handler);
            }else{
                ToastUtil.showShort(context,"设备已断开连接");
            }
        }
    }
    /**
     * Same gating and dialog handling as sendSingle, but the whole bean goes in one group order.
     * The bean is the one built by the last connected changeUiStatus, with any appointment edits
     * made since.
     */
    private void sendGroup(uSDKDevice device,Drum3Bean bean,Handler handler){
        if (UsdkUtil.step_type == 0) {
            if(isConnected){
                ProcessUtil.showProcessDialog(context, "");
                ProcessUtil.DelaycloseDialog();
                drumWashingUtil.sendGroupOrderToDrumWash(device,bean,handler);
            }else{
                ToastUtil.showShort(context,"设备已断开连接");
            }
        }
    }
    /**
     * Routes taps by view id. Several ids are listed with no action; those cases only break out of
     * the switch.
     */
    class MyClickListener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_washer_back:
                    finish();
                    usdkUtil.JumpActivity(DrumWashingControl3Activity.this);
                    break;
                case R.id.tv_more_state:
                    break;
                // A running start pauses. When not started, a program already in progress is
                // resumed with a single start command, and otherwise the bean is sent as a group
                // so mode and appointment settings go with the start.
                case R.id.iv_washer_start:
                    if(isStart){
                        sendSingle(device,drumWashingUtil.pause,drumWashingUtil.pause,handler);
                    }else{
                        if(isRun){
                            LogUtil.d("dddddddd","group sigles");
                            sendSingle(device,drumWashingUtil.start,drumWashingUtil.start,handler);
                        }else{
                            LogUtil.d("dddddddd","group start");
                            sendGroup(device,bean,handler);
                        }
                    }
                    break;
                case R.id.ll_washer_type:
                case R.id.ll_washer_function:
                    break;
                case R.id.ll_washer_lock:
                    // Chooses the opposite of the lock state read at the last refresh. The new
                    // state comes back through the next attribute change, not through the handler.
                    if(isLock){
                        sendSingle(device,drumWashingUtil.unlock,drumWashingUtil.unlock,handler);
                    }else{
                        sendSingle(device,drumWashingUtil.lock,drumWashingUtil.lock,handler);
                    }
                    break;
                // The picker opens only when the appointment toggle is on and no program is
                // running, so an appointment cannot be set during a cycle.
                case R.id.rl_order_time:
                    if(ivSwitchWasher.isChecked()&&isRun==false){
                        pvTemp.show();
                    }
                    break;
               case R.id.iv_washer_state:
                    // Power toggles from the last known isOpen. The handler updates isOpen as soon
                    // as the reply for on or off arrives.
                    if(isOpen){
                        sendSingle(device, drumWashingUtil.off, drumWashingUtil.off,handler);
                    }else{
                        sendSingle(device, drumWashingUtil.on, drumWashingUtil.on,handler);
                    }
                    break;
                case R.id.tv_control_save:

                    break;
                case R.id.iv_switch_washer:
                    break;

            }
        }
    }

    /**
     * Back does the same as the on-screen back icon: finish, then let UsdkUtil perform the screen
     * change. False is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            finish();
            usdkUtil.JumpActivity(DrumWashingControl3Activity.this);
        }
        return false;
    }

  }
