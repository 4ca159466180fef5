/*
 * Runs SoftAP network configuration and optional binding of a device reached through its own
 * hotspot, with each step reporting through trace nodes. validate checks the caller's parameters
 * against limits that depend on needBind, and startBinding creates a single SoftApConfigActuator
 * and runs runConfigFlow as a TaskChain task. That flow polls the device for its config info and
 * filters by uplus id. sendConfigInfo then pushes the router credentials to the device and
 * afterwards finds the device, and when needBind is set binds it. The actuator and the fields
 * configInfo, bindTraceNode and needBind are shared by these steps, so runConfigFlow must fill
 * configInfo before sendConfigInfo runs, and setNeedBind must come before validate and
 * startBinding.
 */
package com.galdarix.uhome.usdk.bind;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.LinearActuator;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.task.TaskChain;
import com.galdarix.library.common.util.CollectionUtil;
import com.galdarix.library.common.util.WifiInfoUtil;
import com.galdarix.uhome.config.softap.BindInfoRepository;
import com.galdarix.uhome.config.entity.DeviceConfigInfo;
import com.galdarix.uhome.trace.api.TraceManager;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.timer.TimeoutChecker;
import com.galdarix.uhome.usdk.api.OperationResult;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.base.api.CallResult;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.ServiceContext;
import com.galdarix.uhome.usdk.base.util.CallbackUtils;
import com.galdarix.uhome.usdk.net.NewDeviceFinder;
import com.galdarix.uhome.usdk.net.SoftApConfigActuator;

import java.util.List;

/**
 * 使用SoftAP配网的实现
 *
 */
public class SoftApBindTask extends AbstractBindTask {

    /**
     * Same object handed to the superclass constructor; validate and prepare still allow for it
     * being null.
     */
    private SoftApBindInfo softApBindInfo;

    /**
     * Created per run by createCallbackActuator and read later by sendConfigInfo and notifyResult.
     * Its timeout bounds every retry loop, and its default error is what a timeout reports.
     */
    private SoftApConfigActuator callbackActuator;

    /**
     * Defaults to true. When false, validation allows a shorter timeout and skips the token and
     * iotDevBssid checks, progress notices are not sent, and discovery succeeds without gateway
     * binding.
     */
    private boolean needBind;
    /**
     * Replaced at each traced stage (get config info, send config info) with the node returned by
     * TraceManager, so later stages chain onto the newest node.
     */
    private TraceNode bindTraceNode;
    /**
     * Filled in runConfigFlow from the device's reply, then filled with the router settings in
     * sendConfigInfo before it is sent back.
     */
    private DeviceConfigInfo configInfo;

    /// 设备自行完成绑定的配置类型
    private static final int DEVICE_BIND_TYPE = 2;

    /**
     * needBind starts as true, so binding is the default unless setNeedBind(false) is called
     * before starting.
     */
    public SoftApBindTask(SoftApBindInfo bindInfo) {
        super(bindInfo);
        this.softApBindInfo = bindInfo;
        this.needBind = true;
    }

    /**
     * Only one run may own the actuator at a time; a run is treated as active while the actuator
     * still holds its result callback.
     */
    private boolean isCallbackRunning() {
        return callbackActuator != null && callbackActuator.hasCallback();
    }

    /**
     * Checks whether the phone is still on the device hotspot. Without binding, any SSID starting
     * with U- counts, with or without the surrounding quotes Android adds to SSIDs. With binding,
     * the BSSID must equal iotDevBssid exactly (case-sensitive), so a null BSSID means false.
     */
    private boolean isCurrentNetworkIot() {
        if (!needBind) {
            final String currentSSID = WifiInfoUtil.getCurrentSsid(ServiceContext.getInstance().getContext());
            uSDKLogger.d("CFG&BD", "BD-INF", "currentSSID<%s>, iotDevSsid<%s>",
                    currentSSID, softApBindInfo.getSsid());

            return currentSSID != null
                    && (currentSSID.startsWith("U-")
                    || currentSSID.startsWith("\"U-"));
        } else {
            final String currentBSSID = WifiInfoUtil.getCurrentBssid(ServiceContext.getInstance().getContext());
            uSDKLogger.d("CFG&BD", "BD-INF", "currentBSSID<%s>, iotDevBssid<%s>",
                    currentBSSID, softApBindInfo.getIotDevBssid());

            return currentBSSID != null && currentBSSID.equals(softApBindInfo.getIotDevBssid());
        }
    }

