/*
 * Singleton that lists the device tokens recorded for a user token. It asks
 * GatewayManager.bindGatewayToken and forwards the error and array to a DeviceTokenCallback.
 */
package com.galdarix.uhome.control.base.service;

import android.content.Context;

import com.galdarix.uhome.control.base.device.DeviceTokenCallback;
import com.galdarix.uhome.control.base.device.TokenCallback;
import com.galdarix.uhome.control.base.json.DeviceTokenInfo;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

/**
 * 查询用户已授权设备的设备令牌。
 */
public class DeviceTokenService {

    private static class InstanceHolder {
        private static DeviceTokenService instance = new DeviceTokenService();
    }

    public static DeviceTokenService getInstance() {
        return InstanceHolder.instance;
    }

    public void queryDeviceTokens(Context context, String token, final DeviceTokenCallback callback) {
        // GatewayManager posts the TokenCallback to the main thread, so onDeviceTokens also runs
        // there.
        GatewayManager.getInstance().bindGatewayToken(context, token, new TokenCallback() {
            @Override
            public void onResult(ErrorConst error, DeviceTokenInfo[] tokenInfos) {
                // A null callback is accepted: the lookup still runs, but its result is dropped.
                if (callback != null) {
                    callback.onDeviceTokens(error, tokenInfos);
                }
            }
        });
    }
}
