/*
 * Keeps one process-wide table of devices and merges reports from local and BLE search, from the
 * cloud client and from the smart-device manager into shared uSDKDevice objects, telling listeners
 * when a device first becomes usable. It also runs the cloud gateway connection through a
 * three-state machine. In STATE_NO there is no connection, in STATE_USER the connection uses a
 * caller's token, and in STATE_SDK it uses an auth token pushed by the smart-device manager. It
 * further drives device configuration (SoftAp, SmartLink, no-password), legacy scanning, and
 * binding and unbinding. Most public operations do their blocking work in an AsyncTask2 background
 * task, wait for an asynchronous callback through a LinearActuator with a timeout, and hand the
 * result to the caller from onPostExecute or through MainThreadQueue. Nearly every operation first
 * requires uSDKManager to be started, and binding and listing authorised devices also need a token
 * stored by a gateway connection.
 */
package com.galdarix.uhome.usdk.api;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.library.common.task.LinearActuator;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.util.CollectionUtils;
import com.galdarix.library.common.util.Converter;
import com.galdarix.library.common.util.WifiUtils;
import com.galdarix.library.json.JsonParser;
import com.galdarix.uhome.account.api.CustomReqInfo;
import com.galdarix.uhome.account.api.HttpRequestType;
import com.galdarix.uhome.account.api.interfaces.IAccountListener;
import com.galdarix.uhome.account.api.uAccount;
import com.galdarix.uhome.account.model.RespCommonModel;
import com.galdarix.uhome.account.model.RespModel;
import com.galdarix.uhome.account.model.uacmodel.UacDevice;
import com.galdarix.uhome.account.model.uacmodel.UacDeviceModulesInfo;
import com.galdarix.uhome.account.model.uacmodel.UacModulesInfoItem;
import com.galdarix.uhome.config.service.BindInfoRepository;
import com.galdarix.uhome.config.entity.DeviceConfigInfo;
import com.galdarix.uhome.control.base.device.DeviceTokenCallback;
import com.galdarix.uhome.control.base.json.DeviceTokenInfo;
import com.galdarix.uhome.control.base.service.DeviceTokenService;
import com.galdarix.uhome.control.cloud.device.CloudClient;
import com.galdarix.uhome.control.cloud.device.CloudUserListener;
import com.galdarix.uhome.control.cloud.device.ConnectState;
import com.galdarix.uhome.control.local.device.LocalDeviceManager;
import com.galdarix.uhome.smart.device.SmartDevice;
import com.galdarix.uhome.smart.device.SmartDeviceManager;
import com.galdarix.uhome.smart.device.listener.DeviceManagerListener;
import com.galdarix.uhome.search.scan.DeviceListener;
import com.galdarix.uhome.search.api.DeviceListener2;
import com.galdarix.uhome.search.scan.ScanDevice;
import com.galdarix.uhome.search.scan.ScannerService;
import com.galdarix.uhome.search.service.SearchService;
import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceManager;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.model.TraceSource;
import com.galdarix.uhome.usdk.api.interfaces.DeviceDelListener;
import com.galdarix.uhome.usdk.api.interfaces.DevicePriorityPolicy;
import com.galdarix.uhome.usdk.api.interfaces.IDeviceScanListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKConfigCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceManagerListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSmartLinkCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApDeviceConfigInfoCallback;
import com.galdarix.uhome.usdk.base.annotation.ConfigApi;
import com.galdarix.uhome.usdk.base.annotation.SdkApi;
import com.galdarix.uhome.usdk.base.api.CallResult;
import com.galdarix.uhome.usdk.base.api.ClientInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceType;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.ServiceContext;
import com.galdarix.uhome.usdk.base.util.CallbackUtils;
import com.galdarix.uhome.usdk.base.util.DeviceTypeUtils;
import com.galdarix.uhome.usdk.bind.BindCallbackAdapter;
import com.galdarix.uhome.usdk.bind.DeviceBinder;
import com.galdarix.uhome.usdk.bind.SmartLinkBindInfo;
import com.galdarix.uhome.usdk.bind.SmartLinkBindTask;
import com.galdarix.uhome.usdk.bind.SoftApBindInfo;
import com.galdarix.uhome.usdk.bind.SoftApBindTask;
import com.galdarix.uhome.usdk.api.ModuleRegistry;
import com.galdarix.uhome.usdk.net.MainThreadCallback;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @desc: <设备管理器，用于管理设备，负责设备的连接、配置、断开连接等操作>
 */
public class uSDKDeviceManager {

    /**
     * The single cloud client. Only createCloudUser creates it, and only when it is null. The
     * connect callback in tryDisconnectFromGateway sets it back to null, so every reader must
     * null-check it.
     */
    private CloudClient cloudUser;
    /**
     * The device priority policy, chosen once by initLocalHandler in the constructor.
     * setKeepLocalOnline forwards its flag to it, and subclasses reach it through getLocalHandler.
     */
    private DevicePriorityPolicy localHandler;
    private IuSDKDeviceManagerListener deviceManagerListener;
    private DeviceManagerListener smartDeviceListener;
    /**
     * Last prefix read from SmartDeviceManager by the smart-device listener. destroyManager resets
     * it to null in smart-device mode, so the next add or remove event fills it again.
     */
    private String smartDevicePrefix;
    /**
     * Callback of the SmartLink session in progress, or null when there is none. It is volatile
     * because stopSmartLinkConfig may read it on another thread to fail the running session.
     */
    private volatile MainThreadCallback<uSDKDevice> smartLinkActuator;
    /**
     * Types used by getDeviceList to narrow its result. The setter stores the caller's list object
     * itself, not a copy of it.
     */
    private ArrayList<uSDKDeviceTypeConst> interestedDeviceTypes;
    /**
     * Changed only in onPostExecute of the connect and disconnect tasks. onAuthToken and
     * tryConnectToGateway read it to decide whether one token may replace another.
     */
    private ManagerState state;
    /**
     * gatewayPort and gatewayDomain are set only by initUserGateWayDomain and read only by
     * connectWithAuthToken. Until that call the port is 0 and the domain is null, so
     * tryConnectToGateway rejects the auth token with ERR_USDK_INVALID_PARAM.
     */
    private int gatewayPort;
    private String gatewayDomain;

    /**
     * Every known device, keyed by getDeviceId(). enhanceDevice synchronizes on this map, so
     * lookup, creation and insertion happen as one step even though search, cloud and smart-device
     * events arrive on different threads.
     */
    private ConcurrentHashMap<String, uSDKDevice> deviceMap;

    /**
     * Set by cancelNoPasswordConfig and cleared when the no-password start call answers.
     * waitForConfigDevice polls it on every 500 ms pass.
     */
    private AtomicBoolean configCanceled = new AtomicBoolean(false);
    /**
     * Mirror of the flag last passed to setKeepLocalOnline, read back by isKeepLocalOnline.
     */
    private AtomicBoolean keepLocalOnline = new AtomicBoolean(false);
    /**
     * Guards SmartLink configuration so that only one session runs at a time. compareAndSet claims
     * it at the start, and the session callback releases it on success or on any failure other
     * than ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.
     */
    private AtomicBoolean configInProgress = new AtomicBoolean(false);

