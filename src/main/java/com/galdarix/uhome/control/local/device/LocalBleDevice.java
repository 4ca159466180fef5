/*
 * Drives a device reached locally over Bluetooth by forwarding every operation to the shared
 * LocalControlService, which receives both the device id and the BLE device id. The constructor
 * starts that service and registers this instance under the device id, so the service can route
 * traffic back to it. Reads and writes carry the sub-device id list, and commands get sub-device
 * arguments filled in before they are sent. Sub-devices never open a connection of their own.
 * destroy() asks for a disconnect and unregisters from the service once the result arrives.
 */
package com.galdarix.uhome.control.local.device;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.base.device.AbsControlDevice;
import com.galdarix.uhome.control.base.device.ControlArgument;
import com.galdarix.uhome.control.base.service.BaseControlService;
import com.galdarix.uhome.control.local.service.LocalControlService;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.DeviceProtocolType;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.ServiceContext;

import java.util.ArrayList;

/**
 * 本地 通信 蓝牙 子 设备. <br>
 */

public class LocalBleDevice extends AbsControlDevice {

    private String bleDevId;

    // 本地控制服务 （通信服务）.
    private LocalControlService controlService;

    //======================================= 构造方法 =========================================//

    public LocalBleDevice(final String deviceId, final String bleDeviceId,
                             final String productKey) {
        // The superclass is built with the BLE id, and setDevId then sets the device id that
        // getDevId() returns. That device id keys registration and every service call, while
        // bleDevId keeps the BLE id as the second key.
        super(bleDeviceId, productKey);

        setDevId(deviceId);

        this.bleDevId = bleDeviceId;
        // 获取 本地控制 服务.
        controlService = LocalControlService.getInstance();
        // The service is started with the application context from ServiceContext before this
        // device is registered with it.
        controlService.start(ServiceContext.getInstance().getContext());
        // The id-to-instance mapping added here is the one destroy() removes through
        // unregisterDevice.
        controlService.registerDevice(deviceId, this); // 注册当前设备, 用于通信.
    }

    //===================================== public 方法 ==========================================//

    @Override
    public String getUplusId() {
        // Looks up the stored device info by device id and returns "" when there is no info or it
        // holds no uplusId. connect() therefore always passes a non-null string.
        DeviceInfo info = DeviceInfoManager.getInstance().getDeviceInfo(getDevId());
        if (info == null) {
            return "";
        }
        String uplusId = info.getUplusId();
        return (uplusId == null ? "" : uplusId);
    }

    @Override
    public void destroy() {
        // destroy() calls disconnect(), which asks the service to disconnect. The device is
        // unregistered whatever the result, and a failure is only logged.
        disconnect(new ErrorCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                if (errorConst != ErrorConst.RET_USDK_OK) {
                    uSDKLogger.i("destroy device<id=%s> first call disConnect, but disConnect fail<err id=%d>!!", getDevId(), errorConst.getErrorId());
                }
                controlService.unregisterDevice(getDevId());

            }
        });
    }

    @Override
    public DeviceProtocolType getProtocolType() {
        return super.getProtocolType();
    }

    @Override
    public void connect(final boolean watching, final ErrorCallback callback) {

        // For a sub-device this returns at once: nothing is sent to the service and the callback
        // is not called.
        if (isSubDevice()) {
            uSDKLogger.d("LocalBLEDevice<%s>　subid:%d> device can not subscribe!", getDevId(), getDeviceInfo().getDeviceId());
            return;
        }

        uSDKLogger.d("LocalBLEDevice<%s>　connect ...", getDevId());
        // The connect request carries both ids, the uplusId, the protocol type, the sub-device id
        // and the watching flag, and its result goes to the caller's callback.
        controlService.connectDevice(getDevId(), bleDevId, getUplusId(), getProtocolType(), getSubDeviceId(), watching, callback);
    }

    @Override
    public void disconnect(final ErrorCallback callback) {
        uSDKLogger.d("LocalBLEDevice<%s>　disConnect ...", getDevId());

        // Disconnect is addressed by device id plus BLE id. destroy() relies on this callback to
        // unregister the device.
        controlService.disconnectDevice(getDevId(), bleDevId, callback);
    }

    @Override
    public BaseControlService getControlService() {
        return controlService;
    }

    @Override
    public void queryProperty(final String propertyName, final int rspTimeOut, final Trace diTrace,
                                 final ICallback<String> callback) {
        uSDKLogger.d("LocalBLEDevice<%s>　readAttribute <%s>...", getDevId(),
                     propertyName);

        // The sub-device ids go with the read so that the service receives them alongside both
        // ids.
        ArrayList<Integer> subDIds = getSubDeviceIds();

        controlService.readAttribute(getDevId(), bleDevId, propertyName, rspTimeOut, diTrace, subDIds,
                              callback);
    }

    @Override
    public void writeProperty(final String propertyName, final String propertyValue, final int rspTimeOut, final Trace diTrace,
                                   final ErrorCallback callback) {
        uSDKLogger.d("LocalBLEDevice<%s>　writeAttribute <%s> ", getDevId(),
                     propertyName);

        ArrayList<Integer> subDIds = getSubDeviceIds();
        controlService.writeAttribute(getDevId(), bleDevId, propertyName, propertyValue,
                         rspTimeOut, diTrace, subDIds, callback);
    }

    @Override
    public void sendControl(final String command, final ArrayList<ControlArgument> args, final int rspTimeOut, final Trace diTrace,
                                    final ErrorCallback callback) {
        uSDKLogger.d("LocalBLEDevice<%s> execDeviceOperation <%s> args <%s> ", getDevId(),
                     command, args);

        // fillSubDeviceArgs works on the caller's own list. The list passed to execOperation is
        // the same object the caller supplied, and it includes the filled-in sub-device arguments.
        fillSubDeviceArgs(args);

        controlService.execOperation(getDevId(), bleDevId, command,
                              args, rspTimeOut, diTrace, callback);
    }

    @Override
    public void sendControlWithTraceName(String controlName, ArrayList<ControlArgument> controlParams, int timeoutSecond, Trace trace, final String controlParamEnString, ErrorCallback callback) {
        uSDKLogger.d("LocalBLEDevice<%s> execDeviceOperation <%s> args <%s> ", getDevId(),
                controlName, controlParams);

        fillSubDeviceArgs(controlParams);

        // Same flow as sendControl, but the trace and the encoded parameter string
        // controlParamEnString are handed through to the service as well.
        controlService.execOperationWithTrace(getDevId(), bleDevId, controlName,
                controlParams, timeoutSecond, trace, controlParamEnString, callback);
    }


    @Override
    public synchronized ChannelHealth createChannelHealth(int reconnectDuration) {
        // The anonymous subclass runs the base release() and then reports RET_USDK_OK whatever the
        // base release did.
        return new ChannelHealth(reconnectDuration) {
            @Override
            public uSDKError release() {
                super.release();
                return ErrorConst.RET_USDK_OK.toError();
            }
        };
    }

    //===================================== override 父类 Object 方法 ============================================//
    @Override
    public String toString() {
        return "LocalBLEDevice{" +
            super.toString() +
            ", mBleDevId=" + bleDevId +
            ", mDevProtocolType=" + getProtocolType() +
            "}";
    }
}
