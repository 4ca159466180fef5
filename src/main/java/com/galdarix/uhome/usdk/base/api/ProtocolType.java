/*
 * Names a device or app protocol and turns a text name back into one of these constants.
 */
package com.galdarix.uhome.usdk.base.api;

/**
 * Protocol of a device: the app-side protocols (APP_PROT_*) and the device-side ones
 * (DEV_PROT_*). GENERAL when none is given.
 */
public enum ProtocolType {
    GENERAL,
    APP_PROT_STD,
    APP_PROT_SIXID,
    DEV_PROT_STD,
    DEV_PROT_EPP;

    /**
     * The constant of the name, GENERAL for null or an unknown name.
     */
    public static ProtocolType fromValue(String value) {
        if (value != null) {
            for (ProtocolType type : values()) {
                // The match is on the trimmed name, ignoring case, so " dev_prot_epp " gives
                // DEV_PROT_EPP; any other text falls through to GENERAL.
                if (type.name().equalsIgnoreCase(value.trim())) {
                    return type;
                }
            }
        }
        return GENERAL;
    }
}
