package com.galdarix.uhome.control.cloud.device;

/**
 * 云用户侦听器。
 *
 */
public interface CloudUserListener {

    /**
     * 状态改变事件。
     *
     * @param state 连接状态。
     * @param errNo 错误码。
     */
    void onStateChanged(ConnectState state, int errNo);

    /**
     * 业务消息推送事件。
     *
     * @param businessInfo 消息内容。
     */
    void onBusinessMessage(String businessInfo);

    /**
     * 设备状态改变事件。
     *
     * @param deviceId   设备ID。
     * @param deviceOnline 设备在线离线状态。
     * @param uplusId 设备uplusId。
     */
    void onDeviceStatusChanged(String deviceId, int deviceOnline, String uplusId);

    /**
     * 设备解绑消息推送事件。
     *
     * @param token    用户令牌。
     * @param deviceId 设备ID。
     */
    void onDeviceUnbound(String token, String deviceId);

    /**
     * 设备绑定消息推送事件。
     *
     * @param accessToken 用户令牌。
     * @param deviceId    设备ID。
     * @param typeId      设备的typeId。
     */
    void onDeviceBound(String accessToken, String deviceId, String typeId);

    /**
     * 用户令牌无效事件。
     *
     * @param token 用户令牌。
     */
    void onInvalidToken(String token);
}
