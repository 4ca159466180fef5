/*
 * Lets the user pick a home network that is not on 5 GHz for a device being set up over its own
 * access point. It sends that network's name and password to the device, then moves the phone onto
 * the same network and waits for the device to appear. A scan starts in onCreate, and from then on
 * MyHandler drives every later step through delayed messages: showing the list, retrying the
 * connection, polling for the device, and the connection timeout. mReceiver is registered only
 * while connectWifi is switching networks, and it reports the connection state back as handler
 * messages. The instance is published in the static activity field and in Camera_activityList.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.WifiListAdapter;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.AlertDialogMultifunctional;
import com.galdarix.ubot.widget.ConfigurationDialog;
import com.galdarix.ubot.widget.MaterialDialog;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SoftApWifiActivity extends Activity {
    /**
     * Holds the most recently created instance, assigned in onCreate.
     */
    public static SoftApWifiActivity activity;
    @BindView(R.id.top_title_tv)
    TextView topTitleTv;
    @BindView(R.id.top_open_iv)
    ImageView topOpenIv;
    @BindView(R.id.top_save_tv)
    TextView topSaveTv;
    @BindView(R.id.prompt_tv)
    TextView promptTv;
    @BindView(R.id.content_lv)
    ListView contentLv;
    /**
     * Set from the clicked list row; together with pwd it is read later by sendWifiInfo,
     * connectWifi, the receiver and the handler retries.
     */
    private String ssid;
    private String pwd;
    private WifiListAdapter adapter;
    private WifiManager wifiManager;
    /**
     * Positions in this list must match the rows the adapter shows, because the item click indexes
     * into it directly.
     */
    private List<ScanResult> deviceApList = new ArrayList<ScanResult>();
    /**
     * Becomes true in sendConfigInfoSuccess and false on a failing config callback; while true,
     * confirming a network only rejoins the phone and does not resend the config.
     */
    private boolean isSendWifiInfoSucceed = false;
    /**
     * Passed in by the intent; this network is sorted first, and its password is prefilled in the
     * password dialog.
     */
    private String oldWifi;//旧wifi
    private String oldPassword;//旧密码
    private MyHandler handler;
    /**
     * Starts from the intent and is replaced by the found device's getUplusId before
     * ProductInfoActivity is opened.
     */
    private String type;  //设备类型ID
    /**
     * Supplies the device's own AP SSID for filtering and the MAC used to match found devices, and
     * carries the chosen ssid and pwd to configDeviceBySoftAp.
     */
    private uSDKDeviceConfigInfo sdkDeviceConfigInfo;
    private UsdkUtil usdkUtil;
    /**
     * Stays on screen through configuration, connection and polling; its getTime value bounds how
     * long ON_SEARCHDEVICE keeps polling.
     */
    private ConfigurationDialog timerDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soft_ap_wifi);
        ButterKnife.bind(this);
        activity = this;
        BaseApplication.getUsdkUtil().Camera_activityList.add(activity);
        handler = new MyHandler();
        usdkUtil = BaseApplication.getUsdkUtil();
        Intent intent = getIntent();
        oldWifi = intent.getStringExtra("ssid");
        oldPassword = intent.getStringExtra("password");
        type = intent.getStringExtra("type");
        sdkDeviceConfigInfo = (uSDKDeviceConfigInfo) intent.getSerializableExtra("info");
        topTitleTv.setText("WIFI");
        topOpenIv.setVisibility(View.GONE);
        topSaveTv.setText("刷新");
        topSaveTv.setVisibility(View.VISIBLE);
        adapter = new WifiListAdapter(this);
        contentLv.setAdapter(adapter);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The row position maps straight into deviceApList, so syncWifiList must hand the adapter
        // the same list it keeps.
        contentLv.setOnItemClickListener((new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ssid = deviceApList.get(position).SSID;
                showDialog(ssid);
            }
        }));
        // No scan-finished broadcast is awaited; whatever getScanResults returns two seconds later
        // is what gets listed.
        ProcessUtil.showProcessDialog(this, "扫描中...");
        wifiManager.startScan();
        handler.sendEmptyMessageDelayed(ON_SYNCWIFILIST, 2000);
    }

    @OnClick({R.id.top_back_iv, R.id.top_save_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_iv:
                onBackPressed();
                break;
            // Refresh hides the empty prompt and waits 5 s, instead of 2 s, before reading
            // results.
            case R.id.top_save_tv:
                promptTv.setVisibility(View.GONE);
                ProcessUtil.showProcessDialog(this, "扫描中...");
                wifiManager.startScan();
                handler.sendEmptyMessageDelayed(ON_SYNCWIFILIST, 5000);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showAlertDialog();
    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped first so a delayed retry, poll or timeout cannot run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        unregisterWifiReceiver();
        super.onDestroy();
    }

    /**
     * mReceiver is registered only inside connectWifi, so this may run when it was never
     * registered or is already unregistered; the IllegalArgumentException raised in that case is
     * ignored.
     */
    private void unregisterWifiReceiver() {
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // Receiver is not registered at the moment.
        }
    }

    /**
     * 多功能提示弹框
     */
    private void showAlertDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setMessage("确定放弃配置入网操作吗！");
        mMaterialDialog.setTitle("提示信息");
        mMaterialDialog.setPositiveButton("确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming abandons the whole setup, finishing the three earlier screens
                        // through their static references and then this one.
                        BindingActivity.bindingActivity.finish();
                        WifiConnectActivity.wifiConnectActivity.finish();
                        SoftApDeviceApActivity.activity.finish();
                        finish();
                    }
                });
        mMaterialDialog
                .setNegativeButton("取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
        mMaterialDialog.show();
    }

    /**
     * Replaces deviceApList with the latest scan results, drops 5 GHz entries and the device's own
     * access point, then sorts the rest and hands them to the adapter.
     */
    private void syncWifiList() {
        deviceApList.clear();
        deviceApList = wifiManager.getScanResults();
        LogUtil.e("syncWifiListsyncWifiList");
        //过滤掉5G的wifi和设备自身的热点
        for (int i = 0; i < deviceApList.size(); i++) {
            if (Util.is5GHz(deviceApList.get(i).frequency) || sdkDeviceConfigInfo.getApSsid().equals(deviceApList.get(i).SSID)) {
                deviceApList.remove(i);
                i--;
            }
        }
        if (deviceApList.size() > 0) {
            sortByLevel(deviceApList);
            promptTv.setVisibility(View.GONE);
            adapter.setWifiList(deviceApList);
        } else {
            // With nothing left, the prompt is shown and the adapter is given the empty list.
            promptTv.setVisibility(View.VISIBLE);
            adapter.setWifiList(deviceApList);
        }
    }

    /**
     * 输入密码弹框
     *
     * @param ssid 选中的wifi名称
     */
    private void showDialog(final String ssid) {
        final AlertDialogMultifunctional dialog = new AlertDialogMultifunctional(this);
        dialog.builder().setTitle("WIFI:" + ssid)
                .setHintEdit1("请输入密码")
                .setInputTypeEdit1(InputType.TYPE_CLASS_TEXT)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwd = dialog.getTxtEdit1().getText().toString().trim();
                // The password is trimmed, and only a non-empty value dismisses the dialog and
                // goes on.
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showShort(SoftApWifiActivity.this, "请输入密码");
                } else {
                    dialog.dismiss();
                    if (isSendWifiInfoSucceed) {
                        connectWifi(ssid, pwd);
                    } else {
                        sendWifiInfo();
                    }
                }
            }
        });
        // Only the network passed in as oldWifi gets its password filled in.
        if (ssid.equals(oldWifi)) { //自动填充密码
            dialog.setMsgEdit1(oldPassword);
        }
        dialog.show();
    }

    /**
     * 将wifi和密码下发到设备  然后连接wifi
     */
    private void sendWifiInfo() {
        timerDialog = new ConfigurationDialog(SoftApWifiActivity.this);
        timerDialog.show();
        sdkDeviceConfigInfo.setApSid(ssid);
        sdkDeviceConfigInfo.setApPassword(pwd);
        sdkDeviceConfigInfo.setCountry("");
        uSDKDeviceManager.getSingleInstance().configDeviceBySoftAp(sdkDeviceConfigInfo, false, 30, new IuSDKSoftApCallback() {

            @Override
            public void onSoftApConfigCallback(uSDKDevice uSDKDevice, uSDKErrorConst uSDKErrorConst) {
                LogUtil.e("onSoftApConfigCallback " + uSDKErrorConst.getErrorId() + uSDKErrorConst.getValue());
                // RET_USDK_OK and the config-ok-but-not-switched error are only logged, and
                // progress comes through sendConfigInfoSuccess; any other error resets the flag,
                // closes the progress dialog, finishes the device-AP screen, opens
                // WifiErrorActivity and finishes this screen.
                if (uSDKErrorConst == (uSDKErrorConst.RET_USDK_OK)) {
                    LogUtil.e("onSoftApConfigCallback  RET_USDK_OK");
                } else if (uSDKErrorConst == (
                        uSDKErrorConst.ERR_USDK_CONFIG_OK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID)) {
                    LogUtil.e("onSoftApConfigCallback  ERR_USDK_RECV_SOFTAP_ACK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID");
                } else {
                    isSendWifiInfoSucceed = false;
                    timerDialog.dismiss();
                    SoftApDeviceApActivity.activity.finish();
                    startActivity(new Intent(SoftApWifiActivity.this, WifiErrorActivity.class));
                    finish();
                }
            }

            @Override
            public void sendConfigInfoSuccess() {
                LogUtil.e("sendConfigInfoSuccess");
                isSendWifiInfoSucceed = true;
                connectWifi(ssid, pwd);
            }
        });
    }

    /*
     * 连接wifi
     */
    public void connectWifi(String netName, String wifiPwd) {
        if (!timerDialog.isShowing()) {
            timerDialog = new ConfigurationDialog(SoftApWifiActivity.this);
            timerDialog.show();
        }
        // If the phone is already on the chosen network, it skips reconfiguration and posts
        // ON_CONNECT_SAMEWIFI, which equals ON_SEARCHDEVICE, so device polling starts at once.
        if (!hasConnectedSameWifi(ssid)) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(mReceiver, filter);
            LogUtil.e(netName);
            // WifiConfiguration takes SSID and preSharedKey in quotes, so Home becomes "Home"; the
            // match in the loop below relies on the same quoted form.
            String ssid = "\"" + netName + "\"";
            String password = "\"" + wifiPwd + "\"";
            WifiConfiguration wificonfig = new WifiConfiguration();
            wificonfig.SSID = ssid;
            // Allows WPA and WPA2 with pre-shared keys and both CCMP and TKIP as ciphers.
            wificonfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            wificonfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            wificonfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wificonfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            wificonfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wificonfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            wificonfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wificonfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            wificonfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wificonfig.preSharedKey = password;
            // The id returned by addNetwork is not used; the network is found again by its quoted
            // SSID among the configured networks, and only the first match is enabled.
            wifiManager.addNetwork(wificonfig);
            List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();
            for (WifiConfiguration wifiConfiguration : wifiConfigurationList) {
                if (wifiConfiguration.SSID != null && wifiConfiguration.SSID.equals(ssid)) {
                    wifiManager.disconnect();
                    // Passing true to enableNetwork disables the other configured networks, so the
                    // phone joins this one.
                    wifiManager.enableNetwork(wifiConfiguration.networkId, true);
                    wifiManager.reconnect();
                    // ON_TIMEOUT fires after 15 s unless the receiver sees a connection to ssid
                    // first and removes it.
                    handler.sendEmptyMessageDelayed(ON_TIMEOUT, 15000);
                    break;
                }
            }
        } else {
            // Any pending timeout is dropped and mReceiver is released, because no network switch
            // is needed.
            handler.removeMessages(ON_TIMEOUT);
            unregisterWifiReceiver();
            handler.sendEmptyMessage(ON_CONNECT_SAMEWIFI);
        }
    }

    /**
     * 按照wifi信号强度 排列，旧wifi排在最前
     *
     * @param scanResults 扫描结果
     */
    private void sortByLevel(List<ScanResult> scanResults) {
        Collections.sort(scanResults, new Comparator<ScanResult>() {
            public int compare(ScanResult lhs, ScanResult rhs) {
                if (lhs.SSID.equals(oldWifi)) {
                    return -1;
                } else if (rhs.SSID.equals(oldWifi)) {
                    return 1;
                } else {
                    // Comparing rhs to lhs gives descending order, and a level closer to zero is
                    // the stronger signal.
                    return (Integer.valueOf(rhs.level)).compareTo(Integer.valueOf(lhs.level));
                }
            }
        });
    }

    /**
     * 接收wifi连接改变的广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelable = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (parcelable != null) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelable;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    LogUtil.e("wifi connect " + isConnected);
                    if (isConnected) {
                        // getSSID reports the name in quotes or as an unknown-SSID marker, so a
                        // substring test is used against the unquoted ssid.
                        String wifinName = wifiManager.getConnectionInfo().getSSID();
                        LogUtil.e(ssid + " wifi name " + wifinName);
                        // When connected to the wrong or an unknown network, a retry is scheduled
                        // in 3 s; the hasMessages check means a burst of broadcasts yields only
                        // one pending retry.
                        if (wifinName.contains("unknown ssid") || !wifinName.contains(ssid)) {
                            if (!handler.hasMessages(ON_CONNECT_WIFIFAIL)) {
                                handler.sendEmptyMessageDelayed(ON_CONNECT_WIFIFAIL, 3000);
                            }
                        } else {
                            // When connected to the chosen network, the retry and the timeout are
                            // cancelled and listening stops before device polling begins.
                            if (handler.hasMessages(ON_CONNECT_WIFIFAIL)) {
                                handler.removeMessages(ON_CONNECT_WIFIFAIL);
                            }
                            if (handler.hasMessages(ON_TIMEOUT)) {
                                handler.removeMessages(ON_TIMEOUT);
                            }
                            unregisterReceiver(mReceiver);
                            handler.sendEmptyMessage(ON_SEARCHDEVICE);
                        }
                    } else {
                        // While not yet connected, the same single delayed retry is scheduled.
                        if (!handler.hasMessages(ON_CONNECT_WIFIFAIL)) {
                            handler.sendEmptyMessageDelayed(ON_CONNECT_WIFIFAIL, 3000);
                        }
                    }
                }
            }
        }
    };

    /**
     * 判断当前是否连接了新的wifi
     *
     * @param wifiName 新的wifi的ssid
     */
    public boolean hasConnectedSameWifi(String wifiName) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo != null && wifiInfo.getSSID() != null && wifiInfo.getSSID().contains(wifiName);
    }

    /**
     * Codes for the messages MyHandler handles; most are sent delayed and checked with hasMessages
     * to avoid duplicates.
     */
    private static final int ON_SYNCWIFILIST = 101;
    private static final int ON_CONNECT_WIFIFAIL = 102;
    private static final int ON_SEARCHDEVICE = 103;
    /**
     * Shares its value with ON_SEARCHDEVICE, so the already-connected case runs the same device
     * search.
     */
    private static final int ON_CONNECT_SAMEWIFI = ON_SEARCHDEVICE;
    private static final int ON_ADDDEVICE = 104;
    private static final int ON_TIMEOUT = 105;

    /**
     * Created in onCreate on the main thread without a Looper argument, so it binds to the main
     * looper, and every step runs on the UI thread.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ON_SYNCWIFILIST:
                    ProcessUtil.closeProcessDialog();
                    syncWifiList();
                    break;
                case ON_CONNECT_WIFIFAIL://网络连接 有延迟，这个并不代表连接失败
                    // The retry calls connectWifi again, which either re-adds and enables the
                    // network or, if the phone is now on it, starts polling.
                    connectWifi(ssid, pwd);
                    break;
                case ON_SEARCHDEVICE:
                    // Searches the SDK's device list for an id equal to the configured MAC.
                    List<uSDKDevice> deviceList = UsdkUtil.uSDKDeviceMgr.getDeviceList();
                    boolean isFind = false;  //只是用来判断是否找到
                    for (int i = 0; i < deviceList.size(); i++) {
                        if (sdkDeviceConfigInfo.getMac().equals(deviceList.get(i).getDeviceId())) {
                            timerDialog.dismiss();
                            type = deviceList.get(i).getUplusId();
                            // A poll already queued is removed so that it does not run after the
                            // device is found.
                            if (handler.hasMessages(ON_SEARCHDEVICE)) {
                                handler.removeMessages(ON_SEARCHDEVICE);
                            }
                            sendEmptyMessage(ON_ADDDEVICE);
                            isFind = true;
                            break;
                        }
                    }
                    if (!isFind) {
                        LogUtil.e("界面剩余时间" + timerDialog.getTime());
                        // Keeps polling every 2 s while the dialog reports at least 2 left, so 3
                        // leads to another poll and 1 leads to WifiErrorActivity.
                        if (timerDialog.getTime() >= 2) {
                            sendEmptyMessageDelayed(ON_SEARCHDEVICE, 2000);
                        } else {
                            //显示重连网络界面
                            timerDialog.dismiss();
                            startActivity(new Intent(SoftApWifiActivity.this, WifiErrorActivity.class));
                        }
                    }
                    break;
                // 添加设备
                case ON_ADDDEVICE:
                    // On success, the earlier setup screens are finished and ProductInfoActivity
                    // is opened with the MAC, the found type id and the name from deviceAnaly,
                    // then this screen finishes.
                    timerDialog.dismiss();
                    BindingActivity.bindingActivity.finish();
                    WifiConnectActivity.wifiConnectActivity.finish();
                    SoftApDeviceApActivity.activity.finish();
                    Intent intent = new Intent(SoftApWifiActivity.this, ProductInfoActivity.class);
                    intent.putExtra("mac", sdkDeviceConfigInfo.getMac());
                    intent.putExtra("typeId", type);
                    intent.putExtra("name", usdkUtil.deviceAnaly(type));
                    intent.putExtra("sname", "");
                    intent.putExtra("from", 0);
                    startActivity(intent);
                    finish();
                    break;

                case ON_TIMEOUT:
                    // A timeout cancels any pending retry and timeout and stops listening before
                    // the failure dialog is shown.
                    if (handler.hasMessages(ON_CONNECT_WIFIFAIL)) {
                        handler.removeMessages(ON_CONNECT_WIFIFAIL);
                    }
                    if (handler.hasMessages(ON_TIMEOUT)) {
                        handler.removeMessages(ON_TIMEOUT);
                    }
                    unregisterReceiver(mReceiver);
                    timerDialog.dismiss();
                    final AlertDialogMultifunctional dialog = new AlertDialogMultifunctional(SoftApWifiActivity.this);
                    dialog.builder().setTitle("连接WIFI失败").setMsgText0("请确保此WIFI为您的家庭网络并可连接外部互联网(请勿使用5G网络)，然后重试！").setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
            }
        }
    }
}
