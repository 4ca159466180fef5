/*
 * Singleton that fetches device bind information through its own ConfigNative instance, which the
 * constructor wires to the shared UserPackageReceiver. getBindInfo replaces a null token or
 * bindKey with an empty string before the native call.
 */
package com.galdarix.uhome.config.service;

import com.galdarix.uhome.usdk.base.bridge.NativeSender;
import com.galdarix.uhome.usdk.base.bridge.UserPackageReceiver;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class DeviceBindService implements NativeSender {

    private ConfigNative nativeApi = new ConfigNative();

    private static class InstanceHolder {
        private static DeviceBindService INSTANCE= new DeviceBindService();
    }

    public static DeviceBindService getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private DeviceBindService() {
        // Hands the shared UserPackageReceiver to this instance's native bridge before any call is
        // made through it.
        nativeApi.setUserPackageReceive(UserPackageReceiver.getInstance());
    }

    public String getBindInfo(String token,String bindKey) {
        if (token == null) {
            token = "";
        }
        if (bindKey == null) {
            bindKey = "";
        }
        return nativeApi.getDeviceBindInfo(token, bindKey);
    }

    @Override
    public int sendRequest(BasicReq request) {
        return 0;
    }
}
