/*
 * Thin JNI bridge. Each method returns an int status from the native code, while the replies and
 * notifies themselves come later through the callback.
 */
package com.galdarix.uhome.ble.user.service;

import com.galdarix.uhome.usdk.base.service.BaseNative;

/**
 * BLE configuration and configurable-device search of the native layer; replies and notifies
 * come back through BaseNative.callback.
 */
public class BleUserNative extends BaseNative {

    public native int init();

    public native int startConfig(int sn, String bleDevId, String ssid, String bssid, String password,
                                  String token, String traceId);

    public native int startSearch();

    public native int stopSearch();

    public native int stopAllConfig();
}
