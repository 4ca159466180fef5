/*
 * Callbacks that ScannerHub invokes when a scanned device appears or is deleted.
 */
package com.galdarix.uhome.ble.user.notifier;

public interface ScannerListener {
    void onDeviceFound(String bleDevId, String bleName, String wifiMac, int typeMain, int typeMinor);

    void onDeviceDeleted(String wifiMac);
}
