package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.control.base.device.NetworkQuality;

/**
 * 设备网络质量等级,名称与{@link NetworkQuality}相同
 */
public enum uSDKDeviceNetQuality {
    EXCELLENT,
    GOOD,
    NORMAL,
    POOR,
    UNKNOWN;

    public static uSDKDeviceNetQuality getNetQuality(NetworkQuality quality) {
        try {
            return valueOf(quality.name());
        } catch (Exception e) {
            return UNKNOWN;
        }
    }
}
