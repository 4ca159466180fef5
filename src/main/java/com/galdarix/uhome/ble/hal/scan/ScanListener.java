/*
 * Receives scan lifecycle events and found devices from BaseScanner.
 */
package com.galdarix.uhome.ble.hal.scan;

public interface ScanListener {

  void onStarted();

  void onStartFailed(int errCode);

  void onDeviceFound(String address, String name, byte[] record);

  void onStopped();

  void onCanceled();
}
