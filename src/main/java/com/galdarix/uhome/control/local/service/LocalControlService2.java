/*
 * Serves the "local" control module: it turns device connect, disconnect, read, write, operation,
 * gateway and bind-info calls into calls on LocalControlManager, which is the NativeSender for
 * every request built here. init() creates the native layer and registers the user listener, and
 * tryDelete() tears it down. isSdkStarted() mirrors the manager's created flag and gates most
 * entry points. Blocking work refuses the main looper, so connect and disconnect run on the
 * UserPackageReceiver handler and delete runs on a private RunnableQueue. Results go back through
 * CallbackUtils or are posted to MainThreadQueue, and native int codes are mapped to ErrorConst
 * values.
 */
package com.galdarix.uhome.control.local.service;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.task.RunnableQueue;
import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.base.device.AbsControlDevice;
import com.galdarix.uhome.control.base.device.BindInfoCallback;
import com.galdarix.uhome.control.base.device.NetworkQualityInfo;
import com.galdarix.uhome.control.base.device.ControlArgument;
import com.galdarix.uhome.control.base.json.req.DeviceBindInfoReq;
import com.galdarix.uhome.control.base.json.req.DeviceSetGatewayReq;
import com.galdarix.uhome.control.base.json.resp.DeviceBindInfoResp;
import com.galdarix.uhome.control.base.result.ReadResult;
import com.galdarix.uhome.control.base.service.BaseControlService;
import com.galdarix.uhome.control.base.service.DeviceCallback;
import com.galdarix.uhome.control.base.service.DeviceSetting;
import com.galdarix.uhome.control.local.device.LocalDevice;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceManager;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.DeviceProtocolType;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ResponseCallback;
import com.galdarix.uhome.usdk.base.channel.RequestSender;
import com.galdarix.uhome.usdk.base.channel.UserPackageReceiver;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.service.ServiceContext;
import com.galdarix.uhome.usdk.base.util.CallbackUtils;

import java.util.ArrayList;

public class LocalControlService2 extends BaseControlService implements DeviceCallback, DeviceSetting {

    /**
     * Handed to the base class through getTimeoutErrorId() as the code this service uses for
     * timeouts.
     */
    private static final int ERROR_BASE = -23203;

    private LocalControlManager localControl = LocalControlManager.getInstance();

    private static class LocalControlServiceHolder {
        private static LocalControlService2 instance = new LocalControlService2();
    }

    /**
     * Returns the single lazily built service instance; this accessor is the only way to obtain
     * it, as the constructor is private.
     */
    public static LocalControlService2 hasAppCredentials() {
        return LocalControlServiceHolder.instance;
    }

    private LocalControlService2() {
        super();
        // Serial queue used by deleteAsync, so native teardown runs off the caller's thread and
        // delete requests run one after another.
        threadHelper = new RunnableQueue();
    }

    @Override
    protected boolean isModuleAccepted(String module) {
        uSDKLogger.d("This is LocalControlService, module is %s", module);
        return "local".equals(module);
    }

    /**
     * Runs only while context is null; tryDelete clears context, so init after a delete builds the
     * native layer again, while a second init without a delete does nothing.
     */
    public void init(Context context) {
        if (this.context == null) {
            // init profile
            initProfile(context);
            // init service
            create();
            localControl.registerListener();
        }
    }

    /**
     * Synchronized with tryDelete on the service instance, so creation and teardown of the native
     * layer cannot interleave.
     */
    private synchronized ErrorConst create() {
        ErrorConst ec = null;
        if (isSdkStarted()) {
            uSDKLogger.d("LocalControlService create already create");
            ec = ErrorConst.RET_USDK_OK;
        } else {
            uSDKLogger.d("LocalControlService create ");
            int ret = localControl.create();
            uSDKLogger.d("LocalControlService create ret %d.", ret);
            // Native return code is mapped straight to an ErrorConst; 0 is the success code, the
            // same value LocalControlManager treats as created.
            ec = ErrorConst.getErrorConstById(ret);
        }

        return ec;
    }

