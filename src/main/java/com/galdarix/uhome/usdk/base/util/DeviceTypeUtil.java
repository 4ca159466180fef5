/*
 * Classifies a device as complex by comparing mainType with the main types of
 * DeviceType.COMMERCIAL_AIRCONDITION and DeviceType.GATEWAY.
 */
package com.galdarix.uhome.usdk.base.util;

import com.galdarix.uhome.usdk.base.api.DeviceType;

public class DeviceTypeUtil {

    /**
     * Whether a device of this main and middle type carries sub-devices: commercial
     * (multi-split) air conditioners and gateways do.
     */
    public static boolean isComplexDevice(int mainType, int middleType) {
        return mainType == DeviceType.COMMERCIAL_AIRCONDITION.getMainType()
                || mainType == DeviceType.GATEWAY.getMainType();
    }
}
