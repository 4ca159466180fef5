/*
 * Two-stage softap callback: a signal once the config info is sent, then a final report of the
 * device and result.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/**
 * softap配置回调: 配置信息发送成功后sendConfigInfoSuccess,设备上线或失败后onSoftApConfigCallback
 */
public interface IuSDKSoftApCallback {
    void sendConfigInfoSuccess();

    void onSoftApConfigCallback(uSDKDevice device, uSDKErrorConst result);
}
