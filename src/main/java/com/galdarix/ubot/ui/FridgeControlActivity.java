/*
 * Shows a fridge's temperature zones and six mode switches, and either drives the device directly
 * or records the choices as conditions, depending on usdkUtil.step_type. When step_type is 0, each
 * press writes one attribute to currentDevice through adjustTemperature. Otherwise set_property
 * fills one of nine Property slots with a display label, and bt_save gathers the filled slots into
 * a scene action, an IFTTT trigger or an IFTTT action. onResume resolves the device from the
 * intent's curuSDKDeviceId, loads its attributes when it is online and registers a listener that
 * keeps currentDevice and currentproperties up to date. Temperature steps become attribute values
 * by indexing lists inherited from FridgeControlCommand.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.command.FridgeControlCommand;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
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

/**
 * 冰箱控制界面
 *
 */
public class FridgeControlActivity extends Activity implements FridgeControlCommand {

    //当前ifttt的触发属性温度，默认0
    private int temperature=0;
    private TextView tv_temp;
    //当前ifttt的触发属性冷藏温度，默认2
    private int coolTemp=2;
    private TextView tvCoolTemp;
    //当前ifttt的触发属性冷冻温度，默认-17
    private int coldTemp=-17;
    private TextView tvColdTemp;

    //ifttt的当前属性
    private ImageView iv_temp_less,ivCoolTempLess,ivColdTempLess,iv_temp_add,ivColdTempAdd,ivCoolTempAdd;

    //ifttt的六个开关属性
    private LightContionDefineView acdvArtificial, acdvHoliday, acdvCool,acdvCold, acdvClear, acdvKill;

    private TextView tvMoreState;
    private ImageView ivFridgeState;
    private ImageView ivBack;
    private TextView tvTitle, tvSave;
    private  String deviceName;
    /**
     * Display label for each Property slot, kept in step with properties; an empty string means
     * the slot adds nothing to the name that bt_save builds.
     */
    private  String[] trigger_name={"","","","","","","","",""};
    /**
     * Nine slots shared by set_property and bt_save: 0 holds the variable-temperature zone, 1 the
     * refrigerating setting, 2 the freezing setting, and 3 to 8 the six switches in the order
     * artificial, holiday, cool, cold, clear, kill.
     */
    private  Property[] properties =new Property[9];
    private int Num_IFTTT=0;

    private TextView tvCoolTempDu,tvColdTempDu,tvTempDu;


    /**
     * Carries the mode flags step_type and iftttorscene that every click handler and bt_save
     * branch on.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
    /**
     * selecteduSDKDevice is the device named by the intent and is the one that gets the listener;
     * currentDevice is where attribute writes go, and it stays null until the device is found
     * online in onResume or reports an attribute change.
     */
    private uSDKDevice selecteduSDKDevice,currentDevice;
    /**
     * Latest full attribute list read by getCurrent_devicevalue; each attribute change replaces it
     * as a whole rather than merging into it.
     */
    List<uSDKDeviceAttribute> currentproperties;
    /**
     * Set in onResume from the device status; the temperature buttons skip writing while it is
     * true, but the switch handlers rely only on the null check in adjustTemperature.
     */
    private boolean offLine;
    /**
     * Handed to the save calls in bt_save: trigger for step_type 1, action for scene saves and for
     * step_type 2.
     */
    private Trigger trigger=new Trigger();
    private Action action=new Action();
    /**
     * Rebuilt on every bt_save from the slots that still have a property name.
     */
    private List<Property> properties_global=new ArrayList<>();
    private RelativeLayout rlBg;
    private ImageView ivWifi;
    private ImageView ivIcon;

