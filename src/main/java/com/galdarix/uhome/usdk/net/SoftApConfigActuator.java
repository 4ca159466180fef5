/*
 * Tracks one soft-AP configuration attempt and ends it with a single ConfigCallback call. A
 * DeadlineController started in the constructor reports a timeout one second after the deadline. A
 * found device succeeds only when its id ends with the expected suffix, and failures are mapped by
 * adjustAndReport using the progress flags and the phone's current SSID. Every outcome goes
 * through deliverResult, which cancels the deadline and clears the callback, so only the first
 * result is delivered.
 */
package com.galdarix.uhome.usdk.net;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.util.NetworkMonitor2;
import com.galdarix.uhome.usdk.api.task.TaskScheduler;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.ServiceContext;
import com.galdarix.uhome.usdk.timer.DeadlineController;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class SoftApConfigActuator implements ICallback {

    private ConfigCallback callback;
    /**
     * Progress flags set by the mark methods and read by adjustAndReport to choose the reported
     * error; timedOut is set by the deadline handler.
     */
    private AtomicBoolean configSent;
    private AtomicBoolean timedOut;
    private AtomicBoolean ackReceived;
    /**
     * Expected id ending, empty until setDeviceId is called; handleDeviceOnline matches it without
     * regard to case.
     */
    private String deviceIdSuffix;
    private DeadlineController deadlineController;
    private String ssid;
    boolean deviceBindSelf;

    /**
     * Reported in place of a timeout when configuration was never sent; ERR_USDK_TIMEOUT unless
     * setDefaultError replaces it.
     */
    private uSDKError defaultError;

    public SoftApConfigActuator(ConfigCallback callback, String ssid, int timeoutSeconds, boolean doTimerInBackground) {
        this.callback = callback;
        this.configSent = new AtomicBoolean(false);
        this.timedOut = new AtomicBoolean(false);
        this.ackReceived = new AtomicBoolean(false);
        this.deviceIdSuffix = "";
        this.deviceBindSelf = false;

        this.defaultError = uSDKErrorConst.ERR_USDK_TIMEOUT.toError();
        this.ssid = ssid;
        startDeadline(timeoutSeconds, doTimerInBackground);
    }

    public void setDeviceBindSelf(boolean deviceBindSelf) {
        this.deviceBindSelf = deviceBindSelf;
    }

    private void startDeadline(int timeoutSeconds, boolean doTimerInBackground) {
        // Absolute deadline in epoch ms, e.g. timeoutSeconds 60 started at time T gives T + 60000.
        AtomicLong deadline = new AtomicLong(System.currentTimeMillis() + timeoutSeconds * 1000);

        timedOut.set(false);
        DeadlineController deadlineControllerTemp = new DeadlineController(deadline, doTimerInBackground) {
            @Override
            public void onDeadline() {
                // report the timeout after a 1s delay
                TaskScheduler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adjustAndReport(uSDKErrorConst.ERR_USDK_TIMEOUT.toError());
                    }
                }, 1000);
                // timedOut is set at once while the report runs a second later, so isTimedOut can
                // return true before the callback fires.
                timedOut.set(true);
            }
        };

        deadlineControllerTemp.start();
        this.deadlineController = deadlineControllerTemp;
    }

    public void markConfigSent() {
        this.configSent.set(true);
    }

    public void setDefaultError(uSDKError defaultError) {
        this.defaultError = defaultError;
    }

    public void markAckReceived() {
        this.ackReceived.set(true);
    }

    public boolean isTimedOut() {
        return this.timedOut.get();
    }

    public void onResult(uSDKError result, uSDKDevice onLineDevice) {
        deliverResult(onLineDevice, result);
    }

    /**
     * A null ssid suppresses reporting entirely. For a timeout, nothing sent yet gives
     * defaultError; if sent without self-binding, one of four errors is chosen by whether the
     * phone's SSID equals ssid and whether an ack arrived; if sent with self-binding, the timeout
     * stays. A cancel stays a cancel only before sending and is otherwise mapped by SSID. Any
     * other error passes through unchanged.
     */
    protected void adjustAndReport(uSDKError steadyResult) {
        if (null == this.ssid) {
            return;
        }

        uSDKError adjustedResult = steadyResult;
        if (steadyResult.equals(uSDKErrorConst.ERR_USDK_TIMEOUT.toError())) {
            if (!configSent.get()) {
                adjustedResult = defaultError;
            } else if (!this.deviceBindSelf) {
                String netName = NetworkMonitor2.getSsid(ServiceContext.getInstance().getContext());

                // Example: configSent true, deviceBindSelf false, the phone back on ssid and
                // ackReceived true gives ERR_USDK_NOT_RECV_SOFTAP_ACK_AND_NOT_FIND_DEVICE.
                if (netName.equals(this.ssid)) {
                    if (this.ackReceived.get()) {
                        adjustedResult = uSDKErrorConst.ERR_USDK_NOT_RECV_SOFTAP_ACK_AND_NOT_FIND_DEVICE.toError();
                    } else {
                        adjustedResult = uSDKErrorConst.ERR_USDK_CONFIG_OK_BUT_NOT_FIND_DEVICE.toError();
                    }
                } else {
                    if (this.ackReceived.get()) {
                        adjustedResult = uSDKErrorConst.ERR_USDK_NOT_RECV_SOFTAP_ACK_AND_NOT_SWITCH_TO_CONFIGED_SSID.toError();
                    } else {
                        adjustedResult = uSDKErrorConst.ERR_USDK_CONFIG_OK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID.toError();
                    }
                }
            }

        } else if (steadyResult.equals(uSDKErrorConst.ERR_USDK_CONFIG_BE_CANCELED.toError())) {
            if (!configSent.get()) {
                adjustedResult = uSDKErrorConst.ERR_USDK_CONFIG_BE_CANCELED.toError();
            } else {
                String netName = NetworkMonitor2.getSsid(ServiceContext.getInstance().getContext());
                if (!netName.contentEquals(this.ssid)) {
                    adjustedResult = uSDKErrorConst.ERR_USDK_CONFIG_OK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID.toError();
                } else {
                    adjustedResult = uSDKErrorConst.ERR_USDK_CONFIG_OK_BUT_NOT_FIND_DEVICE.toError();
                }
            }
        }
        uSDKLogger.d("CFG&BD", "SFAP", "adjusted error from %s to %s", steadyResult, adjustedResult.toString());
        deliverResult(null, adjustedResult);
    }

    /**
     * Ignored once a result is delivered (callback null) or while no suffix is set; e.g. suffix
     * "a1b2" accepts id "0007A1B2", because both sides are upper-cased.
     */
    private void handleDeviceOnline(uSDKDevice onLineDevice) {
        if (onLineDevice != null && callback != null) {
            if (TextUtils.isEmpty(this.deviceIdSuffix)) {
                uSDKLogger.d("CFG&BD", "SFAP", "device add to BackConfigActuator but it with a null device id");
            } else {
                if (onLineDevice.getDeviceId().toUpperCase().endsWith(this.deviceIdSuffix.toUpperCase())) {
                    onResult(uSDKErrorConst.RET_USDK_OK.toError(), onLineDevice);
                    uSDKLogger.d("CFG&BD", "SFAP", "soft ap config worked by device add deviceId=" + onLineDevice.getDeviceId());
                }
            }
        }
    }

    public boolean hasCallback() {
        return callback != null;
    }

    public void setDeviceId(String deviceId) {
        if (deviceId == null) {
            uSDKLogger.w("CFG&BD", "SFAP", "setDeviceId to BackConfigActuator with null");
            return;
        }
        uSDKLogger.d("CFG&BD", "SFAP", "set device id<%s> to BackConfigActuator", deviceId);
        this.deviceIdSuffix = deviceId;
    }

    public interface ConfigCallback {

        void onConfigFinished(uSDKDevice onLineDevice, uSDKError error);

    }

    /**
     * The null check and the clearing both happen on the MainThreadQueue, so a timeout report
     * racing a device success yields one callback; the deadline is cancelled before the user
     * callback runs.
     */
    private void deliverResult(final uSDKDevice onLineDevice, final uSDKError softApResult) {

        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    DeadlineController deadlineController = SoftApConfigActuator.this.deadlineController;
                    if (deadlineController != null) {
                        deadlineController.cancel();
                    }
                    callback.onConfigFinished(onLineDevice, softApResult);
                    callback = null;
                }
            }
        });
    }

    /**
     * Delegates to the controller created in the constructor.
     */
    public long getRemainingMillis() {
        return deadlineController.getRemaining();
    }

    public void onDeviceFound(uSDKDevice device) {
        handleDeviceOnline(device);
    }

    /**
     * The raw ICallback result is cast to uSDKDevice, so a result of any other type throws
     * ClassCastException here.
     */
    @Override
    public void onSuccess(Object result) {
        onDeviceFound((uSDKDevice) result);
    }

    /**
     * Any failure passed in is mapped by adjustAndReport before delivery, the same path the
     * deadline timeout takes.
     */
    @Override
    public void onFailure(uSDKError error) {
        adjustAndReport(error);
    }
}
