package com.galdarix.uhome.control.cloud.device;

/**
 * 云设备上挂的接收者，收订阅资源的数据。
 */
public interface CloudDeviceReceiver extends DeviceExtension {
}
