/*
 * Represents one device reached through a CloudClient, and every operation forwards to the
 * client's CloudControlService with this device's id. Sub-devices are new CloudDevice objects that
 * share the parent's client, id and uplusId and are set up by initSubDevice. destroy() disconnects
 * first and removes the device from the service only inside the disconnect callback. The object
 * returned by getReceiver and getDeviceExtension sits in a single receiver slot, and
 * setResourceListener writes to that same slot.
 */
package com.galdarix.uhome.control.cloud.device;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.base.device.AbsControlDevice;
import com.galdarix.uhome.control.base.device.NetworkQualityInfo;
import com.galdarix.uhome.control.base.device.ControlArgument;
import com.galdarix.uhome.control.base.service.BaseControlService;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.base.api.DataResultCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;

import java.util.ArrayList;

/**
 * 云控制设备。
 * <p>
 * 在当前版本中，该模块开放的基础设备能力有：设置属性、获取属性和下发控制指令。
 */
public class CloudDevice extends AbsControlDevice {

    /**
     * One slot is shared by setReceiver and setResourceListener, so whichever is called last wins.
     */
    private CloudDeviceReceiver receiver;

    protected CloudClient cloudUser;

    /**
     * Callers outside this package and subclasses get devices from CloudClient.createDevice, which
     * also registers them with the service.
     */
    protected CloudDevice(CloudClient cloudUser, String deviceId, String uplusId) {
        super(deviceId, uplusId);
        this.cloudUser = cloudUser;
    }

    @Override
    public void destroy() {
        // 先断开连接，再从服务中移除设备。
        disconnect(new ErrorCallback() {
            @Override
            public void onResult(ErrorConst errorCode) {
                if(errorCode != ErrorConst.RET_USDK_OK){
                    uSDKLogger.e("destroy device<id=%s> first call disConnect, but disConnect fail<err id=%d>!!",
                            getDeviceId(), errorCode.getErrorId());

                }
                // Unregistration runs whatever the disconnect result was, and a failure is only
                // logged. If the callback never fires, the device stays registered.
                cloudUser.getService().unregisterDevice(getDeviceId());
            }
        });
    }

    /* AbsControlDevice implements */

    public CloudDevice createSubDevice(int subdeviceId) {
        // The sub-device is not registered with the service, so a lookup by the shared id finds
        // whatever was registered under that id, not this object.
        CloudDevice subDevice = new CloudDevice(getCloudUser(), getDeviceId(), getUplusId());
        subDevice.initSubDevice(subdeviceId);
        return subDevice;
    }

    /**
     * 获取云用户对象。
     *
     * @return 云用户对象。
     */
    public CloudClient getCloudUser() {
        return this.cloudUser;
    }

    @Override
    public void connect(boolean needProperty, ErrorCallback callback) {
        // For a sub-device only a log line is written: the service is not contacted and callback
        // is never invoked.
        if (isSubDevice()) {
            // 子设备订阅的操作不响应。
            uSDKLogger.d("CloudDevice<%s> subid:%d device can not subscribe!", getDeviceId(),
                    getDeviceInfo().getDeviceId());
        } else {
            uSDKLogger.d("CloudDevice<%s>　connect ...", getDeviceId());
            cloudUser.getService().connectDevice(getDeviceId(), getUplusId(), needProperty, callback);
        }
    }

    @Override
    public void disconnect(ErrorCallback callback) {
        uSDKLogger.d("CloudDevice<%s>　disConnect ...", getDeviceId());
        cloudUser.getService().disconnectDevice(getDeviceId(), callback);
    }

    @Override
    public BaseControlService getControlService() {
        // Returns null when no client is set.
        return (null == this.cloudUser) ? null : this.cloudUser.getService();
    }

    @Override
    public String getIp() {
        uSDKLogger.d("get ip form cloud device so return nothing");
        // A cloud device reports no IP address: an empty string here, port 0 and isLocal false
        // below.
        return "";
    }

    @Override
    public int getPort() {
        return 0;
    }

    @Override
    public boolean isLocal() {
        return false;
    }

    @Override
    public void queryProperty(String key, int timeout, Trace parentTrace, ICallback<String> callback) {
        uSDKLogger.d("CloudDevice<%s>　readAttribute <%s>...", getDeviceId(), key);
        // The base class's sub-device id list is sent with the read, and the value comes back
        // through callback.
        ArrayList<Integer> subdeviceList = getSubDeviceIds();
        cloudUser.getService().readAttribute(getDeviceId(), "", key, timeout, parentTrace, subdeviceList, callback);
    }

    @Override
    public void writeProperty(String key, String value, int timeout, Trace parentTrace, ErrorCallback callback) {
        uSDKLogger.d("CloudDevice<%s>　writeAttribute <%s> without subdeviceList ", getDeviceId(), key);
        ArrayList<Integer> subdeviceList = getSubDeviceIds();
        cloudUser.getService().writeAttribute(getDeviceId(), "", key, value, timeout, parentTrace, subdeviceList,
                callback);
    }

    @Override
    public void sendControl(String operation, ArrayList<ControlArgument> parameter, int timeout, Trace parentTrace,
            ErrorCallback callback) {
        uSDKLogger.d("CloudDevice<%s> execDeviceOperation <%s> args <%s> without subdeviceList", getDeviceId(),
                operation, parameter);
        // fillSubDeviceArgs runs on the caller's parameter list before execOperation, so the
        // service receives the list as it stands after that step.
        fillSubDeviceArgs(parameter);
        cloudUser.getService().execOperation(getDeviceId(), "", operation, parameter, timeout, parentTrace, callback);
    }

    @Override
    public void sendControlWithTraceName(String operation, ArrayList<ControlArgument> parameter, int timeout,
            Trace parentTrace, String traceBName, ErrorCallback callback) {
        uSDKLogger.d("CloudDevice<%s> execDeviceOperation <%s> args <%s> without subdeviceList", getDeviceId(),
                operation, parameter);
        // The steps run in the same order as sendControl, and the extra traceBName goes to
        // execOperationWithTrace.
        fillSubDeviceArgs(parameter);
        cloudUser.getService().execOperationWithTrace(getDeviceId(), "", operation, parameter, timeout,
                parentTrace, traceBName, callback);
    }

    @Override
    public void queryNetworkQuality(int timeout, Trace parentTrace, ICallback<NetworkQualityInfo> callback) {
        cloudUser.getService().queryNetworkQuality(getDeviceId(), timeout, parentTrace, callback);
    }

    /**
     * 获取设备接收器。
     *
     * @return 设备接收器。
     */
    public CloudDeviceReceiver getReceiver() {
        return receiver;
    }

    /**
     * 设置设备接收器。
     *
     * @param receiver 设备接收器。
     */
    public void setReceiver(CloudDeviceReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Returns the same object as getReceiver, typed as a DeviceExtension.
     */
    public DeviceExtension getDeviceExtension() {
        return receiver;
    }

    public void setResourceListener(CloudResourceListener listener) {
        // Stores the listener in the receiver slot, replacing any receiver set earlier.
        setReceiver(listener);
    }

    public void subscribeResource(String resourceName, DataResultCallback<CloudDeviceSession> callback) {
        // On success the callback receives a CloudDeviceSession, whose own unsubscribeResource
        // goes back to the service with its devId.
        cloudUser.getService().subscribeResource(getDeviceId(), resourceName, callback);
    }

    public void unsubscribeResource(String resourceName, ErrorCallback callback) {
        cloudUser.getService().unsubscribeResource(getDeviceId(), resourceName, callback);
    }
}
