/*
 * Shows and controls a two-compartment ice bar device through the uSDK wrapper, in one of two ways
 * chosen by usdkUtil.step_type. With step_type 0, onResume reads the device's connection state and
 * attributes, and changeUiState paints the temperatures, light mode and lock. Each button then
 * sends one attribute and value through controlIceBar to IceBarControlUtil, and the Handler turns
 * the reply into a success or failure toast. With any other step_type the buttons only record
 * choices in the properties and trigger_name arrays, and bt_save gathers them and hands them to
 * the scene or IFTTT save call. A device listener repaints the screen whenever the device reports
 * attribute changes.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.control.IceBarControlUtil;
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
 * The activity is its own click listener, so every button goes through onClick, which dispatches
 * by view id.
 */
public class IceBarControlActivity  extends Activity implements View.OnClickListener{

    private Context context;
    private ImageView ivIcon;
    private ImageView ivWifi;
    private ImageView ivOpen;
    private ImageView ivClose;
    private ImageView ivTempUpAdd;
    private ImageView ivTempUpLess;
    private ImageView ivTempDownLess;
    private ImageView ivTempDownAdd;
    private ImageView ivBack;

    private TextView tvUpTemp;
    private TextView tvDownTemp;
    private TextView tvCurrentTemp;
    private TextView tvOpen;
    private TextView tvTitle;
    private RelativeLayout rlBg;
    private LightContionDefineView switchLock;

    private boolean isConnected;//是否连接
    private boolean isLightAuto;//灯是否自动
    private boolean isLock;//是否加锁

    /**
     * Held false while changeUiState sets the lock switch from device data, so the checked-change
     * listener does not send that change back to the device as a command.
     */
    private boolean isNeedRequest;//切换状态时是否需要请求数据


    private String deviceId;
    /**
     * Slot 0 holds the light-mode text, slot 1 the upper temperature text and slot 2 the lower
     * one. bt_save joins the non-empty slots in that order into the trigger description.
     */
    private String[] trigger_name = {"", "", ""};
    private List<uSDKDeviceAttribute> deviceAttributes;
    private List<Property> properties_global = new ArrayList<Property>();
    /**
     * Uses the same three slots as trigger_name. bt_save leaves out a slot that is null or whose
     * property name is null.
     */
    private Property[] properties = new Property[3];
    private uSDKDevice device;
    private Devicestutas deviceState;
    private TextView tvSave,tvTempTag1,tvTempTag2;
    private Trigger trigger = new Trigger();
    private Action action = new Action();
    /**
     * Toggle for the light button outside live mode. At 0 the next click picks always-on and sets
     * it to 1; at 1 the next click picks auto mode and resets it to 0.
     */
    private int Num_IFTTT = 0;
    private String deviceName;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();


    private IceBarControlUtil iceBarControlUtil;
    private Handler handler;

