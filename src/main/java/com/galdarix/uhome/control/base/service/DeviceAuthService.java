/*
 * Lazily created singleton that removes one device from a user's entries in GatewayManager. The
 * holder class builds the instance on the first getInstance call.
 */
package com.galdarix.uhome.control.base.service;

import android.content.Context;

import com.galdarix.uhome.usdk.base.api.ErrorCallback;

/**
 * 取消用户对设备的授权（设备已不在设备列表时使用）。
 */
public class DeviceAuthService {

    private static class InstanceHolder {
        private static DeviceAuthService instance = new DeviceAuthService();
    }

    public static DeviceAuthService getInstance() {
        return InstanceHolder.instance;
    }

    public void unauthorize(Context context, String token, String deviceId, ErrorCallback callback) {
        // GatewayManager.bindGatewayDevice drops deviceId from the map kept for token and posts
        // RET_USDK_OK to the main thread. It does so even when nothing was there.
        GatewayManager.getInstance().bindGatewayDevice(context, token, deviceId, callback);
    }
}
