/*
 * Runs softAP device configuration on top of SoftApController. start and stop switch the native
 * softAP module on and off, and the config, query and SmartLink error calls are refused until a
 * start has succeeded. Native start and stop work is posted to the UserPackageReceiver handler,
 * and requests go out through RequestSender. Results are handed back by enqueuing runnables on
 * MainThreadQueue, which only log when the callback is null. The shared started flag changes only
 * on the handler, after a successful native call. configQuerying lets a single device-info query
 * be outstanding at a time, and trace nodes are opened before a request and closed in its response
 * when tracing is asked for.
 */
package com.galdarix.uhome.config.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.config.entity.ApItem;
import com.galdarix.uhome.config.entity.DeviceConfigInfo;
import com.galdarix.uhome.config.entity.EncryptionType;
import com.galdarix.uhome.config.exception.ConfigException;
import com.galdarix.uhome.config.json.ApInfo;
import com.galdarix.uhome.config.json.ConfigProtocol;
import com.galdarix.uhome.config.json.req.ConfigGetSmartlinkErrNoReq;
import com.galdarix.uhome.config.json.req.SoftapConfigReq;
import com.galdarix.uhome.config.json.req.SoftapGetConfigInfoReq;
import com.galdarix.uhome.config.json.resp.ConfigGetSmartlinkErrNoResp;
import com.galdarix.uhome.config.json.resp.SoftapConfigResp;
import com.galdarix.uhome.config.json.resp.SoftapGetConfigInfoResp;
import com.galdarix.uhome.trace.api.TraceManager;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.CallResult;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.RespCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.transport.RequestSender;
import com.galdarix.uhome.usdk.base.transport.UserPackageReceiver;
import com.galdarix.uhome.usdk.base.util.CallbackUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SoftApService {

    /**
     * 获取SoftApService实例.
     *
     * @return SoftApService实例
     */
    public static SoftApService getInstance()
    {
        return SoftApService.SoftApServiceHolder.instance;
    }

    private SoftApService()
    {
        // This runs once, when the singleton is first built, ahead of any request this class
        // sends.
        ConfigProtocol.registerSoftAP();
        started = false;
        this.configQuerying = new AtomicBoolean(false);
    }

    /**
     * 启动.
     * @param callback 启动结果回调.
     */
    public void start(final ErrorCallback callback)
    {
        // If the service has already started, success is reported without touching the native
        // layer, and the reply is still posted to the main queue so the callback arrives
        // asynchronously.
        if (started) {
            //已经启动，直接返回成功
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(ErrorConst.RET_USDK_OK);
                    } else {
                        uSDKLogger.w(MODULE_NAME_CONFIG, TAG, "startService callback is null,so give up callback");
                    }
                }
            });
            return;
        }
        // Native init runs on the receiver handler's thread instead of the caller's, and the
        // outcome is then moved to the main queue.
        UserPackageReceiver.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                uSDKLogger.d(MODULE_NAME_CONFIG, TAG, "startService");
                final int ret = controller.startSoftAp();
                uSDKLogger.d(MODULE_NAME_CONFIG, TAG, "startService ret %d.", ret);
                // The controller's integer is mapped back to an ErrorConst. started is set only
                // when that is RET_USDK_OK, so a failed init leaves the service unstarted and a
                // later start tries the native init again.
                final ErrorConst error = ErrorConst.getErrorConstById(ret);
                if (error == ErrorConst.RET_USDK_OK) {
                    started = true;
                }
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(error);
                        } else {
                            uSDKLogger.w(MODULE_NAME_CONFIG, TAG, "startService callback is null,so give up callback");
                        }
                    }
                });
            }
        });
    }

    /**
     * 停止.
     * @param callback 停止结果回调.
     */
    public void stop(final ErrorCallback callback)
    {
        // This mirrors start: stopping a service that never started is a successful no-op.
        if (!started) {
            //没有启动，直接返回成功
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(ErrorConst.RET_USDK_OK);
                    } else {
                        uSDKLogger.w(MODULE_NAME_CONFIG, TAG, "stopService callback is null,so give up callback");
                    }                }
            });
            return;
        }
        UserPackageReceiver.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                uSDKLogger.d(MODULE_NAME_CONFIG, TAG, "stopService");
                final int ret = controller.stopSoftAp();
                uSDKLogger.d(MODULE_NAME_CONFIG, TAG, "stopService ret %d.", ret);
                // started is cleared only on a successful uninit. A failed stop leaves it true, so
                // config calls stay allowed and stop can be called again.
                final ErrorConst error = ErrorConst.getErrorConstById(ret);
                if (error == ErrorConst.RET_USDK_OK) {
                    started = false;
                }
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(error);
                        } else {
                            uSDKLogger.w(MODULE_NAME_CONFIG, TAG, "stopService callback is null,so give up callback");
                        }                    }
                });
            }
        });
    }


    /**
     * 通过配置设备配网
     * @param deviceConfigInfo 设备配网信息
     * @param isSecurity 是否安全配网
     * @param isNeedTrace 是否需要打点跟踪
     * @param srNode 上级打点节点
     * @param callback 回调
     */
    public void configDeviceBySoftAp(final DeviceConfigInfo deviceConfigInfo, final boolean isSecurity,
                                     final boolean isNeedTrace, final TraceNode srNode, final ICallback<Integer> callback)
    {
        // The started check comes before the null check, so an unstarted service reports
        // ERR_MODULE_UNSTARTED even when deviceConfigInfo is null.
        if (!started) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(ErrorConst.ERR_MODULE_UNSTARTED.toError());
                    } else {
                        uSDKLogger.w(MODULE_NAME_CONFIG, TAG, "configDeviceBySoftAp callback is null,so give up callback");
                    }
                }
            });
            return;
        }

        if (deviceConfigInfo == null) {
            uSDKLogger.w(MODULE_NAME_CONFIG, TAG, "configDeviceBySoftAp deviceConfigInfo is null.");
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
                        error.setFailureReason("deviceConfigInfo is null");
                        callback.onFailure(error);
                    } else {
                        uSDKLogger.w(MODULE_NAME_CONFIG, TAG, "configDeviceBySoftAp callback is null,so give up callback");
                    }                }
            });
            return;
        }

        // The trace span is begun only after both guards pass, so calls rejected above never open
        // one.
        TraceNode csNode = null;
        if (isNeedTrace) {
            csNode = TraceManager.getInstance().beginSoftApConfig(deviceConfigInfo.getDevId(), isSecurity, srNode);
        }


        // error starts as success and is replaced only if a setter throws. A ConfigException keeps
        // its own error, while any other exception becomes ERR_USDK_INVALID_PARAM, and in both
        // cases the exception message is used as the reason.
        uSDKError error = ErrorConst.RET_USDK_OK.toError();
        final SoftapConfigReq req = new SoftapConfigReq();
        try {
            req.setNativeSender(controller);
            req.setUplusId(deviceConfigInfo.getUplusId());
            req.setPassword(deviceConfigInfo.getPassword());
            req.setSsid(deviceConfigInfo.getSsid());
            // The security choice is sent as the integer 1 for true and 0 for false.
            req.setSecurity(isSecurity ? 1 : 0);
            req.setMainGatewayDomain(deviceConfigInfo.getMainGatewayDomain());
            req.setMainGatewayPort(deviceConfigInfo.getMainGatewayPort());
            req.setCountry(deviceConfigInfo.getCountry());
            req.setBssid(deviceConfigInfo.getBssid());
            // A null token is sent as an empty string, and a null srNode likewise yields an empty
            // trace ID on the next line.
            req.setToken(deviceConfigInfo.getToken() == null ? "" : deviceConfigInfo.getToken());
            req.setTraceId(srNode == null ? "" : srNode.getTraceId());
        } catch (ConfigException e) {
            uSDKLogger.e(MODULE_NAME_CONFIG, TAG, "configDeviceBySoftAp Error" + e.getMessage());
            error = e.getError();
            error.setFailureReason(e.getMessage());
        } catch (Exception e) {
            uSDKLogger.e(MODULE_NAME_CONFIG, TAG, "configDeviceBySoftAp Error" + e.getMessage());
            error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason(e.getMessage());
        } finally {
            // When building the request failed, the return inside finally ends the method, so the
            // partly filled req below is never sent.
            if (!error.equals(ErrorConst.RET_USDK_OK)) {
                final uSDKError finalError = error;
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(finalError);
                        } else {
                            uSDKLogger.w(MODULE_NAME_CONFIG, TAG, "configDeviceBySoftAp callback is null,so give up callback");
                        }
                    }
                });
                return;
            }
        }

        // The node is copied into a final local so the anonymous response callback can capture it.
        final TraceNode finalCsNode = csNode;
        // The request is sent with a timeout argument of 15, in RequestSender's own units, and the
        // response is cast to SoftapConfigResp.
        RequestSender.getInstance().sendWithTimeout(req, 15, new RespCallback() {
            @Override
            public void onResponse(BasicResp resp) {
                final SoftapConfigResp configResp = (SoftapConfigResp) resp;
                // The trace span is closed with the response errNo and config mode before the
                // caller is notified, on the response thread rather than the main queue.
                if (isNeedTrace) {
                    TraceManager.getInstance().endSoftApConfig(resp.getErrNo(), deviceConfigInfo.getDevId(), configResp.getSoftapConfigMode(), finalCsNode);
                }
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // An errNo of 0 means success, and the caller receives the softAP
                            // config mode as an Integer. Any other errNo is mapped through
                            // ErrorConst into a failure.
                            if (configResp.getErrNo() == 0) {
                                callback.onSuccess(configResp.getSoftapConfigMode());
                            } else {
                                callback.onFailure(ErrorConst.getErrorConstById(resp.getErrNo()).toError());
                            }
                        } else {
                            uSDKLogger.w(MODULE_NAME_CONFIG, TAG, "configDeviceBySoftAp callback is null,so give up callback");
                        }                    }
                });
            }
        });
    }

    /**
     * 获取软AP设备配网信息
     * @param isNeedTrace 是否需要打点跟踪
     * @param srNode 上级打点节点
     * @param callback 获取结果回调
     */
    public void getSoftApDeviceConfigInfo(boolean isNeedTrace, TraceNode srNode,
                                          final ICallback<CallResult<DeviceConfigInfo>> callback)
    {
        if (!started) {
            // Unlike the other guards, this one reports through CallbackUtils instead of enqueuing
            // its own runnable.
            CallbackUtils.failureCallback(callback, ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }
        // Only one query may run at a time. For example, call A flips the flag from false to true,
        // and call B, arriving before A's response, finds it true and fails at once with
        // ERR_INTERNAL. A's response then resets the flag, so the next call goes through.
        if (!configQuerying.compareAndSet(false, true)) {
            uSDKError error = ErrorConst.ERR_INTERNAL.toError();
            error.setDescription("repeat getSoftApDeviceConfigInfo");
            CallbackUtils.failureCallback(callback, error);
            return;
        }

        TraceNode csNode = null;
        if (isNeedTrace) {
            csNode = TraceManager.getInstance().beginGetConfigInfo(srNode);
        }

        final SoftapGetConfigInfoReq req = new SoftapGetConfigInfoReq();
        req.setTraceId(srNode == null ? "" : srNode.getTraceId());
        req.setNativeSender(controller);
        final TraceNode finalCsNode = csNode;
        RequestSender.getInstance().send(req, new RespCallback() {
            @Override
            public void onResponse(BasicResp resp) {
                // The flag is cleared first, whatever the errNo, so a new query may begin as soon
                // as any response arrives.
                configQuerying.set(false);
                final SoftapGetConfigInfoResp configInfoResp = (SoftapGetConfigInfoResp) resp;
                final DeviceConfigInfo deviceConfigInfo = new DeviceConfigInfo();
                // The result is filled before errNo is checked, so tracing below gets the device
                // ID even when the device reported an error.
                fillDeviceConfigInfo(configInfoResp, deviceConfigInfo);

                if (isNeedTrace) {
                    TraceManager.getInstance().endGetConfigInfo(resp.getErrNo(), deviceConfigInfo.getDevId(), null, configInfoResp.getSoftapConfigMode(), finalCsNode);
                }

                // On a non-OK errNo the caller gets only the mapped error, and the filled
                // DeviceConfigInfo is discarded.
                final ErrorConst error = ErrorConst.getErrorConstById(resp.getErrNo());
                if (error != ErrorConst.RET_USDK_OK) {
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(error.toError());
                            } else {
                                uSDKLogger.w(MODULE_NAME_CONFIG, TAG, "getSoftApDeviceConfigInfo callback is null,so give up callback");
                            }                        }
                    });
                    return;
                }
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            final CallResult<DeviceConfigInfo> ret = new CallResult<>();
                            ret.setData(deviceConfigInfo);
                            ret.setError(ErrorConst.RET_USDK_OK.toError());
                            // The softAP config mode is carried as the extra keyed "scm" next to
                            // the data.
                            ret.putExtra("scm", configInfoResp.getSoftapConfigMode());
                            callback.onSuccess(ret);
                        } else {
                            uSDKLogger.w(MODULE_NAME_CONFIG, TAG, "getSoftApDeviceConfigInfo callback is null,so give up callback");
                        }                    }
                });
            }
        });
    }

    /**
     * Converts each ApInfo in the response into an ApItem, in a list presized to the response
     * list's size, turning the raw encryption value into an EncryptionType. It then sets the
     * protocol version, uplus ID, device ID, IP, the AP list and the mode in a single call.
     */
    private void fillDeviceConfigInfo(SoftapGetConfigInfoResp resp, DeviceConfigInfo deviceConfigInfo)
    {
        ArrayList<ApItem> aplist = new ArrayList<>(resp.getApList().size());
        for (ApInfo source : resp.getApList()) {
            aplist.add(new ApItem(source.getSsid(), source.getPower(),
                    EncryptionType.fromValue(source.getEncryptionType())));
        }

        deviceConfigInfo.setConfigInfo(resp.geteProtocolVer(), resp.getUplusId(), resp.getDevId(), resp.getIp(),
                aplist, resp.getMode());
        // the device id is the device's MAC
        deviceConfigInfo.setMac(resp.getDevId());
    }

    /**
     * 获取SmartLink配网错误信息
     * @param callback 获取结果回调
     */
    public void getSmartLinkConfigErrorInfo(final ErrorCallback callback)
    {
        // The unstarted case is reported through ErrorCallback, whose onResult carries both
        // success and failure as an ErrorConst.
        if (!started) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(ErrorConst.ERR_MODULE_UNSTARTED);
                    } else {
                        uSDKLogger.w(MODULE_NAME_CONFIG, TAG, "getSmartLinkConfigErrorInfo callback is null,so give up callback");
                    }
                }
            });
            return;
        }
        // Unlike the config request, this one is sent with send and no explicit timeout.
        final ConfigGetSmartlinkErrNoReq req = new ConfigGetSmartlinkErrNoReq();
        req.setNativeSender(controller);
        RequestSender.getInstance().send(req, new RespCallback() {

            @Override
            public void onResponse(BasicResp resp) {
                final ConfigGetSmartlinkErrNoResp configGetSmartlinkErrNoGetResp = (ConfigGetSmartlinkErrNoResp) resp;
                uSDKLogger.i(MODULE_NAME_CONFIG, TAG, "getSmartLinkConfigErrorInfo done,result is " +
                        configGetSmartlinkErrNoGetResp.getSmartlinkErrNo());
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // The response errNo selects the ErrorConst, and the SmartLink error
                            // number is attached as its second error ID, so one onResult hands the
                            // caller both values.
                            final ErrorConst error = ErrorConst.getErrorConstById(configGetSmartlinkErrNoGetResp.getErrNo());
                            error.setSecondErrorId(configGetSmartlinkErrNoGetResp.getSmartlinkErrNo());
                            callback.onResult(error);
                        } else {
                            uSDKLogger.w(MODULE_NAME_CONFIG, TAG, "getSmartLinkConfigErrorInfo callback is null,so give up callback");
                        }                    }
                });
            }
        });
    }

    /**
     * Written only on the handler thread after a successful native start or stop, and read as the
     * gate by each public instance method.
     */
    private boolean started;
    private static final String MODULE_NAME_CONFIG = "CFG&BD";
    private static final String TAG = "SFAP";
    /**
     * The shared controller, which is also set as the native sender on every request built in this
     * class.
     */
    private SoftApController controller = SoftApController.getInstance();
    /**
     * True from a successful compareAndSet until the matching device-info response arrives.
     */
    private AtomicBoolean configQuerying;

    /**
     * The first getInstance call triggers this holder, which runs the constructor and its protocol
     * registration once.
     */
    private static class SoftApServiceHolder {
        private static SoftApService instance = new SoftApService();
    }
}
