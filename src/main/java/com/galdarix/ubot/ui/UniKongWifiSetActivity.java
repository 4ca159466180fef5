/*
 * Runs the Wi-Fi provisioning screen that sends the phone's current SSID and a typed password to a
 * device through a smart-link session and then opens the product screen for it. onCreate picks the
 * linker from an intent extra, binds the views and registers a connectivity receiver that keeps
 * the SSID label and connect button in step with the Wi-Fi state. The connect button starts the
 * linker and shows the waiting dialog. Linker callbacks come back through the OnSmartLinkListener
 * methods, which hop to the UI thread. isConnecting is shared by the click handler, the callbacks
 * and the dialog's dismiss listener, and decides whether a dismissal counts as a failure.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.ConfigurationDialog;
import com.galdarix.ubot.widget.MaterialDialog;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v3.SnifferSmartLinker;
import com.hiflying.smartlink.v7.MulticastSmartLinker;

import java.util.List;

/**
 * Acts as its own smart-link listener, so the linker holds a reference to this activity until the
 * listener is cleared on dismiss or destroy.
 */
public class UniKongWifiSetActivity extends Activity implements OnSmartLinkListener {

    private static final String TAG = UniKongWifiSetActivity.class.getSimpleName();

    public static final String EXTRA_SMARTLINK_VERSION = "EXTRA_SMARTLINK_VERSION";

    @BindView(R.id.txt_wifi_title)
    TextView wifiSsid;
    @BindView(R.id.wifi_password)
    EditText wifiPassword;
    @BindView(R.id.password_visibility)
    CheckBox passwordVisibility;
    @BindView(R.id.btn_connect)
    Button connectBtn;

    protected ConfigurationDialog waitingDialog;
    private UsdkUtil usdkUtil;