    /**
     * Holder idiom: the JVM builds the instance on the first getSingleInstance call, and class
     * initialisation makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static uSDKDeviceManager instance = new uSDKDeviceManager();
    }

    private void setConfigCanceled(boolean isCancel) {
        this.configCanceled.set(isCancel);
    }

    public static uSDKDeviceManager getSingleInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Builds the smart-device listener but does not register it; registerSmartDeviceListener does
     * that. It then prepares the map, the type list and STATE_NO, picks the priority policy, and
     * subscribes to SearchService. Search events can arrive as soon as that last step runs, so
     * deviceMap must already exist.
     */
    private uSDKDeviceManager() {
        this.smartDeviceListener = new DeviceManagerListener() {

            @Override
            public void onStateChanged(int i) {

            }

            @Override
            public void onDeviceAdded(String deviceId) {
                // Refreshes the cached prefix when none is cached yet, or when the manager reports
                // a different non-empty one. For example, a cached "A" with the manager reporting
                // "" keeps "A", while a cached null with the manager reporting "X" becomes "X".
                String smartDevicePrifix = SmartDeviceManager.getInstance().getDevicePrefix();
                if (TextUtils.isEmpty(uSDKDeviceManager.this.smartDevicePrefix) || (!TextUtils.isEmpty(smartDevicePrifix) && !uSDKDeviceManager.this.smartDevicePrefix.equals(smartDevicePrifix))) {
                    uSDKDeviceManager.this.smartDevicePrefix = smartDevicePrifix;
                    uSDKLogger.d("onDeviceAdd mSmartDevicePrifix : " + smartDevicePrefix);
                }
                uSDKLogger.d("uSDKDeviceManager : onDeviceAdd " + deviceId);
                uSDKDeviceManager.this.onSmartDeviceAdded(deviceId);
            }

            @Override
            public void onDeviceRemoved(String deviceId) {
                String smartDevicePrifix = SmartDeviceManager.getInstance().getDevicePrefix();
                if (TextUtils.isEmpty(uSDKDeviceManager.this.smartDevicePrefix) || (!TextUtils.isEmpty(smartDevicePrifix) && !uSDKDeviceManager.this.smartDevicePrefix.equals(smartDevicePrifix))) {
                    uSDKDeviceManager.this.smartDevicePrefix = smartDevicePrifix;
                    uSDKLogger.d("onDeviceRemove mSmartDevicePrifix : " + smartDevicePrefix);
                }

                uSDKLogger.d("uSDKDeviceManager : onDeviceRemove " + deviceId);
                // A removed smart device stays in deviceMap. Only its NET_NOUMENON path is cleared
                // through updateControlDevice with a null base info.
                uSDKDevice sdkDevice = deviceMap.get(deviceId);
                if(null == sdkDevice){
                    uSDKLogger.e("device map have no this device" + deviceId);
                }else {
                    sdkDevice.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_NOUMENON);
                }
            }

            @Override
            public void onAuthToken(int flag, final String authToken) {
                uSDKLogger.d("onAuthToken connectToGateway");
                // flag 为1时表示 REVOKE_AUTH_LOGOUT_LOGIN
                if (uSDKDeviceManager.this.state == ManagerState.STATE_NO) {
                    if (flag == 0) {
                        uSDKLogger.w("invoke direct auth before authed");
                    } else {
                        // Uses gatewayDomain and gatewayPort, so initUserGateWayDomain must have
                        // run earlier or the connection fails with ERR_USDK_INVALID_PARAM.
                        connectWithAuthToken(authToken, new IuSDKCallback() {
                            @Override
                            public void onCallback(uSDKErrorConst errorConst) {
                                uSDKLogger.d("onAuthToken connectToGateway result <%s>", errorConst.getValue());
                            }
                        });
                    }
                } else if (uSDKDeviceManager.this.state == ManagerState.STATE_USER) {
                    //不处理
                } else if (uSDKDeviceManager.this.state == ManagerState.STATE_SDK) {
                    // Already connected with an auth token and flag 1 arrives. The token is
                    // compared with the stored one ignoring case, and an unchanged token needs no
                    // reconnection.
                    if (flag == 1) {
                        //uSDK已经用this token登录了(重复登录), 什么都不用做
                        if (authToken != null && authToken.equalsIgnoreCase(ServiceContext.getInstance().getToken())) {
                            uSDKLogger.d("onAuthToken REVOKE_AUTH_LOGOUT_LOGIN but token unchanged so return direct");
                            return;
                        }
                        // Switching tokens needs a full disconnect first. The reconnect with the
                        // new token starts only if the disconnect returned RET_USDK_OK, so a
                        // failed disconnect leaves the old connection in place.
                        disconnectToGateway(new IuSDKCallback() {
                            @Override
                            public void onCallback(uSDKErrorConst errorConst) {
                                if (uSDKErrorConst.RET_USDK_OK == errorConst) {
                                    connectWithAuthToken(authToken, new IuSDKCallback() {
                                        @Override
                                        public void onCallback(uSDKErrorConst errorConst) {
                                            uSDKLogger.d("onAuthToken connectToGateway result <%s>", errorConst.getValue());
                                        }
                                    });
                                }
                            }
                        });
                    } else if (flag == 0) {
                        // 删除授权码, 断开连接
                        disconnectToGateway(null);
                    }
                }
            }
        };
        // These fields must be ready before registerSearchListener runs, because search callbacks
        // call enhanceDevice, which uses deviceMap at once.
        this.deviceMap = new ConcurrentHashMap<>();
        this.interestedDeviceTypes = new ArrayList<>();
        this.state = ManagerState.STATE_NO;
        initLocalHandler();
        registerSearchListener();
    }

    /**
     * Smart-device mode gets NoumenonPriority and any other mode gets LocalFirstPriority. The
     * choice is made once, so a later change to the ClientInfo mode does not affect this manager.
     */
    private void initLocalHandler() {
        if (ClientInfo.getInstance().isSmartDeviceMode()) {
            localHandler = new NoumenonPriority();
        } else {
            localHandler = new LocalFirstPriority();
        }
    }

    /**
     * Copies only the device id, uplusId and BLE device id. A null DeviceInfo gives null, which
     * enhanceDevice(DeviceInfo, ...) passes straight on.
     */
    private com.galdarix.uhome.usdk.api.BaseInfo toBaseInfo(DeviceInfo deviceInfo) {
        com.galdarix.uhome.usdk.api.BaseInfo baseInfo = null;
        if (deviceInfo == null) {
            uSDKLogger.e("parse a NULL DeviceInfo 2 uSDKDeviceBaseInfo!!");
        } else {
            baseInfo = new com.galdarix.uhome.usdk.api.BaseInfo();
            baseInfo.devId = deviceInfo.getDeviceId();
            baseInfo.uplusId = deviceInfo.getUplusId();
            baseInfo.bleDevId = deviceInfo.getBleDeviceId();
        }
        return baseInfo;
    }

    public ArrayList<uSDKDeviceTypeConst> getInterestedDeviceTypes() {
        return interestedDeviceTypes;
    }

    /**
     * Keeps the given list reference, so a caller that later changes its list changes what
     * getDeviceList filters by.
     */
    public void setInterestedDeviceTypes(ArrayList<uSDKDeviceTypeConst> interestedDeviceTypes) {
        this.interestedDeviceTypes = interestedDeviceTypes;
    }

    /**
     * Validates the input, the SDK state and the thread, then resolves token conflicts with an
     * existing connection, then creates the cloud client if none exists. It is synchronized on
     * this manager, the same monitor as tryDisconnectFromGateway and cancelBind, so these never
     * run at the same time.
     */
    private synchronized uSDKErrorConst tryConnectToGateway(String token, String domain,
                                                            int port) {
        // Every part is required. For example, a port of 0 or an empty domain returns
        // ERR_USDK_INVALID_PARAM before any other check.
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(token) || port < 1) {
            uSDKLogger.e("token, domain, port or remoteDevices is null or empty");
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        if (!uSDKManager.getSingleInstance().isStarted()) {
            uSDKLogger.e("sdk is not start,please start first!");
            return uSDKErrorConst.ERR_USDK_UNSTARTED;
        }

        // The steps below can block for up to 5200 ms while waiting on a LinearActuator, so calls
        // from the main looper are refused.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("checkConditions error, this thread is UI Thread!");
            return uSDKErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }

        ModuleRegistry.getInstance().register(domain, token);

        //如果已经以auth token方式连接网关，需要先断开与网关连接。
        if (this.state == ManagerState.STATE_SDK) {
            uSDKLogger.i("user token cover the auth token");
            // A caller's token replaces an auth-token connection. The method waits up to 5200 ms
            // for the disconnect, and ERR_USDK_TIMEOUT is the value used if no callback arrives.
            // Any result other than RET_USDK_OK, a timeout included, is reported as ERR_INTERNAL.
            final LinearActuator<uSDKErrorConst> linearDisconnect = new LinearActuator<>();
            uSDKErrorConst retDisconnect = linearDisconnect.runWithTimeoutMillis(new Runnable() {
                @Override
                public void run() {
                    disconnectToGateway(new IuSDKCallback() {
                        @Override
                        public void onCallback(uSDKErrorConst errorConst) {
                            linearDisconnect.setResult(errorConst);
                        }
                    });
                }
            }, uSDKErrorConst.ERR_USDK_TIMEOUT, 5200L);
            if (uSDKErrorConst.RET_USDK_OK != retDisconnect) {
                uSDKLogger.e("user token cover the auth token fail!! error code : " + retDisconnect);
                return uSDKErrorConst.ERR_INTERNAL;
            }
        }

        String mToken = ServiceContext.getInstance().getToken();
        // While connected with a caller's token, only the same token is accepted again. A
        // different token returns ERR_USDK_GATEWAY_IS_CONNECTED instead of replacing the
        // connection.
        if ((this.state == ManagerState.STATE_USER) && (mToken != null) && (!mToken.equals(token))) {
            uSDKLogger.e("tryConnectToGateway error,gateway is connected with another token");
            return uSDKErrorConst.ERR_USDK_GATEWAY_IS_CONNECTED;
        }

        CloudClient mCloudUser = this.cloudUser;
        // Reconnecting with the token already in use refreshes the existing client.
        // createCloudUser then does nothing, because cloudUser is not null.
        if ((mToken != null) && (mToken.equals(token)) && (mCloudUser != null)) {
            mCloudUser.refresh();
        }

        try {
            // Any exception while building the client is logged and reported as
            // ERR_USDK_INVALID_PARAM.
            createCloudUser(token, domain, port);
        } catch (Exception e) {
            uSDKLogger.e("tryConnectGateway exception <%s>", e.toString());
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }
        return uSDKErrorConst.RET_USDK_OK;
    }

    //为了在异步线程中运行，而不阻塞主线程
    public void connectToGateway(final String token, final String domain, final int port,
                                 final IuSDKCallback callback) {
        uSDKLogger.d("start connectToGateway. domain is " + domain + ",  port is " + port);
        // Runs tryConnectToGateway in the background. The state becomes STATE_USER only after a
        // RET_USDK_OK result; a null callback means the result is only logged.
        new AsyncTask2<Void, Void, uSDKErrorConst>() {

            @Override
            protected uSDKErrorConst doInBackground(Void... voids) {
                return tryConnectToGateway(token, domain, port);
            }

            @Override
            protected void onPostExecute(uSDKErrorConst retValue) {
                if (uSDKErrorConst.RET_USDK_OK == retValue) {
                    state = ManagerState.STATE_USER;
                }
                if (null != callback) {
                    callback.onCallback(retValue);
                } else {
                    uSDKLogger.w("connectToGateway callback is null,so give up this callback.");
                }
            }
        }.execute();
    }

    /**
     * The remoteDevices list is ignored; the call forwards to the four-argument form.
     */
    @Deprecated
    public void connectToGateway(final String token, final String domain, final int port,
                                 final List<uSDKDeviceInfo> remoteDevices, final IuSDKCallback callback) {
        connectToGateway(token, domain, port, callback);
    }

    /**
     * Runs tryDisconnectFromGateway in the background. On RET_USDK_OK the state returns to
     * STATE_NO and an UNCONNECTED trace node is added with the result's error id as its code.
     */
    public void disconnectToGateway(final IuSDKCallback callback) {
        uSDKLogger.d("start disconnectToGateway.");
        new AsyncTask2<Void, Void, uSDKErrorConst>() {

            @Override
            protected uSDKErrorConst doInBackground(Void... voids) {
                //在此disconnectFromGateway
                return tryDisconnectFromGateway();
            }

            @Override
            protected void onPostExecute(uSDKErrorConst result) {
                if (uSDKErrorConst.RET_USDK_OK == result) {
                    state = ManagerState.STATE_NO;
                    reportCloudState(Trace.createDITrace(), ConnectState.UNCONNECTED, String.valueOf(result.getErrorId()));
                }
                if (null != callback) {
                    callback.onCallback(result);
                } else {
                    uSDKLogger.w("disconnectToGateway is null,so give up this callback.");
                }
            }
        }.execute();

    }

    /**
     * Shares the manager monitor with tryConnectToGateway. When no client exists it reports
     * RET_USDK_OK without doing anything. Otherwise it unregisters all modules, waits on
     * cloudUser.reconnect, then waits on cloudUser.connect, whose callback detaches every listed
     * device from the cloud, clears the stored token and drops the client.
     */
    private synchronized uSDKErrorConst tryDisconnectFromGateway() {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            uSDKLogger.e("sdk is not start,please start first!");
            return uSDKErrorConst.ERR_USDK_UNSTARTED;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("tryDisconnectToGateway error, this thread is UI Thread!");
            return uSDKErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }

        if (cloudUser == null) {
            uSDKLogger.i("try stop user but CloudUser is null so return");
            return uSDKErrorConst.RET_USDK_OK;
        }
        //反注册所有模块的上下行处理
        ModuleRegistry.getInstance().unregisterAll();

        // First wait, up to 5200 ms. A non-OK result is only logged inside the callback; the
        // method continues either way and does not read this returned value.
        final LinearActuator<uSDKErrorConst> linearActuator = new LinearActuator<>();
        linearActuator.runWithTimeoutMillis(new Runnable() {
            @Override
            public void run() {
                cloudUser.reconnect(new ErrorCallback() {
                    @Override
                    public void onResult(ErrorConst errorConst) {
                        if ((ErrorConst.RET_USDK_OK != errorConst) || (null == cloudUser)) {
                            uSDKLogger.e("cloudUser stop fail!! error = " + errorConst);
                        }
                        linearActuator.setResult(uSDKErrorConst.getErrorConst(errorConst));
                    }
                });
            }
        }, uSDKErrorConst.ERR_USDK_TIMEOUT, 5200L);

        // If the client was dropped while the first wait ran, the same cleanup is done here:
        // remote paths cleared, lostUser on each listed device, token set to null. The method then
        // reports RET_USDK_OK.
        if (cloudUser == null) {
            uSDKLogger.i("try delete user but CloudUser is null so return");
            ArrayList<uSDKDevice> uSDKDevices = getDeviceList();
            for (uSDKDevice uSDKDevice : uSDKDevices) {
                uSDKDevice.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_REMOTE);
                uSDKDevice.lostUser();
            }
            ServiceContext.getInstance().setToken(null);
            return uSDKErrorConst.RET_USDK_OK;
        }
        // The same actuator is reused for the second wait. The value of this method is the connect
        // callback's error, or ERR_USDK_TIMEOUT if nothing arrives within 5200 ms.
        uSDKErrorConst resultError = linearActuator.runWithTimeoutMillis(new Runnable() {
            @Override
            public void run() {
                cloudUser.connect(new ErrorCallback() {
                    @Override
                    public void onResult(ErrorConst errorConst) {
                        ArrayList<uSDKDevice> uSDKDevices = getDeviceList();
                        for (uSDKDevice uSDKDevice : uSDKDevices) {
                            uSDKDevice.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_REMOTE);
                            uSDKDevice.lostUser();
                        }
                        ServiceContext.getInstance().setToken(null);
                        cloudUser = null;
                        linearActuator.setResult(uSDKErrorConst.getErrorConst(errorConst));
                    }
                });
            }
        }, uSDKErrorConst.ERR_USDK_TIMEOUT, 5200L);
        return resultError;
    }

    public void setDeviceManagerListener(IuSDKDeviceManagerListener deviceManagerListener) {
        uSDKLogger.d("setDeviceManagerListener <%s>", deviceManagerListener);
        this.deviceManagerListener = deviceManagerListener;
    }

    /**
     * Converts the search record to a base info and merges it; see the BaseInfo overload.
     */
    public uSDKDevice enhanceDevice(@NonNull DeviceInfo deviceInfo, uSDKDeviceNetTypeConst netType) {
        return enhanceDevice(toBaseInfo(deviceInfo), netType);
    }

    /**
     * Merges every device that search currently reports into the list, as the search listener
     * does for each found device; remote devices come in through the cloud user's notifications.
     */
    public void refreshDevices() {
        for (DeviceInfo info : SearchService.getInstance().getDeviceInfoList()) {
            if ("ble".equalsIgnoreCase(info.getNetType())) {
                enhanceDevice(info, uSDKDeviceNetTypeConst.NET_BLE);
            } else if ("local".equalsIgnoreCase(info.getNetType())) {
                enhanceDevice(info, uSDKDeviceNetTypeConst.NET_LOCAL);
            }
        }
    }

    /**
     * Wraps the two ids in a base info with no BLE id and merges it.
     */
    public uSDKDevice enhanceDevice(@NonNull String devId, String uplusId, uSDKDeviceNetTypeConst netType) {
        return enhanceDevice(buildBaseInfo(devId, uplusId), netType);
    }

    /**
     * Finds or creates the device for baseInfo.devId, applies the new network path, inserts the
     * device if it is new, and notifies listeners when it has just become visible. Visible means
     * it has a path other than BLE alone. The whole step holds the deviceMap lock, so two threads
     * reporting the same id still share one object.
     */
    public uSDKDevice enhanceDevice(@NonNull com.galdarix.uhome.usdk.api.BaseInfo baseInfo, uSDKDeviceNetTypeConst netType) {
        synchronized (deviceMap) {
            // A null netType still returns the existing or newly created device, but no path is
            // applied to it.
            boolean needUpdate = true;
            if (null == baseInfo || null == netType) {
                uSDKLogger.i("try enhanceDevice<%s> but no update", baseInfo);
                needUpdate = false;
            }
            if (null == baseInfo.devId || null == baseInfo.uplusId) {
                uSDKLogger.e("try enhanceDevice<%s> with some param problem!!", baseInfo);
            }

            uSDKDevice device = getDevice(baseInfo.devId);

            // True only when no device was found, that is, when this call creates and inserts the
            // device.
            boolean delRememberNotify = false;
            if (device == null) {
                delRememberNotify = device == null;
                device = new uSDKDevice(baseInfo.devId, baseInfo.uplusId, false);

            }

            //可能出现的情况只有两种: 1.原来就有; 2.原来没有

            boolean isOnlyBleDeviceBeforeUpdate = isOnlyBleDevice(device);

            if (needUpdate) {
                device.updateControlDevice(baseInfo, netType);
            }

            boolean isOnlyBleDeviceAfterUpdate = isOnlyBleDevice(device);

            if (delRememberNotify) {
                addDevice(device);
            }

            // Example: a device first reported over BLE is inserted but not announced, because it
            // is BLE-only. When search later reports it as local, it was BLE-only before and the
            // netType is not NET_BLE, so it is announced then. A new device found locally is
            // announced at once.
            if (delRememberNotify && !isOnlyBleDeviceAfterUpdate) {
                notifyDeviceAdded(device);
            } else if (!delRememberNotify && isOnlyBleDeviceBeforeUpdate && null != netType && netType != uSDKDeviceNetTypeConst.NET_BLE) {
                notifyDeviceAdded(device);
            }

            return device;
        }
    }

    /**
     * A null device counts as not BLE-only.
     */
    private boolean isOnlyBleDevice(uSDKDevice device) {
        return device == null ? false : device.isOnlyNetTypeContain(uSDKDeviceNetTypeConst.NET_BLE);
    }

    /**
     * Maps search events to network paths. "ble" becomes NET_BLE and "local" becomes NET_LOCAL,
     * compared ignoring case; any other type is ignored.
     */
    private void registerSearchListener() {
        SearchService.getInstance().addListener(new DeviceListener2() {
            @Override
            public void onDeviceAdded(DeviceInfo devInfo) {
                // Found devices go through enhanceDevice, which may create them. The protocol type
                // from the search record is then copied onto the device.
                uSDKDeviceNetTypeConst netType = null;
                if ("ble".equalsIgnoreCase(devInfo.getNetType())) {
                    netType = uSDKDeviceNetTypeConst.NET_BLE;
                } else if ("local".equalsIgnoreCase(devInfo.getNetType())) {
                    netType = uSDKDeviceNetTypeConst.NET_LOCAL;
                } else {
                    return;
                }

                uSDKDevice device = enhanceDevice(devInfo, netType);

                device.setProtocolType(devInfo.getProtocolType());
            }

            @Override
            public void onDeviceRemoved(DeviceInfo devInfo, int reason) {
                uSDKDeviceNetTypeConst netType = null;
                // Removal only touches devices already in the map; it never creates one.
                uSDKDevice device = deviceMap.get(devInfo.getDeviceId());
                if (null == device) {
                    uSDKLogger.e("onDeviceDel device map have no this device" + devInfo.toString());
                } else {
                    // The offline reason is recorded before the net type is checked, so it is kept
                    // even for types this listener otherwise ignores.
                    device.setOffLineReason(reason);
                    if ("ble".equalsIgnoreCase(devInfo.getNetType())) {
                        netType = uSDKDeviceNetTypeConst.NET_BLE;
                    } else if ("local".equalsIgnoreCase(devInfo.getNetType())) {
                        netType = uSDKDeviceNetTypeConst.NET_LOCAL;
                    } else {
                        return;
                    }

                    // Clears only the removed path. The device stays in the map and may still be
                    // reachable by another path.
                    device.updateControlDevice(null, netType);

                    uSDKLogger.d("deviceId:%s offLine reason:%d", device.getDeviceId(), reason);
                }
            }

            @Override
            public void onDeviceUpdated(DeviceInfo deviceInfo) {
                uSDKDeviceNetTypeConst netType;
                // Updates are applied only to devices already in the map; an unknown id is logged
                // and dropped.
                uSDKDevice device = deviceMap.get(deviceInfo.getDeviceId());
                if (null == device) {
                    uSDKLogger.w("onDeviceUpdate device map have no this device" + deviceInfo.toString());
                } else {
                    if ("ble".equalsIgnoreCase(deviceInfo.getNetType())) {
                        netType = uSDKDeviceNetTypeConst.NET_BLE;
                    } else if ("local".equalsIgnoreCase(deviceInfo.getNetType())) {
                        netType = uSDKDeviceNetTypeConst.NET_LOCAL;
                    } else {
                        return;
                    }
                    device = enhanceDevice(deviceInfo, netType);
                    device.setProtocolType(deviceInfo.getProtocolType());
                }
            }
        });
    }

    /**
     * Gateway address used for auth-token connections from onAuthToken. It must be set before such
     * a token arrives.
     */
    @SdkApi
    public void initUserGateWayDomain(String gatwWayDomain, int gatwayPort){
        this.gatewayDomain = gatwWayDomain;
        this.gatewayPort = gatwayPort;
    }

    /**
     * Like connectToGateway, but with the stored gateway address, and a RET_USDK_OK result moves
     * the state to STATE_SDK instead of STATE_USER.
     */
    private void connectWithAuthToken(final String authToken, final IuSDKCallback iuSDKCallback){
        new AsyncTask2<Void, Void, uSDKErrorConst>() {

            @Override
            protected uSDKErrorConst doInBackground(Void... voids) {
                return tryConnectToGateway(authToken, gatewayDomain, gatewayPort);
            }

            @Override
            protected void onPostExecute(uSDKErrorConst result) {
                uSDKLogger.d("connectToGateway result<%s>", result);
                if (result == uSDKErrorConst.RET_USDK_OK) {
                    uSDKDeviceManager.this.state = ManagerState.STATE_SDK;
                }
                if (iuSDKCallback != null) {
                    iuSDKCallback.onCallback(result);
                }
            }
        }.execute();
    }

    /**
     * 创建CloudUser并注册回调监听器
     */
    //为了让CloudUser同时只存在一个，而且不为null
    private void createCloudUser(String token, String domain, int port) {
        // Creates the client only when none exists, storing the token in ServiceContext first and
        // then registering the cloud listener. When a client already exists, the new token, domain
        // and port are ignored.
        if (this.cloudUser == null) {
            ServiceContext.getInstance().setToken(token);
            this.cloudUser = CloudClient.create(ServiceContext.getInstance().getContext(), token, domain, port);
            registerCloudListener();
        }
    }

    /**
     * Asks the open API for the devices visible to authToken and turns each one into a
     * uSDKDeviceInfo with its id, type id and softwareType. The method blocks for up to 5200 ms;
     * the result starts as ERR_USDK_DEVICE_NOT_FOUND and stays so if no reply arrives.
     */
    private OperationResult<List<uSDKDeviceInfo>> queryAuthDeviceList(final String authToken) {
        final OperationResult<List<uSDKDeviceInfo>> result = new OperationResult<>();
        result.setError(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.toError());

        final LinearActuator<OperationResult<List<uSDKDeviceInfo>>> linearActuator = new LinearActuator<>();
        linearActuator.runWithTimeoutMillis(new Runnable() {
            @Override
            public void run() {
                CustomReqInfo customReqInfo = new CustomReqInfo();
                // The base address comes from the system property host.usdk_openapi, with a
                // built-in default. The body sends empty mainType and typeId, the request is an
                // HTTPS POST, and the request timeout is set to 15.
                customReqInfo.setUrl(System.getProperty("host.usdk_openapi", "https://gateway.example:6503") + "/openapi/v2/device/queryList");
                Map<String, Object> map = new HashMap<>();
                map.put("mainType", "");
                map.put("typeId", "");
                customReqInfo.setBody(map);
                customReqInfo.setToken(authToken);
                customReqInfo.setRequestType(HttpRequestType.POST);
                customReqInfo.setHttps(true);
                customReqInfo.setNotUwsType(true);
                customReqInfo.setTimeout(15);
                IAccountListener iAccountListener = new IAccountListener() {
                    @Override
                    public void onResponseSuccess(Object o) {
                        handleAuthData((String) o);
                    }

                    public void handleAuthData(String data) {
                        uSDKLogger.d("getAuthDeviceList sucess data<%s>", data);
                        List<uSDKDeviceInfo> sdkDevices = new ArrayList<>();
                        String softwareType = "";
                        RespModel respModel = JsonParser.parse(data, RespModel.class);
                        UacDevice[] devices = respModel.getDevices();
                        // softwareType is reset for each device. Within one device, the first
                        // softwareType key in each module list is taken, and a later module that
                        // also has the key overwrites the earlier value. When no module has the
                        // key, the value stays "".
                        for (UacDevice device : devices) {
                            softwareType = "";
                            for (UacDeviceModulesInfo modulesInfo : device.getDeviceModules()) {
                                for (UacModulesInfoItem moduleInfo : modulesInfo.getModuleInfos()) {
                                    String key = moduleInfo.getKey();
                                    if ("softwareType".equals(key)) {
                                        softwareType = moduleInfo.getValue();
                                        break;
                                    }
                                }
                            }

                            uSDKDeviceInfo deviceInfo = new uSDKDeviceInfo(device.getId(), device.getTypeInfo().getTypeId(),
                                    softwareType, false);
                            sdkDevices.add(deviceInfo);
                        }
                        // The same result object is both filled here and handed to setResult, so
                        // the returned object carries the list when the reply comes in time.
                        result.setError(ErrorConst.RET_USDK_OK.toError());
                        result.setResult(sdkDevices);
                        linearActuator.setResult(result);
                    }

                    @Override
                    public void onResponseFailed(RespCommonModel respCommonModel) {
                        uSDKLogger.d("getAuthDeviceList onResponseFailed <%s>", respCommonModel.toString());
                        result.setError(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.toError());
                        result.setResult(null);
                        linearActuator.setResult(result);
                    }

                    @Override
                    public void onHttpError(RespCommonModel respCommonModel) {
                        uSDKLogger.d("getAuthDeviceList onHttpError <%s>", respCommonModel.toString());
                        result.setError(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.toError());
                        result.setResult(null);
                        linearActuator.setResult(result);
                    }
                };
                uAccount uAccount = com.galdarix.uhome.account.api.uAccount.getSingleInstance();
                uAccount.sendCustomRequest(ServiceContext.getInstance().getContext(), customReqInfo, iAccountListener);
            }
        }, result, 5200L);

        return result;
    }

    /**
     * Subscribes to smart-device events. It is not called by the constructor, so devices and auth
     * tokens from SmartDeviceManager arrive only after this runs; destroyManager undoes it in
     * smart-device mode.
     */
    protected void registerSmartDeviceListener() {
        SmartDeviceManager.getInstance().addListener(smartDeviceListener);
    }

    /**
     * Reads the uplusId from SmartDeviceManager and merges the device under NET_NOUMENON. An id
     * the manager cannot resolve is logged and dropped.
     */
    private void onSmartDeviceAdded(String deviceId) {
        SmartDevice smartDevice = SmartDeviceManager.getInstance().getDevice(deviceId);
        if (smartDevice != null) {
            com.galdarix.uhome.usdk.api.BaseInfo baseInfo = buildBaseInfo(deviceId, smartDevice.getUplusId());
            enhanceDevice(baseInfo, uSDKDeviceNetTypeConst.NET_NOUMENON);
        } else {
            uSDKLogger.e("get smart device<%s> from SmartDeviceManager fail!!", deviceId);
        }
    }

    /**
     * Fills only the device id and uplusId; the BLE device id stays unset.
     */
    private com.galdarix.uhome.usdk.api.BaseInfo buildBaseInfo(String devId, String uplusId) {
        com.galdarix.uhome.usdk.api.BaseInfo baseInfo = new com.galdarix.uhome.usdk.api.BaseInfo();
        baseInfo.devId = devId;
        baseInfo.uplusId = uplusId;
        return baseInfo;
    }

    /**
     * Attaches the listener that turns cloud notifications into device updates and forwards them
     * through DeviceManagerNotifier. It does nothing when no client exists.
     */
    private void registerCloudListener() {
        if (this.cloudUser != null) {
            this.cloudUser.addUserListener(new CloudUserListener() {

                @Override
                public void onDeviceBound(String token, String devId, String typeId) {
                    // The typeId from the bound notification is passed as the uplusId of the base
                    // info, and the device gets a NET_REMOTE path.
                    uSDKDeviceManager.this.enhanceDevice(buildBaseInfo(devId, typeId), uSDKDeviceNetTypeConst.NET_REMOTE);
                    //云交互
                    DeviceManagerNotifier.getInstance().notifyDeviceBound(token, devId);
                }

                @Override
                public void onDeviceUnbound(String pToken, String devId) {
                    // The unbound device keeps its map entry; only its remote path is cleared and
                    // lostUser is called on it.
                    uSDKDevice device = uSDKDeviceManager.this.getDevice(devId);
                    if (device == null) {
                        uSDKLogger.e("unbind can not find device<%s>", devId);
                        return;
                    }
                    device.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_REMOTE);
                    device.lostUser();
                    //云交互
                    DeviceManagerNotifier.getInstance().notifyDeviceUnbound(pToken, devId);
                }

                @Override
                public void onBusinessMessage(String retCode) {
                    // Iterates the map keys and calls lostUser on each device. If getDevice
                    // returns null for a key, the method returns at once, and
                    // notifyBusinessMessage is not reached in that case.
                    for (String deviceId : ((AbstractMap<String, uSDKDevice>) deviceMap).keySet()) {
                        uSDKDevice device = uSDKDeviceManager.this.getDevice(deviceId);
                        if (device == null) {
                            uSDKLogger.e("onInvalidToken can not find device<%s>", deviceId);
                            return;
                        }
                        device.lostUser();
                    }
                    DeviceManagerNotifier.getInstance().notifyBusinessMessage(retCode);
                }

                @Override
                public void onInvalidToken(String pToken) {
                    DeviceManagerNotifier.getInstance().notifyInvalidToken(pToken);
                }

                @Override
                public void onStateChanged(ConnectState state, int errCode) {
                    //通知三方uSDK状态改变
                    DeviceManagerNotifier.getInstance().notifyCloudStateChanged(uSDKCloudConnectionState.getInstance(state.name()));
                    // The cloud state is traced with its error code, and then every listed device
                    // is told the cloud state changed.
                    reportCloudState(Trace.createDITrace(), state, String.valueOf(errCode));

                    // getDeviceList is filtered, so BLE-only devices and devices outside
                    // interestedDeviceTypes do not receive onCloudStateChange.
                    ArrayList<uSDKDevice> deviceList = getDeviceList();
                    for (uSDKDevice device : deviceList) {
                        device.onCloudStateChange();
                    }

                }

                @Override
                //更新设备在线状态
                public void onDeviceStatusChanged(String pDeviceId, int status, String pUplusId) {
                    updateDeviceOnline(pDeviceId, status, pUplusId);
                }
            });
        }
    }

    /**
     * Adds a DI trace node named after the connection state. A state outside the four listed cases
     * keeps the name "Unconnect". A null trace adds nothing.
     */
    private void reportCloudState(Trace diTrace, ConnectState state, String errCode) {
        if (diTrace != null) {
            String name = "Unconnect";
            switch (state) {
                case CONNECTED:
                    name = "Connected";
                    break;
                case CONNECTING:
                    name = "Connecting";
                    break;
                case UNCONNECTED:
                    name = "Unconnect";
                    break;
                case CONNECT_FAILED:
                    name = "ConnectFailed";
                    break;
            }
            // The node is in the "common" group, with an empty third field, the given error code
            // and the client id, and it is tagged with sys set to the USDK source.
            DITraceNode cloudDITraceNode = new DITraceNode("common", name, "", errCode, ClientInfo.getInstance().getClientId());
            cloudDITraceNode.add("sys", TraceSource.USDK.name());
            diTrace.addDITraceNode(cloudDITraceNode);
        }
    }

    /**
     * Merges a remote path only when both ids are non-empty; the status value does not change
     * which path is applied.
     */
    private void updateDeviceOnline(String pDeviceId, int status, String pUplusId) {
        if (!TextUtils.isEmpty(pUplusId) && !TextUtils.isEmpty(pDeviceId)) {
            enhanceDevice(buildBaseInfo(pDeviceId, pUplusId), uSDKDeviceNetTypeConst.NET_REMOTE);
        } else {
            uSDKLogger.e("When update device but uplusId is empty or deviceId is empty!");
        }
    }

    public IuSDKDeviceManagerListener getDeviceManagerListener() {
        return this.deviceManagerListener;
    }

    /**
     * Looks up the id in uppercase, then falls back to the first key that ends with it. For
     * example, "abcdef" becomes "ABCDEF", and with no exact key a stored "0007A8ABCDEF" matches.
     * The map's iteration order is not fixed, so when several keys share the suffix, which one is
     * returned is not determined. An empty id returns null.
     */
    public uSDKDevice getDevice(String deviceId) {
        uSDKDevice uSDKDevice = null;
        if (!TextUtils.isEmpty(deviceId)) {
            deviceId = deviceId.toUpperCase();
            uSDKDevice = deviceMap.get(deviceId);
            if (uSDKDevice == null) {
                // 找不到时按设备id后缀匹配
                for (String key : ((AbstractMap<String, uSDKDevice>) deviceMap).keySet()) {
                    if (key.endsWith(deviceId)) {
                        uSDKDevice = deviceMap.get(key);
                        break;
                    }
                }

            }
        }
        return uSDKDevice;
    }

    /**
     * A fresh list from the map values each time: BLE-only devices are dropped first, then the
     * rest are narrowed by CryptoUtils.filterByType against interestedDeviceTypes.
     */
    public ArrayList<uSDKDevice> getDeviceList() {
        ArrayList<uSDKDevice> uSDKDevices = new ArrayList<>(deviceMap.values());
        uSDKDevices = filterOutBleOnly(uSDKDevices);
        uSDKDevices = CryptoUtils.filterByType(uSDKDevices, interestedDeviceTypes);
        return uSDKDevices;
    }

    /**
     * Applies a one-type filter on top of the already filtered list, so a type must pass both
     * filters to appear.
     */
    public ArrayList<uSDKDevice> getDeviceList(uSDKDeviceTypeConst type) {
        ArrayList<uSDKDeviceTypeConst> list = new ArrayList<uSDKDeviceTypeConst>(1);
        list.add(type);
        return CryptoUtils.filterByType(getDeviceList(), list);
    }

    /**
     * Removes devices whose only path is BLE. A null or empty input is returned as it is, not
     * replaced by a new list.
     */
    public ArrayList<uSDKDevice> filterOutBleOnly(ArrayList<uSDKDevice> devices) {
        if (!CollectionUtils.isEmpty(devices)) {
            return CollectionUtils.filter(devices, new CollectionUtils.Filter<uSDKDevice>() {
                @Override
                public boolean accept(uSDKDevice source) {
                    return !source.isOnlyNetTypeContain(uSDKDeviceNetTypeConst.NET_BLE);
                }
            });
        } else {
            return devices;
        }
    }

    //单独配网
    @Deprecated
    @SdkApi
    public void configDeviceBySoftAp(final uSDKSoftApConfigInfo configInfo, final IuSDKSoftApCallback iuSDKSoftApCallback) {
        // Forwards with no trace node.
        configDeviceBySoftAp(configInfo, null, iuSDKSoftApCallback);
    }

    /**
     * Builds SoftAp bind info from configInfo and validates it. A failure, including an SDK that
     * is not started, is traced and reported through MainThreadQueue with a null device. Otherwise
     * a SoftApBindTask runs with binding turned off and reports the configured device, the error,
     * or the moment the configuration info has been sent.
     */
    @SdkApi
    public void configDeviceBySoftAp(final uSDKSoftApConfigInfo configInfo, TraceNode csNode, final IuSDKSoftApCallback callback) {
        SoftApBindInfo bindInfo;
        TraceNode srNode;
        // A null configInfo is not rejected here. It is traced with empty values and built into an
        // empty bind info, which validate is then expected to refuse.
        if (configInfo == null) {
            srNode = TraceManager.getInstance().traceSoftApConfigStart(null, false, false, null, 0, null, 0, null, csNode);
            bindInfo = new SoftApBindInfo.Builder().build();

        } else {
            srNode = TraceManager.getInstance().traceSoftApConfigStart(configInfo.getSsid(), configInfo.isSecurity(), configInfo.isTimerValidInBackground(),
                    configInfo.getUplusIDList(), configInfo.getTimeout(),configInfo.getMainGatewayDomain(), configInfo.getMainGatewayPort(), configInfo.getCountry(),csNode);
            bindInfo = new SoftApBindInfo.Builder()
                    .routerInfo(configInfo.getSsid(), null, configInfo.getPassword())
                    .timeout(configInfo.getTimeout())
                    .security(configInfo.isSecurity())
                    .csNode(csNode)
                    .timerValidInBackground(configInfo.isTimerValidInBackground())
                    .mainGateway(configInfo.getMainGatewayDomain(),configInfo.getMainGatewayPort())
                    .country(configInfo.getCountry())
                    .build();
        }
        final TraceNode configNode = srNode;
        SoftApBindTask softApBindTask = new SoftApBindTask(bindInfo);
        softApBindTask.setNeedBind(false);
        softApBindTask.setTraceNode(srNode);
        uSDKError error = softApBindTask.validate();
        // The SDK state check runs after validate and overrides its result, so an SDK that is not
        // started always yields ERR_USDK_UNSTARTED.
        if (uSDKState.STATE_STARTED != uSDKManager.getSingleInstance().getSDKState()) {
            error = ErrorConst.ERR_USDK_UNSTARTED.toError();
        }
        if (!error.equals(ErrorConst.RET_USDK_OK)) {
            TraceManager.getInstance().traceSoftApConfigEnd(error.getCode(), null, 0, srNode);
            final uSDKError finalError = error;
            // Even a validation failure is delivered through MainThreadQueue, not synchronously,
            // so callers see the same delivery path as for task results.
            MainThreadQueue
                    .startDrain()
                    .enqueue(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSoftApConfigCallback(null, uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(finalError.getCode())));
                            } else {
                                uSDKLogger.e("callback is null");
                            }
                        }
                    });
        } else {
            // Success traces end code 0 with the device id and security version. Failure traces
            // the error code and maps it through ErrorConst to uSDKErrorConst for the callback.
            softApBindTask.startBinding(new BindCallbackAdapter() {
                @Override
                public void onSuccess(Object o) {
                    handleDevice((uSDKDevice) o);
                }

                public void handleDevice(uSDKDevice device) {
                    TraceManager.getInstance().traceSoftApConfigEnd(0, device.getDeviceId(), device.getSecurityVersion(), configNode);
                    if (callback != null) {
                        callback.onSoftApConfigCallback(device, uSDKErrorConst.RET_USDK_OK);
                    } else {
                        uSDKLogger.e("callback is null");
                    }
                }

                @Override
                public void onFailure(uSDKError error) {
                    TraceManager.getInstance().traceSoftApConfigEnd(error.getCode(), null, 0, configNode);
                    if (callback != null) {
                        callback.onSoftApConfigCallback(null, uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode())));
                    } else {
                        uSDKLogger.e("callback is null");
                    }
                }

                // Fired by the task when the configuration info has been sent; the callback learns
                // this before the final result arrives.
                @Override
                public void switchNetworkNotify() {
                    if (callback != null) {
                        callback.sendConfigInfoSuccess();
                    } else {
                        uSDKLogger.e("callback is null");
                    }
                }
            });
        }
    }


    @Deprecated
    public void configDeviceBySoftAp(final uSDKDeviceConfigInfo deviceConfigInfo,
                                     final boolean isSecurity,
                                     final int timeout,
                                     final IuSDKSoftApCallback iuSDKSoftApCallback) {
        // Legacy chain: this form forwards with no trace node, the next one turns scanning on, and
        // the private one turns asynchronous search off.
        configDeviceBySoftAp(deviceConfigInfo, isSecurity, timeout, null, iuSDKSoftApCallback);
    }

    @Deprecated
    public void configDeviceBySoftAp(final uSDKDeviceConfigInfo deviceConfigInfo,
                                     final boolean isSecurity,
                                     final int timeout,
                                     TraceNode csNode,
                                     final IuSDKSoftApCallback iuSDKSoftApCallback) {
        configDeviceBySoftAp(deviceConfigInfo, isSecurity, true, timeout, csNode, iuSDKSoftApCallback);
    }

    @Deprecated
    private void configDeviceBySoftAp(final uSDKDeviceConfigInfo deviceConfigInfo,
                                      final boolean isSecurity,
                                      final boolean isScan,
                                      final int timeout,
                                      TraceNode csNode,
                                      final IuSDKSoftApCallback iuSDKSoftApCallback) {
        configDeviceBySoftAp(deviceConfigInfo, isSecurity, isScan, false, timeout, csNode, iuSDKSoftApCallback);
    }

    @Deprecated
    private void configDeviceBySoftAp(final uSDKDeviceConfigInfo deviceConfigInfo,
                                      final boolean isSecurity,
                                      final boolean isScan,
                                      final boolean isAsynchronousSearch,
                                      final int timeout,
                                      TraceNode csNode,
                                      final IuSDKSoftApCallback iuSDKSoftApCallback) {

        // The trace is started on the calling thread, before the background task runs, so srNode
        // exists when both the worker and onPostExecute use it.
        final TraceNode srNode = TraceManager.getInstance().traceLegacySoftApConfigStart(deviceConfigInfo.getApSsid(), deviceConfigInfo.getMac(),
                isSecurity, timeout, deviceConfigInfo.getMainGatewayDomain(),
                deviceConfigInfo.getMainGatewayPort(), deviceConfigInfo.getCountry(), csNode);

        // runSoftApConfig blocks in the background. onPostExecute traces the end, with -1 as the
        // security version when no device was found, and hands the device and error to the
        // callback.
        new AsyncTask2<Void, Void, APSmartConfigResult>() {
            @Override
            protected APSmartConfigResult doInBackground(Void... voids) {
                return runSoftApConfig(deviceConfigInfo, isSecurity, isScan, isAsynchronousSearch, timeout, srNode, iuSDKSoftApCallback);
            }

            @Override
            protected void onPostExecute(APSmartConfigResult result) {
                final uSDKDevice device = result.getDevice();
                TraceManager.getInstance().traceLegacySoftApConfigEnd(result.getResultError().getErrorId(),
                        device == null ? null : device.getDeviceId(),
                        device == null ? -1 : device.getSecurityVersion(),
                        srNode);
                if (iuSDKSoftApCallback == null) {
                    uSDKLogger.i("CFG&BD", "SFAP", "configDeviceBySoftap callback is null,so give up this callback.");
                } else {
                    uSDKLogger.i("CFG&BD", "SFAP", "configDeviceBySoftap return<%s>,device is <%s>", result.getResultError(), result.getDevice());
                    iuSDKSoftApCallback.onSoftApConfigCallback(result.getDevice(), result.getResultError());
                }
            }

        }.execute();
    }

    /**
     * Sends the SoftAp configuration and waits for the reply. With isScan set and a RET_USDK_OK
     * reply, it then polls search for the device for the rest of the timeout. Without isScan, a
     * successful send returns RET_USDK_OK with a null device.
     */
    private APSmartConfigResult runSoftApConfig(uSDKDeviceConfigInfo deviceConfigInfo, boolean isSecurity, boolean isScan,
                                                boolean isAsynchronousSearch, int timeout, TraceNode srNode,
                                                final IuSDKSoftApCallback iuSDKSoftApCallback) {
        final APSmartConfigResult result = new APSmartConfigResult();

        if (!uSDKManager.getSingleInstance().isStarted()) {
            result.setResultError(uSDKErrorConst.ERR_USDK_UNSTARTED);
            return result;
        }

        // Allowed timeout range in seconds: 5 to 120 with asynchronous search, otherwise 30 to
        // 120. For example, 20 is accepted only with asynchronous search, and 121 is always
        // ERR_USDK_INVALID_PARAM.
        final int minTimeout = isAsynchronousSearch ? 5 : 30;
        if (timeout < minTimeout || timeout > 120) {
            uSDKLogger.e("CFG&BD", "SFAP", "illegal parameter timeout :" + timeout);
            result.setResultError(uSDKErrorConst.ERR_USDK_INVALID_PARAM);
            return result;
        }

        // Stays as the answer if the send does not reply within the wait below.
        result.setResultError(uSDKErrorConst.ERR_USDK_TIMEOUT);

        final DeviceConfigInfo devCfgInfo = deviceConfigInfo.getDeviceConfigInfo();
        long startConfig = System.currentTimeMillis();
        final LinearActuator<APSmartConfigResult> linearActuator = new LinearActuator<>();
        // Waits up to timeout*1000+200 ms; for a timeout of 60 that is 60200 ms. The callbacks
        // write into the shared result, so its error value is what the method reads afterwards.
        linearActuator.runWithTimeoutMillis(new Runnable() {
            @Override
            public void run() {
                BindInfoRepository.getInstance().sendSoftApConfigInfo(devCfgInfo, isSecurity, true, srNode, new ICallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((Integer) o);
                    }

                    public void handleResult(Integer code) {
                        result.setResultError(uSDKErrorConst.RET_USDK_OK);
                        result.setDevice(null);
                        // sendConfigInfoSuccess is queued only when scanning follows and a
                        // callback was given, and it is queued before the actuator is released.
                        MainThreadQueue
                                .startDrain()
                                .enqueue(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (iuSDKSoftApCallback != null && isScan) {
                                            iuSDKSoftApCallback.sendConfigInfoSuccess();
                                        }
                                    }
                                });
                        linearActuator.setResult(result);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        result.setResultError(uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode())));
                        result.setDevice(null);
                        linearActuator.setResult(result);
                    }
                });
            }
        }, result, timeout * 1000 + 200);

        // The search gets whatever whole seconds remain. For example, a 60 s timeout with a send
        // lasting 12.7 s gives 60 - 12 = 48 s of search.
        if (result.getResultError() == uSDKErrorConst.RET_USDK_OK && isScan) {
            int configTakeTime = (int) ((System.currentTimeMillis() - startConfig) / 1000);
            int searchTimeout = timeout - configTakeTime;
            parseSoftApConfigResult(devCfgInfo.getSsid(), devCfgInfo.getDeviceId(), searchTimeout, result);
        }

        return result;
    }


    /**
     * Polls findMatchDevice every 500 ms until the device appears or the time runs out. If it
     * never appears, the phone's current SSID decides the error: a different SSID than the
     * configured one means the phone did not switch network, and the same SSID means the device
     * was not found.
     */
    private void parseSoftApConfigResult(final String ssid, final String devId,
                                         final int timeout,
                                         final APSmartConfigResult result) {
        uSDKLogger.i("CFG&BD", "SFAP", "parseSoftApConfigResult deviceId<%s> ", devId);
        final long endTime = System.currentTimeMillis() + timeout * 1000; //超时时间

        // The lookup runs before the deadline check, so even a timeout of zero or less gets one
        // search pass.
        while (true) {
            uSDKDevice device = findMatchDevice("SFAP", devId);
            if (device != null) {
                result.setResultError(uSDKErrorConst.RET_USDK_OK);
                result.setDevice(device);
                uSDKLogger.i("CFG&BD", "SFAP", "parseSoftApConfigResult RET_USDK_OK");
                return;

            } else if ((endTime - System.currentTimeMillis()) < 0) {
                break;
            }
            SystemClock.sleep(500);//延时500ms

        }


        // Uses contentEquals on the configured SSID, so the two names must match exactly, case
        // included.
        String connectedSsid = WifiUtils.getCurrentSsid(ServiceContext.getInstance().getContext());
        if (!ssid.contentEquals(connectedSsid)) {
            result.setDevice(null);
            result.setResultError(uSDKErrorConst.ERR_USDK_CONFIG_OK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID);
            uSDKLogger.i("CFG&BD", "SFAP", "parseSoftApConfigResult ERR_USDK_CONFIG_OK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID");
        } else {
            result.setDevice(null);
            result.setResultError(uSDKErrorConst.ERR_USDK_CONFIG_OK_BUT_NOT_FIND_DEVICE);
            uSDKLogger.i("CFG&BD", "SFAP", "parseSoftApConfigResult ERR_USDK_CONFIG_OK_BUT_NOT_FIND_DEVICE");
        }
    }

    @Deprecated
    @ConfigApi
    public void configDeviceBySmartLink(final String ssid, final String password,
                                        final IuSDKSmartLinkCallback iuSDKSmartLinkCallback) {
        // Legacy SmartLink chain: the defaults are a 60 s timeout, no device id, no uplusId and
        // security off.
        configDeviceBySmartLink(ssid, password, 60, iuSDKSmartLinkCallback);
    }

    @Deprecated
    @ConfigApi
    public void configDeviceBySmartLink(final String ssid, final String password, final int timeout,
                                        final IuSDKSmartLinkCallback iuSDKSmartLinkCallback) {
        configDeviceBySmartLink(ssid, password, null, timeout, iuSDKSmartLinkCallback);
    }

    @Deprecated
    @ConfigApi
    public void configDeviceBySmartLink(final String ssid, final String password, final String deviceId,
                                        final IuSDKSmartLinkCallback iuSDKSmartLinkCallback) {
        configDeviceBySmartLink(ssid, password, deviceId, 60, iuSDKSmartLinkCallback);
    }

    @Deprecated
    @ConfigApi
    public void configDeviceBySmartLink(final String ssid, final String password, final String deviceId,
                                        final int timeout, IuSDKSmartLinkCallback iuSDKSmartLinkCallback) {
        configDeviceBySmartLink(ssid, password, deviceId, timeout, false, iuSDKSmartLinkCallback);
    }

    @Deprecated
    @ConfigApi
    public void configDeviceBySmartLink(final String ssid, final String password, final String deviceId,
                                        final int timeout, boolean security, IuSDKSmartLinkCallback iuSDKSmartLinkCallback) {
        configDeviceBySmartLink(ssid, password, deviceId, null, security, timeout, iuSDKSmartLinkCallback);
    }

    @Deprecated
    @SdkApi
    public void configDeviceBySmartLink(final String ssid, final String password, final String deviceId,
                                        String uplusId, boolean security,
                                        final int timeout, final IuSDKSmartLinkCallback iuSDKSmartLinkCallback) {
        // A single uplusId becomes a one-element list, and an empty one becomes an empty list.
        ArrayList<String> uplusIDList = new ArrayList<>();
        if (!TextUtils.isEmpty(uplusId)) {
            uplusIDList.add(uplusId);
        }
        configDeviceBySmartLink(ssid, password, deviceId, security, uplusIDList, timeout, iuSDKSmartLinkCallback);
    }

    @Deprecated
    @SdkApi
    public void configDeviceBySmartLink(final String ssid, final String password, String deviceId, boolean security,
                                        final ArrayList<String> uplusIDList,
                                        final int timeout, final IuSDKSmartLinkCallback iuSDKSmartLinkCallback) {
        configDeviceBySmartLink(ssid, password, deviceId, security, uplusIDList, timeout, null, iuSDKSmartLinkCallback);
    }


    @SdkApi
    public void configDeviceBySmartLink(final String ssid, final String password, final String deviceId, boolean security,
                                        final ArrayList<String> uplusIDList,
                                        final int timeout, TraceNode csNode, final IuSDKSmartLinkCallback iuSDKSmartLinkCallback) {
        // Validates the request, claims the one-session slot, and runs a SmartLinkBindTask. Every
        // result, the early validation failures included, goes through callBackActuator, whose
        // handlers release the slot and report to the caller.
        TraceNode srNode = TraceManager.getInstance().traceSmartLinkConfigStart(ssid, deviceId, security, uplusIDList, timeout, csNode);

        final TraceNode configNode = srNode;
        // MainThreadCallback wraps the handlers below; it is also stored in smartLinkActuator so
        // stopSmartLinkConfig can fail it from outside.
        final MainThreadCallback<uSDKDevice> callBackActuator = new MainThreadCallback<uSDKDevice>(new ICallback<uSDKDevice>() {
            @Override
            public void onSuccess(uSDKDevice device) {
                handleDevice(device);
            }

            public void handleDevice(uSDKDevice uSDKDevice) {
                configInProgress.set(false);
                smartLinkActuator = null;
                TraceManager.getInstance().traceSmartLinkConfigEnd(uSDKErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.getErrorId(), uSDKDevice.getDeviceId(), uSDKDevice.getSecurityVersion(), configNode);
                if (iuSDKSmartLinkCallback != null) {
                    iuSDKSmartLinkCallback.onSmartLinkCallback(uSDKDevice, uSDKErrorConst.RET_USDK_OK);
                }
            }

            @Override
            public void onFailure(uSDKError error) {
                // A refusal caused by another session already running must not release that
                // session's slot or drop its actuator, so only other errors clear both.
                if (!error.equals(ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS)) {
                    configInProgress.set(false);
                    smartLinkActuator = null;
                }
                TraceManager.getInstance().traceSmartLinkConfigEnd(uSDKErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.getErrorId(), null, -1, configNode);
                if (iuSDKSmartLinkCallback != null) {
                    iuSDKSmartLinkCallback.onSmartLinkCallback(null,
                            uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode())));
                }

            }
        });

        // The slot is claimed before any other check. A second call while one runs gets
        // ERR_USDK_DEVICE_CONFIG_IN_PROGRESS, and every later validation failure releases the slot
        // through onFailure.
        if (!configInProgress.compareAndSet(false, true)) {
            callBackActuator.onFailure(uSDKErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.toError());
            return;
        }

        smartLinkActuator = callBackActuator;

        if (!uSDKManager.getSingleInstance().isStarted()) {
            callBackActuator.onFailure(ErrorConst.ERR_USDK_UNSTARTED.toError());
            return;
        }

        // The timeout must be 30 to 120 seconds.
        if (timeout < 30 || timeout > 120) {
            uSDKLogger.e("CFG&BD", "SMLK", "illegal parameter timeout :" + timeout);
            callBackActuator.onFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        // An empty password is allowed (an open network); otherwise it must be 8 to 64 characters.
        // For example, "abc" gives ERR_USDK_PASSWORD_LENGTH_INVALID.
        if (!TextUtils.isEmpty(password) && (password.length() > 64 || password.length() < 8)) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter password length : " + password.length());
            callBackActuator.onFailure(ErrorConst.ERR_USDK_PASSWORD_LENGTH_INVALID.toError());
            return;
        }

        // The SSID must be 1 to 32 characters.
        if (TextUtils.isEmpty(ssid) || ssid.length() > 32) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter ssid : " + ssid);
            callBackActuator.onFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }


        // Each non-empty uplusId must be exactly 32 or 64 characters. Empty entries are skipped,
        // and a copy of the list is iterated.
        if (!CollectionUtils.isEmpty(uplusIDList)) {
            final ArrayList<String> typeIdListTemp = new ArrayList<>(uplusIDList);
            for (String typeId : typeIdListTemp) {
                if (!TextUtils.isEmpty(typeId)) {
                    if (typeId.length() != 32 && typeId.length() != 64) {
                        callBackActuator.onFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
                        return;
                    }
                }
            }
        }

        // The bind task's result is passed straight to callBackActuator, which releases the slot
        // and notifies the caller.
        SmartLinkBindTask smartLinkBindTask = new SmartLinkBindTask(new SmartLinkBindInfo.Builder()
                .routerInfo(ssid, password)
                .deviceId(deviceId)
                .uplusIds(uplusIDList)
                .timeout(timeout)
                .csNode(csNode)
                .security(security)
                .build());
        smartLinkBindTask.setTraceNode(srNode);
        smartLinkBindTask.bind(new BindCallbackAdapter() {
            @Override
            public void onSuccess(Object o) {
                handleDevice((uSDKDevice) o);
            }

            public void handleDevice(uSDKDevice device) {
                callBackActuator.onSuccess(device);
            }

            @Override
            public void onFailure(uSDKError error) {
                callBackActuator.onFailure(error);
            }
        });

    }

    /**
     * Stops both the SmartLink configuration and the configuration search.
     */
    private void stopSmartLinkServices() {
        BindInfoRepository.getInstance().stopSmartLinkConfig();
        SearchService.getInstance().stopConfigSearch();
    }

    /**
     * Polls findMatchDevice every 500 ms for up to timeout seconds. The cancel flag is checked
     * before the match, so a cancellation wins even when the device shows up in the same pass.
     * With no match by the deadline the result becomes ERR_USDK_CONFIG_OK_BUT_NOT_FIND_DEVICE.
     */
    private void waitForConfigDevice(String functionTag, final int timeout, final String checkField, final APSmartConfigResult result) {
        long startTime = System.currentTimeMillis();
        long endTime = startTime + timeout * 1000; //超时时间

        uSDKDevice configDevice;
        while (true) {
            configDevice = findMatchDevice(functionTag, checkField);
            if (configCanceled.get()) {
                result.setResultError(uSDKErrorConst.ERR_USDK_CONFIG_BE_CANCELED);
                return;
            } else if (configDevice != null) {
                if (!ClientInfo.getInstance().isLogSuppressed()) {
                    uSDKLogger.i("CFG&BD", functionTag, "find config device :" + configDevice);
                }
                result.setDevice(configDevice);
                result.setResultError(uSDKErrorConst.RET_USDK_OK);
                return;
            } else if ((endTime - System.currentTimeMillis()) < 0) {
                break;
            }
            SystemClock.sleep(500);//延时500ms
        }

        if (!ClientInfo.getInstance().isLogSuppressed()) {
            uSDKLogger.i("CFG&BD", functionTag, "config not find dev " + checkField);
        }
        result.setResultError(uSDKErrorConst.ERR_USDK_CONFIG_OK_BUT_NOT_FIND_DEVICE);

    }

    /**
     * Finds the first search record whose id ends with deviceId, ignoring case, then returns the
     * managed device for that full id. Only devices currently in search results can match. An
     * empty id or no matching record gives null.
     */
    private uSDKDevice findMatchDevice(String functionTag, String deviceId) {
        uSDKDevice uSDKDevice = null;
        uSDKLogger.d("CFG&BD", functionTag, "findMatchDeviceByDevId %s", deviceId);

        if (!TextUtils.isEmpty(deviceId)) {
            String searchId = null;
            final ArrayList<DeviceInfo> allDevs = SearchService.getInstance().getDeviceInfoList();
            for (DeviceInfo info : allDevs) {
                if (info.getDeviceId() != null && info.getDeviceId().toUpperCase().endsWith(deviceId.toUpperCase())) {
                    searchId = info.getDeviceId();
                    break;
                }
            }
            if (searchId == null) {
                uSDKLogger.d("CFG&BD", functionTag, "findMatchDeviceByDevId %s, not found in search list", deviceId);
            } else {
                uSDKDevice = uSDKDeviceManager.getSingleInstance().getDevice(searchId);
            }

        }

        return uSDKDevice;
    }

    /**
     * Stops the SmartLink services and, when a session is running, fails it with
     * ERR_USDK_CONFIG_BE_CANCELED, which releases the one-session slot. The caller's callback gets
     * RET_USDK_OK in both cases.
     */
    @ConfigApi
    public void stopSmartLinkConfig(IuSDKCallback callback) {
        stopSmartLinkServices();
        final MainThreadCallback<uSDKDevice> callBackActuator = smartLinkActuator;
        if (callBackActuator == null) {
            notifyCallback(callback, uSDKErrorConst.RET_USDK_OK);
        } else {
            callBackActuator.onFailure(ErrorConst.ERR_USDK_CONFIG_BE_CANCELED.toError());
            notifyCallback(callback, uSDKErrorConst.RET_USDK_OK);
        }
    }

    @Deprecated
    public void getSoftApDeviceConfigInfo(final IuSDKSoftApDeviceConfigInfoCallback iuSDKSoftApDeviceConfigInfoCallback) {
        // Forwards with no trace node.
        getSoftApDeviceConfigInfo(null, iuSDKSoftApDeviceConfigInfoCallback);
    }

    /**
     * Fetches the configuration info in the background. The trace end uses the info's MAC as the
     * device id, or null when nothing came back.
     */
    @Deprecated
    public void getSoftApDeviceConfigInfo(TraceNode csNode, final IuSDKSoftApDeviceConfigInfoCallback iuSDKSoftApDeviceConfigInfoCallback) {
        final TraceNode srNode = TraceManager.getInstance().traceSoftApConfigInfoStart(csNode);
        new AsyncTask2<Void, Void, ConfigInfoResult>() {
            @Override
            protected ConfigInfoResult doInBackground(Void... voids) {
                return fetchSoftApConfigInfo(srNode);
            }

            @Override
            protected void onPostExecute(ConfigInfoResult info) {
                int errNo = info.errorCode.getErrorId();
                String devId = (info.configInfo == null) ? null : info.configInfo.getMac();
                TraceManager.getInstance().traceSoftApConfigInfoEnd(errNo, devId, srNode);
                if (iuSDKSoftApDeviceConfigInfoCallback == null) {
                    uSDKLogger.i("CFG&BD", "BD-INF", "getSoftApDeviceConfigInfo callback is null,so give up this callback.");
                } else {
                    iuSDKSoftApDeviceConfigInfoCallback.onSoftApDeviceConfigInfoCallback(info.errorCode, info.configInfo);
                }
            }
        }.execute();
    }

    /**
     * Value holder passed from the background fetch to onPostExecute; configInfo stays null unless
     * the fetch succeeded.
     */
    public class ConfigInfoResult {
        public uSDKErrorConst errorCode;
        public uSDKDeviceConfigInfo configInfo;
    }

    /**
     * Waits up to 5200 ms for the configuration info. The result starts as ERR_USDK_TIMEOUT and is
     * filled by whichever callback arrives.
     */
    private ConfigInfoResult fetchSoftApConfigInfo(final TraceNode srNode) {
        ConfigInfoResult result = new ConfigInfoResult();
        if (!uSDKManager.getSingleInstance().isStarted()) {
            result.errorCode = uSDKErrorConst.ERR_USDK_UNSTARTED;
            return result;
        }

        result.errorCode = uSDKErrorConst.ERR_USDK_TIMEOUT;
        final LinearActuator<ConfigInfoResult> linearActuator = new LinearActuator<>();
        final ConfigInfoResult finalResult = result;
        return linearActuator.runWithTimeoutMillis(new Runnable() {
            @Override
            public void run() {
                BindInfoRepository.getInstance().fetchSoftApDeviceConfigInfo(true, srNode, new ICallback<CallResult<DeviceConfigInfo>>() {
                    @Override
                    public void onSuccess(CallResult<DeviceConfigInfo> deviceConfigInfoCallResult) {
                        handleResult(deviceConfigInfoCallResult);
                    }

                    public void handleResult(CallResult<DeviceConfigInfo> deviceConfigInfoCallResult) {
                        finalResult.configInfo = new uSDKDeviceConfigInfo(deviceConfigInfoCallResult.getData());
                        finalResult.errorCode = uSDKErrorConst.RET_USDK_OK;

                        linearActuator.setResult(finalResult);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        finalResult.errorCode = uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode()));
                        linearActuator.setResult(finalResult);
                    }
                });
            }
        }, finalResult, 5200L);
    }

    /**
     * A missing client or a null state both count as unconnected; otherwise the state is mapped by
     * name.
     */
    public uSDKCloudConnectionState getCloudConnectionState() {
        if (this.cloudUser != null) {
            ConnectState state = cloudUser.getConnectState();
            return state == null ? uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_UNCONNECTED : uSDKCloudConnectionState.getInstance(state.name());
        }
        return uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_UNCONNECTED;
    }

    /**
     * Runs querySmartLinkErrorInfo in the background and passes its code to the callback.
     */
    @ConfigApi
    public void getSmartLinkConfigErrorInfo(final String uplusId, final IuSDKCallback callback) {
        new AsyncTask2<Void, Void, uSDKErrorConst>() {
            @Override
            protected uSDKErrorConst doInBackground(Void... voids) {
                return querySmartLinkErrorInfo(uplusId);
            }

            @Override
            protected void onPostExecute(uSDKErrorConst result) {
                if (null == callback) {
                    uSDKLogger.i("getSmartLinkConfigErrorInfo callback is null,so give up this callback.");
                } else {
                    callback.onCallback(result);
                }
            }
        }.execute();
    }

    /**
     * Checks that the phone is connected to the device's own SSID before asking the repository for
     * the SmartLink error. A mismatch returns ERR_USDK_SSID_NOT_MATCHING without querying. The
     * query waits up to 5200 ms.
     */
    private uSDKErrorConst querySmartLinkErrorInfo(String uplusId) {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            return uSDKErrorConst.ERR_USDK_UNSTARTED;
        }
        DeviceTypeUtils.DeviceTypeInfo deviceTypeInfo = DeviceTypeUtils.parse(uplusId);
        // The generic pattern is one of three fixed prefixes, then one or more uppercase letters
        // or digits, then exactly four more. When the uplusId yields a known device type, the
        // middle part must equal that type's code.
        String defaultSsidPattern = "^(((U|GE)-)|(Haier-u))([0-9A-Z]{1,})([0-9A-Z]{4})$";
        if (DeviceType.UNKNOWN != deviceTypeInfo.deviceType) {
            defaultSsidPattern = "^(((U|GE)-)|(Haier-u))"
                    + deviceTypeInfo.deviceType.getTypeCode()
                    + "([0-9A-Z]{4})$";
        }
        String connectedSsid = WifiUtils.getCurrentSsid(ServiceContext.getInstance().getContext());
        if (!connectedSsid.matches(defaultSsidPattern)) {
            uSDKLogger.e("tryGetSmartLinkConfigErrorInfo error,type is %s,but ssid is %s", deviceTypeInfo.deviceType, connectedSsid);
            return uSDKErrorConst.ERR_USDK_SSID_NOT_MATCHING;
        }

        final LinearActuator<uSDKErrorConst> linearActuator = new LinearActuator<>();
        return linearActuator.runWithTimeoutMillis(new Runnable() {
            @Override
            public void run() {
                BindInfoRepository.getInstance().querySmartLinkConfigErrorInfo(new ErrorCallback() {
                    @Override
                    public void onResult(ErrorConst errorConst) {
                        linearActuator.setResult(uSDKErrorConst.getErrorConst(errorConst));
                    }
                });
            }
        }, uSDKErrorConst.ERR_USDK_TIMEOUT, 5200L);
    }

    @ConfigApi
    public void startScanConfigurableDevice(Context mContext, final IuSDKCallback callback) {
        // The scanner whose listener and list this manager uses (setDeviceScanListener,
        // getConfigurableDeviceList) is the one that scans.
        ScannerService.getInstance().startLegacyScan(null);
        // The callback always gets RET_USDK_OK, queued through MainThreadQueue; the scan start
        // itself gives no result here.
        MainThreadQueue
                .startDrain()
                .enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCallback(uSDKErrorConst.getErrorConst(ErrorConst.RET_USDK_OK));
                        }
                    }
                });
    }

    /**
     * Wraps the scan record in a ConfigurableDevice; each call builds a new wrapper.
     */
    private ConfigurableDevice toConfigurableDevice(ScanDevice scanDevice) {
        return new ConfigurableDevice(scanDevice);
    }

    /**
     * Replaces the scanner's legacy listener with one that converts each found or lost ScanDevice.
     * A null listener still installs the wrapper, which then drops events.
     */
    public void setDeviceScanListener(final IDeviceScanListener deviceScanListener) {
        uSDKLogger.d("setDeviceScanListener <%s>", deviceScanListener);
        ScannerService.getInstance().setLegacyScanListener(new DeviceListener() {
            @Override
            public void onDeviceFound(ScanDevice scandev) {
                uSDKLogger.d("SearchManager onDeviceScanned:" + scandev.getDeviceId());
                if (deviceScanListener != null) {
                    deviceScanListener.onDeviceScanned(toConfigurableDevice(scandev));
                }
            }

            @Override
            public void onDeviceLost(ScanDevice scandev) {
                uSDKLogger.d("SearchManager onDeviceRemoved:" + scandev.getDeviceId());
                if (deviceScanListener != null)
                    deviceScanListener.onDeviceRemoved(toConfigurableDevice(scandev));

            }
        });
    }

    public CloudClient getCloudUser() {
        return cloudUser;
    }

    /**
     * Stops the legacy scan and always reports RET_USDK_OK through MainThreadQueue.
     */
    @ConfigApi
    public void stopScanConfigurableDevice(final IuSDKCallback callback) {
        ScannerService.getInstance().stopLegacyScan(null);
        MainThreadQueue
                .startDrain()
                .enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCallback(uSDKErrorConst.getErrorConst(ErrorConst.RET_USDK_OK));
                        }
                    }
                });
    }


    /**
     * Converts the scanner's current legacy devices; each call builds new ConfigurableDevice
     * wrappers.
     */
    @SdkApi
    public ArrayList<ConfigurableDevice> getConfigurableDeviceList() {
        return CollectionUtils.map(ScannerService.getInstance().getLegacyDevices(), new Converter<ScanDevice, ConfigurableDevice>() {
            @Override
            public ConfigurableDevice convert(ScanDevice source) {
                return toConfigurableDevice(source);
            }
        });
    }


    @Deprecated
    public void configDeviceByNoPassword(final String deviceId, final int timeout, final IuSDKConfigCallback iuSDKConfigCallback) {
        // Legacy chain: first no uplusId, then no trace node.
        configDeviceByNoPassword(deviceId, null, timeout, iuSDKConfigCallback);
    }

    @Deprecated
    public void configDeviceByNoPassword(final String deviceId, final String uplusId, final int timeout, final IuSDKConfigCallback iuSDKConfigCallback) {
        configDeviceByNoPassword(deviceId, uplusId, timeout, null, iuSDKConfigCallback);
    }

    public void configDeviceByNoPassword(final String deviceId, final String uplusId, final int timeout, TraceNode csNode, final IuSDKConfigCallback iuSDKConfigCallback) {
        final TraceNode srNode = TraceManager.getInstance().traceNoPasswordConfigStart(deviceId, uplusId, timeout, csNode);
        // Only a non-empty id is uppercased, so null or "" passes through unchanged.
        String configDevId = TextUtils.isEmpty(deviceId) ? deviceId : deviceId.toUpperCase(); // 配置设备id转大写
        new AsyncTask2<Void, Void, APSmartConfigResult>() {
            @Override
            protected APSmartConfigResult doInBackground(Void... voids) {
                return runNoPasswordConfig(configDevId, uplusId, timeout);
            }

            @Override
            protected void onPostExecute(APSmartConfigResult apSmartConfigResult) {
                uSDKDevice device = apSmartConfigResult.getDevice();
                TraceManager.getInstance().traceNoPasswordConfigEnd(apSmartConfigResult.getResultError().getErrorId(), device == null ? "" : device.getDeviceId(),
                        device == null ? -1 : device.getSecurityVersion(), apSmartConfigResult.getScm(), srNode);
                if (iuSDKConfigCallback == null) {
                    uSDKLogger.i("CFG&BD", "NOPWD", "configDeviceByNoPassword callback is null,so give up this callback.");
                } else {
                    uSDKLogger.i("CFG&BD", "NOPWD", "configDeviceByNoPassword return<%s>,device is <%s>", apSmartConfigResult.getResultError(),
                            apSmartConfigResult.getDevice());
                    iuSDKConfigCallback.onConfigCallback(apSmartConfigResult.getDevice(), apSmartConfigResult.getResultError());
                }

            }
        }.execute();
    }

    /**
     * Runs cancelNoPasswordConfig in the background and passes its code to the callback.
     */
    public void stopNoPasswordConfig(final IuSDKCallback iuSDKCallback) {
        new AsyncTask2<Void, Void, uSDKErrorConst>() {
            @Override
            protected uSDKErrorConst doInBackground(Void... voids) {
                return cancelNoPasswordConfig();
            }

            @Override
            protected void onPostExecute(uSDKErrorConst uSDKErrorConst) {
                if (iuSDKCallback == null) {
                    uSDKLogger.i("CFG&BD", "NOPWD", "stopNoPasswordConfig callback is null,so give up this callback.");
                } else {
                    iuSDKCallback.onCallback(uSDKErrorConst);
                }
            }
        }.execute();
    }

    /**
     * The cancel flag is raised before the SDK check, so a running waitForConfigDevice stops on
     * its next pass even if the stop request itself fails. The stop call then waits up to 5200 ms.
     */
    private uSDKErrorConst cancelNoPasswordConfig() {
        setConfigCanceled(true);
        if (!uSDKManager.getSingleInstance().isStarted()) {
            return uSDKErrorConst.ERR_USDK_UNSTARTED;
        }

        final LinearActuator<uSDKErrorConst> linearActuator = new LinearActuator<>();
        return linearActuator.runWithTimeoutMillis(new Runnable() {
            @Override
            public void run() {
                BindInfoRepository.getInstance().stopNoPasswordConfig(new ErrorCallback() {
                    @Override
                    public void onResult(ErrorConst errorConst) {
                        linearActuator.setResult(uSDKErrorConst.getErrorConst(errorConst));
                    }
                });
            }
        }, uSDKErrorConst.ERR_USDK_TIMEOUT, 5200L);
    }

    /**
     * Blocks the background thread for up to timeout*1000+200 ms for the start call, then, unless
     * the start failed, searches for the device for whatever time is left.
     */
    private APSmartConfigResult runNoPasswordConfig(final String deviceId, final String uplusId, final int timeout) {
        APSmartConfigResult result = new APSmartConfigResult();
        if (!uSDKManager.getSingleInstance().isStarted()) {
            result.setResultError(uSDKErrorConst.ERR_USDK_UNSTARTED);
            return result;
        }

        long start = System.currentTimeMillis();
        // Lets the code after the wait tell a failed start apart from a success or a wait that
        // timed out.
        final AtomicBoolean startFailed = new AtomicBoolean(false);
        final LinearActuator<Boolean> linearActuator = new LinearActuator<>();
        linearActuator.runWithTimeoutMillis(new Runnable() {
            @Override
            public void run() {
                BindInfoRepository.getInstance().startNoPasswordConfig(deviceId, uplusId, timeout, new ICallback<CallResult<String>>() {
                    @Override
                    public void onSuccess(CallResult<String> result) {
                        handleResult(result);
                    }

                    public void handleResult(CallResult<String> commonResult) {
                        // A successful start clears any earlier cancel so the search below starts
                        // fresh, and it records the scm value for tracing.
                        setConfigCanceled(false);
                        result.setScm((String) commonResult.getExtra("scm"));
                        linearActuator.setResult(true);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        // A refusal caused by another configuration already running leaves the
                        // cancel flag as it is, since that flag belongs to the running one.
                        if (!error.equals(ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS)) {
                            setConfigCanceled(false);
                        }
                        result.setResultError(uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode())));
                        startFailed.set(true);
                        linearActuator.setResult(true);
                    }
                });
            }
        }, false, timeout * 1000 + 200);

        // Without a failure report, the method continues to the search even if the start never
        // answered within the wait.
        if (startFailed.get()) {
            return result;
        }

        // Whole seconds left decide the search. For example, a 60 s timeout with a start lasting
        // 3.4 s leaves 57 s; a start that used the full timeout leaves 0 and gives
        // ERR_USDK_TIMEOUT.
        int configTakeTime = (int) ((System.currentTimeMillis() - start) / 1000);
        int remainTime = timeout - configTakeTime;
        if (remainTime <= 0) {
            result.setResultError(uSDKErrorConst.ERR_USDK_TIMEOUT);
        } else {
            waitForConfigDevice("NOPWD", remainTime, deviceId, result);
        }

        return result;
    }

    /**
     * Inserts the device under its own id and gives it a delete listener that removes that id from
     * the map, so a device deleting itself also leaves the table. A null device is ignored.
     */
    private void addDevice(uSDKDevice sdkDevice) {
        if (null == sdkDevice) {
            return;
        }

        sdkDevice.setDeviceDelListener(new DeviceDelListener() {
            @Override
            public void onDeviceDeleted(String deviceId) {
                if (deviceId != null)
                    deviceMap.remove(deviceId);
            }
        });

        deviceMap.put(sdkDevice.getDeviceId(), sdkDevice);
    }

    /**
     * Announces one device through DeviceManagerNotifier in a one-element list; returns false only
     * for null.
     */
    private boolean notifyDeviceAdded(uSDKDevice sdkDevice) {
        if (sdkDevice == null) {
            return false;
        }
        ArrayList<uSDKDevice> list = new ArrayList<>(1);
        list.add(sdkDevice);

        DeviceManagerNotifier.getInstance().notifyDevicesAdded(list);
        return true;
    }

    protected DevicePriorityPolicy getLocalHandler() {
        return localHandler;
    }

    /**
     * Only devices that getDeviceList returns are disconnected and destroyed. BLE-only devices and
     * filtered-out types are simply dropped when the map is cleared. Each device is destroyed in
     * its disconnect callback, whatever the result.
     */
    protected void clearDevices() {
        ArrayList<uSDKDevice> devices = getDeviceList();
        deviceMap.clear();
        for (final uSDKDevice device : devices) {
            device.disconnect(new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst errorConst) {
                    if (errorConst != uSDKErrorConst.RET_USDK_OK) {
                        uSDKLogger.e("clearDeviceMap: disconnect device id=%s fail err=$d",
                                device.getDeviceId(), errorConst.getErrorId());
                    }
                    device.destroy();
                }
            });
        }
    }

    /**
     * Clears devices, stops the local device service, then disconnects from the gateway. The last
     * two report back later, and failures are only logged. In smart-device mode the smart-device
     * listener is removed and the cached prefix cleared.
     */
    protected void destroyManager() {
        clearDevices();

        LocalDeviceManager.getInstance().stopService(new ErrorCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                if (errorConst != ErrorConst.RET_USDK_OK) {
                    uSDKLogger.e("destroy: LocalDeviceManager stopService fail err-%d", errorConst.getErrorId());
                }
            }
        });

        disconnectToGateway(new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst errorConst) {
                if (errorConst != uSDKErrorConst.RET_USDK_OK) {
                    uSDKLogger.e("destroy: disconnectToGateway fail err-%d", errorConst.getErrorId());
                }
            }
        });

        if (ClientInfo.getInstance().isSmartDeviceMode()) { //虚拟设备, 清理前一些变量
            SmartDeviceManager.getInstance().removeListener(smartDeviceListener);
            smartDevicePrefix = null;
        }
    }

    /**
     * Stores the flag and forwards it to the priority policy chosen at construction.
     */
    @SdkApi
    public void setKeepLocalOnline(boolean keepOnline) {
        uSDKLogger.d("setKeepLocalOnline %s", keepOnline);
        this.keepLocalOnline.set(keepOnline);
        this.localHandler.setKeepOnline(keepOnline);
    }

    protected boolean isKeepLocalOnline() {
        return this.keepLocalOnline.get();
    }

    /**
     * Lists the devices bound to the stored token. Each id found in the table reuses its device,
     * and any other id gets a new bare uSDKDevice that is not added to the table. The not-started,
     * main-thread and missing-token errors are queued through MainThreadQueue, but the query
     * result is passed to the callback directly from the token callback.
     */
    public void getAuthDeviceList(final IuSDKResultCallback<ArrayList<uSDKDevice>> callback) {

        if (!uSDKManager.getSingleInstance().isStarted()) {
            uSDKLogger.e("sdk is not start,please start first!");
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFail(uSDKErrorConst.ERR_MODULE_UNSTARTED);
                    }
                }
            });
            return;
        }


        // Refused on the main looper, reported as
        // ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("tryDisconnectToGateway error, this thread is UI Thread!");
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFail(uSDKErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD);
                    }
                }
            });

            return;
        }


        // The token is the one stored by a gateway connection, so an earlier connect is required;
        // without it the callback gets ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.
        String token = ServiceContext.getInstance().getToken();
        final Context mContext = ServiceContext.getInstance().getContext();
        if (TextUtils.isEmpty(token)) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFail(uSDKErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST);
                    }
                }
            });
        } else {
            DeviceTokenService.getInstance().queryDeviceTokens(mContext, token, new DeviceTokenCallback() {
                @Override
                public void onDeviceTokens(ErrorConst error, DeviceTokenInfo[] tokenInfos) {
                    if (error.equals(ErrorConst.RET_USDK_OK)) {
                        uSDKDevice uSDKDevice = null;
                        ArrayList<uSDKDevice> uSDKDevices = new ArrayList<>();
                        for (DeviceTokenInfo deviceTokenInfo : tokenInfos) {
                            String retDeviceId = deviceTokenInfo.getDeviceId();
                            uSDKDevice = getDevice(retDeviceId);
                            if (uSDKDevice != null) {
                                uSDKDevices.add(uSDKDevice);
                            } else {
                                uSDKLogger.i("new uSDKDevice()");
                                uSDKDevice uSDKDevice1 = new uSDKDevice(retDeviceId);
                                uSDKDevices.add(uSDKDevice1);
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(uSDKDevices);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail(uSDKErrorConst.getErrorConst(error));
                        }
                    }
                }
            });
        }
    }

    @Deprecated
    @SdkApi
    public void bindDevice(final uSDKDevice device, final String customizedCookies,
                           final int timeOut, IuSDKCallback iuSDKCallback) {
        // Forwards with no trace node.
        bindDevice(device, customizedCookies, timeOut, null, iuSDKCallback);
    }

    @SdkApi
    public void bindDevice(final uSDKDevice device, final String customizedCookies,
                           final int timeOut, TraceNode csNode,
                           final IuSDKCallback iuSDKCallback) {
        // The trace starts on the calling thread, with "" as the id for a null device; the timeout
        // is checked later in the background.
        final TraceNode srNode = TraceManager.getInstance().traceBindDeviceStart(device == null ? "" : device.getDeviceId(), customizedCookies, timeOut, csNode);
        new AsyncTask2<Void, Void, uSDKErrorConst>() {
            @Override
            protected uSDKErrorConst doInBackground(Void... voids) {
                // The bind timeout must be 20 to 120 seconds.
                if (timeOut < 20 || timeOut > 120) {
                    uSDKLogger.e("CFG&BD", "BD2CLD", "timeout is invalid");
                    return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
                }
                return bindDeviceInternal(device, customizedCookies, timeOut, srNode);
            }

            @Override
            protected void onPostExecute(uSDKErrorConst result) {
                TraceManager.getInstance().traceBindDeviceEnd(result.getErrorId(), device == null ? "" : device.getDeviceId(), srNode);
                uSDKLogger.d("CFG&BD", "BD2CLD", "bindDevice result<%s>", result);
                if (iuSDKCallback != null) {
                    iuSDKCallback.onCallback(result);
                }
            }
        }.execute();
    }

    /**
     * Marks the device as binding in DeviceBinder's cancel-flag map, fetches bind info with
     * retries, then binds with retries until one shared deadline, and removes the mark at the end.
     * An existing mark returns ERR_USDK_DEVICE_IS_IN_BINDING, and a missing token returns
     * ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST before any mark is set.
     */
    public uSDKErrorConst bindDeviceInternal(uSDKDevice device, String cookies, int timeOut,
                                             TraceNode srNode) {
        if (null == device) {
            uSDKLogger.e("CFG&BD", "BD2CLD", "device is null");
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        } else if (DeviceBinder.getInstance().getBindCancelFlags().get(device.getDeviceId()) != null) {
            uSDKLogger.e("CFG&BD", "BD2CLD", "bind device cancelled");
            return uSDKErrorConst.ERR_USDK_DEVICE_IS_IN_BINDING;
        }

        String bindToken = ServiceContext.getInstance().getToken();
        if (TextUtils.isEmpty(bindToken)) {
            uSDKLogger.e("CFG&BD", "BD2CLD", "bind token is null");
            return uSDKErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST;
        } else {
            // The presence of this entry means a bind is running for the device; cancelBind
            // replaces it with a true flag.
            DeviceBinder.getInstance().getBindCancelFlags().put(device.getDeviceId(), new AtomicBoolean(false));
        }

        // The deadline is fixed before the info fetch, so both steps share the whole timeout. For
        // example, with 60 s, if the fetch uses 20 s, the bind step has about 40 s left.
        long endTime = System.currentTimeMillis() + (timeOut * 1000);
        CallResult bindInfo = device.retryGetDeviceBindInfo(bindToken, timeOut, srNode);
        if (bindInfo.getError().equals(ErrorConst.RET_USDK_OK)) {
            // The bind runs only after a successful info fetch, and its error replaces the fetch's
            // error in the value returned.
            bindInfo.setError(DeviceBinder.getInstance().retryBindDevice(device.getDeviceId(), cookies, (String) bindInfo.getData(), endTime, (TraceNode) bindInfo.getExtra("node")));
        }
        // The mark is removed on both success and failure, so the device may be bound again
        // afterwards.
        DeviceBinder.getInstance().getBindCancelFlags().remove(device.getDeviceId());
        return uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(bindInfo.getError().getCode()));
    }

    @SdkApi
    public void stopBindDevice(final uSDKDevice device, final IuSDKCallback iuSDKCallback) {
        new AsyncTask2<Void, Void, uSDKErrorConst>() {
            @Override
            protected uSDKErrorConst doInBackground(Void... voids) {
                return cancelBind(device);
            }

            @Override
            protected void onPostExecute(uSDKErrorConst uSDKErrorConst) {
                if (iuSDKCallback != null) {
                    iuSDKCallback.onCallback(uSDKErrorConst);
                }
            }
        }.execute();

    }

    /**
     * Synchronized on the manager. A device without a binding mark returns
     * ERR_USDK_DEVICE_IS_NOT_IN_BINDING.
     */
    private synchronized uSDKErrorConst cancelBind(uSDKDevice device) {
        if (null == device) {
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        } else if (DeviceBinder.getInstance().getBindCancelFlags().get(device.getDeviceId()) == null) {
            return uSDKErrorConst.ERR_USDK_DEVICE_IS_NOT_IN_BINDING;
        } else {
            // Replaces the mark with a true flag. The running bind is expected to see it through
            // DeviceBinder, and the mark stays until bindDeviceInternal removes it.
            DeviceBinder.getInstance().getBindCancelFlags().put(device.getDeviceId(), new AtomicBoolean(true));
        }

        return uSDKErrorConst.RET_USDK_OK;
    }

    /**
     * Runs unbindDeviceInternal in the background and passes its code to the callback.
     */
    @SdkApi
    public void unbindDevice(final uSDKDevice device, final int timeOut,
                             final IuSDKCallback iuSDKCallback) {
        new AsyncTask2<Void, Void, uSDKErrorConst>() {
            @Override
            protected uSDKErrorConst doInBackground(Void... voids) {
                return unbindDeviceInternal(device, timeOut);
            }

            @Override
            protected void onPostExecute(uSDKErrorConst result) {
                if (iuSDKCallback != null) {
                    iuSDKCallback.onCallback(result);
                }
            }
        }.execute();
    }

    /**
     * Requires a device and a timeout of 20 to 120 seconds. It waits up to timeOut*1000+200 ms,
     * for example 30200 ms for 30, with ERR_USDK_TIMEOUT used when no reply arrives.
     */
    private uSDKErrorConst unbindDeviceInternal(final uSDKDevice device, final int timeOut) {
        if (null == device) {
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        if (timeOut < 20 || timeOut > 120) { //设置时间范围
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        final uSDKErrorConst[] returnError = {uSDKErrorConst.ERR_USDK_TIMEOUT};
        final LinearActuator<uSDKErrorConst> linearActuator = new LinearActuator<>();
        return linearActuator.runWithTimeoutMillis(new Runnable() {
            @Override
            public void run() {
                // The unbind uses the token currently stored in ServiceContext.
                DeviceBinder.getInstance().unbindDevice(device.getDeviceId(), timeOut, ServiceContext.getInstance().getToken(), new IuSDKResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleData((String) o);
                    }

                    public void handleData(String msgID) {
                        uSDKLogger.d("CFG&BD", "BD2CLD", "tryUnbindDevice onBindCallback  ok %s", msgID);
                        linearActuator.setResult(uSDKErrorConst.RET_USDK_OK);
                        uSDKLogger.d("CFG&BD", "BD2CLD", "unbindDevice receiveUnbind msg");
                    }

                    @Override
                    public void onFail(uSDKErrorConst error) {
                        uSDKLogger.d("CFG&BD", "BD2CLD", "tryUnbindDevice onBindCallback error %d", error.getErrorId());
                        linearActuator.setResult(error);
                    }
                });
            }
        }, returnError[0], timeOut * 1000 + 200);
    }

    /**
     * Queues the callback through MainThreadQueue; a null callback or a null code is silently
     * dropped.
     */
    private void notifyCallback(final IuSDKCallback callback, final uSDKErrorConst errorConst) {
        if (callback == null || errorConst == null) {
            return;
        }

        MainThreadQueue
                .startDrain()
                .enqueue(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCallback(errorConst);
                    }
                });
    }

    /**
     * Same queued delivery for onFail; a null callback or error is dropped.
     */
    private void notifyFailCallback(final IuSDKResultCallback callback, final uSDKErrorConst errorConst) {
        if (callback == null || errorConst == null) {
            return;
        }

        MainThreadQueue
                .startDrain()
                .enqueue(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(errorConst);
                    }
                });
    }

    /**
     * A null result is dropped too, so a caller passing null gets no callback at all.
     */
    private <T> void notifySuccessCallback(final IuSDKResultCallback<T> callback, final T result) {
        if (callback == null || result == null) {
            return;
        }

        MainThreadQueue
                .startDrain()
                .enqueue(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });

    }

    /**
     * Starts BLE search only after the SDK has started; otherwise the callback gets
     * ERR_USDK_UNSTARTED through CallbackUtils.
     */
    @SdkApi
    public void startBleSearch(ICallback<Void> callback) {
        if (uSDKManager.getSingleInstance().isStarted()) {
            SearchService.getInstance().startBleSearch(callback);
        } else {
            CallbackUtils.failureCallback(callback, uSDKErrorConst.ERR_USDK_UNSTARTED.toError());
        }
    }

    /**
     * Same started check as startBleSearch, for stopping.
     */
    @SdkApi
    public void stopBleSearch(ICallback<Void> callback) {
        if (uSDKManager.getSingleInstance().isStarted()) {
            SearchService.getInstance().stopBleSearch(callback);
        } else {
            CallbackUtils.failureCallback(callback, uSDKErrorConst.ERR_USDK_UNSTARTED.toError());
        }
    }

    /**
     * STATE_NO means no gateway connection, STATE_USER means connected with a caller's token
     * through connectToGateway, and STATE_SDK means connected with an auth token from onAuthToken.
     */
    private enum ManagerState {
        STATE_NO, STATE_USER, STATE_SDK
    }

}
