/*
 * Provides one shared manager, created on first use. Its stopService asks the shared
 * LocalControlService2 to delete itself asynchronously and reports the result through the given
 * callback.
 */
package com.galdarix.uhome.control.local.device;

import com.galdarix.uhome.control.local.service.LocalControlService2;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;

/**
 * LOCAL　设备 管理器.<br>
 */
public class LocalDeviceManager {

    public static LocalDeviceManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM initialises this holder class on the first getInstance() call, and the single
     * instance is created at that point.
     */
    private static class InstanceHolder {
        private static LocalDeviceManager instance = new LocalDeviceManager();
    }

    private LocalDeviceManager() {

    }

    public void release() {

    }

    public void stopService(ErrorCallback errorCallback) {
        // 获取 本地控制 服务.
        final LocalControlService2 controlService = LocalControlService2.hasAppCredentials();
        // The outcome of the asynchronous delete is delivered to errorCallback, not returned by
        // this method.
        controlService.deleteAsync(errorCallback);
    }
}
