/*
 * Runs a single shared service that registers local smart devices with a native bridge and relays
 * cloud requests to them. Each public operation wraps a private try method in an AsyncTask2. The
 * try method checks that sdkState is STARTED, validates its arguments, calls SmartNativeBridge and
 * maps the returned integer through ErrorConst.getErrorConstById. onPostExecute then updates
 * deviceMap and notifies DeviceManagerListener instances before calling the caller's callback.
 * Cloud events arrive through cloudListener, which finds the target device by id suffix and
 * forwards read, write and operate requests to that device's DeviceListener. startService must
 * succeed before any add, a host device must be added before slave devices, and stopService
 * deletes every device before stopping the bridge.
 */
package com.galdarix.uhome.smart.service;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.galdarix.library.json.JsonArray;
import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.library.common.task.LinearActuator;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.util.INetWorkStateListener;
import com.galdarix.library.common.util.MacAddressUtil;
import com.galdarix.library.common.util.ManifestMetaData;
import com.galdarix.library.common.util.NetworkMonitor;
import com.galdarix.library.common.util.NetworkMonitor2;
import com.galdarix.uhome.smart.model.DeviceState;
import com.galdarix.uhome.smart.model.DevicePair;
import com.galdarix.uhome.smart.model.OpResponse;
import com.galdarix.uhome.smart.model.ReadResponse;
import com.galdarix.uhome.smart.model.SmartDevice;
import com.galdarix.uhome.smart.model.WriteResponse;
import com.galdarix.uhome.smart.model.listener.DeviceListener;
import com.galdarix.uhome.smart.model.listener.DeviceManagerListener;
import com.galdarix.uhome.smart.cloud.CloudEventListener;
import com.galdarix.uhome.smart.cloud.CloudEventManager;
import com.galdarix.uhome.smart.common.PropertyPair;
import com.galdarix.uhome.smart.common.SmartInitializer;
import com.galdarix.uhome.trace.api.TraceManager;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.CallResult;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ResultCallback;
import com.galdarix.uhome.usdk.base.util.SequenceGenerator;
import com.galdarix.uhome.usdk.base.service.ServiceContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 智能设备管理模块
 */
public class SmartDeviceService {
    private static final int MIN_RETRY = 1;
    private static final int MAX_RETRY = 3;
    private Context context;
    private SmartConfig smartConfig;
    private SmartNativeBridge bridge;
    /**
     * Keys are the full device ids returned by the bridge after a successful add; the add and
     * delete onPostExecute handlers and stopServiceInternal are where entries are put or removed,
     * while lookups from callers go through getDeviceById's suffix match.
     */
    private ConcurrentHashMap<String, SmartDevice> deviceMap; // <devId, smart>
    private ArrayList<DeviceManagerListener> deviceManagerListeners;
    /**
     * Moves between UNSTART, STARTING and STARTED through startServiceInternal,
     * stopServiceInternal and the cloud onConnecting/onConnected callbacks; every try method
     * refuses to work unless this is STARTED.
     */
    private DeviceState sdkState;
    private int cloudState;
    /**
     * Set to the id returned by the most recent successful addDevice and cleared by a successful
     * stopService; tryAddSlaveDevice requires it and prefixes it to every slave id.
     */
    private String hostDevId;
    /**
     * Allows only one bridge add call at a time across addDevice, addSlaveDevice and
     * addDeviceByRandomPrefix; it is tested and set inside synchronized(this) and cleared as soon
     * as the bridge call returns or the mac check fails.
     */
    private boolean addingDevice;
    private AuthInfo authInfo;
    /**
     * Guards the STARTING test-and-set in startServiceInternal so two starts cannot both move the
     * state to STARTING.
     */
    private Object lock = new Object();
    /**
     * Keeps registerNetworkListener and unregisterNetworkListener symmetric, so repeated
     * successful starts register networkListener with NetworkMonitor once and a stop removes it
     * once.
     */
    private boolean networkListening = false;
    /**
     * Receives every cloud event from CloudEventManager; device events look the device up by id
     * suffix, drop the event with a warning when the device or its DeviceListener is missing, and
     * otherwise hand the event to that listener.
     */
    private CloudEventListener cloudListener = new CloudEventListener() {
        /** 去掉devId前缀 */
        String stripPrefix(String longDevId) {
            // replaceFirst treats the prefix as a regular expression; when the service is not
            // started the prefix is the empty string, which matches at position zero and leaves
            // the id unchanged.
            return longDevId.replaceFirst(getDevIdPrefix(), "");
        }

        @Override
        public void onDeviceRead(String devId, int sn, String name, int from) {
            // Read flow: find device, ask its DeviceListener for a ReadResponse, then pass the
            // answer with the original from value to handleReadResponse, which either records it
            // or sends it back through the bridge.
            SmartDevice device = getDeviceById(devId);
            if (device == null) {
                uSDKLogger.w("SmartDevice <%s> not found ,so ignore this device read.", devId);
                return;
            }
            DeviceListener deviceListener = device.getDeviceListener();
            if (deviceListener == null) {
                uSDKLogger.w("SmartDevice <%s> listener is null,so ignore this device read.", devId);
                return;
            }
            ReadResponse readRsp = deviceListener.onRead(devId, sn, name);
            handleReadResponse(devId, name, readRsp, from);
        }

        @Override
        public void onDeviceWrite(String devId, int sn, String name, String value, int from) {
            SmartDevice device = getDeviceById(devId);
            if (device == null) {
                uSDKLogger.w("SmartDevice <%s> not found ,so ignore this device write.", devId);
                return;
            }
            DeviceListener deviceListener = device.getDeviceListener();
            if (deviceListener == null) {
                uSDKLogger.w("SmartDevice <%s> listener is null,so ignore this device write.", devId);
                return;
            }
            // The listener answers synchronously on this callback; only sending or recording the
            // WriteResponse is deferred to handleWriteResponse.
            WriteResponse writeRsp = deviceListener.onWrite(devId, sn, name, value);
            handleWriteResponse(devId, writeRsp, from);
        }

        @Override
        public void onDeviceOp(String devId, int sn, String op, ArrayList<PropertyPair> args, int from) {
            SmartDevice device = getDeviceById(devId);
            if (device == null) {
                uSDKLogger.w("SmartDevice <%s> not found ,so ignore this device op.", devId);
                return;
            }
            DeviceListener deviceListener = device.getDeviceListener();
            if (deviceListener == null) {
                uSDKLogger.w("SmartDevice <%s> listener is null,so ignore this device op.", devId);
                return;
            }
            // Converts the cloud argument list to DevicePair objects before calling the listener;
            // a null argument list becomes an empty list rather than null.
            List<DevicePair> smartDevicePairs = toDevicePairs(args);
            OpResponse opRsp = deviceListener.onOperate(devId, sn, op, smartDevicePairs);
            handleOpResponse(devId, op, opRsp, from);
        }

        @Override
        public void onCloudState(int state, int from) {
            // setCloudState notifies DeviceManagerListener instances only when the new value
            // differs from the stored one.
            setCloudState(state);
        }

        @Override
        public void onBusinessDown(String devId, String type, byte[] data, int from) {
            SmartDevice device = getDeviceById(devId);
            if (device == null) {
                uSDKLogger.w("SmartDevice <%s> not found ,so ignore this business down.", devId);
                return;
            }
            DeviceListener deviceListener = device.getDeviceListener();
            if (deviceListener == null) {
                uSDKLogger.w("SmartDevice <%s> listener is null,so ignore this business down.", devId);
                return;
            }
            // Business payloads are passed straight to the device listener with no response path
            // back to the bridge.
            deviceListener.onBusinessDown(devId, type, data);
        }

        @Override
        public void onDeviceKey(String devId, String key, int len, int err, int sn, int from) {
        }

        @Override
        public void onBindWindow(String devId, String sn, int err, int from) {
            uSDKLogger.w("SmartDevice notifyDeviceBindWindoww,devId <%s>,sn<%s>,err<%d>", devId, sn, err);
            SmartDevice device = getDeviceById(devId);
            if (device == null) {
                uSDKLogger.w("SmartDevice <%s> not found ,so ignore this bind window.", devId);
                return;
            }
            // Stores the bind-window outcome as "err@devId" under the bind sn, for example err 0
            // and devId X give "0@X"; parseBindWindowResult polls this map for the sn it generated
            // and consumes the entry. Events for unknown devices are not stored.
            bindWindowResults.put(sn, err + "@" + devId);
        }

        @Override
        public void onCloudMessage(String devId, int err, int sn, int from) {
            SmartDevice device = getDeviceById(devId);
            if (device == null) {
                uSDKLogger.w("SmartDevice <%s> not found ,so ignore this cloud msg.", devId);
                return;
            }
            DeviceListener deviceListener = device.getDeviceListener();
            if (deviceListener == null) {
                uSDKLogger.w("SmartDevice <%s> listener is null,so ignore this cloud msg.", devId);
                return;
            }
            deviceListener.onCloudMessage(devId, err, sn);
        }

        @Override
        public void onConnecting(int cnt, int from) {
            // While the state is STARTING, every try method returns ERR_USDK_UNSTARTED and a new
            // startServiceInternal call returns ERR_USDK_STARTING, until onConnected moves the
            // state back to STARTED.
            setSdkState(DeviceState.STATE_STARTING);
            if ((cnt - 1) % MAX_RETRY == 0) {
            }
        }

        @Override
        public void onConnected(int from) {
            setSdkState(DeviceState.STATE_STARTED);
        }

        @Override
        public void onDeviceBind(String devId, int sn, int type, int from) {
            // Only bind events whose from value is 3 are recorded, and the same devId is passed as
            // both the full and the short id to reportDeviceBinding.
            if (from == 3) {
                reportDeviceBinding(devId, devId, sn, type);
            }
        }

        @Override
        public void onAuthToken(int st, String authToken, int from) {
            // A new AuthInfo is built on every event, so setAuthInfo compares by type and token
            // content; a repeated identical token does not notify listeners again.
            AuthInfo authInfo = new AuthInfo(st, authToken);
            setAuthInfo(authInfo);
        }

        @Override
        public void onBindResult(String devId, int sn, int result, int from) {
            uSDKLogger.d("notifyDeviceBindResult " + devId + " result <%d>", result);
            // Bind results are forwarded to the device listener only when from is 8; any other
            // source is logged and ignored.
            if (from != 8) {
                return;
            }

            SmartDevice device = getDeviceById(devId);
            if (device == null) {
                uSDKLogger.w("SmartDevice <%s> not found ,so ignore this bind msg.", devId);
                return;
            }
            DeviceListener deviceListener = device.getDeviceListener();
            if (deviceListener == null) {
                uSDKLogger.w("SmartDevice <%s> listener is null,so ignore this bind msg.", devId);
                return;
            }
            deviceListener.onBindResult(devId, sn, result);
        }
    };
    private INetWorkStateListener networkListener = new INetWorkStateListener() {
        @Override
        public void onConnectToWifi() {
            uSDKLogger.d("SmartdeviceService onConnectToWifi");
            // Restarts the local gateway and then refreshes mDNS, each through its own AsyncTask2
            // with a null callback so outcomes are only logged; both return ERR_USDK_UNSTARTED
            // without touching the bridge when the service is not STARTED.
            restartDevGW(null);
            refreshMdns(null);
        }

        @Override
        public void onSwitchWifi() {
            uSDKLogger.d("SmartdeviceService onSwitchWifi");
            restartDevGW(null);
            refreshMdns(null);
        }

        @Override
        public void onConnectToETHERNET() {
            uSDKLogger.d("SmartdeviceService onConnectToETHERNET");
            restartDevGW(null);
            refreshMdns(null);
        }

        @Override
        public void onNetWorkDisConnect() {
            // Losing the network only logs; the gateway is restarted on the next connect or switch
            // event.
            uSDKLogger.d("SmartdeviceService onNetWorkDisConnect");
        }

        @Override
        public void onNetWorkApEnable() {
            uSDKLogger.d("SmartdeviceService onNetWorkApEnable");
        }
    };
    private int retryLimit = MAX_RETRY;
    /**
     * Keys are bind sn strings and values "err@devId"; written by cloudListener.onBindWindow and
     * removed by parseBindWindowResult.
     */
    private ConcurrentHashMap<String, String> bindWindowResults; // <sn, err@devId>

