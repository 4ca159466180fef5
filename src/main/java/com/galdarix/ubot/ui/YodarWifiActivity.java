/*
 * Lets the user pick the home Wi-Fi network for a host device that is reached by UDP broadcast,
 * then waits for that device to appear in the uSDK device list. On start it broadcasts a host
 * search. A positive reply triggers a device-info request, and the MAC from that reply starts a
 * paged access-point list request. Choosing a network sends its SSID, encryption and password to
 * the host; once that succeeds, the phone itself joins the same network. The BroadcastReceiver and
 * MyHandler then retry the connection, time it out, or poll for the device until it is found or
 * the time on the ConfigurationDialog runs out. UDP replies arrive through the UdpCallback methods
 * and are handled on the UI thread. State such as ssid, pwd, mac and the receiver registration
 * flag is shared across these steps.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.YodarWifiListAdapter;
import com.galdarix.ubot.bean.YodarAckBean;
import com.galdarix.ubot.bean.YodarApAckBean;
import com.galdarix.ubot.bean.YodarApCallBean;
import com.galdarix.ubot.bean.YodarWifiInfoAckBean;
import com.galdarix.ubot.bean.YodarWifiInfoCallBean;
import com.galdarix.ubot.bean.YodarWifiSetCallBean;
import com.galdarix.ubot.control.BackgroundMusicBoShengControlUtil;
import com.galdarix.ubot.net.UDPClient;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.ubot.widget.AlertDialogMultifunctional;
import com.galdarix.ubot.widget.ConfigurationDialog;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements UDPClient.UdpCallback, so every send in this class passes this activity as the
 * listener. Both callbacks post their work to runOnUiThread before touching views or dialogs.
 */
public class YodarWifiActivity extends Activity implements UDPClient.UdpCallback {

    @BindView(R.id.top_back_iv)
    ImageView topBackIv;
    @BindView(R.id.top_title_tv)
    TextView topTitleTv;
    @BindView(R.id.top_open_iv)
    ImageView topOpenIv;
    @BindView(R.id.top_save_tv)
    TextView topSaveTv;
    @BindView(R.id.content_lv)
    PullToRefreshListView contentLv;
    @BindView(R.id.prompt_tv)
    TextView promptTv;

