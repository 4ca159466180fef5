/*
 * Reads device type codes from the start of a uplusId string into a DeviceTypeInfo.
 */
package com.galdarix.uhome.usdk.base.util;

import com.galdarix.uhome.usdk.base.api.DeviceType;

public class DeviceTypeUtils {

    /**
     * Type read from a uplusId (typeId).
     */
    public static class DeviceTypeInfo {
        public DeviceType deviceType = DeviceType.UNKNOWN;
        public int middleType;
    }

    /**
     * The first two hex digits of the uplusId are the main type and the next two the middle
     * type; anything else gives UNKNOWN.
     */
    public static DeviceTypeInfo parse(String uplusId) {
        DeviceTypeInfo info = new DeviceTypeInfo();
        // A null id or one shorter than four characters returns UNKNOWN with middleType 0.
        if (uplusId == null || uplusId.length() < 4) {
            return info;
        }
        try {
            // For example, "0A12..." gives fromValue(10) and middleType 18.
            info.deviceType = DeviceType.fromValue(Integer.parseInt(uplusId.substring(0, 2), 16));
            info.middleType = Integer.parseInt(uplusId.substring(2, 4), 16);
        } catch (NumberFormatException e) {
            // If only the middle digits are bad, as in "0Azz", the main type is reset too and
            // middleType stays 0.
            info.deviceType = DeviceType.UNKNOWN;
        }
        return info;
    }
}
