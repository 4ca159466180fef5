/*
 * Shows one air-monitoring device's readings (temperature, humidity, PM2.5, jiaquan and TVOC) and
 * lets the user build threshold conditions on those five values for an automation rule.
 * UsdkUtil.step_type selects the mode. In mode 0, initData reads the connection state and
 * attributes on every resume, draws them through changeUiStatus, and registers a device listener
 * that redraws on attribute changes. In mode 1, initTriggerData builds five pickers, and each
 * selection fills one slot of the parallel properties and trigger_name arrays through setTrigger.
 * bt_save then collects the filled slots and hands them to UsdkUtil to be saved.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.galdarix.ubot.control.AirMonitoringControlUtil;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.List;

public class AirMonitoringControlActivity extends Activity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivWifi;
    private RelativeLayout rlBg;
    /**
     * Last known connection flag. It is refreshed by initData and by both listener callbacks.
     */
    private boolean isConnected;
    private ImageView ivClose;
    private ImageView ivIcon;
    private TextView jiaquan;
    private TextView tvMoisture;
    private TextView tvPm;
    private TextView tvVoc;
    private TextView tvTem;
    private String deviceId;
    private String deviceName;
    private String typeid;
    private Context context;
    private uSDKDevice device;
    private List<uSDKDeviceAttribute> deviceAttributes;
    /**
     * Shared UsdkUtil instance taken from the application. It supplies connection status and the
     * save calls.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private Devicestutas deviceState;
    private TextView tvSave;
    /**
     * Picker value lists are typed Object so that each list can hold a different numeric type:
     * Integer for temperature, humidity and PM2.5, Double for jiaquan and Float for TVOC.
     */
    private ArrayList<Object> numbers_temp = new ArrayList<>();
    private ArrayList<Object> numbers_humidity = new ArrayList<>();
    private ArrayList<Object> numbers_pm25 = new ArrayList<>();
    private ArrayList<Object> numbers_jiaquan = new ArrayList<>();
    private ArrayList<Object> numbers_tvoc = new ArrayList<>();
    /**
     * The two relation labels. setTrigger maps the first to ">=" and the second to "<=".
     */
    private ArrayList<String> relations = new ArrayList<>();
    private TempPickerView pvTemp;
    private TempPickerView pvHumidity;
    private TempPickerView pvpm25;
    private TempPickerView pvjiaquan;
    private TempPickerView pvtvoc;
    private String str_model = "";
    /**
     * These empty Trigger and Action instances are passed unchanged to the UsdkUtil save methods
     * in bt_save.
     */
    private Trigger trigger = new Trigger();
    private Action action = new Action();
    /**
     * Rebuilt on every bt_save from the filled slots of properties.
     */
    private List<Property> properties_global = new ArrayList<>();

    @BindView(R.id.tv_temp)
    TextView tvTemp;
    @BindView(R.id.tv_shidu)
    TextView tvShidu;
    @BindView(R.id.tv_pm25)
    TextView tvPm25;
    @BindView(R.id.tv_jiaquan)
    TextView tvJiaquan;
    @BindView(R.id.tv_tvoc)
    TextView tvTvoc;
    @BindView(R.id.ll_number_0)
    LinearLayout llNumber0;
    @BindView(R.id.ll_number_1)
    LinearLayout llNumber1;
    @BindView(R.id.ll_number_2)
    LinearLayout llNumber2;
    @BindView(R.id.ll_number_3)
    LinearLayout llNumber3;
    @BindView(R.id.ll_number_4)
    LinearLayout llNumber4;
    @BindView(R.id.rl_temp)
    RelativeLayout rlTemp;
    @BindView(R.id.rl_shidu)
    RelativeLayout rlShidu;
    @BindView(R.id.rl_pm25)
    RelativeLayout rlPm25;
    @BindView(R.id.rl_jiaquan)
    RelativeLayout rlJiaquan;
    @BindView(R.id.rl_tvoc)
    RelativeLayout rlTvoc;
    @BindView(R.id.ll_three)
    LinearLayout llThree;
    @BindView(R.id.ll_two)
    LinearLayout llTwo;

    /**
     * The trigger_name and properties arrays run in parallel with fixed slots: 0 temperature, 1
     * humidity, 2 PM2.5, 3 jiaquan, 4 TVOC. A slot stays at its initial value until its picker is
     * used.
     */
    private String[] trigger_name = {"","","","",""};
    private Property[] properties = new Property[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_monitoring_control);
        ButterKnife.bind(this);
        context = this;
        // These intent extras must be present. str_model is dereferenced with equals below, so a
        // missing "model" extra throws a NullPointerException.
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        str_model = getIntent().getStringExtra("model");
        typeid = getIntent().getStringExtra("typeid");
        initView();

        // Trigger-editing mode hides all five number rows, shows llThree (plus llTwo for
        // US-21Z2T), and creates the pickers. The pickers exist only in this mode, so
        // onViewClicked can open them only here.
        if(UsdkUtil.step_type == 1){
            llNumber0.setVisibility(View.GONE);
            llNumber1.setVisibility(View.GONE);
            llNumber2.setVisibility(View.GONE);
            llNumber3.setVisibility(View.GONE);
            llNumber4.setVisibility(View.GONE);
            if(str_model.equals("US-21Z2T")){
                llThree.setVisibility(View.VISIBLE);
                llTwo.setVisibility(View.VISIBLE);
            }else if (str_model.equals("US-21Z1T")){
                llThree.setVisibility(View.VISIBLE);
            }
            initTriggerData();
        }

        // This runs for every mode, so on a US-21Z1T rows 0 and 4 are always hidden.
        if(str_model.equals("US-21Z1T")){
            llNumber0.setVisibility(View.GONE);
            llNumber4.setVisibility(View.GONE);
        }else if(str_model.equals("US-21Z2T")){
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connection state is queried on each resume rather than once, so the screen picks up
        // changes made while it was in the background.
        initData();
    }

    /**
     * Only mode 0 draws live data and attaches the listener. In other modes it still queries the
     * connection state and updates isConnected.
     */
    private void initData() {
        deviceAttributes = new ArrayList<>();

        deviceState = usdkUtil.connect_status(this,deviceId);
        isConnected = deviceState.connect;;
        if(UsdkUtil.step_type == 0){
            if (deviceState.connect) {
                device = deviceState.selecteduSDKDevice;
                deviceAttributes = deviceState.currentproperties;
                // Drawing is skipped when the attribute list is null or empty. The previous UI
                // then stays as it was, even though the device is connected.
                if (null != deviceAttributes && 0 != deviceAttributes.size()) {
                    changeUiStatus(isConnected);
                }
            }else{
                closeState();
            }
            // Called whether or not the device is connected. It does nothing while device is still
            // null, for example before the first connected resume.
            initDeviceListener();
        }
    }

    private void initTriggerData() {
        relations.add("高于");
        relations.add("低于");

        // Temperature runs from -10 to 40 in steps of 1, giving 51 entries.
        for (int i = -10; i < 41; i++){
            numbers_temp.add(i);
        }
        // Humidity runs from 10 to 95 in steps of 5, giving 18 entries.
        for (int i = 2; i < 20; i++) {
            numbers_humidity.add(i*5);
        }
        // PM2.5 runs from 25 to 300 in steps of 25, giving 12 entries.
        for (int i = 1; i < 13; i++) {
            numbers_pm25.add(i*25);
        }
        // Jiaquan values are i*0.04 for i from 1 to 10, stored as Double.
        for (int i = 1; i < 11; i++) {
            numbers_jiaquan.add(i*0.04);
        }
        for (int i = 1; i < 16; i++) {
            // Each value is scaled by 100, truncated to int and divided back, which keeps two
            // decimals of the float product. For i=3: 0.6f*100 is about 60.000004, truncates to
            // 60, and gives 0.6f. The list covers 0.2 to 3.0 in 15 entries.
            numbers_tvoc.add((float)(int)( i * 0.2f * 100 )/ 100);
        }

        pvTemp = new TempPickerView(context);
        pvTemp.setPicker(relations, numbers_temp,false);
        // Only the value wheel is cyclic; the relation wheel is not. Both wheels start at index 0.
        pvTemp.setCyclic(false, true);
        pvTemp.setTitle("设置温度");
        pvTemp.setSelectOptions(0, 0);
        // options1 indexes relations and option2 indexes the value list. The label shown is the
        // relation followed by the value, and slot 0 is then filled.
        pvTemp.setOnoptionsSelectListener((options1, option2, options3) -> {
            String tx = relations.get(options1) + String.valueOf(numbers_temp.get(option2));
            tvTemp.setText(tx);
            setTrigger(0,options1,option2,"temp","温度",numbers_temp);
        });

        pvHumidity = new TempPickerView(context);
        pvHumidity.setPicker(relations, numbers_humidity,false);
        pvHumidity.setCyclic(false, true);
        pvHumidity.setTitle("设置湿度");
        pvHumidity.setSelectOptions(0, 0);
        pvHumidity.setOnoptionsSelectListener((options1, option2, options3) -> {
            String tx = relations.get(options1) + String.valueOf(numbers_humidity.get(option2));
            tvShidu.setText(tx);
            setTrigger(1,options1,option2,"shidu","湿度",numbers_humidity);
        });

        pvpm25 = new TempPickerView(context);
        pvpm25.setPicker(relations, numbers_pm25,false);
        pvpm25.setCyclic(false, true);
        pvpm25.setTitle("设置PM2.5");
        pvpm25.setSelectOptions(0, 0);
        pvpm25.setOnoptionsSelectListener((options1, option2, options3) -> {
            String tx = relations.get(options1) + String.valueOf(numbers_pm25.get(option2));
            tvPm25.setText(tx);
            setTrigger(2,options1,option2,"pm25","PM2.5",numbers_pm25);
        });

        pvjiaquan = new TempPickerView(context);
        pvjiaquan.setPicker(relations, numbers_jiaquan,false);
        pvjiaquan.setCyclic(false, true);
        pvjiaquan.setTitle("设置甲醛");
        pvjiaquan.setSelectOptions(0, 0);
        pvjiaquan.setOnoptionsSelectListener((options1, option2, options3) -> {
            String tx = relations.get(options1) + String.valueOf(numbers_jiaquan.get(option2));
            tvJiaquan.setText(tx);
            setTrigger(3,options1,option2,"jiaquan","甲醛",numbers_jiaquan);
        });

        pvtvoc = new TempPickerView(context);
        pvtvoc.setPicker(relations, numbers_tvoc,false);
        pvtvoc.setCyclic(false, true);
        pvtvoc.setTitle("设置TVOC");
        pvtvoc.setSelectOptions(0, 0);
        pvtvoc.setOnoptionsSelectListener((options1, option2, options3) -> {
            String tx = relations.get(options1) + String.valueOf(numbers_tvoc.get(option2));
            tvTvoc.setText(tx);
            setTrigger(4,options1,option2,"TVOC","TVOC",numbers_tvoc);
        });
    }

    /**
     * Overwrites slot i with a new Property. For example, the temperature picker with options1=1
     * and options2=5 stores value "-5" (numbers_temp[5]) with lop "<=". Its name entry is the
     * condition label, the second relation label, -5 and a trailing comma.
     */
    private void setTrigger(int i, int options1, int options2, String str_property, String str_condition, ArrayList<Object> list){
        properties[i] = new Property();
        properties[i].setProperty(str_property);
        if(relations.get(options1).equals("高于")){
            properties[i].setLop(">=");
            trigger_name[i]=str_condition+"高于"+list.get(options2)+",";
        }else if(relations.get(options1).equals("低于")){
            trigger_name[i]=str_condition+"低于"+list.get(options2)+",";
            properties[i].setLop("<=");
        }
        // The value is stored as the String form of the list element, so Float and Double entries
        // keep their Java toString format.
        properties[i].setValue(""+list.get(options2));
    }

    private void initDeviceListener() {
        if (null != device) {
            // Replaces any listener set on this device earlier. This happens on each resume in
            // mode 0.
            device.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceBaseInfoChange(uSDKDevice uSDKDevice) {

                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice currentDevice, List<uSDKDeviceAttribute> list) {
                    // Properties are read from the device field before it is reassigned to
                    // currentDevice on the next lines.
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    LogUtil.d("ffffff", "change");
                    device = currentDevice;
                    deviceAttributes = deviceProperties;
                    // The connection state is queried again, so the redraw shows the grey closed
                    // state if the device has dropped.
                    Devicestutas devicestutas = usdkUtil.connect_status(context,deviceId);
                    isConnected = devicestutas.connect;
                    changeUiStatus(isConnected);
                }

                @Override
                public void onSubDeviceListChange(uSDKDevice uSDKDevice, ArrayList<uSDKDevice> arrayList) {

                }

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice uSDKDevice, uSDKDeviceStatusConst releaseStatus, int i) {
                    /**
                     * 获取连接设备状态
                     */
                    Util.getuSDKDeviceStatus(context, device);
                    // Property values are re-queried only when the new status is connected. This
                    // callback updates isConnected but does not redraw the UI.
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == releaseStatus) {
                        Util.querySmartDeviceProperties(device);
                    }

                    Devicestutas devicestutas = usdkUtil.connect_status(context,deviceId);
                    isConnected = devicestutas.connect;
                }

                @Override
                public void onDeviceAlarm(uSDKDevice uSDKDevice, List<uSDKDeviceAlarm> list) {

                }
            });
        }
    }

    private void initView() {
        ivBack = ((ImageView) findViewById(R.id.iv_back));
        ivClose = ((ImageView) findViewById(R.id.iv_close));
        tvTitle = ((TextView) findViewById(R.id.tv_title));
        tvSave = ((TextView) findViewById(R.id.tv_control_save));
        tvTitle.setText(deviceName);
        // The close icon is hidden in every mode. The save button is shown only outside mode 0.
        if(UsdkUtil.step_type == 0){
            ivClose.setVisibility(View.GONE);
            tvSave.setVisibility(View.GONE);
        }else{
            ivClose.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }
        ivWifi = ((ImageView) findViewById(R.id.tv_wifi));
        rlBg = ((RelativeLayout) findViewById(R.id.rl_bg));
        ivIcon = ((ImageView) findViewById(R.id.iv_icon));

        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        jiaquan = ((TextView) findViewById(R.id.tv_air_jiaquan));
        tvMoisture = ((TextView) findViewById(R.id.tv_air_moisture));
        tvPm = ((TextView) findViewById(R.id.tv_air_pm));
        tvTem = ((TextView) findViewById(R.id.tv_air_tem));
        tvVoc = ((TextView) findViewById(R.id.tv_air_voc));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_close:
                break;
            case R.id.tv_control_save:
                bt_save();
                break;
            default:
                break;
        }
    }

    /**
     * Slots are scanned in fixed order 0 to 4. Only slots holding a Property with a non-null
     * property name are collected, and trigger names are concatenated in the same order. If no
     * picker was used, nothing is saved and there is no feedback.
     */
    public void bt_save(){
        boolean bl_property_num = false;
        String tri_name = "";
        properties_global = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            if (properties[i] != null && properties[i].getProperty() != null) {
                bl_property_num = true;
                properties_global.add(properties[i]);
            };
            if(!(trigger_name[i] == "")){
                tri_name =tri_name+trigger_name[i];
            };
        };
        if (bl_property_num) {
            // The scene flag takes priority over step_type. When it is unset, mode 1 saves an
            // IFTTT trigger and mode 2 saves an IFTTT action; any other mode saves nothing.
            if(usdkUtil.iftttorscene){
                usdkUtil.save_Actionscene(this,context, deviceName, deviceId,action,typeid,tri_name,properties_global);
            }else{
                if(UsdkUtil.step_type == 1){
                    usdkUtil.save_TriggerIfttt(this,context, deviceName, deviceId,trigger,typeid,tri_name,properties_global);
                }else if(UsdkUtil.step_type == 2){
                    usdkUtil.save_ActionIfttt(this,context, deviceName, deviceId,action,typeid,tri_name,properties_global);
                }
            }
        }
    }

    /**
     * Readings are taken from deviceAttributes and shown with their unit suffixes. TVOC is not
     * shown as a number but as one of three grades.
     */
    private void changeUiStatus(boolean conn) {
        if (conn) {
            openState();
            jiaquan.setText(AirMonitoringControlUtil.getJiaquan(deviceAttributes)+ "mg/m³");
            double dtvoc = AirMonitoringControlUtil.getVOC(deviceAttributes);
            // The grades are: up to 0.5 gets the first label, above 0.5 up to 2.0 the second, and
            // above 2.0 the third. For example, 1.2 shows the second label.
            if (dtvoc <= 0.5) {
                tvVoc.setText("优");
            }else if (dtvoc > 0.5 && dtvoc <= 2.0) {
                tvVoc.setText("良");
            }else if (dtvoc > 2.0) {
                tvVoc.setText("差");
            }
            tvTem.setText(AirMonitoringControlUtil.getTem(deviceAttributes)+"℃");
            tvPm.setText(AirMonitoringControlUtil.getPM(deviceAttributes)+"ug/m³");
            tvMoisture.setText(AirMonitoringControlUtil.getMoisture(deviceAttributes)+"%");
        }else{
            closeState();
        }
    }

    /**
     * The grey drawables mark a disconnected device; openState restores the coloured set. Neither
     * method changes the text readings.
     */
    private void closeState() {
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivClose.setImageResource(R.drawable.btn_open_nor);
        ivIcon.setImageResource(R.drawable.icon_air_box_gray);
        ivWifi.setImageResource(R.drawable.icon_state_left);
    }

    private void openState() {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivClose.setImageResource(R.drawable.btn_open_pre);
        ivIcon.setImageResource(R.drawable.icon_air_box);
        ivWifi.setImageResource(R.drawable.icon_state_on);
    }

    /**
     * Each row opens the picker for its own slot. Every picker must already have been built by
     * initTriggerData.
     */
    @OnClick({R.id.rl_temp, R.id.rl_shidu, R.id.rl_pm25, R.id.rl_jiaquan, R.id.rl_tvoc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_temp:
                pvTemp.show();
                break;
            case R.id.rl_shidu:
                pvHumidity.show();
                break;
            case R.id.rl_pm25:
                pvpm25.show();
                break;
            case R.id.rl_jiaquan:
                pvjiaquan.show();
                break;
            case R.id.rl_tvoc:
                pvtvoc.show();
                break;
        }
    }
}
