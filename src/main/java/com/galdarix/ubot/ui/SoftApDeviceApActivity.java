/*
 * Lets the user pick a device access point from a Wi-Fi scan, joins it as an open network, then
 * fetches the device's configuration info and passes it to SoftApWifiActivity. The steps are
 * chained through MyHandler message codes: 101 shows the filtered scan, 102 retries the join, 103
 * fetches the config info with retries, and 105 is the 15-second join timeout. mReceiver watches
 * network-state broadcasts. Once the current SSID contains the chosen one, it cancels the pending
 * 102 and 105 messages and schedules 103. The home network name, password and type from the
 * starting intent are forwarded to the next screen.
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
import com.galdarix.ubot.widget.AlertDialogMultifunctional;
import com.galdarix.ubot.widget.MaterialDialog;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApDeviceConfigInfoCallback;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.List;

// 设备Ap
public class SoftApDeviceApActivity extends Activity {

    /**
     * Filled in by SoftApDeviceApActivity_ViewBinding when ButterKnife.bind runs in onCreate,
     * which is why these fields are not private.
     */
    @BindView(R.id.top_title_tv)
    TextView topTitleTv;
    @BindView(R.id.top_open_iv)
    ImageView topOpenIv;
    @BindView(R.id.top_save_tv)
    TextView topSaveTv;
    @BindView(R.id.content_lv)
    ListView contentLv;
    @BindView(R.id.prompt_tv)
    TextView promptTv;

    /**
     * Filtered scan results shown in the list. List item positions index into this list, so it
     * must match what the adapter holds.
     */
    private List<ScanResult> deviceApList = new ArrayList<>();

    private WifiListAdapter adapter;
    private WifiManager wifiManager;
    private MyHandler handler;
    /**
     * wifi, password and type come from the starting intent. ssid is the access point the user
     * tapped and stays null until then, which keeps mReceiver from acting.
     */
    private String wifi, password, type, ssid;
    /**
     * Counts failed config-info attempts for message 103. It goes back to zero only when a failure
     * arrives with the count already at 5.
     */
    private int getInfoCount;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e(intent.getAction());
            // Reacts only to NETWORK_STATE_CHANGED_ACTION, and only after an access point has been
            // chosen.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction()) && ssid != null) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    LogUtil.e("wifi connect " + isConnected);
                    if (isConnected) {
                        String name = wifiManager.getConnectionInfo().getSSID();
                        // The connected name is matched by containment, because getSSID returns a
                        // named network wrapped in double quotes. A name containing "unknown ssid"
                        // is rejected first.
                        if (!name.contains("unknown ssid") && name.contains(ssid)) {
                            LogUtil.e(ssid + " =============================wifi name ======================" + name);
                            // On success the pending retry and timeout are dropped so neither
                            // fires after the join. The receiver then stops listening, and the
                            // config fetch is scheduled two seconds later.
                            if (handler.hasMessages(102)) {
                                handler.removeMessages(102);
                            }
                            if (handler.hasMessages(105)) {
                                handler.removeMessages(105);
                            }
                            unregisterReceiver(mReceiver);
                            handler.sendEmptyMessageDelayed(103, 2000);
                        } else if (!handler.hasMessages(102)) {
                            handler.sendEmptyMessageDelayed(102, 3000);
                        }
                    } else if (!handler.hasMessages(102)) {
                        handler.sendEmptyMessageDelayed(102, 3000);
                    }
                }
            }
        }
    };

    /**
     * Static handle set in onCreate. The same instance is also added to the shared
     * Camera_activityList.
     */
    public static SoftApDeviceApActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soft_ap_device_ap);
        ButterKnife.bind(this);
        activity = this;
        BaseApplication.getUsdkUtil().Camera_activityList.add(activity);
        handler = new MyHandler();
        Intent data = getIntent();
        wifi = data.getStringExtra("ssid");
        password = data.getStringExtra("password");
        type = data.getStringExtra("type");

        topTitleTv.setText("设备热点");
        topOpenIv.setVisibility(View.GONE);
        topSaveTv.setText("刷新");
        topSaveTv.setVisibility(View.VISIBLE);
        adapter = new WifiListAdapter(this);
        contentLv.setAdapter(adapter);
        // The WifiManager is taken from the application context, not from the activity.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item's SSID is stored in the shared field before connecting, because
                // the receiver and the handler's retries read ssid rather than a parameter.
                ProcessUtil.showProcessDialog(SoftApDeviceApActivity.this, "连接中...");
                ssid = deviceApList.get(position).SSID;
                connectWifi(ssid);
            }
        });
        ProcessUtil.showProcessDialog(this, "扫描中...");
        // No callback waits for the scan. Message 101 reads whatever results exist two seconds
        // later and also closes the progress dialog.
        wifiManager.startScan();
        handler.sendEmptyMessageDelayed(101, 2000);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(mReceiver, filter);
    }

    // 同步热点列表
    private void syncWifiList() {
        LogUtil.e("syncWifiList");
        deviceApList.clear();
        // The list is replaced by a fresh getScanResults result and then filtered in place.
        // Stepping i back after each remove stops the next element, which has shifted into slot i,
        // from being skipped.
        deviceApList = wifiManager.getScanResults();
        for (int i = 0; i < deviceApList.size(); i++) {
            String ssid = deviceApList.get(i).SSID;
            // Only names starting with one of three fixed prefixes are kept.
            if (!ssid.startsWith("uplus-") && !ssid.startsWith("haier") && !ssid.startsWith("U-")) {
                deviceApList.remove(i);
                i--;
            }
        }
        // Both branches hand the list to the adapter, so an empty scan also clears old rows. The
        // empty case additionally shows the prompt text.
        if (deviceApList.size() > 0) {
            promptTv.setVisibility(View.GONE);
            adapter.setWifiList(deviceApList);
        } else {
            promptTv.setVisibility(View.VISIBLE);
            adapter.setWifiList(deviceApList);
        }
    }

    @OnClick({R.id.top_back_iv, R.id.top_save_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_iv:
                onBackPressed();
                break;
            case R.id.top_save_tv:
                promptTv.setVisibility(View.GONE);
                ProcessUtil.showProcessDialog(this, "扫描中...");
                wifiManager.startScan();
                // Refresh waits five seconds, rather than the two used on entry, before reading
                // the results.
                handler.sendEmptyMessageDelayed(101, 5000);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it asks for confirmation first.
        showAlertDialog();
    }

    @Override
    protected void onDestroy() {
        // Clearing all messages stops pending retries, timeouts and config fetches from running
        // against a destroyed activity. The receiver may already be unregistered by the success or
        // timeout path, so the exception is caught.
        handler.removeCallbacksAndMessages(null);
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            LogUtil.e("receiver not registered");
        }
        super.onDestroy();
    }

    /**
     * Created on the main thread in onCreate, so its messages run on the UI thread, where the
     * views and dialogs are touched.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    ProcessUtil.closeProcessDialog();
                    syncWifiList();
                    break;
                case 102:
                    connectWifi(ssid);
                    break;
                case 103:
                    // Asks the device manager singleton for the configuration info of the device
                    // whose access point is now joined. The result arrives through the callback.
                    uSDKDeviceManager.getSingleInstance().getSoftApDeviceConfigInfo(new IuSDKSoftApDeviceConfigInfoCallback() {
                        @Override
                        public void onSoftApDeviceConfigInfoCallback(uSDKErrorConst errorConst, uSDKDeviceConfigInfo sdkDeviceConfigInfo) {
                            LogUtil.e(errorConst.getErrorId() + "   " + errorConst.getValue());
                            if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                                ProcessUtil.closeProcessDialog();
                                Intent intent = new Intent(SoftApDeviceApActivity.this, SoftApWifiActivity.class);
                                intent.putExtra("ssid", wifi);
                                intent.putExtra("password", password);
                                intent.putExtra("type", type);
                                Bundle bundle = new Bundle();
                                // The chosen access point name is stored on the info object before
                                // it is serialized into the bundle for SoftApWifiActivity.
                                sdkDeviceConfigInfo.setApSid(ssid);
                                bundle.putSerializable("info", sdkDeviceConfigInfo);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else if (getInfoCount < 5) {
                                getInfoCount++;
                                handler.sendEmptyMessageDelayed(103, 2000);
                            } else {
                                ProcessUtil.closeProcessDialog();
                                getInfoCount = 0;
                                final AlertDialogMultifunctional dialog = new AlertDialogMultifunctional(SoftApDeviceApActivity.this);
                                dialog.builder().setTitle("获取设备配置信息失败").setMsgText0("请确认已成功连接设备热点，然后重试！").setPositiveButton("重试", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ProcessUtil.showProcessDialog(SoftApDeviceApActivity.this, "连接中...");
                                        // Retry restarts the fetch at once with the count already
                                        // back at zero, which gives another full round of
                                        // attempts.
                                        handler.sendEmptyMessage(103);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        }
                    });
                    break;
                case 105:
                    // Timeout path: 15 seconds have passed since connectWifi without the receiver
                    // seeing the chosen network. The retry and any other timeouts are cancelled
                    // and the receiver stops before the failure dialog appears.
                    if (handler.hasMessages(102)) {
                        handler.removeMessages(102);
                    }
                    if (handler.hasMessages(105)) {
                        handler.removeMessages(105);
                    }
                    unregisterReceiver(mReceiver);
                    ProcessUtil.closeProcessDialog();
                    final AlertDialogMultifunctional dialog = new AlertDialogMultifunctional(SoftApDeviceApActivity.this);
                    dialog.builder().setTitle("连接设备热点失败").setMsgText0("请确认选择的设备热点正确，然后重试！").setPositiveButton("", new View.OnClickListener() {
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

    // 连接热点
    public void connectWifi(String targetSsid) {
        LogUtil.e("targetSsid = " + targetSsid);
        // If the current connection already contains the target name, the join is skipped and the
        // config fetch is scheduled just as on success.
        if (!hasConnectedSameWifi(targetSsid)) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(mReceiver, filter);
            // WifiConfiguration expects the SSID in double quotes, so a name like AP-1 becomes
            // "AP-1". The same quoted form is matched against the configured networks below.
            String tssid = "\"" + targetSsid + "\"";
            WifiConfiguration conf = new WifiConfiguration();
            conf.SSID = tssid;
            // KeyMgmt.NONE configures an open network with no password.
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wifiManager.addNetwork(conf);
            List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
            // The entry to enable is found by its quoted SSID among the configured networks. The
            // 105 timeout is armed whether or not a match is found.
            for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
                LogUtil.e(wifiConfiguration.SSID + " = " + tssid);
                if (wifiConfiguration.SSID != null && wifiConfiguration.SSID.equals(tssid)) {
                    // disconnect, then enableNetwork with disableOthers set to true, then
                    // reconnect moves the device onto the chosen entry.
                    wifiManager.disconnect();
                    wifiManager.enableNetwork(wifiConfiguration.networkId, true);
                    wifiManager.reconnect();
                    break;
                }
            }
            // Each retry through 102 calls this again and adds another 105 message. removeMessages
            // on success drops all of them.
            handler.sendEmptyMessageDelayed(105, 15000);
        } else {
            handler.sendEmptyMessageDelayed(103, 2000);
        }
    }

    private void showAlertDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setMessage("确定放弃配置入网操作吗！");
        mMaterialDialog.setTitle("提示信息");
        mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes BindingActivity and WifiConnectActivity through their static
                // handles, as well as this screen.
                BindingActivity.bindingActivity.finish();
                WifiConnectActivity.wifiConnectActivity.finish();
                finish();
            }
        });
        mMaterialDialog.setNegativeButton("取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();
    }

    /**
     * 是否已连接相同的wifi
     *
     * @param wifiName
     * @return true == 是
     */
    public boolean hasConnectedSameWifi(String wifiName) {
        WifiInfo wifinfo = wifiManager.getConnectionInfo();
        // Containment is used rather than equality because getSSID returns the name in quotes.
        return (wifinfo != null) && (wifinfo.getSSID() != null) && wifinfo.getSSID().contains(wifiName);
    }
}
