/*
 * Shows one sensor device's readings and connection state on a single screen, picked by the device
 * id and name passed in the launching Intent. Each onResume calls initDevice, which asks UsdkUtil
 * for the connection status. When step_type is 0 it also fills the page through changeUiStatus and
 * attaches a device listener that redraws the page as attribute values arrive. Drawing reads
 * values by attribute name from the shared deviceAttributes list, so whichever path last replaced
 * that list decides what is shown. Back navigation, from the button or the hardware key, finishes
 * the page and hands off to UsdkUtil.JumpActivity.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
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

/**
 * 圈知道
 */
public class QuanknowActivity extends Activity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvHumidity;
    private RelativeLayout rlBg;
    private ImageView ivImg;
    private TextView tvJiaQuan;
    private TextView tvtemp;
    private TextView tvelectricity;
    private Context context;
    /**
     * Built once in onCreate with empty text; touches outside it do not dismiss it.
     */
    private ACProgressFlower loadingDialog;
    private TextView tv_open_state;
    private TextView tvSave;
    private boolean isConnected;
    private String deviceId;
    private String deviceName;
    /**
     * Latest attribute list for the device; openStatus looks values up in it, and both initDevice
     * and the attribute listener replace it.
     */
    private List<uSDKDeviceAttribute> deviceAttributes;
    private uSDKDevice device;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private Trigger trigger=new Trigger();
    private Action action=new Action();
    private List<Property> properties_global=new ArrayList<>();
    private String[] trigger_name={""};
    private Property[] properties=new Property[1];
    private int Num_IFTTT=0;
    private Devicestutas deviceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quanknow);
        context=this;
        loadingDialog = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .text("")
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        loadingDialog.setCanceledOnTouchOutside(false);
       initView();
    }

    private void initView() {
        tvTitle=(TextView)findViewById(R.id.tv_quanzhidao_title);
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);
        tvHumidity=(TextView)findViewById(R.id.tv_humidity);
        tvJiaQuan=(TextView)findViewById(R.id.tv_jia_quan_value);
        tvtemp=(TextView)findViewById(R.id.tv_wen_du);
        tvelectricity=(TextView)findViewById(R.id.tv_dian_liang);
        rlBg=(RelativeLayout)findViewById(R.id.rl_bg);
        ivImg=(ImageView)findViewById(R.id.iv_device_icon);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tv_open_state=(TextView) findViewById(R.id.tv_open_state);
        tvSave=(TextView)findViewById(R.id.tv_control_save);
        // When step_type is 0 the save and open-state controls are hidden; any other value shows
        // them, though their click cases do nothing.
        if(usdkUtil.step_type==0){
            tvSave.setVisibility(View.GONE);
            tv_open_state.setVisibility(View.GONE);
        }else{
            tvSave.setVisibility(View.VISIBLE);
            tv_open_state.setVisibility(View.VISIBLE);
        }

        tv_open_state.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the status is re-read and the listener
        // re-attached each time.
        initDevice();
    }

    private void initDeviceListener() {
        if(device != null){
            // Replaces whatever listener the device had with one bound to this activity, so its
            // callbacks update this screen's fields.
            device.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceAttributeChange(uSDKDevice uSDKDevice, List<uSDKDeviceAttribute> list) {

                    // Values are read from the device held in the field before that field is
                    // replaced by the callback's device two lines below; the connection status is
                    // then re-queried by id before redrawing.
                    List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    LogUtil.d("quanzhidao","onDeviceAttributeChange");
                    device = uSDKDevice;
                    deviceAttributes = deviceProperties;
                    Devicestutas devicestutas = usdkUtil.connect_status(context,deviceId);
                    isConnected = devicestutas.connect;
                    changeUiStatus(isConnected);
                }

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice uSDKDevice, uSDKDeviceStatusConst status, int code) {
                    LogUtil.d("quanzhidao","onDeviceOnlineStatusChange");
                    // Refreshes the status and, on a connected status, also queries the device's
                    // properties; isConnected is updated, but the screen is not redrawn here, only
                    // on the next attribute change.
                    Util.getuSDKDeviceStatus(context,device);
                   if(uSDKDeviceStatusConst.STATUS_CONNECTED == status){
                       Util.querySmartDeviceProperties(device);
                    }
                    Devicestutas devicestutas = usdkUtil.connect_status(context,deviceId);
                    isConnected = devicestutas.connect;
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


    private void initDevice(){
        // Reset first so lookups never see a list left from an earlier visit before new data
        // arrives.
        deviceAttributes = new ArrayList<>();
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        //判断设备的和面板的连接状态
        deviceState = usdkUtil.connect_status(this,deviceId);

        isConnected = deviceState.connect;
        // Only step_type 0 reads device data and listens for changes; otherwise just the id, name
        // and isConnected are set, and the layout keeps its default look.
        if(usdkUtil.step_type == 0){
            if(deviceState.connect){
                device = deviceState.selecteduSDKDevice;
                deviceAttributes = deviceState.currentproperties;
                LogUtil.d("qqqq",deviceAttributes.toString());
                // Connected but with no attributes leaves the screen as it is rather than drawing
                // empty values.
                if(deviceAttributes != null && deviceAttributes.size() != 0){
                    changeUiStatus(true);
                }
            }else{
                changeUiStatus(false);
            }
            initDeviceListener();
        }
    }


    private void changeUiStatus(boolean state) {
        if(state){
            openStatus();
        }else{
            closeStatus();
        }
    }

    private void closeStatus() {
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivImg.setImageResource(R.drawable.icon_quanknow_gray);

    }

    private void openStatus() {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivImg.setImageResource(R.drawable.icon_quanknow);
        // Each reading is looked up by its attribute name; the 60w001 value gets a degree Celsius
        // suffix and the 60w002 value gets a percent suffix.
        tvJiaQuan.setText(getAtr_value("60w003", deviceAttributes));
        tvtemp.setText(getAtr_value("60w001", deviceAttributes)+"℃");
        tvHumidity.setText(getAtr_value("60w002", deviceAttributes)+"%");

    }

    private String getAtr_value(String atr_value, List<uSDKDeviceAttribute> deviceAttributes) {
        String data=getCurrent_devicevalue(atr_value,deviceAttributes);
        return data;
    }


    /**
     * Scans the whole list without stopping, so if two attributes share a name the later one's
     * value wins, and it returns null when none matches. For example, with entries (60w001, 25)
     * and (60w001, 26) the result is 26.
     */
    private String getCurrent_devicevalue(String attri_name, List<uSDKDeviceAttribute> deviceAttributes) {
        String str_Current_status=null;
        for (int i = 0; i < deviceAttributes.size(); i++) {
            if (deviceAttributes.get(i).getName().equals(attri_name)) {
                str_Current_status=deviceAttributes.get(i).getValue();
            }
        }
        return str_Current_status;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                // The activity is finished before UsdkUtil.JumpActivity picks the next screen.
                usdkUtil.JumpActivity(this);
                break;
            case R.id.tv_open_state:
                break;
            case R.id.tv_control_save:
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                usdkUtil.JumpActivity(this);
                break;
            default:
                break;
        }
        // False is returned for every key, including back after it has been handled above.
        return false;
    }
}
