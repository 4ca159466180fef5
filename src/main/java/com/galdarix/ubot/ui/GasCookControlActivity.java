/*
 * Shows the live state of a gas stove. On each resume it reads the device id and name from the
 * launching intent and asks UsdkUtil for the connection status and cached attributes. It then
 * draws the on or off styling and four temperature readings, and copies them, with times, work
 * status and fire levels, into a GasStoveBean that is handed to GasCookMoreStateActivity. A
 * listener on the connected device redraws the screen when attributes change. All device work is
 * gated on UsdkUtil.step_type being 0, and the Handler turns command results into toasts.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Devicestutas;
import com.galdarix.ubot.bean.GasStoveBean;
import com.galdarix.ubot.control.GasStoveControlUtil;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.List;

public class GasCookControlActivity extends Activity implements View.OnClickListener
{
    /**
     * Extra key for the bean. GasCookMoreStateActivity reads the same literal "data_tag", so the
     * two must stay equal.
     */
    public static final String DATA_TAG = "data_tag";
    private Context context;
    private Handler handler;
    private ImageView back, close;
    private TextView tvSave;
    private RelativeLayout rlBg;
    private ImageView ivIcon;
    private TextView tvTitle, ivWiff, tvMoreState;

    private TextView tvLeftTem, tvRinghtTem, tvLeftTemDry, tvRightTemDry;

    /**
     * Replaced wholesale on every refresh, both in initDevice and in the attribute-change
     * callback, and read by changeUiState.
     */
    private List<uSDKDeviceAttribute> deviceAttributes;

    private boolean isOpen;
    /**
     * The last values decoded in changeUiState. They are shown in the views and copied into the
     * bean.
     */
    private int leftTem, rightTem, leftTemDry, rightTemDry;
    /**
     * Read by closeStatus, to decide whether more-state stays clickable, and by controlGasStove,
     * to refuse commands while disconnected.
     */
    private boolean isConnected;
    private uSDKDevice device;

    /**
     * Created once in initData and overwritten field by field on each connected refresh. It
     * carries only what the last connected refresh wrote.
     */
    private GasStoveBean bean;
    private String deviceId, deviceName;
    private Devicestutas deviceState;
    private GasStoveControlUtil gasStoveControlUtil;
    /**
     * Fetched when the activity object is constructed, before onCreate runs.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_cook_control);
        // Views must exist before onResume calls initDevice, because initDevice draws into them.
        // initHandler runs last, and nothing uses the handler before that.
        initView();
        initData();
        initHandler();
    }

    private void initHandler() {
        // A Handler built without a Looper argument binds to the creating thread, here the main
        // thread, so handleMessage may touch the UI.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                String m_type = bundle.getString(gasStoveControlUtil.M_TYPE);
                String m_value = bundle
                        .getString(gasStoveControlUtil.M_VALUE);
                // A what of 1 is success and shows a toast only in step_type 0. Any other what
                // always closes the progress dialog and shows the failure toast.
                if (msg.what == 1) {
                    if (UsdkUtil.step_type == 0) {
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

    // 初始化操作
    private void initData() {
        // Context is kept so that the handler and controlGasStove can show dialogs and toasts.
        context = this;

        bean = new GasStoveBean();

        gasStoveControlUtil = GasStoveControlUtil.getInstance();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once, so the connection state and attributes are
        // re-read whenever the screen returns to the front.
        initDevice();
    }

    private void initDevice() {
        deviceAttributes = new ArrayList<uSDKDeviceAttribute>();
        deviceId = getIntent().getStringExtra("curuSDKDeviceId");
        deviceName = getIntent().getStringExtra("curuSDKDeviceName");
        LogUtil.d("backmusic", (deviceId + "()" + deviceName));
        // Returns the connect flag, the selected device and its current properties in one
        // Devicestutas.
        deviceState = usdkUtil.connect_status(GasCookControlActivity.this, deviceId);
        isConnected = deviceState.connect;
        if (UsdkUtil.step_type == 0) {
            if (deviceState.connect) {
                device = deviceState.selecteduSDKDevice;
                deviceAttributes = deviceState.currentproperties;
                // Connected but with no attributes is drawn as closed. Because isConnected is
                // true, closeStatus still leaves more-state clickable.
                if (deviceAttributes.size() > 0) {
                    LogUtil.d("bbbbbbb", "deviceAttributes"
                            + deviceAttributes.toString() + "no  null");
                    changeUiState(true);
                } else {
                    closeStatus();
                }

            } else {
                closeStatus();
            }
            // Called whether or not connected. It does nothing while device is null, and device is
            // only assigned on a connected pass, though it keeps its value from an earlier resume.
            initDeviceListener();
        }
    }

    private void initDeviceListener()
    {
        if (device != null) {
            device.setDeviceListener(new IuSDKDeviceListener() {
                @Override
                public void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> info) {
                }

                @Override
                public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> info) {
                    List<uSDKDeviceAttribute> attributes;

                    // Attributes are re-read through UsdkUtil for the device held in the field,
                    // not taken from info. The field is then replaced by the callback's device.
                    attributes = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(GasCookControlActivity.this.device);
                    LogUtil.d("bbbbbbbb", "change");
                    GasCookControlActivity.this.device = device;
                    GasCookControlActivity.this.deviceAttributes = attributes;

                    // Connection is re-checked, so a drop since the last draw makes changeUiState
                    // fall through to the closed styling.
                    Devicestutas deviceState = usdkUtil.connect_status(GasCookControlActivity.this, deviceId);
                    isConnected = deviceState.connect;

                    changeUiState(isConnected);

                }

                @Override
                public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int errno) {
                    // Status is refreshed and, on reconnect, a property query is issued. The views
                    // are not redrawn here; only isConnected changes.
                    Util.getuSDKDeviceStatus(GasCookControlActivity.this, GasCookControlActivity.this.device);
                    if (uSDKDeviceStatusConst.STATUS_CONNECTED == status) {
                        Util.querySmartDeviceProperties(GasCookControlActivity.this.device);
                    }


                    Devicestutas deviceState = usdkUtil.connect_status(GasCookControlActivity.this, deviceId);
                    isConnected = deviceState.connect;
                }

                @Override
                public void onDeviceBaseInfoChange(uSDKDevice device) {
                }

                @Override
                public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> info) {
                }
            });
        }
    }

    // 初始化控件
    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        close = (ImageView) findViewById(R.id.iv_state);
        tvSave = (TextView) findViewById(R.id.tv_control_save);
        // Step_type 0 is live control with the close icon. Any other value hides it and shows the
        // save text instead.
        if(UsdkUtil.step_type == 0){
            close.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
        } else {
            close.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
        }
        ivWiff = (TextView) findViewById(R.id.tv_wifi);
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMoreState = (TextView) findViewById(R.id.tv_more_state);

        back.setOnClickListener(this);
        close.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvMoreState.setOnClickListener(this);

        tvLeftTem = (TextView) findViewById(R.id.tv_left_tem);
        tvLeftTemDry = (TextView) findViewById(R.id.tv_left_tem_dry);
        tvRightTemDry = (TextView) findViewById(R.id.tv_right_tem_dry);
        tvRinghtTem = (TextView) findViewById(R.id.tv_right_tem);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                // Finishes first, then lets UsdkUtil choose the next screen. The back key does the
                // same.
                finish();
                usdkUtil.JumpActivity(this);
                break;
            case R.id.iv_state:
            case R.id.tv_control_save:
                break;
            case R.id.tv_more_state: // 更多状态
                LogUtil.d("cccccccc", "click");
                Intent intent = new Intent(this, GasCookMoreStateActivity.class);
                // The bean goes as a serializable extra, a snapshot of the last connected refresh,
                // so the next screen does not see later changes.
                intent.putExtra(DATA_TAG, bean);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Greys the screen. More-state stays usable when connected, so a stove that is connected but
     * switched off still opens its details.
     */
    private void closeStatus() {
        rlBg.setBackgroundResource(R.drawable.bg_gray);
        ivIcon.setImageResource(R.drawable.icon_gas_cook_gray);
        ivWiff.setText("关闭");
        close.setImageResource(R.drawable.btn_open_nor);
        if (isConnected) {
            tvMoreState.setClickable(true);
        } else {
            tvMoreState.setClickable(false);
        }
    }

    private void openStatus() {
        rlBg.setBackgroundResource(R.drawable.bg_airbg_open);
        ivIcon.setImageResource(R.drawable.icon_gas_cook);
        ivWiff.setText("进行中");
        close.setImageResource(R.drawable.btn_open_pre);
        tvMoreState.setClickable(true);
    }

    // 根据状态改变界面显示
    private void changeUiState(boolean connect) {
        if (connect) {
            // On/off is decided first so the styling is set before the numbers. The bean's onOff
            // text reuses the same isOpen.
            isOpen = gasStoveControlUtil.getOnOffStatus(deviceAttributes);
            if (isOpen) {
                openStatus();
            } else {
                closeStatus();
            }
            leftTem = gasStoveControlUtil.getLeftTem(deviceAttributes);
            leftTemDry = gasStoveControlUtil.getLeftTemDry(deviceAttributes);
            rightTem = gasStoveControlUtil.getRightTem(deviceAttributes);
            rightTemDry = gasStoveControlUtil.getRightTemDry(deviceAttributes);
            // Prefixing "" makes a String. Passing a bare int to setText would be taken as a
            // string resource id.
            tvLeftTem.setText("" + leftTem);
            tvLeftTemDry.setText("" + leftTemDry);
            tvRinghtTem.setText("" + rightTem);
            tvRightTemDry.setText("" + rightTemDry);
            // 更多状态
            if (isOpen) {
                bean.setOnOff("开机");
            } else {
                bean.setOnOff("关机");
            }
            bean.setLeft_tem("" + leftTem);
            bean.setLeft_tem_dry("" + leftTemDry);
            bean.setRight_tem("" + rightTem);
            bean.setRight_tem_dry("" + rightTemDry);
            bean.setLeft_tem("" + leftTem);
            bean.setLeft_tem("" + leftTem);
            // Times, work status and fire levels are not shown on this screen. They only travel in
            // the bean to the more-state screen.
            bean.setLeft_time(gasStoveControlUtil.getLeftTime(deviceAttributes));
            bean.setRight_time(gasStoveControlUtil.getRightTime(deviceAttributes));
            bean.setWork_statu(gasStoveControlUtil.getWorkStatus(deviceAttributes));
            bean.setLeft_fire_level(gasStoveControlUtil
                    .getLeftLevel(deviceAttributes));
            bean.setRight_fire_level(gasStoveControlUtil
                    .getRightLevel(deviceAttributes));
        } else {
            closeStatus();
        }
    }

    // 燃气灶的智能控制
    private void controlGasStove(uSDKDevice device, String code, String value,
                                 Handler handler) {
        if (UsdkUtil.step_type == 0) {
            if (isConnected) {
                ProcessUtil.showProcessDialog(context, "");
                ProcessUtil.DelaycloseDialog();
                gasStoveControlUtil.setGasStove(device, code, value, handler);

            } else {
                // When disconnected no command is sent; only this toast appears.
                ToastUtil.show(context, "设备已断开连接", Toast.LENGTH_SHORT);
            }
        }
    }

    // 按下返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back icon: finish, then UsdkUtil's jump to the next screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            usdkUtil.JumpActivity(this);
        }
        return false;

    }
}
