/*
 * Wraps a NetworkQuality as a device network quality result. The constructor is private, so
 * getNetQuality is the only way to build one, and it returns a new object on every call.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.control.base.device.NetworkQuality;

/**
 * 设备网络质量(getDeviceNetQuality的结果),包装{@link NetworkQuality}
 */
public class uSDKDeviceNetQuality extends uSDKNetworkQualityInfo {

    private uSDKDeviceNetQuality(NetworkQuality quality) {
        super(quality);
    }

    public static uSDKDeviceNetQuality getNetQuality(NetworkQuality quality) {
        return new uSDKDeviceNetQuality(quality);
    }
}
