/*
 * Single flag telling whether a device is online; the no-argument constructor leaves it false.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface;

/**
 * 设备在线状态：标识设备是否在线
 * 
 *
 */
public class DeviceStatus {
    // 设备在线状态
    public boolean online;

    public DeviceStatus() {
    }

    public DeviceStatus(boolean online) {
        this.online = online;
    }

}
