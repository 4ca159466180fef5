/*
 * Runs a BLE Wi-Fi configuration. startConfig validates the arguments into a BleConfigReq, sends
 * it through RequestSender with BleUserSender as the native sender, and maps the response to an
 * ErrorConst. Meanwhile, progress notifies from ConfigProcessHub update lastState and lastError
 * and forward state changes to the current callback. The callback, lastState and lastError are
 * single fields, so a second startConfig replaces the state of the first. Every result goes
 * through notifyResult, which clears the callback, tells ScannerHub the device is gone when a
 * devId is given, and delivers success or failure through MainThreadQueue.
 */
package com.galdarix.uhome.ble.user.service;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.ble.hal.jni.BleHalDispatcher;
import com.galdarix.uhome.ble.hal.scan.BaseScanner;
import com.galdarix.uhome.ble.user.json.BleProtocol;
import com.galdarix.uhome.ble.user.json.req.BleConfigReq;
import com.galdarix.uhome.ble.user.json.resp.BleConfigResp;
import com.galdarix.uhome.ble.user.notifier.ConfigProcessHub;
import com.galdarix.uhome.ble.user.notifier.ConfigProcessListener;
import com.galdarix.uhome.ble.user.notifier.ScannerHub;
import com.galdarix.uhome.trace.api.TraceManager;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ProgressCallback;
import com.galdarix.uhome.usdk.base.api.ResponseCallback;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.transport.RequestSender;
import com.galdarix.uhome.usdk.base.transport.UserPackageReceiver;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class BleConfigService {

    /**
     * When a progress notify carries this state, lastError is overwritten with the bind-timeout
     * error id, whatever error the notify carries.
     */
    public static final int STATE_TIMEOUT = 3;

    // 服务端返回的配置错误码
    private static final int ERR_CODE_932 = -932;
    private static final int ERR_CODE_933 = -933;
    private static final int ERR_CODE_934 = -934;
    private static final int ERR_CODE_935 = -935;
    /**
     * These codes are handled in mapErrNo. -937 counts as a server timeout and is ignored when the
     * request already timed out locally. -935 takes its real error from the response's error
     * field.
     */
    private static final int ERR_CODE_937 = -937;
    private static final int ERR_CODE_940 = -940;

    /**
     * Last progress state seen. onProgress fires only when a new state differs from it, and
     * startConfig resets it to 0.
     */
    private AtomicInteger lastState;

    //配置过程中最后一次失败状态的错误码，服务器未给出明确错误时使用
    private AtomicInteger lastError;

    /**
     * Callback of the configuration in progress. startConfig sets it and notifyResult clears it,
     * so progress notifies that arrive after the result reach no one.
     */
    private ProgressCallback<Integer, String> bindCallback;

    private BleUserSender sender;

    /**
     * True from sending the request until the response arrives or a cancel runs. The compareAndSet
     * in cancelConfig lets stopAllConfig run only while this is still true.
     */
    private AtomicBoolean configuring;

    private static class BleConfigServiceHolder {

        private static BleConfigService instance = new BleConfigService();
    }

    public static BleConfigService getInstance() {

        return BleConfigServiceHolder.instance;
    }

    private BleConfigService() {
        BleHalDispatcher.getInstance().ensureInit();

        lastState = new AtomicInteger(0);
        lastError = new AtomicInteger(0);
        configuring = new AtomicBoolean(false);

        sender = BleUserSender.getInstance();

        BleProtocol.registerConfig();

        //add ConfigProcessHub Notifier

        ConfigProcessListener bleConfigNotifier = new ConfigProcessListener() {
            @Override
            public void onConfigProcess(int sn, int state, int error) {

                // Repeated states are suppressed: the states 1, 1, 2 produce onProgress(1) and
                // then onProgress(2).
                if (BleConfigService.this.lastState.get() != state && bindCallback != null)
                    BleConfigService.this.bindCallback.onProgress(state);

                // With any state other than STATE_TIMEOUT, the error is recorded unless state and
                // error are both 0. For example, (2, 0) sets lastError to 0, which
                // resolveErrorConst later reports as ERR_USDK_TIMEOUT, while (0, 0) keeps the
                // previous value.
                if (state == BleConfigService.STATE_TIMEOUT) {
                    BleConfigService.this.lastError.set(ErrorConst.ERR_USDK_BIND_DEVICE_TIMEOUT.getErrorId());
                } else {
                    if (state != 0 || error != 0) {
                        BleConfigService.this.lastError.set(error);
                    }
                }

                BleConfigService.this.lastState.set(state);
            }
        };

        ConfigProcessHub.getInstance().addNotifier(bleConfigNotifier);
    }

    /**
     * Takes the trace id from srNode inside the try below. A null srNode therefore throws there
     * and ends as ERR_USDK_INVALID_PARAM.
     */
    public void startConfig(String bleDevId, String devId, String ssid, String bssid, String ssidPassword, String token, int timeout, TraceNode srNode, final ProgressCallback<Integer, String> callback) {

        BleConfigReq req = new BleConfigReq();

        // Any setter exception (null bleDevId, empty or over-long SSID, password over 64
        // characters) returns ERR_USDK_INVALID_PARAM with no devId. No device-deleted event is
        // sent, and the callback and state fields are not touched.
        try {
            req.setBleDevId(bleDevId);
            req.setSsid(ssid);
            req.setBssid(bssid);
            req.setPassword(ssidPassword);
            req.setToken(token);
            req.setTraceId(srNode.getTraceId());
            req.setNativeSender(sender);
        } catch (Exception e) {

            notifyResult(ErrorConst.ERR_USDK_INVALID_PARAM, null, null, callback);
            return;
        }

        // Per-attempt reset. lastState 0 makes the first non-zero state get reported. lastError
        // starts as the generic timeout id, so a server failure with no progress notify and no
        // mapped code resolves to ERR_USDK_TIMEOUT.
        bindCallback = callback;
        lastState.set(0);
        lastError.set(ErrorConst.ERR_USDK_TIMEOUT.getErrorId());

        // The client-side trace node is created before sending and is reported with the final
        // error id in onResponse.
        final TraceNode csNode = TraceManager.getInstance().createCsNode(devId, srNode);

        // 标记正在配置
        configuring.set(true);
        // The scanner receives the same flag, and onResponse clears both flags.
        BaseScanner.getInstance().setConfiguring(true);

        RequestSender.getInstance().send(req, timeout, new ResponseCallback() {

            // Belongs to this one request. onError sets it on a local timeout, and
            // resolveErrorConst passes it to mapErrNo as feedback.
            private AtomicBoolean timedOut = new AtomicBoolean(false);

            @Override
            public void onResponse(BasicResp resp) {

                // Clears both configuring flags before the response is mapped, so a later
                // cancelConfig finds nothing to stop.
                configuring.set(false);
                BaseScanner.getInstance().setConfiguring(false);

                BleConfigResp bleResp = (BleConfigResp) resp;
                uSDKLogger.d("BLE", "USER", "ble config .server True errNo is %d", bleResp.getErrNo());

                ErrorConst errorConst = resolveErrorConst(bleResp, timedOut.get());

                TraceManager.getInstance().reportCsNode(errorConst.getErrorId(), devId, csNode);

                // Passes devId so the scan service drops the entry under that key, whatever the
                // result.
                notifyResult(errorConst, devId, bleResp.getUplusId(), callback);
            }

            @Override
            public void onError(BasicResp resp) {

                // Only a timeout error is acted on here, by cancelling the native configuration;
                // other error codes are left to this callback's onResponse.
                if (resp.getErrNo() == ErrorConst.ERR_USDK_TIMEOUT.getErrorId()) {
                    timedOut.set(true);

                    // cancel
                    cancelConfig();
                }
            }

            // A server OK maps to RET_USDK_OK. Otherwise mapErrNo returns RET_USDK_OK to mean no
            // server mapping, and lastError decides instead: 0 gives ERR_USDK_TIMEOUT, and any
            // other id is looked up. For example, -937 after a local timeout falls through to
            // lastError.
            private ErrorConst resolveErrorConst(BleConfigResp resp, boolean feedback) {

                ErrorConst errorConst = null;

                if (ErrorConst.RET_USDK_OK.getErrorId() == resp.getErrNo()) {
                    errorConst = ErrorConst.RET_USDK_OK;
                } else {
                    //服务器的判断
                    errorConst = mapErrNo(resp, feedback);

                    //不处理的情况，使用本地最后的状态
                    if (errorConst == ErrorConst.RET_USDK_OK) {

                        int lastErr = lastError.get();
                        errorConst = lastErr == 0 ? ErrorConst.ERR_USDK_TIMEOUT : ErrorConst.getErrorConstById(lastErr);
                    }
                }

                return errorConst;
            }

            // Starts from RET_USDK_OK as a "not mapped" marker. -932, -933, -934 and -940 map by
            // their own id. -937 maps by its id unless feedback is true. -935 maps the response's
            // sub-error. Any other code stays unmapped.
            private ErrorConst mapErrNo(BleConfigResp resp, boolean feedback) {

                int errNo = resp.getErrNo();
                ErrorConst errorConst = ErrorConst.RET_USDK_OK;

                switch (errNo) {
                    case ERR_CODE_932:
                    case ERR_CODE_933:
                    case ERR_CODE_934:
                    case ERR_CODE_940:
                        errorConst = ErrorConst.getErrorConstById(errNo);
                        break;

                    case ERR_CODE_937: //timeout
                        errorConst = feedback ? ErrorConst.RET_USDK_OK : ErrorConst.getErrorConstById(errNo);
                        break;

                    case ERR_CODE_935: //subError
                        errorConst = ErrorConst.getErrorConstById(resp.getError());
                        break;

                    default:
                        break;
                }
                return errorConst;
            }
        });
    }

    /**
     * bindCallback is cleared first, so progress notifies arriving after this point are no longer
     * forwarded. The device-deleted dispatch is posted before the result is queued.
     */
    private void notifyResult(final ErrorConst error, String devId, final String uplusId, final ProgressCallback<Integer, String> callback) {

        bindCallback = null;

        if (callback == null) {
            uSDKLogger.w("BLE", "USER", "startBind callback is null,so give up callback -result:" + error);
        }

        if (!TextUtils.isEmpty(devId)) {

            notifyDeviceDeleted(devId);
        }

        // The result runs through MainThreadQueue. RET_USDK_OK calls onSuccess with uplusId; any
        // other ErrorConst becomes onFailure through toError.
        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {

                if (callback == null) {
                    uSDKLogger.w("BLE", "USER", "startBind callback is null,so give up callback -result:" + String.valueOf(error));
                    return;
                }

                if (ErrorConst.RET_USDK_OK == error) {
                    callback.onSuccess(uplusId);
                }
                //失败
                else {
                    callback.onFailure(error.toError());
                }
            }
        });
    }

    /**
     * 停止配置
     */
    public void cancelConfig() {

        // The sender is copied into a final local for the posted Runnable. The stop runs on the
        // UserPackageReceiver handler, and compareAndSet makes it a no-op once configuring is
        // false, for example after onResponse.
        final BleUserSender localSender = sender;

        UserPackageReceiver.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (configuring.compareAndSet(true, false)) {

                    localSender.stopAllConfig();
                }
            }
        });
    }

    /**
     * BleScannerService removes the scanned entry whose map key equals this string.
     */
    private void notifyDeviceDeleted(String wifiMac) {
        ScannerHub.getInstance().dispatchDeviceDeleted(wifiMac);
    }

}
