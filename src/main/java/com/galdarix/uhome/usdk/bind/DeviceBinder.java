/*
 * Binds devices to the signed-in user through a cloud service and unbinds them. Key binding
 * fetches the device's bind key in the background, then bindDeviceAsync runs retryBindDevice,
 * which sends bind requests through bindDeviceWithTimeout and sendBindRequest until one succeeds,
 * the server returns a code that is not retried, the bind is cancelled, a bind message arrives or
 * the deadline passes. A cloud notifier registered in the constructor records device ids from
 * bind, unbind and status messages in two shared synchronized lists. The retry loop and the unbind
 * failure handlers consume these entries as proof of success. Gateway binding instead polls the
 * cloud user's attribute query on a timer.
 */
package com.galdarix.uhome.usdk.bind;

import android.os.SystemClock;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.library.common.task.LinearActuator;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.task.TaskChain;
import com.galdarix.uhome.account.api.CustomReqInfo;
import com.galdarix.uhome.account.api.HttpRequestType;
import com.galdarix.uhome.account.api.interfaces.IAccountListener;
import com.galdarix.uhome.account.api.uAccount;
import com.galdarix.uhome.account.model.RespCommonModel;
import com.galdarix.uhome.control.cloud.device.CloudClient;
import com.galdarix.uhome.control.cloud.notify.CloudNotifyDispatcher;
import com.galdarix.uhome.control.cloud.notify.NoOpCloudNotifier;
import com.galdarix.uhome.trace.api.TraceManager;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;
import com.galdarix.uhome.usdk.api.uSDKCloudConnectionState;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceNetTypeConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.base.api.CallResult;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.ServiceContext;
import com.galdarix.uhome.usdk.base.util.CallbackUtils;
import com.galdarix.uhome.usdk.base.util.TimedTask;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceBinder {

    /**
     * Default host. The relative bind and unbind paths below are appended to it.
     */
    public static final String BASE_URL = "https://uws.cloud.example";

    /**
     * BASE_URL, or the setting host.uws (a local stand-in) when it is set.
     */
    private static String baseUrl() {
        // The property is read on every call, so changing it affects the next request without a
        // restart.
        return System.getProperty("host.uws", BASE_URL);
    }
    public static final String BIND_PATH = "/uds/v1/protected/bindDevice";
    /**
     * The {deviceId} placeholder is filled with the literal id in unbindDevice.
     */
    public static final String UNBIND_PATH_TEMPLATE = "/uds/v1/protected/{deviceId}/unbindDevice";
    /**
     * Used as the HTTP timeout for bind requests. Also caps each wait in bindDeviceWithTimeout,
     * which adds 200 ms so the HTTP layer can fail first.
     */
    public static final int REQUEST_TIMEOUT_SECONDS = 15;
    /**
     * Pause between attempts, both as the TimedTask tick interval and as the longest sleep in
     * retryBindDevice.
     */
    private static final long RETRY_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(1);

    private static final int MAX_RETRY_SECONDS = 5;
    /**
     * Cancellation flags keyed by device id, filled by callers through getBindCancelFlags and only
     * read here.
     */
    private Map<String, AtomicBoolean> bindCancelFlags = new ConcurrentHashMap<>();
    /**
     * Ids for which a bind or status-change message arrived. Each entry is consumed by one
     * successful remove in retryBindDevice.
     */
    private List<String> pendingBindIds = Collections.synchronizedList(new LinkedList<String>());
    /**
     * Ids for which an unbind message arrived. Entries are consumed by the unbind failure
     * handlers.
     */
    private List<String> pendingUnbindIds = Collections.synchronizedList(new LinkedList<String>());

    /**
     * Runs once, when the holder class initializes, so the notifier is registered a single time
     * per process.
     */
    private DeviceBinder() {
        registerCloudListener();
    }

    /**
     * The first call initializes InstanceHolder, which constructs the binder and registers its
     * cloud listener.
     */
    public static DeviceBinder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 通过网关绑定设备
     */
    public void bindDeviceViaGateway(final String deviceId, final String uplusId, final long timeout,
                                     TraceNode relatedNode,
                                     final ICallback<uSDKDevice> callback) {

        // Gateway binding needs an existing cloud user. Without one the call fails at once and no
        // trace is started.
        final CloudClient user = uSDKDeviceManager.getSingleInstance().getCloudUser();
        if (user == null) {
            CallbackUtils.failureCallback(callback, ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError());
            return;
        }

        // Zero is accepted, but a negative timeout fails before any tracing or polling.
        if (timeout < 0) {
            CallbackUtils.failureCallback(callback, ErrorConst.ERR_USDK_TIMEOUT.toError());
            return;
        }

        // This span stays open across all ticks and is closed in onComplete.
        final TraceNode bindCS = beginBindTrace(deviceId, uplusId, relatedNode);

        // Ticks every second until the timeout runs out. Each tick reports an outcome through
        // handleResult, and the final outcome reaches onComplete.
        final TimedTask retryDo = new TimedTask(timeout, RETRY_INTERVAL_MILLIS) {
            @Override
            public void onTick(long remainTimeMillis) {
                uSDKLogger.d("bindDeviceGw retry bind once remain %d millisecond", remainTimeMillis);
                // Cap in seconds for each single attribute query.
                final int maxSeconds = 5;
                //需要云连接
                if (uSDKDeviceManager.getSingleInstance().getCloudConnectionState() != uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_CONNECTED) {
                    // A missing cloud connection is reported as ERR_INTERNAL for this tick and no
                    // query is sent.
                    handleResult(new CallResult<String>(ErrorConst.ERR_INTERNAL.toError()));
                    return;
                }

                // Per-query timeout is min(remaining seconds, 5). For example, 12500 ms left gives
                // 12, capped to 5, and 3400 ms left gives 3.
                int remainTimeSeconds = (int) (remainTimeMillis / 1000);

                user.queryAttribute(deviceId, uplusId, remainTimeSeconds <= maxSeconds ? remainTimeSeconds : maxSeconds,
                        relatedNode.getTraceId(), new ICallback<String>() {
                            @Override
                            public void onSuccess(String succ) {
                                CallResult<String> result = new CallResult<String>();
                                result.setError(ErrorConst.RET_USDK_OK.toError());
                                handleResult(result);
                            }

                            @Override
                            public void onFailure(uSDKError error) {
                                CallResult<String> result = new CallResult<String>();
                                result.setError(error);
                                handleResult(result);
                            }
                        });
            }

            @Override
            public void onComplete(CallResult result) {

                // The trace is closed with the final code before the caller hears the result, on
                // both success and failure.
                DeviceBinder.this.endBindTrace(deviceId, result.getError().getCode(), bindCS);


                // Any code other than OK goes straight to the caller.
                if (!result.getError().equals(ErrorConst.RET_USDK_OK)) {
                    CallbackUtils.failureCallback(callback, result.getError());
                    return;
                }

                // On success the device is registered or refreshed as a remote-network device and
                // handed to the caller.
                uSDKDevice device = uSDKDeviceManager.getSingleInstance().enhanceDevice(deviceId, uplusId,
                        uSDKDeviceNetTypeConst.NET_REMOTE);
                CallbackUtils.successCallback(callback, device);
            }
        };

        // Nothing happens until this first scheduling.
        retryDo.scheduleNext();

    }

    /**
     * 按截止时间绑定设备,endTime为毫秒时间戳
     */
    public void bindDeviceWithEndTime(final uSDKDevice device, final long endTime, TraceNode relatedNode,
                                      final ICallback<uSDKDevice> callback) {

        // A null device fails before any trace or background work begins.
        if (device == null) {
            CallbackUtils.failureCallback(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        // The int cast applies before the division, giving whole seconds left. For example,
        // endTime 30 000 ms ahead yields 30, and a past endTime yields zero or a negative value.
        getDeviceBindInfo(
                device,
                ServiceContext.getInstance().getToken(), (int) (endTime - System.currentTimeMillis()) / 1000,
                relatedNode, new ICallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The fetched bind info is sent as the key. An empty name makes
                        // buildBindBody send an empty name rather than the id.
                        bindDeviceAsync(device.getDeviceId(), device.getUplusId(), "", s, endTime, relatedNode, callback);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        CallbackUtils.failureCallback(callback, error);
                    }
                });
    }

    /**
     * 异步绑定
     */
    public void bindDeviceAsync(final String deviceId, final String typeId, final String deviceName,
                                final String key,
                                final long endTime, final TraceNode relatedNode,
                                final ICallback<uSDKDevice> callback) {


        // process always returns null, so outcomes reach the caller only through notifySuccess or
        // notifyFailure.
        new TaskChain().enqueue(new TaskChain.Task<Void, uSDKError>() {
            @Override
            public uSDKError process(Void aVoid) {
                if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(typeId)) {
                    //参数检查
                    notifyFailure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
                    return null;
                }

                // Blocks, sleeping between attempts, until retryBindDevice reaches a final
                // outcome.
                uSDKError uResult = retryBindDevice(
                        deviceId,
                        deviceName,
                        key,
                        endTime,
                        relatedNode
                );

                // Cancellation, timeout and server errors all pass through to the caller
                // unchanged.
                if (!uResult.equals(ErrorConst.RET_USDK_OK.toError())) {
                    notifyFailure(callback, uResult);
                    return null;
                }

                // The typeId argument is passed here as the second enhanceDevice argument.
                uSDKDevice wifiDevice = uSDKDeviceManager.getSingleInstance()
                        .enhanceDevice(deviceId, typeId, uSDKDeviceNetTypeConst.NET_REMOTE);

                notifySuccess(callback, wifiDevice);
                return null;
            }


        }).run();


    }

    /**
     * 直接调用绑定指令,用于重试
     */
    public uSDKError retryBindDevice(String deviceId, final String deviceName, final String key,
                                     final long endTime, TraceNode relatedNode) {

        // Uppercasing means notifier entries match only when they carry the id in uppercase. A
        // null or empty id becomes the empty string.
        deviceId = TextUtils.isEmpty(deviceId) ? "" : deviceId.toUpperCase();
        // Drops any bind message received before this attempt, so only messages arriving during
        // the loop count as confirmation.
        pendingBindIds.remove(deviceId);
        // Starts as the generic timeout so that a deadline hit before any request is reported as a
        // bind timeout below.
        uSDKError uSDKError = ErrorConst.ERR_USDK_TIMEOUT.toError();
        final String cloudurl = baseUrl() + BIND_PATH;
        // Each pass checks the deadline, then the notification list, then sends one request. It
        // exits on success, a code that is not retried, or cancellation. Otherwise it sleeps
        // min(remaining, 1000 ms). For example, with 400 ms left it sleeps 400 ms, and the next
        // pass takes the deadline branch.
        while (true) {
            long remainTime = endTime - System.currentTimeMillis();
            if (remainTime < 0) {
                // Only the generic timeout is converted. A real server error from the last attempt
                // is returned as is.
                if (uSDKError.equals(ErrorConst.ERR_USDK_TIMEOUT)) {
                    uSDKError = ErrorConst.ERR_USDK_BIND_DEVICE_TIMEOUT.toError();
                }

                uSDKLogger.d("retryBindDevice timeout");
                return uSDKError;
            }

            // A bind or status message from the cloud for this id counts as success, even if no
            // request succeeded.
            if (pendingBindIds.remove(deviceId)) {
                uSDKLogger.d("CFG&BD", "BD2CLD", "bindDevice receive bind msg");
                uSDKError = ErrorConst.RET_USDK_OK.toError();
                uSDKLogger.d("retryBindDevice received onBind message");
                break;
            }

            // Each attempt gets its own span. Reassigning relatedNode makes the next attempt start
            // from this one.
            relatedNode = TraceManager.getInstance().beginCloudBindTrace(deviceId, cloudurl, relatedNode);

            uSDKError = bindDeviceWithTimeout(deviceId, deviceName, key, endTime, relatedNode.getTraceId(), relatedNode.getSpanId());


            //slot trace
            TraceManager.getInstance().endCloudBindTrace(uSDKError.getCode(), deviceId, cloudurl, relatedNode);

            uSDKLogger.d("retryBindDevice ... remainTime %d result %s", remainTime, uSDKError.toString());

            // A successful request ends the loop with OK.
            if (uSDKError.equals(uSDKErrorConst.RET_USDK_OK)) {
                //成功
                uSDKLogger.d("retryBindDevice return 0");
                break;
            }

            // For server failures the description holds the server's return code, set in
            // sendBindRequest.
            String serverRet = uSDKError.getDescription();
            if (!shouldRetryBind(serverRet)) {
                uSDKLogger.d("retryBindDevice no need try again");
                break;
            }

            //判断是否继续
            if (getInstance().isBindCancelled(deviceId)) {
                // Reached only after a retryable failure. A flag set to true under the uppercased
                // id ends the loop with the cancelled error.
                uSDKError = ErrorConst.ERR_USDK_BIND_DEVICE_IS_CANCELED.toError();
                uSDKLogger.d("retryBindDevice be canceled");
                break;
            }
            //失败
            if (remainTime > 0) {
                //未超时,继续重试
                SystemClock.sleep(
                        remainTime < RETRY_INTERVAL_MILLIS ? remainTime : RETRY_INTERVAL_MILLIS
                );
            }
        }
        // OK after success or a notification, otherwise the last attempt's error.
        return uSDKError;
    }

    /**
     * 给定超时时间的绑定指令
     */
    private uSDKError bindDeviceWithTimeout(final String deviceId, final String deviceName, final String key,
                                            final long endTime, final String traceId, final String spanId) {

        // Without time left, no request is sent.
        long remainTime = endTime - System.currentTimeMillis();
        uSDKLogger.d("bindDevice remainTime<%d>", remainTime);
        if (remainTime <= 0) {
            return ErrorConst.ERR_USDK_BIND_DEVICE_TIMEOUT.toError();
        }

        // The callback stores the request outcome with setResult. runWithTimeoutMillis waits up to
        // the limit below and is given waitTooLongError for a wait that outlasts it.
        final LinearActuator<uSDKError> linearActuator = new LinearActuator<uSDKError>();
        ICallback<String> callback = new ICallback<String>() {
            @Override
            public void onSuccess(String s) {

                linearActuator.setResult(ErrorConst.RET_USDK_OK.toError());//成功
            }

            @Override
            public void onFailure(uSDKError error) {
                uSDKLogger.d("CFG&BD", "BD2CLD", "bindDevice onBindCallback error  = %s", error);

                linearActuator.setResult(error);

            }
        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                sendBindRequest(deviceId, deviceName, key, ServiceContext.getInstance().getToken(), traceId, spanId, callback);
            }
        };

        uSDKError waitTooLongError = ErrorConst.ERR_USDK_BIND_DEVICE_TIMEOUT.toError();
        // Wait limit is 15 200 ms when at least 15 s remain, otherwise exactly the time left. For
        // example, 40 000 ms left gives 15 200, and 8 000 ms left gives 8 000.
        long actuatorTimeoutMillis = remainTime >= TimeUnit.SECONDS.toMillis(REQUEST_TIMEOUT_SECONDS) ?
                TimeUnit.SECONDS.toMillis(REQUEST_TIMEOUT_SECONDS) + TimeUnit.MILLISECONDS.toMillis(200) :
                remainTime;
        uSDKError bindResult = linearActuator.runWithTimeoutMillis(runnable, waitTooLongError, actuatorTimeoutMillis);

        return bindResult;
    }

    /**
     * push 绑定请求
     */
    public void sendBindRequest(final String devId, final String nikeName,
                                String key, String token, String traceId, String spanId,
                                final ICallback<String> callback) {

        // An empty id or key fails through notifyFailure and sends nothing.
        if (TextUtils.isEmpty(devId) || TextUtils.isEmpty(key)) {
            // 参数检查
            notifyFailure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }


        final String url = baseUrl() + BIND_PATH;

        CustomReqInfo reqinfo = new CustomReqInfo();
        //入参

        reqinfo.setUrl(url);
        reqinfo.setToken(ServiceContext.getInstance().getToken());
        // The body is a map with deviceId, name and data, built by buildBindBody.
        reqinfo.setBody(buildBindBody(devId, nikeName, key));
        reqinfo.setRequestType(HttpRequestType.POST);

        reqinfo.setHttps(true);
        reqinfo.setTimeout(REQUEST_TIMEOUT_SECONDS);
        reqinfo.setToken(token);
        // Trace headers are added only when both ids are present, never just one.
        if (!(TextUtils.isEmpty(traceId) || TextUtils.isEmpty(spanId))) {
            Map<String, String> header = new HashMap<>(2);
            header.put("uTraceId", traceId);
            header.put("uSpanId", spanId);
            reqinfo.setHeaders(header);
        }
        uAccount.getSingleInstance()
                .sendCustomRequest(ServiceContext.getInstance().getContext(), reqinfo, new IAccountListener<String>() {

                    @Override
                    public void onResponseSuccess(String successMsg) {
                        uSDKLogger.d("CFG&BD", "BD2CLD", "binddevice sucess");
                        notifySuccess(callback, successMsg);
                    }


                    @Override
                    public void onResponseFailed(RespCommonModel failedMsg) {
                        // Both the server-failure and HTTP-error paths produce the same common
                        // cloud error, with the server return code as description and its info as
                        // the failure reason. shouldRetryBind reads that description.
                        uSDKError error = ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError();
                        error.setDescription(failedMsg.getRetCode());
                        error.setFailureReason(failedMsg.getRetInfo());
                        notifyFailure(callback, error);
                        uSDKLogger.d("CFG&BD", "BD2CLD", "binddevice  onResponseFailed<%s>",
                                failedMsg.toString());
                    }


                    @Override
                    public void onHttpError(RespCommonModel failedMsg) {
                        uSDKError error = ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError();
                        error.setDescription(failedMsg.getRetCode());
                        error.setFailureReason(failedMsg.getRetInfo());
                        notifyFailure(callback, error);
                        uSDKLogger.d("CFG&BD", "BD2CLD", "binddevice onHttpError <%s>",
                                failedMsg.toString());
                    }
                });
    }

    /**
     * 解绑接口
     */
    public void unbindDevice(final String deviceId, int timeout, String token,
                             final IuSDKResultCallback<String> iuSDKCallback) {

        // An empty id is rejected on the main-thread queue, like every other unbind result, and no
        // request is made.
        if (TextUtils.isEmpty(deviceId)) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (iuSDKCallback != null) {
                        iuSDKCallback.onFail(uSDKErrorConst.ERR_USDK_INVALID_PARAM);//失败
                        uSDKLogger.d("CFG&BD", "BD2CLD", "unbindDevice device is empty <%s>", deviceId);
                    }
                }
            });
            return;
        }

        String url = baseUrl() + UNBIND_PATH_TEMPLATE.replace(
                "{deviceId}", deviceId);

        CustomReqInfo reqinfo = new CustomReqInfo();
        //入参
        reqinfo.setUrl(url);
        reqinfo.setToken(ServiceContext.getInstance().getToken());
        reqinfo.setHttps(true);
        reqinfo.setRequestType(HttpRequestType.POST);
        reqinfo.setBody(buildEmptyBody());
        // Caller-supplied, in the same unit that sendBindRequest passes as
        // REQUEST_TIMEOUT_SECONDS.
        reqinfo.setTimeout(timeout);
        reqinfo.setToken(token);

        //优先清空之前的解绑
        pendingUnbindIds.remove(deviceId);
        // The removal just above clears an earlier unbind message for this id, so only one
        // arriving while this request is in flight can turn a failure into success.
        uAccount.getSingleInstance()
                .sendCustomRequest(ServiceContext.getInstance().getContext(), reqinfo, new IAccountListener<String>() {

                    // Each outcome is delivered on the main-thread queue. A null callback means
                    // nothing is reported.
                    @Override
                    public void onResponseSuccess(final String successMsg) {

                        //切主线程回调
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                if (iuSDKCallback != null) {
                                    iuSDKCallback.onSuccess(successMsg);
                                    uSDKLogger.d("CFG&BD", "BD2CLD", "unbindDevice onResponseSuccess :");
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponseFailed(final RespCommonModel failedMsg) {

                        //切主线程回调
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                // An unbind message received for this exact id is treated as
                                // success despite the failed response, and the entry is consumed.
                                if (iuSDKCallback != null) {
                                    //查询之前有没有响应unBind
                                    if (pendingUnbindIds.remove(deviceId)) {
                                        iuSDKCallback.onSuccess("get unBind msg");//收到解绑消息认为成功
                                        uSDKLogger.d("CFG&BD", "BD2CLD",
                                                "unbindDevice onResponseFailed, but get unBind msg,so ret ok!");
                                    } else {
                                        iuSDKCallback.onFail(uSDKErrorConst.ERR_USDK_CLOUD_COMMON_ERROR);//失败
                                        uSDKLogger.d("CFG&BD", "BD2CLD", "unbindDevice onResponseFailed : <%s>",
                                                failedMsg.toString());
                                    }

                                }
                            }
                        });
                    }

                    @Override
                    public void onHttpError(final RespCommonModel failedMsg) {
                        //切主线程回调
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                if (iuSDKCallback != null) {
                                    // Same fallback as onResponseFailed: a recorded unbind message
                                    // turns the HTTP error into success.
                                    if (pendingUnbindIds.remove(deviceId)) {
                                        iuSDKCallback.onSuccess("get unBind msg");//收到解绑消息认为成功
                                        uSDKLogger.d("CFG&BD", "BD2CLD",
                                                "unbindDevice onHttpError, but get unBind msg,so ret ok!");
                                    } else {
                                        iuSDKCallback.onFail(uSDKErrorConst.ERR_USDK_CLOUD_COMMON_ERROR);//失败
                                        uSDKLogger.d("CFG&BD", "BD2CLD", "unbindDevice onHttpError : <%s>",
                                                failedMsg.toString());
                                    }
                                }
                            }
                        });
                    }
                });

    }

    /**
     * Returns true only when the description equals one of eight fixed server codes, ignoring
     * case. Null or any other value returns false, which ends the retry loop.
     */
    private boolean shouldRetryBind(String description) {

        String[] arrayCode = "A00001|A00002|A00003|A00004|A00005|-10003|G20908|G20910"
                .split("\\|");

        boolean found = false;
        for (String c : arrayCode) {
            if (c.equalsIgnoreCase(description)) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * 监听云端绑定、解绑及设备状态消息
     */
    private void registerCloudListener() {

        // Only the bind, unbind and status callbacks are overridden. The other notifications fall
        // through to the no-op base.
        CloudNotifyDispatcher.getInstance().addNotifier(new NoOpCloudNotifier() {
            @Override
            public void onDeviceBound(String token, String defaultDId, String defaultUid) {

                // The contains check keeps at most one entry per id, so a single remove clears it.
                if (!pendingBindIds.contains(defaultDId)) {
                    pendingBindIds.add(defaultDId);
                }
            }

            @Override
            public void onDeviceUnbound(String token, String defaultDId) {
                // Recorded so that a failed unbind request can still report success.
                if (!pendingUnbindIds.contains(defaultDId)) {
                    pendingUnbindIds.add(defaultDId);
                }
            }

            @Override
            public void onDeviceStatusChanged(String deviceId, int onLine, String uplusId) {
                //设备状态消息也当成接到绑定
                if (!pendingBindIds.contains(deviceId)) {
                    // Any status change also marks the id as bound for retryBindDevice. The online
                    // flag and uplusId are ignored.
                    pendingBindIds.add(deviceId);
                }
            }
        });
    }

    private Map<String, Object> buildBindBody(final String deviceId, final String nikeName,
                                              String key) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("deviceId", deviceId);
        // A null name falls back to the device id as text. An empty name is sent as is.
        parameters.put("name", nikeName == null ? "" + deviceId : nikeName);
        parameters.put("data", key);
        return parameters;
    }

    /**
     * Fetches the device's bind info in the background, tracing the fetch, and reports the data
     * string or the error to the callback.
     */
    public void getDeviceBindInfo(final uSDKDevice device, final String token, final int timeout,
                                  TraceNode csNode,
                                  final ICallback<String> callback) {
        final TraceNode srNode = TraceManager.getInstance().beginBindInfoTrace(device.getDeviceId(),
                device.getSecurityVersion(), token, timeout,
                csNode);
        AsyncTask2<Void, Void, CallResult<String>> asyncGetKey =
                new AsyncTask2<Void, Void, CallResult<String>>() {
                    @Override
                    protected CallResult<String> doInBackground(Void... params) {

                        // Runs the device's own retrying fetch with the given token and timeout in
                        // seconds.
                        return device.retryGetDeviceBindInfo(token, timeout, srNode);
                    }

                    @Override
                    protected void onPostExecute(CallResult<String> deviceBindInfo) {

                        // The trace is closed with the result before the callback runs, whatever
                        // the outcome.
                        TraceManager.getInstance().endBindInfoTrace(deviceBindInfo.getError().getCode(), device.getDeviceId(),
                                device.getSecurityVersion(), deviceBindInfo.getData(), srNode);

                        // A null callback only logs a warning, and the result is dropped.
                        if (callback != null) {
                            uSDKError error = deviceBindInfo.getError();
                            if (error.equals(ErrorConst.RET_USDK_OK)) {
                                CallbackUtils.successCallback(callback, deviceBindInfo.getData());
                            } else {
                                notifyFailure(callback, error);
                            }
                        } else {
                            uSDKLogger.w("getDeviceBindInfoWithToken is null,so give up this " +
                                    "callback.");
                        }
                    }
                };
        asyncGetKey.execute();
    }

    /**
     * Opens the gateway-bind span whose node is later passed to endBindTrace.
     */
    private TraceNode beginBindTrace(String dId, String uplusId, TraceNode relatedNode) {
        TraceNode traceNode = TraceManager.getInstance().beginGatewayBindTrace(dId, uplusId, relatedNode);
        return traceNode;
    }

    /**
     * Closes the gateway-bind span with the final result code.
     */
    private void endBindTrace(String dId, int code, TraceNode relatedNode) {
        TraceManager.getInstance().endGatewayBindTrace(dId, code, relatedNode);
    }

    /**
     * The unbind request carries an empty map as its body.
     */
    private Map<String, Object> buildEmptyBody() {
        return new HashMap<>();
    }

    /**
     * True only when a flag exists for this id and is currently set. A missing entry means not
     * cancelled.
     */
    public boolean isBindCancelled(String deviceId) {
        AtomicBoolean cancelFlag = bindCancelFlags.get(deviceId);
        if (cancelFlag != null && cancelFlag.get()) {
            return true;
        }
        return false;
    }

    /**
     * Null callbacks are logged and skipped, so bind paths may run without a listener.
     */
    protected void notifyFailure(ICallback callback, uSDKError error) {
        if (callback == null) {
            uSDKLogger.i(String.format("bindDevice error = %s ,but callback is null", error));
            return;
        }
        CallbackUtils.failureCallback(callback, error);
    }

    /**
     * Same null handling as notifyFailure, logging the value that would have been delivered.
     */
    protected <T> void notifySuccess(ICallback<T> callback, T s) {
        if (callback == null) {
            uSDKLogger.i(String.format("bindDevice success = %s ,but callback is null", "" + s));
            return;
        }

        CallbackUtils.successCallback(callback, s);
    }

    /**
     * Returns the live map itself. Callers cancel a running bind by putting a true AtomicBoolean
     * under the uppercased device id that retryBindDevice checks.
     */
    public Map<String, AtomicBoolean> getBindCancelFlags() {
        return bindCancelFlags;
    }

    /**
     * Holder idiom: the JVM initializes this class on first access, so the binder is created
     * lazily and once.
     */
    public static class InstanceHolder {
        public static DeviceBinder INSTANCE = new DeviceBinder();
    }
}
