/*
 * Three-valued label for whether communication with a device is secured, unsecured or not known.
 */
package com.galdarix.uhome.usdk.api;

/**
 * 设备通信的安全性: 安全,不安全,未知
 */
public enum uSDKDeviceSecurityConst {
    SAFE,
    UNSAFE,
    UNKNOWN
}
