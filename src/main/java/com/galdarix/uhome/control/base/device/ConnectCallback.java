/*
 * The default onResult ignores the token, so subclasses override only what they need.
 */
package com.galdarix.uhome.control.base.device;

import com.galdarix.uhome.usdk.base.api.ErrorConst;

/**
 * 设备令牌获取结果回调：onResult 带回设备令牌。
 */
public abstract class ConnectCallback {
    public void onResult(ErrorConst error, String token) {
    }
}
