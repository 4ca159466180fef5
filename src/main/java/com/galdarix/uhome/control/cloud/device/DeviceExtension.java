/*
 * Single-method callback receiving a resource name and its raw bytes.
 */
package com.galdarix.uhome.control.cloud.device;

/**
 * 云设备的资源数据接收者。
 */
public interface DeviceExtension {
    void onResourceData(String resourceName, byte[] data);
}
