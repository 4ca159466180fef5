/*
 * Appliance main types with their codes; fromValue, fromCode and fromTypeString all resolve to a
 * constant and fall back to UNKNOWN, never null.
 */
package com.galdarix.uhome.usdk.base.api;

import java.util.Locale;

/**
 * Main type of an appliance, with its one-byte type code. The names are the same as
 * uSDKDeviceTypeConst's.
 */
public enum DeviceType {
    /**
     * The -1 code is skipped by fromValue, so ALL_TYPE is reachable only by name.
     */
    ALL_TYPE(-1),
    UNKNOWN(0),
    FRIDGE(0x01),
    SPLIT_AIRCONDITION(0x02),
    PACKAGE_AIRCONDITION(0x03),
    PULSATOR_WASHING_MACHINE(0x04),
    DRUM_WASHING_MACHINE(0x05),
    WATER_HEATER(0x06),
    MICRO_WAVE_OVEN(0x07),
    WINE_CABINET(0x08),
    RANGE_HOOD(0x09),
    DISH_WASHER(0x0A),
    DISINFECTION_CABINET(0x0B),
    COMMERCIAL_AIRCONDITION(0x0E),
    GAS_WATER_HEATER(0x0F),
    AIR_CUBE(0x10),
    AIR_PURIFIER(0x11),
    WATER_PURIFIER(0x12),
    OVEN(0x13),
    COOKER(0x14),
    HUMIDIFIER(0x15),
    FAN(0x16),
    SMART_LOCK(0x17),
    LIGHTING(0x18),
    CURTAIN(0x19),
    SOCKET(0x1A),
    SENSOR(0x1B),
    GATEWAY(0x1C),
    SMART_HOME(0x1D);

    private final int typeCode;

    DeviceType(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getValue() {
        return typeCode;
    }

    public int getMainType() {
        return typeCode;
    }

    /**
     * The code as two hex digits ("0E").
     */
    public String getTypeCode() {
        // Masking with 0xFF keeps two digits for the negative code: ALL_TYPE gives "FF".
        return String.format(Locale.US, "%02X", typeCode & 0xFF);
    }

    /**
     * The type of the code, UNKNOWN when none has it.
     */
    public static DeviceType fromValue(int value) {
        for (DeviceType type : values()) {
            if (type.typeCode == value && type != ALL_TYPE) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public static DeviceType fromCode(int code) {
        return fromValue(code);
    }

    /**
     * A type name ("FRIDGE") or a hex code ("01", "0x01"); UNKNOWN otherwise.
     */
    public static DeviceType fromTypeString(String text) {
        if (text == null) {
            return UNKNOWN;
        }
        String s = text.trim();
        for (DeviceType type : values()) {
            // Names are tried before numbers and ignore case, so "fridge" gives FRIDGE and
            // "all_type" gives ALL_TYPE.
            if (type.name().equalsIgnoreCase(s)) {
                return type;
            }
        }
        try {
            // The text is read as hex: "0E" and "0x0E" give 14, COMMERCIAL_AIRCONDITION, and "10"
            // gives AIR_CUBE, not DISH_WASHER; "-1" gives UNKNOWN, and a bare "0x" fails to parse
            // and gives UNKNOWN.
            return fromValue(Integer.parseInt(s.startsWith("0x") || s.startsWith("0X") ? s.substring(2) : s, 16));
        } catch (NumberFormatException e) {
            return UNKNOWN;
        }
    }
}