    /**
     * Private so that getInstance's holder creates the only instance; the state starts as UNSTART
     * and the context comes from ServiceContext until startServiceInternal replaces it.
     */
    private SmartDeviceService() {
        bridge = SmartNativeBridge.getInstance();
        setSdkState(DeviceState.STATE_UNSTART);
        deviceMap = new ConcurrentHashMap<>();
        context = ServiceContext.getInstance().getContext();
        bindWindowResults = new ConcurrentHashMap<>();
        deviceManagerListeners = new ArrayList<>();
        SmartInitializer.init();
        // Registering the cloud listener last means deviceMap, bindWindowResults and the listener
        // list already exist when the first cloud callback can arrive.
        CloudEventManager.getInstance().setListener(cloudListener);
    }

    /**
     * Holder-class idiom: the instance is created on the first call, and the JVM's class
     * initialization creates it exactly once even with concurrent callers.
     */
    public static SmartDeviceService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 添加监听器
     *
     * @param deviceManagerListener
     */
    public synchronized void addListener(DeviceManagerListener deviceManagerListener) {
        // Null listeners are ignored and duplicates are not checked, so adding the same listener
        // twice makes it receive every notification twice.
        if (deviceManagerListener != null) {
            uSDKLogger.d("SmartDeviceService addListener");
            deviceManagerListeners.add(deviceManagerListener);

            // Replays the current devices and auth token through MainThreadQueue so a late
            // listener catches up; notifyDeviceAdd and notifyAuthToken fan out to every registered
            // listener, so earlier listeners receive these events again too.
            MainThreadQueue.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    for (SmartDevice device : getDeviceList()) {
                        notifyDeviceAdd(device.getDevId());
                    }
                    if (authInfo != null) {
                        notifyAuthToken(authInfo);
                    }
                }
            });
        }
    }

    /**
     * 删除监听器
     *
     * @param deviceManagerListener
     */
    public synchronized void removeListener(DeviceManagerListener deviceManagerListener) {
        if (deviceManagerListener != null) {
            // ArrayList.remove drops only the first equal entry, so a listener added twice needs
            // two removals.
            deviceManagerListeners.remove(deviceManagerListener);
        }
    }

    private String normalizeDevId(String devId) {
        // Accepts only 1 to 32 uppercase letters or digits for the whole string; anything else,
        // including lowercase input, yields null.
        if (TextUtils.isEmpty(devId) || !devId.matches("[A-Z0-9]{1,32}")) {
            return null;
        }
        int length = devId.length();
        // Short ids get the prefix prepended, for example prefix P and "ABC" give "PABC"; ids that
        // already start with the prefix are returned unchanged by the else branch.
        if (length <= 16) {
            devId = getDevIdPrefix() + devId.toUpperCase();
        } else {
            String pre = getDevIdPrefix();
            if (!devId.startsWith(pre)) {
                // For a long id without the prefix, the last 16 characters are kept only if the
                // prefix ends with them, giving prefix plus those 16 characters; otherwise the
                // result is null.
                String realPre = devId.substring(length - 16);
                if (pre.endsWith(realPre.toUpperCase())) {
                    devId = getDevIdPrefix() + devId.substring(length - 16).toUpperCase();
                } else {
                    devId = null;
                }
            }
        }
        return devId;
    }

    private void reportSingleStatus(String devId, String name, String value) {
        // Wraps one name/value pair into a list and reports it synchronously through
        // tryReportStatus, ignoring the returned ErrorConst.
        ArrayList<DevicePair> pairList = new ArrayList<>(1);
        pairList.add(new DevicePair(name, value));
        tryReportStatus(devId, pairList);
    }

    public String getDevIdPrefix() {
        // Returns the empty string before a successful start and after a successful stop, because
        // stopService sets smartConfig to null.
        return smartConfig == null ? "" : smartConfig.devIdPrefix;
    }

    protected void setSdkState(DeviceState state) {
        // Unlike setCloudState, a state change here notifies nobody; callers read it through
        // getSdkState.
        if (state == this.sdkState) {
            uSDKLogger.i("SDKState not change!");
            return;
        }
        this.sdkState = state;
    }

    public DeviceState getSdkState() {
        return this.sdkState;
    }

    protected void setCloudState(int state) {
        // Listeners hear about cloud state only on change; stopService resets it to 0, which
        // notifies them if the previous value was not 0.
        if (state == this.cloudState) {
            uSDKLogger.i("CloudState not change!");
            return;
        }
        this.cloudState = state;
        notifyCloudState(this.cloudState);
    }

    public int getCloudState() {
        return this.cloudState;
    }

    /**
     * 获取所有SmartDevice列表
     *
     * @return
     */
    public ArrayList<SmartDevice> getDeviceList() {
        // Returns a copy of the values, so callers may iterate while adds or deletes change
        // deviceMap.
        return new ArrayList<>(deviceMap.values());
    }

    /**
     * 通过devId或其后缀获取智能设备
     *
     * @param devId 完整的devId或其后缀
     * @return
     */
    public SmartDevice getDeviceById(String devId) {
        // The argument must be 1 to 32 uppercase letters or digits; a null or lowercase id returns
        // null without searching.
        if (devId == null || !devId.matches("[A-Z0-9]{1,32}")) {
            uSDKLogger.e("getDeviceById error,devId<%s> is invalid.", devId);
            return null;
        }
        // Matches by suffix, so "112233445566" finds a stored "A1B2C3D4E5F6112233445566";
        // ConcurrentHashMap iteration order is unspecified, so when several ids share the suffix
        // which one is returned is not defined.
        for (SmartDevice d_ : getDeviceList()) {
            if (TextUtils.isEmpty(d_.getDevId())) {
                continue;
            }
            String deviceId = d_.getDevId();
            if (deviceId.endsWith(devId)) {
                return d_;
            }
        }
        uSDKLogger.e("getDeviceById error,not found device<%s> in device map.", devId);
        return null;
    }

    /**
     * 获取授权token
     *
     * @return
     */
    public String getAuthToken() {
        // Reads the field once into a local so a concurrent setAuthInfo cannot change it between
        // the null check and the getter.
        AuthInfo info = authInfo;
        return info == null ? null : info.getAuthToken();
    }

    public void setAuthInfo(AuthInfo info) {
        // Skips notification when the same object or one with equal type and token is passed;
        // setting null after a non-null value stores null and notifyAuthToken then only logs a
        // warning.
        if (info == authInfo) {
            uSDKLogger.i("device authToken not change!");
            return;
        }
        if (authInfo != null && authInfo.isSameAs(info)) {
            uSDKLogger.i("device authToken not change!");
            return;
        }
        this.authInfo = info;
        notifyAuthToken(authInfo);
    }

    /**
     * 启动服务
     *
     * @param context 上下文
     * @param domain  接入的设备云域名地址
     * @param port    接入的设备云端口号
     * @return {@link ErrorConst#RET_USDK_OK}表示返回成功
     */
    private synchronized ErrorConst startServiceInternal(Context context, String domain,
            int port) {
        // A started service returns success at once without touching the bridge or the stored
        // context.
        if (DeviceState.STATE_STARTED == getSdkState()) {
            uSDKLogger.d("tryStartService server is already running");
            return ErrorConst.RET_USDK_OK;
        }

        // Rejects null and any context that is not an Application instance, such as an Activity.
        if (context == null || !(context instanceof Application)) {
            uSDKLogger.e("tryStartService context is invalid.");
            return ErrorConst.ERR_USDK_INVALID_PARAM;
        }

        // The synchronized method already holds this monitor, and lock additionally guards the
        // STARTING test-and-set.
        synchronized (lock) {
            if (DeviceState.STATE_STARTING == getSdkState()) {
                uSDKLogger.d("SDK is starting : " + android.os.Process.myPid());
                return ErrorConst.ERR_USDK_STARTING;
            }
            setSdkState(DeviceState.STATE_STARTING);
        }
        // The context used for the monitor, meta-data and files directory is the one passed here,
        // replacing the constructor's ServiceContext value.
        this.context = context;

        NetworkMonitor2.init(this.context);

        if (smartConfig == null) {
            smartConfig = new SmartConfig();
        }

        // The device id prefix comes from MacAddressUtil; it is reused by getDevIdPrefix for every
        // id built later.
        smartConfig.devIdPrefix = MacAddressUtil.getMacAddress(this.context);
        String productxml = ManifestMetaData.getMetaData(this.context, "SERVER_TYPE");
        // A missing or empty SERVER_TYPE manifest meta-data entry falls back to "default".
        smartConfig.serverType = TextUtils.isEmpty(productxml) ? "default"
                : productxml;
        uSDKLogger.d("Init SmartConfig : " + smartConfig.toString());

        // Creates the working directory under the app's files directory before the bridge starts,
        // because its path is passed to bridge.start.
        File fileDir = new File(String.format("%s/%s", context.getFilesDir().getAbsolutePath(),
                "com.galdarix.uhome.smart"));
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        // Without a prefix, the state is reset to UNSTART so a later start can be attempted again
        // rather than stay stuck in STARTING.
        if (TextUtils.isEmpty(smartConfig.devIdPrefix)) {
            uSDKLogger.e("tryStartService hostMac is invalid");
            setSdkState(DeviceState.STATE_UNSTART);
            return ErrorConst.ERR_USDK_INVALID_PARAM;
        }

        uSDKLogger.d("", "",
                "SmartDeviceService tryStartService <%s, %s>", fileDir.getPath(),
                smartConfig.devIdPrefix);
        // The native start receives domain, port, working directory and prefix; its integer code
        // decides the final state.
        int ret = bridge.start(domain, port, fileDir.getPath(), smartConfig.devIdPrefix);
        uSDKLogger.d("SmartDeviceService tryStartService  ret %d ", ret);

        ErrorConst error = ErrorConst.getErrorConstById(ret);
        // Any non-OK code leaves the service UNSTART, so every try method then fails with
        // ERR_USDK_UNSTARTED.
        setSdkState(
                error == ErrorConst.RET_USDK_OK ? DeviceState.STATE_STARTED : DeviceState.STATE_UNSTART);
        return error;
    }

    /**
     * 异步调用启动服务
     *
     * @param context  上下文
     * @param domain   接入的设备云域名地址
     * @param port     接入的设备云端口号
     * @param callback 启动服务的结果会在callback中进行回调
     */
    public void startService(final Context context, final String domain, final int port,
            final ErrorCallback callback) {
        new AsyncTask2<Void, Void, ErrorConst>() {
            @Override
            protected ErrorConst doInBackground(Void... params) {
                return startServiceInternal(context, domain, port);
            }

            @Override
            protected void onPostExecute(ErrorConst ret) {
                if (ret == ErrorConst.RET_USDK_OK) {
                    // The network listener is registered only after a successful start;
                    // registerNetworkListener ignores repeated calls.
                    registerNetworkListener();
                }

                if (callback == null) {
                    uSDKLogger.i("startService callback is null,so give up this callback.");
                } else {
                    callback.onCallback(ret);
                }
            }
        }.execute();
    }

    /**
     * 停止服务
     *
     * @return {@link ErrorConst#RET_USDK_OK}表示调用成功
     */
    private synchronized ErrorConst stopServiceInternal() {
        // Any state other than STARTED, including STARTING, is treated as already stopped and
        // returns success without calling the bridge.
        if (getSdkState() != DeviceState.STATE_STARTED) {
            uSDKLogger.d("tryStopService server is already stopped");
            return ErrorConst.RET_USDK_OK;
        }

        // Devices must be deleted before the state changes, because tryDelDevice refuses to run
        // unless the state is STARTED; each device is then removed from deviceMap and listeners
        // are told.
        for (SmartDevice device : getDeviceList()) {
            tryDelDevice(device.getDevId());
            deviceMap.remove(device.getDevId());
            notifyDeviceDel(device.getDevId());
        }

        // 取消网络监听
        NetworkMonitor2.release();
        // Network monitoring stops before bridge.stop so network events no longer trigger gateway
        // restarts during shutdown.
        unregisterNetworkListener();

        uSDKLogger.d("SmartDeviceService tryStopService");
        int ret = bridge.stop();
        uSDKLogger.d("SmartDeviceService tryStopService ret %d", ret);

        ErrorConst error = ErrorConst.getErrorConstById(ret);
        // A failed bridge stop keeps the state STARTED, leaving the service usable and a later
        // stop possible.
        setSdkState(
                error == ErrorConst.RET_USDK_OK ? DeviceState.STATE_UNSTART : DeviceState.STATE_STARTED);
        return error;
    }

    /**
     * 异步方式停止服务
     *
     * @param callback 结果会回调到{@link ErrorCallback}
     */
    public void stopService(final ErrorCallback callback) {
        new AsyncTask2<Void, Void, ErrorConst>() {
            @Override
            protected ErrorConst doInBackground(Void... params) {
                return stopServiceInternal();
            }

            @Override
            protected void onPostExecute(ErrorConst ret) {
                // On success the remaining devices are announced as deleted, then the map, host
                // id, cloud state and config are reset so the next start begins from a clean
                // state.
                if (ErrorConst.RET_USDK_OK == ret) {
                    for (SmartDevice smartDevice : getDeviceList()) {
                        notifyDeviceDel(smartDevice.getDevId());
                    }

                    deviceMap.clear();
                    hostDevId = null;
                    setCloudState(0);
                    // With smartConfig null, getDevIdPrefix returns the empty string until the
                    // next successful start sets a new prefix.
                    smartConfig = null;
                }
                if (callback == null) {
                    uSDKLogger.i("stopService callback is null,so give up this callback.");
                } else {
                    callback.onCallback(ret);
                }
            }
        }.execute();
    }

    private void notifyCloudState(final int state) {
        // Unlike the other notify methods, listeners are called directly on the thread that
        // changed the cloud state rather than through MainThreadQueue.
        for (final DeviceManagerListener listener : deviceManagerListeners) {
            uSDKLogger.d("notifyCloudState to <%s> with <%d>", listener, state);
            listener.onCloudStateChanged(state);
        }
    }

    private void notifyDeviceAdd(final String devId) {
        for (final DeviceManagerListener listener : deviceManagerListeners) {
            // Each listener gets its own queued Runnable, so one listener's callback runs
            // separately from the others.
            MainThreadQueue.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    uSDKLogger.d("notifyDeviceAdd to <%s> with <%s>", listener, devId);
                    listener.onDeviceAdd(devId);
                }
            });
        }
    }

    private void notifyDeviceDel(final String devId) {
        for (final DeviceManagerListener listener : deviceManagerListeners) {
            MainThreadQueue.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    uSDKLogger.d("notifyDeviceDel to <%s> with <%s>", listener, devId);
                    listener.onDeviceDel(devId);
                }
            });
        }
    }

    private void notifyAuthToken(final AuthInfo authInfo) {
        // A null AuthInfo is logged and never delivered, so listeners only ever see real tokens.
        if (authInfo == null) {
            uSDKLogger.w("notifyDeviceAuthToken with null info");
            return;
        }

        for (final DeviceManagerListener listener : deviceManagerListeners) {
            MainThreadQueue.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    // The token itself is masked as "***" in the log; only the auth type is
                    // printed.
                    uSDKLogger.d("notifyDeviceAuthToken to <%s> with st<%d> token<%s>", listener,
                            authInfo.authType, "***");
                    listener.onAuthToken(authInfo.authType, authInfo.authToken);
                }
            });
        }
    }

    /**
     * 添加主设备
     *
     * @param device 设备实例
     * @return
     */
    private CallResult<String> tryAddDevice(SmartDevice device) {
        // Checks run in order: service started, device fields valid, no other add running, then a
        // 12-character mac; callId stays null, so every failure carries null data.
        CallResult<String> result = new CallResult<>();
        String callId = null;
        if (DeviceState.STATE_STARTED != getSdkState()) {
            uSDKLogger.d("tryAddDevice server is not running");
            ErrorConst errorConst = ErrorConst.ERR_USDK_UNSTARTED;
            errorConst.setErrorInfo("smartdevice is not start");
            result.setErrorConst(errorConst);
            result.setData(callId);
        } else if (!isDeviceValid(device)) {
            uSDKLogger.e("tryAddDevice param is invalid");
            ErrorConst errorConst = ErrorConst.ERR_USDK_INVALID_PARAM;
            errorConst.setErrorInfo("param is invalid");
            result.setErrorConst(errorConst);
            result.setData(callId);
        } else {
            // The busy flag is tested and set under the object's monitor; a second concurrent add
            // returns ERR_USDK_UGW_DEVICE_ADDING at once without waiting.
            synchronized (this) {
                if (addingDevice) {
                    uSDKLogger.e("tryAddDevice error, add is going");
                    ErrorConst errorConst = ErrorConst.ERR_USDK_UGW_DEVICE_ADDING;
                    errorConst.setErrorInfo("error add is going");
                    result.setErrorConst(errorConst);
                    result.setData(callId);
                    return result;
                }
                addingDevice = true;
            }

            String uplusId = device.getUplusId();
            String sv = device.getSwVersion();
            String hv = device.getHwVersion();
            String st = device.getSoftwareType();
            String ht = device.getHardwareType();
            String key = device.getKey();
            String mac = device.getDevId();
            // The device id must be exactly 12 uppercase hexadecimal characters such as
            // "A1B2C3D4E5F6"; the flag is cleared on this failure so later adds are not blocked.
            if (TextUtils.isEmpty(mac) || !mac.matches("[A-F0-9]{12}")) {
                uSDKLogger.e("tryAddDevice mac is invalid");
                ErrorConst errorConst = ErrorConst.ERR_USDK_INVALID_PARAM;
                errorConst.setErrorInfo("mac is invalid");
                result.setErrorConst(errorConst);
                result.setData(callId);
                addingDevice = false;

            } else {
                uSDKLogger.d("SMARTDEVICE", "addDevice",
                        "tryAddDevice <%s,%s,%s,%s,%s,%s>", uplusId, sv, hv, st, ht, "***");
                // The bridge returns the registered id Base64-encoded; an empty string means the
                // native add failed.
                String retBase64 = bridge.addDevice(mac, uplusId, sv, hv, st, ht,
                        key);
                addingDevice = false;
                if (TextUtils.isEmpty(retBase64)) {
                    ErrorConst errorConst = ErrorConst.ERR_INTERNAL;
                    errorConst.setErrorInfo("ugw add error");
                    result.setErrorConst(errorConst);
                    result.setData(callId);
                } else {
                    // Decodes the id and accepts it only when it equals the mac ignoring case, for
                    // example "a1b2c3d4e5f6" for "A1B2C3D4E5F6"; the decoded text becomes the
                    // result data and later the deviceMap key.
                    String ret = new String(Base64.decode(retBase64.getBytes(), Base64.NO_WRAP));
                    uSDKLogger.d("SMARTDEVICE", "addDevice",
                            "tryAddDevice <%s,%s,%s,%s,%s,%s> ret %s",
                            uplusId, sv, hv, st, ht, "***", ret);
                    if (!TextUtils.isEmpty(ret) && ret.equalsIgnoreCase(mac)) {
                        result.setErrorConst(ErrorConst.RET_USDK_OK);
                        result.setData(ret);
                    } else {
                        ErrorConst errorConst = ErrorConst.ERR_INTERNAL;
                        errorConst.setErrorInfo("deviceId is invalid");
                        result.setErrorConst(errorConst);
                        result.setData(callId);
                    }
                }
            }
        }
        return result;

    }

    public void addDevice(final SmartDevice device, final ResultCallback<String> callback) {
        new AsyncTask2<Void, Void, CallResult<String>>() {

            @Override
            protected CallResult<String> doInBackground(Void... voids) {
                return tryAddDevice(device);
            }

            @Override
            protected void onPostExecute(CallResult<String> ret) {
                // On success the device takes the bridge's id, becomes the host, is stored in
                // deviceMap and announced to listeners before the caller's callback runs.
                if (ErrorConst.RET_USDK_OK == ret.getErrorConst()) {
                    // A second successful addDevice replaces hostDevId, so slave devices added
                    // afterwards use the newer host id.
                    hostDevId = ret.getData();
                    device.setDevId(hostDevId);
                    deviceMap.put(hostDevId, device);
                    notifyDeviceAdd(hostDevId);
                }
                if (callback == null) {
                    uSDKLogger.i("addDevice callback is null,so give up this callback.");
                } else {
                    callback.onCallback(ret);
                }
            }
        }.execute();

    }

    /**
     * 这里可能控制多个设备，只需要将这些设备通过此方法就能添加成功。
     *
     * @param device 设备实例
     * @return
     */
    private CallResult<String> tryAddSlaveDevice(SmartDevice device) {
        CallResult<String> result = new CallResult<>();

        String callId = null;
        if (DeviceState.STATE_STARTED != getSdkState()) {
            uSDKLogger.d("tryAddSlaveDevice server is not running");
            ErrorConst errorConst = ErrorConst.ERR_USDK_UNSTARTED;
            errorConst.setErrorInfo("smartdevice is not start");
            result.setErrorConst(errorConst);
            result.setData(callId);
        } else if (TextUtils.isEmpty(hostDevId)) {
            uSDKLogger.d("tryAddSlaveDevice fail reason not add host");
            ErrorConst errorConst = ErrorConst.ERR_USDK_UGW_HOST_DEVICE_NOT_ADD;
            errorConst.setErrorInfo("hostdevice is not add");
            result.setErrorConst(errorConst);
            result.setData(callId);
        } else if (!isDeviceValid(device)) {
            uSDKLogger.e("tryAddSlaveDevice param is invalid");
            ErrorConst errorConst = ErrorConst.ERR_USDK_INVALID_PARAM;
            errorConst.setErrorInfo("param is invalid");
            result.setErrorConst(errorConst);
            result.setData(callId);
        } else {
            String devId = device.getDevId();
            // Slave ids allow any uppercase letters and digits, not only hexadecimal, but must
            // still be exactly 12 characters.
            if (TextUtils.isEmpty(devId) || !devId.matches("[A-Z0-9]{12}")) {
                uSDKLogger.e("tryAddSlaveDevice devId is invalid");
                ErrorConst errorConst = ErrorConst.ERR_USDK_INVALID_PARAM;
                errorConst.setErrorInfo("devId is invalid");
                result.setErrorConst(errorConst);
                result.setData(callId);
            } else {
                synchronized (this) {
                    if (addingDevice) {
                        uSDKLogger.e("tryAddSlaveDevice error, add is going");
                        ErrorConst errorConst = ErrorConst.ERR_USDK_UGW_DEVICE_ADDING;
                        errorConst.setErrorInfo("error add is going");
                        result.setErrorConst(errorConst);
                        result.setData(callId);
                        return result;
                    }
                    addingDevice = true;
                }
                // 从设备的devId由主设备devId加上自己的devId组成
                String slaveDevId = hostDevId + devId;
                String uplusId = device.getUplusId();
                String sv = device.getSwVersion();
                String hv = device.getHwVersion();
                String st = device.getSoftwareType();
                String ht = device.getHardwareType();
                String key = device.getKey();
                uSDKLogger.d("SMARTDEVICE", "addSlaveDevice",
                        "tryAddSlaveDevice <%s,%s,%s,%s,%s,%s,%s>", slaveDevId, uplusId, sv, hv, st, ht,
                        "***");
                // The composed id is host id plus the slave's own 12 characters, for example
                // "A1B2C3D4E5F6" and "001122334455" give a 24-character id that getDeviceById can
                // still find by either suffix.
                String retBase64 = bridge.addSlaveDevice(slaveDevId, uplusId, sv, hv, st,
                        ht, key);
                addingDevice = false;
                if (TextUtils.isEmpty(retBase64)) {
                    ErrorConst errorConst = ErrorConst.ERR_INTERNAL;
                    errorConst.setErrorInfo("ugw add error");
                    result.setErrorConst(errorConst);
                    result.setData(callId);
                } else {
                    String ret = new String(Base64.decode(retBase64.getBytes(), Base64.NO_WRAP));
                    uSDKLogger.d("SMARTDEVICE", "addSlaveDevice",
                            "tryAddSlaveDevice <%s,%s,%s,%s,%s,%s,%s> ret %s",
                            devId, uplusId, sv, hv, st, ht, ret);
                    // The decoded id must equal the composed slave id ignoring case; only then is
                    // the result OK with that id as data.
                    if (!TextUtils.isEmpty(ret) && ret.equalsIgnoreCase(slaveDevId)) {
                        result.setErrorConst(ErrorConst.RET_USDK_OK);
                        result.setData(ret);
                    } else {
                        ErrorConst errorConst = ErrorConst.ERR_INTERNAL;
                        errorConst.setErrorInfo(String.format("device id <%s> is not matched", slaveDevId));
                        result.setErrorConst(ErrorConst.ERR_INTERNAL);
                        result.setData(callId);
                    }
                }
            }
        }
        return result;
    }

    public void addSlaveDevice(final SmartDevice device, final ResultCallback<String> callback) {
        new AsyncTask2<Void, Void, CallResult<String>>() {

            @Override
            protected CallResult<String> doInBackground(Void... voids) {
                return tryAddSlaveDevice(device);
            }

            @Override
            protected void onPostExecute(CallResult<String> ret) {
                if (ErrorConst.RET_USDK_OK == ret.getErrorConst()) {
                    // The slave is stored under the bridge-returned id, and the device object
                    // itself is updated to that id.
                    device.setDevId(ret.getData());
                    deviceMap.put(ret.getData(), device);
                    notifyDeviceAdd(ret.getData());
                }

                if (callback == null) {
                    uSDKLogger.i("addSlaveDevice callback is null,so give up this callback.");
                } else {
                    callback.onCallback(ret);
                }
            }
        }.execute();
    }

    /**
     * Builds the id from the current prefix and a 12-character suffix, rejects ids already in
     * deviceMap, and registers through the bridge's random-prefix call with the isAuthDevice flag.
     */
    private CallResult<String> tryAddDeviceByRandomPrefix(SmartDevice device, final boolean isAuthDevice) {
        CallResult<String> result = new CallResult<>();
        String callId = null;
        if (DeviceState.STATE_STARTED != getSdkState()) {
            uSDKLogger.d("tryAddDeviceByRandomPrefix server is not running");
            result.setErrorConst(ErrorConst.ERR_USDK_UNSTARTED);
            result.setData(callId);
        } else if (!isDeviceValid(device)) {
            uSDKLogger.e("tryAddDeviceByRandomPrefix param is invalid");
            result.setErrorConst(ErrorConst.ERR_USDK_INVALID_PARAM);
            result.setData(callId);
        } else {
            String devIdParam = device.getDevId();
            // The suffix must be exactly 12 uppercase letters or digits.
            if (devIdParam == null || !devIdParam.matches("[A-Z0-9]{12}")) {
                uSDKLogger.e("tryAddDeviceByRandomPrefix device devId<%s> is invalid.", devIdParam);
                result.setErrorConst(ErrorConst.ERR_USDK_INVALID_PARAM);
                result.setData(callId);
            } else {
                // For example prefix P and suffix "001122334455" give "P001122334455"; the state
                // check above means the prefix comes from the current start.
                String devId = getDevIdPrefix() + devIdParam;
                if (devId == null) {
                    uSDKLogger.e("tryAddDeviceByRandomPrefix error, device devId<%s> is invalid.", devIdParam);
                    result.setErrorConst(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND);
                    result.setData(callId);
                } else {
                    // The duplicate check uses getDeviceById's suffix match, so an existing device
                    // whose id ends with the composed id also counts as already added.
                    SmartDevice deviceSaved = getDeviceById(devId);
                    if (deviceSaved != null) {
                        uSDKLogger.e("tryAddDeviceByRandomPrefix error, device devId<%s> device already added.", devId);
                        result.setErrorConst(ErrorConst.ERR_USDK_UGW_DEVICE_ALREADY_ADD);
                        result.setData(callId);
                    } else {

                        synchronized (this) {
                            if (addingDevice) {
                                uSDKLogger.e("tryAddDeviceByRandomPrefix error, add is going");
                                result.setErrorConst(ErrorConst.ERR_USDK_UGW_DEVICE_ADDING);
                                result.setData(callId);
                                return result;
                            }
                            addingDevice = true;
                        }

                        String uplusId = device.getUplusId();
                        String sv = device.getSwVersion();
                        String hv = device.getHwVersion();
                        String key = device.getKey();
                        uSDKLogger.d("SMARTDEVICE", "addDeviceByRandomPrefix",
                                "tryAddDeviceByRandomPrefix <%s,%s,%s,%s,%s,%s>", devId, uplusId, sv, hv, "***", isAuthDevice);
                        // This bridge call returns the id as plain text, compared directly without
                        // Base64 decoding.
                        String ret = bridge.addDeviceByRandomPrefix(devId, uplusId, sv, hv, key, isAuthDevice);
                        uSDKLogger.d("SMARTDEVICE", "addDeviceByRandomPrefix",
                                "tryAddDeviceByRandomPrefix <%s,%s,%s,%s,%s,%s> ret %s.", devId, uplusId, sv, hv, "***", isAuthDevice, ret);
                        addingDevice = false;
                        if (!TextUtils.isEmpty(ret) && ret.equalsIgnoreCase(devId)) {
                            result.setErrorConst(ErrorConst.RET_USDK_OK);
                            result.setData(ret);
                        } else {
                            result.setErrorConst(ErrorConst.ERR_INTERNAL);
                            result.setData(callId);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Both versions must be 1 to 16 characters of dot-separated numbers within isVersionValid's
     * range, and the uplusId must match the pattern below; the first failing field is logged and
     * false returned.
     */
    private boolean isDeviceValid(SmartDevice device) {
        if (device == null) {
            uSDKLogger.e("device is null.");
            return false;
        }
        if (device.getHwVersion() == null || device.getHwVersion().length() <= 0 || device.getHwVersion().length() > 16) {
            uSDKLogger.e("device hwVersion is invalid.");
            return false;
        }
        if (!isVersionValid(device.getHwVersion())) {
            uSDKLogger.e("device hwVersion<%s> is invalid.", device.getHwVersion());
            return false;
        }

        if (device.getSwVersion() == null || device.getSwVersion().length() <= 0 || device.getSwVersion().length() > 16) {
            uSDKLogger.e("device swVersion is invalid.");
            return false;
        }
        if (!isVersionValid(device.getSwVersion())) {
            uSDKLogger.e("device swVersion<%s> is invalid.", device.getSwVersion());
            return false;
        }

        // matches() needs the whole id to fit one branch: a 0 followed by 31 non-whitespace
        // characters (32 total), or a 1 or 2 followed by 63 non-whitespace characters (64 total).
        if (TextUtils.isEmpty(device.getUplusId()) || !device.getUplusId().matches("^([0]\\S{31})|([1-2]\\S{63})$")) {
            uSDKLogger.e("device uplusId is invalid.");
            return false;
        }

        return true;
    }

    private boolean isVersionValid(String deviceVersion) {
        if (deviceVersion == null || deviceVersion.length() <= 0) {
            uSDKLogger.e("deviceVersion is invalid.");
            return false;
        }
        // "1.2.3" splits into "1", "2" and "3"; split drops trailing empty parts, so "1.2." is
        // checked as "1" and "2", while ".1" produces an empty first part that fails parsing.
        String[] strArray = deviceVersion.split("\\.");
        if (strArray == null || strArray.length <= 0) {
            uSDKLogger.e("deviceVersion<%s> is invalid.", deviceVersion);
            return false;
        }
        for (String str : strArray) {
            int value = 0;
            try {
                value = Integer.valueOf(str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                uSDKLogger.e("deviceVersion<%s> is invalid.", deviceVersion);
                return false;
            }
            // Each part must parse as an integer from 0 to 1000, so "1.1001" and "1.-1" are
            // rejected.
            if (value < 0 || value > 1000) {
                uSDKLogger.e("deviceVersion<%s> is invalid.", deviceVersion);
                return false;
            }
        }

        return true;
    }

    public void addDeviceByRandomPrefix(final SmartDevice device, final boolean isAuthDevice, final ResultCallback<String> callback) {
        new AsyncTask2<Void, Void, CallResult<String>>() {

            @Override
            protected CallResult<String> doInBackground(Void... params) {
                return tryAddDeviceByRandomPrefix(device, isAuthDevice);
            }

            @Override
            protected void onPostExecute(CallResult<String> ret) {
                if (ErrorConst.RET_USDK_OK == ret.getErrorConst()) {
                    device.setDevId(ret.getData());
                    deviceMap.put(ret.getData(), device);
                    notifyDeviceAdd(ret.getData());
                }

                if (callback == null) {
                    uSDKLogger.i("addDevice callback is null,so give up this callback.");
                } else {
                    callback.onCallback(ret);
                }
            }
        }.execute();
    }

    /**
     * 删除设备
     *
     * @param devId 完整的devId或其后缀
     * @return
     */
    private CallResult<String> tryDelDevice(String devId) {
        // Looks the device up by full id or suffix and deletes it through the bridge with its full
        // id; the bridge code decides the result.
        CallResult<String> result = new CallResult<>();
        String callId = null;
        if (DeviceState.STATE_STARTED != getSdkState()) {
            uSDKLogger.d("tryDelDevice error, server is not running");
            result.setErrorConst(ErrorConst.ERR_USDK_UNSTARTED);
            result.setData(callId);
        } else {
            SmartDevice device = getDeviceById(devId);
            if (device == null) {
                uSDKLogger.e("tryDelDevice error, device devId<%s> is invalid.", devId);
                result.setErrorConst(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND);
                result.setData(callId);
            } else {
                String fixedDevId = device.getDevId();
                uSDKLogger.d("tryDelDevice fixedDevId <%s>", fixedDevId);
                int ret = bridge.delDevice(fixedDevId);
                uSDKLogger.d("tryDelDevice fixedDevId <%s> ret %d", fixedDevId, ret);
                result.setErrorConst(ErrorConst.getErrorConstById(ret));
                // Returning the full id lets delDevice remove the right deviceMap key even when
                // the caller passed only a suffix.
                result.setData(device.getDevId());
            }
        }
        return result;
    }

    /**
     * 删除设备
     *
     * @param devId    完整的devId或其后缀
     * @param callback
     */
    public void delDevice(final String devId, final ResultCallback<String> callback) {
        new AsyncTask2<Void, Void, CallResult<String>>() {

            @Override
            protected CallResult<String> doInBackground(Void... params) {
                return tryDelDevice(devId);
            }

            @Override
            protected void onPostExecute(CallResult<String> ret) {
                if (ErrorConst.RET_USDK_OK == ret.getErrorConst()) {
                    // Only an OK result removes the device and notifies listeners; a failed bridge
                    // delete leaves it registered.
                    deviceMap.remove(ret.getData());
                    notifyDeviceDel(ret.getData());
                }

                if (callback == null) {
                    uSDKLogger.i("delDevice callback is null,so give up this callback.");
                } else {
                    callback.onCallback(ret);
                }
            }
        }.execute();
    }

    /**
     * 获取绑定二维码信息
     *
     * @param device
     * @param timeout
     * @return
     */
    private CallResult<String> tryGetBindQRCode(final SmartDevice device, final double timeout) {
        final CallResult<String> result = new CallResult<>();
        String callId = null;
        // The result starts as ERR_USDK_TIMEOUT and keeps that value unless the runnable below
        // overwrites it.
        result.setErrorConst(ErrorConst.ERR_USDK_TIMEOUT);
        if (DeviceState.STATE_STARTED != getSdkState()) {
            uSDKLogger.d("tryGetBindQRCode error, server is not running");
            result.setErrorConst(ErrorConst.ERR_USDK_UNSTARTED);
            result.setData(callId);
        } else if (timeout > 120.0 || timeout < 10.0) {
            uSDKLogger.e("tryGetBindQRCode timeout<%s> is invalid.", timeout);
            result.setErrorConst(ErrorConst.ERR_USDK_INVALID_PARAM);
            result.setData(callId);
        } else {
            // 在超时时间内等待二维码信息
            final LinearActuator<CallResult<String>> linearActuator = new LinearActuator<>();
            // The bridge call runs through LinearActuator.runWithTimeoutMillis with the shared
            // result and a limit of whole seconds times 1000, so 15.7 becomes 15000 ms; this
            // method returns the same result object the runnable writes into, not
            // runWithTimeoutMillis's return value.
            linearActuator.runWithTimeoutMillis(new Runnable() {
                @Override
                public void run() {
                    uSDKLogger.d("tryGetBindQRCode deviceId : " + device.getDevId() + " uplusId ： " + device.getUplusId());
                    String qrCodeBase64 = bridge.getBindQRCode(device.getDevId(), device.getUplusId());
                    uSDKLogger.d("tryGetBindQRCode qrCodeInfo : " + qrCodeBase64);
                    if (qrCodeBase64 != null && !TextUtils.isEmpty(qrCodeBase64)) {
                        result.setErrorConst(ErrorConst.RET_USDK_OK);
                        // The bridge returns QR data Base64-encoded; the decoded text is handed to
                        // the callback, and a null or empty answer becomes ERR_INTERNAL.
                        String qrCodeInfo = new String(Base64.decode(qrCodeBase64.getBytes(), Base64.NO_WRAP));
                        result.setData(qrCodeInfo);
                    } else {
                        result.setData(null);
                        result.setErrorConst(ErrorConst.ERR_INTERNAL);
                    }
                    linearActuator.setResult(result);
                }
            }, result, ((int) timeout) * 1000);
        }
        return result;
    }

    /**
     * 获取绑定二维码信息
     *
     * @param device
     * @param timeout
     * @param iCommonCallback
     */
    public void getBindQRCode(final SmartDevice device, final double timeout, final ResultCallback<String> iCommonCallback) {
        new AsyncTask2<Void, Void, CallResult<String>>() {
            @Override
            protected CallResult<String> doInBackground(Void... voids) {
                return tryGetBindQRCode(device, timeout);
            }

            @Override
            protected void onPostExecute(CallResult<String> result) {
                if (iCommonCallback == null) {
                    uSDKLogger.i("getBindQRCode callback is null,so give up this callback.");
                } else {
                    iCommonCallback.onCallback(result);
                }
            }
        }.execute();
    }

    /**
     * 绑定设备
     *
     * @param devId   设备
     * @param token   绑定token
     * @param timeout
     * @return
     */
    private ErrorConst tryBindDevice(final String devId, final String token, final double timeout, final TraceNode srNode) {
        if (DeviceState.STATE_STARTED != getSdkState()) {
            uSDKLogger.d("tryBindDevice error, server is not running");
            return ErrorConst.ERR_USDK_UNSTARTED;
        } else if (TextUtils.isEmpty(token)) {
            uSDKLogger.d("tryBindDevice error connect to gateway first");
            return ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST;
        } else if (timeout > 120.0 || timeout < 20.0) {
            uSDKLogger.e("tryBindDevice timeout<%s> is invalid.", timeout);
            return ErrorConst.ERR_USDK_INVALID_PARAM;
        } else {
            // A client trace node is opened under the caller's server node, and its trace id goes
            // to the bridge so the bind can be correlated.
            final TraceNode finalCsNode = TraceManager.getInstance().startCsNode(devId, srNode);

            final LinearActuator<ErrorConst> linearActuator = new LinearActuator<>();
            return linearActuator.runWithTimeoutMillis(new Runnable() {
                @Override
                public void run() {
                    // Each attempt draws a fresh sequence number for the bridge call.
                    int sn = SequenceGenerator.getInstance().nextSn();
                    uSDKLogger.d("tryBindDevice " );
                    final int ret = bridge.bindDevice(devId, token, finalCsNode.getTraceId(), timeout, sn);
                    uSDKLogger.d("tryBindDevice ret<%d>", ret);
                    // Every bridge code is handed to the actuator; the trace node below still
                    // receives the raw code.
                    if (ret == ErrorConst.RET_USDK_OK.getErrorId()) {
                        linearActuator.setResult(ErrorConst.RET_USDK_OK);
                    } else {
                        linearActuator.setResult(ErrorConst.getErrorConstById(ret));
                    }

                    // The trace node is closed with the raw integer code after the result is set,
                    // whether or not the bind succeeded.
                    TraceManager.getInstance().endCsNode(ret, devId, finalCsNode);
                }
            }, ErrorConst.ERR_USDK_TIMEOUT, ((int) timeout) * 1000);
        }
    }

    /**
     * 绑定设备
     *
     * @param devId          设备的完整devId
     * @param token          绑定token
     * @param timeout        设备绑定超时时间
     * @param callback
     */
    public void bindDevice(final String token, final String devId, final double timeout, final ErrorCallback callback) {
        // The public signature takes the token before the device id, the reverse of tryBindDevice;
        // the server trace node is opened before the task starts so it covers the whole wait.
        final TraceNode srNode = TraceManager.getInstance().startSrNode(devId, timeout, null);

        new AsyncTask2<Void, Void, ErrorConst>() {
            @Override
            protected ErrorConst doInBackground(Void... voids) {
                return tryBindDevice(devId, token, timeout, srNode);
            }

            @Override
            protected void onPostExecute(ErrorConst errorConst) {
                // The server trace node records the device id only on success and an empty string
                // otherwise.
                TraceManager.getInstance().endSrNode(errorConst.getErrorId(), errorConst == ErrorConst.RET_USDK_OK ? devId : "", srNode);
                if (callback == null) {
                    uSDKLogger.i("bindDevice callback is null,so give up this callback.");
                } else {
                    callback.onCallback(errorConst);
                }
            }
        }.execute();
    }

    /**
     * 设备主动上报状态
     *
     * @param devId
     * @param pairList
     * @return
     */
    private ErrorConst tryReportStatus(String devId, List<DevicePair> pairList) {
        // Requires a started service, a non-empty pair list and a known device; the pairs are
        // recorded locally first and then sent as JSON under the device's full id.
        if (DeviceState.STATE_STARTED != getSdkState()) {
            uSDKLogger.d("tryReportStatus error, server is not running");
            return ErrorConst.ERR_USDK_UNSTARTED;
        } else if (pairList == null || pairList.isEmpty()) {
            uSDKLogger.e("tryReportStatus error, pairList<%s> is invalid.", pairList);
            return ErrorConst.ERR_USDK_INVALID_PARAM;
        } else {
            SmartDevice device = getDeviceById(devId);
            if (device == null) {
                uSDKLogger.e("tryReportStatus error, device devId<%s> is invalid.", devId);
                return ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
            }
            String fixedDevId = device.getDevId();
            // Recording happens before the bridge call, so the status is kept locally even when
            // reporting fails.
            DeviceStatusRecorder.getInstance().recordStatus(fixedDevId, pairList);
            String json = toJson(pairList);
            uSDKLogger.d("tryReportStatus fixedDevId <%s> json <%s>", fixedDevId, json);
            int ret = bridge.reportStatus(fixedDevId, json);
            uSDKLogger.d("tryReportStatus fixedDevId <%s> json <%s> ret <%d>: ", fixedDevId, json, ret);
            return ErrorConst.getErrorConstById(ret);
        }
    }

    /**
     * 设备主动上报状态
     *
     * @param devId
     * @param pairList
     * @param callback
     */
    public void reportStatus(final String devId, final List<DevicePair> pairList, final ErrorCallback callback) {
        new AsyncTask2<Void, Void, ErrorConst>() {
            @Override
            protected ErrorConst doInBackground(Void... params) {
                return tryReportStatus(devId, pairList);
            }

            @Override
            protected void onPostExecute(ErrorConst ret) {
                if (callback == null) {
                    uSDKLogger.i("reportStatus callback is null,so give up this callback.");
                } else {
                    callback.onCallback(ret);
                }
            }
        }.execute();

    }

    /**
     * 设备主动上报Alarm
     *
     * @param devId
     * @param pairList
     * @return
     */
    private ErrorConst tryReportAlarm(String devId, List<DevicePair> pairList) {
        // Follows the same checks and order as tryReportStatus, but records and sends the pairs as
        // an alarm.
        if (DeviceState.STATE_STARTED != getSdkState()) {
            uSDKLogger.d("tryReportAlarm error, server is not running");
            return ErrorConst.ERR_USDK_UNSTARTED;
        } else if (pairList == null || pairList.isEmpty()) {
            uSDKLogger.e("tryReportAlarm error, pairList<%s> is invalid.", pairList);
            return ErrorConst.ERR_USDK_INVALID_PARAM;
        } else {
            SmartDevice device = getDeviceById(devId);
            if (device == null) {
                uSDKLogger.e("tryReportAlarm error, device devId<%s> is invalid.", devId);
                return ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
            }
            String fixedDevId = device.getDevId();
            //写入缓存
            DeviceStatusRecorder.getInstance().recordAlarm(fixedDevId, pairList);
            String json = toJson(pairList);
            uSDKLogger.d("tryReportAlarm fixedDevId <%s> json <%s>", fixedDevId, json);
            int ret = bridge.reportAlarm(fixedDevId, json);
            uSDKLogger.d("tryReportAlarm fixedDevId <%s> json <%s> ret <%d>.", fixedDevId, json, ret);
            return ErrorConst.getErrorConstById(ret);
        }
    }

    /**
     * 设备主动上报Alarm
     *
     * @param devId
     * @param pairList
     * @param callback
     */
    public void reportAlarm(final String devId, final List<DevicePair> pairList, final ErrorCallback callback) {
        new AsyncTask2<Void, Void, ErrorConst>() {
            @Override
            protected ErrorConst doInBackground(Void... params) {
                return tryReportAlarm(devId, pairList);
            }

            @Override
            protected void onPostExecute(ErrorConst ret) {
                if (callback == null) {
                    uSDKLogger.i("reportAlarm callback is null,so give up this callback.");
                } else {
                    callback.onCallback(ret);
                }
            }
        }.execute();
    }

    /**
     * 设备主动上报大数据
     *
     * @param devId
     * @param type  数据格式
     * @param data
     * @return
     */
    private ErrorConst tryReportBigData(String devId, String type, String data) {
        // Has no checks on type or data beyond the device lookup; the length passed to the bridge
        // is the string's character count.
        if (DeviceState.STATE_STARTED != getSdkState()) {
            uSDKLogger.d("tryReportBigData error, server is not running");
            return ErrorConst.ERR_USDK_UNSTARTED;
        } else {
            SmartDevice device = getDeviceById(devId);
            if (device == null) {
                uSDKLogger.e("tryReportBigData error, device devId<%s> device already added.", devId);
                return ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
            }
            String fixedDevId = device.getDevId();
            DeviceStatusRecorder.getInstance().recordBigData(fixedDevId, type, data);

            uSDKLogger.d("tryReportBigData <%s,%s,%s> ", fixedDevId, type, data);
            int ret = bridge.reportBigData(fixedDevId, type, data, data.length());
            uSDKLogger.d("tryReportBigData <%s,%s,%s> ret %d. ", fixedDevId, type, data, ret);
            return ErrorConst.getErrorConstById(ret);
        }
    }

    /**
     * 设备主动上报大数据
     *
     * @param devId
     * @param type     数据格式
     * @param data
     * @param callback
     */
    public void reportBigData(final String devId, final String type, final String data, final ErrorCallback callback) {
        new AsyncTask2<Void, Void, ErrorConst>() {
            @Override
            protected ErrorConst doInBackground(Void... params) {
                return tryReportBigData(devId, type, data);
            }

            @Override
            protected void onPostExecute(ErrorConst ret) {
                if (callback == null) {
                    uSDKLogger.i("reportBigData callback is null,so give up this callback.");
                } else {
                    callback.onCallback(ret);
                }
            }
        }.execute();
    }

    /**
     * 打开绑定窗口
     *
     * @param devId
     * @param timeout 单位：秒
     * @return
     */
    private ErrorConst tryBindWindow(String devId, int timeout) {
        // The timeout is in seconds, from 5 to 120 inclusive; the bridge call and the following
        // poll together must fit within it.
        if (DeviceState.STATE_STARTED != getSdkState()) {
            uSDKLogger.d("tryBindWindow server is not running");
            return ErrorConst.ERR_USDK_UNSTARTED;
        } else if (timeout > 120 || timeout < 5) {
            uSDKLogger.d("tryBindWindow error, timeout invalid <%d>", timeout);
            return ErrorConst.ERR_USDK_INVALID_PARAM;
        } else {
            SmartDevice device = getDeviceById(devId);
            if (device == null) {
                uSDKLogger.e("tryBindWindow error, device devId<%s> is invalid.", devId);
                return ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
            }
            String fixedDevId = device.getDevId();
            // The sequence number becomes the key that onBindWindow later fills in
            // bindWindowResults.
            String sn = String.valueOf(SequenceGenerator.getInstance().nextSn());

            long bindStartTime = System.currentTimeMillis();
            uSDKLogger.d("tryBindWindow <%s,%s> ", fixedDevId, sn);
            final int ret = bridge.bindWindow(fixedDevId, sn);
            uSDKLogger.d("tryBindWindow <%s,%s> ret %d. ", fixedDevId, sn, ret);
            // Time spent in the bridge call is subtracted from the budget, for example 30 s with a
            // 2000 ms call leaves 28000 ms for polling; nothing left returns ERR_USDK_TIMEOUT.
            long remainTime = (timeout * 1000) - (System.currentTimeMillis() - bindStartTime);
            if (remainTime <= 0) {
                return ErrorConst.ERR_USDK_TIMEOUT;
            }
            ErrorConst textRet = ErrorConst.getErrorConstById(ret);
            if (textRet == ErrorConst.RET_USDK_OK) {
                // Only an OK bridge code starts the poll; any other code is returned as is.
                return parseBindWindowResult(remainTime, fixedDevId, sn);
            }
            return textRet;
        }
    }

    /**
     * 在剩余时间内轮询绑定窗口的结果
     *
     * @param remainTime 单位：毫秒
     * @param devId
     * @param sn
     * @return
     */
    private ErrorConst parseBindWindowResult(long remainTime, String devId, String sn) {
        // Polls bindWindowResults every 500 ms until the deadline; 28000 ms gives about 57 checks,
        // one after each sleep.
        uSDKLogger.i("parseBindWindResult remainTime:%d,devId:%s,sn:%s", remainTime, devId, sn);
        long maxLastTime = System.currentTimeMillis() + remainTime;
        while (true) {
            // remove consumes the entry even when it belongs to another device id, so a
            // non-matching entry is discarded and polling continues.
            String info = bindWindowResults.remove(sn);
            if (!TextUtils.isEmpty(info) && info.endsWith(devId)) {
                // The part before "@" is the error code, so "0@X" maps through
                // getErrorConstById(0).
                int err = Integer.parseInt(info.split("@")[0]);
                return ErrorConst.getErrorConstById(err);
            }
            if (maxLastTime - System.currentTimeMillis() < 0L) {
                break;
            }
            SystemClock.sleep(500L);
        }
        uSDKLogger.i("bind widows error , not find key : %s ", sn);
        return ErrorConst.ERR_USDK_TIMEOUT;
    }

    /**
     * 打开绑定窗口
     *
     * @param devId
     * @param timeout        单位：秒
     * @param callback
     */
    public void bindWindow(final String devId, final int timeout, final ErrorCallback callback) {
        new AsyncTask2<Void, Void, ErrorConst>() {
            @Override
            protected ErrorConst doInBackground(Void... params) {
                return tryBindWindow(devId, timeout);
            }

            @Override
            protected void onPostExecute(ErrorConst ret) {
                if (callback == null) {
                    uSDKLogger.i("bindWindow callback is null,so give up this callback.");
                } else {
                    callback.onCallback(ret);
                }
            }
        }.execute();
    }


    /**
     * 设备业务上行
     *
     * @param devId
     * @param type  数据格式
     * @param data
     * @return
     */
    private ErrorConst tryBusinessUp(String devId, String type, byte[] data) {
        if (DeviceState.STATE_STARTED != getSdkState()) {
            uSDKLogger.d("tryBusinessUp error, server is not running");
            return ErrorConst.ERR_USDK_UNSTARTED;
        } else {
            SmartDevice device = getDeviceById(devId);
            if (device == null) {
                uSDKLogger.e("tryBusinessUp error, device devId<%s> is invalid.", devId);
                return ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
            }

            String fixedDevId = device.getDevId();
            uSDKLogger.d("tryBusinessUp <%s,%s> ", fixedDevId, type);
            // The bridge receives the payload together with its byte length.
            int ret = bridge.businessUp(fixedDevId, type, data, data.length);
            uSDKLogger.d("tryBusinessUp <%s,%s> ret %d. ", fixedDevId, type, ret);
            return ErrorConst.getErrorConstById(ret);
        }
    }

    /**
     * 设备业务上行
     *
     * @param devId
     * @param type     数据格式
     * @param data
     * @param callback
     */
    public void businessUp(final String devId, final String type, final byte[] data, final ErrorCallback callback) {
        new AsyncTask2<Void, Void, ErrorConst>() {
            @Override
            protected ErrorConst doInBackground(Void... params) {
                return tryBusinessUp(devId, type, data);
            }

            @Override
            protected void onPostExecute(ErrorConst ret) {
                if (callback == null) {
                    uSDKLogger.i("businessUp callback is null,so give up this callback.");
                } else {
                    callback.onCallback(ret);
                }
            }
        }.execute();
    }

    /**
     * Asks the bridge to refresh mDNS when the service is STARTED; networkListener calls this
     * after connecting or switching networks.
     */
    private ErrorConst tryRefreshMdns() {
        if (DeviceState.STATE_STARTED != getSdkState()) {
            uSDKLogger.d("tryRefreshMdns error, server is not running");
            return ErrorConst.ERR_USDK_UNSTARTED;
        } else {
            uSDKLogger.d("tryRefreshMdns ");
            final int ret = bridge.refreshMdns();
            uSDKLogger.d("tryRefreshMdns <%s>", ret);
            ErrorConst txt = ErrorConst.getErrorConstById(ret);
            return txt;
        }
    }

    /**
     * 刷新mDNS
     *
     * @param callback
     */
    public void refreshMdns(final ErrorCallback callback) {
        new AsyncTask2<Void, Void, ErrorConst>() {
            @Override
            protected ErrorConst doInBackground(Void... params) {
                return tryRefreshMdns();
            }

            @Override
            protected void onPostExecute(ErrorConst ret) {
                if (callback == null) {
                    uSDKLogger.i("refreshMdns callback is null,so give up this callback.");
                } else {
                    callback.onCallback(ret);
                }
            }
        }.execute();
    }

    /**
     * Asks the bridge to restart the local gateway; it logs the mDNS name when not started but
     * returns the same ERR_USDK_UNSTARTED.
     */
    private ErrorConst tryRestartDevGW() {
        if (DeviceState.STATE_STARTED != getSdkState()) {
            uSDKLogger.d("tryRefreshMdns error, server is not running");
            return ErrorConst.ERR_USDK_UNSTARTED;
        } else {
            uSDKLogger.d("tryRestartDevGW ");
            final int ret = bridge.restartDevGW();
            uSDKLogger.d("tryRestartDevGW <%s>", ret);
            ErrorConst txt = ErrorConst.getErrorConstById(ret);
            return txt;
        }
    }

    /**
     * 重启动本地的DEVICEGW
     *
     * @param callback
     */
    public void restartDevGW(final ErrorCallback callback) {
        new AsyncTask2<Void, Void, ErrorConst>() {
            @Override
            protected ErrorConst doInBackground(Void... params) {
                return tryRestartDevGW();
            }

            @Override
            protected void onPostExecute(ErrorConst ret) {
                if (callback == null) {
                    uSDKLogger.i("restartDevGW callback is null,so give up this callback.");
                } else {
                    callback.onCallback(ret);
                }
            }
        }.execute();
    }

    /**
     * 处理读请求的应答
     *
     * @param devId
     * @param cmdId   属性名
     * @param readRsp
     * @param from    来自于哪个模块
     */
    private void handleReadResponse(final String devId, final String cmdId, final ReadResponse readRsp, final int from) {
        // Runs after the device listener has answered; the state is checked when the task runs, so
        // a response to a service stopped meanwhile is dropped.
        new AsyncTask2<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (DeviceState.STATE_STARTED != getSdkState()) {
                    uSDKLogger.d("SmartDeviceService readRsp failed , sdk not start!");
                } else {
                    // from 3 records the answer with DeviceStatusRecorder, from 8 sends it back
                    // through the bridge, and any other value does nothing.
                    switch (from) {
                        case 3:
                            DeviceStatusRecorder.getInstance().recordReadResponse(devId, cmdId, readRsp);
                            break;
                        case 8:
                            uSDKLogger.d("SmartDeviceService readRsp <%s,%d%s%d> ", devId, readRsp.getSn(), readRsp.getValue(), readRsp.getResult());
                            int ret = bridge.readResponse(devId, readRsp.getSn(), readRsp.getValue(), readRsp.getResult());
                            uSDKLogger.d("SmartDeviceService readRsp <%s,%d%s%d> ret : ", devId, readRsp.getSn(), readRsp.getValue(), readRsp.getResult(), ret);
                            break;
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * 处理写请求的应答
     *
     * @param devId
     * @param writeRsp
     * @param from     来自于哪个模块
     */
    private void handleWriteResponse(final String devId, final WriteResponse writeRsp, final int from) {
        // Same from-based routing as handleReadResponse: 3 records, 8 sends sn and result through
        // the bridge, anything else is ignored.
        new AsyncTask2<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (DeviceState.STATE_STARTED != getSdkState()) {
                    uSDKLogger.d("SmartDeviceService writeRsp failed , sdk not start!");
                } else {
                    switch (from) {
                        case 3:
                            DeviceStatusRecorder.getInstance().recordWriteResponse(devId, writeRsp);
                            break;
                        case 8:
                            uSDKLogger.d("SmartDeviceService writeRsp <%s,%d,%s>", devId, writeRsp.getSn(), writeRsp.getResult());
                            int ret = bridge.writeResponse(devId, writeRsp.getSn(), writeRsp.getResult());
                            uSDKLogger.d("SmartDeviceService writeRsp <%s,%d,%s> ret %d: ", devId, writeRsp.getSn(), writeRsp.getResult(), ret);
                            break;
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * 处理操作请求的应答
     *
     * @param devId
     * @param cmdId
     * @param opRsp
     * @param from  来自于哪个模块
     */
    private void handleOpResponse(final String devId, final String cmdId, final OpResponse opRsp, final int from) {
        // Same routing as the other handlers; for from 8 the response pairs are turned into JSON
        // before going to the bridge.
        new AsyncTask2<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (DeviceState.STATE_STARTED != getSdkState()) {
                    uSDKLogger.d("SmartDeviceService opRsp failed , sdk not start!");
                } else {
                    switch (from) {
                        case 3:
                            DeviceStatusRecorder.getInstance().recordOpResponse(devId, cmdId, opRsp);
                            break;
                        case 8:
                            List<DevicePair> pairList = opRsp.getPairs();
                            String json = toJson(pairList);
                            uSDKLogger.d("SmartDeviceService opRsp <%s,%d,%s,%s> ", devId, opRsp.getSn(), json, opRsp.getResult());
                            int ret = bridge.opResponse(devId, opRsp.getSn(), json, opRsp.getResult());
                            uSDKLogger.d("SmartDeviceService opRsp <%s,%d,%s,%s> ret : %d", devId, opRsp.getSn(), json, opRsp.getResult(), ret);
                            break;
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Records a bind event locally with DeviceStatusRecorder; nothing is sent to the bridge or to
     * listeners.
     */
    private void reportDeviceBinding(final String devId, final String shortDevId, final int sn, final int type) {
        new AsyncTask2<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                DeviceStatusRecorder.getInstance().recordDeviceBind(devId, shortDevId, sn, type);
                return null;
            }

        }.execute();
    }


    /**
     * 将smartPair数组转化为内部数组
     *
     * @param pairList
     * @return
     */
    private List<DevicePair> toDevicePairs(ArrayList<PropertyPair> pairList) {
        // A null input gives an empty list; each PropertyPair's name and value are copied into a
        // new DevicePair in the same order.
        if (pairList == null) {
            pairList = new ArrayList<>();
        }

        List<DevicePair> smartDevicePairs = new ArrayList<>();
        for (PropertyPair pair : pairList) {
            smartDevicePairs.add(new DevicePair(pair.getName(), pair.getValue()));
        }
        return smartDevicePairs;
    }

    /**
     * 组装发送给UGW的json
     *
     * @param pairList
     * @return
     */
    private String toJson(List<DevicePair> pairList) {
        // Produces a JSON array with one object per pair, each with "name" and "value" keys; a
        // null list produces an empty array.
        if (pairList == null) {
            pairList = new ArrayList<>();
        }

        JsonArray json = new JsonArray(pairList.size());
        for (DevicePair pair : pairList) {
            JsonObject2 item = new JsonObject2(2);
            String name = pair.getName();
            // Null or empty names and values are written as empty strings so each object always
            // carries both keys.
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            item.put("name", name);
            String value = pair.getValue();
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            item.put("value", value);
            json.add(item);
        }
        return json.toJsonString();
    }

    /**
     * Both registration and removal use the ServiceContext context, so removal matches the
     * registration regardless of the context passed to startService.
     */
    private void registerNetworkListener() {
        if (!networkListening) {
            NetworkMonitor.getSingleInstance().addNetworkListener(ServiceContext.getInstance().getContext(),
                    networkListener);
            networkListening = true;
        }
    }

    private void unregisterNetworkListener() {
        if (networkListening) {
            NetworkMonitor.getSingleInstance().rmNetworkListener(ServiceContext.getInstance().getContext(),
                    networkListener);
            networkListening = false;
        }
    }

    /**
     * Holds the auth type and token delivered by the cloud; setAuthInfo stores one and
     * notifyAuthToken delivers both fields to listeners.
     */
    private class AuthInfo {
        private int authType;
        private String authToken;

        private AuthInfo(int authType, String authToken) {
            this.authType = authType;
            this.authToken = authToken;
        }

        private int getAuthType() {
            return authType;
        }

        private String getAuthToken() {
            return authToken;
        }

        private boolean isSameAs(AuthInfo info) {
            // Equal when the other info is non-null with the same type and a token that
            // isSameToken accepts.
            return info != null && info.authType == authType && isSameToken(info.authToken, authToken);
        }

        private boolean isSameToken(String token1, String token2) {
            // Null-safe token comparison: two nulls are equal, a null and a non-null are not,
            // otherwise String.equals decides.
            return token1 == token2 || (token1 != null && token2 != null && token1.equals(token2));
        }
    }

    /**
     * Per-start settings; startServiceInternal fills devIdPrefix and serverType and stopService
     * discards the whole object.
     */
    private final class SmartConfig {
        String devIdPrefix; /* 设备ID前缀*/
        String devId;
        String typeId;
        String authKey;
        String serverType; /* 接入类型*/

        @Override
        public String toString() {
            return "SmartConfig{" +
                    "devIdPrefix=" + devIdPrefix +
                    ", devId=" + devId +
                    ", typeId=" + typeId +
                    ", authKey=" + authKey +
                    ", serverType=" + serverType +
                    '}';
        }
    }

    /**
     * Holds the single instance; it is built when getInstance first touches this class.
     */
    private static class InstanceHolder {
        private static SmartDeviceService INSTANCE = new SmartDeviceService();
    }
}
