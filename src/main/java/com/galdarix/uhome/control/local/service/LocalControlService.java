/*
 * Runs local device control as a lazily built singleton that hands all native work to the shared
 * LocalControlManager. start builds the service once, creating the manager and registering its
 * listener, and isSdkStarted then reflects the manager's created state. connectDevice and
 * disconnectDevice post blocking login and logout calls to a worker handler and report an
 * ErrorConst through the callback. Attribute, operation and state checks are passed to the
 * inherited helpers together with the manager. Bind-info and network-quality requests always
 * answer with ERR_USDK_NOT_SUPPORT.
 */
package com.galdarix.uhome.control.local.service;

import android.content.Context;
import android.os.Looper;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.control.base.device.AbsControlDevice;
import com.galdarix.uhome.control.base.device.DeviceBindInfoCallback;
import com.galdarix.uhome.control.base.device.DeviceStatus2;
import com.galdarix.uhome.control.base.device.NetworkQualityInfo;
import com.galdarix.uhome.control.base.device.ControlArgument;
import com.galdarix.uhome.control.base.result.BindInfoResult;
import com.galdarix.uhome.control.base.service.BaseControlService;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.DeviceProtocolType;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.handler.WorkHandlerManager;
import com.galdarix.uhome.usdk.base.service.ServiceContext;
import com.galdarix.uhome.usdk.base.util.CallbackUtils;

import java.util.ArrayList;

public class LocalControlService extends BaseControlService {
    /**
     * The manager singleton owns the native session, so every instance of this service sees the
     * same created state.
     */
    private LocalControlManager controller = LocalControlManager.getInstance();

    /**
     * The holder class is loaded on the first getInstance call, which builds the single instance
     * lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static LocalControlService instance = new LocalControlService();
    }

    public static LocalControlService getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 启动ControlService
     */
    public void start(Context context) {
        // Runs only while the inherited context field is null, in a fixed order: profile, native
        // creation, then listener registration.
        if (this.context == null) {
            initProfile(context);
            create();
            controller.registerListener();
        }
    }

    private synchronized ErrorConst create() {
        ErrorConst ec = null;
        // A second call after a successful creation reports OK without creating the native side
        // again.
        if (isSdkStarted()) {
            uSDKLogger.d("LocalControlService create already create");
            ec = ErrorConst.RET_USDK_OK;
        } else {
            uSDKLogger.d("LocalControlService create ");
            // The int from the manager is mapped to an ErrorConst by its id, so any failure code
            // comes back unchanged as an error value.
            int ret = controller.create();
            uSDKLogger.d("LocalControlService create ret %d.", ret);
            ec = ErrorConst.getErrorConstById(ret);
        }
        return ec;
    }

    /**
     * 控制服务判断设备module是否支持
     */
    @Override
    protected boolean isModuleAccepted(String module) {
        uSDKLogger.d("This is LocalBLEControlService,  module is %s", module);
        // The match is exact and case-sensitive, so "BLE" or a null module is rejected.
        return "ble".equals(module);
    }

    /**
     * 在工作线程中连接设备，并回调结果
     *
     * @param bleDevId 代表了设备的蓝牙ID
     */
    public void connectDevice(final String devId, final String bleDevId, final String uplusId, final DeviceProtocolType devProtocolType, final int securityVer,
                              final boolean needProperty, final ErrorCallback callback) {
        // Posted to the worker handler because tryConnectDevice rejects the main thread. A null
        // callback is logged and the result is dropped.
        WorkHandlerManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                ErrorConst error = tryConnectDevice(devId, bleDevId, uplusId, devProtocolType, securityVer, needProperty);
                if (callback == null) {
                    uSDKLogger.i("connectDevice callback is null,so give up this callback.");
                } else {
                    CallbackUtils.simpleCallback(callback, error);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order, and the first one that fails decides the result: SDK not
     * started, call on the main thread, unknown device, sub-device, then already connected. Only
     * the final branch reaches the native login.
     */
    protected ErrorConst tryConnectDevice(String devId, String bleDevId, String uplusId, DeviceProtocolType devProtocolType, int securityVer, boolean needProperty) {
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
                // Locking on the device object serialises connect and disconnect for the same
                // device, so the connected check and the flag update cannot interleave.
                synchronized (device) {
                    if (device.isConnected()) {
                        uSDKLogger.d("try connect connected device id : %s, return ok", devId);
                        ec = ErrorConst.RET_USDK_OK;
                    } else {
                        // The flag is stored before login, so it is set even if login then fails.
                        device.setNeedProperty(needProperty);
                        String token = ServiceContext.getInstance().getToken();
                        // A missing token is replaced by an empty string so the login call never
                        // receives null.
                        if (null == token) {
                            token = "";
                        }
                        uSDKLogger.d("LocalBLEControlService tryConnectDevice(%s,%s,%s,%s).", devId, bleDevId, uplusId, devProtocolType);
                        // The devProtocolType parameter is only logged; the type string passed
                        // here is always the DEV_PROT_BT_EPP name. The empty strings and zeros
                        // fill the slots this path does not use.
                        int ret = controller.login(devId, "", bleDevId, uplusId, "", 0, 0, DeviceProtocolType.DEV_PROT_BT_EPP.name(), token, securityVer);
                        uSDKLogger.d("LocalBLEControlService tryConnectDevice(%s,%s,%s) ret %d.", devId, bleDevId, uplusId, ret);
                        // Only an exact OK id marks the device connected; any other code leaves
                        // the flag false but is still returned.
                        if (ret == ErrorConst.RET_USDK_OK.getErrorId()) {
                            device.setConnected(true);
                        }
                        ec = ErrorConst.getErrorConstById(ret);
                    }
                }
            }
        }
        return ec;
    }