    /**
     * Starts as the "type" intent extra and is replaced by the device's uplus id when polling
     * finds the device; it is passed through deviceAnaly for the product name.
     */
    private String type;
    private MaterialDialog mMaterialDialog;
    /**
     * True only between a successful linker start and completion, time-out or dismissal; it guards
     * against a second start and marks a dismissal as a failure.
     */
    private boolean isConnecting = false;
    private MyHandler mHandler;
    /**
     * MAC of the last module reported by onLinked; stays null if no module was reported.
     */
    private String deviceMac = null;
    protected ISmartLinker mSnifferSmartLinker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra defaults to 3, so only an explicit 7 selects the multicast linker and any
        // other value, or a missing extra, uses the sniffer linker.
        if (getIntent().getIntExtra(EXTRA_SMARTLINK_VERSION, 3) == 7) {
            mSnifferSmartLinker = MulticastSmartLinker.getInstance();
        } else {
            mSnifferSmartLinker = SnifferSmartLinker.getInstance();
        }
        setContentView(R.layout.wifi_connect_activity);
        type = getIntent().getStringExtra("type");
        ButterKnife.bind(this);
        wifiSsid.setText(getSSid());
        passwordVisibility.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the cursor before swapping the transformation method and restores it
                // afterwards, so toggling visibility leaves the cursor where it was.
                if(isChecked){
                    int index = wifiPassword.getSelectionStart();
                    wifiPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    wifiPassword.setSelection(index);
                }else {
                    int index = wifiPassword.getSelectionStart();
                    wifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    wifiPassword.setSelection(index);
                }
            }
        });
        waitingDialog = new ConfigurationDialog(this);
        waitingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The linker is stopped on every dismissal, including a Wi-Fi loss seen by the
                // receiver, so no callback arrives after the dialog is gone.
                mSnifferSmartLinker.setOnSmartLinkListener(null);
                mSnifferSmartLinker.stop();
                // Only a dismissal during an active session, such as the user closing the dialog,
                // leads to the error screen; success and time-out clear the flag first so they
                // don't open it a second time.
                if (isConnecting) {
                    isConnecting = false;
                    startActivity(new Intent(UniKongWifiSetActivity.this, WifiErrorActivity.class));
                    finish();
                }
            }
        });
        usdkUtil = BaseApplication.getUsdkUtil();
        mHandler = new MyHandler();
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver also runs once right after
        // registration with the current state.
        registerReceiver(mWifiChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener so a late linker callback can't touch this finished activity.
        mSnifferSmartLinker.setOnSmartLinkListener(null);
        try {
            // Unregistering is wrapped because the framework throws if the receiver is not
            // registered; that exception is ignored.
            unregisterReceiver(mWifiChangedReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onLinked(final SmartLinkedModule module) {
        // Callbacks are moved to the UI thread because they change fields and views shared with
        // the click handler and the dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("发现新模块: Mac-" + module.getMac() + " Ip-" + module.getIp());
                deviceMac = module.getMac();
            }
            });
    }

    @Override
    public void onCompleted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("配置完成!");
                // isConnecting is cleared before dismiss so the dismiss listener skips its error
                // path.
                isConnecting = false;
                waitingDialog.dismiss();
                // Closes the earlier screens of the flow through their static references before
                // opening the product screen, so back navigation does not return into this flow.
                BindingActivity.bindingActivity.finish();
                ConfiguringNewDeviceActivity.configuringNewDeviceActivity.finish();
                Intent intent = new Intent(UniKongWifiSetActivity.this, ProductInfoActivity.class);
                // Passes the MAC from onLinked along with a fixed typeId string.
                intent.putExtra("mac", deviceMac);
                intent.putExtra("typeId", "201c80c70c50031ca1010e8f4527ec0000004eaec756492cd91fa14fcfe7b940");
                intent.putExtra("name", usdkUtil.deviceAnaly(type));
                intent.putExtra("sname", "");
                intent.putExtra("from", 0);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onTimeOut() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isConnecting = false;
                waitingDialog.dismiss();
                LogUtil.e("配置超时!");
                startActivity(new Intent(UniKongWifiSetActivity.this, WifiErrorActivity.class));
                finish();
            }
        });
    }

    /**
     * On each connectivity change, enables the connect button only while Wi-Fi is connected. On
     * loss it shows a notice in place of the SSID and dismisses any open waiting dialog, which
     * through the dismiss listener stops the linker and opens the error screen if a session was
     * running.
     */
    private BroadcastReceiver mWifiChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
                wifiSsid.setText(getSSid());
                wifiPassword.requestFocus();
                connectBtn.setEnabled(true);
            } else {
                wifiSsid.setText("没有Wifi连接");
                wifiSsid.requestFocus();
                connectBtn.setEnabled(false);
                if(waitingDialog.isShowing()){
                    waitingDialog.dismiss();
                }
            }
        }
    };

    /**
     * Handles message 101, one round of polling the uSDK device list for the linked device; other
     * codes are passed to the base Handler only.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    // Poll the device list for the device whose id contains the linked module's MAC
                    List<uSDKDevice> devices = UsdkUtil.uSDKDeviceMgr.getDeviceList();
                    uSDKDevice device = null;
                    boolean isFind = false;
                    // A device matches when its id contains deviceMac, case-insensitively; entries
                    // that are null or have a null id are skipped.
                    for (int i = 0; i < devices.size(); i++) {
                        device = devices.get(i);
                        if (device != null && device.getDeviceId() != null) {
                            if (!device.getDeviceId().toLowerCase().contains(deviceMac.toLowerCase())) {
                                continue;
                            }
                            waitingDialog.dismiss();
                            type = device.getUplusId();
                            // Drops any queued poll before stopping, so a 101 already in the queue
                            // does not run another round.
                            if (hasMessages(101)) {
                                removeMessages(101);
                            }
                            sendEmptyMessage(102);
                            isFind = true;
                            break;
                        }
                    }
                    // Polls again every 2000 ms while the dialog reports at least 2 left on its
                    // timer. For example, getTime() of 5 queues a new poll and getTime() of 1 goes
                    // to the error screen.
                    if (!isFind) {
                        LogUtil.e("界面剩余时间" + waitingDialog.getTime());
                        if (waitingDialog.getTime() >= 2) {
                            sendEmptyMessageDelayed(101, 2000);
                        } else {
                            waitingDialog.dismiss();
                            startActivity(new Intent(UniKongWifiSetActivity.this, WifiErrorActivity.class));
                            finish();
                        }
                    } else {
                        // Clears every pending message and callback on this handler before leaving
                        // the screen.
                        UniKongWifiSetActivity.this.mHandler.removeCallbacksAndMessages(null);
                        waitingDialog.dismiss();
                        BindingActivity.bindingActivity.finish();
                        ConfiguringNewDeviceActivity.configuringNewDeviceActivity.finish();
                        Intent intent = new Intent(UniKongWifiSetActivity.this, ProductInfoActivity.class);
                        // Here the product screen gets the found device's full id and uplus id,
                        // where onCompleted sends only the MAC and a fixed typeId.
                        intent.putExtra("mac", device.getDeviceId());
                        intent.putExtra("typeId", device.getUplusId());
                        intent.putExtra("name", usdkUtil.deviceAnaly(type));
                        intent.putExtra("sname", "");
                        intent.putExtra("from", 0);
                        startActivity(intent);
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * Returns the SSID of the current connection without surrounding quotes, or an empty string
     * when the Wi-Fi service or connection info is missing.
     */
    private String getSSid() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            WifiInfo wi = wm.getConnectionInfo();
            if (wi != null) {
                String ssid = wi.getSSID();
                // The framework returns SSIDs in double quotes when they decode as UTF-8, so
                // "\"Home\"" becomes Home. The length check above 2 keeps a bare pair of quotes as
                // it is.
                if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                return ssid;
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * Single entry point for both bound click targets, told apart by view id.
     */
    @OnClick({R.id.iv_back_sysset, R.id.btn_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_sysset:
                onBackPressed();
                break;
            case R.id.btn_connect:
                // Taps while a session is running are ignored.
                if(!isConnecting){
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
                        Intent intent = new Intent(this, WifiErrorActivity.class);
                        // The SSID is taken from the label, not queried again, so it reflects the
                        // last receiver update.
                        String ssid = wifiSsid.getText().toString().trim();
                        String pwd = wifiPassword.getText().toString().trim();
                        // Only SSIDs of 2 to 31 characters after trimming are sent; any other
                        // length opens the error screen with error_type 1 and the SSID, and closes
                        // this one.
                        if (ssid.length() >= 2 && ssid.length() <= 31) {
                            try {
                                mSnifferSmartLinker.setOnSmartLinkListener(this);
                                mSnifferSmartLinker.start(getApplicationContext(), pwd, ssid);
                                // The flag and dialog are set only after start returns, so a start
                                // that throws leaves the screen idle with only a logged stack
                                // trace.
                                isConnecting = true;
                                waitingDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            intent.putExtra("error_type", 1);
                            intent.putExtra("ssid", ssid);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // Without a Wi-Fi connection, offers a dialog that opens the system Wi-Fi
                        // settings or cancels.
                        mMaterialDialog = new MaterialDialog(this);
                        mMaterialDialog.setMessage("请检查WIFI是否连接成功！");
                        mMaterialDialog.setTitle("提示信息");
                        mMaterialDialog.setPositiveButton("设置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                                startActivity(intent);
                                // Dismissal is delayed 1000 ms after the settings screen is
                                // launched.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mMaterialDialog.dismiss();
                                    }
                                }, 1000);
                            }
                        });
                        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                        mMaterialDialog.show();
                    }
                }

                break;
            default:
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
