/*
 * Screen for a scene-controller device that lists the device's scene names and either runs a
 * chosen scene or records it as a trigger or action property, depending on UsdkUtil.step_type.
 * Each onResume reads the device id and name from the intent, asks UsdkUtil.connect_status for the
 * connection state and attributes, collects non-empty "sceneName" attributes into modes and
 * scenenames, and publishes both lists on UsdkUtil. It then builds the mode picker and registers a
 * device listener. With step_type 0 a pick writes "exe_sceneid" to the device; otherwise the pick
 * fills the one-slot properties and trigger_name arrays that bt_save passes to a UsdkUtil save
 * method.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TempPickerView;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.List;

public class SixtySceneActivity extends Activity {



    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_control_save)
    TextView tvControlSave;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.rl_mode)
    RelativeLayout rlMode;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    private Devicestutas deviceState;
    private TempPickerView pvMode;
    private List<uSDKDeviceAttribute> deviceAttributes;
    private uSDKDevice device;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private List<String> scenenames = new ArrayList<>();
    private ArrayList<String> modes = new ArrayList<>();
    private Action action=new Action();
    private Trigger trigger =new Trigger();
    private List<Property> properties_global = new ArrayList<>();
    /**
     * One slot that holds the latest picked property; it stays null until a pick is made with
     * step_type other than 0.
     */
    private Property[] properties=new Property[1];
    /**
     * One slot that starts as "" and receives the picked scene label plus a comma.
     */
    private String[] trigger_name={""};
    private String deviceId;
    private boolean isConnected;
    private String deviceName;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sixtyscene);
        ButterKnife.bind(this);
        context=this;
        Initview();
    }

   //判断执行器，触发器，联动关系


    public void Initview(){
        // With step_type 0 a pick acts on the device at once, so there is nothing to save and the
        // button is hidden.
        if(usdkUtil.step_type==0) {
            tvControlSave.setVisibility(View.GONE);
        }else{
            tvControlSave.setVisibility(View.VISIBLE);
        }
    }

    private void initModeData() {
        // Rebuilt on every onResume from usdkUtil.modes, with the first entry preselected.
        pvMode = new TempPickerView<String>(this);
        pvMode.setPicker(usdkUtil.modes,null, null, false);
        pvMode.setSelectOptions(0);
        pvMode.setCyclic(false);
        pvMode.setTitle("设定场景模式");
        pvMode.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Guards against an empty list, which happens when the device was offline or
                // reported no named scenes.
                if(usdkUtil.modes.size()>0) {
                    String tx = usdkUtil.modes.get(options1);
                    tvMode.setText(tx);
                    // For a name starting with "sceneName" (nine characters), the id is the
                    // remainder, e.g. "sceneName12" gives "12".
                    String id= usdkUtil.scenenames.get(options1).substring(9);
                    if(usdkUtil.step_type==0){
                        // When step_type is 0 but the device is offline, the pick only updates the
                        // label.
                        if (isConnected){
                            ControlSence(id);
                        }
                    }else{
                        properties[0] = new Property();
                        properties[0].setProperty("exe_sceneid");
                        // The "=" operator is set only for step_type 1, the trigger case.
                        if(usdkUtil.step_type==1){
                            properties[0].setLop("=");
                        }
                        properties[0].setValue(id);
                        // For example, picking "Home" stores "Home,".
                        trigger_name[0]= tx+",";
                    }
                }

            }
        });


    }

    @OnClick({R.id.iv_back, R.id.tv_control_save, R.id.rl_mode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                // The hardware back key in onKeyDown takes the same path.
                usdkUtil.JumpActivity(this);
                break;
            case R.id.tv_control_save:
                bt_save();
                break;
            case R.id.rl_mode:
                // pvMode is null until initData has run in the first onResume.
                if (pvMode != null) {
                    pvMode.show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs in onResume rather than onCreate so the scene list and the connection state refresh
        // each time the screen returns.
        initData();
    }

    /**
     * Does nothing without a connected device; otherwise it shows a progress dialog and also
     * schedules ProcessUtil's delayed close before the write, and the callback closes the dialog
     * whatever the result, logging only on success.
     */
    public void ControlSence(String id) {
        if (device != null) {
            ProcessUtil.showProcessDialog(context,"");
            ProcessUtil.DelaycloseDialog();

            device.writeAttribute(
                    "exe_sceneid",
                    id,
                    5,
                    new IuSDKCallback() {
                        @Override
                        public void onCallback(uSDKErrorConst result) {

                            ProcessUtil.closeProcessDialog();
                            if(result== uSDKErrorConst.RET_USDK_OK){
                                LogUtil.d("60操作成功");
                            }
                        }
                    });

        }


    }

    /**
     * Collects the one picked property and its label; if no property has been picked, nothing is
     * saved.
     */
    public void  bt_save(){
        boolean bl_property_num=false;
        String tri_name="";
        properties_global = new ArrayList<>();
        for(int i=0;i<1;i++){
            if(properties[i]!=null&&properties[i].getProperty()!=null){
                bl_property_num=true;
                // properties_global holds only the current pick for this save.
                properties_global.add(properties[i]);
            }
            if(trigger_name[i]!=""){
                tri_name=tri_name+ trigger_name[i];
            }
        }


        if(bl_property_num==true){
            String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
            // iftttorscene true always saves as a scene action; otherwise step_type 1 saves a
            // trigger and 2 an action, and any other value saves nothing.
            if(usdkUtil.iftttorscene==true){
                // All three save calls receive the same fixed string argument.
                usdkUtil.save_Actionscene(this,context,deviceName,selectedDeviceId,action, "201c80c70c50031c30019591a5e8d49c5169b61e57a495993ef6803adbbf9d40",tri_name,properties_global);
            }
            else{
                if(usdkUtil.step_type==1){
                    usdkUtil.save_TriggerIfttt(this,context,deviceName,selectedDeviceId,trigger, "201c80c70c50031c30019591a5e8d49c5169b61e57a495993ef6803adbbf9d40",tri_name,properties_global);
                }
                else if(usdkUtil.step_type==2){
                    usdkUtil.save_ActionIfttt(this,context,deviceName,selectedDeviceId,action, "201c80c70c50031c30019591a5e8d49c5169b61e57a495993ef6803adbbf9d40",tri_name,properties_global);
                }
            }
        }
    }


    private void initData() {
        deviceAttributes = new ArrayList<>();
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);

        //查询设备连接状态
        deviceState = usdkUtil.connect_status(this,deviceId);
        isConnected = deviceState.connect;
        if (deviceState.connect) {
            device=deviceState.selecteduSDKDevice;
            deviceAttributes=deviceState.currentproperties;

            // An empty or null attribute list leaves the UI and the lists on UsdkUtil as they
            // were.
            if(deviceAttributes==null || deviceAttributes.size()==0){
            }else{
                LogUtil.e("60设备","所有属性"+deviceAttributes);
                //刷新设备UI
                if(usdkUtil.step_type==0) {
                    changeUiStatus(isConnected);
                }
                // These are the same list objects handed to UsdkUtil below, so clearing them also
                // empties usdkUtil.modes and usdkUtil.scenenames until they are refilled.
                modes.clear();
                scenenames.clear();
                //设备为每个模式添加绑定值
                for (int i=0;i<deviceAttributes.size();i++) {
                    String value =deviceAttributes.get(i).getValue();
                    String name=deviceAttributes.get(i).getName();

                    if(name.contains("sceneName")){
                        LogUtil.e("60设备","单属性值"+value+"hh");
                        // Skipping empty values keeps both lists index-aligned; attributes
                        // sceneName1="A", sceneName2="", sceneName3="B" give modes [A, B] and
                        // scenenames [sceneName1, sceneName3], so picking index 1 sends id "3".
                        if(value.length()>0){
                            LogUtil.e("60设备","i=="+i);
                            modes.add(value);
                            scenenames.add(name);
                        }
                    }

                }
                usdkUtil.modes=modes;
                usdkUtil.scenenames=scenenames;

            }
        }else{
            // The greyed-out state is applied only in direct-control mode.
            if(usdkUtil.step_type==0) {
                closeState();
            }
        }

        // Built even when offline, from whatever usdkUtil.modes holds at that point.
        initModeData();
        //监听智能设备
        initDeviceListener();

    }

    private void changeUiStatus(boolean isConnected) {

        if (isConnected) {
            openState();
        } else {
            closeState();
        }

    }

    /**
     * Grey background and a row that cannot be clicked, so the picker cannot be opened by tapping
     * it.
     */
    private void closeState() {
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.btn_icon_lightopen_nor_80_80);
        rlMode.setClickable(false);
    }

    private void openState() {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_light_big);
        rlMode.setClickable(true);
    }

    private void initDeviceListener() {
        if(device!=null){
            // Attribute changes refresh the connection flag but do not rebuild the scene list.
            device.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceAttributeChange(uSDKDevice uSDKDevice, List<uSDKDeviceAttribute> uSDKDeviceAttributes) {
                    LogUtil.e("openButton","onCallback:bianhua"+uSDKDeviceAttributes);
                    // Read from the previous device before the field is replaced by the callback's
                    // device.
                    List<uSDKDeviceAttribute> currents=BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    device =uSDKDevice;
                    deviceAttributes =currents;
                    // This local shadows the deviceState field, which keeps the value from
                    // initData.
                    Devicestutas deviceState = usdkUtil.connect_status(context,deviceId);

                    isConnected =  deviceState.connect;
                    //刷新设备在线时的UI
                    if(usdkUtil.step_type==0) {
                        changeUiStatus( isConnected);
                    }

                }

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice uSDKDevice, uSDKDeviceStatusConst uSDKDeviceStatusConst, int i) {
                    // Only STATUS_READY counts as online; every other status greys the screen,
                    // whatever step_type is.
                    if(uSDKDeviceStatusConst.STATUS_READY==uSDKDeviceStatusConst){
                        changeUiStatus( true);
                    }else{
                        changeUiStatus( false);
                    }
                }

                @Override
                public void onDeviceAlarm(uSDKDevice uSDKDevice, List<uSDKDeviceAlarm> list) {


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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(this);
        }
        // super.onKeyDown is never called from here.
        return false;
    }
}
