/*
 * Scans for device Wi-Fi hotspots, lists those whose SSID contains the device name prefix checked
 * in syncWifiList, and joins the one the user taps as an open network. Scan results are read on
 * handler message 101, two seconds after start or five after a refresh. connectWifi adds and
 * enables the network, registers mReceiver for network-state broadcasts and arms a 15-second
 * failure message 105; the receiver then either queues a retry 102 or, once the chosen SSID is
 * connected, queues 103, which removes the receiver and pending messages and opens the next Wi-Fi
 * setup activity with the same "type" extra. The ssid field carries the chosen name between the
 * click, the handler and the receiver.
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
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.WifiListAdapter;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.widget.AlertDialogMultifunctional;

import java.util.ArrayList;
import java.util.List;

public class YodarDeviceApActivity extends Activity {
    @BindView(R.id.top_back_iv)
    ImageView topBackIv;
    @BindView(R.id.top_title_tv)
    TextView topTitleTv;
    @BindView(R.id.top_open_iv)
    ImageView topOpenIv;
    @BindView(R.id.top_save_tv)
    TextView topSaveTv;
    @BindView(R.id.listView)
    ListView contentLv;
    @BindView(R.id.prompt_tv)
    TextView promptTv;
    private WifiListAdapter adapter;
    /**
     * Message codes: 101 read scan results, 102 retry the join, 103 joined so move on, 105 join
     * timed out.
     */
    private MyHandler handler;
    private String type;
    private WifiManager wifiManager;
    /**
     * Replaced by each scan read and then filtered in place; the adapter is handed this same list.
     */
    private List<ScanResult> deviceApList = new ArrayList<>();
    /**
     * Set on tap; the receiver ignores broadcasts while it is null.
     */
    private String ssid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yodar_device_ap);
        ButterKnife.bind(this);
        handler = new MyHandler();
        // Forwarded unchanged to the next activity on a successful join.
        type = getIntent().getStringExtra("type");
        topTitleTv.setText("设备热点");
        topOpenIv.setVisibility(View.GONE);
        topSaveTv.setText("刷新");
        topSaveTv.setVisibility(View.VISIBLE);
        adapter = new WifiListAdapter(this);
        contentLv.setAdapter(adapter);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProcessUtil.showProcessDialog(YodarDeviceApActivity.this, "连接中...");
                // The name is stored before connectWifi because retries and the receiver read it
                // later.
                ssid = deviceApList.get(position).SSID;
                connectWifi(ssid);
            }
        });
        ProcessUtil.showProcessDialog(this, "扫描中...");
        // startScan returns before the scan ends; results are read after a fixed delay instead of
        // on a scan-done broadcast.
        wifiManager.startScan();
        handler.sendEmptyMessageDelayed(101, 2000);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clearing messages first stops a pending 102, 103 or 105 from running after destruction;
        // unregistering throws if no connect attempt ever registered the receiver, hence the empty
        // catch.
        handler.removeCallbacksAndMessages(null);
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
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
                handler.sendEmptyMessageDelayed(101, 5000);
                break;

        }
    }

    /**
     * Runs on the main thread because it is created in onCreate.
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
                    // Any further queued 102 is dropped so several retry requests collapse into
                    // this one attempt.
                    if (handler.hasMessages(102)) {
                        handler.removeMessages(102);
                    }
                    connectWifi(ssid);
                    break;
                case 103:
                    // Clearing all messages also cancels the 105 timeout, so the failure dialog
                    // cannot appear after moving on.
                    handler.removeCallbacksAndMessages(null);
                    try {
                        unregisterReceiver(mReceiver);
                    } catch (Exception e) {

                    }
                    if (this.hasMessages(103)) {
                        this.removeMessages(103);
                    }
                    handler.removeCallbacksAndMessages(null);
                    ProcessUtil.closeProcessDialog();

                    Intent intent = new Intent(YodarDeviceApActivity.this, YodarWifiActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    finish();
                    break;
                case 105:
                    // Stops retries and the receiver and shows a failure dialog; the activity
                    // stays open, and the next tap registers the receiver again because no 105 is
                    // pending.
                    if (handler.hasMessages(102)) {
                        handler.removeMessages(102);
                    }
                    if (handler.hasMessages(105)) {
                        handler.removeMessages(105);
                    }
                    handler.removeCallbacksAndMessages(null);
                    unregisterReceiver(mReceiver);
                    ProcessUtil.closeProcessDialog();
                    final AlertDialogMultifunctional dialog = new AlertDialogMultifunctional(YodarDeviceApActivity.this);
                    dialog.builder().setTitle("连接设备热点失败")
                            .setMsgText0("请确认选择的设备热点正确，然后重试！")
                            .setPositiveButton("", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                    break;


            }
        }
    }


    //同步wifi列表
    private void syncWifiList() {
        LogUtil.e("syncWifiList");
        // Each removal steps i back so the element shifted into slot i is still checked, e.g.
        // names a, dev1, b (dev1 matching): a is removed and i returns to 0, dev1 is kept, then b
        // is removed at index 1.
        deviceApList.clear();
        deviceApList = wifiManager.getScanResults();
        for (int i = 0; i < deviceApList.size(); i++) {
            String s = deviceApList.get(i).SSID;
            //判断设备热点
            if (!s.contains("yodar") && !s.contains("Yodar")) {
                deviceApList.remove(i);
                i--;
            }
        }
        if (deviceApList.size() > 0) {
            promptTv.setVisibility(View.GONE);
            adapter.setWifiList(deviceApList);
        } else {
            // With no matching hotspot only the prompt text is shown.
            promptTv.setVisibility(View.VISIBLE);

        }
    }

    public void connectWifi(String targetSsid) {
        LogUtil.e("targetSsid = " + targetSsid);
        // If the phone is already on the chosen hotspot, joining is skipped and 103 follows after
        // two seconds.
        if (!hasConnectedSameWifi(targetSsid)) {
            // A 102 retry comes while the first attempt's 105 timeout is pending; it only asks
            // again, without another receiver, network entry, disconnect or timeout.
            boolean isRetry = handler.hasMessages(105);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            if (!isRetry) {
                registerReceiver(mReceiver, intentFilter);
            }
            // A named SSID must be quoted in WifiConfiguration; KeyMgmt.NONE sets it up as an open
            // network with no key.
            String SSID = "\"" + targetSsid + "\"";
            WifiConfiguration wifiConfig = new WifiConfiguration();
            wifiConfig.SSID = SSID;
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            if (!isRetry) {
                wifiManager.addNetwork(wifiConfig);
            }
            // The first configured entry with the quoted SSID is enabled with other networks
            // disabled, then reconnect is requested.
            List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
            for (WifiConfiguration i : list) {
                LogUtil.e(i.SSID + " = " + SSID);

                if (i.SSID != null && i.SSID.equals(SSID)) {
                    if (!isRetry) {
                        wifiManager.disconnect();
                    }
                    wifiManager.enableNetwork(i.networkId, true);
                    wifiManager.reconnect();
                    // 15秒内未连上则提示失败
                    if (!isRetry) {
                        handler.sendEmptyMessageDelayed(105, 15000);
                    }
                    break;
                }

            }
        } else {
            LogUtil.e("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
            handler.sendEmptyMessageDelayed(103, 2000);
        }
    }

    /**
     * Matches by substring on the quoted name from getSSID, so "dev1" also matches a connection to
     * "dev12".
     */
    public boolean hasConnectedSameWifi(String ssid) {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null) {
            if (info.getSSID() != null && info.getSSID().contains(ssid)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Registered only in connectWifi; handles network-state changes to decide between success and
     * retry.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e(intent.getAction());
            if ((WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction()))) {
                if (ssid != null) {
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (info != null) {
                        NetworkInfo.State state = info.getState();
                        boolean isWifiConnected = (state == NetworkInfo.State.CONNECTED);
                        LogUtil.e("wifi connect " + isWifiConnected);
                        if (isWifiConnected) {
                            // The returned name keeps its quotes, which contains() tolerates.
                            String name = wifiManager.getConnectionInfo().getSSID();
                            // Connected to the chosen hotspot: pending retry and timeout are
                            // cancelled and 103 follows two seconds later.
                            if (name.contains(ssid)) {
                                if (handler.hasMessages(102)) {
                                    handler.removeMessages(102);
                                }
                                if (handler.hasMessages(105)) {
                                    handler.removeMessages(105);
                                }
                                LogUtil.e("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
                                handler.sendEmptyMessageDelayed(103, 2000);
                            } else {
                                // Connected elsewhere: one retry 3 seconds later unless one is
                                // already queued; 105 keeps running, so retries stop at the
                                // 15-second mark.
                                if (!handler.hasMessages(102)) {
                                    LogUtil.e("ccccccccccccccccccccccccccccccccccccccccccccc");
                                    handler.sendEmptyMessageDelayed(102, 3000);
                                }
                                return;
                            }
                        } else {
                            // Not yet connected, e.g. still connecting: the same single queued
                            // retry after 3 seconds.
                            if (!handler.hasMessages(102)) {
                                LogUtil.e("dddddddddddddddddddddddddddddddddddddddddddddddddddd");
                                handler.sendEmptyMessageDelayed(102, 3000);
                            }

                        }
                    }
                }
            }
        }
    };

}
