/*
 * Tracks devices reported by the lower search modules and passes add, update and remove events on
 * to registered DeviceListener2 instances. Events come in through moduleListener, registered with
 * SearchEventBus by the constructor, and go to addDevice or removeDevice, which keep deviceMap and
 * DeviceInfoManager in step before calling listeners. Modules start and stop by numeric id in
 * AsyncTask2 background work, with synchronized try methods and the flags for ids 1 and 2 guarding
 * repeated calls. start registers a connectivity receiver, which stop unregisters when module 1 is
 * running.
 */
package com.galdarix.uhome.search.service;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.search.api.DeviceListener2;
import com.galdarix.uhome.search.api.SmartConfigReceiver;
import com.galdarix.uhome.search.json.SearchProtocol;
import com.galdarix.uhome.search.notify.ModuleListener;
import com.galdarix.uhome.search.notify.SearchEventBus;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.DeviceType;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 设备搜索管理类，提供设备搜索/配网的入口.
 */

public class SearchService {

    /**
     * Holder idiom: the single instance is built once, on the first getInstance call.
     */
    private static class SearchServiceHolder {
        private static SearchService instance = new SearchService();
    }

    /**
     * Its startService, stopService and ack-receiver calls return int codes where 0 counts as
     * success; the codes are mapped through ErrorConst.getErrorConstById.
     */
    private SearchManager nativeSearch;

    /**
     * Keyed by device ID, or by MAC for entries whose module is "ble" (see addDevice).
     */
    private ConcurrentHashMap<String, DeviceInfo> deviceMap;

    private SmartConfigReceiver smartConfigReceiver;

    /**
     * Set by start when a context is available; cleared by a stop that finds module 1 running.
     */
    private NetworkStatusReceiver connectivityReceiver;

    /**
     * Running flags for module ids 1 and 2; only tryStartModule and tryStopModule change them,
     * based on the native return code.
     */
    private AtomicBoolean bleRunning;
    private AtomicBoolean wifiRunning;

    /**
     * Guarded by its own monitor for both changes and the notify loops.
     */
    private final List<DeviceListener2> listeners;

    /**
     * 获取SearchService对象.
     *
     * @return 返回SearchService对象.
     */
    public static SearchService getInstance() {
        return SearchServiceHolder.instance;
    }

    /**
     * 构造器为单例模式.
     */
    private SearchService() {
        nativeSearch = SearchManager.getInstance();
        deviceMap = new ConcurrentHashMap<String, DeviceInfo>();

        bleRunning = new AtomicBoolean(false);
        wifiRunning = new AtomicBoolean(false);

        SearchProtocol.register();

        // moduleListener is a field initializer, which runs before this constructor body, so it is
        // already set when it is registered here.
        SearchEventBus.getInstance().addNotifier(moduleListener);

        listeners = new ArrayList<DeviceListener2>(3);
    }


    /**
     * 返回设备搜索到的设备.
     *
     * @param deviceId 获取设备
     * @return 指定的设备（不存在返回null）, 先按键查询，再按设备Id查询.
     */
    public DeviceInfo getDevice(String deviceId) {
        DeviceInfo deviceInfo = null;

        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }

        deviceInfo = deviceMap.get(deviceId);

        // Fallback linear search by getDeviceId, needed because "ble" entries are keyed by MAC
        // rather than by device ID.
        if (deviceInfo == null) {
            for (DeviceInfo info : deviceMap.values()) {
                if (deviceId.equals(info.getDeviceId())) {
                    deviceInfo = info;
                    break;
                }
            }
        }

