/*
 * Drives a device on the local network through the shared LocalControlService2, which the public
 * constructor initialises and registers this instance with. Connection, reads, writes and commands
 * are addressed by device id plus the Wi-Fi MAC found in DeviceInfoManager. connect also sends the
 * IP, port, shared port, protocol type and sub-device id. Bind-info and gateway requests pick
 * their port by protocol type, sub-device id and product key in resolvePort. Sub-devices are built
 * from a gateway device and do not connect; destroy() disconnects and then unregisters whatever
 * the outcome.
 */
package com.galdarix.uhome.control.local.device;

import android.content.Context;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.base.device.AbsControlDevice;
import com.galdarix.uhome.control.base.device.BindInfoCallback;
import com.galdarix.uhome.control.base.device.NetworkQualityInfo;
import com.galdarix.uhome.control.base.device.ControlArgument;
import com.galdarix.uhome.control.base.service.BaseControlService;
import com.galdarix.uhome.control.local.service.LocalControlService2;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.DeviceProtocolType;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;

import java.util.ArrayList;

/**
 * 本地 通信 设备. <br>
 */
public class LocalDevice extends AbsControlDevice {
    // 本地控制服务 （通信服务）.
    private LocalControlService2 controlService = LocalControlService2.hasAppCredentials();

    //======================================= 构造方法 =========================================//

    public LocalDevice(final Context context, final String deviceId, final String productKey) {
        super(deviceId, productKey);
        // The shared service is initialised with the caller's context before this device registers
        // itself with it.
        controlService.init(context);

        //控制服务注册当前设备；建立设备ID和设备实例的映射关系；
        controlService.registerDevice(deviceId, this); // 注册当前设备, 用于通信.
    }

    /**
     * Called only from createSubDevice. It passes the gateway's device id and uplusId to the
     * superclass and, unlike the public constructor, neither initialises the service nor registers
     * the copy. The field initializer still gives the copy the same shared service.
     */
    private LocalDevice(final LocalDevice device) {
        super(device.getDevId(), device.getUplusId());
    }

    //===================================== public 方法 ==========================================//

