/*
 * Shows a drum washing machine's current state and sends control commands to it through the uSDK.
 * When UsdkUtil.step_type is 0, onResume looks up the connection state for the device id passed in
 * the intent. If the device is connected, it copies the device and its attribute list into
 * currentDevice and currentproperties and redraws the screen through refresh. A listener
 * registered on the device then replaces currentproperties and calls refresh again on every
 * attribute change. Click handlers read the same list through getCurrent_devicevalue to decide
 * which attribute to write. Program and drying picks from the grid popups, plus the booking time
 * from the picker, are stored in fields that group_command sends together, so currentproperties
 * must be loaded before any status reader runs.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.ToggleButton;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.bigkoo.pickerview.TempPickerView;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.PopupWindowAdapter;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.command.DrumWashControlCommand;
import com.galdarix.ubot.utils.LogUtil;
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
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing DrumWashControlCommand makes its arrays sGrpCmdList, sGrpCmdList1 and sGrpCmdList2
 * usable without qualification. These arrays map popup positions to the values sent to the device
 * and back again.
 */
public class DrumWashingControlActivity extends Activity implements DrumWashControlCommand{
    //定时时间选择
    private TempPickerView pvTemp;
    /**
     * Holds the picker labels in picker order, so the index the picker reports can be used
     * directly with time.get.
     */
    private ArrayList<String> time = new ArrayList<>();
    private TextView tvTime;
    /**
     * Holds the label last confirmed in the picker, for example "1.5小时".
     */
    private String tx;
    /**
     * Stays "" until the picker is confirmed at least once, so a start command sent before that
     * carries an empty booking time.
     */
    private String appointTime = "";
    //洗涤液自动投放
    private LightContionDefineView acdvScour;
    //柔顺液自动投放
    private LightContionDefineView acdvSoftener;
    //洗衣完成提醒
    private LightContionDefineView acdvComplete;
    //洗衣完成烘干
    private LightContionDefineView acdvDry;
    //洗衣完成抖散
    private LightContionDefineView acdvShake;
    //解童锁关机
    private LightContionDefineView acdvLock;
    private ImageView ivBack;
    private RelativeLayout rlBg;
    private ImageView ivIcon;
    private ImageView ivWifi;
    private TextView tvMoreState;
    private LinearLayout llStartOrStop;
    private LinearLayout llType;
    private LinearLayout llFunction;
    private LinearLayout llLlock;
    private RelativeLayout rlOrderTime;
    private ToggleButton ivSwitchWasher;
    private ImageView ivWasherState;
    private TextView tvSave;
    private ImageView ivWasherstart;
    private ImageView ivType;
    private ImageView ivFunction;
    private ImageView ivLock;
    private TextView tvWasherstart;
    private TextView tvType;
    private TextView tvFunction;
    private TextView tvLocks;
    private PopupWindowAdapter popupAdapter;
    /**
     * The position picked in the program popup indexes this array, iconType, iconTypeBg and
     * sGrpCmdList1 all at once, so the four must stay in the same order.
     */
    private String[] positionTypeName = {"棉麻", "化纤", "羽绒", "窗帘", "混合", "衬衣", "童装", "超柔", "烫烫净", "户外", "手洗"};
    /**
     * Holds one gray background per program, given to PopupWindowAdapter together with the names
     * and icons.
     */
    private int[] iconTypeBg = {R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray,
            R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray,
            R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray,
            R.drawable.btn_bg_gray, R.drawable.btn_bg_gray};
    private int[] iconType = {R.drawable.btn_washer_cotton, R.drawable.btn_washer_fiber, R.drawable.btn_washer_feather, R.drawable.btn_washer_curtain,
                R.drawable.btn_washer_mix, R.drawable.btn_washer_shirt, R.drawable.btn_washer_child, R.drawable.btn_washer_soft, R.drawable.btn_washer_iron,
                R.drawable.btn_washer_out, R.drawable.btn_washer_head};
    /**
     * The position picked in the drying popup indexes this array, iconFunction, iconFunctionBg and
     * sGrpCmdList2 together, so their orders must match.
     */
    private String[] positionFunctionName = {"关闭", "弱烘", "强烘", "熨烫", "120分钟强烘", "90分钟强烘", "60分钟强烘", "30分钟强烘"};
    private int[] iconFunctionBg = {R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray,
                        R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray, R.drawable.btn_bg_gray};
    private int[] iconFunction = {R.drawable.btn_washer_close, R.drawable.btn_washer_weak, R.drawable.btn_washer_strong, R.drawable.btn_washer_yun,
                        R.drawable.btn_washer_120, R.drawable.btn_washer_90, R.drawable.btn_washer_60, R.drawable.btn_washer_30};
    private GridView lvPopupList;
    private TextView tvTitile;
    //uSDK获取到设备
    private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
    //uSDK的工具类
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    //当前展示的uSDKDevice
    private uSDKDevice currentDevice;
    //当前展示的uSDKDevice的属性列表
    List<uSDKDeviceAttribute> currentproperties;
    //当前展示的uSDKDevice的名字
    private String deviceName;
    /**
     * Set from the intent in onResume and passed to usdkUtil.connect_status whenever the
     * connection flag is refreshed.
     */
    private String selectedDeviceId = null;
    //用以选中的设备对象
    private uSDKDevice selecteduSDKDevice;

