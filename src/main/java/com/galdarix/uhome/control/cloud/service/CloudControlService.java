/*
 * Runs cloud-connected devices through one native cloud session reached via CloudNativeSender.
 * create registers the user and starts it, then start, stop and delete move the ServiceState in a
 * fixed order, and each native step refuses to run on the main thread. Cloud notices arrive at
 * cloudListener, which updates the shared connect state, forwards events to the CloudUserListener
 * and routes resource data, found through resMap, to the device extension on the main thread.
 * Subscribing to a resource first asks the device for its resource info, then opens or reuses a
 * SubscribeManager handle per channel and records a CloudDeviceSession in resMap. Regaining the
 * network restarts a started native service and reconnects every recorded session.
 */
package com.galdarix.uhome.control.cloud.service;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.ping.PingClient;
import com.galdarix.library.common.ping.PingResult;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.task.RunnableQueue;
import com.galdarix.library.common.util.INetWorkStateListener;
import com.galdarix.library.common.util.MacAddressUtil;
import com.galdarix.library.common.util.NetworkMonitor;
import com.galdarix.uhome.control.base.device.AbsControlDevice;
import com.galdarix.uhome.control.base.device.BindInfoCallback;
import com.galdarix.uhome.control.base.device.ControlArgument;
import com.galdarix.uhome.control.base.device.NetworkQualityInfo;
import com.galdarix.uhome.control.base.error.ResponseErrors;
import com.galdarix.uhome.control.base.json.OperArgs;
import com.galdarix.uhome.control.base.json.req.CloudBindDeviceReq;
import com.galdarix.uhome.control.base.json.req.CloudGetDeviceListReq;
import com.galdarix.uhome.control.base.json.req.DeviceOperReq;
import com.galdarix.uhome.control.base.json.req.GetCloudCacheAlarmReq;
import com.galdarix.uhome.control.base.json.req.GetCloudCachePropertyReq;
import com.galdarix.uhome.control.base.json.resp.CloudBindDeviceResp;
import com.galdarix.uhome.control.base.json.resp.DeviceOperResp;
import com.galdarix.uhome.control.base.json.resp.GetCloudCacheAlarmResp;
import com.galdarix.uhome.control.base.json.resp.GetCloudCachePropertyResp;
import com.galdarix.uhome.control.base.result.BindInfoResult;
import com.galdarix.uhome.control.base.service.BaseControlService;
import com.galdarix.uhome.control.base.service.ControlOperations;
import com.galdarix.uhome.control.cloud.device.CloudDevice;
import com.galdarix.uhome.control.cloud.device.CloudDeviceSession;
import com.galdarix.uhome.control.cloud.device.CloudUserListener;
import com.galdarix.uhome.control.cloud.device.ConnectState;
import com.galdarix.uhome.control.cloud.device.DeviceExtension;
import com.galdarix.uhome.control.cloud.json.ControlCloudProtocol;
import com.galdarix.uhome.control.cloud.notify.CloudNotifier;
import com.galdarix.uhome.control.cloud.notify.CloudNotifyDispatcher;
import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.core.TraceConfig;
import com.galdarix.uhome.trace.core.TraceSource;
import com.galdarix.uhome.usdk.base.api.CallResult;
import com.galdarix.uhome.usdk.base.api.ClientInfo;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ProtocolType;
import com.galdarix.uhome.usdk.base.api.ResponseCallback;
import com.galdarix.uhome.usdk.base.api.ResultCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.dispatch.RequestSender;
import com.galdarix.uhome.usdk.base.dispatch.UsdkExecutor;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.service.ServiceContext;
import com.galdarix.uhome.usdk.base.util.CallbackUtils;
import com.galdarix.uhome.usdk.base.util.TimedTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Control service for devices reached through the cloud.
 */
public class CloudControlService extends BaseControlService implements ControlOperations {

    /**
     * Returned by getTimeoutErrorId as this service's timeout error id.
     */
    private final static int ERROR_CODE_UNSUPPORTED = -25001;
    /**
     * State string that, together with ERR_CODE_NETWORK_LOST, makes onState start a gateway probe
     * instead of recording a new connect state.
     */
    private final static String CONNECT_STATE_CODE = "256";
    private final static int ERR_CODE_NETWORK_LOST = -130;

    /**
     * Subscription sessions keyed by their SubscribeManager handle, with at most one session per
     * channel id because findHandleByChannel reuses an existing one. It is written by background
     * tasks and the uSDK executor and read by notifier callbacks, hence the concurrent map.
     */
    private ConcurrentHashMap<Long, CloudDeviceSession> resMap = new ConcurrentHashMap<>();
    /**
     * Last connect state parsed in onState, starting as UNCONNECTED. Gateway probe ticks read it
     * and stop probing once it is CONNECT_FAILED.
     */
    private ConnectState state;
    /**
     * Lower-cased server URL from create. pingGateway strips its scheme and pings the rest, and it
     * skips the ping while this is null or empty.
     */
    private String domain;
    /**
     * Single receiver for forwarded cloud events; while null, those events are dropped.
     */
    private CloudUserListener userListener;
    /**
     * Null until the first successful create. isSdkStarted treats only ALREADY_CREATE and
     * ALREADY_START as started.
     */
    private ServiceState serviceState;

    /**
     * Restarts the native service whenever connectivity is gained or changes; losing the network
     * is ignored here. create registers it and tryDelete removes it.
     */
    INetWorkStateListener networkListener = new INetWorkStateListener() {
        @Override
        public void onConnectToWifi() {
            restartServiceAsync();
        }

        @Override
        public void onSwitchWifi() {
            restartServiceAsync();
        }

        @Override
        public void onConnectToETHERNET() {
            restartServiceAsync();
        }

        @Override
        public void onNetWorkDisConnect() {

        }

        @Override
        public void onNetWorkApEnable() {
            restartServiceAsync();
        }
    };

