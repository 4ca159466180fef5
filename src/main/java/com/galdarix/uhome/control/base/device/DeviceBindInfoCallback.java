/*
 * onResult forwards to onBindInfo, so a subclass can override either one; both default to doing
 * nothing.
 */
package com.galdarix.uhome.control.base.device;

import com.galdarix.uhome.usdk.base.api.ErrorConst;

/**
 * 设备绑定信息回调：onResult 交给 onBindInfo。
 */
public abstract class DeviceBindInfoCallback {

    public void onResult(ErrorConst error, String bindInfo) {
        onBindInfo(error, bindInfo);
    }

    public void onBindInfo(ErrorConst error, String bindInfo) {
    }
}