    private YodarWifiListAdapter adapter;
    /**
     * Holds every access point received so far, in page order. It is cleared only when a new
     * device-info reply arrives, so pages loaded by pulling up are appended to it.
     */
    private List<YodarApAckBean.ArgBean.WifiBean> wifiList = new ArrayList<>();
    private Gson gson = new GsonBuilder().create();
    /**
     * Every UDP request goes to the limited broadcast address, and nothing in this class changes
     * it, so the host is never addressed directly.
     */
    private String ipAddr = "255.255.255.255";
    private boolean isSendWifiInfoSucceed = false;
    /**
     * Set from the "013" reply with its colons removed. The 103 handler compares it
     * case-insensitively against uSDK device ids, so it must be set before the phone starts
     * joining the network.
     */
    private String mac;
    private WifiManager wifiManager;
    private MyHandler handler;
    private UsdkUtil usdkUtil;
    private ConfigurationDialog timerDialog;
    private ListView childListView;
    /**
     * Starts as the "type" intent extra and is overwritten with the found device's uplus id in the
     * 103 handler.
     */
    private String type;
    /**
     * Target SSID, set when a list item is clicked. connectWifi, hasConnectedSameWifi and the
     * receiver all read this field, not their own arguments.
     */
    private String ssid;
    private String pwd;
    private int lastIndex = 0;
    /**
     * Upper bound for paging. It stays at 99 until the first "011" reply replaces it with the
     * reported total.
     */
    private int wifiTotal = 99;
    /**
     * Tracks registration so the receiver is registered at most once per connection attempt.
     * connectWifi also reads it as its retry flag.
     */
    private boolean isReceiverRegistered = false;
    /**
     * Reacts only to network-state broadcasts. A connection to the target SSID cancels the pending
     * retry (102) and the timeout (105), then starts device polling (103). Any other state
     * schedules one retry 3 s later; if a retry is already queued, no second one is added.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    LogUtil.e("wifi connect " + isConnected);
                    if (isConnected) {
                        // WifiInfo.getSSID usually returns the name wrapped in double quotes, so
                        // the match below uses contains rather than equals.
                        String ssid = wifiManager.getConnectionInfo().getSSID();
                        LogUtil.e(YodarWifiActivity.this.ssid + " wifi name " + ssid);
                        if (ssid.contains(YodarWifiActivity.this.ssid)) {
                            if (handler.hasMessages(102)) {
                                handler.removeMessages(102);
                            }
                            if (handler.hasMessages(105)) {
                                handler.removeMessages(105);
                            }
                            LogUtil.e("22222222222222222222222222222222");
                            handler.sendEmptyMessage(103);
                        } else {
                            // The hasMessages guard keeps repeated broadcasts from stacking
                            // retries, so at most one delayed 102 is pending at any time.
                            if (!handler.hasMessages(102)) {
                                handler.sendEmptyMessageDelayed(102, 3000);
                            }
                        }
                    } else {
                        if (!handler.hasMessages(102)) {
                            handler.sendEmptyMessageDelayed(102, 3000);
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yodar_wifi);
        ButterKnife.bind(this);
        handler = new MyHandler();
        usdkUtil = BaseApplication.getUsdkUtil();
        type = getIntent().getStringExtra("type");
        topTitleTv.setText("WIFI");
        topOpenIv.setVisibility(View.GONE);
        topSaveTv.setText("刷新");
        topSaveTv.setVisibility(View.VISIBLE);
        // Only pull-up is enabled, so the list is used solely to load further pages of access
        // points.
        contentLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ILoadingLayout endLabelsr = contentLv.getLoadingLayoutProxy(false, true);
        endLabelsr.setPullLabel("上拉加载");
        endLabelsr.setRefreshingLabel("正在加载...");
        endLabelsr.setReleaseLabel("放开以加载");
        contentLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtil.e(wifiList.size() + "-------------" + wifiTotal);
                // Paging continues from the current size. For example, after 16 entries with a
                // total of 40, the next request uses begin 17. Once the size reaches the total,
                // the spinner is simply closed.
                if (wifiList.size() < wifiTotal) {
                    getApList(wifiList.size() + 1);
                } else {
                    refreshComplete();
                }
            }
        });
        adapter = new YodarWifiListAdapter(YodarWifiActivity.this);
        contentLv.setAdapter(adapter);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Click positions are one higher than list indexes, so row i maps to wifiList
                // index i - 1. ssid is stored before the dialog opens because the later connection
                // steps read the field.
                ssid = wifiList.get(i - 1).getSsid();
                showDialog(wifiList.get(i - 1));
            }
        });
        childListView = contentLv.getRefreshableView();

        ProcessUtil.showProcessDialog(this, "扫描中...");
        wifiManager.startScan();
        searchHost();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending 102, 103, 104 and 105 message so no retry, poll or timeout runs
        // after destroy. It also unregisters the receiver if it is still registered.
        handler.removeCallbacksAndMessages(null);
        if (isReceiverRegistered) {
            unregisterReceiver(mReceiver);
            isReceiverRegistered = false;
        }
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
            // A refresh starts over from the host search; the prompt is hidden until the next list
            // sync decides again.
            case R.id.top_save_tv:
                promptTv.setVisibility(View.GONE);
                ProcessUtil.showProcessDialog(this, "扫描中...");
                searchHost();
                break;
        }
    }

    private void showDialog(final YodarApAckBean.ArgBean.WifiBean wifiInfo) {
        final AlertDialogMultifunctional dialog = new AlertDialogMultifunctional(this);
        dialog.builder()
                .setTitle("WIFI:" + wifiInfo.getSsid())
                .setHintEdit1("请输入密码")
                .setInputTypeEdit1(InputType.TYPE_CLASS_TEXT)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password is trimmed and kept in a field because retries through message 102
                // call connectWifi(ssid, pwd) with no dialog.
                pwd = dialog.getTxtEdit1().getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showShort(YodarWifiActivity.this, "请输入密码");
                } else {
                    dialog.dismiss();
                    // isSendWifiInfoSucceed chooses the path. When it is set, the phone joins the
                    // network directly; otherwise the settings go to the host first, and its "012"
                    // reply leads to connectWifi.
                    if (isSendWifiInfoSucceed) {
                        connectWifi(ssid, pwd);
                    } else {
                        sendWifiInfo(wifiInfo, pwd);
                    }
                }
            }
        });
        dialog.show();
    }

    public void connectWifi(String targetSsid, String targetPwd) {
        // timerDialog is dereferenced here, so it must already exist. sendWifiInfo creates it on
        // the normal path. A new dialog is shown only when the previous one is no longer showing.
        if (!timerDialog.isShowing()) {
            timerDialog = new ConfigurationDialog(this);
            timerDialog.show();
        }
        LogUtil.e(ssid);
        // Checks the field ssid, not targetSsid. If the phone is already on that network, it skips
        // joining and goes straight to device polling (103).
        if (!hasConnectedSameWifi(ssid)) {   //判断手机是否已经连接到目标ssid对应的wifi
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION); //监听网络连接变化
            // The receiver is registered only on the first attempt, so a registered receiver means
            // this call is a retry from message 102. Retries skip adding the network,
            // disconnecting and rescheduling the timeout.
            boolean isRetry = isReceiverRegistered;
            if (!isRetry) {
                registerReceiver(mReceiver, intentFilter);
                isReceiverRegistered = true;
            }

            LogUtil.e(targetSsid);
            //wifi连接配置
            final String ssid = "\"" + targetSsid + "\"";   //转换双引号
            String preSharedKey = "\"" + targetPwd + "\"";
            final WifiConfiguration configuration = new WifiConfiguration();
            configuration.SSID = ssid;

            // The profile allows WPA and WPA2 with a pre-shared key and several pairwise and group
            // ciphers, so one configuration covers the common PSK setups.
            configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);//RSN = WPA2 Cipher.AES
            configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);//WPA = WPA1 Cipher.TKIP
            // For WPA Network
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

            configuration.preSharedKey = preSharedKey;
            // The network is added only once. Later attempts reuse the saved entry that the loop
            // below finds by its quoted SSID.
            if (!isRetry) {
                wifiManager.addNetwork(configuration);  //连接结果通过mReceiver监听
            }
            // The saved configuration is looked up by SSID to get the networkId that enableNetwork
            // needs. If no entry matches, nothing connects and only the receiver's retries
            // continue.
            List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
            for (WifiConfiguration existingConfig : existingConfigs) {
                if (existingConfig.SSID != null && existingConfig.SSID.equals(ssid)) {
                    if (!isRetry) {
                        wifiManager.disconnect();                                   //先断开当前连接的wifi
                    }
                    wifiManager.enableNetwork(existingConfig.networkId, true);  //根据networkId连接指定的wifi
                    wifiManager.reconnect();
                    if (!isRetry) {
                        // A single 15-second timeout is armed on the first attempt. It is
                        // cancelled by the receiver when the target network connects.
                        handler.sendEmptyMessageDelayed(105, 15 * 1000L);
                    }
                    break;
                }
            }
        } else {
            LogUtil.e("11111111111111111111111111111");
            // Already on the target network, so device polling starts at once.
            handler.sendEmptyMessage(103);
        }

    }

    /**
     * 102: 重新连接wifi; 103: wifi已连接，查找设备; 104: 设备添加成功; 105: 连接wifi超时
     */
    class MyHandler extends Handler {
        /**
         * Drives the connection state machine. 102 retries the join, 103 polls uSDK for the
         * device, 104 closes the setup screens, and 105 handles the timeout. Messages are sent
         * from the receiver, connectWifi and onSucceed, and all run on the main thread.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 102:
                    // Drops any other queued retry so a retry started here does not run twice.
                    if (handler.hasMessages(102))
                        handler.removeMessages(102);
                    connectWifi(ssid, pwd);
                    break;
                case 103:
                    // The receiver may already be gone, for example when connectWifi found the
                    // phone already connected and never registered it. The exception is therefore
                    // swallowed.
                    try {
                        unregisterReceiver(mReceiver);
                        isReceiverRegistered = false;
                    } catch (Exception e) {

                    }
                    List<uSDKDevice> deviceList = usdkUtil.uSDKDeviceMgr.getDeviceList();
                    boolean isFind = false;
                    for (int i = 0; i < deviceList.size(); i++) {
                        uSDKDevice device = deviceList.get(i);
                        // Device ids are compared case-insensitively by containment. For example,
                        // a mac of AABBCCDDEEFF matches an id ending in aabbccddeeff.
                        if (device != null && device.getDeviceId() != null && device.getDeviceId().toLowerCase().contains(mac.toLowerCase())) {
                            LogUtil.e("aaaaaaaaaaaa=" + device.getDeviceId());
                            timerDialog.dismiss();
                            type = device.getUplusId();
                            if (hasMessages(103)) {
                                removeMessages(103);
                            }
                            sendEmptyMessage(104);
                            isFind = true;
                            break;
                        }
                    }
                    if (!isFind) {
                        LogUtil.e("界面剩余时间" + timerDialog.getTime());
                        // Not found yet: polling repeats every 2 s while timerDialog.getTime() is
                        // at least 2. Below that, the error screen opens and this activity closes.
                        if (timerDialog.getTime() >= 2) {
                            LogUtil.e("333333333333333333333");
                            sendEmptyMessageDelayed(103, 2 * 1000L);
                        } else {
                            timerDialog.dismiss();
                            startActivity(new Intent(YodarWifiActivity.this, WifiErrorActivity.class));
                            finish();
                        }
                    }
                    break;
                case 104:
                    // Clears every pending retry, poll and timeout before closing.
                    // BindingActivity.bindingActivity and
                    // ConfiguringNewDeviceActivity.configuringNewDeviceActivity are dereferenced
                    // here, so both must be set when the device is found.
                    handler.removeCallbacksAndMessages(null);
                    timerDialog.dismiss();
                    BindingActivity.bindingActivity.finish();
                    ConfiguringNewDeviceActivity.configuringNewDeviceActivity.finish();
                    finish();
                    break;
                case 105:
                    if (handler.hasMessages(102))
                        handler.removeMessages(102);
                    if (handler.hasMessages(105))
                        handler.removeMessages(105);
                    // Removing all callbacks and messages also stops any poll (103) that is
                    // queued, so nothing runs after the failure dialog appears.
                    handler.removeCallbacksAndMessages(null);
                    if (isReceiverRegistered) {
                        unregisterReceiver(mReceiver);
                        isReceiverRegistered = false;
                    }
                    timerDialog.dismiss();

                    final AlertDialogMultifunctional dialog = new AlertDialogMultifunctional(YodarWifiActivity.this);
                    dialog.builder()
                            .setTitle("连接WIFI失败")
                            .setMsgText0("请确保此WIFI为您的家庭网络并可连接外部互联网(请勿使用5G网络)，然后重试！")
                            .setPositiveButton("", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                    break;
                default:
                    break;
            }
        }
    }

    private void syncWifiList() {
        if (wifiList.size() > 0) {
            promptTv.setVisibility(View.GONE);
            adapter.setWifiList(wifiList);
            // Scrolls to 16 entries above the end, so after a page is appended the view stays near
            // the newly loaded rows.
            childListView.setSelection(wifiList.size() - 16);
            refreshComplete();
        } else {
            promptTv.setVisibility(View.VISIBLE);
        }

    }

    private void refreshComplete() {
        // onRefreshComplete is delayed by 100 ms and posted to the list, not called directly. This
        // closes the pull-up spinner after the current refresh callback has returned.
        contentLv.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentLv.onRefreshComplete();
            }
        }, 100);
    }

    /**
     * 搜索主机
     */
    private void searchHost() {
        LogUtil.e("searchHost");
        ProcessUtil.showProcessDialog(this, "搜寻主机...");
        // The fixed search command goes through Util.xorAdd before being broadcast. Its reply
        // arrives in onSucceed with first byte -17.
        byte[] search = Util.xorAdd(BackgroundMusicBoShengControlUtil.SEARCH_HOST_YODAR);
        UDPClient.getInstance().send(ipAddr, BackgroundMusicBoShengControlUtil.PORT_YODAR, search, "", this);
    }

