/*
 * A started Android service that loads one user's configuration from a server in a chain of steps,
 * starts the device SDK, and logs in to a socket-control backend. onCreate registers a receiver
 * for the "connect.usdk.service" action and starts the login. Each loader runs on its own thread
 * and stores its parsed result in fields of the UsdkUtil taken from BaseApplication. It then
 * broadcasts an "action" number, and myReceiver maps that number to the next loader: 1 leads to
 * the IFTTT rules, then 4 to scenes, 2 to the smart lock config, 3 to messages, 7 to the security
 * lock and 8 to the switch file, where the chain ends. A failed login falls back to registration,
 * and a successful login fetches the socket device list; a Timer can periodically reconnect
 * devices that are already connected.
 */
package com.galdarix.ubot.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import cn.eldario.common.bean.DeviceInfo;
import cn.eldario.common.util.CrcUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.mime.VolleyHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.SecurityBean;
import com.galdarix.ubot.bean.SmartLockInfoBean;
import com.galdarix.ubot.bean.TwentyMultiControlBean;
import com.galdarix.ubot.hr_lock.bean.Messagebean;
import com.galdarix.ubot.ui.LvBaseActivity;
import com.galdarix.ubot.utils.CommonUtil;
import com.galdarix.ubot.utils.FileUtils;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.SharedPrefHelper;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceManagerListener;
import com.galdarix.uhome.usdk.api.uSDKCloudConnectionState;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKLogLevelConst;
import com.galdarix.uhome.usdk.api.uSDKManager;

import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import request.JsonObjectRequest;

