/*
 * Delivers a result constant together with the configuration info returned by a softap device.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKDeviceConfigInfo;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/**
 * 获取softap设备配置信息的回调
 */
public interface IuSDKSoftApDeviceConfigInfoCallback {
    void onSoftApDeviceConfigInfoCallback(uSDKErrorConst result, uSDKDeviceConfigInfo configInfo);
}
