/*
 * Forwards the token-array onResult of TokenCallback to onDeviceTokens, a named hook whose default
 * does nothing.
 */
package com.galdarix.uhome.control.base.device;

import com.galdarix.uhome.control.base.json.DeviceTokenInfo;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

/**
 * 设备令牌列表回调：onResult 交给 onDeviceTokens。
 */
public abstract class DeviceTokensCallback extends TokenCallback {

    /**
     * Each array entry pairs a device ID with its token.
     */
    @Override
    public void onResult(ErrorConst error, DeviceTokenInfo[] tokenInfos) {
        onDeviceTokens(error, tokenInfos);
    }

    public void onDeviceTokens(ErrorConst error, DeviceTokenInfo[] tokenInfos) {
    }
}
