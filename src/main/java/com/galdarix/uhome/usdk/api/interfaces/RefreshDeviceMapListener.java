/*
 * Single callback that carries the id of a device to remove from the device map.
 */
package com.galdarix.uhome.usdk.api.interfaces;

/**
 * 设备销毁时通知设备表删除它
 */
public interface RefreshDeviceMapListener {
    void onDeviceDelete(String deviceId);
}
