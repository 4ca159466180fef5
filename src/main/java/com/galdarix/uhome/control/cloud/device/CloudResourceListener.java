/*
 * Adapter so subclasses implement only onResource. onResourceData passes the name and bytes
 * through unchanged.
 */
package com.galdarix.uhome.control.cloud.device;

/**
 * 订阅资源的数据监听：onResourceData 交给 onResource。
 */
public abstract class CloudResourceListener implements CloudDeviceReceiver {

    @Override
    public void onResourceData(String resourceName, byte[] data) {
        onResource(resourceName, data);
    }

    public abstract void onResource(String name, byte[] data);
}
