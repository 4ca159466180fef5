/*
 * Adapts the single-token onResult of ConnectCallback to onDeviceToken, and adds an empty
 * onDeviceTokens hook for token arrays.
 */
package com.galdarix.uhome.control.base.device;

import com.galdarix.uhome.control.base.json.DeviceTokenInfo;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

/**
 * 设备令牌回调：单个令牌（onDeviceToken）或用户下的全部设备令牌（onDeviceTokens）。
 */
public abstract class DeviceTokenCallback extends ConnectCallback {

    /**
     * A subclass that overrides onResult again bypasses onDeviceToken unless it calls super.
     */
    @Override
    public void onResult(ErrorConst error, String token) {
        onDeviceToken(error, token);
    }

    public void onDeviceToken(ErrorConst error, String token) {
    }

    public void onDeviceTokens(ErrorConst error, DeviceTokenInfo[] tokenInfos) {
    }
}