    /**
     * 此接口直接返回null
     */
    @Override
    protected AbsControlDevice createSubDevice(AbsControlDevice device, int id) {
        return null;
    }

    /**
     * 读取设备属性
     */
    @Override
    public void readAttribute(String devId, String bleDevId, String attrName, int timeout, Trace diTrace, ArrayList<Integer> subdeviceList, ICallback<String> callback) {
        // The empty string fills the second id slot of the shared helper, which the other calls
        // below fill the same way.
        readDeviceAttribute(controller, devId, "", bleDevId, attrName, timeout, diTrace, subdeviceList, callback);
    }

    /**
     * 写设备属性
     */
    @Override
    public void writeAttribute(String devId, String bleDevId, String attrName, String attrValue, int timeout, Trace diTrace, ArrayList<Integer> subdeviceList, ErrorCallback callback) {
        writeDeviceAttribute(controller, devId, "", bleDevId, attrName, attrValue, timeout, diTrace, subdeviceList, callback);
    }

    @Override
    public void execOperation(String devId, String bleDevId, String operationName, ArrayList<ControlArgument> args,
                                    int timeout, Trace trace, ErrorCallback callback) {
        execDeviceOperation(controller, devId, "", bleDevId, operationName, args, timeout, trace, callback);
    }

    @Override
    public void execOperationWithTrace(String devId, String bleDevId, String operationName, ArrayList<ControlArgument> args,
                                          int timeout, Trace trace, String traceBName, ErrorCallback callback) {
        execDeviceOperationTraced(controller, devId, "", bleDevId, operationName, args, timeout, trace, traceBName, callback);
    }

    @Override
    protected uSDKError checkDeviceState(AbsControlDevice device) {

        if (null == device) {
            return ErrorConst.ERR_INTERNAL.toError();
        }
        // Both READY and CONNECTED count as usable; any other status, for example a device that is
        // still connecting, fails with ERR_USDK_DEVICE_NOT_CONNECTED.
        if ((device.getDeviceStatus() != DeviceStatus2.STATUS_READY)
                && (device.getDeviceStatus() != DeviceStatus2.STATUS_CONNECTED)) {
            return ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.toError();
        }
        return ErrorConst.RET_USDK_OK.toError();
    }

    /**
     * 在工作线程中断开设备连接，并回调结果
     */
    public void disconnectDevice(final String devId, final String bleDevId, final ErrorCallback callback) {
        WorkHandlerManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                ErrorConst error = tryDisconnectDevice(devId, bleDevId);
                // tryDisconnectDevice also returns OK for a device that was not connected, so
                // onDisconnect runs in that case too, provided the map holds the id.
                if ((ErrorConst.RET_USDK_OK == error)) {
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
     * Unlike connecting, this does not check up front that the SDK has started. The started check
     * comes only after the device is found and is connected.
     */
    protected ErrorConst tryDisconnectDevice(String devId, String bleDevId) {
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
                synchronized (device) {
                    if (!device.isConnected()) {
                        uSDKLogger.d("try disconnect un connect device id : %s, return ok", devId);
                        ec = ErrorConst.RET_USDK_OK;
                    } else {
                        // With the native side not created, no logout is possible, so only the
                        // local flag is cleared and OK is reported.
                        if (!isSdkStarted()) {
                            device.setConnected(false);
                            ec = ErrorConst.RET_USDK_OK;
                        } else {
                            uSDKLogger.d("LocalBLEControlService tryDisConnectDevice(%s，%s)",
                                    devId, bleDevId);
                            int ret = controller.logout(devId, "", bleDevId);
                            uSDKLogger.d("LocalBLEControlService tryDisConnectDevice(%s，%s) ret %d.",
                                    devId, bleDevId, ret);
                            // On failure the device stays marked connected, so a later disconnect
                            // attempt goes through the native logout again.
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

    /**
     * Every argument except the callback is ignored.
     */
    public void getDeviceBindInfo(String devId, String ip, int port, String token, int isSecurity, DeviceProtocolType devProtocolType, boolean isNeedTrace, TraceNode srNode, final DeviceBindInfoCallback callback) {
        // The answer is posted to MainThreadQueue rather than called from this method.
        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {
                BindInfoResult result = new BindInfoResult();
                // The result's bindInfo is left as BindInfoResult constructs it, so the callback
                // receives that default together with ERR_USDK_NOT_SUPPORT.
                result.error = ErrorConst.ERR_USDK_NOT_SUPPORT;
                if (callback != null) {
                    callback.onResult(result.error, result.bindInfo);
                } else {
                    uSDKLogger.w("getDeviceBindInfo callback is null,so give up callback");
                }

            }
        });
    }

    @Override
    public void queryNetworkQuality(String devId, int timeout, Trace diTrace, ICallback<NetworkQualityInfo>
            callback) {
        // Fails synchronously on the caller's thread, unlike getDeviceBindInfo, which posts its
        // answer.
        CallbackUtils.failureCallback(callback, ErrorConst.ERR_USDK_NOT_SUPPORT.toError());
    }

    @Override
    protected int getPipeType() {
        return 5;
    }

    @Override
    protected boolean isSdkStarted() {
        // The started state is read from the manager each time, so it follows create succeeding in
        // the manager rather than any flag kept here.
        return controller.isCreated();
    }
}
