/*
 * Immutable record of one access point that a device reported: its ssid, signal strength and
 * encryption type. All three are fixed in the constructor and read back through getters. The class
 * is Serializable, and toString prints all three for logs.
 */
package com.galdarix.uhome.usdk.api;

import java.io.Serializable;

/**
 * 设备扫描到的一个热点: ssid,信号强度,加密方式
 */
public class uSDKDeviceConfigInfoAP implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String ssid;
    /**
     * Stored exactly as given; this class checks neither range nor unit.
     */
    private final int signalStrength;
    private final uSDKApEncryptionTypeConst encryptionType;

    public uSDKDeviceConfigInfoAP(String ssid, int signalStrength, uSDKApEncryptionTypeConst encryptionType) {
        this.ssid = ssid;
        this.signalStrength = signalStrength;
        this.encryptionType = encryptionType;
    }

    public String getSsid() {
        return ssid;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public uSDKApEncryptionTypeConst getEncryptionType() {
        return encryptionType;
    }

    @Override
    public String toString() {
        return "uSDKDeviceConfigInfoAP{ssid='" + ssid + "', signalStrength=" + signalStrength
                + ", encryptionType=" + encryptionType + "}";
    }
}
