/*
 * Callbacks a scan client implements to hear when a configurable device is found, updated or
 * removed.
 */
package com.galdarix.uhome.ble.user.config;

public interface BleScannerListener {
	
	void onDeviceFound(BleConfigurableDevice device);

	void onDeviceUpdated(BleConfigurableDevice device);

	void onDeviceRemoved(BleConfigurableDevice device);
}
