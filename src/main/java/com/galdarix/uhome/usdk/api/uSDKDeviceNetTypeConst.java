/*
 * Network types of a device, each carrying a lowercase string returned by getValue; for example,
 * NET_REMOTE gives remote.
 */
package com.galdarix.uhome.usdk.api;

/**
 * 设备的网络类型: 本地(局域网),远程(云),蓝牙,本体(手机上的设备)
 */
public enum uSDKDeviceNetTypeConst {
    NET_LOCAL("local"),
    NET_REMOTE("remote"),
    NET_BLE("ble"),
    NET_NOUMENON("noumenon");

    private final String value;

    uSDKDeviceNetTypeConst(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
