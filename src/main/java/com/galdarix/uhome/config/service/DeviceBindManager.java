/*
 * Singleton facade that forwards bind-info lookups to the DeviceBindService singleton. It is
 * created lazily through the holder class on the first getInstance call.
 */
package com.galdarix.uhome.config.service;

public class DeviceBindManager {
    private DeviceBindService service;


    private static class InstanceHolder {
        private static DeviceBindManager INSTANCE= new DeviceBindManager();
    }

    public static DeviceBindManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private DeviceBindManager() {
        service = DeviceBindService.getInstance();
    }

    public String getBindInfo(String token,String bindKey) {
        return service.getBindInfo(token, bindKey);
    }
}