    /**
     * Frames a JSON request. Byte 0 is CLOUD_YODAR[0], byte 1 is ADDRESS_YODAR, bytes 2 and 3 hold
     * a big-endian length, and the UTF-8 JSON follows. The frame then passes through Util.xorAdd
     * and is broadcast with the tag.
     */
    private void doCloudRequest(Object bean, String tag) {
        byte[] content = gson.toJson(bean).getBytes(Charset.forName("UTF-8"));
        byte[] b = new byte[content.length + 4];
        // The length field is one more than the array built here. For example, 100 JSON bytes give
        // a 104-byte array and len 105, so h is 0x00 and l is 0x69. Only the low 16 bits are sent.
        int len = b.length + 1;
        byte h = (byte) ((0xFF00 & len) >> 8);
        byte l = (byte) (0x00FF & len);
        b[0] = BackgroundMusicBoShengControlUtil.CLOUD_YODAR[0];
        b[1] = BackgroundMusicBoShengControlUtil.ADDRESS_YODAR;
        b[2] = h;
        b[3] = l;
        System.arraycopy(content, 0, b, 4, content.length);
        byte[] bytes = Util.xorAdd(b);
        UDPClient.getInstance().send(ipAddr, BackgroundMusicBoShengControlUtil.PORT_YODAR, bytes, tag, this);
    }