    /**
     * A null callback still lets the delete run; only the result is dropped and logged.
     */
    public void deleteAsync(final ErrorCallback callback) {
        threadHelper.enqueue(new Runnable() {

            @Override
            public void run() {
                final ErrorConst error = tryDelete();
                if (callback == null) {
                    uSDKLogger.i("localDelete callback is null,so give up this callback.");
                } else {
                    // switch to MAIN drain, and set callback
                    MainThreadQueue.startDrain().enqueue(new Runnable() {

                        @Override
                        public void run() {
                            callback.onResult(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Checks run in order: not started returns OK, so deleting twice is harmless, then the main
     * looper is refused, and only then is the native layer destroyed and context cleared.
     */
    private synchronized ErrorConst tryDelete() {
        ErrorConst ec = null;
        if (!isSdkStarted()) {
            uSDKLogger.d("LocalControlService tryDelete already not create");
            ec = ErrorConst.RET_USDK_OK;
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("tryDelete error, this thread is UI Thread!");
            ec = ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        } else {
            uSDKLogger.d("LocalControlService tryDelete");
            localControl.destroy();
            uSDKLogger.d("LocalControlService tryDelete ret <void>.");
            context = null;
            ec = ErrorConst.RET_USDK_OK;
        }

        return ec;
    }

    public void connectDevice(final String devId, final String wifiMac, final String uplusId, final String ip,
                              final int port, final int sharedPort, final DeviceProtocolType protocolType,
                              final int securityVer, final boolean needProperty, final ErrorCallback callback) {
        // tryConnectDevice rejects the main looper, so it runs on this handler's thread instead
        // of the caller's.
        UserPackageReceiver.getInstance().getHandler().post(new Runnable() {

            @Override
            public void run() {
                final ErrorConst error = tryConnectDevice(devId, wifiMac, uplusId, ip, port,
                         sharedPort, protocolType, securityVer, needProperty);
                if (callback == null) {
                    uSDKLogger.i("connectDevice callback is null,so give up this callback.");
                } else {
                    CallbackUtils.simpleCallback(callback, error);
                }
            }
        });
    }

    /**
     * Checks run in order: module started, not on main looper, device known, not a sub device,
     * protocol type present; the first failing check decides the error. Example: an unknown devId
     * on a worker thread yields ERR_USDK_DEVICE_NOT_FOUND before protocolType is even looked at.
     */
    protected ErrorConst tryConnectDevice(String devId, String wifiMac, String uplusId, String ip,
                                           int port, int sharedPort, DeviceProtocolType protocolType,
                                           int mSecurityVer, boolean needProperty) {
        ErrorConst ec = null;
        if (!isSdkStarted()) {
            ec = ErrorConst.ERR_MODULE_UNSTARTED;
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("tryConnectDevice error, this thread is UI Thread!");
            ec = ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        } else {
            AbsControlDevice device = getDevice(devId);
            if (device == null) {
                uSDKLogger.e("try to connect a not find device<id=%s>!!", devId);
                ec = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
            } else if (device.isSubDevice()) {
                uSDKLogger.e("try to connect a sub device<id=%s, sub=%d>!!", devId, device.getDeviceInfo().getDeviceId());
                ec = ErrorConst.ERR_USDK_SUBDEVICE_DO_NOT_NEED_CONNECT;
            } else {
                if (protocolType == null) {
                    uSDKLogger.e("try to connect device<id=%s> but protocolType is null!!", devId);
                    ec = ErrorConst.ERR_INTERNAL;
                } else {
                    // 此部分可能和线程并发调用， 同步一下
                    synchronized (device) {
                        // An already connected device returns OK without a second native login, so
                        // repeated connect calls are idempotent.
                        if (device.isConnected()) {
                            uSDKLogger.d("try connect connected device id : %s, return ok", devId);
                            ec = ErrorConst.RET_USDK_OK;
                        } else {
                            device.setNeedProperty(needProperty);
                            String token = ServiceContext.getInstance().getToken();
                            // A null token is sent as an empty string so the native login always
                            // receives a non-null value.
                            if (token == null) {
                                token = "";
                            }
                            uSDKLogger.d("LocalControlService tryConnectDevice(%s,%s,%s,%d,%s).", devId,
                                    uplusId, ip, port, protocolType);
                            // The empty string fills the bleDevId slot, because this path connects
                            // over Wi-Fi only; the protocol enum travels as its name.
                            int ret = localControl.login(devId, wifiMac, "", uplusId, ip, port,
                                     sharedPort, protocolType.name(), token, mSecurityVer);
                            uSDKLogger.d("LocalControlService tryConnectDevice(%s,%s,%s,%d,%s) ret %d.", devId,
                                    uplusId, ip, port, protocolType, ret);
                            // Only a success code marks the device connected; on failure the flag
                            // stays false and the mapped error is returned.
                            if (ret == ErrorConst.RET_USDK_OK.getErrorId()) {
                                device.setConnected(true);
                            }
                            ec = ErrorConst.getErrorConstById(ret);
                        }
                    }
                }
            }
        }

        return ec;
    }

    /**
     * The device's onDisconnect runs only when the result is OK, which includes a device that was
     * already not connected, and it runs before the callback so the callback sees the updated
     * device state.
     */
    public void disconnectDevice(final String devId, final String wifiMac, final ErrorCallback callback) {
        UserPackageReceiver.getInstance().getHandler().post(new Runnable() {

            @Override
            public void run() {
                final ErrorConst error = tryDisconnectDevice(devId, wifiMac);
                if (ErrorConst.RET_USDK_OK == error) {
                    AbsControlDevice device = devices.get(devId);
                    if (device != null) {
                        device.onDisconnect();
                    }
                }

                if (callback == null) {
                    uSDKLogger.w("disConnect callback is null,so give up this callback.");
                } else {
                    CallbackUtils.simpleCallback(callback, error);
                }
            }
        });
    }

    /**
     * Unlike connect, this checks the main looper first and does not require the module to be
     * started, so a device can still be marked disconnected after the native layer is gone.
     */
    protected ErrorConst tryDisconnectDevice(String devId, String wifiMac) {
        ErrorConst ec = null;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("tryDisConnectDevice error, this thread is UI Thread!");
            ec = ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        } else {
            AbsControlDevice device = getDevice(devId);
            if (device == null) {
                uSDKLogger.e("try to disconnect a not find device<id=%s>!!", devId);
                ec = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
            } else if (device.isSubDevice()) {
                uSDKLogger.e("try to disconnect a sub device<id=%s, sub=%d>!!", devId, device.getDeviceInfo().getDeviceId());
                ec = ErrorConst.ERR_USDK_SUBDEVICE_DO_NOT_NEED_CONNECT;
            } else {
                // 此部分可能和线程并发调用， 同步一下
                synchronized (device) {
                    if (!device.isConnected()) {
                        uSDKLogger.d("try disconnect un connect device id : %s, return ok", devId);
                        ec = ErrorConst.RET_USDK_OK;
                    } else {
                        // With the native layer not created there is no session to log out of, so
                        // only the local flag is cleared and OK is returned.
                        if (!isSdkStarted()) {
                            device.setConnected(false);
                            ec = ErrorConst.RET_USDK_OK;
                        } else {
                            uSDKLogger.d("LocalControlService tryDisConnectDevice(%s)", devId);
                            int ret = localControl.logout(devId, wifiMac, "");
                            uSDKLogger.d("LocalControlService tryDisConnectDevice(%s) ret %d.", devId, ret);
                            // On a failed logout the device stays marked connected and the mapped
                            // native error is returned.
                            if (ret == ErrorConst.RET_USDK_OK.getErrorId()) {
                                device.setConnected(false);
                            }
                            ec = ErrorConst.getErrorConstById(ret);
                        }
                    }
                }
            }
        }

        return ec;
    }

    @Override
    protected AbsControlDevice createSubDevice(AbsControlDevice device, int id) {
        // Devices in this service are expected to be LocalDevice; any other AbsControlDevice here
        // would throw ClassCastException.
        LocalDevice localDevice = (LocalDevice) device;
        return localDevice.createSubDevice(localDevice, id);
    }

    @Override
    public void readAttribute(String devId, String wifiMac, String attrName, int timeout, Trace diTrace,
                               final ArrayList<Integer> subdeviceList, ICallback<String> callback) {
        // Read, write, operation and network-quality calls all delegate to the shared base
        // implementations, passing localControl as the sender and an empty string in the slot
        // after wifiMac, as login and logout do for bleDevId.
        readDeviceAttribute(localControl, devId, wifiMac, "", attrName, timeout, diTrace, subdeviceList, callback);
    }

    @Override
    public void writeAttribute(String devId, String wifiMac, String attrName, String attrValue, int timeout,
                             Trace diTrace, final ArrayList<Integer> subdeviceList, ErrorCallback callback) {
        writeDeviceAttribute(localControl, devId, wifiMac, "", attrName, attrValue, timeout, diTrace, subdeviceList,
                callback);
    }

    @Override
    public void execOperation(String devId, String wifiMac, String operationName, ArrayList<ControlArgument> args,
                              int timeout, Trace trace, ErrorCallback callback) {
        execDeviceOperation(localControl, devId, wifiMac, "", operationName, args, timeout, trace, callback);
    }

    @Override
    public void execOperationWithTrace(String devId, String wifiMac, String operationName, ArrayList<ControlArgument> args,
                              int timeout, Trace trace, String traceBName, ErrorCallback callback) {
        execDeviceOperationTraced(localControl, devId, wifiMac, "", operationName, args, timeout, trace, traceBName,
                callback);
    }

    /**
     * Sets a device's gateway and port: the module must be started and the gateway must be 1 to 64
     * characters long; a null or empty gateway, or one of 65 characters, fails with
     * ERR_USDK_INVALID_PARAM before any request is built.
     */
    @Override
    public void onCommandResult(final String devId, final String ip, final int port, final String gateway,
                                final int gatewayport, final int isSecurity, final ErrorCallback callback) {
        if (!isSdkStarted()) {
            CallbackUtils.simpleCallback(callback, ErrorConst.ERR_MODULE_UNSTARTED);
        } else if (gateway == null || gateway.length() <= 0 || gateway.length() > 64) {
            CallbackUtils.simpleCallback(callback, ErrorConst.ERR_USDK_INVALID_PARAM);
        } else {
            final DeviceSetGatewayReq req = new DeviceSetGatewayReq();
            try {
                req.setNativeSender(localControl);
                req.setDevId(devId);
                req.setIp4hostaddress(ip);
                req.setPort(port);
                req.setGateway(gateway);
                req.setGatewayport(gatewayport);
                req.setSecurity(isSecurity);
                // The response's errNo is mapped directly to the ErrorConst given to the callback.
                RequestSender.getInstance().send(req, new ResponseCallback() {

                    @Override
                    public void onResponse(BasicResp resp) {
                        CallbackUtils.simpleCallback(callback, ErrorConst.getErrorConstById(resp.getErrNo()));
                    }
                });
            } catch (IllegalArgumentException e) {
                uSDKLogger.e("trySetDeviceGatewayAndPort error:" + e.getMessage());
                CallbackUtils.simpleCallback(callback, ErrorConst.ERR_USDK_INVALID_PARAM);
            }
        }
    }

    /**
     * Fetches bind info from a device. Validation order is: module started, then a non-empty ip
     * (ERR_USDK_NOT_SUPPORT), then a token of 1 to 32 characters (ERR_USDK_INVALID_PARAM). Every
     * outcome, success or failure, is posted to the main thread, and a null callback only skips
     * delivery.
     */
    @Override
    public void onCommandWithTrace(final String devId, final String ip, final int port, final String token,
                                   final int securityVer, final DeviceProtocolType devProtocolType,
                                   final boolean isNeedTrace, TraceNode srNode, final BindInfoCallback callback) {
        // Shared result holder: the response thread writes error and info, and the main-thread
        // runnable reads them afterwards, which is why it is final and created before the
        // branches.
        final ReadResult readResult = new ReadResult();
        if (!isSdkStarted()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {

                @Override
                public void run() {
                    if (callback != null) {
                        readResult.error = ErrorConst.ERR_MODULE_UNSTARTED;
                        callback.onResult(readResult.error, readResult.info);
                    }
                }
            });
        } else if (ip == null || ip.equals("")) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {

                @Override
                public void run() {
                    if (callback != null) {
                        readResult.error = ErrorConst.ERR_USDK_NOT_SUPPORT;
                        callback.onResult(readResult.error, readResult.info);
                    }
                }
            });
        } else if (TextUtils.isEmpty(token) || token.length() > 32) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {

                @Override
                public void run() {
                    if (callback != null) {
                        readResult.error = ErrorConst.ERR_USDK_INVALID_PARAM;
                        callback.onResult(readResult.error, readResult.info);
                    }
                }
            });
        } else {
            final DeviceBindInfoReq req = new DeviceBindInfoReq();
            try {
                req.setNativeSender(localControl);
                req.setDevId(devId);
                req.setIp4hostaddress(ip);
                req.setPort(port);
                req.setToken(token);
                req.setSecurity(securityVer);
                // A null protocol type falls back to DEV_PROT_EPP, so the request always carries a
                // protocol name.
                req.setDevProtocolType(devProtocolType == null
                        ? DeviceProtocolType.DEV_PROT_EPP.name() : devProtocolType.name());
                // A trace node is created only when tracing is requested; the response handler
                // finishes it with the same devId and securityVer and the response's errNo.
                final TraceNode finalCsNode = isNeedTrace
                        ? TraceManager.getInstance().createCsNode(devId, securityVer, srNode) : null;
                // 发送请求
                RequestSender.getInstance().send(req, new ResponseCallback() {

                    @Override
                    public void onResponse(BasicResp resp) {
                        // info is taken from the response only on success, and only then is resp
                        // cast to DeviceBindInfoResp; on error, info keeps whatever value
                        // ReadResult holds by default.
                        if ((readResult.error = ErrorConst.getErrorConstById(resp.getErrNo())) == ErrorConst.RET_USDK_OK) {
                            readResult.info = ((DeviceBindInfoResp) resp).getInfo();
                        }
                        if (isNeedTrace) {
                            TraceManager.getInstance().finishCsNode(resp.getErrNo(), devId, securityVer, finalCsNode);
                        }
                        MainThreadQueue.startDrain().enqueue(new Runnable() {

                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResult(readResult.error, readResult.info);
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                MainThreadQueue.startDrain().enqueue(new Runnable() {

                    @Override
                    public void run() {
                        if (callback != null) {
                            readResult.error = ErrorConst.ERR_USDK_INVALID_PARAM;
                            callback.onResult(readResult.error, readResult.info);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void queryNetworkQuality(String devId, int timeout, Trace diTrace,
                                    ICallback<NetworkQualityInfo> callback) {
        getNetworkQuality(localControl, devId, timeout, diTrace, callback);
    }

    @Override
    protected boolean isSdkStarted() {
        return localControl.isCreated();
    }

    @Override
    protected int getPipeType() {
        return 2;
    }

    @Override
    protected int getTimeoutErrorId() {
        // Supplies ERROR_BASE to the base class as the timeout error id.
        return ERROR_BASE;
    }
}