        return deviceInfo;
    }

    /**
     * 返回搜索到的设备列表.
     *
     * @param deviceTypes 设备类型类表，传递null或者List中包含{@link DeviceType#ALL_TYPE}则返回所有设备
     * @return 设备列表
     */
    public ArrayList<DeviceInfo> getDevicesByTypes(ArrayList<DeviceType> deviceTypes) {
        ArrayList<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();

        // Example: [ALL_TYPE, X] returns every device; [X] returns only entries whose type is X,
        // skipping null entries and entries without a type.
        if (deviceTypes == null || deviceTypes.contains(DeviceType.ALL_TYPE)) {
            deviceInfos.addAll(deviceMap.values());
        } else {
            for (DeviceInfo deviceInfo : deviceMap.values()) {
                if (deviceInfo != null && deviceInfo.getType() != null
                        && deviceTypes.contains(deviceInfo.getType())) {
                    deviceInfos.add(deviceInfo);
                }
            }
        }

        return deviceInfos;
    }

    public ArrayList<DeviceInfo> getDeviceInfoList() {
        // Snapshot copy of the values; later map changes do not appear in it.
        return new ArrayList<DeviceInfo>(deviceMap.values());
    }

    public void release() {

    }

    /**
     * 初始化服务，注册网络状态变化接收器.
     *
     * @param callback 初始化回调
     */
    public void start(ErrorCallback callback) {
        // The context from ServiceContext must be set first. The callback is called directly in
        // both branches, so it must not be null.
        Context mContext = ServiceContext.getInstance().getContext();
        if (mContext != null) {
            registerConnectivityReceiver(mContext);
            callback.onResult(ErrorConst.RET_USDK_OK);
        } else {
            uSDKLogger.d("SEARCH", "SCK", "SearchService please call init before " +
                    "startService ");
            callback.onResult(ErrorConst.ERR_INTERNAL);
        }
    }


    /**
     * 开启底层模块搜索.
     *
     * @param moduleId 模块id
     */
    public void startModule(final int moduleId, final ErrorCallback callback) {
        // Runs in the background because tryStartModule rejects the main thread; the result
        // reaches the callback in onPostExecute.
        new AsyncTask2<Void, Void, ErrorConst>() {
            @Override
            protected ErrorConst doInBackground(Void... params) {
                return tryStartModule(moduleId);
            }

            @Override
            protected void onPostExecute(ErrorConst ret) {
                if (callback == null) {
                    uSDKLogger.i("SEARCH", "SCK", "startService callback is null," +
                            "so give up this callback.");
                } else {
                    callback.onResult(ret);
                }
            }
        }.execute();
    }

    /**
     * Unknown ids always count as not running, and setModuleRunning ignores them.
     */
    private boolean isModuleRunning(int moduleId) {
        if (2 == moduleId) {
            return wifiRunning.get();
        } else if (1 == moduleId) {
            return bleRunning.get();
        }

        return false;
    }

    private void setModuleRunning(int moduleId, boolean running) {
        if (2 == moduleId) {
            wifiRunning.set(running);
        } else if (1 == moduleId) {
            bleRunning.set(running);
        }
    }

    /**
     * Shares the object lock with tryStopModule, so module starts and stops never overlap. A
     * running module returns OK before the main-thread check. The flag becomes true only on native
     * code 0, so a failed start can be retried.
     */
    private synchronized ErrorConst tryStartModule(int moduleId) {
        if (isModuleRunning(moduleId)) {
            uSDKLogger.d("SEARCH", "SCK", "SearchService tryStartService already running");
            return ErrorConst.RET_USDK_OK;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("SEARCH", "SCK", "tryStartService error, this thread is UI " +
                    "Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }

        uSDKLogger.d("SEARCH", "SCK", "SearchService tryStartService");

        int ret = nativeSearch.startService(moduleId);

        setModuleRunning(moduleId, ret == 0);

        uSDKLogger.d("SEARCH", "SCK", "SearchService tryStartService ret %d.", ret);

        return ErrorConst.getErrorConstById(ret);
    }


    /**
     * 停止设备搜索模块，注销网络状态变化接收器.
     *
     * @param callback 结果回调
     */
    public void stop(ErrorCallback callback) {
        Context mContext = ServiceContext.getInstance().getContext();
        // Only module 1 is stopped here, and only while it runs; otherwise the callback gets OK
        // and any registered connectivity receiver stays registered.
        if (mContext != null && isModuleRunning(1)) {
            stopModule(1, callback);
            if (connectivityReceiver != null) {
                // Unregisters as soon as stopModule is queued, before the background stop ends;
                // nulling the field keeps a later stop from unregistering it twice.
                mContext.unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            }
        } else {
            if (callback != null) {
                callback.onResult(ErrorConst.RET_USDK_OK);
            }
            uSDKLogger.d("SEARCH", "SCK", "stopService service not running");
        }
    }

    public void stopModule(final int moduleId, final ErrorCallback callback) {
        new AsyncTask2<Void, Void, ErrorConst>() {
            @Override
            protected ErrorConst doInBackground(Void... params) {
                return tryStopModule(moduleId);
            }

            @Override
            protected void onPostExecute(ErrorConst ret) {
                // On success every deviceMap entry is removed with reason 65537, whatever module
                // was stopped, and listeners hear each removal before the callback runs. The keys
                // are copied first because removeDevice changes the map.
                if (ErrorConst.RET_USDK_OK == ret) {
                    ArrayList<String> deviceKey = new ArrayList<String>(deviceMap.keySet());
                    for (String devId : deviceKey) {
                        uSDKLogger.d("SEARCH", "SCK", "stopNativeService mDeviceMap " +
                                "remove deviceId: " + devId);
                        removeDevice(devId, 65537);
                    }
                }
                if (callback == null) {
                    uSDKLogger.i("SEARCH", "SCK", "stopService callback is null," +
                            "so give up this callback.");
                } else {
                    callback.onResult(ret);
                }
            }
        }.execute();
    }

    /**
     * Restarts the same module after the stop whatever the stop result was; the restart has no
     * callback, so its result is only logged.
     */
    public void stopModuleSilently(final int moduleId) {
        stopModule(moduleId, new ErrorCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                startModule(moduleId, null);
            }
        });
    }

    /**
     * Mirrors tryStartModule: a module not running returns OK without a native call. The flag is
     * cleared only on native code 0, so after a failed stop the module still counts as running and
     * a retry reaches the native call again.
     */
    private synchronized ErrorConst tryStopModule(int moduleId) {
        if (!isModuleRunning(moduleId)) {
            uSDKLogger.d("SEARCH", "SCK", "SearchService tryStopService already not running");
            return ErrorConst.RET_USDK_OK;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("SEARCH", "SCK", "tryStopService error, this thread is UI " +
                    "Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }

        uSDKLogger.d("SEARCH", "SCK", "SearchService tryStopService");
        int ret = nativeSearch.stopService(moduleId);

        uSDKLogger.d("SEARCH", "SCK", "SearchService tryStopService ret %d.", ret);

        setModuleRunning(moduleId, !(ret == 0));

        return ErrorConst.getErrorConstById(ret);
    }


    /**
     * 添加或更新设备.
     *
     * @param deviceInfo 设备信息
     */
    private void addDevice(DeviceInfo deviceInfo) {
        String key = deviceInfo.getDeviceId();
        // "ble" entries are keyed by MAC, all others by device ID.
        if ("ble".equalsIgnoreCase(deviceInfo.getModule())) {
            key = deviceInfo.getMac();
        }
        DeviceInfo info = deviceMap.get(key);
        // A first sighting registers the key with DeviceInfoManager and reports an add; a later
        // report for the same key reports an update but keeps the first stored object in the map.
        if (info == null) {
            DeviceInfoManager.getInstance().addDeviceId(key);
            deviceMap.put(key, deviceInfo);
            notifyDeviceAdded(deviceInfo);
        } else {
            notifyDeviceUpdated(deviceInfo);
        }
    }

    /**
     * 删除设备.
     *
     * @param key    设备键
     * @param reason 删除原因
     */
    private void removeDevice(String key, int reason) {
        // Removing first means a repeated delete for the same key is only logged;
        // DeviceInfoManager drops the key after listeners have been told.
        DeviceInfo deviceInfo = deviceMap.remove(key);
        if (deviceInfo == null) {
            uSDKLogger.d("SEARCH", "SCK", "device %s not found ,so ignore notifyDeviceDelete", key);
        } else {
            notifyDeviceDeleted(deviceInfo, reason);
            DeviceInfoManager.getInstance().removeDeviceId(key);
        }
    }


    /**
     * 通知添加设备监听，发现设备后调用此函数通知事件.
     *
     * @param deviceInfo 设备信息
     */
    private void notifyDeviceAdded(DeviceInfo deviceInfo) {
        // Listeners run while the listeners lock is held, so adds and removes from other threads
        // wait until delivery ends. A callback must not add or remove listeners, because the loop
        // iterates the list directly.
        synchronized (listeners) {
            uSDKLogger.d("SEARCH", "SCK", "sendDeviceAdd deviceInfo =  " + deviceInfo);
            for (DeviceListener2 listener : listeners) {
                listener.onDeviceAdded(deviceInfo);
            }
        }
    }

    /**
     * 删除连接后通知监听者.
     *
     * @param deviceInfo 设备
     * @param reason     原因
     */
    private void notifyDeviceDeleted(DeviceInfo deviceInfo, int reason) {
        synchronized (listeners) {
            uSDKLogger.d("SEARCH", "SCK", "sendDeviceDel deviceInfo =  " + deviceInfo);
            for (DeviceListener2 listener : listeners) {
                listener.onDeviceRemoved(deviceInfo, reason);
            }
        }
    }

    /**
     * 通知设备信息更新.
     *
     * @param deviceInfo 设备信息
     */
    private void notifyDeviceUpdated(DeviceInfo deviceInfo) {
        synchronized (listeners) {
            uSDKLogger.d("SEARCH", "SCK", "sendDeviceUpdate deviceInfo =  " + deviceInfo);
            for (DeviceListener2 listener : listeners) {
                listener.onDeviceUpdated(deviceInfo);
            }
        }
    }

    /**
     * 其它模块监听，注册时需要.
     *
     * @param listener 参数
     */
    public void addListener(DeviceListener2 listener) {
        synchronized (listeners) {
            // Duplicates are not checked, so a listener added twice gets every event twice;
            // removeListener drops one occurrence per call.
            listeners.add(listener);
        }
    }


    /**
     * 其它模块监听，注册时需要.
     *
     * @param listener 参数
     */
    public void removeListener(DeviceListener2 listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * 注册网络状态变化接收器.
     *
     * @param context 参数
     */
    private void registerConnectivityReceiver(Context context) {
        // Each call builds a new receiver for CONNECTIVITY_ACTION and replaces the field.
        connectivityReceiver = new NetworkStatusReceiver();

        // 方法中注册网络变化广播接收者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * 设置配网监听，用来获取配网返回的消息.
     *
     * @param receiver 参数
     * @return usdkError
     */
    public uSDKError setSmartConfigReceiver(SmartConfigReceiver receiver) {
        int ret = nativeSearch.registerAckReceiver();

        // The receiver is stored only when native registration returns 0; otherwise the previous
        // one stays.
        if (ret == 0) {
            smartConfigReceiver = receiver;
        }

        return ErrorConst.getErrorConstById(ret).toError();
    }

    /**
     * 清除配网结果监听.
     *
     * @return usdkError
     */
    public uSDKError clearSmartConfigReceiver() {
        int ret = nativeSearch.unregisterAckReceiver();

        // On a non-zero code the receiver is kept, so acks are still forwarded.
        if (ret == 0) {
            smartConfigReceiver = null;
        }

        return ErrorConst.getErrorConstById(ret).toError();
    }

    /**
     * Stops receiving the acks of a SmartLink configuration.
     */
    public uSDKError stopConfigSearch() {
        // stopConfigSearch and stopSearch both end here, so they only clear the ack receiver and
        // stop no module.
        return clearSmartConfigReceiver();
    }

    public uSDKError stopSearch() {
        return stopConfigSearch();
    }

    //监听原生的回调，第一时间通知各模块
    ModuleListener moduleListener = new ModuleListener() {
        /**
         * 添加设备.
         *
         * @param module     模块
         * @param deviceInfo 设备
         */
        @Override
        public void onDeviceUpdate(String module, DeviceInfo deviceInfo) {
            // Every update goes to addDevice, which picks add or update by key; the key comes from
            // the DeviceInfo's own module, not from the module argument.
            addDevice(deviceInfo);
        }

        /**
         * 删除设备的回调.
         *
         * @param module    模块
         * @param deviceId  设备Id
         * @param errorCode 删除原因
         */
        @Override
        public void onDeviceDelete(String module, String deviceId, int errorCode) {
            uSDKLogger.d("SEARCH", "LO", "notifyDeviceDelete mDeviceMap remove devId: %s ",
                    deviceId);
            // Drops the entry stored under deviceId, which for "ble" entries is the MAC.
            removeDevice(deviceId, errorCode);

            if ("ble".equals(module)) {
                // For the "ble" module, listeners get a further removal built from
                // DeviceInfoManager's record, with module and id set to the event's values, even
                // when deviceMap had no such entry.
                DeviceInfo info = DeviceInfoManager.getInstance().getDeviceInfo(deviceId);
                info.setModule(module);
                info.setDeviceId(deviceId);
                notifyDeviceDeleted(info, errorCode);
            }
        }

        /**
         * 配网返回的回调.
         *
         * @param devId    参数
         * @param seedId   参数
         * @param uplusUid 参数
         */
        @Override
        public void onConfigAck(String devId, int seedId, String uplusUid) {
            uSDKLogger.d("SEARCH", "SCK", "notifySmartConfigACK, devId %s", devId);
            // Acks are forwarded only while a SmartConfig receiver is set; otherwise they are only
            // logged.
            if (smartConfigReceiver != null) {
                smartConfigReceiver.onSmartConfigAck(devId, seedId, uplusUid);
            }
        }
    };

    /**
     * 开启蓝牙控制搜索（模块2）.
     */
    public void startBleSearch(final ICallback<Void> callback) {
        // Uses module id 2, whose running state is kept in wifiRunning. The ErrorConst result is
        // converted to uSDKError, and the branch depends on whether it equals RET_USDK_OK.
        startModule(2, new ErrorCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                uSDKError result = errorConst.toError();
                if (callback != null) {
                    if (result.equals(ErrorConst.RET_USDK_OK)) {
                        callback.onSuccess(null);
                    } else {
                        callback.onFailure(result);
                    }
                } else {
                    uSDKLogger.d("startBLEControlSearch callback is null, result = <%s>", result);
                }
            }
        });
    }

    /**
     * 停止蓝牙控制搜索（模块2）.
     */
    public void stopBleSearch(final ICallback<Void> callback) {

        // On success, stopModule clears all of deviceMap, not only the entries that came from
        // module 2.
        stopModule(2, new ErrorCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                uSDKError result = errorConst.toError();
                if (callback != null) {
                    if (result.equals(ErrorConst.RET_USDK_OK)) {
                        callback.onSuccess(null);
                    } else {
                        callback.onFailure(result);
                    }
                } else {
                    uSDKLogger.d("stopBLEControlSearch callback is null, result = <%s>", result);
                }
            }
        });


    }
}
