/*
 * Serves as a single facade over device configuration. Each method forwards to the singleton of
 * SoftApService, SmartLinkManager, NoPasswordConfigManager or DeviceBindManager and keeps no state
 * of its own. Several methods are second names for the same call (configDeviceBySoftAp for
 * sendSoftApConfigInfo, getConfigInfo for fetchSoftApDeviceConfigInfo, stopSmartLinkConfig for
 * stopSmartConfig), so either name reaches the same service. SmartLink calls return a uSDKError
 * directly, while the soft-AP, no-password and stop paths report through callbacks.
 */
package com.galdarix.uhome.config.service;

import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.config.entity.DeviceConfigInfo;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.CallResult;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import java.util.List;

/**
 * The one entry to device configuration: soft-AP (SoftApService), SmartLink (SmartLinkManager),
 * no-password (NoPasswordConfigManager) and bind info (DeviceBindManager). The same-named classes
 * in config.api, config.core, config.softap and config.bindinfo give this instance.
 */
public class BindInfoRepository {

    /**
     * Created once when the class loads. The constructor is protected so the softap subclass can
     * extend it, but getInstance always returns this base instance.
     */
    private static final BindInfoRepository INSTANCE = new BindInfoRepository();

    protected BindInfoRepository() {
    }

    public static BindInfoRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Only SoftApService is started or stopped; SmartLink and no-password runs are not touched by
     * start and stop.
     */
    public void start(ErrorCallback callback) {
        SoftApService.getInstance().start(callback);
    }

    public void stop(ErrorCallback callback) {
        SoftApService.getInstance().stop(callback);
    }

    /**
     * Ends a SmartLink run that is still going.
     */
    public void close() {
        // The uSDKError returned by stopSmartConfig is dropped here; call stopSmartConfig instead
        // to see it.
        SmartLinkManager.getInstance().stopSmartConfig();
    }

    /**
     * A soft-AP config is one request that ends by its response or timeout: nothing to stop.
     */
    public void stopSoftApConfig(final ErrorCallback callback) {
        // With a null callback nothing happens. Otherwise RET_USDK_OK is handed to MainThreadQueue
        // rather than called inline, so the caller returns before the callback runs.
        if (callback != null) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(ErrorConst.RET_USDK_OK);
                }
            });
        }
    }

    public void sendSoftApConfigInfo(DeviceConfigInfo configInfo, boolean isSecurity, boolean isNeedTrace,
                                     TraceNode srNode, ICallback<Integer> callback) {
        SoftApService.getInstance().configDeviceBySoftAp(configInfo, isSecurity, isNeedTrace, srNode, callback);
    }

    public void configDeviceBySoftAp(DeviceConfigInfo configInfo, boolean isSecurity, boolean isNeedTrace,
                                     TraceNode srNode, ICallback<Integer> callback) {
        // Funnels into sendSoftApConfigInfo, so both names share one code path.
        sendSoftApConfigInfo(configInfo, isSecurity, isNeedTrace, srNode, callback);
    }

    public void fetchSoftApDeviceConfigInfo(boolean isNeedTrace, TraceNode srNode,
                                            ICallback<CallResult<DeviceConfigInfo>> callback) {
        SoftApService.getInstance().getSoftApDeviceConfigInfo(isNeedTrace, srNode, callback);
    }

    public void getConfigInfo(boolean isNeedTrace, TraceNode srNode,
                              ICallback<CallResult<DeviceConfigInfo>> callback) {
        // Funnels into fetchSoftApDeviceConfigInfo, so both names share one path.
        fetchSoftApDeviceConfigInfo(isNeedTrace, srNode, callback);
    }

    public void querySmartLinkConfigErrorInfo(ErrorCallback callback) {
        SoftApService.getInstance().getSmartLinkConfigErrorInfo(callback);
    }

    /**
     * Returns SmartLinkManager's error directly instead of using a callback; seedId and txTimeout
     * are passed through unchanged.
     */
    public uSDKError sendSmartConfig(String ssid, String bssid, String password, String devId,
                                     List<String> typeIdList, boolean isSecurity, int seedId, int txTimeout) {
        return SmartLinkManager.getInstance().configDeviceBySmartLink(ssid, bssid, password, devId, typeIdList,
                isSecurity, seedId, txTimeout);
    }

    public uSDKError stopSmartConfig() {
        return SmartLinkManager.getInstance().stopSmartConfig();
    }

    public uSDKError stopSmartLinkConfig() {
        return stopSmartConfig();
    }

    /**
     * The result string comes back in a CallResult through the callback; timeout is passed on
     * without checks here.
     */
    public void startNoPasswordConfig(String devId, String typeId, int timeout,
                                      ICallback<CallResult<String>> callback) {
        NoPasswordConfigManager.getInstance().configDeviceByNoPassword(devId, typeId, timeout, callback);
    }

    public void stopNoPasswordConfig(ErrorCallback callback) {
        NoPasswordConfigManager.getInstance().stopNoPasswordConfig(callback);
    }

    /**
     * Synchronous: returns whatever DeviceBindManager gives for the token and bind key, with
     * nothing cached here.
     */
    public String queryBindInfo(String token, String bindKey) {
        return DeviceBindManager.getInstance().getBindInfo(token, bindKey);
    }
}