    /**
     * Both temperatures start at 10 until device attributes are parsed. The +/- buttons keep them
     * between 6 and 18.
     */
    private int tempUp = 10;//上箱设置温度
    private int tempDown = 10;//下箱设置温度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ice_bar_control);
        // initView must run before initData, because initData attaches a listener to switchLock,
        // which initView looks up.
        initView();
        initData();
        initHandler();

    }

    private void initHandler(){
        handler = new Handler() {
            @Override

            public void handleMessage(Message msg) {
                Bundle message = msg.getData();
                // 通过Bundle对象的getString方法来获取消息
                String type = message.getString(iceBarControlUtil.M_TYPE);
                String value = message.getString(iceBarControlUtil.M_VALUE);
                // what == 1 counts as success, and the success toast appears only in live mode.
                // Any other what closes the dialog and shows the failure toast in every mode.
                if (msg.what == 1) {
                    if (usdkUtil.step_type == 0) {
                        ProcessUtil.closeProcessDialog();
                        ToastUtil.showShort(context, "操作成功");

                    }
                } else {
                    ProcessUtil.closeProcessDialog();
                    ToastUtil.showShort(context, "操作失败");
                }

            }
        };
    }
    private void initData(){
        context = this;
         iceBarControlUtil = IceBarControlUtil.getInstance();
        // Fires both for user taps and for setChecked calls, and isNeedRequest tells them apart.
        // Only a user tap sends lock or unlock, passing the same constant as both attribute and
        // value.
        switchLock.getIv_switch_light().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isNeedRequest){
                    if(isChecked){
                        controlIceBar(device, iceBarControlUtil.lock, iceBarControlUtil.lock, handler);
                    }else{
                        controlIceBar(device, iceBarControlUtil.unLock, iceBarControlUtil.unLock, handler);
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Device state is read again on every resume, so returning to this screen refreshes the
        // connection, the attributes and the listener.
        this.initDevice();
    }

    /**
     * When connected, this parses both temperatures, the light mode and the lock from
     * deviceAttributes. That overwrites tempUp and tempDown, so later +/- clicks start from the
     * device's values. When disconnected, only the grey style is applied and the numbers last
     * shown stay on screen.
     */
    private void changeUiState(boolean isConnected) {
        if (isConnected) {
            openStatus();
            tempDown = iceBarControlUtil.getTempDown(deviceAttributes);
            tempUp = iceBarControlUtil.getTempUp(deviceAttributes);
            isLightAuto = iceBarControlUtil.getLightAutoMode(deviceAttributes);
            isLock = iceBarControlUtil.getLock(deviceAttributes);
            LogUtil.d("iiiiiii", tempUp+"-"+tempDown+"-"+isLightAuto+"-"+isLock);
            tvUpTemp.setText("" + tempUp);
            tvDownTemp.setText("" + tempDown);

            // The text names the current light mode. A click in auto mode sends always-on, and a
            // click in always-on sends auto (see onClick).
            if (isLightAuto) {
                ivOpen.setImageResource(R.drawable.btn_light_close);
                tvOpen.setText("自动");
            } else {
                ivOpen.setImageResource(R.drawable.btn_light_open);
                tvOpen.setText("常开");
            }
            isNeedRequest = false;
            switchLock.setChecked(isLock);
            isNeedRequest = true;
        } else {
            closeStatus();
        }
    }

    /**
     * Runs only in live mode. connect_status supplies the connection flag, the device and its
     * cached attributes. step_type is tested again after that call, and if it is no longer 0
     * nothing below runs, including registering the listener.
     */
    private void initDevice() {
        deviceAttributes = new ArrayList<uSDKDeviceAttribute>();
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        LogUtil.d("backmusic", deviceId+"()"+deviceName);


        if (usdkUtil.step_type == 0) {
            deviceState = usdkUtil.connect_status(this, deviceId);
            if (usdkUtil.step_type == 0) {
                if (deviceState.connect == true) {
                    isConnected = deviceState.connect;
                    device = deviceState.selecteduSDKDevice;
                    deviceAttributes = deviceState.currentproperties;
                    LogUtil.d("iiiiiiiiiiiii",String.valueOf(deviceAttributes));
                    // Connected but with no attributes: only the grey style is applied, and tempUp
                    // and tempDown keep their previous values.
                    if (deviceAttributes == null   || deviceAttributes.size() == 0) {
                        closeStatus();

                    } else {
                        changeUiState(true);

                    }
                } else {
                    isConnected = deviceState.connect;
                    changeUiState(false);
                    ToastUtil.showShort(this, "设备离线");
                }
                // The listener is registered on both the online and offline paths, but only when
                // device is non-null. The offline path never assigns device, so on a first resume
                // it stays null.
                initDeviceListener();

            }
        }
    }
    private void initDeviceListener(){
        if (device != null) {
            device.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceAttributeChange(uSDKDevice uSDKDevice, List<uSDKDeviceAttribute> list) {
                    // Fresh values come from the wrapper rather than from the callback's list. The
                    // connection state is read again before repainting.
                    List<uSDKDeviceAttribute> mdeviceAttributes = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    LogUtil.d("ppppp","change");
                    device = uSDKDevice;
                    deviceAttributes = mdeviceAttributes;
                    Devicestutas devicestutas = usdkUtil.connect_status(context, deviceId);
                    isConnected = devicestutas.connect;
                    changeUiState(isConnected);
                }

                @Override
                public void onDeviceAlarm(uSDKDevice uSDKDevice, List<uSDKDeviceAlarm> list) {

                }

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice uSDKDevice, uSDKDeviceStatusConst uSDKDeviceStatusConst, int i) {
                    // On a connected status a property query is issued. This callback updates
                    // isConnected, which gates controlIceBar, but it does not repaint the screen.
                    Util.getuSDKDeviceStatus(context, device);
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == uSDKDeviceStatusConst)
                        Util.querySmartDeviceProperties(device);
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
    private void initView(){
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        // Live mode shows the close icon and hides save. In the other modes the save text is
        // shown, and it is how the collected choices are stored.
        if (usdkUtil.step_type == 0) {
            ivClose.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }
        tvTitle = (TextView)findViewById(R.id.tv_title);
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);
        ivWifi = (ImageView) findViewById(R.id.iv_wifi);
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivOpen = (ImageView) findViewById(R.id.iv_open);
        tvOpen = (TextView) findViewById(R.id.tv_open);
        switchLock = (LightContionDefineView) findViewById(R.id.acdv_selc1);
        switchLock.setDes("加锁");
        ivOpen.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        ivTempUpLess = (ImageView) findViewById(R.id.iv_temp_up_less);
        ivTempUpLess.setOnClickListener(this);
        ivTempUpAdd = (ImageView) findViewById(R.id.iv_temp_up_add);
        ivTempUpAdd.setOnClickListener(this);
        ivTempDownLess = (ImageView) findViewById(R.id.iv_temp_down_less);
        ivTempDownLess.setOnClickListener(this);
        ivTempDownAdd = (ImageView) findViewById(R.id.iv_temp_down_add);
        ivTempDownAdd.setOnClickListener(this);

        tvUpTemp = (TextView)findViewById(R.id.tv_temp_up);
        tvDownTemp = (TextView)findViewById(R.id.tv_temp_down);

        tvTempTag1 = (TextView)findViewById(R.id.tv_tem_tag1);
        tvTempTag2 = (TextView)findViewById(R.id.tv_tem_tag2);



    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back finishes this screen first and then lets the wrapper decide which activity to open.
        if (id == R.id.iv_back) {
            finish();
            usdkUtil.JumpActivity(this);
        }else if(id == R.id.iv_close){
        }else if(id == R.id.tv_control_save){
            bt_save();
        }else if(id == R.id.iv_open){
            // Live mode sends the opposite of the current light mode. The icon only changes once
            // the device reports back through the listener.
            if (usdkUtil.step_type == 0) {
                if(isLightAuto){
                    controlIceBar(device,iceBarControlUtil.lightOpenLong,iceBarControlUtil.lightOpenLong,handler);
                }else{
                    controlIceBar(device,iceBarControlUtil.lightAutoMode,iceBarControlUtil.lightAutoMode,handler);
                }
            }else {
                // Every click replaces slot 0 with a new Property. The "=" operator is set only
                // for step_type 1, so properties built under other step types carry none.
                properties[0] = new Property();
                if (usdkUtil.step_type == 1) {
                    properties[0].setLop("=");
                }
                if (Num_IFTTT==0){
                    Num_IFTTT=1;
                    properties[0].setProperty(iceBarControlUtil.lightOpenLong);
                    properties[0].setValue(iceBarControlUtil.lightOpenLong);
                    trigger_name[0] = "灯常开,";
                    ivOpen.setImageResource(R.drawable.btn_light_open);
                    tvOpen.setText("常开");
                }else{
                    Num_IFTTT=0;
                    properties[0].setProperty(iceBarControlUtil.lightAutoMode);
                    properties[0].setValue(iceBarControlUtil.lightAutoMode);
                    trigger_name[0] = "灯自动,";
                    ivOpen.setImageResource(R.drawable.btn_light_close);
                    tvOpen.setText("自动");
                }

            }
        }else if(id == R.id.iv_temp_up_add){
            if (usdkUtil.step_type == 0) {
                // Live mode wraps around: at 12 a + click sends "13", and at 18 it sends "6".
                // tempUp itself is not changed here; the new value shows only after the device
                // reports it.
                if(tempUp < 18){
                    controlIceBar(device,iceBarControlUtil.upTemp,"" + (tempUp + 1),handler);

                }else{
                    controlIceBar(device,iceBarControlUtil.upTemp,"6",handler);
                }
            }else{
                // Outside live mode the value is clamped instead of wrapped. At 18 the click does
                // nothing; otherwise tempUp moves by one and slot 1 is rewritten, e.g. 10 becomes
                // 11 with the text "上箱温度11℃,".
                if(tempUp < 18){
                    tempUp ++;
                    set_property(1, iceBarControlUtil.upTemp, true, "" + tempUp, "上箱温度" + tempUp + "℃,");
                    tvUpTemp.setText("" + tempUp);
                }
            }
        }else if(id == R.id.iv_temp_up_less){
            if (usdkUtil.step_type == 0) {
                // Wraps the other way in live mode: at 7 a − click sends "6", and at 6 it sends
                // "18".
                if(tempUp > 6){
                    controlIceBar(device,iceBarControlUtil.upTemp,""+ (tempUp -1),handler);

                }else{
                    controlIceBar(device,iceBarControlUtil.upTemp,"18",handler);
                }
            }else{
                if(tempUp > 6){
                    tempUp--;
                    set_property(1, iceBarControlUtil.upTemp, true, "" + tempUp, "上箱温度" + tempUp + "℃,");
                    tvUpTemp.setText("" + tempUp);
                }
            }

        }else if(id == R.id.iv_temp_down_add){
            if (usdkUtil.step_type == 0) {
                // The lower compartment follows the same wrap rule in live mode and the same clamp
                // rule otherwise, storing its choice in slot 2.
                if(tempDown < 18){
                    controlIceBar(device,iceBarControlUtil.downTemp,""+ (tempDown + 1),handler);

                }else{
                    controlIceBar(device,iceBarControlUtil.downTemp,"6",handler);
                }
            }else{
                if(tempDown < 18){
                    tempDown ++;
                    set_property(2, iceBarControlUtil.downTemp, true, "" + tempDown, "下箱温度" + tempDown + "℃,");
                    tvDownTemp.setText("" + tempDown);
                }
            }
        }else if(id == R.id.iv_temp_down_less){
            if (usdkUtil.step_type == 0) {
                if(tempDown > 6){
                    controlIceBar(device,iceBarControlUtil.downTemp,""+ (tempDown -1),handler);

                }else{
                    controlIceBar(device,iceBarControlUtil.downTemp,"18",handler);
                }
            }else{
                if(tempDown > 6){
                    tempDown--;
                    set_property(2, iceBarControlUtil.downTemp, true, "" + tempDown, "下箱温度" + tempDown + "℃,");
                    tvDownTemp.setText("" + tempDown);
                }
            }
        }
    }

    /**
     * Only the look changes; the buttons stay clickable. Live commands are still refused by
     * controlIceBar while isConnected is false.
     */
    private void closeStatus(){
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_ice_bar_gray);
        ivWifi.setImageResource(R.drawable.icon_state_left);
        ivOpen.setBackgroundResource(R.drawable.btn_bg_gray);
        tvOpen.setTextColor(getResources().getColor(R.color.transparent2));
        tvTempTag1.setTextColor(getResources().getColor(R.color.transparent2));
        tvTempTag2.setTextColor(getResources().getColor(R.color.transparent2));
        tvUpTemp.setTextColor(getResources().getColor(R.color.transparent2));
        tvDownTemp.setTextColor(getResources().getColor(R.color.transparent2));

    }

    private void openStatus(){
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_ice_bar);
        ivWifi.setImageResource(R.drawable.icon_state_on);
        ivOpen.setBackgroundResource(R.drawable.btn_bg_blue);
        tvOpen.setTextColor(getResources().getColor(R.color.textColorOpen));
        tvTempTag1.setTextColor(getResources().getColor(R.color.textColorOpen));
        tvTempTag2.setTextColor(getResources().getColor(R.color.textColorOpen));
        tvUpTemp.setTextColor(getResources().getColor(R.color.textColorOpen));
        tvDownTemp.setTextColor(getResources().getColor(R.color.textColorOpen));
    }

    /**
     * Does nothing outside live mode, and shows a disconnected toast instead of sending when
     * isConnected is false. The progress dialog and DelaycloseDialog are called before the command
     * is sent, and the Handler closes the dialog when a result arrives.
     */
    private void controlIceBar(uSDKDevice device,String attr,String value,Handler handler){
        if (usdkUtil.step_type == 0) {
            if (isConnected) {
                ProcessUtil.showProcessDialog(context, "");
                ProcessUtil.DelaycloseDialog();
                iceBarControlUtil.setIceBar(device, attr, value, handler);
            } else {
                ToastUtil.show(context, "设备已断开连接", Toast.LENGTH_SHORT);
            }
        }
    }
    /**
     * With isChecked false the slot keeps a Property whose name is null, which bt_save skips, and
     * its text becomes empty. Every call in this class passes true.
     */
    private void set_property(int i,String property_name,boolean isChecked,String value,String triggername){
        properties[i] = new Property();
        properties[i].setProperty(property_name);
        if (isChecked){
            properties[i].setValue(value);
            trigger_name[i] = triggername;
            if (usdkUtil.step_type == 1) {
                properties[i].setLop("=");
            }
        }else{
            properties[i].setProperty(null);
            trigger_name[i] = "";
        }
    }

    /**
     * Collects slots 0 to 2 in order, and saves nothing when no slot holds a named property, for
     * example when save is pressed before any button. If only the upper temperature was changed to
     * 11, properties_global holds one Property and tri_name is "上箱温度11℃,". iftttorscene selects
     * the scene save. Otherwise step_type 1 saves a trigger, step_type 2 saves an action, and any
     * other step type saves nothing.
     */
    public void bt_save(){
        boolean bl_property_num = false;
        String tri_name = "";
        properties_global = new ArrayList<Property>();
        for(int i = 0;i < 3;i ++){
            if (properties[i] != null){
                if (properties[i].getProperty() != null){
                    bl_property_num = true;
                    properties_global.add(properties [i]);
                }
            }
            if (trigger_name[i] != ""){
                tri_name = tri_name+trigger_name[i];
            }
        }
        if (bl_property_num) {
            // The device id is read from the intent again into a local variable for the save call.
            String deviceId = getIntent().getStringExtra("curuSDKDeviceId");
            if(usdkUtil.iftttorscene){
                usdkUtil.save_Actionscene(this,context, deviceName,deviceId,action,"111c120024000810080200718001030000000000000071800101000000000000",tri_name, properties_global);
            }else{
                if (usdkUtil.step_type == 1){
                    usdkUtil.save_TriggerIfttt(this,context, deviceName,deviceId,trigger,"111c120024000810080200718001030000000000000071800101000000000000",tri_name, properties_global);
                }else if(usdkUtil.step_type == 2){
                    usdkUtil.save_ActionIfttt(this,context, deviceName,deviceId,action,"111c120024000810080200718001030000000000000071800101000000000000",tri_name, properties_global);
                }
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves this screen the same way as the back icon does.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            usdkUtil.JumpActivity(this);
        }
        return false;

    }



}
