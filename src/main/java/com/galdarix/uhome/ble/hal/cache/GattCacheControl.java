/*
 * Offers the static GattCacheControl methods under the cache package; the private constructor
 * blocks instances.
 */
package com.galdarix.uhome.ble.hal.cache;

/**
 * The same control as ble.hal.gatt.GattCacheControl.
 */
public class GattCacheControl extends com.galdarix.uhome.ble.hal.gatt.GattCacheControl {

    private GattCacheControl() {
    }
}
