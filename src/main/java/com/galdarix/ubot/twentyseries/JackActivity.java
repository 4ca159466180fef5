/*
 * Shows and changes the on/off state of one device, with its behaviour chosen by the static
 * UsdkUtil.step_type. With step_type 0 the screen controls the device live. onResume asks usdkUtil
 * for the connection state, keeps the device and its attributes, draws the on or off look, and
 * registers a listener that redraws it when attributes or online status change. The switch icon
 * then writes "onOffStatus" to the device. With any other step_type, a text toggle builds a single
 * Property holding "1" or "0", and the save control passes it to usdkUtil as a scene action, an
 * IFTTT trigger or an IFTTT action. onOff shows usdkUtil's loading dialog, and the write callbacks
 * dismiss it if it is showing.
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
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.List;

public class JackActivity extends Activity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_control_save)
    TextView tvControlSave;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.bt_remove)
    Button btRemove;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    /**
     * Set only in step 0 when the device is connected, and replaced by the attribute-change
     * callback; while it is null, the remove button and the listener setup do nothing.
     */
    private uSDKDevice device;
    private String deviceId;
    private String deviceName;
    private List<uSDKDeviceAttribute> deviceAttributes;
    //获取连接状态
    private Devicestutas deviceState;
    /**
     * Gates the switch icon: onOff runs only when this is true.
     */
    private boolean isConnected;
    private Context context;
    //获取工具类
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    //开关状态标识
    private boolean bl_status = false;
    //tirgger和action保存标识
    private boolean openorclose=false;
    private Trigger trigger = new Trigger();
    private Action action = new Action();
    /**
     * Rebuilt on each save from the one-slot properties array.
     */
    private List<Property> properties_global = new ArrayList<Property>();
    /**
     * Both arrays hold one slot, matching the i < 1 loop in bt_save.
     */
    private String[] trigger_name = new String[]{""};
    private Property[] properties = new Property[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jack);
        ButterKnife.bind(this);
        context = this;
        usdkUtil.LoadingDialog(JackActivity.this, "");
        Initview();
    }


    /**
     * Step 0 shows only the switch icon, and every other step shows the text toggle and save
     * control instead; the remove button starts hidden in both cases.
     */
    private void Initview() {
        if (UsdkUtil.step_type == 0) {
            tvControlSave.setVisibility(View.GONE);
            tvOpen.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
            btRemove.setVisibility(View.GONE);
        } else {
            tvControlSave.setVisibility(View.VISIBLE);
            tvOpen.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
            btRemove.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_close, R.id.tv_control_save, R.id.tv_open,R.id.bt_remove})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Finishes first, then lets usdkUtil decide which screen to open next.
            case R.id.iv_back:
                finish();
                usdkUtil.JumpActivity(JackActivity.this);
                break;
            case R.id.iv_close:
                // A tap is ignored outside step 0 or while disconnected, so no write is attempted.
                if (UsdkUtil.step_type == 0) {
                    if (isConnected) {
                        onOff();
                    }
                }
                break;
            case R.id.tv_control_save:
                bt_save();
                break;
            case R.id.tv_open:
                // A fresh Property on each tap means the object added to properties_global by an
                // earlier save is not changed afterwards.
                properties[0] = new Property();
                properties[0].setProperty("onOffStatus");
                // Only the trigger step (1) gets the "=" comparison; the action steps store just
                // the property and value.
                if (UsdkUtil.step_type == 1) {
                    properties[0].setLop("=");
                }
                // Example: the first tap flips false to true, stores "1" with label "开启,", and the
                // second tap stores "0" with label "关闭,".
                if (!openorclose) {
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
            case R.id.bt_remove:
                if(device!=null){
                    // Writes "remove" = "1" and switches to the gray off look only when the SDK
                    // reports RET_USDK_OK.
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
        }
    }


    /**
     * Collects the single filled property and its label, then routes them to usdkUtil. If the text
     * toggle was never tapped, properties[0] is null, and nothing is saved.
     */
    public void bt_save() {
        String tri_name = "";
        boolean bl_property_num = false;
        properties_global = new ArrayList<Property>();
        for (int i = 0; i < 1; i++) {
            // 动态对各个change赋值
            if (properties[i] != null && properties[i].getProperty() != null) {
                bl_property_num = true;
                properties_global.add(properties[i]);
            }
            if (trigger_name[i] != "") {
                tri_name += trigger_name[i];
            }
        }

        // Example: after one tap, properties_global holds one Property with value "1", and
        // tri_name is "开启,".
        if (bl_property_num == true) {
            String selectedDeviceId = getIntent().getStringExtra("curuSDKDeviceId");
            // The iftttorscene flag wins over step_type: when it is true, the property is saved as
            // a scene action at any step. Otherwise step 1 saves a trigger, step 2 saves an
            // action, and other steps save nothing. All three calls pass the same constant string.
            if (usdkUtil.iftttorscene) {
                usdkUtil.save_Actionscene(JackActivity.this, context,
                        deviceName, selectedDeviceId,
                        action, "201c80c70c50031c1406b84fa0067ac5ff987b14c0847c38debb6083950a6140", tri_name, properties_global);
            } else {
                if (UsdkUtil.step_type == 1) {
                    usdkUtil.save_TriggerIfttt(JackActivity.this, context,
                            deviceName, selectedDeviceId, trigger,
                            "201c80c70c50031c1406b84fa0067ac5ff987b14c0847c38debb6083950a6140", tri_name, properties_global);
                } else if (UsdkUtil.step_type == 2) {
                    usdkUtil.save_ActionIfttt(JackActivity.this, context,
                            deviceName, selectedDeviceId,
                            action, "201c80c70c50031c1406b84fa0067ac5ff987b14c0847c38debb6083950a6140", tri_name, properties_global);
                }
            }
        }

    }

    /**
     * Gray look, with the remove button disabled; bl_status is left unchanged, so callers update
     * it themselves.
     */
    private void closeState() {
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_air_box_gray);
        ivClose.setImageResource(R.drawable.btn_open_nor);
        tvStatus.setText("已关闭");
        btRemove.setClickable(false);
        btRemove.setBackgroundColor(getResources().getColor(R.color.gray1));
    }

    /**
     * Colored look, with remove enabled; unlike closeState it does not set the status text, so
     * changeUiStatus sets it beforehand.
     */
    private void openState() {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_air_box);
        ivClose.setImageResource(R.drawable.btn_open_pre);
        btRemove.setClickable(true);
        btRemove.setBackgroundResource(R.drawable.blue_button_bg);
    }

    @Override
    protected void onResume() {
        // Data reloads every time the activity returns to the foreground, which refreshes the
        // title, the state and the listener.
        super.onResume();
        initData();
    }


    /**
     * Every step sets the title from the intent extras, but only step 0 reads the device. If the
     * device is connected but reports no attributes, the UI keeps its current look.
     */
    private void initData() {
        deviceAttributes = new ArrayList<>();
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        tvTitle.setText(deviceName);
        //获取连接状态和控制设备
        deviceState = usdkUtil.connect_status(JackActivity.this, deviceId);
        isConnected = deviceState.connect;
        if (UsdkUtil.step_type == 0) {
            if (deviceState.connect) {
                device = deviceState.selecteduSDKDevice;
                deviceAttributes = deviceState.currentproperties;
                LogUtil.e("openButton", "onCallback: ok" + deviceAttributes);
                if (null != deviceAttributes && deviceAttributes.size() != 0) {
                    changeUiStatus(isConnected);
                }
            } else {
                closeState();
            }
            //1.监听状态
            initDeviceListener();
        }
    }

    //根据连接状态改变ui显示
    private void changeUiStatus(boolean conn) {
        // Reads "onOffStatus" from the stored deviceAttributes: "1" means on, and any other value
        // means off.
        if (conn) {
            String onoffstatus = usdkUtil.getCurrent_devicevalue("onOffStatus", deviceAttributes);

            if (onoffstatus.equals("1")) {
                tvStatus.setText("已开启");
                bl_status = true;
                openState();
            } else {
                bl_status = false;
                tvStatus.setText("已关闭");
                closeState();
            }
        } else {
            closeState();
        }
    }

    /**
     * 1.监听状态
     */
    private void initDeviceListener() {
        // No device means nothing to listen to; this happens when step 0 started disconnected.
        if (device == null) {
            return;
        }
        device.setDeviceListener(new IuSDKDeviceListener() {
            /**
             * 设备属性变化监听
             */
            @Override
            public void onDeviceAttributeChange(uSDKDevice uSDKDevice, List<uSDKDeviceAttribute> list) {
                LogUtil.e("openButton", "onCallback:bianhua" + list);

                //刷新改变的属性值
                List<uSDKDeviceAttribute> deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(device);
                device = uSDKDevice;
                deviceAttributes = deviceProperties;
                Devicestutas devicestutas = usdkUtil.connect_status(context, device);
                isConnected = devicestutas.connect;
                changeUiStatus(isConnected);
            }

            /**
             * 设备在线状态变化监听，STATUS_READY 表示设备可读写
             */
            @Override
            public void onDeviceOnlineStatusChange(uSDKDevice uSDKDevice, uSDKDeviceStatusConst uSDKDeviceStatusConst, int i) {
                // READY redraws from the stored attributes; any other status shows the gray off
                // look without changing bl_status.
                if (uSDKDeviceStatusConst.STATUS_READY == uSDKDeviceStatusConst) {

                    changeUiStatus(true);
                } else {
                    changeUiStatus(false);
                }
            }

            /**
             * 设备告警变化监听
             */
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


    /**
     * 点击开关操作，切换开关状态
     */
    private void onOff() {
        // The dialog is dismissed in both callbacks whatever the result. bl_status and the visuals
        // change only on RET_USDK_OK, so a failed write keeps the old state.
        usdkUtil.loadingDialog.show();
        // Example: bl_status true writes "0"; on success closeState runs and bl_status becomes
        // false, so the next tap writes "1".
        if (bl_status) {
            //点击关闭操作
            device.writeAttribute("onOffStatus", "0", 5, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst result) {
                    if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                        usdkUtil.loadingDialog.dismiss();
                    }
                    if (result == uSDKErrorConst.RET_USDK_OK) {
                        closeState();
                        bl_status = false;
                    }
                }
            });
        }else {
            //点击开启操作
            device.writeAttribute("onOffStatus", "1", 5, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst result) {
                    if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing()) {
                        usdkUtil.loadingDialog.dismiss();
                    }
                    if (result == uSDKErrorConst.RET_USDK_OK) {
                        openState();
                        bl_status = true;
                    }
                }
            });
        }

    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key behaves like the back icon. The method returns false for every
        // key, including after finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(JackActivity.this);
        }
        return false;
    }
}