    @Override
    public void destroy() {
        // Same as the BLE device: disconnect() runs first, and the device is unregistered
        // whatever the result.
        disconnect(new ErrorCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                if (errorConst != ErrorConst.RET_USDK_OK) {
                    uSDKLogger.i("destroy device<id=%s> first call disConnect, but disConnect fail<err id=%d>!!", getDevId(), errorConst.getErrorId());
                }

                //控制服务反注册当前设备；
                controlService.unregisterDevice(getDevId());
            }
        });
    }

    /**
     * @param device :当前（网关）设备.
     * @param deviceId : 子设备 Id.
     * @return :子设备指针.
     */
    public LocalDevice createSubDevice(final LocalDevice device, final int deviceId) {
        //调用拷贝构造函数来构造子设备；
        LocalDevice subDevice = new LocalDevice(device);
        //初始化子设备信息；
        subDevice.initSubDevice(deviceId);
        // The returned sub-device is not registered with the service, so service traffic is still
        // routed through the gateway's registration.
        return subDevice;
    }

    @Override
    public void connect(final boolean watching, final ErrorCallback callback) {
        if (isSubDevice()) {
            uSDKLogger.d("LocalDevice<%s>　subid:%d> device can not subscribe!", getDevId(), getDeviceInfo().getDeviceId() );
            return;
        }

        uSDKLogger.d("LocalDevice<%s>-<%s>　connect ...", getDevId(), getUplusId());
        // getLocalId() and getLocalKey() read the searched device info. When no info has been
        // found, the MAC sent here is null and the key is 0.
        controlService.connectDevice(getDevId(), getLocalId(), getUplusId(), getIp(), getPort(), getLocalKey(), getProtocolType(), getSubDeviceId() , watching, callback);
    }

    @Override
    public void disconnect(final ErrorCallback callback) {
        uSDKLogger.d("LocalDevice<%s>　disConnect ...", getDevId());
        // Disconnect is keyed by device id and MAC, the same pair that connect used.
        controlService.disconnectDevice(getDevId(), getLocalId(), callback);
    }

    @Override
    public BaseControlService getControlService() {
        return controlService;
    }

    @Override
    public void queryProperty(final String propertyName, final int rspTimeOut, final Trace diTrace,final ICallback<String> callback) {
        uSDKLogger.d("LocalDevice<%s>　readAttribute <%s>...", getDevId(),
                     propertyName);

        ArrayList<Integer> subDIds = getSubDeviceIds();

        // The sub-device id list from getSubDeviceIds goes with the read, next to the device id
        // and MAC.
        controlService.readAttribute(getDevId(), getLocalId(), propertyName, rspTimeOut, diTrace, subDIds,
                              callback);
    }

    @Override
    public void writeProperty(final String propertyName, final String propertyValue, final int rspTimeOut, final Trace diTrace,
                                   final ErrorCallback callback) {
        uSDKLogger.d("LocalDevice<%s>　writeAttribute <%s> ", getDevId(),
                     propertyName);

        ArrayList<Integer> subDIds = getSubDeviceIds();
        controlService.writeAttribute(getDevId(), getLocalId(), propertyName, propertyValue,
                         rspTimeOut, diTrace, subDIds, callback);
    }

    @Override
    public void sendControl(final String command, final ArrayList<ControlArgument> args, final int rspTimeOut, final Trace diTrace,
                                    final ErrorCallback callback) {
        uSDKLogger.d("LocalDevice<%s> execDeviceOperation <%s> args <%s> ", getDevId(),
                     command, args);

        // fillSubDeviceArgs works on the caller's list in place, so execOperation sends that same
        // list with the sub-device arguments included.
        fillSubDeviceArgs(args);

        controlService.execOperation(getDevId(), getLocalId(), command, args, rspTimeOut, diTrace,
                                           callback);
    }

    @Override
    public void sendControlWithTraceName(String controlName, ArrayList<ControlArgument> controlParams, int timeoutSecond, Trace trace, final String controlParamEnString, ErrorCallback callback) {
        uSDKLogger.d("LocalDevice<%s> execDeviceOperation <%s> args <%s> ", getDevId(),
                controlName, controlParams);

        fillSubDeviceArgs(controlParams);

        controlService.execOperationWithTrace(getDevId(), getLocalId(), controlName, controlParams, timeoutSecond, trace, controlParamEnString,
                callback);
    }

    @Override
    public void queryBindInfo(final String uId, final boolean isNeedTrace,final TraceNode srNode, final BindInfoCallback callback) {
        // The bind-info query goes to the device's IP on the port chosen by resolvePort(). It
        // carries the user id, sub-device id, protocol type and trace settings, and the result
        // arrives through the BindInfoCallback.
        controlService.onCommandWithTrace(getDevId(), getIp(), resolvePort(), uId, getSubDeviceId(), getProtocolType(), isNeedTrace, srNode,
                callback);
    }

    @Override
    public void connectGateway(final String gateway, final int gatewayPort, final ErrorCallback callback) {
        // Sends the gateway address and port to the device at its own IP. The device port comes
        // from the same rule as resolvePort().
        controlService.onCommandResult(getDevId(), getIp(), resolveGatewayPort(), gateway, gatewayPort, getSubDeviceId(), callback);
    }

    @Override
    public void queryNetworkQuality(final int timeoutSeconds, final Trace diTrace,
                                    final ICallback<NetworkQualityInfo> callback) {
        // Network quality is requested by device id alone; no MAC or sub-device id is passed.
        controlService.queryNetworkQuality(getDevId(), timeoutSeconds, diTrace, callback);
    }

    /**
     * 本地通道用的 Wi-Fi MAC：取搜索到的设备信息。
     */
    public String getLocalId() {
        // findDeviceInfo may return null, and then the MAC is null too.
        DeviceInfo info = DeviceInfoManager.getInstance().findDeviceInfo(getDevId());
        return info == null ? null : info.getMac();
    }

    /**
     * 设备的共享端口：取搜索到的设备信息。
     */
    public int getLocalKey() {
        DeviceInfo info = DeviceInfoManager.getInstance().findDeviceInfo(getDevId());
        // Returns 0 when no device info has been found.
        return info == null ? 0 : info.getSharedPort();
    }

    /**
     * 构造时给的产品标识（uplusId）。
     */
    public String getProductKey() {
        return getUplusId();
    }

    //===================================== private 方法 ==========================================//

    private int resolvePort() {
        int port;

        // The standard protocol uses the device's own port. Otherwise the result depends on the
        // sub-device id and product key. For example, a non-standard device with sub-device id 2
        // and a key starting "UHOME_OVERSEAS_" gets 56797; the same device with sub-device id 0,
        // or with any other key, gets 56800.
        if (DeviceProtocolType.DEV_PROT_STD == getProtocolType()) {
            port = getPort();
        } else {
            if (getSubDeviceId() != 0 && getProductKey().startsWith("UHOME_OVERSEAS_")) {
                port = 56797;
            } else {
                port = 56800;
            }
        }
        return port;
    }

    private int resolveGatewayPort() {
        // Gateway commands use exactly the port rule of resolvePort().
        return resolvePort();
    }

    //===================================== override 父类 Object 方法 ============================================//
    @Override
    public String toString() {
        return "LocalDevice{" +
                super.toString() +
                "mIp=" + getIp() +
                ", mPort=" + getPort() +
                ", mControlService=" + controlService +
                "}";
    }
}
