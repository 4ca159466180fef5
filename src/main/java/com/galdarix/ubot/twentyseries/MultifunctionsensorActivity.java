/*
 * Drives the screen for a multifunction sensor that shows temperature, humidity and the
 * infraredOnOff state. The mode comes from the shared static UsdkUtil.step_type. In mode 0 each
 * resume reads the device's connection and attributes through UsdkUtil and subscribes to its
 * notifications so the readings refresh. In other modes the user toggles an infraredOnOff
 * condition into a single slot, and bt_save stores it as a trigger through UsdkUtil, which happens
 * only in mode 1. The launching screen must supply the curuSDKDeviceId and curuSDKDeviceName
 * intent extras.
 */
package com.galdarix.ubot.twentyseries;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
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

public class MultifunctionsensorActivity extends Activity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_control_save)
    TextView tvControlSave;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    private Context context;
    private List<uSDKDeviceAttribute> deviceAttributes;
    private Devicestutas deviceState;
    private String deviceId;
    private boolean isConnected;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_humidity)
    TextView tvHumidity;
    @BindView(R.id.ll_number1)
    LinearLayout llNumber1;
    @BindView(R.id.ll_number2)
    LinearLayout llNumber2;
    @BindView(R.id.bt_remove)
    Button btRemove;

    private uSDKDevice selectdevice;
    private String deviceName;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Toggle state of the tv_open selector, separate from the sensor's actual state. It starts
     * false, so the first tap selects "1".
     */
    private boolean openorclose = false;
    private Trigger trigger = new Trigger();

    private List<Property> properties_global = new ArrayList<Property>();
    /**
     * One condition slot and its label, indexed together by bt_save.
     */
    private String[] trigger_name = new String[]{""};
    private Property[] properties = new Property[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multifunctionsensor);
        ButterKnife.bind(this);
        context = this;
        Initview();
    }

    /**
     * btRemove is set to GONE in both branches. The branches differ only in whether the save and
     * toggle controls show.
     */
    private void Initview() {
        if (UsdkUtil.step_type == 0) {
            tvControlSave.setVisibility(View.GONE);
            tvOpen.setVisibility(View.GONE);
            btRemove.setVisibility(View.GONE);
        } else {
            tvControlSave.setVisibility(View.VISIBLE);
            tvOpen.setVisibility(View.VISIBLE);
            btRemove.setVisibility(View.GONE);
        }


    }

    /**
     * Besides graying the screen, this disables and grays the remove button. openState turns it
     * back on.
     */
    private void closeState() {
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_air_box_gray);
        tvStatus.setText("已关闭");
        btRemove.setClickable(false);
        btRemove.setBackgroundColor(getResources().getColor(R.color.gray1));
    }

    private void openState() {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_air_box);
        btRemove.setClickable(true);
        btRemove.setBackgroundResource(R.drawable.blue_button_bg);

    }

    /**
     * 当前界面可见
     */

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        deviceAttributes = new ArrayList<>();
        //通过上一个界面传递的值
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        //更新名字
        tvTitle.setText(deviceName);
        //1.access--控制状态
        deviceState = usdkUtil.connect_status(this, deviceId);
        isConnected = deviceState.connect;
        if (UsdkUtil.step_type == 0) {
            if (deviceState.connect) {
                // selectdevice is assigned only while connected. When it stays null, no listener
                // is registered and bt_remove does nothing.
                selectdevice = deviceState.selecteduSDKDevice;
                deviceAttributes = deviceState.currentproperties;
                if (deviceAttributes != null && deviceAttributes.size() != 0) {
                    changeUiStatus(isConnected);
                }


            } else {
                closeState();
            }
            initDeviceListener();
        }

    }

    /**
     * The raw temperature is shifted by 20 before display, so "45" shows as 25℃. An empty or null
     * value leaves the previous text. The text must be an integer, or Integer.valueOf throws
     * NumberFormatException. Humidity is shown as returned with "%" appended. infraredOnOff "1"
     * selects the open state and any other value the closed state.
     */
    private void changeUiStatus(boolean conn) {
        if (conn) {
            String str_tem = usdkUtil.getCurrent_devicevalue("temperature", deviceAttributes);
            if (str_tem != "" && str_tem != null && str_tem.length() > 0) {
                int tem = (Integer.valueOf(str_tem) - 20);
                tvTemperature.setText(tem + "℃");
            }

            tvHumidity.setText(usdkUtil.getCurrent_devicevalue("humidity", deviceAttributes) + "%");
            if (usdkUtil.getCurrent_devicevalue("infraredOnOff", deviceAttributes).equals("1")) {
                tvStatus.setText("已开启");
                openState();
            } else {
                tvStatus.setText("已关闭");
                closeState();
            }
        } else {
            closeState();
        }
    }


    /**
     * 设备监听
     */
    private void initDeviceListener() {
        if (selectdevice != null) {
            selectdevice.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onDeviceAttributeChange(uSDKDevice changedDevice, List<uSDKDeviceAttribute> list) {//属性通知
                    // Fresh attributes are read through UsdkUtil from the previously stored device
                    // before it is replaced with changedDevice. The notification's list is not
                    // used.
                    List<uSDKDeviceAttribute> pp = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(selectdevice);
                    selectdevice = changedDevice;
                    deviceAttributes = pp;
                    Devicestutas devicestutas = usdkUtil.connect_status(context, deviceId);
                    isConnected = devicestutas.connect;
                    changeUiStatus(isConnected);
                }

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice changedDevice, uSDKDeviceStatusConst status, int i) {//在线状态通知
                    // Only STATUS_READY counts as online. Both branches redraw from the cached
                    // deviceAttributes or the closed state.
                    if (uSDKDeviceStatusConst.STATUS_READY == status) {
                        changeUiStatus(true);
                    } else {
                        changeUiStatus(false);
                    }
                }

                @Override
                public void onDeviceAlarm(uSDKDevice changedDevice, List<uSDKDeviceAlarm> list) {
                }

                @Override
                public void onSubDeviceListChange(uSDKDevice changedDevice, ArrayList<uSDKDevice> arrayList) {//子设备列表通知
                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice changedDevice) {//设备基本信息通知 (设备修改了名字以及图标等信息)
                }
            });
        }
    }

    /**
     * 控制操作
     */

    @OnClick({R.id.tv_control_save, R.id.tv_open, R.id.iv_back, R.id.bt_remove})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_control_save:
                bt_save();
                break;
            case R.id.tv_open:
                // A new Property replaces the slot on every tap, and the operator "=" is added
                // only in mode 1.
                properties[0] = new Property();
                properties[0].setProperty("infraredOnOff");
                if (UsdkUtil.step_type == 1) {
                    properties[0].setLop("=");
                }
                if (openorclose == false) {
                    openorclose = true;
                    properties[0].setValue("1");
                    trigger_name[0] = "开启,";
                    tvOpen.setText("开启");
                    tvStatus.setText("已开启");
                } else {
                    openorclose = false;
                    properties[0].setValue("0");
                    trigger_name[0] = "关闭,";
                    tvOpen.setText("关闭");
                    tvStatus.setText("已关闭");
                }
                break;
            case R.id.iv_back:
                finish();
                usdkUtil.JumpActivity(this);
                break;
            // Writes "1" to the remove attribute when a device is known. Success switches to the
            // closed state. Failure only dismisses UsdkUtil's loading dialog.
            case R.id.bt_remove:
                if (selectdevice != null) {
                    selectdevice.writeAttribute("remove", "1", 5, new IuSDKCallback() {
                        @Override
                        public void onCallback(uSDKErrorConst uSDKErrorConst) {
                            if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                                usdkUtil.loadingDialog.dismiss();
                            }
                            if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                                closeState();
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Gathers the single slot if its property name is set. For example, one tap on tv_open gives
     * infraredOnOff = "1" with operator "=" and tri_name "开启,". The result is saved only in mode
     * 1, so other modes, mode 2 included, save nothing.
     */
    public void bt_save() {
        boolean bl_property_num = false;
        String tri_name = "";
        properties_global = new ArrayList<Property>();
        for (int i = 0; i < 1; i++) {
            if (properties[i] != null && properties[i].getProperty() != null) {
                bl_property_num = true;
                properties_global.add(properties[i]);
            }
            if (trigger_name[i] != "") {
                tri_name = tri_name + trigger_name[i];
            }
        }
        if (bl_property_num == true) {
            String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
            if (UsdkUtil.step_type == 1) {
                usdkUtil.save_TriggerIfttt(this, context, deviceName, selectedDeviceId, trigger, "201c80c70c50031c1108b84fa0067affee50e428d006f7868c53cd039f64b940", tri_name, properties_global);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                usdkUtil.JumpActivity(this);
                break;
        }
        return false;
    }


}
