/*
 * Lets implementers handle a device deletion as onDeviceDeleted; the default onDeviceDelete passes
 * the id through unchanged.
 */
package com.galdarix.uhome.usdk.api.interfaces;

/**
 * 设备表的删除监听,onDeviceDelete交给onDeviceDeleted
 */
public interface DeviceDelListener extends RefreshDeviceMapListener {
    void onDeviceDeleted(String deviceId);

    @Override
    default void onDeviceDelete(String deviceId) {
        onDeviceDeleted(deviceId);
    }
}
