package com.galdarix.uhome.usdk.base.api;

/**
 * Progress (config state codes), then the uplusId or an error, of a BLE Wi-Fi configuration.
 */
public abstract class BleConfigCallback extends ProgressCallback<Object, Object> {
}
