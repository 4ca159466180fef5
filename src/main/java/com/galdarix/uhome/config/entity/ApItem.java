/*
 * Adds nothing to ApInfo; a list of ApItem can be passed straight to
 * DeviceConfigInfo.setConfigInfo.
 */
package com.galdarix.uhome.config.entity;

/**
 * An entry of the AP list in DeviceConfigInfo.
 */
public class ApItem extends ApInfo {

    public ApItem(String ssid, int signalStrength, EncryptionType encryptionType) {
        super(ssid, signalStrength, encryptionType);
    }
}