    /**
     * Reused for every start command. group_command clears it first so that arguments never pile
     * up across calls.
     */
    private List<uSDKArgument> mAttrs = new ArrayList<>();
    /**
     * Sent under "20500t" by group_command. It keeps this default value until a program is picked,
     * after which it holds sGrpCmdList1 at the picked position.
     */
    private String laundryProgrammed = "305000";
    /**
     * Sent under "20500D" by group_command. It keeps this default until a drying function is
     * picked, after which it holds sGrpCmdList2 at that position.
     */
    private String strong_bake = "305000";
    /**
     * 100 means "nothing picked yet". It lies past every grid index (11 washing programs, 8 drying
     * functions), so markPopupPick can tell it apart from a real pick.
     */
    private int positionPopwindow = 100;
    /**
     * Uses the same 100 sentinel as positionPopwindow, but for the drying grid.
     */
    private int positionPopwindow1 = 100;

    /**
     * The power and start actions show this dialog, and their write callbacks dismiss it whether
     * the write succeeds or fails.
     */
    public ACProgressFlower loadingDialog;
    /**
     * Gates the start, child-lock and power clicks. It is refreshed from usdkUtil.connect_status
     * in onResume and in both device listener callbacks that use it.
     */
    private boolean connected;
    private boolean timeSwitch;
    private boolean offLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drum_washing_control);
        // Builds the spinner shown while a power or start command is in flight. Its text is empty,
        // so only the animation appears.
        loadingDialog = new ACProgressFlower.Builder(this)
                .direction(100)
                .text("")
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY)
                .build();
        loadingDialog.setCanceledOnTouchOutside(false);          //点击dialog外部不会dismiss
        // initView binds tvTime and the other views first. initData then creates pvTemp, which the
        // booking-time row opens on click.
        initView();
        initData();

    }

    /**
     * Builds the single-column booking-time picker and sets how a confirmed pick becomes tvTime's
     * text and the appointTime value.
     */
    private void initData() {
        //加载选择时间
        pvTemp = new TempPickerView(DrumWashingControlActivity.this);
        // The step is added before each label, so the first label is "1.0小时". The last is
        // "10.0小时", reached from 9.5 while still below 10, which gives 19 labels half an hour
        // apart.
        for (double i = 0.5; i < 10; ) {
            i=i+0.5;
            time.add(i +"小时");
        }
        // Passing null for the second and third levels leaves only the first column, which is why
        // the listener reads only options1.
        pvTemp.setPicker(time, null, null, false);
        //标题
        pvTemp.setTitle("预约时间设定");
        //循环滚动
        pvTemp.setCyclic(true);
        //设置默认选中的三级项目
        //监听确定选择按钮
        pvTemp.setSelectOptions(1);
        // Runs only when the user confirms a pick. Until then tvTime keeps its layout text, and
        // the preselected index 1 ("1.5小时") is shown but not stored.
        pvTemp.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                //返回的分别是三个级别的选中位置
                tx = time.get(options1);
                // The label is built as "剩余预约时间" plus the picked entry, e.g. "剩余预约时间1.5小时".
                tvTime.setText("剩余预约时间" + tx);
                // group_command sends the booking time as a count of half hours: "1.5小时" gives 3.
                appointTime = (int) (Double.parseDouble(tx.replace("小时", "")) * 2) + "";
            }
        });
    }

    /**
     * Reads the device name from the intent for the title, binds every view, labels the six switch
     * rows and routes each clickable view to MyClickListener.
     */
    private void initView() {
        /**
         * 接收上个界面传过来的选中设备的名字
         */
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        //可滚动的TextView
        tvTitile = (TextView) findViewById(R.id.tv_title);
        // The title comes straight from the "curuSDKDeviceName" extra, so a missing extra leaves
        // it empty.
        tvTitile.setText(deviceName);
        //每个单个设备
        acdvScour = (LightContionDefineView)findViewById(R.id.acdv_washer_selc2);
        acdvSoftener = (LightContionDefineView)findViewById(R.id.acdv_washer_selc3);
        acdvComplete = (LightContionDefineView)findViewById(R.id.acdv_washer_selc4);
        acdvDry = (LightContionDefineView)findViewById(R.id.acdv_washer_selc5);
        acdvShake = (LightContionDefineView)findViewById(R.id.acdv_washer_selc6);
        // These six rows are read by group_command through getIv_switch_light().isChecked() and
        // set by refresh from the device attributes.
        acdvLock =(LightContionDefineView)findViewById(R.id.acdv_washer_selc7);

        ivBack = (ImageView) findViewById(R.id.iv_washer_back);
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivWifi = (ImageView)findViewById(R.id.tv_wifi);
        tvMoreState = (TextView) findViewById(R.id.tv_more_state);
        llStartOrStop = (LinearLayout) findViewById(R.id.ll_washer_start);
        llType = (LinearLayout) findViewById(R.id.ll_washer_type);
        llFunction = (LinearLayout) findViewById(R.id.ll_washer_function);
        llLlock = (LinearLayout) findViewById(R.id.ll_washer_lock);
        rlOrderTime = (RelativeLayout) findViewById(R.id.rl_order_time);

        tvTime = (TextView) findViewById(R.id.tv_text);
        ivSwitchWasher = (ToggleButton) findViewById(R.id.iv_switch_washer);
        ivWasherState = (ImageView) findViewById(R.id.iv_washer_state);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        ivWasherstart = (ImageView) findViewById(R.id.iv_washer_start);
        ivType = (ImageView) findViewById(R.id.iv_washer_type);
        ivFunction = (ImageView) findViewById(R.id.iv_washer_function);
        ivLock = (ImageView) findViewById(R.id.iv_washer_lock);
        tvWasherstart = (TextView) findViewById(R.id.tv_washer_start);
        tvType = (TextView) findViewById(R.id.tv_washer_type);
        tvFunction = (TextView) findViewById(R.id.tv_washer_function);
        tvLocks = (TextView) findViewById(R.id.tv_washer_lock);

        // With step_type 0 the power image is shown and the save text is hidden. Any other value
        // swaps them. onResume and the start, lock and power clicks also act only when step_type
        // is 0.
        if(UsdkUtil.step_type==0){
            ivWasherState.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        }else {
            ivWasherState.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }

        // These labels describe each row. The attribute each row reads in refresh differs from the
        // one it writes in group_command, for example "705008" is read while "20500c" is written
        // for detergent.
        acdvScour.setDes("洗涤剂自动投放");
        acdvSoftener.setDes("柔顺剂自动投放");
        acdvComplete.setDes("洗衣完成提醒");
        acdvDry.setDes("洗衣完成烘干");
        acdvShake.setDes("洗衣完成抖散");
        acdvLock.setDes("解童锁关机");

        // Every listener instance is the same kind of object and branches on the clicked view's id
        // in onClick.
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
    }

    //洗衣程序的布局方式
    private void showModePopupWindowForType() {

        // Inflates a new popup on every click and replaces the popupAdapter field. This is why
        // markPopupPick and laundryProceduresStatusPop, called right after in onClick, act on this
        // popup's grid.
        final LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contenView = layoutInflater.inflate(R.layout.air_mode_popups, null);
        lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
        popupAdapter = new PopupWindowAdapter(DrumWashingControlActivity.this, positionTypeName, iconType, iconTypeBg);
        lvPopupList.setAdapter(popupAdapter);
        // Four columns spread the 11 programs over three rows: 4, 4 and 3.
        lvPopupList.setNumColumns(4);
        // The final true makes the popup focusable, so it receives key and touch input while it is
        // shown.
        final PopupWindow popupWindow = new PopupWindow(contenView,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        lvPopupList.measure(0, 0);
        popupWindow.setTouchable(true);
        // Returning false lets each touch go on to the grid items instead of being consumed here.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setContentView(contenView);
        popupWindow.setFocusable(true);
        // Together with setOutsideTouchable, a background lets a tap outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_four_two));
        // Anchors the popup just below the program button.
        popupWindow.showAsDropDown(llType);

        // Dims the whole activity window to half opacity while the popup is open. The dismiss
        // listener sets the same params object back to full opacity.
        final WindowManager.LayoutParams lp  = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // A pick does not close the popup, so the user can change the selection several times
        // before tapping outside.
        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                positionPopwindow = position;
                // For example, picking position 2 ("羽绒") stores sGrpCmdList1[2]. Nothing goes to
                // the device until the next start from standby, where group_command sends it under
                // "20500t".
                laundryProgrammed= DrumWashControlCommand.sGrpCmdList1[position];
                popupAdapter.setSeclection(position);
                popupAdapter.notifyDataSetChanged();
                ivType.setImageResource(iconType[position]);
                tvType.setText(positionTypeName[position]);
            }
        });

        // Restoring alpha here covers every way the popup closes, such as an outside tap or the
        // back key, because all of them end in dismiss.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.setOutsideTouchable(true);
    }
    //烘干功能的布局方式
    private void showModePopupWindowForFunction() {
        final LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contenView = layoutInflater.inflate(R.layout.air_mode_popups, null);
        lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
        // Same steps as the program popup, but with the eight drying functions and their icons,
        // and it also replaces popupAdapter.
        popupAdapter = new PopupWindowAdapter(DrumWashingControlActivity.this, positionFunctionName, iconFunction, iconFunctionBg);
        lvPopupList.setAdapter(popupAdapter);
        // Four columns lay out the eight drying functions as two full rows.
        lvPopupList.setNumColumns(4);
        final PopupWindow popupWindow = new PopupWindow(contenView,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        lvPopupList.measure(0, 0);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setContentView(contenView);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_four_three));
        // Anchors the popup below the drying button.
        popupWindow.showAsDropDown(llFunction);

        // Dims the activity window while this popup is open, just as the program popup does.
        final WindowManager.LayoutParams lp  = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                positionPopwindow1 = position;
                // For example, picking position 4 ("120分钟强烘") stores sGrpCmdList2[4], which
                // group_command sends under "20500D" at the next start from standby.
                strong_bake = DrumWashControlCommand.sGrpCmdList2[position];
                popupAdapter.setSeclection(position);
                popupAdapter.notifyDataSetChanged();
                ivFunction.setImageResource(iconFunction[position]);
                tvFunction.setText(positionFunctionName[position]);
            }
        });

        // Restores full window opacity when the drying popup closes.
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
     * Passing 0 targets the program grid and any other value targets the drying grid. The call
     * highlights the last pick made on this screen, if any. When currentproperties is set, the
     * *StatusPop call that follows in onClick replaces this highlight with the device's reported
     * value.
     */
    private void markPopupPick(int from) {
        if (from == 0) {
            if (positionPopwindow != 100) {
                popupAdapter.setSeclection(positionPopwindow);
                popupAdapter.notifyDataSetChanged();
            }
        } else {
            if(positionPopwindow1 != 100){
                popupAdapter.setSeclection(positionPopwindow1);
                popupAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Does nothing while selecteduSDKDevice is null. Otherwise it registers a listener that keeps
     * connected and currentproperties up to date and redraws the screen.
     */
    private void receiveSmartDevciesProperties() {
        if (selecteduSDKDevice != null) {
            selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int statusCode) {
                    // On every online-status change the status helper runs first. The properties
                    // are queried again only when the new status is connected, and then the
                    // connection flag is read again.
                    Util.getuSDKDeviceStatus(DrumWashingControlActivity.this,selecteduSDKDevice);
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                         Util.querySmartDeviceProperties(device);
                     }
                    Devicestutas devicestutas = usdkUtil.connect_status(DrumWashingControlActivity.this, selectedDeviceId);
                    connected = devicestutas.connect;}

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice device) {

                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> propertiesChanged) {
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    LogUtil.i("propertiesChanged1light", "lsj++==" + deviceProperties);
                    currentDevice = device;
                    currentproperties = deviceProperties;
                    Devicestutas devicestutas = usdkUtil.connect_status(DrumWashingControlActivity.this, selectedDeviceId);
                    connected = devicestutas.connect;
                    refresh();
                }

                @Override
                public void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> subDevices) {

                }

                @Override
                public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {
                    for (uSDKDeviceAlarm alarm : alarms) {}
                }
            });
        }
    }

    /**
     * 调用主控提供的获取属性列表的方法
     * @param device
     * @param mattribute
     * @return
     */
    public List<uSDKArgument> getSmartDevicePropertiesValues(uSDKDevice device, uSDKDeviceAttribute mattribute){
        // Builds the argument list for group_device. For each name in sGrpCmdList, in that order,
        // each attribute in currentproperties with that name adds one argument. When the name
        // matches mattribute, mattribute's value is used instead. For example, with mattribute
        // ("205006","1") and "205006" both listed and reported, the result has ("205006","1").
        // Names the device did not report add nothing, and that includes the override.
        List<uSDKArgument> arguments = new ArrayList<>();
        // This local list shadows the mAttrs field, so building these arguments leaves the list
        // used by group_command untouched.
        List<uSDKDeviceAttribute> mAttrs = currentproperties;
        //获得SmartDevice的属性列表
        //过滤掉属性列表中的产品属性
        for (int i = 0; i < DrumWashControlCommand.sGrpCmdList.length; i++) {
            for (int j = 0; j < mAttrs.size(); j++) {
                if (mAttrs.get(j).getName().equals(sGrpCmdList[i])) {
                    if (mattribute.getName().equals(DrumWashControlCommand.sGrpCmdList[i])) {
                        arguments.add(new uSDKArgument(mattribute.getName(), mattribute.getValue()));
                        LogUtil.i("mAttrs", "mAttrs" + j + mattribute);
                    } else {
                        arguments.add(new uSDKArgument((mAttrs.get(j).getName()), mAttrs.get(j).getValue()));
                        LogUtil.i("mAttrs", "mAttrs" + j + String.valueOf(mAttrs.get(j)));
                    }
                }
            }

        }
        return arguments;
    }

    /**
     * The local selectedDeviceId shadows the field, so this lookup sets only selecteduSDKDevice.
     * The device stays null when the extra is missing.
     */
    private void getSelecteduSDKDevice(){
        String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
        LogUtil.i("di", "id====" + selectedDeviceId);
        if (selectedDeviceId != null) {
            selecteduSDKDevice = uSDKDeviceMgr.getDevice(selectedDeviceId);
            LogUtil.i("di", "id+++==" + selecteduSDKDevice);
        }
    }

    /**
     * The listener is registered before connect is called, so status changes caused by the connect
     * are caught. A failed connect is only logged.
     */
    private void connectDevices(){
        LogUtil.i("dfdfd","dfdf");
        receiveSmartDevciesProperties();
        selecteduSDKDevice.connect(new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                if (result != uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.d("this method exec failed!");
                }
            }
        });
    }
    //开关机
    public boolean status_openorclose(){
        // Returns false only when attribute "205002" currently holds "205002". Any other value,
        // including "" when the attribute is absent, returns true, which makes refresh draw the
        // powered-on state.
        boolean openorclose;
        String str = getCurrent_devicevalue("205002");
        if (str.equals("205002")) {
            openorclose = false;
        } else {
            openorclose = true;
        }
        return openorclose;}
    //待机关机
    public boolean standby_openorclose(){
        // Returns true only when "60500e" equals "305000". An absent attribute gives "", so the
        // result is false and startPause sends a single toggle write instead of the full command.
        boolean standby_openorclose;
        String standby_str = getCurrent_devicevalue("60500e");
        if (standby_str.equals("305000")) {
            standby_openorclose = true;
        } else {
            standby_openorclose = false;
        }
        return standby_openorclose;}
    //启动暂停
    public boolean status_atartorpause(){
        // Returns false only when "205004" holds "205004", and true otherwise. refresh labels the
        // button "暂停" when this is true, and startPause then writes "205004".
        boolean atartorpause;
        String pause_str = getCurrent_devicevalue("205004");
        if (pause_str.equals("205004")) {
            atartorpause = false;
        } else {
            atartorpause = true;
        }
        return atartorpause;}
    //童锁
    public boolean lock_onoroff(){
        // Returns false only when "205006" holds "205006", and true otherwise. When it is true,
        // refresh shows "童锁开" and childLock writes "205006".
        boolean lock_onoroff;
        String lock_str = getCurrent_devicevalue("205006");
        if (lock_str.equals("205006")) {
            lock_onoroff = false;
        } else {
            lock_onoroff = true;
        }
        return lock_onoroff;}
    /**
     * 查找当前某个设备的属性值
     * @param attri_name
     * @return
     */
    public String getCurrent_devicevalue(String attri_name) {
        // Scans the whole list without stopping early. If a name appears twice, the last match
        // wins, and "" comes back when no attribute matches. currentproperties must be non-null
        // before this is called.
        String str_Current_status ="";
        for (int i = 0; i < currentproperties.size(); i++) {
            LogUtil.d("str_Current_statusstr_Current_status"+currentproperties);
            if (currentproperties.get(i).getName().equals(attri_name)) {
                str_Current_status = currentproperties.get(i).getValue();}
            LogUtil.d("str_Current_statusstr_Current_status"+str_Current_status);
        }
        return str_Current_status;
    }
    /**
     * Toggles power by writing the attribute that status_openorclose points to. On success the
     * screen switches at once through closeState or openState, without waiting for the attribute
     * callback. The dialog closes in both outcomes.
     */
    private void onOff(){
        loadingDialog.show();
        if(status_openorclose()){
            currentDevice.writeAttribute("205002", "205002", new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst result) {
                    loadingDialog.dismiss();
                    if (result == uSDKErrorConst.RET_USDK_OK){
                        LogUtil.e("openButton", "onCallback: ok");
                        closeState();
                    }else{
                        LogUtil.e("openButton", "onCallback: error");
                    }
                }
            });
        }else{
            currentDevice.writeAttribute("205001", "205001", new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst result) {
                    loadingDialog.dismiss();
                    if (result == uSDKErrorConst.RET_USDK_OK){
                        LogUtil.e("openButton", "onCallback: ok");
                        openState();
                    }else{
                        LogUtil.e("openButton", "onCallback: error");
                    }
                }
            });
        }
    }
    /**
     * When the machine is on standby, the whole configuration goes out through group_command,
     * whose callback closes the dialog. Otherwise this is a plain start/pause toggle between
     * "205004" and "205003".
     */
    private void startPause(){
        loadingDialog.show();
        LogUtil.d("ddddddafdsg"+standby_openorclose());
        if (standby_openorclose()){
            group_command();
        }else {
            if (status_atartorpause()) {
                currentDevice.writeAttribute("205004", "205004", new IuSDKCallback() {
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
                currentDevice.writeAttribute("205003", "205003", new IuSDKCallback() {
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
    }
    /**童锁
     * 1童锁关，2童锁开
     */
    private void childLock(){
        // Unlike power and start, this shows no loading dialog. The "童锁开" or "童锁关" label changes
        // only when the device reports the new value and refresh runs.
        if(lock_onoroff()){
            currentDevice.writeAttribute("205006", "205006", new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst result) {
                    if (result == uSDKErrorConst.RET_USDK_OK){
                        LogUtil.e("openButton", "onCallback: ok");
                    }else{
                        LogUtil.e("openButton", "onCallback: error");
                    }
                }
            });
        }else{
            currentDevice.writeAttribute("205005", "205005", new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst result) {
                    if (result == uSDKErrorConst.RET_USDK_OK){
                        LogUtil.e("openButton", "onCallback: ok");
                    }else{
                        LogUtil.e("openButton", "onCallback: error");
                    }
                }
            });
        }
    }
    /**
     * Sends operation "000001" with the device's current values for the names in sGrpCmdList,
     * where only attri is changed to value. Both selecteduSDKDevice, used to build the list, and
     * currentDevice, used to send it, must be set.
     */
    public void group_device(String attri,String value){
        uSDKDeviceAttribute setting = new uSDKDeviceAttribute(attri,value);
        List<uSDKArgument> send_Argument = getSmartDevicePropertiesValues(selecteduSDKDevice,setting);
        currentDevice.execOperation("000001", send_Argument, 10, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                if (result == uSDKErrorConst.RET_USDK_OK){
                    LogUtil.e("openButton", "onCallback: ok");
                }else{
                    LogUtil.e("openButton", "onCallback: error");
                }
            }
        });
    }
    /**
     * Called only from startPause while the machine is on standby. It sends the picked program,
     * the drying function, the booking time and the six switch rows as one "000001" operation,
     * with 10 passed as the timeout.
     */
    public void group_command(){
        //每次下发前清空上一次的参数
        mAttrs.clear();
        // Arguments go out in the order they are added. The "20500u" entry takes the picked booking
        // time in half hours: "3" after picking index 1, or "" if nothing was picked.
        mAttrs.add(new uSDKArgument("20500t", laundryProgrammed));//选择洗护程序
        mAttrs.add(new uSDKArgument("70500b",""));//预约时间
        mAttrs.add(new uSDKArgument("20500D", strong_bake));//强悍烘程序
        mAttrs.add(new uSDKArgument("20500O", "305000"));//洗涤分类
        mAttrs.add(new uSDKArgument("205005", ""));//童锁开
        mAttrs.add(new uSDKArgument("205006", ""));
        //预约时间
        mAttrs.add(new uSDKArgument("20500u", appointTime));
        //洗涤剂自动投放
        if(acdvScour.getIv_switch_light().isChecked()){
            tvScour="20500c";
            tvScour1 = "20500d";
        }else{
            tvScour="";
            tvScour1 = "";
        }
        mAttrs.add(new uSDKArgument("20500c", tvScour));//洗涤剂自动投放
        mAttrs.add(new uSDKArgument("20500d", tvScour1));//洗涤剂剂量
        //柔顺剂自动投放
        if(acdvSoftener.getIv_switch_light().isChecked()){
            tvSoftener="205007";
            tvSoftener1="205008";
        }else{
            tvSoftener="";
            tvSoftener1="";
        }
        mAttrs.add(new uSDKArgument("205007", tvSoftener));//柔顺剂自动投放
        mAttrs.add(new uSDKArgument("205008", tvSoftener1));//柔顺剂剂量
        //洗涤完成提醒
        if(acdvComplete.getIv_switch_light().isChecked()){
            tvComplete="305001";
        }else{
            tvComplete="305000";
        }
        mAttrs.add(new uSDKArgument("20500m", tvComplete));//洗涤完成提醒
        //洗涤完成烘干
        if(acdvDry.getIv_switch_light().isChecked()){
            tvDry="305001";
        }else{
            tvDry="305000";
        }
        mAttrs.add(new uSDKArgument("20500o", tvDry));//洗涤完成烘干
        //洗涤完成抖散
        if(acdvShake.getIv_switch_light().isChecked()){
            tvShake="305001";
        }else{
            tvShake="305000";
        }
        mAttrs.add(new uSDKArgument("20500p", tvShake));//洗涤完成抖散
        //解童锁关机
        if(acdvLock.getIv_switch_light().isChecked()){
            tvLock="20500q";
        }else{
            tvLock="";
        }
        mAttrs.add(new uSDKArgument("20500q", tvLock));//解童锁关机
        mAttrs.add(new uSDKArgument("20500a", ""));// 避免衣物起皱门开   占位暂不处理
        mAttrs.add(new uSDKArgument("20500b", ""));// 衣物风干携智功能    占位暂不处理
        mAttrs.add(new uSDKArgument("20500e", ""));// 深度空屏  占位暂不处理
        mAttrs.add(new uSDKArgument("20500f", ""));// 空气洗     占位暂不处理
        mAttrs.add(new uSDKArgument("20500v", ""));// 强效泡发  占位暂不处理
        mAttrs.add(new uSDKArgument("20500w", ""));// 水动蛋白溶洗 占位暂不处理
        mAttrs.add(new uSDKArgument("20500x", ""));// 高温高洗    占位暂不处理
        mAttrs.add(new uSDKArgument("20500B", ""));// 童装时间     占位暂不处理
        mAttrs.add(new uSDKArgument("20500y", ""));// 大物件清洗   占位暂不处理
        mAttrs.add(new uSDKArgument("20500A", ""));// 功能抑菌     占位暂不处理

        // These entries, and the empty ones above them, are sent with the same fixed values on
        // every start, whatever the screen shows.
        mAttrs.add(new uSDKArgument("20500E", "305000"));//生活链服务权限
        mAttrs.add(new uSDKArgument("20500F", "305000"));//第三方生活链服务权限
        mAttrs.add(new uSDKArgument("20500G", "305000"));//面料分类
        mAttrs.add(new uSDKArgument("20500H", "305000"));//柔顺模式
        mAttrs.add(new uSDKArgument("20500I", "305000"));//液体模式
        mAttrs.add(new uSDKArgument("20500J", "305000"));//液体预冲
        mAttrs.add(new uSDKArgument("20500K", "305000"));//液体模式浸泡
        mAttrs.add(new uSDKArgument("20500L", "305000"));//晾晒预约辅助分析
        mAttrs.add(new uSDKArgument("20500M", "305000"));//推荐晾晒预约时间
        mAttrs.add(new uSDKArgument("20500N", "305000"));//开始晾晒预约
        mAttrs.add(new uSDKArgument("20500S", "305000"));//晾晒程序
        mAttrs.add(new uSDKArgument("20500V", "305000"));//精准动物毛旺盛水位
        mAttrs.add(new uSDKArgument("20500T", "305000"));//粉末标准水位
        mAttrs.add(new uSDKArgument("20500U", "305000"));//粉末节水水位
        LogUtil.e("group_commandgroup_command: " + mAttrs);
        // This callback is the only place the loading dialog from startPause is closed on the
        // standby path, and it closes on both success and failure.
        currentDevice.execOperation("000001", mAttrs, 10, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                loadingDialog.dismiss();
                LogUtil.e("uSDKErrorConstdrumwashing"+result);
                if (result == uSDKErrorConst.RET_USDK_OK){
                    LogUtil.e("openButton", "onCallback: ok");
                }else{
                    LogUtil.e("openButton", "onCallback: error");
                }
            }
        });
    }
    /**
     * Writes one attribute and only logs the result, with no dialog and no redraw.
     */
    private void singefin(String attr,String value){
        currentDevice.writeAttribute(attr, value, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                if (result == uSDKErrorConst.RET_USDK_OK){
                    LogUtil.e("openButton", "onCallback: ok");
                }else{
                    LogUtil.e("openButton", "onCallback: error");
                }
            }
        });
    }

    /**
     * Scratch values that group_command sets just before adding each switch row's argument.
     */
    private String tvScour,tvScour1;
    private String tvSoftener,tvSoftener1,tvDry,tvShake,tvLock,tvComplete;
    //烘干
    private void dryingStatus(){
        if (currentproperties != null) {
            String dryingStatus = getCurrent_devicevalue("705002");
            int n = 0;
            if (dryingStatus != null) {
                for (int i = 0; i < sGrpCmdList2.length; i++) {
                    if (dryingStatus.equals(sGrpCmdList2[i])) {
                        n = i;
                    }
                }
            }
            ivFunction.setImageResource(iconFunction[n]);
            tvFunction.setText(positionFunctionName[n]);
        }
    }
    /**
     * Applies the same "705002" lookup to the open popup's highlight. It relies on popupAdapter
     * having just been replaced by showModePopupWindowForFunction.
     */
    private void dryingStatusPop(){
        if (currentproperties != null) {
            String dryingStatus = getCurrent_devicevalue("705002");
            int n = 0;
            for (int i = 0; i < sGrpCmdList2.length; i++){
                if(dryingStatus.equals(sGrpCmdList2[i])){
                    n=i;
                }
            }
            popupAdapter.setSeclection(n);
            popupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps "20500t", the same name group_command writes the program under, to its index in
     * sGrpCmdList1. An unmatched or absent value shows index 0 ("棉麻").
     */
    private void laundryProceduresStatus(){
        if (currentproperties != null) {
            String laundryProceduresStatus = getCurrent_devicevalue("20500t");
            int k = 0;
            for (int j = 0; j < sGrpCmdList1.length; j++){
                if(laundryProceduresStatus.equals(sGrpCmdList1[j])){
                    k=j;
                }
            }
            ivType.setImageResource(iconType[k]);
            tvType.setText(positionTypeName[k]);
        }
    }
    /**
     * Highlights the device's current program in the open program popup, using the adapter created
     * just before in onClick.
     */
    private void laundryProceduresStatusPop(){
        if (currentproperties != null) {
            String laundryProceduresStatus = getCurrent_devicevalue("20500t");
            int k = 0;
            for (int j = 0; j < sGrpCmdList1.length; j++){
                if(laundryProceduresStatus.equals(sGrpCmdList1[j])){
                    k=j;
                }
            }
            popupAdapter.setSeclection(k);
            popupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        // Reads the device id from the intent on every resume, so returning to this screen picks
        // up the latest connection state.
        super.onResume();
        /**
         * 接收上个界面传过来的选中设备的状态
         */
        selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
        //启动时候为远程
        if(UsdkUtil.step_type==0){
            Devicestutas devicestutas = usdkUtil.connect_status(this, selectedDeviceId);
            connected = devicestutas.connect;
            // Only the connected branch sets currentDevice and currentproperties. When not
            // connected, the screen is grayed and the user is told that control is not possible.
            if(connected){
                selecteduSDKDevice = devicestutas.selecteduSDKDevice;
                currentproperties = devicestutas.currentproperties;
                currentDevice = selecteduSDKDevice;
                refresh();//主控将回调接收到的数据传进指定属性。
            }else{
                closeState();
                ToastUtil.showShort(DrumWashingControlActivity.this, "设备未连接,无法控制");
            }
            // Runs in both branches. It does nothing while selecteduSDKDevice is still null, and
            // otherwise it registers the listener again on every resume.
            receiveSmartDevciesProperties();
        }
    }

    /**
     * 监听返回回来的状态更改UI
     */
    public void refresh() {
        // Redraws every control from currentproperties. "70500l" drives two rows: "30500i" checks
        // dry and "30500j" checks shake, so at most one of them is on. The lock row is checked
        // when "605001" equals "305000".
        if (status_atartorpause()) {tvWasherstart.setText("暂停");}
        else {tvWasherstart.setText("启动");}
        if (status_openorclose()) {openState();}
        else {closeState();}
        laundryProceduresStatus();
        dryingStatus();
        if (lock_onoroff()) {tvLocks.setText("童锁开");}
        else {tvLocks.setText("童锁关");}
        if (getCurrent_devicevalue("20501v").equals("305001")) {ivSwitchWasher.setChecked(true);}
        else {ivSwitchWasher.setChecked(false);}
        if (getCurrent_devicevalue("705008").equals("305001")) {acdvScour.getIv_switch_light().setChecked(true);}
        else {acdvScour.getIv_switch_light().setChecked(false);}
        if (getCurrent_devicevalue("705009").equals("305001")) {acdvSoftener.getIv_switch_light().setChecked(true);}
        else {acdvSoftener.getIv_switch_light().setChecked(false);}
        if (getCurrent_devicevalue("70500p").equals("305001")) {acdvComplete.getIv_switch_light().setChecked(true);}
        else {acdvComplete.getIv_switch_light().setChecked(false);}
        if (getCurrent_devicevalue("70500l").equals("30500i")) {acdvDry.getIv_switch_light().setChecked(true);}
        else {acdvDry.getIv_switch_light().setChecked(false);}
        if (getCurrent_devicevalue("70500l").equals("30500j")) {acdvShake.getIv_switch_light().setChecked(true);}
        else {acdvShake.getIv_switch_light().setChecked(false);}
        if (getCurrent_devicevalue("605001").equals("305000")){acdvLock.getIv_switch_light().setChecked(true);}
        else {acdvLock.getIv_switch_light().setChecked(false);}
    }

    /**
     * Grays out the screen. The click handlers are attached to the surrounding layouts, and the
     * start, lock and power handlers check connected themselves before acting.
     */
    private void closeState(){
        ivWasherState.setImageResource(R.drawable.btn_open_nor);
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivWifi.setImageResource(R.drawable.icon_state_left);
        ivIcon.setImageResource(R.drawable.icon_drum_washing_gray);
        ivWasherstart.setBackgroundResource(R.drawable.btn_bg_gray);
        ivFunction.setBackgroundResource(R.drawable.btn_bg_gray_more);
        ivType.setBackgroundResource(R.drawable.btn_bg_gray_more);
        ivLock.setBackgroundResource(R.drawable.btn_bg_gray);
        tvFunction.setTextColor(getResources().getColor(R.color.transparent2));
        tvLocks.setTextColor(getResources().getColor(R.color.transparent2));
        tvType.setTextColor(getResources().getColor(R.color.transparent2));
        tvWasherstart.setTextColor(getResources().getColor(R.color.transparent2));
        ivWasherstart.setClickable(false);
        ivFunction.setClickable(false);
        ivType.setClickable(false);
        ivLock.setClickable(false);

    }
    /**
     * Restores the blue, active look and makes the button images clickable again. It runs after a
     * successful power-on write or when refresh finds the power attribute on.
     */
    private void openState() {
        ivWasherState.setImageResource(R.drawable.btn_open_pre);
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivWifi.setImageResource(R.drawable.icon_state_on);
        ivIcon.setImageResource(R.drawable.icon_drum_washing);
        ivWasherstart.setBackgroundResource(R.drawable.btn_bg_blue);
        ivFunction.setBackgroundResource(R.drawable.btn_bg_blue_more);
        ivType.setBackgroundResource(R.drawable.btn_bg_blue_more);
        ivLock.setBackgroundResource(R.drawable.btn_bg_blue);
        tvFunction.setTextColor(getResources().getColor(R.color.blue2));
        tvLocks.setTextColor(getResources().getColor(R.color.blue2));
        tvType.setTextColor(getResources().getColor(R.color.blue2));
        tvWasherstart.setTextColor(getResources().getColor(R.color.blue2));
        ivWasherstart.setClickable(true);
        ivFunction.setClickable(true);
        ivType.setClickable(true);
        ivLock.setClickable(true);
    }

    /**
     * Handles every clickable view set up in initView, branching on the view id.
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_washer_back:
                     // finish comes first, and usdkUtil.JumpActivity then starts the next screen.
                     // The back key does the same in onKeyDown.
                     finish();
                     usdkUtil.JumpActivity(DrumWashingControlActivity.this);
                    break;
                case R.id.tv_more_state:
                    Intent intent = new Intent(DrumWashingControlActivity.this, NetWasherMoreActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_washer_start:
                    // Start/pause runs only for step_type 0 and only while the device is marked
                    // connected. Otherwise the tap is ignored without any message.
                    if (UsdkUtil.step_type == 0) {
                        if(connected){
                            startPause();
                        }
                    }
                    break;
                case R.id.ll_washer_type:
                    // The popup must be shown first because it creates the popupAdapter that the
                    // next two calls highlight.
                    showModePopupWindowForType();
                    markPopupPick(0);
                    laundryProceduresStatusPop();
                    break;
                case R.id.ll_washer_function:
                    showModePopupWindowForFunction();
                    markPopupPick(1);
                    dryingStatusPop();
                    break;
                case R.id.ll_washer_lock:
                    if (UsdkUtil.step_type == 0) {
                        if(connected){
                                childLock();
                        }
                    }
                    break;
                case R.id.rl_order_time:
                    // The booking picker opens only while ivSwitchWasher is checked, and refresh
                    // sets that switch from attribute "20501v".
                    if(ivSwitchWasher.isChecked()){
                        pvTemp.show();
                    }
                    break;
                case R.id.iv_washer_state:
                    if (UsdkUtil.step_type == 0) {
                        if(connected){
                            onOff();
                        }
                    }
                    break;
                case R.id.tv_control_save:
                    break;
                case R.id.iv_switch_washer:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes this screen and hands off to usdkUtil.JumpActivity. The method
        // returns false for every key, so no key is reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(DrumWashingControlActivity.this);
        }
        return false;
    }
}
