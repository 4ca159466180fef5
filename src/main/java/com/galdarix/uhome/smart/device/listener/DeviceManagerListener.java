/*
 * SmartDeviceManager calls only onDeviceAdded and onDeviceRemoved here, each with just the device
 * id.
 */
package com.galdarix.uhome.smart.device.listener;

/**
 * 本体设备管理的事件：服务状态、设备加入/移除、授权令牌。
 */
public interface DeviceManagerListener {
    void onStateChanged(int state);

    void onDeviceAdded(String deviceId);

    void onDeviceRemoved(String deviceId);

    void onAuthToken(int flag, String authToken);
}