    /**
     * Must be set before validate and startBinding, since both read needBind to choose limits and
     * steps.
     */
    public void setNeedBind(boolean needBind) {
        this.needBind = needBind;
    }

    @Override
    public uSDKError validate() {
        /// 预置返回结果为成功
        uSDKError errorConst = ErrorConst.RET_USDK_OK.toError();
        // The token check runs first, so a missing token is reported even when bindInfo is also
        // null.
        if (needBind && TextUtils.isEmpty(ServiceContext.getInstance().getToken())) {
            /// 需要绑定时检查token是否为空
            uSDKLogger.e("CFG&BD", "BD-INF", "token is null");
            errorConst = ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError();
        } else if (softApBindInfo == null) {
            /// 配网信息不能为空
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter uSDKSoftApConfigInfo is null");
            errorConst = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            errorConst.setFailureReason("bindInfo=null");
        } else {
            String password = softApBindInfo.getPassword();
            // An empty password is accepted; a non-empty one must be 8 to 64 characters, so a
            // length of 7 or 65 fails.
            if (!TextUtils.isEmpty(password)
                    && (password.length() > 64 || password.length() < 8)) {
                uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter password length : " + password.length());
                errorConst = ErrorConst.ERR_USDK_PASSWORD_LENGTH_INVALID.toError();
                errorConst.setFailureReason("password=" + password);
            } else {
                StringBuilder invalidParamReasonSb = new StringBuilder();
                /// port不能小于0
                if (softApBindInfo.getMainGatewayPort() < 0) {
                    uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter port : "
                            + softApBindInfo.getMainGatewayPort());
                    errorConst = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
                    invalidParamReasonSb.append(",port=").append(softApBindInfo.getMainGatewayPort());
                }
                /// SSID不能是空也不能超过32字符长度
                String ssid = softApBindInfo.getSsid();
                if (TextUtils.isEmpty(ssid) || ssid.length() > 32) {
                    uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter ssid : " + ssid);
                    errorConst = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
                    invalidParamReasonSb.append(",ssid=").append(ssid);
                }

                // Upper bound of the accepted timeout in seconds: with needBind true, 100 fails
                // and 150 passes; with needBind false, 150 fails.
                final int maxTimeout = needBind ?
                        180 :
                        120;
                /// SoftAP配网的超时时间如果超出[30, maxTimeout]范围则认为参数不合法
                if (softApBindInfo.getTimeout() < 30 || softApBindInfo.getTimeout() > maxTimeout) {
                    uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter timeout :" +
                            softApBindInfo.getTimeout());
                    errorConst = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
                    invalidParamReasonSb.append(",timeout=").append(softApBindInfo.getTimeout());
                }

                //bssid可以为空，指定时必须是12字符
                String bssid = softApBindInfo.getBssid();
                // Length is checked only when a bssid is given; an empty value skips the check.
                if (!TextUtils.isEmpty(bssid) && bssid.length() != 12) {
                    errorConst = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
                    invalidParamReasonSb.append(", bssid=").append(bssid);
                }
                if (needBind) {
                    //需要绑定时，iotDevBssid不能为空且必须是12字符
                    String iotDevBssid = softApBindInfo.getIotDevBssid();
                    if (TextUtils.isEmpty(iotDevBssid) || iotDevBssid.length() != 12) {
                        errorConst = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
                        invalidParamReasonSb.append(", iotDevBssid=").append(iotDevBssid);
                    }
                }

                // The superclass checks run only when every local check passed; otherwise its
                // result would replace the collected invalid-parameter reason.
                if (errorConst.equals(ErrorConst.ERR_USDK_INVALID_PARAM)) {
                    // replaceFirst removes only the first comma, the leading separator of the
                    // first appended entry.
                    errorConst.setFailureReason(
                            invalidParamReasonSb.toString().replaceFirst(",", ""));
                } else {
                    errorConst = super.validate();
                }
            }

        }

        return errorConst;
    }

    ///////////////////////////////////////////////////////////////////////////
    //使用SoftAp配网
    ///////////////////////////////////////////////////////////////////////////

    private OperationResult<SoftApConfigActuator> createCallbackActuator(
            final IBindCallback<uSDKDevice> callback) {
        OperationResult<SoftApConfigActuator> operationResult = new OperationResult<>();
        if (isCallbackRunning()) {
            operationResult.setError(ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.toError());
        } else {
            callbackActuator = new SoftApConfigActuator(new SoftApConfigActuator.ConfigCallback() {
                @Override
                public void onConfigFinished(uSDKDevice device, uSDKError softApResult) {
                    // The actuator's final result is routed by error code: a code equal to the OK
                    // id means success with the device, anything else is passed to onFailure
                    // unchanged.
                    if (uSDKErrorConst.RET_USDK_OK.getErrorId() == softApResult.getCode()) {
                        callback.onSuccess(device);
                    } else {
                        callback.onFailure(softApResult);
                    }
                }
            }, softApBindInfo.getSsid(), softApBindInfo.getTimeout(),
                    softApBindInfo.isTimerValidInBackground());

            operationResult.setResult(callbackActuator);
            operationResult.setError(ErrorConst.RET_USDK_OK.toError());
        }
        return operationResult;
    }

    /**
     * Blocking step that gets the device's config info, checks it and then sends the
     * configuration.
     */
    private void runConfigFlow(final SoftApConfigActuator resultCallback,
                               final IBindCallback<uSDKDevice> callback) {
        if (needBind) {
            notifyProgressOnMainThread(callback, BindProgress.CONNECT_DEVICE);
        }

        // Until the device answers, a timeout from the actuator reports that no config-info ack
        // arrived; the retry loop later overwrites this with the latest failure.
        resultCallback.setDefaultError(
                uSDKErrorConst.ERR_USDK_TIMEOUT_WITHOUT_GETCONFIGINFO_ACK.toError());

        bindTraceNode = TraceManager.getInstance().traceGetConfigInfoStart(getTraceNode());
        final CallResult<DeviceConfigInfo> commonResult = retryGetConfigInfo(resultCallback);

        // On failure the device id comes from getDevId(), because no config info was received to
        // supply one.
        if (!commonResult.getError().equals(ErrorConst.RET_USDK_OK)) {
            resultCallback.onFailure(commonResult.getError());
            TraceManager.getInstance().traceGetConfigInfoEnd(commonResult.getError().getCode(), getDevId(),
                    null, null, bindTraceNode);
        } else {
            configInfo = commonResult.getData();
            // The bind type is traced only when binding; the "scm" extra from the result is passed
            // through as an Integer.
            TraceManager.getInstance().traceGetConfigInfoEnd(0, configInfo.getDevId(),
                    needBind ? String.valueOf(configInfo.getBindType()) : null,
                    (Integer) commonResult.getExtra("scm"), bindTraceNode);

            // An empty uplus-id list skips the filter; otherwise a device whose uplus id is not in
            // the list fails the run before anything is sent.
            if (!CollectionUtil.isEmpty(softApBindInfo.getUplusIds())
                    && !matchUplusId(softApBindInfo.getUplusIds(), configInfo.getUplusId())) {
                resultCallback.onFailure(
                        uSDKErrorConst.ERR_USDK_DEVICE_UPLUSID_NOT_MATCH.toError());
            } else {
                // Stores the device's ids so that getDevId() and getUplusId() in later steps refer
                // to this device.
                setDeviceIds(configInfo.getDevId(), configInfo.getUplusId());

                // Bridges the send and discovery steps to the actuator: success becomes
                // onDeviceFound, failure goes to the actuator, and progress and network-switch
                // notices go to the caller's callback.
                IBindCallback<uSDKDevice> tempCallback = new IBindCallback<uSDKDevice>() {
                    @Override
                    public void onSuccess(uSDKDevice device) {
                        resultCallback.onDeviceFound(device);
                    }

                    @Override
                    public void switchNetworkNotify() {
                        callback.switchNetworkNotify();
                    }

                    @Override
                    public void notifyProgress(BindProgress progress, String devId, String uplusId) {
                        callback.notifyProgress(progress, devId, uplusId);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        resultCallback.onFailure(error);
                    }
                };
                if (needBind) {
                    // Bind type 2 means the device binds itself, so the token is sent with the
                    // config and the actuator is told so. Any other type, or running without
                    // binding, takes the deprecated path, which binds through the gateway after
                    // discovery.
                    if (configInfo.getBindType() == DEVICE_BIND_TYPE) {
                        resultCallback.setDeviceBindSelf(true);
                        bindWithCallback(tempCallback);
                    } else {
                        bindWithCallbackDeprecated(tempCallback);
                    }
                } else {
                    bindWithCallbackDeprecated(tempCallback);
                }
            }
        }
    }

    @Override
    public void startBinding(final IBindCallback<uSDKDevice> callback) {
        OperationResult<SoftApConfigActuator> operationResult = createCallbackActuator(callback);
        if (!operationResult.getError().equals(ErrorConst.RET_USDK_OK)) {
            callbackError(callback, operationResult.getError());
            return;
        }

        final SoftApConfigActuator callbackActuator = operationResult.getResult();
        TaskChain softApTask = new TaskChain();
        // runConfigFlow blocks in sleeps and timed waits, so it runs as a TaskChain task instead
        // of inside this call.
        softApTask.enqueue(new TaskChain.Task<Void, Void>() {
            @Override
            public Void process(Void in) {
                runConfigFlow(callbackActuator, callback);
                return null;
            }
        }).execute();
    }

    /**
     * Case-insensitive search of the allowed ids. An empty list matches anything and null entries
     * are skipped; for example, list ["abc"] matches "ABC" but not "abd".
     */
    private boolean matchUplusId(List<String> upIDList, String uplusID) {
        boolean matchUplusID = true;
        if (!CollectionUtil.isEmpty(upIDList)) {
            matchUplusID = false;
            for (String upId :
                    upIDList) {
                if (upId != null && upId.equalsIgnoreCase(uplusID)) {
                    return true;
                }
            }
        } else {
            uSDKLogger.d("CFG&BD", "SFAP", "uplusID not set to config");
        }

        return matchUplusID;
    }

    ///////////////////////////////////////////////////////////////////////////
    //下发配置信息到设备
    ///////////////////////////////////////////////////////////////////////////

    private CallResult<Integer> configDeviceBySoftAp(final DeviceConfigInfo configInfo,
                                                     final boolean isSecurity,
                                                     final SoftApConfigActuator callbackActuator) {
        final CallResult<Integer> result = new CallResult<>();
        ErrorConst ec = ErrorConst.ERR_USDK_TIMEOUT;
        while (true) {
            if (callbackActuator.isTimedOut()) {
                ec = ErrorConst.ERR_USDK_TIMEOUT;
                break;
            }

            final LinearActuator<ErrorConst> linearActuator = new LinearActuator<ErrorConst>();
            // If the repository never calls back within 15000 ms, the attempt yields the timeout
            // error passed as the default.
            ec = linearActuator.runWithTimeoutMillis(new Runnable() {
                        @Override
                        public void run() {
                            BindInfoRepository.getInstance().configDeviceBySoftAp(configInfo, isSecurity, false,
                                    bindTraceNode, new ICallback<Integer>() {
                                @Override
                                public void onSuccess(Integer scm) {
                                    result.setData(scm);
                                    linearActuator.setResult(ErrorConst.RET_USDK_OK);
                                }

                                @Override
                                public void onFailure(uSDKError error) {
                                    linearActuator.setResult(ErrorConst.getErrorConstById(error.getCode()));
                                }
                            });
                        }
                    },
                    ErrorConst.ERR_USDK_TIMEOUT, //默认是超时错误
                    15000L);

            uSDKLogger.d("CFG&BD", "SFAP", "sync configDeviceBySoftAp result=" + ec);
            if (ec == ErrorConst.RET_USDK_OK) {
                break;
            } else {
                // Keeps the last failure as the actuator's default error, so a later timeout
                // reports it instead of the generic one.
                callbackActuator.setDefaultError(ec.toError());

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The 1 s sleep comes before this check. While the phone is still on the hotspot
                // the send is retried; once it has left, no retry is possible.
                if (isCurrentNetworkIot()) {
                    continue;
                }

                // After leaving the hotspot, a failure with error id -954 is turned into success
                // and the ack is marked received. Any other failure becomes the not-IoT-SSID
                // error.
                if (ec.getErrorId() == -954) {
                    callbackActuator.markAckReceived();
                    ec = ErrorConst.RET_USDK_OK;
                } else {
                    ec = ErrorConst.ERR_USDK_CURRENT_SSID_IS_NOT_IOT;
                }
                break;
            }
        }

        result.setError(ec.toError());
        return result;
    }

    ///////////////////////////////////////////////////////////////////////////
    //从设备获取配置信息
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 尝试获取配置信息，并在获取失败后判断当前网络是否是IOT，
     * 若当前网络不是IOT，直接返回错误。
     * 若当前网络是IOT，则继续尝试去按间隔获取，直到超时。
     */
    private CallResult<DeviceConfigInfo> retryGetConfigInfo(final SoftApConfigActuator backConfigActuator) {
        CallResult<DeviceConfigInfo> commonResult = new CallResult<>();
        // Preset so that a run already timed out before the first attempt returns a timeout error.
        commonResult.setError(ErrorConst.ERR_USDK_TIMEOUT.toError());
        while (true) {
            if (backConfigActuator.isTimedOut()) {
                break;
            }

            commonResult = getConfigInfoOnce();
            if (commonResult.getError().equals(ErrorConst.RET_USDK_OK)) {
                break;
            }

            backConfigActuator.setDefaultError(commonResult.getError());

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!isCurrentNetworkIot()) {
                commonResult.setError(ErrorConst.ERR_USDK_CURRENT_SSID_IS_NOT_IOT.toError());
                break;
            }
        }

        // A success found after the actuator timed out is still reported as a timeout.
        if (commonResult.getError().equals(ErrorConst.RET_USDK_OK) && backConfigActuator.isTimedOut()) {
            commonResult.setError(ErrorConst.ERR_USDK_TIMEOUT.toError());
        }
        uSDKLogger.d("CFG&BD", "BD-INF", "retry get config info end result=" + commonResult.getError());
        return commonResult;
    }

    /**
     * 单次获取配置信息，最多阻塞5秒
     */
    private CallResult<DeviceConfigInfo> getConfigInfoOnce() {
        // Calls the repository asynchronously and waits up to 5000 ms. A failure is wrapped into
        // the preset result carrying the repository's error, and no answer returns that result
        // with its timeout error.
        final LinearActuator<CallResult<DeviceConfigInfo>> linearActuator = new LinearActuator<>();
        final CallResult<DeviceConfigInfo> commonResult = new CallResult<>();
        commonResult.setError(ErrorConst.ERR_USDK_TIMEOUT.toError());
        return linearActuator.runWithTimeoutMillis(new Runnable() {
            @Override
            public void run() {
                BindInfoRepository.getInstance().getConfigInfo(false, bindTraceNode,
                        new ICallback<CallResult<DeviceConfigInfo>>() {
                    @Override
                    public void onSuccess(CallResult<DeviceConfigInfo> result) {
                        linearActuator.setResult(result);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        commonResult.setError(error);
                        linearActuator.setResult(commonResult);
                    }
                });
            }
        }, commonResult, 5000);
    }

    ///////////////////////////////////////////////////////////////////////////
    //下发配置信息后发现设备
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void bindWithCallback(IBindCallback<uSDKDevice> callback) {
        sendConfigInfo(true, callback);
    }

    @Override
    protected void bindWithCallbackDeprecated(IBindCallback<uSDKDevice> callback) {
        sendConfigInfo(false, callback);
    }

    /**
     * Copies the router settings from the bind info into the device's configInfo, sends it, then
     * finds or binds the device. configInfo must already have been filled by runConfigFlow.
     */
    private void sendConfigInfo(boolean isDeviceBind, final IBindCallback<uSDKDevice> callback) {
        configInfo.setSsid(softApBindInfo.getSsid());
        configInfo.setBssid(softApBindInfo.getBssid());
        configInfo.setPassword(softApBindInfo.getPassword());
        configInfo.setMainGatewayDomain(softApBindInfo.getMainGatewayDomain());
        configInfo.setMainGatewayPort(softApBindInfo.getMainGatewayPort());
        configInfo.setCountry(softApBindInfo.getCountry());

        // Until the device answers, a timeout reports that no SoftAP-config ack arrived.
        callbackActuator.setDeviceId(getDevId());

        callbackActuator.setDefaultError(
                uSDKErrorConst.ERR_USDK_TIMEOUT_WITHOUT_SOFTAPCONFIG_ACK.toError());

        boolean realSecurity = softApBindInfo.isSecurity();

        // Device-side binding always sends securely and includes the gateway token, whatever
        // isSecurity says.
        if (isDeviceBind) {
            configInfo.setToken(ServiceContext.getInstance().getToken());
            realSecurity = true;
        }

        if (needBind) {
            notifyProgressOnMainThread(callback, BindProgress.SEND_CONFIG_INFO);
        }

        bindTraceNode = TraceManager.getInstance().traceSendConfigInfoStart(getDevId(), realSecurity, bindTraceNode);
        CallResult<Integer> scmRet = configDeviceBySoftAp(configInfo, realSecurity, callbackActuator);
        // A failed send is traced with no scm value and reported straight to the callback;
        // discovery is skipped.
        if (scmRet.getErrorConst() != ErrorConst.RET_USDK_OK) {
            TraceManager.getInstance().traceSendConfigInfoEnd(scmRet.getError().getCode(), getDevId(),
                    (Integer) null, bindTraceNode);
            CallbackUtils.failureCallback(callback, scmRet.getError());
            return;
        } else {
            TraceManager.getInstance().traceSendConfigInfoEnd(0, getDevId(), scmRet.getData(), bindTraceNode);
        }

        // If the phone is still on the hotspot after sending, Wi-Fi is disconnected and
        // reconnected so it can return to a normal network.
        callbackActuator.markConfigSent();
        if (isCurrentNetworkIot()) {
            uSDKLogger.d("send soft ap config info success, so disconnect with iot ssid");
            WifiManager wifiManager = (WifiManager) ServiceContext.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if(wifiManager != null) {
                wifiManager.disconnect();
                wifiManager.reconnect();
            }
        }

        // The caller is told to switch networks only on the gateway-binding path; this is posted
        // to the main thread queue.
        if (!isDeviceBind) {
            MainThreadQueue.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    callback.switchNetworkNotify();
                }
            });
        }

        // Lets discovery poll the actuator's deadline instead of holding its own timer.
        TimeoutChecker searchDeviceTimeout = new TimeoutChecker() {
            @Override
            public boolean isTimeout() {
                return callbackActuator.isTimedOut();
            }
        };

        // Device-side binding waits up to the actuator's remaining time for the device and passes
        // the result through unchanged. Otherwise the device is queried, and then either returned
        // as is when not binding, or bound through the gateway.
        if (isDeviceBind) {
            notifyProgressOnMainThread(callback, BindProgress.BIND_DEVICE);
            NewDeviceFinder.getInstance().findDevice(getDevId(),
                    callbackActuator.getRemainingMillis(), true, new ICallback<uSDKDevice>() {
                        @Override
                        public void onSuccess(uSDKDevice device) {
                            callback.onSuccess(device);
                        }

                        @Override
                        public void onFailure(uSDKError error) {
                            callback.onFailure(error);
                        }
                    });
        } else {
            NewDeviceFinder.getInstance().queryDevice(getDevId(), searchDeviceTimeout, null, new ICallback<uSDKDevice>() {
                @Override
                public void onSuccess(uSDKDevice device) {
                    if (!needBind) {
                        CallbackUtils.successCallback(callback, device);
                        return;
                    }
                    notifyProgressOnMainThread(callback, BindProgress.BIND_DEVICE);
                    notifyResult(device, callback);
                }

                @Override
                public void onFailure(uSDKError errorConst) {
                    callback.onFailure(errorConst);
                }
            });
        }
    }

    //绑定结果
    @Override
    protected void notifyResult(uSDKDevice device, final ICallback<uSDKDevice> callback) {
        DeviceBinder.getInstance().bindDeviceViaGateway(device.getDeviceId(),
                getUplusId(),
                callbackActuator.getRemainingMillis(),
                bindTraceNode, new ICallback<uSDKDevice>() {
                    @Override
                    public void onSuccess(uSDKDevice device) {
                        CallbackUtils.successCallback(callback, device);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        CallbackUtils.failureCallback(callback, error);
                    }
                });
    }

    @Override
    protected void finishBind(int errNo) {
        int securityVersion = -1;
        uSDKDevice device = uSDKDeviceManager.getSingleInstance().getDevice(getDevId());
        if (device != null) {
            securityVersion = device.getSecurityVersion();
        }
        TraceManager.getInstance().traceBindEnd(errNo, getDevId(), securityVersion, getTraceNode());
    }

    @Override
    protected void prepare() {
        TraceNode traceNode;
        if (softApBindInfo == null) {
            traceNode = TraceManager.getInstance().traceBindStart(null);
        } else {
            traceNode = TraceManager.getInstance().traceSoftApBindStart(softApBindInfo.getSsid(),
                    softApBindInfo.getPassword(),
                    softApBindInfo.getBssid(),
                    softApBindInfo.isSecurity(),
                    softApBindInfo.isTimerValidInBackground(),
                    softApBindInfo.getUplusIds(),
                    softApBindInfo.getTimeout(),
                    softApBindInfo.getMainGatewayDomain(),
                    softApBindInfo.getMainGatewayPort(),
                    softApBindInfo.getCountry(),
                    softApBindInfo.getIotDevBssid(),
                    softApBindInfo.getAppCsNode());
        }
        setTraceNode(traceNode);
    }

    /**
     * Plain holder pairing a config with an error, with public mutable fields.
     */
    public static class ConfigResult {
        public DeviceConfigInfo config;
        public ErrorConst error;
    }


}