    private void sortByLevel(List<YodarApAckBean.ArgBean.WifiBean> list) {
        Collections.sort(list, new Comparator<YodarApAckBean.ArgBean.WifiBean>() {

            @Override
            public int compare(YodarApAckBean.ArgBean.WifiBean lhs, YodarApAckBean.ArgBean.WifiBean rhs) {
                return Integer.valueOf(rhs.getQuality()).compareTo(Integer.valueOf(lhs.getQuality()));
            }
        });
    }

    private void getWifiInfo() {
        LogUtil.e("getWifiInfo");
        YodarWifiInfoCallBean callBean = new YodarWifiInfoCallBean();
        doCloudRequest(callBean, callBean.getTag());
    }

    /**
     * The begin index chooses which page of access points the host returns. A fresh listing starts
     * at 0, and later pages start at the current list size plus one.
     */
    private void getApList(int begin) {
        LogUtil.e("getApList");
        YodarApCallBean callBean = new YodarApCallBean();
        YodarApCallBean.ArgBean argBean = new YodarApCallBean.ArgBean();
        argBean.setBegin(begin);
        callBean.setArg(argBean);
        doCloudRequest(callBean, callBean.getTag());
    }

    private void sendWifiInfo(YodarApAckBean.ArgBean.WifiBean wifiInfo, String pwd) {
        LogUtil.e("sendWifiInfo");
        // A new ConfigurationDialog is created before the settings are sent. connectWifi and the
        // handler depend on this instance.
        timerDialog = new ConfigurationDialog(this);
        timerDialog.show();
        YodarWifiSetCallBean callBean = new YodarWifiSetCallBean();
        YodarWifiSetCallBean.ArgBean argBean = new YodarWifiSetCallBean.ArgBean();
        YodarWifiSetCallBean.ArgBean.WanBean wanBean = new YodarWifiSetCallBean.ArgBean.WanBean();
        wanBean.setSsid(wifiInfo.getSsid());
        wanBean.setEncryption(wifiInfo.getEncryption());
        wanBean.setKey(pwd);
        argBean.setWan(wanBean);
        callBean.setArg(argBean);
        doCloudRequest(callBean, callBean.getTag());
    }

