/*
 * Wraps the cloud control service obtained from CloudControlService.getInstance(). The constructor
 * is private, so create() is the only way to build a client, and each construction passes the
 * context, token, host and port to that service. Devices made by createDevice are registered with
 * the service under their id, and getDevice later looks them up there. connect forwards to
 * service.delete, disconnect to service.start and reconnect to service.stop, while getConnectState
 * and getHandle read the service's state and session id.
 */
package com.galdarix.uhome.control.cloud.device;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.uhome.control.base.device.AbsControlDevice;
import com.galdarix.uhome.control.cloud.service.CloudControlService;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;

/**
 * 云用户
 * <p>
 * 云用户是云控制实体的管理者。云控制中的管理包括：
 * <ul>
 *     <li>获取设备对象</li>
 * </ul>
 */
public class CloudClient {

    private CloudControlService service;

    /**
     * The order matters: initProfile receives the Context before create receives the token, host
     * and port.
     */
    private CloudClient(Context context, String accessToken, String host, int port) {
        // 初始化云控制服务。
        service = CloudControlService.getInstance();
        service.initProfile(context);
        service.create(accessToken, host, port);
    }

    public CloudDevice createDevice(String deviceId, String uplusId) {
        CloudDevice device = new CloudDevice(this, deviceId, uplusId);
        // Registering under deviceId is what lets getDevice return this same object later.
        service.registerDevice(deviceId,device);
        return device;
    }


    /**
     * 创建云用户
     *
     * @param context       上下文。
     * @param accessToken   用户令牌
     * @param host          服务地址
     * @param port          端口
     * @return              云用户
     */
    public static CloudClient create(Context context, String accessToken, String host, int port) {
        return new CloudClient(context, accessToken, host, port);
    }



    /**
     * 删除云用户（在 reconnect 停止之后）
     *
     * @param callback 删除回调
     */
    public void connect(ErrorCallback callback) {
        // When the service field is null the method returns without calling the service or the
        // callback.
        if (isServiceMissing()) {
            return;
        }
        service.delete(callback);
    }

    /**
     * 启动云用户
     *
     * @param callback 启动回调
     */
    public void disconnect(ErrorCallback callback) {
        if (isServiceMissing()) {
            return;
        }
        service.start(callback);
    }

    /**
     * 停止云用户
     *
     * @param callback 停止回调
     */
    public void reconnect(ErrorCallback callback) {
        if (isServiceMissing()) {
            return;
        }
        service.stop(callback);
    }

    /**
     * Passes all five arguments to service.bindDevice, and the result arrives through callback.
     */
    public void queryAttribute(String deviceId, String uplusId, int timeout, String traceId, ICallback<String> callback) {
            service.bindDevice(deviceId, uplusId, timeout, traceId, callback);
    }
    /**
     * 请求刷新云端设备列表
     */
    public void release() {
        service.getDeviceList();
    }

    /**
     * 同一令牌再次连接网关时：已停止的云用户重新启动
     */
    public void refresh() {
        // No callback is supplied, so the caller gets no result from this start.
        service.start(null);
    }

    /**
     * 获取内部服务
     *
     * @return 内部服务
     */
    protected CloudControlService getService() {
        return service;
    }

    private boolean isServiceMissing() {
        return service == null;
    }

    /**
     * 添加用户侦听器。
     *
     * @param userListener 用户侦听器。
     */
    public void addUserListener(CloudUserListener userListener) {
        this.service.setUserListener(userListener);
    }

    /**
     * 通过设备id获取设备对象
     *
     * @param deviceId 设备ID
     * @return 云控制设备，设备ID为空或不存在时返回null
     */
    public CloudDevice getDevice(String deviceId) {
        // A null or empty deviceId returns null without asking the service. Example: getDevice("")
        // yields null, and an id registered to a device that is not a CloudDevice also yields null
        // because of the type check below.
        AbsControlDevice device = TextUtils.isEmpty(deviceId) ? null : this.service.getDevice(deviceId);
        return (null != device && device instanceof CloudDevice) ? (CloudDevice) device : null;
    }

    public ConnectState getConnectState(){
        return service.getState();
    }

    public long getHandle() {
        return service.getSessionId();
    }

}