    private TextView tv_open_state;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fridge_control);
        initView();
    }

    private void initView() {
        tvTitle= (TextView) findViewById(R.id.tv_title);
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);
        acdvArtificial = (LightContionDefineView) findViewById(R.id.acdv_fridge_selc1);
        acdvHoliday = (LightContionDefineView) findViewById(R.id.acdv_fridge_selc2);
        acdvCool = (LightContionDefineView) findViewById(R.id.acdv_fridge_selc3);
        acdvCold = (LightContionDefineView) findViewById(R.id.acdv_fridge_selc4);
        acdvClear = (LightContionDefineView) findViewById(R.id.acdv_fridge_selc5);
        acdvKill = (LightContionDefineView) findViewById(R.id.acdv_fridge_selc6);
        tvMoreState = (TextView) findViewById(R.id.tv_more_state);
        ivFridgeState = (ImageView) findViewById(R.id.iv_fridge_state);
        tvSave=(TextView)findViewById(R.id.tv_control_save);

        tvColdTempDu=(TextView)findViewById(R.id.tv_cold_du);
        tvCoolTempDu=(TextView)findViewById(R.id.tv_cool_du);
        tvTempDu=(TextView)findViewById(R.id.tv_du);

        tv_open_state=(TextView)findViewById(R.id.tv_open_state);

        //非服务模式时显示保存按钮和是否开启状态
        if (usdkUtil.step_type==0){
            // With step_type 0 the state icon, which greys the panel, is shown instead of the save
            // button and the open-state label; any other step_type shows the save button and the
            // label.
            ivFridgeState.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
            tv_open_state.setVisibility(View.GONE);
        }else{
            ivFridgeState.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
            tv_open_state.setVisibility(View.VISIBLE);
        }
        tv_open_state.setOnClickListener(new MyClickListener());

        acdvArtificial.setDes("人工智慧");
        acdvHoliday.setDes("假日");
        acdvCool.setDes("速冷");
        acdvCold.setDes("速冻");
        acdvClear.setDes("净化功能");
        acdvKill.setDes("强效杀菌");

        ivBack=(ImageView)findViewById(R.id.iv_fridge_back);
        tv_temp=(TextView) findViewById(R.id.tv_temp);
        tvCoolTemp=(TextView)findViewById(R.id.tv_cool_temp);
        tvColdTemp=(TextView)findViewById(R.id.tv_cold_temp);

        iv_temp_less=(ImageView) findViewById(R.id.iv_temp_less);
        iv_temp_add=(ImageView)findViewById(R.id.iv_temp_add);

        ivCoolTempLess=(ImageView)findViewById(R.id.iv_cool_temp_less);
        ivCoolTempAdd=(ImageView)findViewById(R.id.iv_cool_temp_add);

        ivColdTempLess=(ImageView) findViewById(R.id.iv_cold_temp_less);
        ivColdTempAdd=(ImageView)findViewById(R.id.iv_cold_temp_add);

        rlBg=(RelativeLayout)findViewById(R.id.rl_bg);
        ivIcon=(ImageView)findViewById(R.id.iv_icon);
        ivWifi=(ImageView)findViewById(R.id.tv_wifi);
        tv_temp.setText(temperature+"");


        //这是部分的点击事件
        tvMoreState.setOnClickListener(new MyClickListener());
        iv_temp_less.setOnClickListener(new MyClickListener());
        iv_temp_add.setOnClickListener(new MyClickListener());
        ivColdTempAdd.setOnClickListener(new MyClickListener());
        ivColdTempLess.setOnClickListener(new MyClickListener());
        ivCoolTempAdd.setOnClickListener(new MyClickListener());
        ivCoolTempLess.setOnClickListener(new MyClickListener());

        ivBack.setOnClickListener(new MyClickListener());
        ivFridgeState.setOnClickListener(new MyClickListener());
        tvSave.setOnClickListener(new MyClickListener());


        //由于六个切换按钮是同一个控件，所以点击事件要一个一个加
        acdvArtificial.getIv_switch_light().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With step_type 0 a checked switch writes its on code and an unchecked one its
                // off code, passing the same string as attribute name and value (201015 versus
                // 201005 here). In the other modes both states go to slot 3 under the name 201015:
                // checked stores the value and label, unchecked clears the slot.
                if (acdvArtificial.getIv_switch_light().isChecked()){
                    if (usdkUtil.step_type==0){
                        adjustTemperature("201015","201015");
                    }else{
                        set_property(3,"201015",true, "201015","人工智慧,");
                    }
                    //关闭服务的状态
                }else{
                    if (usdkUtil.step_type==0){
                        adjustTemperature("201005","201005");
                    }else{
                        set_property(3,"201015",false, "201015","人工智慧,");

                    }
                }
            }
        });
        // Same pattern for the holiday switch in slot 4, with on code 201016 and off code 201006.
        acdvHoliday.getIv_switch_light().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acdvHoliday.getIv_switch_light().isChecked()){
                    if (usdkUtil.step_type==0){
                        adjustTemperature("201016","201016");
                    }else{
                        set_property(4,"201016",true, "201016","假日,");
                    }
                    //关闭服务的状态
                }else{
                    if (usdkUtil.step_type==0){
                        adjustTemperature("201006","201006");
                    }else{
                        set_property(4,"201016",false, "201016","假日,");

                    }
                }
            }
        });
        // Same pattern for the quick-cool switch in slot 5, with on code 201018 and off code
        // 201008.
        acdvCool.getIv_switch_light().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acdvCool.getIv_switch_light().isChecked()){
                    if (usdkUtil.step_type==0){
                        adjustTemperature("201018","201018");
                    }else{
                        set_property(5,"201018",true, "201018","速冷,");
                    }
                    //关闭服务的状态
                }else{
                    if (usdkUtil.step_type==0){
                        adjustTemperature("201008","201008");
                    }else{
                        set_property(5,"201018",false, "201018","速冷,");

                    }
                }
            }
        });
        // Same pattern for the quick-freeze switch in slot 6, with on code 201017 and off code
        // 201007.
        acdvCold.getIv_switch_light().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acdvCold.getIv_switch_light().isChecked()){
                    if (usdkUtil.step_type==0){
                        adjustTemperature("201017","201017");
                    }else{
                        set_property(6,"201017",true, "201017","速冻,");
                    }
                    //关闭服务的状态
                }else{
                    if (usdkUtil.step_type==0){
                        adjustTemperature("201007","201007");
                    }else{
                        set_property(6,"201017",false, "201017","速冻,");

                    }
                }
            }
        });
        // Same pattern for the purification switch in slot 7, with on code 20100a and off code
        // 201009.
        acdvClear.getIv_switch_light().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acdvClear.getIv_switch_light().isChecked()){
                    if (usdkUtil.step_type==0){
                        adjustTemperature("20100a","20100a");
                    }else{
                        set_property(7,"20100a",true, "20100a","净化功能,");
                    }
                    //关闭服务的状态
                }else{
                    if (usdkUtil.step_type==0){
                        adjustTemperature("201009","201009");
                    }else{
                        set_property(7,"20100a",false, "20100a","净化功能,");

                    }
                }
            }
        });
        // Same pattern for the sterilisation switch in slot 8, with on code 20100s and off code
        // 20100r.
        acdvKill.getIv_switch_light().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acdvKill.getIv_switch_light().isChecked()){
                    if (usdkUtil.step_type==0){
                        adjustTemperature("20100s","20100s");
                    }else{
                        set_property(8,"20100s",true, "20100s","强效杀菌,");
                    }
                    //关闭服务的状态
                }else{
                    if (usdkUtil.step_type==0){
                        adjustTemperature("20100r","20100r");
                    }else{
                        set_property(8,"20100s",false, "20100s","强效杀菌,");

                    }
                }
            }
        });
    }

    //接收设备属性变化回调通知
    private void receiveSmartDevciesProperties() {

                // The listener is registered only when a device was resolved; with none, no
                // notification ever updates currentDevice or currentproperties.
                if (selecteduSDKDevice != null) {
                    selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {

                        @Override
                        public void onDeviceOnlineStatusChange(final uSDKDevice uSDKDevice, uSDKDeviceStatusConst uSDKDeviceStatusConst, int i) {
                            // Every online status change refreshes the shown status through Util,
                            // and reaching STATUS_CONNECTED also asks the device to query its
                            // properties.
                            Util.getuSDKDeviceStatus(FridgeControlActivity.this, selecteduSDKDevice);
                            if (uSDKDeviceStatusConst.STATUS_CONNECTED == uSDKDeviceStatusConst) {
                                //属性查询
                                Util.querySmartDeviceProperties(uSDKDevice);
                            }
                        }

                        @Override
                        public void onDeviceAttributeChange(final uSDKDevice uSDKDevice, final List<uSDKDeviceAttribute> propertiesChanged) {
                            //获取全部设备属性值
                            List<uSDKDeviceAttribute> properties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKDevice);
                            LogUtil.i("propertiesChanged1light","lsj++=="+properties);
                            // Rather than applying propertiesChanged, the full attribute list is
                            // re-read and stored, and the reporting device becomes the write
                            // target, so a device that was offline at onResume becomes writable
                            // after its first attribute change.
                            currentDevice=uSDKDevice;
                            uSDKDevice.getUplusId();
                            currentproperties=properties;
                        }

                        @Override
                        public void onSubDeviceListChange(final uSDKDevice arg0, final ArrayList<uSDKDevice> arg1) {
                        }

                        @Override
                        public void onDeviceBaseInfoChange(uSDKDevice arg0) {
                        }

                        @Override
                        public void onDeviceAlarm(final uSDKDevice arg0, final List<uSDKDeviceAlarm> alarms) {
                            for (uSDKDeviceAlarm uSDKDeviceAlarm : alarms) {
                            }
                        }
                    });

        }
    }

    private void set_property(int index,String property_name,boolean isChecked,String value,String trigger_name2) {
        // Each call replaces the slot with a fresh Property, dropping whatever it held. Example:
        // set_property(1,"201002",true,v,"冷藏温度3,") stores name 201002 with value v and label
        // 冷藏温度3,; the "=" operator is added only when step_type is 1.
        properties[index]=new Property();
        properties[index].setProperty(property_name);
        if (isChecked){
            properties[index].setValue(value);
            trigger_name[index]=trigger_name2;
            if (usdkUtil.step_type==1){
                properties[index].setLop("=");
            }
        }else{
            // Unchecking nulls the property name and clears the label, which is what makes bt_save
            // skip this slot.
            properties[index].setProperty(null);
            trigger_name[index]="";
        }
    }
    /**
     * Example: with slot 1 set to 3 degrees and the holiday switch on, properties_global gets
     * slots 1 and 4 in index order and tri_name becomes 冷藏温度3,假日,. Nothing is saved when no slot
     * has a property name.
     */
    public void bt_save(){//保存设置，点击事件
        LogUtil.d("save_allow");
        boolean bl_property_num=false;//是否有属性
        String tri_name="";
        properties_global=new ArrayList<>();
        for (int i=0;i<9;i++){
            if (properties[i]!=null){
                if (properties[i].getProperty() !=null){
                    bl_property_num=true;
                    properties_global.add(properties[i]);
                }
            }
            if (trigger_name[i]!=""){
                tri_name=tri_name+trigger_name[i];
            }
        }
        // iftttorscene is checked first, so a scene save always stores an action whatever
        // step_type is; otherwise step_type 1 saves a trigger, 2 an action, and any other value
        // saves nothing.
        if (bl_property_num){
            String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
            if (usdkUtil.iftttorscene){
                usdkUtil.save_Actionscene(this,this,deviceName,selectedDeviceId,action,"",tri_name,properties_global);
            }else{
                if (usdkUtil.step_type==1){
                    usdkUtil.save_TriggerIfttt(this,this,deviceName,selectedDeviceId,trigger,"",tri_name,properties_global);
                }else if (usdkUtil.step_type==2){
                    usdkUtil.save_ActionIfttt(this,this,deviceName,selectedDeviceId,action,"",tri_name,properties_global);
                }
            }
        }
    }

    /**
     * Looks the intent's device up through the device manager and leaves selecteduSDKDevice
     * unchanged when no ID was passed.
     */
    private void getSelecteduSDKDevice() {
        String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
        LogUtil.i("di","id===="+selectedDeviceId);
        if(selectedDeviceId!=null){
            selecteduSDKDevice = uSDKDeviceMgr.getDevice(selectedDeviceId);
            LogUtil.i("di","id+++=="+selecteduSDKDevice);
        }
    }

    //连接设备
    private void connectDevices() {
        // The listener is registered before connect is called, so status changes that follow the
        // connection can reach it. selecteduSDKDevice must be non-null here, and a failed connect
        // is only logged.
        LogUtil.i("dfdfd","dfdf");
        receiveSmartDevciesProperties();
        //进入设备界面前必须将设备连接
        selecteduSDKDevice.connect(new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                if(result!=uSDKErrorConst.RET_USDK_OK){
                    LogUtil.d("this method exec failed!");
                }
            }
        });
    }

    /**
     * Only attribute "20g00a" holding "20g00a" counts as closed; any other value, or no such
     * attribute, reads as open.
     */
    public boolean  status_openorclose(){
        String current_name="";
        boolean  open_or_close;
        // Reads through getCurrent_devicevalue, so currentproperties must already be loaded.
        current_name=getCurrent_devicevalue("20g00a");
        if ("20g00a".equals(current_name)){
            open_or_close=false;
        }else{
            open_or_close=true;
        }
        return open_or_close;
    }

    /**
     * Scans the whole list, so when a name appears twice the last value wins, and returns null
     * when the name is absent. currentproperties must be set first, otherwise size() throws
     * NullPointerException.
     */
    public String getCurrent_devicevalue(String attri_name){
        String str_Current_status = null;
        for(int i=0;i<currentproperties.size();i++){
            if (currentproperties.get(i).getName().equals(attri_name)){
                str_Current_status=currentproperties.get(i).getValue();
            }
        }
        return str_Current_status;
    }

    /**
     * Used for every attribute write, switches included. It does nothing while currentDevice is
     * null, and only success is logged, so a failed write leaves the on-screen value differing
     * from the device.
     */
    private void adjustTemperature(String attributeName,String attributeValue) {
        if (currentDevice == null) {
            return;
        }
        currentDevice.writeAttribute(attributeName, attributeValue, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                if (result == uSDKErrorConst.RET_USDK_OK) {
                    LogUtil.d("成功"+result);
                }
            }
        });
    }

    /**
     * Dispatches plain clicks by view ID. The six temperature buttons share one scheme: check the
     * range, step the value, then either write it (step_type 0 and online) or store it in slots 0
     * to 2, and redraw the number even when the range check blocked the step.
     */
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_more_state) {
                Intent intent = new Intent(FridgeControlActivity.this, FridgeMoreStateActivity.class);
                startActivity(intent);
            } else if (id == R.id.iv_temp_add) {
                // Together with the minus bound this keeps temperature within -18 to 5, so
                // temperature+18 indexes 0 to 23. Example: from the default 0 one press gives 1
                // and writes changingGreenhouseList[19] to 20100W.
                if (temperature<5&&temperature>=-18){
                  temperature++;
                  if (usdkUtil.step_type==0){//如果是服务
                      if (!offLine) {
                          adjustTemperature("20100W", changingGreenhouseList[temperature + 18]);
                      }
                  }else{
                      // The label prefix here is 温度 while the minus button stores 变温, so the saved
                      // name depends on which button was pressed last.
                      set_property(0,"20100W",true,changingGreenhouseList[temperature+18],"温度"+temperature+",");
                  }
                }
                tv_temp.setText(""+temperature);
            } else if (id == R.id.iv_temp_less) {
                if (temperature<=5&&temperature>-18){
                    temperature--;
                    if (usdkUtil.step_type==0){//如果是服务
                        if (!offLine) {
                            adjustTemperature("20100W", changingGreenhouseList[temperature + 18]);
                        }
                    }else{
                        set_property(0,"20100W",true,changingGreenhouseList[temperature+18],"变温"+temperature+",");
                    }
                }
                tv_temp.setText(""+temperature);
            } else if (id == R.id.iv_cool_temp_less) {
                // coolTemp stays within 2 to 10, so coolTemp-2 indexes 0 to 8. Example: from the
                // default 2 this button is blocked, and plus gives 3 and index 1.
                if (coolTemp<=10&&coolTemp>2){
                    coolTemp--;
                    if (usdkUtil.step_type==0){//如果是服务
                        if (!offLine) {
                            adjustTemperature("201002", refrigerationTemperatureSettingsList[coolTemp - 2]);
                        }
                    }else{
                        set_property(1,"201002",true,refrigerationTemperatureSettingsList[coolTemp - 2],"冷藏温度"+coolTemp+",");
                    }
                }
                tvCoolTemp.setText(""+coolTemp);
            } else if (id == R.id.iv_cool_temp_add) {
                if (coolTemp<10&&coolTemp>=2){
                    coolTemp++;
                    if (usdkUtil.step_type==0){//如果是服务
                        if (!offLine) {
                            adjustTemperature("201002",refrigerationTemperatureSettingsList[coolTemp-2]);
                        }
                    }else{
                        set_property(1,"201002",true,refrigerationTemperatureSettingsList[coolTemp - 2],"冷藏温度"+coolTemp+",");
                    }
                }
                tvCoolTemp.setText(""+coolTemp);
            } else if (id == R.id.iv_cold_temp_less) {
                // Minus stops at -24, so coldTemp+24 indexes 0 to 8 across -24 to -16. Example:
                // from the default -17 one press gives -18 and index 6; the value is written to
                // 201002, the same attribute name as the refrigerating buttons, but stored in its
                // own slot 2.
                if (coldTemp<=-16&&coldTemp>-24){
                    coldTemp--;
                    if (usdkUtil.step_type==0){//如果是服务
                        if (!offLine) {
                            adjustTemperature("201002", freezingTemperatureSettingsList[coldTemp+24]);
                        }
                    }else{
                        set_property(2,"201002",true,freezingTemperatureSettingsList[coldTemp+24],"冷冻温度"+coldTemp+",");
                    }
                }
                tvColdTemp.setText(""+coldTemp);
            } else if (id == R.id.iv_cold_temp_add) {
                // The bound admits values from -26, but minus never goes below -24, so plus
                // reaches at most -16 and index 8.
                if (coldTemp<-16&&coldTemp>=-26){
                    coldTemp++;
                    if (usdkUtil.step_type==0){//如果是服务
                        if (!offLine) {
                            adjustTemperature("201002",freezingTemperatureSettingsList[coldTemp+24]);
                        }
                    }else{
                        set_property(2,"201002",true,freezingTemperatureSettingsList[coldTemp+24],"冷冻温度"+coldTemp +",");
                    }
                }
                LogUtil.d("-------------"+coldTemp);
                tvColdTemp.setText(""+coldTemp);
            } else if (id == R.id.iv_fridge_back) {
                // Finishes this screen and then lets usdkUtil open the next one; the hardware back
                // key in onKeyDown does the same.
                finish();
                usdkUtil.JumpActivity(FridgeControlActivity.this);
            } else if (id == R.id.iv_fridge_state) {
                // Only greys the panel; no command is sent, and no code here restores the colours.
                closeState();
            } else if (id == R.id.tv_control_save) {//保存并发送
                bt_save();
            } else if (id == R.id.tv_open_state) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, re-reading the device and its attributes from the
        // intent's ID.
        String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
        selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(selectedDeviceId);
        if (selectedDeviceId!=null){
            selecteduSDKDevice = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(selectedDeviceId);
            LogUtil.d("-----selectedDeviceIddddd"+selectedDeviceId);
            // Offline is detected by comparing the status constant's string with STATUS_OFFLINE.
            // Only an online device loads currentproperties and becomes currentDevice; otherwise
            // both keep their previous values, which are null on first start.
            offLine=selecteduSDKDevice.getStatus().toString().equals("STATUS_OFFLINE");
            if (!offLine){
              currentproperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(selecteduSDKDevice);
              LogUtil.i("propertiesChanged","lsj++=="+currentproperties);
              currentDevice=selecteduSDKDevice;
            }
        }
        //注册设备状态变化回调通知
        receiveSmartDevciesProperties();
    }
    /**
     * Switches the panel to its grey look: grey background, side state icon and fridge icon, and
     * the transparent2 colour on the three temperatures and their degree labels.
     */
    private void closeState(){
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivWifi.setImageResource(R.drawable.icon_state_left);
        ivIcon.setImageResource(R.drawable.icon_fradge_gray);
        tv_temp.setTextColor(this.getResources().getColor(R.color.transparent2));
        tvTempDu.setTextColor(this.getResources().getColor(R.color.transparent2));
        tvCoolTemp.setTextColor(this.getResources().getColor(R.color.transparent2));
        tvColdTemp.setTextColor(this.getResources().getColor(R.color.transparent2));
        tvCoolTempDu.setTextColor(this.getResources().getColor(R.color.transparent2));
        tvColdTempDu.setTextColor(this.getResources().getColor(R.color.transparent2));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                usdkUtil.JumpActivity(this);
                break;
        }
        // Returns false for every key, so no key event, back included, is reported as handled
        // here.
        return false;
    }


}
