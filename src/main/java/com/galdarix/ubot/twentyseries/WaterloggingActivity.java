/*
 * Shows a flood sensor and, depending on the static UsdkUtil.step_type, either controls it
 * directly or collects conditions for an automation rule. With step_type 0, onResume reads the
 * live device and mirrors its attributes into the status views, and flipping the arming switch
 * writes securityControl back to the device; a device listener keeps the views current. With any
 * other step_type, the switches and the open button only fill the four-slot properties and
 * trigger_name arrays. The save button then hands the filled slots to UsdkUtil as a trigger, an
 * action or a scene action. Going back finishes the activity and lets UsdkUtil.JumpActivity open
 * the next screen.
 */
package com.galdarix.ubot.twentyseries;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;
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
水浸控制及查看界面
 */

public class WaterloggingActivity  extends Activity {

    /**
     * Hidden by Initview in every step_type; its click handler writes the remove attribute and
     * shows the closed state on success.
     */
    @BindView(R.id.bt_remove)
    Button btRemove;
    private Context context;
    /**
     * Live device handle, set only in step_type 0 while connected and replaced by the listener on
     * attribute changes; every write is skipped while it is null.
     */
    private uSDKDevice device;
    /**
     * Latest attribute snapshot that getCurrent_devicevalue reads from; reset to an empty list on
     * each onResume before being refilled.
     */
    private List<uSDKDeviceAttribute> deviceAttributes;
    private String deviceId;
    private String deviceName;
    private Devicestutas deviceState;
    private boolean isConnected;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_control_save)
    TextView tvControlSave;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    @BindView(R.id.tv_status3)
    TextView tvStatus3;
    @BindView(R.id.tv_status2)
    TextView tvStatus2;
    @BindView(R.id.tv_battery)
    TextView tvBattery;
    @BindView(R.id.tv_tamper)
    TextView tvTamper;

    @BindView(R.id.tv_status1)
    TextView tvStatus1;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;

    @BindView(R.id.ldv_defence)
    LightContionDefineView ldDefence;
    @BindView(R.id.ldv_alarm)
    LightContionDefineView ldAlarm;
    @BindView(R.id.ldv_tamper)
    LightContionDefineView ldTamperAlarm;
    @BindView(R.id.ldv_battery)
    LightContionDefineView ldBatteryAlarm;

    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

    /**
     * Mirrors the on/off state shown in tvStatus: it is loaded from onOffStatus by changeUiStatus
     * and flipped by each tv_open tap.
     */
    private boolean openorclose = false;

    /**
     * Passed unchanged to UsdkUtil when a trigger or action is saved; this class does not modify
     * either object.
     */
    private Trigger trigger = new Trigger();

    private List<Property> properties_global = new ArrayList<>();
    /**
     * Labels parallel to properties: index 0 is flood alarm or on/off, 1 is arming, 2 is tamper
     * alarm and 3 is battery alarm. bt_save joins them in index order, and each label carries its
     * own trailing comma, so 水浸报警, followed by 布防, gives 水浸报警,布防,.
     */
    private String  trigger_name[] = {"","","",""};
    /**
     * Condition slots filled by the switches; a slot that is null, or whose property name was
     * cleared to null, is left out of the save.
     */
    private Property properties[] = new Property[4];

    /**
     * False only while switchStatus sets the arming switch from device data, so that programmatic
     * change is not written back to the device.
     */
    private boolean bl_switch = true;
    /**
     * Device type id from the launching intent; Initview compares it with one fixed id to decide
     * whether the arming switch is shown in control mode, and bt_save forwards it.
     */
    private String typeid;

    private Action action = new Action();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waterlogging);
        // Must run after setContentView and before Initview, because Initview uses the bound
        // views.
        ButterKnife.bind(this);

        context = this;

        // Read before Initview, which calls typeid.equals; if the extra is missing, the value is
        // null and that call throws.
        typeid = getIntent().getStringExtra("typeid");
        Initview();

    }

    private void Initview() {
        tvStatus1.setAlpha(0.6f);
        tvStatus2.setAlpha(0.6f);
        tvStatus3.setAlpha(0.6f);

        // Control mode: save, open and remove are hidden, and the arming switch is shown only when
        // typeid matches the fixed id, which overrides the VISIBLE set just above.
        if (UsdkUtil.step_type  == 0){
            tvControlSave.setVisibility(View.GONE);
            tvOpen.setVisibility(View.GONE);
            btRemove.setVisibility(View.GONE);
            ldAlarm.setVisibility(View.GONE);
            ldDefence.setVisibility(View.VISIBLE);
            ldTamperAlarm.setVisibility(View.GONE);
            ldBatteryAlarm.setVisibility(View.GONE);
            if (typeid.equals("201c80c70c50031c1106b97394238d2808d79185eeb603aa27b4e13947107d40")){
                ldDefence.setVisibility(View.VISIBLE);
            }else{
                ldDefence.setVisibility(View.GONE);
            }
        }else{
            // Rule modes: save is always shown. Step 1 (trigger) also shows open and the three
            // alarm switches and hides arming, while other steps keep the layout's visibility for
            // those views.
            tvControlSave.setVisibility(View.VISIBLE);
            if (UsdkUtil.step_type  == 1){
                tvOpen.setVisibility(View.VISIBLE);
                ldAlarm.setVisibility(View.VISIBLE);
                ldDefence.setVisibility(View.GONE);
                ldTamperAlarm.setVisibility(View.VISIBLE);
                ldBatteryAlarm.setVisibility(View.VISIBLE);

            }
            btRemove.setVisibility(View.GONE);

        }

        ldDefence.setDes("布防");
        ldDefence.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView lvdf, boolean isChecked) {

                // In control mode the switch writes the device at once; in rule modes it only
                // records slot 1.
                if (UsdkUtil.step_type  == 0){

                    // Skips the write while switchStatus is syncing the view, or while no
                    // connected device was found.
                    if (bl_switch && device != null) {
                        if (isChecked) {
                            // The value 1 arms and 0 disarms; both callbacks close the shared
                            // loading dialog whatever the result.
                            device.writeAttribute("securityControl", "1", 5, new IuSDKCallback() {
                                @Override
                                public void onCallback(uSDKErrorConst result) {
                                    if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                                        usdkUtil.loadingDialog.dismiss();
                                    }
                                    if (result == uSDKErrorConst.RET_USDK_OK) {
                                    }
                                }
                            });
                        } else {
                            device.writeAttribute("securityControl", "0", 5, new IuSDKCallback() {
                                @Override
                                public void onCallback(uSDKErrorConst result) {
                                    if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                                        usdkUtil.loadingDialog.dismiss();
                                    }
                                    if (result == uSDKErrorConst.RET_USDK_OK) {
                                    }
                                }
                            });
                        }
                    }

                }else{
                    // Unlike the alarm slots, slot 1 keeps its property when unchecked, storing
                    // value 0, so disarmed is still saved as a condition.
                    properties[1] = new Property();
                    properties[1].setProperty("securityControl");
                    if (UsdkUtil.step_type  == 1){
                        // The = operator is set only when building a trigger; in other steps lop
                        // is left unset.
                        properties[1].setLop("=");
                    }
                    if (isChecked){
                        properties[1].setValue("1");
                        trigger_name[1] = "布防,";
                    }else{
                        properties[1].setValue("0");
                        trigger_name[1] = "撤防,";
                    }
                }

            }
        });
        ldAlarm.setDes("水浸报警");
        ldAlarm.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView lvdf, boolean isChecked) {

                // Checked gives the condition floodingAlarm = floodingAlarm. Unchecked sets the
                // property name to null, so bt_save skips the slot, and clears the label.
                properties[0] = new Property();
                properties[0].setProperty("floodingAlarm");
                if (UsdkUtil.step_type  == 1){
                    properties[0].setLop("=");
                }
                if (isChecked){
                    properties[0].setValue("floodingAlarm");
                    trigger_name[0] = "水浸报警,";
                }else {
                    properties[0].setProperty(null);
                    trigger_name[0] = "";
                }
            }
        });

        ldTamperAlarm.setDes("防拆报警");
        ldTamperAlarm.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView lvdf, boolean isChecked) {

                // Same pattern as the flood switch for slot 2: checked stores floodTamperAlarm,
                // unchecked nulls the property name so the slot is not saved.
                properties[2] = new Property();
                properties[2].setProperty("floodTamperAlarm");
                if (UsdkUtil.step_type  == 1){
                    properties[2].setLop("=");
                }
                if (isChecked){
                    properties[2].setValue("floodTamperAlarm");
                    trigger_name[2] = "防拆报警,";
                }else {
                    properties[2].setProperty(null);
                    trigger_name[2] = "";
                }


            }
        });

        ldBatteryAlarm.setDes("电量报警");
        ldBatteryAlarm.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView lvdf, boolean isChecked) {

                // Same pattern for slot 3 with floodBatteryAlarm.
                properties[3] = new Property();
                properties[3].setProperty("floodBatteryAlarm");
                if (UsdkUtil.step_type  == 1){
                    properties[3].setLop("=");
                }
                if (isChecked){
                    properties[3].setValue("floodBatteryAlarm");
                    trigger_name[3] = "电量报警,";
                }else {
                    properties[3].setProperty(null);
                    trigger_name[3] = "";
                }

            }
        });

    }



    @OnClick({R.id.tv_control_save, R.id.tv_open, R.id.iv_back,R.id.bt_remove})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_control_save:
                bt_save();

                break;
            case R.id.tv_open:
                // Slot 0 is also written by the flood-alarm switch, so whichever of the two ran
                // last decides what slot 0 holds at save time.
                properties[0] = new Property();
                properties[0].setProperty("onOffStatus");
                if (UsdkUtil.step_type  == 1){
                    properties[0].setLop("=");
                }

                // From the off state, the first tap stores onOffStatus = 1 with label 开启, and the
                // next tap stores 0 with 关闭,, updating the button and status text to match.
                if (!openorclose){
                    openorclose = true;
                    properties[0].setValue("1");
                    trigger_name[0] = "开启,";
                    tvOpen.setText("开启");
                    tvStatus.setText("已开启");
                }else{
                    openorclose = false;
                    properties[0].setValue("0");
                    trigger_name[0] = "关闭,";
                    tvOpen.setText("关闭");
                    tvStatus.setText("已关闭");
                }
                break;

            case R.id.iv_back:

                // Same exit path as the hardware back key in onKeyDown.
                finish();
                usdkUtil.JumpActivity(this);
                break;

            case R.id.bt_remove:


                if (device != null) {

                    // Writes remove = 1 to the device; only an RET_USDK_OK result leads to
                    // closeState, and any other result leaves the views unchanged.
                    device.writeAttribute("remove", "1", 5, new IuSDKCallback() {
                        @Override
                        public void onCallback(uSDKErrorConst result) {
                            if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                                usdkUtil.loadingDialog.dismiss();
                            }
                            if (result == uSDKErrorConst.RET_USDK_OK) {
                                closeState();

                            }
                        }
                    });


                }




                break;

            default:
                break;
        }
    }

    /**
     * Rebuilds properties_global from scratch on each call, so slots cleared since the last save
     * are not carried over.
     */
    public void bt_save(){

        boolean bl_property_num = false;
        String tri_name = "";
        properties_global = new ArrayList<>();
        // Checks all four slots in index order, so the saved property list and the joined label
        // keep the same order.
        for (int i = 0; i < 4;i++){
            if (properties[i] != null && properties[i].getProperty() != null) {
                bl_property_num = true;
                properties_global.add(properties[i]);
            }
            if (trigger_name[i] != "") {
                tri_name = tri_name + trigger_name[i];
            }
        }


        // Saves nothing unless at least one slot holds a property. Scene mode (iftttorscene) takes
        // precedence over step_type; otherwise step 1 saves a trigger, step 2 saves an action, and
        // any other step saves nothing.
        if (bl_property_num){
            if (usdkUtil.iftttorscene){
                usdkUtil.save_Actionscene(this,this,deviceName,deviceId,action,typeid,tri_name,properties_global);
            }else{
                if (UsdkUtil.step_type == 1){
                    usdkUtil.save_TriggerIfttt(this,this,deviceName,deviceId,trigger,typeid,tri_name,properties_global);
                }else if(UsdkUtil.step_type == 2){
                    usdkUtil.save_ActionIfttt(this,this,deviceName,deviceId,action,typeid,tri_name,properties_global);
                }
            }
        }

    }

    /**
     * Used both when a remove succeeds and when the device is offline; it only changes the status
     * text and the remove button's clickability.
     */
    private void closeState() {

        tvStatus.setText("已关闭");
        btRemove.setClickable(false);
    }



    /**
     * Re-enables the arming switch that initData makes unclickable when the device is offline.
     */
    private void openState() {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_waterlogging_327);

        btRemove.setClickable(true);
        btRemove.setBackgroundResource(R.drawable.blue_button_bg);
        ldDefence.getIv_switch_light().setClickable(true);

    }

    /**
     * Sets the arming switch from securityControl: 1 checks it, any other value unchecks it, and a
     * missing attribute leaves it as is. bl_switch stays false around the change so the listener
     * does not write to the device.
     */
    private void switchStatus(){
        bl_switch = false;

        String str_defence = usdkUtil.getCurrent_devicevalue("securityControl",deviceAttributes);
        if (str_defence != null){
            if (str_defence.equals("1")){
                ldDefence.getIv_switch_light().setChecked(true);
            }else{
                ldDefence.getIv_switch_light().setChecked(false);
            }
        }
        bl_switch = true;


    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume so the connection state and attributes are re-read when the user
        // returns to the screen.
        initData();
    }

    private void initData() {
        deviceAttributes = new ArrayList<>();
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);
        // Connection state and device are looked up by the id passed in the intent.
        deviceState = usdkUtil.connect_status(this,deviceId);
        isConnected = deviceState.connect;

        // Only control mode reads the live device; rule modes just set the title.
        if (UsdkUtil.step_type  == 0) {
            if (deviceState.connect) {
                device = deviceState.selecteduSDKDevice;
                deviceAttributes = deviceState.currentproperties;
                LogUtil.e("openButton", "onCallback: ok" + deviceAttributes);

                // An empty or null snapshot leaves the views untouched even though the device is
                // connected.
                if (deviceAttributes != null && deviceAttributes.size() != 0) {
                    changeUiStatus(isConnected);
                }

            } else {
                closeState();
                ldDefence.getIv_switch_light().setClickable(false);
                rlBg.setBackgroundResource(R.drawable.bg_gray);
            }

            // When offline, device stays null, so no listener is registered.
            initDeviceListener();
        }
    }

    /**
     * When conn is true, refreshes the on/off, tamper and battery views and then syncs the arming
     * switch. An onOffStatus other than 1, including a missing one, shows closed; missing tamper
     * or battery values leave their text unchanged; battery 1 shows low and any other value shows
     * normal.
     */
    private void changeUiStatus(boolean conn) {
        if (conn) {
            String str_status = usdkUtil.getCurrent_devicevalue("onOffStatus",deviceAttributes);
            if ("1".equals(str_status)){
                openorclose = true;
                tvStatus.setText("已开启");
            }else{
                openorclose = false;
                tvStatus.setText("已关闭");
            }

            String str_tamerstatus = usdkUtil.getCurrent_devicevalue("tamperStatus",deviceAttributes);
            if (str_tamerstatus != null) {
                if (str_tamerstatus.equals("1")) {
                    tvTamper.setText("开启");
                } else {
                    tvTamper.setText("关闭");
                }
            }

            String str_battery = usdkUtil.getCurrent_devicevalue("battery",deviceAttributes);
            if (str_battery != null){
                if (str_battery.equals("1")){
                    tvBattery.setText("低");
                }else{
                    tvBattery.setText("正常");
                }
            }


            openState();
            switchStatus();
        } else {
            closeState();
            rlBg.setBackgroundResource(R.drawable.bg_gray);
        }
    }

    /* 设备状态监听 */
    private void initDeviceListener() {
        if (device != null) {
            device.setDeviceListener(new IuSDKDeviceListener() {

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice onlineDevice, uSDKDeviceStatusConst status, int code) {
                    // Only STATUS_READY counts as online; any other status switches the view to
                    // the closed, gray state.
                    if (uSDKDeviceStatusConst.STATUS_READY == status) {
                        changeUiStatus(true);
                    } else {
                        changeUiStatus(false);
                    }
                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice device) {

                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice uSDKDevice, List<uSDKDeviceAttribute> list) {
                    // Values are read from the current field device before it is replaced by the
                    // callback's device, and the connection is queried again so changeUiStatus
                    // gets a fresh flag.
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    device = uSDKDevice;
                    deviceAttributes = deviceProperties;
                    Devicestutas devicestutas = usdkUtil.connect_status(context, deviceId);
                    isConnected = devicestutas.connect;
                    changeUiStatus(isConnected);
                }

                @Override
                public void onSubDeviceListChange(uSDKDevice parentDevice, ArrayList<uSDKDevice> subDevices) {

                }

                @Override
                public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> deviceAlarms) {
                }

            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {

        switch (keyCode) {
            // The back key behaves like iv_back; the method returns false for every key.
            case KeyEvent.KEYCODE_BACK: {

                finish();
                usdkUtil.JumpActivity(this);
            }
        }
        return false;
    }


}
