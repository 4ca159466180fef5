/*
 * Reports a configuration outcome as the device that came online together with the result error
 * constant.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/**
 * 免密配置结果回调
 */
public interface IuSDKConfigCallback {
    void onConfigCallback(uSDKDevice device, uSDKErrorConst result);
}
