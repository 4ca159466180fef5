/*
 * Runs password-free device configuration. It validates parameters and claims a single in-progress
 * slot, then asks HiWifiService to add the device. It then sends a NoPasswordRxAckReq through
 * RequestManager, with RxAckService as its native sender, and reports the outcome to the caller's
 * callback. The status field allows only one run at a time, and each path that ends a run here
 * sets it back to STATUS_NOT_STARTED. stopped is shared with stopNoPasswordConfig, which sets it
 * and tells RxAckService to stop listening. Most outcomes are posted to MainThreadQueue, but the
 * response callback calls the caller directly.
 */
package com.galdarix.uhome.config.service;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.config.json.ConfigProtocol;
import com.galdarix.uhome.config.json.req.NoPasswordRxAckReq;
import com.galdarix.uhome.config.json.resp.NoPasswordRxAckResp;
import com.galdarix.uhome.usdk.base.api.CallResult;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ResponseCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.bridge.RequestManager;
import com.galdarix.uhome.usdk.base.hiwifi.HiWifiService;
import com.galdarix.uhome.usdk.base.json.BasicResp;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 * 免密码配置入口类
 *
 */
public class NoPasswordConfigManager {
    /**
     * Starts and stops native rx-ack listening, and is set as the native sender of each request.
     */
    private RxAckService rxAckService;
    /**
     * Set by stopNoPasswordConfig and cleared at the start of each run. It is read only once per
     * run, when the addDevices callback arrives.
     */
    private AtomicBoolean stopped;

    /**
     * Idle, or a run in progress from claiming the slot until a result, failure or successful
     * stop.
     */
    private enum ConfigStatus {
        STATUS_NOT_STARTED,
        STATUS_REQUEST_SERVER
    }

    /**
     * volatile so that getStatus, which is not synchronized, sees writes made through setStatus on
     * other threads.
     */
    private volatile ConfigStatus status;

    private ConfigStatus getStatus() {
        return status;
    }

    private synchronized void setStatus(ConfigStatus mConfigStatus) {
        status = mConfigStatus;
    }

    private static class InstanceHolder {
        private static NoPasswordConfigManager INSTANCE= new NoPasswordConfigManager();
    }

    public static NoPasswordConfigManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * Registers the no-password protocol with ConfigProtocol once, when the singleton is first
     * created. The manager then starts idle with stopped false.
     */
    private NoPasswordConfigManager() {
        rxAckService = RxAckService.getInstance();
        ConfigProtocol.registerNoPassword();
        setStatus(ConfigStatus.STATUS_NOT_STARTED);
        stopped = new AtomicBoolean(false);
    }

    /**
     * Accepts a timeout from 30 to 120 seconds inclusive, a non-empty devId, and a typeId that is
     * empty or exactly 32 or 64 characters long. For example, timeout 25 or a 40-character typeId
     * yields ERR_USDK_INVALID_PARAM. An out-of-range timeout fails without logging.
     */
    private ErrorConst checkParams(String devId, String typeId, int timeout){
        if(timeout >= 30 && timeout <= 120) {
            if(TextUtils.isEmpty(devId)) {
                uSDKLogger.e("CFG&BD","NOPWD","configDeviceByNoPassword while devId is empty or null");
                return ErrorConst.ERR_USDK_INVALID_PARAM;
            }else if(!TextUtils.isEmpty(typeId) && !(typeId.length() == 32 || typeId.length() == 64)){
                uSDKLogger.e("CFG&BD","NOPWD","configDeviceByNoPassword while typeId is invalid");
                return ErrorConst.ERR_USDK_INVALID_PARAM;
            }
            else
                return ErrorConst.RET_USDK_OK;
        }
        else
            return ErrorConst.ERR_USDK_INVALID_PARAM;
    }

