/*
 * Base for token-array results; the default onResult does nothing, so subclasses override it or a
 * hook it calls.
 */
package com.galdarix.uhome.control.base.device;

import com.galdarix.uhome.control.base.json.DeviceTokenInfo;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

/**
 * 用户下设备令牌列表的回调。
 */
public abstract class TokenCallback {
    public void onResult(ErrorConst error, DeviceTokenInfo[] tokenInfos) {
    }
}