    @Override
    public void onFailed(final byte command, final String tag, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProcessUtil.closeProcessDialog();
                // The command is a signed byte, so -17 and -50 match 0xEF and 0xCE. For 0x0F
                // requests, the tag chooses the message; a list failure also closes the pull-up
                // spinner, and a settings failure dismisses the dialog.
                switch (command) {
                    case -17:
                    case -50:
                        ToastUtil.showShort(YodarWifiActivity.this, "搜寻主机失败，请刷新");
                        break;
                    case 0x0F:
                        if (tag.equals("011")) {
                            refreshComplete();
                            ToastUtil.showShort(YodarWifiActivity.this, "获取wifi列表失败");
                        } else if (tag.equals("012")) {
                            ToastUtil.showShort(YodarWifiActivity.this, "设置wifi失败");
                            timerDialog.dismiss();
                        } else if (tag.equals("013")) {
                            ToastUtil.showShort(YodarWifiActivity.this, "获取设备信息失败");
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onSucceed(final byte[] resultBytes) {
        LogUtil.e(Util.bytes2HexString(resultBytes));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or null reply is ignored and leaves any progress dialog showing.
                if (resultBytes == null || resultBytes.length == 0) {
                    return;
                }
                switch (resultBytes[0]) {
                    case -17:
                        // A search reply needs at least 6 bytes, because byte 5 is read. A value
                        // of -1 (0xFF) means the host has no free control slot. Any other value
                        // moves on to the device-info request.
                        if (resultBytes.length < 6) {
                            break;
                        }
                        // 0xFF: 主机控制端已满
                        if (resultBytes[5] == -1) {
                            ProcessUtil.closeProcessDialog();
                            ToastUtil.showShort(YodarWifiActivity.this, "连接主机失败，主机控制端已满（最多支持8个）");
                        } else {
                            getWifiInfo();
                        }
                        break;
                    case 0x0F:
                        if (resultBytes.length < 5) {
                            break;
                        }
                        // The JSON runs from index 4 up to, but not including, the last byte. For
                        // example, a 20-byte reply gives 15 JSON bytes from indexes 4 to 18.
                        byte[] jsonBytes = new byte[resultBytes.length - 5];
                        System.arraycopy(resultBytes, 4, jsonBytes, 0, jsonBytes.length);
                        String jsonString = new String(jsonBytes, 0, jsonBytes.length, Charset.forName("UTF-8"));
                        LogUtil.e(jsonString);
                        YodarAckBean bean = gson.fromJson(jsonString, YodarAckBean.class);
                        if (bean == null) {
                            break;
                        }
                        // A zero code means success, and the tag picks the handler. Any other code
                        // shows the code, sets result 99 and closes the activity.
                        if (bean.getCode() == 0) {
                            if (bean.getTag().equals("013")) {
                                YodarWifiInfoAckBean ackBean = gson.fromJson(jsonString, YodarWifiInfoAckBean.class);
                                YodarWifiInfoAckBean.ArgBean.WanBean wanBean = ackBean.getArg().getWan();
                                LogUtil.e(String.valueOf(wanBean));
                                if (wanBean != null) {
                                    // Colons are removed so the MAC can be compared directly with
                                    // uSDK device ids in the 103 handler.
                                    mac = wanBean.getMac().replaceAll(":", "");
                                    LogUtil.e("bbbbbbbbbbbbbbbbbbbbbb=" + mac);
                                    // A fresh device-info reply restarts the listing: the old
                                    // entries are dropped and the first page is requested.
                                    wifiList.clear();
                                    getApList(0);
                                } else {
                                    ProcessUtil.closeProcessDialog();
                                    ToastUtil.showShort(YodarWifiActivity.this, "未获取到设备信息");
                                }
                            } else if (bean.getTag().equals("011")) {
                                YodarApAckBean ackBean = gson.fromJson(jsonString, YodarApAckBean.class);
                                // Each "011" page is appended. wifiTotal is then replaced by the
                                // host's reported total, which bounds further pull-up requests.
                                wifiList.addAll(ackBean.getArg().getApList());
                                if (wifiList != null && !wifiList.isEmpty()) {
                                    wifiTotal = ackBean.getArg().getTotal();
                                    ProcessUtil.closeProcessDialog();
                                    syncWifiList();
                                } else {
                                    ProcessUtil.closeProcessDialog();
                                    ToastUtil.showShort(YodarWifiActivity.this, "未获取到wifi列表");
                                }
                            } else if (bean.getTag().equals("012")) {
                                ProcessUtil.closeProcessDialog();
                                // The host accepted the settings, so the phone starts joining the
                                // same network through the handler.
                                handler.sendEmptyMessage(102);
                            }
                        } else {
                            ToastUtil.showShort(YodarWifiActivity.this, bean.getCode() + "系统错误，请重试！");
                            setResult(99);
                            finish();
                        }
                        break;
                }
            }
        });
    }

    public boolean hasConnectedSameWifi(String ssid) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Matches by containment, because getSSID often returns the name in quotes. Any connected
        // SSID that contains the target also counts; for example, target Home matches "Home5G".
        if (wifiInfo != null && wifiInfo.getSSID() != null && wifiInfo.getSSID().contains(ssid)) {
            return true;    //已经连接上指定的wifi则返回true
        }
        return false;
    }

}
