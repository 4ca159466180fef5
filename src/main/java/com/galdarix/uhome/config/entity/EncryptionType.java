/*
 * Maps the security numbers in a device's AP list to names.
 */
package com.galdarix.uhome.config.entity;

/**
 * Security of a Wi-Fi network in the device's AP list; the value is the number the device sends.
 */
public enum EncryptionType {
    NONE(0), WEP(1), WPA_PSK(2), WPA2_PSK(3), WPA_WPA2_PSK(4), UNKNOWN(-1);

    private final int value;

    EncryptionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Searches the six values in order. A number with no match, such as 7, gives UNKNOWN, while 3
     * gives WPA2_PSK.
     */
    public static EncryptionType fromValue(int value) {
        for (EncryptionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