    /**
     * Registered with CloudNotifyDispatcher in the constructor. The device, token and message
     * callbacks only forward to userListener when one is set, while the trace and resource
     * callbacks are handled here.
     */
    CloudNotifier cloudListener = new CloudNotifier() {

        @Override
        public void onState(String state, int ret) {
            // a lost network is probed against the gateway instead of being reported as a state change
            if (CONNECT_STATE_CODE.equals(state) && ret == ERR_CODE_NETWORK_LOST) {
                // The probe starts only while ClientInfo reports no login. When a login is active,
                // the lost-network notice is dropped and state keeps its old value.
                if (!ClientInfo.getInstance().isLogin()) {
                    checkGatewayConnectivity();
                }
            } else {
                // state is set before the listener runs, so a listener that calls getState sees
                // the same value it is passed.
                setConnectState(ConnectState.parse(state));
                if (userListener != null) {
                    userListener.onStateChanged(CloudControlService.this.state, ret);
                }
            }
        }

        @Override
        public void onBusinessMessage(String message) {
            if (userListener != null) {
                userListener.onBusinessMessage(message);
            }
        }

        @Override
        public void onDeviceBound(String deviceId, String uplusId, String token) {
            if (userListener != null) {
                userListener.onDeviceBound(deviceId, uplusId, token);
            }
        }

        @Override
        public void onDeviceUnbound(String deviceId, String uplusId) {
            if (userListener != null) {
                userListener.onDeviceUnbound(deviceId, uplusId);
            }
        }

        @Override
        public void onInvalidToken(String deviceId) {
            if (userListener != null) {
                userListener.onInvalidToken(deviceId);
            }
        }

        @Override
        public void onDeviceStatusChanged(String deviceId,
                                   int online,
                                   String uplusId) {
            if (userListener != null) {
                userListener.onDeviceStatusChanged(deviceId, online, uplusId);
            }
        }

        @Override
        public void onTrace(String traceId, String bid, String bname, String source, int errCode) {
            // createDITrace can return null, and the trace event is then only logged and dropped.
            Trace trace = Trace.createDITrace();
            if (null != trace) {
                // The numeric error code is stored as its decimal string, together with the
                // current uid.
                DITraceNode node = new DITraceNode(bid, bname, "", errCode + "", ClientInfo.getInstance().getUid());
                // The pipe tag always comes from getPipeType, which is 1 for this service.
                node.add("pipe", String.valueOf(getPipeType()));
                node.add("sys", source);
                node.add("prot", "mqtt");
                trace.addDITraceNode(traceId, node);
            } else {
                uSDKLogger.d("createDITrace failed, ignore traceId = %s, bid = %s", traceId, bid);
            }
        }

        @Override
        public void onResourceState(long handle, String deviceId, int state){
            // Connection state changes of resource sessions are only logged here and do not change
            // resMap.
            uSDKLogger.i("CTL", "P2P",  "notifyResourceConnectState handle %d, transId %s, status %d",
                    handle, deviceId, state);
        }

        @Override
        public void onResourceData(long handle, String resourceId, String data) {
            // The handle must be a current key of resMap. After reSubscribeAll moves a session to
            // a new handle, data still tagged with the old handle is dropped here.
            CloudDeviceSession res = resMap.get(handle);
            if (res == null) {
                uSDKLogger.e("CTL", "P2P", "get handle<%d> from mResMap fail!!", handle);
                return;
            }
            // devices comes from the base class and is keyed by device id. The cast below relies
            // on every device held by this service being a CloudDevice.
            AbsControlDevice device = devices.get(res.getDevId());
            if (device == null) {
                uSDKLogger.e("CTL", "P2P", "No this device<%s>!!!", res.getDevId());
                return;
            }
            final CloudDevice cDevice = (CloudDevice) device;
            final byte[] content;
            try {
                // The payload arrives as Base64. A malformed payload throws
                // IllegalArgumentException and is dropped, so only decoded bytes ever reach the
                // main thread.
                content = Base64.decode(data, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                uSDKLogger.e("CTL", "P2P", "Base64 decode fail when notifyResourceData!!!");
                return;
            }
            // The extension is looked up on the main thread at delivery time, so an extension set
            // or cleared in between is taken into account.
            MainThreadQueue.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    DeviceExtension receiver = cDevice.getDeviceExtension();
                    if (receiver == null) {
                        uSDKLogger.e("CTL", "P2P", "receiver is null");
                        return;
                    }
                    receiver.onResourceData(resourceId, content);
                }
            });

        }

        @Override
        public void onResourceEvent(long handle, int event) {
            // Resource events are only logged.
            uSDKLogger.i("CTL", "P2P",  "notifyResourceEvent handle %d, event %d",
                    handle, event);
        }

    };

    /**
     * Shared native channel. It is set on every request built here so that requests travel over
     * the cloud session.
     */
    private CloudNativeSender nativeSender = CloudNativeSender.getInstance();
    private SubscribeManager subscribeManager = SubscribeManager.getInstance();
    /**
     * Guard so that only one gateway probe is scheduled at a time. scheduleNext sets it, and a
     * tick clears it after a successful ping or once the state is CONNECT_FAILED.
     */
    private AtomicBoolean pingRunning;

    /**
     * Lifecycle order: create sets ALREADY_CREATE, tryStart moves it to ALREADY_START, tryStop to
     * ALREADY_STOP, and tryDelete to ALREADY_DELETE. Each step checks the state before it.
     */
    enum ServiceState {
        ALREADY_CREATE, ALREADY_START, ALREADY_STOP, ALREADY_DELETE,
    }

    /**
     * Reached only through SingletonHolder. The constructor registers the cloud protocol and the
     * notifier, and it adds a permanent network listener that resubscribes resources, separate
     * from networkListener, which follows create and tryDelete.
     */
    private CloudControlService() {
        setConnectState(ConnectState.UNCONNECTED);
        pingRunning = new AtomicBoolean(false);
        threadHelper = new RunnableQueue();
        ControlCloudProtocol.register();
        CloudNotifyDispatcher.getInstance().addNotifier(cloudListener);
        registerNetworkListener();
    }

    /**
     * The holder class is initialised on the first call, and the JVM makes that initialisation
     * happen once even across threads.
     */
    public static CloudControlService getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected boolean isModuleAccepted(String moduleId) {
        uSDKLogger.d("CTL", "CLOUD", "This is CloudControlService, module is %s", moduleId);
        return "cloud".equals(moduleId);
    }

    @Override
    protected void fetchAllProperty(final AbsControlDevice device) {
        if (!device.isSimpleDevice()) {
            super.fetchAllProperty(device);
        } else {
            // The trace may be null here, and getCloudCacheProperty then sends an empty trace id.
            getCloudCacheProperty(device.getDeviceId(), Trace.createDITrace(), new ICallback<Void>() {
                @Override
                public void onSuccess(Void additionalParam) {
                    uSDKLogger.d("getAllCloudCacheProperty success");
                }

                @Override
                public void onFailure(uSDKError error) {
                    // The qualified super call reaches the base implementation from inside the
                    // anonymous class. Calling fetchAllProperty instead would run this override
                    // and ask the cache again.
                    CloudControlService.super.fetchAllProperty(device);
                }

            });
        }
    }

    @Override
    protected void fetchAllAlarm(final AbsControlDevice device) {
        if (!device.isSimpleDevice()) {
            super.fetchAllAlarm(device);
        } else {
            getCloudCacheAlarm(device.getDeviceId(), Trace.createDITrace(), new ICallback<Void>() {
                @Override
                public void onSuccess(Void additionalParam) {
                    uSDKLogger.d("getAllCloudCacheAlarm success");
                }

                @Override
                public void onFailure(uSDKError error) {
                    // Base alarm fetch, reached only after the cache request failed.
                    CloudControlService.super.fetchAllAlarm(device);
                }

            });
        }
    }

    /**
     * Fails at once when the service is neither created nor started, or when the device is
     * unknown. Otherwise it sends a cached-alarm request with a 5 second timeout and reports every
     * response, failures included, to the tracer with the elapsed milliseconds.
     */
    public void getCloudCacheAlarm(String devId,
                                   Trace trace,
                                   ICallback<Void> callback) {
        if (!isSdkStarted()) {
            CallbackUtils.failureCallback(callback, ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }
        AbsControlDevice device = getDevice(devId);
        if (device == null) {
            uSDKLogger.e("getNetworkQuality device not found in deviceMap ");
            CallbackUtils.failureCallback(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.toError());
            return;
        }
        // A missing trace id under DI tracing is only logged, and the request is still sent.
        if (TraceConfig.getInstance().isDiTraceEnabled() && (null == trace || TextUtils.isEmpty(trace.getTraceId()))) {
            uSDKLogger.d("enable ditrace,but ditrace is null or traceId is null");
        }
        // Start time for the elapsed figure: a response 1300 ms later is reported as 1300.
        final long startTime = System.currentTimeMillis();
        final OperationTracer opAck = new OperationTracer(trace, "getCacheAlarm",
                device, null);

        GetCloudCacheAlarmReq op = new GetCloudCacheAlarmReq();
        // The same 5 second timeout is set on the request and passed to the sender below, so the
        // two stay equal.
        op.setTimeout(5);
        op.setTraceId(trace == null ? "" : trace.getTraceId());
        op.setNativeSender(nativeSender);
        op.setDevId(devId);

        RequestSender.getInstance().send(op, 5, new ResponseCallback() {
            @Override
            public void onResponse(final BasicResp resp) {
                // The operation is reported before the error check, so failed responses are traced
                // as well.
                opAck.reportOperation(new uSDKError(resp.getErrNo()), System.currentTimeMillis() - startTime);
                // The cast relies on the sender answering with the response type that matches the
                // request.
                GetCloudCacheAlarmResp qualityResp = (GetCloudCacheAlarmResp) resp;
                // A non-zero errNo is turned into a uSDKError by ResponseErrors; zero succeeds
                // with a null value.
                if (qualityResp.getErrNo() != 0) {
                    uSDKError error = ResponseErrors.fromResponse(qualityResp);
                    CallbackUtils.failureCallback(callback, error);
                } else {
                    CallbackUtils.successCallback(callback, (Void) null);
                }
            }
        });
    }

    /**
     * Sends a bind request carrying the ServiceContext token, with no check that the service has
     * started. On success the callback receives the same deviceId it was given.
     */
    public void bindDevice(final String deviceId, String uplusId, int timeout, String traceId,
                           final ICallback<String> cb) {

        CloudBindDeviceReq req = new CloudBindDeviceReq();
        req.setDevId(deviceId);
        req.setUplusId(uplusId);

        ServiceContext serviceContext = ServiceContext.getInstance();
        req.setToken(serviceContext.getToken());
        req.setTimeout(timeout);
        req.setTraceId(traceId);
        req.setNativeSender(nativeSender);

        // The timeout is set on the request and passed to the sender, so both use the caller's
        // value.
        RequestSender.getInstance().send(req, timeout, new ResponseCallback() {
            @Override
            public void onResponse(final BasicResp resp) {
                CloudBindDeviceResp cloudBindResp = (CloudBindDeviceResp) resp;
                uSDKError error = ResponseErrors.fromResponse(cloudBindResp);
                // Any error other than RET_USDK_OK, as built by ResponseErrors, goes to the
                // failure path.
                if (error.equals(ErrorConst.RET_USDK_OK)) {
                    CallbackUtils.successCallback(cb, deviceId);
                } else {
                    CallbackUtils.failureCallback(cb, error);
                }
            }
        });
    }

    public void getDeviceList() {
        // Device list query with a 5 second timeout and a query number of 1.
        CloudGetDeviceListReq req = new CloudGetDeviceListReq();
        req.setTimeout(5);
        req.setQueryNum(1);
        req.setNativeSender(nativeSender);
        RequestSender.getInstance().send(req, 5, new ResponseCallback() {
            @Override
            public void onResponse(final BasicResp resp) {
            }
        });
    }

    /**
     * Mirrors getCloudCacheAlarm for cached properties, with the same preconditions, the same 5
     * second timeout and tracing of every response.
     */
    public void getCloudCacheProperty(String devId,
                                      Trace trace,
                                      ICallback<Void> callback) {
        if (!isSdkStarted()) {
            CallbackUtils.failureCallback(callback, ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }
        AbsControlDevice device = getDevice(devId);
        if (device == null) {
            uSDKLogger.e("getNetworkQuality device not found in deviceMap ");
            CallbackUtils.failureCallback(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.toError());
            return;
        }
        if (TraceConfig.getInstance().isDiTraceEnabled() && (null == trace || TextUtils.isEmpty(trace.getTraceId()))) {
            uSDKLogger.d("enable ditrace,but ditrace is null or traceId is null");
        }
        final long startTime = System.currentTimeMillis();
        final OperationTracer opAck = new OperationTracer(trace, "getCacheProperty",
                device, null);
        // Built the same way as the alarm request, with an empty trace id when no trace was given.
        GetCloudCachePropertyReq op = new GetCloudCachePropertyReq();
        op.setTimeout(5);
        op.setTraceId(trace == null ? "" : trace.getTraceId());
        op.setNativeSender(nativeSender);
        op.setDevId(devId);
        RequestSender.getInstance().send(op, 5, new ResponseCallback() {
            @Override
            public void onResponse(final BasicResp resp) {
                // Traced before the error check, so failures are counted too.
                opAck.reportOperation(new uSDKError(resp.getErrNo()), System.currentTimeMillis() - startTime);
                GetCloudCachePropertyResp qualityResp = (GetCloudCachePropertyResp) resp;
                if (qualityResp.getErrNo() != 0) {
                    uSDKError error = ResponseErrors.fromResponse(qualityResp);
                    CallbackUtils.failureCallback(callback, error);
                } else {
                    CallbackUtils.successCallback(callback, (Void) null);
                }
            }
        });

    }

    /**
     * Synchronized so that restarts fired by quick network events cannot interleave their stop and
     * start steps. It returns the start error if the start never succeeded, and otherwise the stop
     * result.
     */
    private synchronized ErrorConst restartService() {
        ErrorConst errorStop = tryStop();
        if (errorStop != ErrorConst.RET_USDK_OK) {
            uSDKLogger.e("CTL", "CLOUD", "restartService fail<%s> when stop", errorStop);
        } else {
            // tryStart only proceeds from ALREADY_CREATE, so after a good stop the state is moved
            // back. If the stop failed, the state stays at ALREADY_START and every start attempt
            // returns ERR_MODULE_UNSTARTED.
            serviceState = ServiceState.ALREADY_CREATE;
        }
        ErrorConst errorStart = ErrorConst.ERR_INTERNAL;
        // Up to five start attempts, 50 ms apart, which adds at most about 250 ms of sleep.
        for (int j = 0; j < 5; j++) {
            errorStart = tryStart();
            if (errorStart == ErrorConst.RET_USDK_OK) {
                break;
            }
            uSDKLogger.e("CTL", "CLOUD", "restartService fail<%s> when start", errorStart);
            try {
                // An interrupt is logged and swallowed, and the retries go on.
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The start result wins over the stop result. Example: the stop succeeds and all five
        // starts fail with X, so X is returned.
        if (errorStart != ErrorConst.RET_USDK_OK) {
            errorStop = errorStart;
        }
        return errorStop;
    }

    /**
     * Runs in the background because tryStop and tryStart refuse the main thread. Network events
     * that arrive before start or after stop are only logged.
     */
    private void restartServiceAsync() {
        new AsyncTask2<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (serviceState == ServiceState.ALREADY_START) {
                    ErrorConst error = restartService();
                    uSDKLogger.d("CTL", "CLOUD", "restartService " + error);
                } else {
                    uSDKLogger.d("CTL", "CLOUD", "restartService no need");
                }
                return null;
            }
        }.execute();
    }

    /**
     * Probes the gateway on each tick of a TimedTask. A successful ping ends the probe, a
     * CONNECT_FAILED state ends it and records a trace node, and otherwise another ping is
     * started.
     */
    private void checkGatewayConnectivity() {
        new TimedTask.SimpleTimedTask<Void>(TimedTask.maxDelay(), 5000L) {
            // Written by the asynchronous ping callback and read on a later tick. It starts as
            // false, so the first tick always pings.
            private boolean pingSuccess;

            @Override
            public void scheduleNext() {
                // Only the caller that flips the guard from false to true goes on to schedule, so
                // a second lost-network notice does not start a parallel probe.
                if (!pingRunning.compareAndSet(false, true)) {
                    return;
                }
                super.scheduleNext();
            }

            @Override
            public void onTick(long lastDelay) {
                // The ping succeeded on an earlier tick, so the guard is released and no further
                // ping is sent.
                if (pingSuccess) {
                    pingRunning.set(false);
                } else {
                    // The cloud already reports a failed connection, so probing stops and a
                    // networkState node is recorded.
                    if (ConnectState.CONNECT_FAILED == state) {
                        pingRunning.set(false);
                        final Trace trace = Trace.createDITrace();
                        if (null != trace) {
                            // Unlike onTrace, this node is added without a trace id, under the
                            // "common" business id.
                            DITraceNode node = new DITraceNode("common", "networkState", "", "-19001", ClientInfo.getInstance().getUid());
                            node.add("sys", TraceSource.USDK.name());
                            trace.addDITraceNode(node);
                        }
                    } else {
                        failWithTimeout();
                        uSDKLogger.d("ping gw start...");
                        // The result arrives asynchronously, and its outcome is only acted on at
                        // the next tick.
                        pingGateway(new ICallback<Void>() {
                            @Override
                            public void onSuccess(Void additionalParam) {
                                uSDKLogger.d("ping gw success");
                                pingSuccess = true;
                            }

                            @Override
                            public void onFailure(uSDKError error) {
                                uSDKLogger.d("ping gw failure");
                                pingSuccess = false;
                            }
                        });
                    }

                }
            }

            @Override
            public void onComplete(CallResult<Void> result) {

            }
        }.scheduleNext();
    }

    /**
     * When no domain is known, the method returns without calling the callback at all, so the
     * probe's pingSuccess keeps its old value.
     */
    private void pingGateway(final ICallback<Void> callback) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        final String regex = "http(s)?://";
        String domain = this.domain.replaceFirst(regex, "");
        ArrayList<String> hostNames = new ArrayList<>(1);
        hostNames.add(domain);

        // Pings that one host with a 5000 ms timeout and verbose output off.
        PingClient pingClient = new PingClient.PingClientBuilder().setUrls(hostNames)
                .setTimeout(5000L)
                .setPingParams(1, 64)
                .setVerbose(false)
                .build();

        pingClient.start(new PingClient.PingListener() {
            @Override
            public void onProgress(double progress) {
            }

            @Override
            public void onFinished(List<PingResult> resultList) {
                // The list holds a single host, so only the first result is read. A status of 1
                // counts as success, and anything else fails with code -1.
                PingResult result = resultList.get(0);
                if (result.getStatus() == 1) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailure(new uSDKError(-1));
                }
            }

            @Override
            public void onError(String error) {
                // A ping error also fails with code -1.
                callback.onFailure(new uSDKError(-1));
            }
        });
    }

    private void setConnectState(ConnectState newState) {
        state = newState;
    }

    public ConnectState getState() {
        return state;
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setUserListener(CloudUserListener listener) {
        userListener = listener;
    }

    /**
     * Returns OK without doing anything when the service is already created or started, so a new
     * token or server is then ignored. Otherwise it creates the native user with the device's MAC
     * address and starts it right away. It runs on the caller's thread, and from the main thread
     * the start step fails while the state stays ALREADY_CREATE.
     */
    public ErrorConst create(String accountToekn, String serverUrl,
                              int port) {
        if (isSdkStarted()) {
            uSDKLogger.d("CTL", "CLOUD", "CloudControlService create already create");
            return ErrorConst.RET_USDK_OK;
        }
        int ret;
        // The domain is only replaced by a non-empty URL and is stored in lower case for
        // pingGateway.
        if (!TextUtils.isEmpty(serverUrl)) {
            domain = serverUrl.toLowerCase();
        }
        String macAddress = MacAddressUtil.getMacAddress(getContext());
        uSDKLogger.d("CTL", "CLOUD", "CloudControlService create(%s,%s,%s,%d)",
                macAddress, "***", serverUrl, port);
        // The token is logged only as asterisks.
        ret = nativeSender.createUser(macAddress, accountToekn, serverUrl, port);
        uSDKLogger.d("CTL", "CLOUD", "CloudControlService create(%s,%s,%s,%d) ret %d.",
                macAddress, "***", serverUrl, port, ret);
        // A non-zero native result maps straight to an ErrorConst, and the state and listeners are
        // left as they were.
        if (ret != 0) {
            return ErrorConst.getErrorConstById(ret);
        }

        serviceState = ServiceState.ALREADY_CREATE;
        // Network regains now restart the service; tryDelete removes this listener again.
        NetworkMonitor.getSingleInstance().addNetworkListener(context, networkListener);

        return tryStart();
    }

    /**
     * Posts to the uSDK executor so that tryDelete runs off the main thread, and reports its
     * result when a callback is given.
     */
    public void delete(final ErrorCallback callback) {
        UsdkExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                ErrorConst error = tryDelete();
                if (null == callback) {
                    uSDKLogger.i("CTL", "CLOUD", "userDelete callback is null,so give up this callback.");
                } else {
                    CallbackUtils.simpleCallback(callback, error);
                }
            }
        });
    }

    /**
     * The listener is removed before the state check, so even a refused delete stops
     * network-driven restarts. Delete is only accepted after a completed stop.
     */
    private ErrorConst tryDelete() {
        NetworkMonitor.getSingleInstance().rmNetworkListener(context, networkListener);
        if (serviceState != ServiceState.ALREADY_STOP) {
            return ErrorConst.ERR_MODULE_STOPPED;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("CTL", "CLOUD", "tryDelete error, this thread is UI Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }
        uSDKLogger.d("CTL", "CLOUD", "CloudControlService tryDelete");
        // The native delete returns nothing, so the state below is set to ALREADY_DELETE
        // unconditionally.
        nativeSender.deleteUser();
        uSDKLogger.d("CTL", "CLOUD", "CloudControlService tryDelete ret <void>.");

        serviceState = ServiceState.ALREADY_DELETE;

        return ErrorConst.RET_USDK_OK;
    }

    /**
     * Posts tryStart to the uSDK executor thread and reports its result when a callback is given.
     */
    public void start(final ErrorCallback callback) {
        UsdkExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                ErrorConst error = tryStart();
                if (null == callback) {
                    uSDKLogger.i("CTL", "CLOUD", "userStart callback is null,so give up this callback.");
                } else {
                    CallbackUtils.simpleCallback(callback, error);
                }
            }
        });
    }

    /**
     * Starts only from ALREADY_CREATE. serviceState is set back to ALREADY_CREATE only by create
     * and restartService, so start() after stop() returns ERR_MODULE_UNSTARTED.
     */
    private ErrorConst tryStart() {
        if (serviceState != ServiceState.ALREADY_CREATE) {
            return ErrorConst.ERR_MODULE_UNSTARTED;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("CTL", "CLOUD", "tryStart error, this thread is UI Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }

        uSDKLogger.d("CTL", "CLOUD", "CloudControlService tryStart.");
        // Only a result that maps to RET_USDK_OK advances the state. A failure leaves
        // ALREADY_CREATE, which lets restartService and callers retry.
        int ret = nativeSender.startUser();
        uSDKLogger.d("CTL", "CLOUD", "CloudControlService tryStart ret %d.", ret);
        ErrorConst error = ErrorConst.getErrorConstById(ret);
        if (error == ErrorConst.RET_USDK_OK) {
            serviceState = ServiceState.ALREADY_START;
        }

        return error;
    }

    /**
     * Posts tryStop to the uSDK executor thread and reports its result when a callback is given.
     */
    public void stop(final ErrorCallback callback) {
        UsdkExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                ErrorConst error = tryStop();
                if (null == callback) {
                    uSDKLogger.i("CTL", "CLOUD", "userStop callback is null,so give up this callback.");
                } else {
                    CallbackUtils.simpleCallback(callback, error);
                }
            }
        });
    }

    /**
     * Accepted only from ALREADY_START; any other state, including never created, gives
     * ERR_MODULE_STOPPED. A failed native stop leaves the state at ALREADY_START.
     */
    private ErrorConst tryStop() {
        if (serviceState != ServiceState.ALREADY_START) {
            return ErrorConst.ERR_MODULE_STOPPED;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("CTL", "CLOUD", "tryStop error, this thread is UI Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }

        uSDKLogger.d("CTL", "CLOUD", "CloudControlService tryStop");
        int ret = nativeSender.stopUser();
        uSDKLogger.d("CTL", "CLOUD", "CloudControlService tryStop ret %d.", ret);

        ErrorConst error = ErrorConst.getErrorConstById(ret);
        if (error == ErrorConst.RET_USDK_OK) {
            serviceState = ServiceState.ALREADY_STOP;
        }

        return error;
    }

    /**
     * Runs tryConnectDevice on the uSDK executor thread; a null callback only logs.
     */
    public void connectDevice(final String deviceId, final String uplusId,
                              final boolean isNeedProperty, final ErrorCallback callback) {
        UsdkExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                ErrorConst error = tryConnectDevice(deviceId, uplusId, isNeedProperty);
                if (null == callback) {
                    uSDKLogger.i("CTL", "CLOUD", "connectDevice callback is null,"
                            + "so give up this callback.");
                } else {
                    CallbackUtils.simpleCallback(callback, error);
                }
            }
        });
    }

    /**
     * The checks run in order: service started, off the main thread, device known, not a sub
     * device. Locking on the device object serialises this with tryDisconnectDevice, so the
     * connected check and the native login cannot race for the same device.
     */
    protected ErrorConst tryConnectDevice(String deviceId, String uplusId,
                                           boolean isNeedProperty) {
        if (serviceState != ServiceState.ALREADY_START) {
            return ErrorConst.ERR_MODULE_UNSTARTED;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("CTL", "CLOUD", "tryConnectDevice error, this thread is UI Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }
        AbsControlDevice device = getDevice(deviceId);
        if (device == null) {
            uSDKLogger.e("CTL", "CLOUD", "try to connect a not find device<id=%s>!!", deviceId);
            return ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        }
        if (device.isSubDevice()) {
            uSDKLogger.e("CTL", "CLOUD", "try to connect a sub device<id=%s, sub=%d>!!",
                    deviceId, device.getDeviceInfo().getDeviceId());
            return ErrorConst.ERR_USDK_SUBDEVICE_DO_NOT_NEED_CONNECT;
        }

        synchronized (device) {
            // An already connected device returns OK without updating its need-property flag.
            if (device.isConnected()) {
                uSDKLogger.d("CTL", "CLOUD", "try connect connected device id : %s, return ok", deviceId);
                return ErrorConst.RET_USDK_OK;
            }
            // The flag is set before the login, so it stays changed even when the login fails.
            device.setNeedProperty(isNeedProperty);
            uSDKLogger.d("CTL", "CLOUD", "CloudControlService tryConnectDevice(%s,%s).", deviceId, uplusId);
            int ret = nativeSender.loginDevice(deviceId, uplusId);
            uSDKLogger.d("CTL", "CLOUD", "CloudControlService tryConnectDevice(%s,%s) ret %d.", deviceId, uplusId,
                    ret);
            // Only a zero native result marks the device connected; the raw code is mapped either
            // way.
            if (ret == ErrorConst.RET_USDK_OK.getErrorId()) {
                device.setConnected(true);
            }
            return ErrorConst.getErrorConstById(ret);
        }
    }

    /**
     * After RET_USDK_OK, onDisconnect is called even when the device was already disconnected,
     * since tryDisconnectDevice also returns OK in that case.
     */
    public void disconnectDevice(final String deviceId, final ErrorCallback callback) {
        UsdkExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                ErrorConst error = tryDisconnectDevice(deviceId);
                if (ErrorConst.RET_USDK_OK == error) {
                    AbsControlDevice device = devices.get(deviceId);
                    if (device != null) {
                        device.onDisconnect();
                    }
                }
                if (null == callback) {
                    uSDKLogger.w("disConnect callback is null,so give up this callback.");
                } else {
                    CallbackUtils.simpleCallback(callback, error);
                }
            }
        });
    }

    /**
     * There is no started check here, so devices can still be disconnected after stop or delete.
     */
    protected ErrorConst tryDisconnectDevice(String deviceId) {

        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("CTL", "CLOUD", "tryDisConnectDevice error, this thread is UI Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }
        AbsControlDevice device = getDevice(deviceId);
        if (device == null) {
            uSDKLogger.e("CTL", "CLOUD", "try to disconnect a not find device<id=%s>!!", deviceId);
            return ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        }
        if (device.isSubDevice()) {
            uSDKLogger.e("CTL", "CLOUD", "try to disconnect a sub device<id=%s, sub=%d" +
                    "!!", deviceId, device.getDeviceInfo().getDeviceId());
            return ErrorConst.ERR_USDK_SUBDEVICE_DO_NOT_NEED_CONNECT;
        }

        synchronized (device) {
            // Disconnecting a device that is not connected is treated as success.
            if (!device.isConnected()) {
                uSDKLogger.d("CTL", "CLOUD", "try disconnect un connect device id : %s, return ok", deviceId);
                return ErrorConst.RET_USDK_OK;
            }

            // After delete the native user no longer exists, so the flag is cleared without any
            // native call.
            if (serviceState == ServiceState.ALREADY_DELETE) {
                device.setConnected(false);
                return ErrorConst.RET_USDK_OK;
            }

            uSDKLogger.d("CTL", "CLOUD", "CloudControlService tryDisConnectDevice(%s)", deviceId);
            int ret = nativeSender.logoutDevice(deviceId);
            uSDKLogger.d("CTL", "CLOUD", "CloudControlService tryDisConnectDevice(%s) ret %d.", deviceId,
                    ret);
            // The connected flag is only cleared when the native logout returns zero.
            if (ret == ErrorConst.RET_USDK_OK.getErrorId()) {
                device.setConnected(false);
            }

            return ErrorConst.getErrorConstById(ret);
        }
    }

    @Override
    protected AbsControlDevice createSubDevice(AbsControlDevice device, int subDevId) {
        // The cast relies on every device of this service being a CloudDevice.
        return ((CloudDevice) device).createSubDevice(subDevId);
    }

    @Override
    public void readAttribute(String devId, String ctrlKey, String name,
                             int timeout, Trace srcTrace, ArrayList<Integer> index, ICallback<String> callback) {
        // ctrlKey is not used; the base helper receives empty strings for both key arguments and
        // uses the native cloud sender.
        readDeviceAttribute(nativeSender, devId, "", "", name,
                timeout, srcTrace, index, callback);
    }

    @Override
    public void writeAttribute(String devId, String ctrlKey, String name, String value,
                             int timeout, Trace srcTrace, ArrayList<Integer> index, ErrorCallback callback) {
        // As with reads, ctrlKey is replaced by empty strings and everything else is forwarded.
        writeDeviceAttribute(nativeSender, devId, "", "",
                name, value, timeout, srcTrace, index, callback);
    }

    @Override
    public void execOperation(String devId, String ctrlKey, String name,
                                ArrayList<ControlArgument> args, int timeout, Trace srcTrace, ErrorCallback callback) {
        // Operations use the same empty keys and cloud sender as attribute access.
        execDeviceOperation(nativeSender, devId, "", "",
                name, args, timeout, srcTrace, callback);
    }

    @Override
    public void execOperationWithTrace(String devId, String ctrlKey, String name,
                                             ArrayList<ControlArgument> args, int timeout, Trace srcTrace, String traceName, ErrorCallback callback) {
        // Same as execOperation, with the caller's trace name passed on.
        execDeviceOperationTraced(nativeSender, devId, "", "",
                name, args, timeout, srcTrace, traceName, callback);
    }

    @Override
    public void getDeviceBindInfo(String mDeviceId, String mDomainSocket,
                                  int port, String routerMac, int mChannel,
                                  ProtocolType mProtocolType,
                                  boolean containRouterMac, TraceNode srcTraceNode,
                                  final BindInfoCallback mInfoCallback) {
        // Always answers ERR_USDK_NOT_SUPPORT on the main thread; bindInfo is whatever
        // BindInfoResult holds by default.
        MainThreadQueue.getInstance().post(new Runnable() {
            @Override
            public void run() {
                BindInfoResult result = new BindInfoResult();
                result.error = ErrorConst.ERR_USDK_NOT_SUPPORT;
                if (mInfoCallback != null) {
                    mInfoCallback.onResult(result.error, result.bindInfo);
                } else {
                    uSDKLogger.w("getDeviceBindInfo callback is null,so give up callback");
                }
            }
        });
    }

    @Override
    public void queryNetworkQuality(String devId,
                                    int timeout,
                                    Trace srcTrace,
                                    ICallback<NetworkQualityInfo> callback) {
        // Delegates to the base helper over the cloud sender.
        getNetworkQuality(nativeSender, devId, timeout, srcTrace, callback);
    }

    public void connectLocalDevice(final ErrorCallback callback) {
        MainThreadQueue.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Always fails with ERR_USDK_DEVICE_NOT_LOCAL, delivered on the main thread.
                CallbackUtils.simpleCallback(callback, ErrorConst.ERR_USDK_DEVICE_NOT_LOCAL);
            }
        });
    }

    public long getSessionId() {
        // The native session handle as held by CloudNativeSender.
        return nativeSender.getHandle();
    }

    @Override
    protected boolean isSdkStarted() {
        // ALREADY_CREATE also counts, so requests are allowed after create even when the start
        // step failed. A null, stopped or deleted state counts as not started.
        return ServiceState.ALREADY_CREATE == serviceState || ServiceState.ALREADY_START == serviceState;
    }

    @Override
    protected int getPipeType() {
        // The same value is stamped as the pipe tag on every trace node in onTrace.
        return 1;
    }

    @Override
    protected int getTimeoutErrorId() {
        return ERROR_CODE_UNSUPPORTED;
    }

    /**
     * Linear scan over resMap that returns the handle of the first session with this channel id,
     * or null when none matches.
     */
    private Long findHandleByChannel(String channelId) {
        for (Long handle : resMap.keySet()) {
            CloudDeviceSession res = resMap.get(handle);
            if (null == res) {
                return null;
            }
            if (res.getChannelId().equals(channelId)) {
                return handle;
            }
        }
        return null;
    }

    /**
     * Permanent listener registered once from the constructor, using the ServiceContext context.
     * Every regained network reconnects all recorded resource sessions.
     */
    private void registerNetworkListener() {
        NetworkMonitor.getSingleInstance().addNetworkListener(ServiceContext.getInstance().getContext(),
                new INetWorkStateListener() {
                    @Override
                    public void onConnectToWifi() {
                        reSubscribeAll();
                    }

                    @Override
                    public void onSwitchWifi() {
                        reSubscribeAll();
                    }

                    @Override
                    public void onConnectToETHERNET() {
                        reSubscribeAll();
                    }

                    @Override
                    public void onNetWorkDisConnect() {

                    }

                    @Override
                    public void onNetWorkApEnable() {
                        reSubscribeAll();
                    }
                });
    }

    /**
     * Reuses the handle already open for the response's channel, or connects a new one with the
     * user id and the address, port, channel and password from the response. A non-positive handle
     * is an error code and is returned as an ErrorConst. The resource name is recorded before
     * subscribing, so reSubscribeAll retries it even if this subscribe fails. Example: r1 connects
     * and gets handle 7 with list [r1]; r2 on the same channel finds 7, the list becomes [r1, r2],
     * and r2 is subscribed on 7.
     */
    private ErrorConst subscribeResourceInternal(String deviceId,
                                                 DeviceOperResp operResp,
                                                 String resourceId) {
        Long handle = findHandleByChannel(operResp.getChannelId());
        // A handle of 0 is treated the same as no handle, and a new connection is made.
        if (handle == null || handle == 0) {
            handle = subscribeManager.connect(ServiceContext.getInstance().getUserId(),
                    operResp.getAddr(), operResp.getPort(), operResp.getChannelId(), operResp.getPassword());
            if (handle <= 0) {
                return ErrorConst.getErrorConstById(handle.intValue());
            }
            CloudDeviceSession session = resMap.get(handle);
            // A new session is built only when the handle is not in resMap yet.
            if (session == null) {
                session = new CloudDeviceSession();

                session.setChannelId(operResp.getChannelId());
                session.setAddr(operResp.getAddr());
                session.setPort(operResp.getPort());
                session.setPassword(operResp.getPassword());
                session.setHandle(handle);
                session.setDevId(deviceId);

                session.setResNameList(new ArrayList<String>());

                resMap.put(handle, session);
            }
            session.addResource(resourceId);
        } else {
            CloudDeviceSession session = resMap.get(handle);
            if (session != null) {
                session.addResource(resourceId);
            }
        }
        // The subscribe result code is mapped and returned whatever it is.
        int ret = subscribeManager.subscribeResource(handle, resourceId);
        return ErrorConst.getErrorConstById(ret);
    }

    /**
     * Runs the blocking connect and subscribe off the response thread. With a null callback the
     * result is dropped.
     */
    private void subscribeResourceAsync(final String deviceId,
                                        final DeviceOperResp operResp,
                                        final String resourceId,
                                        final ResultCallback<CloudDeviceSession> callback) {
        new AsyncTask2<Void, Void, ErrorConst>(-2) {
            @Override
            protected ErrorConst doInBackground(Void... params) {
                return subscribeResourceInternal(deviceId, operResp, resourceId);
            }

            @Override
            protected void onPostExecute(ErrorConst error) {
                if (null != callback) {
                    if (error != ErrorConst.RET_USDK_OK) {
                        reportErrorToCallback(error, callback);
                    } else {
                        // The internal step does not return the handle, so the session is found
                        // again by channel. If it has vanished in the meantime, ERR_INTERNAL is
                        // reported.
                        Long handle = findHandleByChannel(operResp.getChannelId());
                        CloudDeviceSession session = handle == null ? null : resMap.get(handle);
                        if (session == null) {
                            reportErrorToCallback(ErrorConst.ERR_INTERNAL, callback);
                        } else {
                            callback.onResult(session);
                        }
                    }
                }
            }
        }.execute();


    }

    /**
     * For each session, the old handle is disconnected and a new one connected with the stored
     * address, port, channel and password. On success the session is moved under the new handle
     * and every recorded resource is subscribed again. When the reconnect fails, the session stays
     * under its old, disconnected handle.
     */
    private void reSubscribeAll() {
        if (resMap == null || resMap.size() == 0) {
            return;
        }
        new AsyncTask2<Void, Void, Void>(-2) {
            @Override
            protected Void doInBackground(Void... params) {
                // The keys are copied first because the loop removes and adds entries.
                for (Long handle : new ArrayList<>(resMap.keySet())) {
                    CloudDeviceSession session = resMap.get(handle);
                    if (session != null) {
                        subscribeManager.disconnect(session.getHandle());

                        long newHandle = subscribeManager.connect(ServiceContext.getInstance().getUserId(),
                                session.getAddr(), session.getPort(), session.getChannelId(),
                                session.getPassword());

                        if (newHandle > 0) {
                            // Example: a session under handle 7 reconnects as 12. It is removed at
                            // 7 and put at 12, so onResourceData for handle 12 finds it.
                            session.setHandle(newHandle);
                            resMap.remove(handle);
                            resMap.put(newHandle, session);
                            for (String subscribe : session.getResNameList()) {
                                int ret = subscribeManager.subscribeResource(session.getHandle(), subscribe);
                                uSDKLogger.d("CTL", "P2P", "reSubscribe handle:%d, res:%s, return:%d",
                                        session.getHandle(), subscribe, ret);
                            }
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Checks the service, the device and the resource id, then sends a getResInfo operation
     * carrying the resource id, with a 15 second timeout. A successful reply supplies the
     * connection details used by subscribeResourceAsync.
     */
    public void subscribeResource(final String deviceId,
                                  final String resourceId,
                                  final ResultCallback<CloudDeviceSession> callback) {
        if (!isSdkStarted()) {
            reportErrorToCallback(ErrorConst.ERR_MODULE_UNSTARTED, callback);
            return;
        }
        AbsControlDevice device = devices.get(deviceId);
        if (device == null) {
            uSDKLogger.e("CTL", "P2P", "subscribeResource device not found in deviceMap ");
            reportErrorToCallback(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND, callback);
            return;
        }
        if (resourceId == null) {
            uSDKLogger.e("CTL", "P2P", "subscribeResource resName is null ");
            reportErrorToCallback(ErrorConst.ERR_USDK_INVALID_PARAM, callback);
            return;
        }

        final Trace trace = Trace.createDITrace();
        final long startTime = System.currentTimeMillis();
        final OperationTracer opAck = new OperationTracer(trace, "getResInfo", device, null);
        DeviceOperReq op = newDeviceOperReq();
        op.setNativeSender(nativeSender);
        op.setDevId(deviceId);
        op.setOp("getResInfo");

        ArrayList<OperArgs> list = new ArrayList<>(1);
        // The resource id is passed as both the name and the value of the single argument.
        list.add(new OperArgs(resourceId, resourceId));
        op.setArgs(list);
        op.setTimeout(15);
        // A null trace gives a null trace id here, unlike the empty id used by the cache requests.
        op.setTraceId(trace == null ? null : trace.getTraceId());

        RequestSender.getInstance().send(op, 15, new ResponseCallback() {
            @Override
            public void onResponse(final BasicResp resp) {
                DeviceOperResp operResp = (DeviceOperResp) resp;
                opAck.reportOperation(new uSDKError(operResp.getErrNo()), System.currentTimeMillis() -
                        startTime);
                // A non-zero errNo is mapped straight to an ErrorConst, and no subscription is
                // attempted.
                if (operResp.getErrNo() != 0) {
                    reportErrorToCallback(ErrorConst.getErrorConstById(operResp.getErrNo()), callback);
                } else {

                    subscribeResourceAsync(deviceId, operResp, resourceId, callback);
                }
            }
        });

    }

    /**
     * Runs on the uSDK executor. It scans every session, and when several match, the last match
     * found wins. Without a match it reports ERR_INTERNAL.
     */
    public void unsubscribeResource(final String deviceId, final String resourceId, final ErrorCallback callback) {
        UsdkExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                CloudDeviceSession session = null;
                for (Long handle : resMap.keySet()) {
                    CloudDeviceSession res = resMap.get(handle);
                    if (res.getDevId().equals(deviceId) && res.getResNameList().contains(resourceId)) {
                        session = res;
                    }
                }
                if (session == null) {
                    CallbackUtils.simpleCallback(callback, ErrorConst.ERR_INTERNAL);
                } else {
                    subscribeManager.unsubscribeResource(session.getHandle(), resourceId);
                    session.removeResource(resourceId);
                    // Once a session has no resources left, its handle is disconnected and the
                    // session leaves resMap.
                    if (session.getResNameList().isEmpty()) {
                        subscribeManager.disconnect(session.getHandle());
                        resMap.remove(session.getHandle());
                    }
                    // OK is reported once a matching session was found; the native unsubscribe
                    // result is not checked.
                    CallbackUtils.simpleCallback(callback, ErrorConst.RET_USDK_OK);
                }
            }
        });
    }

    /**
     * Holds the single instance, created when getInstance first touches this class.
     */
    private static class SingletonHolder {
        private static CloudControlService instance = new CloudControlService();
    }
}
