/*
 * Scans on platforms before Lollipop through the adapter's LeScanCallback API, which has no
 * platform-side filter. Each advertisement is parsed into a ScanRecord and reported through
 * onDeviceFound only when its service data under SERVICE_UUID starts with SERVICE_DATA_FILTER. The
 * same callback object is passed to both start and stop.
 */
package com.galdarix.uhome.ble.hal.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.galdarix.library.common.logger.uSDKLogger;

@TargetApi(18)
class LegacyScanner extends BaseScanner {

  /**
   * stopLeScan identifies the scan by this instance, so it must be the one passed to startLeScan.
   */
  private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {


    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecordBytes) {
      // Pre-Lollipop scans have no ScanFilter: adverts are filtered here.
      if (matchesScanRecord(ScanRecord.parse(scanRecordBytes == null ? new byte[0] : scanRecordBytes))) {
        onDeviceFound(device.getAddress(), device.getName(), scanRecordBytes);
      }
    }
  };

  private boolean matchesScanRecord(ScanRecord scanRecord) {
    return startsWith(SERVICE_DATA_FILTER, scanRecord.getServiceData(SERVICE_UUID));
  }

  /**
   * Prefix check: with expected {0x55, 0x2B}, actual {0x55, 0x2B, 0x01} matches, while {0x55}
   * fails on length and null fails at once.
   */
  private boolean startsWith(byte[] expected, byte[] actual) {
    if (actual == null || actual.length < expected.length) {
      return false;
    }
    for (int i = 0; i < expected.length; ++i) {
      if (actual[i] != expected[i]) {
        return false;
      }
    }
    return true;
  }

  @Override
  protected boolean startScanInternal(BluetoothAdapter adapter) {
    uSDKLogger.d("BLE", "HAL", "BleScannerImplJB startScanInternal");
    boolean ret = false;

    if (adapter == null) {
      uSDKLogger.e("BLE", "HAL", "BleScannerImplJB startScanInternal,adapter is null");
    } else {
      try {
        ret = adapter.startLeScan(leScanCallback);
        if (ret) {
          uSDKLogger.d("BLE", "HAL", "BleScannerImplJB startScanInternal success!");
        } else {
          uSDKLogger.e("BLE", "HAL", "BleScannerImplJB startScanInternal failed! startLeScan ret false");
        }
      } catch (Exception e) {
        uSDKLogger.e("BLE", "HAL", "BleScannerImplJB startScanInternal failed , %s", e.getMessage());
        ret = false;
      }
    }

    return ret;
  }

  @Override
  protected boolean stopScanInternal(BluetoothAdapter adapter) {
    uSDKLogger.d("BLE", "HAL", "BleScannerImplJB stopScanInternal");
    boolean ret = false;

    if (adapter == null) {
      uSDKLogger.e("BLE", "HAL", "BleScannerImplJB stopScanInternal,adapter is null");
    } else {
      try {
        adapter.stopLeScan(leScanCallback);
        uSDKLogger.d("BLE", "HAL", "BleScannerImplJB stopScanInternal success!");
        ret = true;
      } catch (Exception e) {
        uSDKLogger.e("BLE", "HAL", "BleScannerImplJB stopScanInternal failed , %s", e.getMessage());
      }
    }

    return ret;
  }


}
