/*
 * Delivers a result constant, the device's network quality object and an integer signal strength
 * in one call.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKDeviceNetQuality;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/**
 * 获取设备网络质量的回调
 */
public interface IuSDKGetDeviceNetQualityCallback {
    void onDeviceNetQualityGet(uSDKErrorConst result, uSDKDeviceNetQuality netQuality, int strength);
}