    /**
     * timeout is in seconds and covers both the addDevices step and the rx-ack request. A null
     * callback means outcomes are only logged.
     */
    public void configDeviceByNoPassword(final String devId, final String typeId, final int timeout, final ICallback<CallResult<String>> callback) {
        // Start time used to measure elapsed time across the asynchronous addDevices step.
        final long start = System.currentTimeMillis();
        final ErrorConst resultError = checkParams(devId,typeId,timeout);
        // Parameter errors are reported asynchronously and never touch status, so a run already in
        // progress is unaffected.
        if(resultError != ErrorConst.RET_USDK_OK) {
            MainThreadQueue.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(resultError.toError());
                    } else {
                        uSDKLogger.w("CFG&BD","NOPWD", "configDeviceByNoPassword callback is null,so give up callback");
                    }
                }
            });
            return;
        }
        // Check and claim happen under one lock, so two callers cannot both see NOT_STARTED and
        // start two runs.
        synchronized (this) {
            // A second call during a run fails with ERR_USDK_DEVICE_CONFIG_IN_PROGRESS and leaves
            // the running one alone.
            if (getStatus() != ConfigStatus.STATUS_NOT_STARTED) {
                uSDKLogger.e("CFG&BD","NOPWD", "configDeviceByNoPassword error, error id is <%d>",ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.getErrorId());
                MainThreadQueue.getInstance().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.toError());
                        } else {
                            uSDKLogger.w("CFG&BD","NOPWD", "configDeviceByNoPassword callback is null,so give up callback");
                        }
                    }
                });
                return;
            }
            setStatus(ConfigStatus.STATUS_REQUEST_SERVER);
        }
        uSDKLogger.i("CFG&BD","NOPWD", "configDeviceByNoPassword begin......");
        // Cleared only after claiming the slot, so a stop issued before this call does not cancel
        // the new run.
        stopped.set(false);
        ArrayList<String> macs = new ArrayList<>(1);
        macs.add(devId);
        HiWifiService.getInstance().addDevices(macs, new ErrorCallback() {
            @Override
            public void onResult(final ErrorConst errorConst) {
                // The timeout is checked first. For example, with timeout 60 and addDevices
                // answering after 61 seconds (61000 > 60000 ms), the run reports ERR_USDK_TIMEOUT
                // whatever errorConst or stopped holds.
                if((System.currentTimeMillis() - start) > timeout*1000) {
                    MainThreadQueue.getInstance().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            setStatus(ConfigStatus.STATUS_NOT_STARTED);
                            if (callback != null) {
                                callback.onFailure(ErrorConst.ERR_USDK_TIMEOUT.toError());
                            } else {
                                uSDKLogger.w("CFG&BD","NOPWD", "configDeviceByNoPassword callback is null,so give up callback");
                            }
                        }
                    });
                }else if(stopped.get()){
                    // A stop arrived while addDevices was pending: the caller gets onFailure
                    // carrying addDevices' own result.
                    MainThreadQueue.getInstance().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            setStatus(ConfigStatus.STATUS_NOT_STARTED);
                            if (callback != null) {
                                callback.onFailure(errorConst.toError());
                            } else {
                                uSDKLogger.w("CFG&BD","NOPWD", "configDeviceByNoPassword callback is null,so give up callback");
                            }
                        }
                    });
                } else {
                    // Remaining seconds, truncated by integer division. For example, timeout 60
                    // with 12.5 s elapsed gives 60 - 12 = 48.
                    final int newTimeOut = (int) (timeout - (System.currentTimeMillis() - start) / 1000);
                    if (ErrorConst.RET_USDK_OK == errorConst){
                        final NoPasswordRxAckReq req = new NoPasswordRxAckReq();
                        try {
                            req.setNativeSender(rxAckService);
                            req.setDevId(devId == null ? "" : devId);
                            req.setTypeId(typeId == null ? "" : typeId);
                            // The native rx-ack timeout is two seconds shorter than the newTimeOut
                            // given to RequestManager.send, for example 46 against 48.
                            req.setTimeout(newTimeOut - 2);
                        } catch (final Exception e) {
                            uSDKLogger.e("CFG&BD", "NOPWD","configDeviceByNoPassword Error" + e.getMessage());
                            setStatus(ConfigStatus.STATUS_NOT_STARTED);
                            MainThreadQueue.getInstance().enqueue(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        uSDKError error=ErrorConst.ERR_USDK_INVALID_PARAM.toError();
                                        error.setFailureReason(e.getMessage());
                                        callback.onFailure(error);
                                    } else {
                                        uSDKLogger.w("CFG&BD", "NOPWD","configDeviceBySmartLink callback is null,so give up callback");
                                    }
                                }
                            });
                            return;
                        }

                        // The response callback casts whatever it receives to NoPasswordRxAckResp.
                        RequestManager.getInstance().send(req, newTimeOut, new ResponseCallback() {
                            @Override
                            public void onResponse(BasicResp resp) {
                                NoPasswordRxAckResp noPasswordRxAckResp = (NoPasswordRxAckResp) resp;
                                ErrorConst ret = ErrorConst.getErrorConstById(noPasswordRxAckResp.getErrNo());
                                uSDKLogger.d("CFG&BD","NOPWD", "rx ack  config .server ret is <%s>", noPasswordRxAckResp);
                                // Status is reset before the callback null check, so the slot is
                                // freed even when there is no callback.
                                setStatus(ConfigStatus.STATUS_NOT_STARTED);
                                if (callback == null) {
                                    uSDKLogger.w("CFG&BD","NOPWD", "configDeviceByNoPassword callback is null,so give up callback");
                                    return;
                                }
                                // errNo 0 means success: the result carries devId as data and the
                                // response's scm under the extra "scm". Any other errNo maps
                                // through getErrorConstById to the reported error.
                                if(noPasswordRxAckResp.getErrNo()==0){
                                    CallResult result = new CallResult();
                                    result.setError(ErrorConst.RET_USDK_OK.toError());
                                    result.setData(devId);
                                    result.putExtra("scm", noPasswordRxAckResp.getScm());
                                    callback.onSuccess(result);
                                }else{
                                    callback.onFailure(ret.toError());
                                }
                            }
                        });
                    } else {
                        // addDevices itself failed, so its error is passed straight to onFailure
                        // after status is reset on the main-thread queue.
                        MainThreadQueue.getInstance().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                setStatus(ConfigStatus.STATUS_NOT_STARTED);
                                if (callback != null) {
                                    callback.onFailure(errorConst.toError());
                                } else {
                                    uSDKLogger.w("CFG&BD","NOPWD", "configDeviceByNoPassword callback is null,so give up callback");
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Always sets stopped, so a run still waiting for addDevices ends when that callback arrives.
     * When idle, it reports RET_USDK_OK without calling native code. Otherwise it stops the rx-ack
     * listener and reports the native result mapped through getErrorConstById.
     */
    public void stopNoPasswordConfig(final ErrorCallback callback) {
        uSDKLogger.i("CFG&BD","NOPWD", "stop device config begin!");
        uSDKLogger.d("CFG&BD","NOPWD", "current smart link config state is:"+getStatus());
        stopped.set(true);
        if(getStatus() == ConfigStatus.STATUS_NOT_STARTED){
            MainThreadQueue.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(ErrorConst.RET_USDK_OK);
                    } else {
                        uSDKLogger.w("CFG&BD","NOPWD", "stopNoPasswordConfig callback is null,so give up callback");
                    }
                }
            });
            return;
        }
        int ret = rxAckService.stopRxAck();
        // A nonzero stop result keeps status at STATUS_REQUEST_SERVER, so new runs are still
        // refused.
        if(ret == 0){
            setStatus(ConfigStatus.STATUS_NOT_STARTED);
        }
        final ErrorConst errorConst = ErrorConst.getErrorConstById(ret);
        MainThreadQueue.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(errorConst);
                } else {
                    uSDKLogger.w("CFG&BD","NOPWD", "stopNoPasswordConfig callback is null,so give up callback");
                }
            }
        });
    }
}