/*连接服务*/
public class UsdkConnectService extends Service {
    /**
     * Tag used only for the lifecycle log lines in onStartCommand and onDestroy.
     */
    String TAG="UsdkConnectService";
    /**
     * Taken once when the class loads; in this class it is used only to set the log level after
     * the SDK reports a successful start, while device lists come from usdkUtil's own manager.
     */
    public static uSDKManager uSDKDeviceMgr = uSDKManager.getSingleInstance();
    /**
     * Every loader writes its results into this shared instance; the service keeps no copy of its
     * own, so these fields are its real output.
     */
    private UsdkUtil usdkUtil=BaseApplication.getUsdkUtil();                                 //usdk
    /**
     * Overwritten with a fresh device list at the start of every reconnect pass in Myusdk1.
     */
    private List<uSDKDevice> allSightedDevices = new ArrayList<uSDKDevice>();
    List<uSDKDevice> alldevicesChanged  = new ArrayList<uSDKDevice>();
    /**
     * connect sets this flag before it starts a reconnect thread, and Myusdk1 clears it when the
     * pass ends, so timer ticks that arrive during a pass start nothing.
     */
    private boolean thread_alive = false;
    private boolean alive = false;
    private boolean bl_timer=false;
    private int delay_time=0;
    /**
     * Assigned in onCreate before ChaKongLogin runs, because the login and register response
     * listeners save the session ID, user name and password through it.
     */
    private SharedPrefHelper sph;
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started and is driven by
        // broadcasts.
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is the dispatcher for the whole loading chain, so it has to be registered
        // before any loader can broadcast its completion action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("connect.usdk.service");
        registerReceiver(myReceiver, intentFilter);
        sph = SharedPrefHelper.getInstance();
        // Login runs on a worker thread; its result comes back later through Volley listeners, not
        // through a return value.
        ChaKongLogin();
    }
    /**
     * Downloads the smart lock config named after the user's phone number and always broadcasts
     * action 3 (message list), whatever the outcome, so the chain keeps going. A null download,
     * meaning an exception or no response, falls back to a locally stored copy of the file.
     */
    private void LoadingSmartlock(){
        // Read on the calling thread and captured by the worker, so the request and the fallback
        // file name come from the same preference value.
        String phonenum= PreferencesUtils.getString(BaseApplication.getContext(),"phone_num");
        new Thread(){
            @Override
            public void run() {
                LogUtil.d("smartlock开始下载");
                String bean=null;
                try {
                    // The query names a per-user file; for example, phone_num "123" gives
                    // "fileName=SmartLockInfo_123.json".
                    bean=usdkUtil.downloadSmartLockConfigInfo("http://api.example:8150/wifilock/ConfigFileDownload.do", "fileName=SmartLockInfo_"+phonenum+".json");
                    LogUtil.d("smartlock开始下载==",bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // There are three outcomes: null makes it try the local file, the literal text
                // "404" means the server has no file, and anything else is parsed as JSON.
                if(bean!=null) {
                    if(!bean.equals("404")){
                        LogUtil.d("smartlock开始下载不是404==", bean);
                        SmartLockInfoBean IB=null;
                        try {
                            Reader reader = new StringReader(bean);
                            Gson mGson = new GsonBuilder().create();
                            // The empty bean is replaced at once by the parsed one; if fromJson
                            // throws, the static field keeps this empty bean and the three list
                            // fields keep their previous values.
                            UsdkUtil.SmartLockInfoBean = new SmartLockInfoBean();
                            UsdkUtil.SmartLockInfoBean = mGson.fromJson(reader, SmartLockInfoBean.class);
                            usdkUtil.lockfiveorolds=UsdkUtil.SmartLockInfoBean.getLockfiveandoldlocks();
                            usdkUtil.detectors=UsdkUtil.SmartLockInfoBean.getDetectors();
                            usdkUtil.SmartLockConfigsBeans=UsdkUtil.SmartLockInfoBean.getSmartLockConfigs();
                            // Set only after a full parse, so the flag stays at its old value when
                            // the download or the parse fails.
                            usdkUtil.bl_downloadsmartInfo = true;
                            LogUtil.d(""+IB);
                            Intent intent = new Intent("connect.usdk.service");
                            intent.putExtra("action", 3);
                            sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Intent intent = new Intent("connect.usdk.service");
                            intent.putExtra("action", 3);
                            sendBroadcast(intent);
                        }
                    }else {
                        // A 404 replaces any earlier config with an empty bean, so readers see "no
                        // locks" rather than data left from a previous load.
                        UsdkUtil.SmartLockInfoBean=new SmartLockInfoBean();
                        LogUtil.d("smartlock开始下载","返回的数据：404");
                        Intent intent = new Intent("connect.usdk.service");
                        intent.putExtra("action", 3);
                        sendBroadcast(intent);
                    }
                }else{
                    // The next step is broadcast before the local file is read, so message loading
                    // may start while the cached config is still being parsed on this thread.
                    Intent intent = new Intent("connect.usdk.service");
                    intent.putExtra("action", 3);
                    sendBroadcast(intent);
                    String phonenum=PreferencesUtils.getString(BaseApplication.getContext(),"phone_num");
                    String fileName ="SmartLockInfo_"+ phonenum + ".json";
                    File file = FileUtils.createFile(fileName);
                    // The cached copy is parsed only if the file is present; otherwise the static
                    // bean and the lists keep whatever they held before.
                    if (file.exists()) {
                        LogUtil.d("smartlock开始下载", "网络异常读取本地");
                        try {
                            Gson mGson = new GsonBuilder().create();
                            UsdkUtil.SmartLockInfoBean = new SmartLockInfoBean();
                            UsdkUtil.SmartLockInfoBean = mGson.fromJson(usdkUtil.readFileData(fileName, UsdkConnectService.this), SmartLockInfoBean.class);
                            usdkUtil.lockfiveorolds=UsdkUtil.SmartLockInfoBean.getLockfiveandoldlocks();
                            usdkUtil.detectors=UsdkUtil.SmartLockInfoBean.getDetectors();
                            usdkUtil.SmartLockConfigsBeans=UsdkUtil.SmartLockInfoBean.getSmartLockConfigs();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }
    /**
     * Performs the same download as LoadingSmartlock but is used for refreshes, triggered by
     * action 5. Instead of continuing the chain, it reports on "reveiver.update.smartinfo": 1
     * after a successful parse or a null download, 0 after a 404, and nothing when parsing fails.
     * It never sets bl_downloadsmartInfo and never reads the local file.
     */
    private void LoadingSmartlockupdate(){
        String phonenum= PreferencesUtils.getString(BaseApplication.getContext(),"phone_num");
        new Thread(){
            @Override
            public void run() {
                LogUtil.d("smartlock开始下载");
                String bean=null;
                try {
                    bean=usdkUtil.downloadSmartLockConfigInfo("http://api.example:8150/wifilock/ConfigFileDownload.do", "fileName=SmartLockInfo_"+phonenum+".json");
                    LogUtil.d("smartlock开始下载==",bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(bean!=null) {
                    if(!bean.equals("404")){
                        try {
                            Reader reader = new StringReader(bean);
                            Gson mGson = new GsonBuilder().create();
                            UsdkUtil.SmartLockInfoBean = new SmartLockInfoBean();
                            UsdkUtil.SmartLockInfoBean = mGson.fromJson(reader, SmartLockInfoBean.class);
                            usdkUtil.lockfiveorolds=UsdkUtil.SmartLockInfoBean.getLockfiveandoldlocks();
                            usdkUtil.detectors=UsdkUtil.SmartLockInfoBean.getDetectors();
                            usdkUtil.SmartLockConfigsBeans=UsdkUtil.SmartLockInfoBean.getSmartLockConfigs();
                            Intent intent = new Intent("reveiver.update.smartinfo");
                            intent.putExtra("action", 1);
                            sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        // On a 404 the old config is cleared here too, and listeners get action 0
                        // so they can tell "no file" apart from a refresh.
                        UsdkUtil.SmartLockInfoBean=new SmartLockInfoBean();
                        LogUtil.d("smartlock开始下载","返回的数据：404");
                        Intent intent = new Intent("reveiver.update.smartinfo");
                        intent.putExtra("action", 0);
                        sendBroadcast(intent);
                    }
                }else if(bean==null){
                    Intent intent = new Intent("reveiver.update.smartinfo");
                    intent.putExtra("action", 1);
                    sendBroadcast(intent);
                }
            }
        }.start();
    }
    /**
     * Fetches the IFTTT rules for the gateway MAC and always ends by broadcasting action 4
     * (scenes). The same broadcast is sent whether the request succeeds, throws, or is skipped by
     * the MAC check, so the chain never stops here.
     */
    public void Loadingifttt(){
        if(usdkUtil.netgate_mac!="") {
        new Thread() {
            @Override
            public void run() {
                try {
                    LogUtil.d("iffttbean开始下载");
                    // The response is stored only if it is non-empty and dounload_ifttt is true;
                    // otherwise Iftttbean keeps its previous value.
                    String bean = usdkUtil.downloadifftt("http://api.example:8160/zigbeegw/IFTTTDownload.do", "mac=" + usdkUtil.netgate_mac);
                    LogUtil.d("iffttbean响应码=","="+bean);
                    // A null response makes this call throw, and the catch below still sends
                    // action 4.
                    if (!bean.equals("")) {
                        // dounload_ifttt gates whether the downloaded rules replace Iftttbean;
                        // when it is false, the response is fetched and then discarded.
                        if (usdkUtil.dounload_ifttt) {
                            usdkUtil.Iftttbean = usdkUtil.JsonToJava(bean);
                            LogUtil.d("iffttbean下载ok");
                        }
                    }
                    Intent intent = new Intent("connect.usdk.service");
                    intent.putExtra("action", 4);
                    sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent intent = new Intent("connect.usdk.service");
                    intent.putExtra("action", 4);
                    sendBroadcast(intent);
                }
            }
        }.start();
        }else{
            Intent intent = new Intent("connect.usdk.service");
            intent.putExtra("action", 4);
            sendBroadcast(intent);
        }
    }
    /**
     * Fetches the scenes for the gateway MAC into Iftttbean_scene and then broadcasts action 2
     * (smart lock config). As in Loadingifttt, success, an exception and a failed MAC check all
     * lead to the same broadcast.
     */
    public void LoadingScene(){
        if(usdkUtil.netgate_mac!="") {
            new Thread() {
                @Override
                public void run() {
                    try {
                        LogUtil.d("iffttScene开始下载");
                        StringBuilder buf = usdkUtil.Downloadifftt("http://api.example:8160/zigbeegw/SceneDownload.do", "mac=" + usdkUtil.netgate_mac);
                        LogUtil.showLargeLog("=" + buf, 3900, "iffttScene下载==");
                        // An empty body leaves the previous scenes in place rather than clearing
                        // them.
                        if (!buf.toString().equals("")) {
                            usdkUtil.Iftttbean_scene = usdkUtil.JsonToJava(buf.toString());
                            LogUtil.d("iffttbean_Scene下载ok");
                        }
                        Intent intent = new Intent("connect.usdk.service");
                        intent.putExtra("action", 2);
                        sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent intent = new Intent("connect.usdk.service");
                        intent.putExtra("action", 2);
                        sendBroadcast(intent);
                    }
                }
            }.start();
        }else{
            Intent intent = new Intent("connect.usdk.service");
            intent.putExtra("action", 2);
            sendBroadcast(intent);
        }
    }

    /**
     * Both the preference read and the login request are started off the thread that called this,
     * whether that is onCreate or the receiver handling action 6.
     */
    private void ChaKongLogin(){
        new Thread(){
            @Override
            public void run() {
                String username=PreferencesUtils.getString(BaseApplication.getContext(),"phone_num");
                httpPostLogin(username);
            }
        }.start();
    }
    /**
     * Downloads the security lock data for this phone and always broadcasts action 8, which starts
     * the switch download. The parameter is named "mac" but carries a file name such as
     * "SecurityLock_123.json". A 404, a null download or a parse error all leave securityBean
     * unchanged.
     */
    private void LoadingSecurityLock(){
        String phonenum= PreferencesUtils.getString(BaseApplication.getContext(),"phone_num");
        new Thread(){
            @Override
            public void run() {
                LogUtil.d("网关门锁开始下载");
                String bean=null;
                try {
                    bean=usdkUtil.downloadSecurityLockConfigInfo("http://api.example:8150/wifilock/securityLockFileDownload.do",
                            "mac=SecurityLock_"+phonenum+".json");
                    LogUtil.d("网关门锁开始下载==", bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(bean!=null) {
                    if (!bean.equals("404")) {
                       LogUtil.e("网关门锁下载成功==",bean);
                        try {
                            Reader reader = new StringReader(bean);
                            Gson mGson = new GsonBuilder().create();
                            usdkUtil.securityBean = mGson.fromJson(reader, SecurityBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            // The finally block makes sure action 8 goes out after both a
                            // successful parse and a parse exception.
                            Intent intent = new Intent("connect.usdk.service");
                            intent.putExtra("action", 8);
                            sendBroadcast(intent);
                        }
                    }else {
                        LogUtil.d("网关门锁开始下载", "返回的数据：404");
                        Intent intent = new Intent("connect.usdk.service");
                        intent.putExtra("action", 8);
                        sendBroadcast(intent);
                    }
                }else{
                    LogUtil.d("网关门锁开始下载", "返回的数据：null");
                    Intent intent = new Intent("connect.usdk.service");
                    intent.putExtra("action", 8);
                    sendBroadcast(intent);
                }
            }
        }.start();
    }

    private void LoadingMessageList(){
        // Cleared before the thread starts, so anything that checks the flag during the download
        // sees false until a parse succeeds.
        usdkUtil.bl_isdownlodmessage = false;//默认没有下载成功
        String phonenum=PreferencesUtils.getString(BaseApplication.getContext(),"phone_num");
        new Thread() {
            @Override
            public void run() {
                LogUtil.d("Message开始下载");
                String bean = null;
                try {
                    // Uses the same downloader as the smart lock config, but here the file name is
                    // the bare phone number with no prefix or extension.
                    bean = usdkUtil.downloadSmartLockConfigInfo("http://api.example:8150/wifilock/MessageDownload.do", "fileName=" + phonenum);
                    LogUtil.d("Message开始下载==", bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean != null) {
                    if (!bean.equals("404")) {
                        LogUtil.e("Message下载成功==", bean);
                        try {
                            Reader reader = new StringReader(bean);
                            Gson mGson = new GsonBuilder().create();
                            UsdkUtil.Messagebean = mGson.fromJson(reader, Messagebean.class);
                            usdkUtil.MsgList = UsdkUtil.Messagebean.getMsgList();
                            // Set only after both the bean and its message list have been
                            // assigned.
                            usdkUtil.bl_isdownlodmessage = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            // Action 7 is sent in every outcome, including a failed parse, so the
                            // security lock step always follows.
                            Intent intent = new Intent("connect.usdk.service");
                            intent.putExtra("action", 7);
                            sendBroadcast(intent);
                        }
                    } else {
                        LogUtil.d("Message开始下载", "返回的数据：404");
                        Intent intent = new Intent("connect.usdk.service");
                        intent.putExtra("action", 7);
                        sendBroadcast(intent);
                    }
                } else {
                    Intent intent = new Intent("connect.usdk.service");
                    intent.putExtra("action", 7);
                    sendBroadcast(intent);
                }
            }
        }.start();
    }

    /**
     * Last step of the chain: it fetches the 20-way multi-control switch data for the gateway,
     * parses it, and writes it back out as JSON to a local file such as "Switch20$AB.txt" for MAC
     * "AB". It broadcasts nothing, and any exception is only printed, so a failure leaves the
     * earlier bean and file as they were.
     */
    private void loadingTwentyMultiControlSwitch(){
        if(usdkUtil.netgate_mac!="") {
            new Thread() {
                @Override
                public void run() {
                    try {
                        LogUtil.d("20双控开关开始下载");
                        StringBuilder buf = usdkUtil.Downloadifftt("http://api.example:8150/wifilock/switchFileDownload.do", "mac=" + usdkUtil.netgate_mac);
                        LogUtil.showLargeLog("=" + buf, 3900, "20双控开关下载==");
                        if (!buf.toString().equals("")) {
                            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                            usdkUtil.twentyMultiControlBean = gson.fromJson(buf.toString(), TwentyMultiControlBean.class);
                            usdkUtil.writeFileData("Switch20$"+usdkUtil.netgate_mac+".txt",gson.toJson(usdkUtil.twentyMultiControlBean),
                                    BaseApplication.mContext);//将数据存储到本地
                            LogUtil.d("20双控开关下载ok");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * 延时查询
     */
    private void postdelay(){
        // A Handler created without arguments is bound to the looper of the calling thread; here
        // that is the receiver's main thread, so after 1500 ms Loadingifttt runs on the main
        // thread and starts its own worker.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Loadingifttt();
            }
        }, 1500);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The SDK is initialised on every start command, so each startService call registers the
        // listener and start callback again.
        initUSDK();
        LogUtil.v(TAG, "ServiceonStart");
        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Maps each action number to the next loader. A broadcast with no "action" extra defaults to 1
     * and so starts the chain at the delayed IFTTT step. Action 5 (refresh), 6 (login again) and 8
     * (the last step) do not continue the chain, because their handlers send nothing on this
     * action.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("接收");
            int action=intent.getIntExtra("action",1);
            if(action==1){
                postdelay();
            }else if(action==2){
                LoadingSmartlock();
            }else if(action==3){
                LoadingMessageList();
            }else if(action==4){
                LoadingScene();
            }else if(action==5){
                LoadingSmartlockupdate();
            }else if(action==6){
                ChaKongLogin();
            }else if(action==7){
                LoadingSecurityLock();
            }else if(action==8){
                loadingTwentyMultiControlSwitch();
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here because it was registered on this service's context in onCreate.
        unregisterReceiver(myReceiver);
        LogUtil.v(TAG, "ServiconDestroy");
    }
    /**
     * A Timer and a TimerTask can each be scheduled only once, so connecttimer can start the
     * periodic reconnect at most once for each service instance.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        public void run() {
            // Runs on the Timer's own thread; connect then starts a separate worker thread for the
            // pass.
            LogUtil.i("设备usdk","connecttimer执行");
            connect();
        }
    };
    /**
     * Returns the device list currently held by usdkUtil's manager; the empty list created first
     * is discarded.
     */
    private List<uSDKDevice> refreshSightedDeviceList()
    {
        List<uSDKDevice> sightedDeviceList = new ArrayList<uSDKDevice>();
        sightedDeviceList = usdkUtil.uSDKDeviceMgr.getDeviceList();
        return sightedDeviceList;
    }
    /**
     * The interval grows by 30 s for every 35 owned devices: times = (num / 35 + 1) * 30 seconds,
     * so 0 to 34 devices give 30 s, 35 give 60 s and 70 give 90 s. The first run waits one full
     * interval. Nothing is scheduled while myDevice_global is null.
     */
    public void connecttimer(){
        if(usdkUtil.myDevice_global!=null) {
            int num = usdkUtil.myDevice_global.size();
            LogUtil.i("设备usdk","connecttimer启动"+num );
            int times = (num / 35+1)*30;
            timer.schedule(task, times * 1000, times * 1000);
        }
    }
    public void connect(){
        LogUtil.i("设备usdk","connecttimer线程"+thread_alive );
        // If the previous pass is still running, this tick is simply dropped rather than queued.
        if(!thread_alive) {
            thread_alive = true;
            new Thread(new Myusdk1()).start();
        }
    }
    /**
     * One reconnect pass. For each owned device it searches the SDK's device list by device ID,
     * and each match that is currently connected is disconnected and then reconnected with its
     * needed properties. The cost is owned × sighted comparisons, and each reconnect adds about
     * 800 ms of sleep.
     */
    private class Myusdk1 implements Runnable{
        @Override
        public void run() {
            if(usdkUtil.myDevice_global!=null) {
                allSightedDevices = refreshSightedDeviceList();
                for (int i = 0; i < usdkUtil.myDevice_global.size(); i++) {
                    for (int m = 0; m < allSightedDevices.size(); m++) {
                        final uSDKDevice sightedDevice = allSightedDevices.get(m);
                        if (sightedDevice != null) {
                            if (sightedDevice.getDeviceId().equals(usdkUtil.myDevice_global.get(i).getDeviceId())) {
                                final uSDKDeviceStatusConst state = sightedDevice.getStatus();
                                // Only devices in the connected state are cycled; devices in any
                                // other state are left to the SDK's onDevicesAdd handling.
                                if (state == uSDKDeviceStatusConst.STATUS_CONNECTED) {
                                    try {
                                        // The 400 ms pauses space the disconnect and connect calls
                                        // out, because both return at once and their results
                                        // arrive in the empty callbacks.
                                        Thread.sleep(400);
                                    sightedDevice.disconnect(new IuSDKCallback() {
                                        @Override
                                        public void onCallback(uSDKErrorConst uSDKErrorConst) {

                                        }
                                    });
                                        Thread.sleep(400);
                                    sightedDevice.connectNeedProperties(new IuSDKCallback() {
                                        @Override
                                        public void onCallback(uSDKErrorConst result) {

                                        }
                                    });
                                    LogUtil.i("设备usdk","connecttimer线程设备="+"："+sightedDevice);
                                    } catch (InterruptedException e) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Cleared at the end of the pass so the next timer tick can start a new one.
            thread_alive=false;
        }
    }
    private void initUSDK()
    {
        // Registers the device-manager listener and the start callback together. Devices reported
        // as added are connected unless they are READY; removal, bind and unbind events are
        // ignored.
        usdkUtil.initDeviceInteractive(new IuSDKDeviceManagerListener()
        {
            @Override
            public void onDevicesRemove(List<uSDKDevice> devicesChanged)
            {

            }
            @Override
            public void onDevicesAdd(List<uSDKDevice> devicesChanged)
            {
                // Each device in the batch is checked on its own, so a batch can mix devices that
                // are connected now with devices that are skipped.
                for (int i=0;i<devicesChanged.size();i++){
                    LogUtil.i("发现设备service","设备="+String.valueOf(devicesChanged.get(i)));
                    uSDKDevice mydevice =devicesChanged.get(i);
                    uSDKDeviceStatusConst deviceItemStatus = mydevice.getStatus();
                    if (deviceItemStatus != uSDKDeviceStatusConst.STATUS_READY) {//如果设备状态不是ready状态的则进行连接操作
                        LogUtil.i("发现设备service","设备连接");
                        mydevice.connectNeedProperties(new IuSDKCallback() {
                            @Override
                            public void onCallback(uSDKErrorConst result) {

                                // The connect result is only logged; a failure is not retried
                                // here, though the timer's reconnect pass may cycle the device
                                // later.
                                if (result != uSDKErrorConst.RET_USDK_OK) {
                                    LogUtil.i("发现设备service","设备连接失败");
                                } else if (result == uSDKErrorConst.RET_USDK_OK) {
                                    LogUtil.i("发现设备service","设备连接ok");
                                }
                            }
                        });
                    }
                }
            }
            @Override
            public void onDeviceUnBind(String devicesChanged)
            {


            }
            @Override
            public void onDeviceBind(String devicesChanged)
            {


            }
            @Override
            public void onCloudConnectionStateChange(uSDKCloudConnectionState status)
            {
                if (status == uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_CONNECTED)
                {



                }



            }
        }, new IuSDKCallback()
        {
            @Override
            public void onCallback(uSDKErrorConst uSDKStartResult)
            {
                if (uSDKStartResult == uSDKErrorConst.RET_USDK_OK)
                {
                    LogUtil.e("启动USDK服务成功");
                    // Debug-level SDK logging is turned on only after a successful start, because
                    // it goes through the started manager.
                    uSDKDeviceMgr.initLog(uSDKLogLevelConst.USDK_LOG_DEBUG, false, null);
                }
            }
        });
    }


    //插座注册
    private void httpPostRegister(String phone){
        // Registers the phone number with the socket backend. It is reached only when a login is
        // rejected by the server. On errcode "0" it saves the session, user name and password, and
        // requestSucceed(false) sets bl_chakongresiger. Any other errcode calls
        // requestFailed(true, ...), which clears both flags, so a failed register never loops back
        // into another login or register.
        String userName = phone.trim();
        final String pwd = "PASSWORD_PLACEHOLDER".trim();
        startRequest(false);
        // formatUrl builds the endpoint from the relative path "web/regist".
        String url = CommonUtil.formatUrl("web/regist");
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String errcode = response.getString("errcode");
                if ("0".equals(errcode)) {
                    String sessionID = response.getString("sessionID");
                    sph.saveSessionID(sessionID);
                    sph.saveUserName(userName);
                    sph.savePwd(pwd);
                    requestSucceed(false);
                } else {
                    requestFailed(true, "", "");
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                requestFailed(false, getString(R.string.network_is_not_available), "");
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userName", userName);
        // The body carries the MD5 digest of pwd, not the raw value; the raw value is what gets
        // saved after a success.
        jsonObject.put("passWord", CrcUtil.MD5(pwd));
        jsonObject.put("appid", "APP_ID_PLACEHOLDER");
        String body = jsonObject.toJSONString();
        JsonObjectRequest request = new JsonObjectRequest(url, body, listener, errorListener);
        VolleyHelper.addRequest(this, request, LvBaseActivity.requestTag);
    }
    // 插座登录
    private void httpPostLogin(final String phone) {
        // Logs in with the stored phone number. On errcode "0" it saves the session and
        // credentials and requestSucceed(true) goes on to fetch the device list. If the server
        // rejects the login, requestFailed(false, "", phone) switches to registering that phone. A
        // network error clears both flags.
        LogUtil.e("插座", "请求登录");
        String url = CommonUtil.formatUrl("web/login");
        final String userName = phone.trim();
        final String pwd = "PASSWORD_PLACEHOLDER".trim();
        startRequest(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userName", userName);
        jsonObject.put("passWord", CrcUtil.MD5(pwd));
        String body = jsonObject.toJSONString();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String errcode = response.getString("errcode");
                if ("0".equals(errcode)) {
                    String sessionID = response.getString("sessionID");
                    sph.saveSessionID(sessionID);
                    sph.saveUserName(userName);
                    sph.savePwd(pwd);
                    requestSucceed(true);
                } else {
                    LogUtil.e("插座", "请求登录失败");
                    // Passing the phone number and isLogin false sends requestFailed into its
                    // register branch.
                    requestFailed(false, "", phone);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Although isLogin is true here, requestFailed checks the network message first,
                // so this takes the branch that closes the dialog.
                requestFailed(true, getString(R.string.network_is_not_available), "");
            }
        };
        JsonObjectRequest request = new JsonObjectRequest(url, body, listener, errorListener);
        VolleyHelper.addRequest(this, request, LvBaseActivity.requestTag);
    }
    private void startRequest(boolean isLogin) {
    }
    /**
     * Branches on the message before the flag. For example, ("", isLogin false, phone) registers
     * the phone and clears only bl_chakonglogin; (network message, any flag) closes the progress
     * dialog and clears both flags; ("", isLogin true) just clears both flags.
     */
    private void requestFailed(boolean isLogin, String content, String phone) {
        if (content.equals(getString(R.string.network_is_not_available))) {
            ProcessUtil.closeProcessDialog();
            usdkUtil.bl_chakongresiger=false;
            usdkUtil.bl_chakonglogin=false;
        } else if (isLogin) {
            usdkUtil.bl_chakongresiger=false;
            usdkUtil.bl_chakonglogin=false;
        } else {
            httpPostRegister(phone);
            usdkUtil.bl_chakonglogin=false;
        }
    }
    /**
     * A successful register sets only its flag and does not log in again; a successful login also
     * starts the device-list fetch, which reads the session ID that was just saved.
     */
    private void requestSucceed(boolean isLogin) {
        if (!isLogin)
            usdkUtil.bl_chakongresiger=true;
        else {
            usdkUtil.bl_chakonglogin=true;
            httpGetDeviceList();
        }
    }
    /**
     * Posts the saved session ID and puts the "device" array of the response into
     * usdkUtil.deviceList, parsed with fastjson as DeviceInfo items. A Volley error sets the list
     * to null, so null means the last fetch failed, not that no devices are bound. This method
     * depends on a session ID saved earlier by login.
     */
    public void httpGetDeviceList() {
        LogUtil.e("插座","请求拉取");
            String url = CommonUtil.formatUrl("web/devicelist");
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtil.e("插座", "控制拉取成功===" + response);
                    // The null check below covers a response whose device list parses to null.
                    List<DeviceInfo> dataList = JSONArray.parseArray(response.getString("device"), DeviceInfo.class);
                    usdkUtil.deviceList = dataList;
                    if(usdkUtil.deviceList!=null) {
                        for (int i = 0; i < usdkUtil.deviceList.size(); i++) {
                            LogUtil.e("插座", "控制拉取成功" + usdkUtil.deviceList.get(i).getDevID());
                        }
                    }else{
                        LogUtil.e("插座", "控制拉取null");
                    }
                    LogUtil.e("插座", "控制拉取成功");
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    usdkUtil.deviceList = null;
                    LogUtil.e("插座", "控制拉取shibainull");
                }
            };
            String sessionID = SharedPrefHelper.getInstance().getSessionID();
            // The body is built by string formatting, so the session ID is inserted exactly as
            // stored, without JSON escaping.
            String body = String.format("{\"sessionID\":\"%s\"}", sessionID);
            JsonObjectRequest request = new JsonObjectRequest(url, body, listener, errorListener);
            VolleyHelper.addRequest(this, request, LvBaseActivity.requestTag);
    }

}
