/*
 * Turns the default Bluetooth adapter off with release and back on with reset, so a caller clears
 * the cache by calling release and then reset.
 */
package com.galdarix.uhome.ble.hal.gatt;

import android.bluetooth.BluetoothAdapter;

import com.galdarix.library.common.logger.uSDKLogger;

/**
 * Clears the phone's GATT cache (cause of the GATT 133 disconnects) by switching the Bluetooth
 * adapter off and on again.
 */
public class GattCacheControl {

    /**
     * Protected so that the cache-package subclass can extend it, while code outside the package
     * and its subclasses cannot create one.
     */
    protected GattCacheControl() {
    }

    public static void setEnabled(boolean enabled) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no adapter; the call then only logs.
        if (adapter == null) {
            uSDKLogger.w("BLE", "HAL", "no bluetooth adapter, gatt cache not refreshed");
            return;
        }
        try {
            if (enabled) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        } catch (SecurityException e) {
            uSDKLogger.w("BLE", "HAL", "gatt cache refresh refused: %s", e.getMessage());
        }
    }

    public static void release() {
        setEnabled(false);
    }

    public static void reset() {
        setEnabled(true);
    }
}
