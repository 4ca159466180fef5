/*
 * Shows a wind-and-rain sensor screen that behaves according to the shared UsdkUtil's step_type.
 * In mode 0 it loads the device's connection state and properties, shows rain and wind readings,
 * and registers a uSDK listener that redraws them whenever attributes change. In mode 1 the rain
 * and wind selector rows and the save button are visible. There, popup choices fill one Property
 * slot each (0 for rain, 1 for wind) together with a text label. bt_save then collects the filled
 * slots and hands them to UsdkUtil as a scene action, an IFTTT trigger or an IFTTT action,
 * depending on iftttorscene and step_type.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.galdarix.ubot.utils.Util;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.List;

public class WindRainActivity extends Activity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.Activitytv_title)
    TextView tvTitle;
    @BindView(R.id.Activityiv_wifi)
    ImageView tvWifi;
    @BindView(R.id.Activityiv_icon)
    ImageView ivIcon;
    @BindView(R.id.Activityrl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_control_save)
    TextView tvControlSave;

    @BindView(R.id.Activityll_number_0)
    LinearLayout llNumber0;
    @BindView(R.id.Activityll_number_1)
    LinearLayout llNumber1;
    @BindView(R.id.Activityll_number_2)
    LinearLayout llNumber2;
    @BindView(R.id.Activityll_number_3)
    LinearLayout llNumber3;
    @BindView(R.id.Activityll_number_4)
    LinearLayout llNumber4;
    @BindView(R.id.Activityll_number_5)
    LinearLayout llNumber5;

    @BindView(R.id.Activitytv_air_1_tem)
    TextView tvAir1Tem;
    @BindView(R.id.Activitytv_air_1_pm)
    TextView tvAir1Pm;
    @BindView(R.id.Activitytv_air_tem)
    TextView tvAirTem;
    @BindView(R.id.Activitytv_air_pm)
    TextView tvAirPm;


    @BindView(R.id.rain_rl)
    RelativeLayout rainRl;
    @BindView(R.id.WindRain_rain_tv)
    TextView rainTv;
    @BindView(R.id.wind_rl)
    RelativeLayout windRl;
    @BindView(R.id.WindRain_wind_tv)
    TextView windTv;

    private Devicestutas deviceState;
    private Context context;

    /**
     * Shared helper from BaseApplication; this class only reads its step_type and iftttorscene
     * flags, and those flags decide both the layout and the place bt_save sends its data.
     */
    private UsdkUtil usdkUtil=BaseApplication.getUsdkUtil();
    /**
     * trigger and action are empty objects handed to the save calls; trigger is passed only by the
     * IFTTT save when step_type is 1, and action by the other two paths.
     */
    private Trigger trigger =new Trigger();
    private Action action =new Action();

    /**
     * bt_save fills a fresh list on each press, so it holds only the properties chosen at that
     * press.
     */
    private List<Property> properties_global=new ArrayList<Property>();  /*所有已设置Property的容器，保存时使用*/
    /**
     * Labels that run parallel to properties: index 0 holds rain and index 1 holds wind, and ""
     * means the slot has no label; this array's length also sets the size of properties.
     */
    private String[] trigger_name={"",""};
    /**
     * Sized from trigger_name so that both arrays share indices; each entry stays null until an
     * option is picked in a popup.
     */
    private Property[] properties=new Property[trigger_name.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_windrain);
        ButterKnife.bind(this);
        context=this;
        initview();
        initdata(getIntent().getStringExtra("curuSDKDeviceId"));

    }

    /**
     * Hides panel rows that this device does not use, sets fixed captions, and sets the
     * placeholder readings "无" (rain) and "无风" (wind). step_type 0 hides the selectors and the
     * save button to give a read-only monitor, and 1 shows them; any other value leaves the
     * layout's own visibility.
     */
    private void initview() {
        tvWifi.setVisibility(View.GONE);
        llNumber0.setVisibility(View.INVISIBLE);
        llNumber2.setVisibility(View.GONE);
        llNumber3.setVisibility(View.INVISIBLE);
        llNumber5.setVisibility(View.GONE);
        ivClose.setVisibility(View.GONE);

        tvAir1Tem.setText("实时监测");
        tvAir1Pm.setText("实时风速");

        tvAirTem.setText("无");
        tvAirPm.setText("无风");
        tvTitle.setText(getIntent().getStringExtra("curuSDKDeviceName"));
        ivIcon.setImageResource(R.drawable.icon_wind_rain);
        if (usdkUtil.step_type == 0){
            windRl.setVisibility(View.GONE);
            rainRl.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);
            tvControlSave.setVisibility(View.GONE);
        }else if (usdkUtil.step_type == 1){
            windRl.setVisibility(View.VISIBLE);
            rainRl.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
            tvControlSave.setVisibility(View.VISIBLE);
        }
    }

    private void initdata(String deviceId) {
        // connect_status runs in every mode, but only mode 0 shows the live readings and listens
        // for changes, so in other modes the placeholders from initview remain.
        deviceState = usdkUtil.connect_status(this, deviceId);
        if (usdkUtil.step_type==0){
            if (deviceState.connect) {
                changeUiStatus(deviceState.connect);
            } else {
                closeState();
            }
            // The listener is registered even when the device is offline now, so a later attribute
            // change can still redraw the screen.
            initDeviceListener();

        }
    }

    @OnClick({R.id.iv_back, R.id.iv_close, R.id.rain_rl, R.id.wind_rl, R.id.tv_control_save})
    public void onViewClicked(View view ) {
        switch (view.getId()) {
            case R.id.iv_back://返回键
                finish();
                break;
            case R.id.iv_close:

                break;
            case R.id.rain_rl:
                showPopupRain();
                break;
            case R.id.wind_rl:
                showPopupWind();
                break;
            case R.id.tv_control_save:
                bt_save();
                break;
        }
    }

    //工作状态的改变
    private void changeUiStatus(boolean connect) {
        if (connect) {
            openState();

            String str_rain;
            if(usdkUtil.getCurrent_devicevalue("raining", deviceState.currentproperties).equals("1")){
                str_rain= "有";
            }else {
                str_rain= "无";
            }
            tvAirTem.setText(str_rain);
            String str_grade=usdkUtil.getCurrent_devicevalue("windspeed", deviceState.currentproperties);
            // Grades 1–3 map to 微风, 4–5 to 和风, 6–8 to 强风 and 9–12 to 狂风; for example "5" gives 和风.
            // A grade of 0 or above 12 matches no branch, so the previous text stays.
            if (str_grade!= null && str_grade!= null){
                int igrade =Integer.valueOf(str_grade);
                if (igrade>0 && igrade < 4)
                    tvAirPm.setText("微风");
                else if(igrade>3 && igrade<6)
                    tvAirPm.setText("和风");
                else if(igrade>5 && igrade<9)
                    tvAirPm.setText("强风");
                else if(igrade>8 && igrade<13)
                    tvAirPm.setText("狂风");
            }else {
                // Reached when the device reports no windspeed value.
                tvAirPm.setText("无风");
            }

        } else {
            closeState();
        }
    }


    /**
     * Gray background and gray icon for a disconnected device; openState below restores the
     * colored versions, and the two methods also swap the close button image.
     */
    private void closeState() {
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivClose.setImageResource(R.drawable.btn_open_nor);
        ivIcon.setImageResource(R.drawable.icon_wind_rain_gray);
    }

    private void openState() {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivClose.setImageResource(R.drawable.btn_open_pre);
        ivIcon.setImageResource(R.drawable.icon_wind_rain);
    }

    private void initDeviceListener() {
        if (deviceState.selecteduSDKDevice != null) {
            // On each change the listener ignores the delta it receives and reloads the device's
            // full property list. It replaces the device and properties held in deviceState,
            // recomputes connect from the device status, and redraws in both cases.
            deviceState.selecteduSDKDevice.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> properties) {
                    List<uSDKDeviceAttribute> final_currentproperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                    LogUtil.d("onDeviceAttributeChange", "change");

                    //根据device传回的数据刷新当前页面
                    deviceState.selecteduSDKDevice = device;
                    deviceState.currentproperties = final_currentproperties;
                    if (device.getStatus() == uSDKDeviceStatusConst.STATUS_READY) {
                        deviceState.connect = true;
                        changeUiStatus(deviceState.connect);
                    } else {
                        deviceState.connect = false;
                        changeUiStatus(deviceState.connect);
                    }

                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice device) {

                }

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst onlineStatus, int reason) {
                    // This callback only updates the connect flag and, when the device becomes
                    // ready, asks it for its properties; it does not redraw, so the screen changes
                    // only through onDeviceAttributeChange.
                    if (uSDKDeviceStatusConst.STATUS_READY == onlineStatus) {
                        //设备上线，查询设备一次当前状态
                        Util.querySmartDeviceProperties(device);
                        deviceState.connect = true;
                    } else {
                        //设备离线
                        deviceState.connect = false;
                    }
                }

                @Override
                public void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> subDevices) {

                }

                @Override
                public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {

                }
            });
        }
    }
    /**
     * Always puts a new Property in slot k. When bl_bl is true it stores the value and the label,
     * and in step_type 1 it also sets the operator ">=", so wind level 3 becomes windspeed >= 3.
     * When bl_bl is false it nulls the property name and clears the label, and bt_save then skips
     * that slot.
     */
    private void set_property(int k,String property_name,boolean bl_bl,String value,String triggername){
        properties[k]=new Property();
        properties[k].setProperty(property_name);
        if (bl_bl){
            properties[k].setValue(value);
            trigger_name[k]=triggername;
            if (usdkUtil.step_type==1){
                properties[k].setLop(">=");
            }
        }else {
            properties[k].setProperty(null);
            trigger_name[k]="";
        }
    }
    private void showPopupRain() {
        LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.view_popup_rain_control, null);
        // Full width (-1) and wrapped height (-2), focusable; because a background drawable is set
        // and outside touch is enabled, a tap outside the popup closes it.
        final PopupWindow window = new PopupWindow(view, -1, -2, true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setAnimationStyle(R.style.popwindow_anim_style);
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        TextView cancelTextView = (TextView) view.findViewById(R.id.pop_rain_cancel_tv);
        TextView noTextView = (TextView) view.findViewById(R.id.pop_rain_no_tv);
        TextView yesTextView = (TextView) view.findViewById(R.id.pop_rain_yes_tv);

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears slot 0, so rain is not part of the saved rule.
                set_property(0,"raining",false,"0","未设置");
                rainTv.setText("未设置");
                window.dismiss();
            }
        });
        noTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored labels end in a comma because bt_save joins them directly, for
                // example "无雨,风力3级,".
                set_property(0,"raining",true,"0","无雨,");
                rainTv.setText("无雨");
                window.dismiss();
            }
        });
        yesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_property(0,"raining",true,"1","有雨,");
                rainTv.setText("有雨");
                window.dismiss();
            }
        });
    }
    private void showPopupWind() {
        LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.view_popup_wind_control, null);
        final PopupWindow window = new PopupWindow(view, -1, -2, true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setAnimationStyle(R.style.popwindow_anim_style);
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        // Levels 1 to 7 each set slot 1 to that level, and cancel clears the slot.
        TextView cancelTextView = (TextView) view.findViewById(R.id.pop_wind_cancel_tv);
        TextView _1TextView = (TextView) view.findViewById(R.id.pop_wind_1_tv);
        TextView _2TextView = (TextView) view.findViewById(R.id.pop_wind_2_tv);
        TextView _3TextView = (TextView) view.findViewById(R.id.pop_wind_3_tv);
        TextView _4TextView = (TextView) view.findViewById(R.id.pop_wind_4_tv);
        TextView _5TextView = (TextView) view.findViewById(R.id.pop_wind_5_tv);
        TextView _6TextView = (TextView) view.findViewById(R.id.pop_wind_6_tv);
        TextView _7TextView = (TextView) view.findViewById(R.id.pop_wind_7_tv);

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_property(1,"windspeed",false,"0","未设置");
                windTv.setText("未设置");
                window.dismiss();
            }
        });
        _1TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_property(1,"windspeed",true,"1","风力1级,");
                windTv.setText("1级");
                window.dismiss();
            }
        });
        _2TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_property(1,"windspeed",true,"2","风力2级,");
                windTv.setText("2级");
                window.dismiss();
            }
        });
        _3TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_property(1,"windspeed",true,"3","风力3级,");
                windTv.setText("3级");
                window.dismiss();
            }
        });
        _4TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_property(1,"windspeed",true,"4","风力4级,");
                windTv.setText("4级");
                window.dismiss();
            }
        });
        _5TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_property(1,"windspeed",true,"5","风力5级,");
                windTv.setText("5级");
                window.dismiss();
            }
        });
        _6TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_property(1,"windspeed",true,"6","风力6级,");
                windTv.setText("6级");
                window.dismiss();
            }
        });
        _7TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_property(1,"windspeed",true,"7","风力7级,");
                windTv.setText("7级");
                window.dismiss();
            }
        });
    }
    /**
     * Builds a new properties_global from the slots whose property name is non-null and joins the
     * labels in slot order, so rain "yes" plus wind level 3 gives "有雨,风力3级,". If no slot is set,
     * nothing is saved. iftttorscene true saves a scene action whatever the step_type; otherwise
     * step_type 1 saves a trigger, 2 saves an action, and any other value saves nothing.
     */
    public void bt_save() {
        LogUtil.d("save_allow");
        boolean bl_property_num = false;
        String tri_name = "";
        properties_global=new ArrayList<Property>();
        for(int i=0;i<properties.length;i++){
            if (properties[i]!=null && properties[i].getProperty()!= null){
                bl_property_num=true;
                properties_global.add(properties[i]); //登入列表用于创建
            }
            if (trigger_name[i] != ""){
                tri_name += trigger_name[i];
            }
        }


        if (bl_property_num) {
            // The device id and name are read again from the same intent extras that onCreate
            // uses.
            String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");  //获得当前控制设备的ID
            String deviceName = getIntent().getStringExtra("curuSDKDeviceName");
            if (usdkUtil.iftttorscene){
                usdkUtil.save_Actionscene(this,context,deviceName,selectedDeviceId,action,"201c80c70c50031c11085acc13a3ab8b482c9a7ed0fc789dbdc32a827b2e5140",tri_name,properties_global);
            }else {
                if (usdkUtil.step_type==1){
                    usdkUtil.save_TriggerIfttt(this,context,deviceName,selectedDeviceId,trigger,"201c80c70c50031c11085acc13a3ab8b482c9a7ed0fc789dbdc32a827b2e5140",tri_name,properties_global);//trigger
                }else if (usdkUtil.step_type==2){
                    usdkUtil.save_ActionIfttt(this,context,deviceName,selectedDeviceId,action,"201c80c70c50031c11085acc13a3ab8b482c9a7ed0fc789dbdc32a827b2e5140",tri_name,properties_global);//action
                }
            }
        }
    }

}
