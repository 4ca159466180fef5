package com.galdarix.uhome.ble;

import java.util.UUID;

/**
 * BLE constants shared by the HAL.
 */
public class BleConstants {

    /**
     * Client Characteristic Configuration descriptor (0x2902): writing it turns notifications on.
     */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
