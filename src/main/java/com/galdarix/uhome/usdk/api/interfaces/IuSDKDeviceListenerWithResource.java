/*
 * Adds a callback for raw resource bytes, tagged with the resource name, on top of the normal
 * device events.
 */
package com.galdarix.uhome.usdk.api.interfaces;

/**
 * 带有资源数据的设备监听,subscribeResource时使用
 */
public interface IuSDKDeviceListenerWithResource extends IuSDKDeviceListener {
    void onReceive(com.galdarix.uhome.usdk.api.uSDKDevice device, String resourceName, byte[] data);
}
