/*
 * Describes one scanned wireless network by its SSID, signal strength and EncryptionType. All
 * values are set in the constructor and no setter exists, so they do not change afterwards. It
 * implements Serializable so it can be passed as a serialized object, and toString prints all
 * three values.
 */
package com.galdarix.uhome.config.entity;

import java.io.Serializable;

/**
 * A Wi-Fi network the device sees.
 */
public class ApInfo implements Serializable {

    private String ssid;

    private int signalStrength;

    private EncryptionType encryptionType;

    public ApInfo(String ssid, int signalStrength, EncryptionType encryptionType) {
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

    public EncryptionType getEncryptionType() {
        return encryptionType;
    }

    @Override
    public String toString() {
        return "ApInfo{ssid=" + ssid + ", signalStrength=" + signalStrength + ", encryptionType=" + encryptionType + '}';
    }
}
