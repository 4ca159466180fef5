/*
 * Receives each configurable device when scanning finds it and again when it is removed;
 * implementations must be Serializable.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.ConfigurableDevice;

import java.io.Serializable;

/**
 * 待配置设备扫描监听
 */
public interface IDeviceScanListener extends Serializable {
    void onDeviceScanned(ConfigurableDevice device);

    void onDeviceRemoved(ConfigurableDevice device);
}
