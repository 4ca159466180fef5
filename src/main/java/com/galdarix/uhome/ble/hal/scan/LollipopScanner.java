/*
 * Scans on Lollipop and later through BluetoothLeScanner. Single and batched results both go
 * through handleScanResult to onDeviceFound, with the device address, name and raw bytes from the
 * platform's scan record, and platform scan failures go to onStartFailed. The constructor prepares
 * low-latency settings and a service-data filter for SERVICE_UUID. Start and stop fetch the LE
 * scanner from the adapter each time and report false when it is unavailable or throws.
 */
package com.galdarix.uhome.ble.hal.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.Collections;
import java.util.List;

@TargetApi(21)
public class LollipopScanner extends BaseScanner {

  /**
   * BluetoothLeScanner.stopScan matches the scan by callback, so this one instance serves both
   * start and stop.
   */
  private ScanCallback scanCallback = new ScanCallback() {

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
      handleScanResult(result);
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
      for (ScanResult result : results) {
        handleScanResult(result);
      }
    }

    // The platform reports a failed start here, after startScanInternal has already returned true,
    // so listeners get the platform's error code through onStartFailed.
    @Override
    public void onScanFailed(int errorCode) {
      onStartFailed(errorCode);
    }

    // Results with no scan record are skipped; the name may still be null and is replaced in
    // onDeviceFound.
    void handleScanResult(ScanResult result) {
      if (result == null || result.getScanRecord() == null) {
        return;
      }
      // This getScanRecord returns the platform's android.bluetooth.le.ScanRecord, not the
      // package's own ScanRecord parser.
      onDeviceFound(result.getDevice().getAddress(), result.getScanRecord().getDeviceName(), result.getScanRecord().getBytes());
    }
  };

  private ScanSettings scanSettings;
  private List<ScanFilter> scanFilters;


  LollipopScanner() {
    // CALLBACK_TYPE_ALL_MATCHES is guarded because setCallbackType exists only from Android 6.0
    // (API 23).
    ScanSettings.Builder builder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);  // since 6.0
    }
    scanSettings = builder.build();

    // The platform compares these filter bytes with the start of the service data advertised under
    // SERVICE_UUID.
    ScanFilter filter = new ScanFilter.Builder()
        .setServiceData(SERVICE_UUID, SERVICE_DATA_FILTER)
        .build();
    scanFilters = Collections.singletonList(filter);
  }

  @Override
  protected boolean startScanInternal(BluetoothAdapter adapter) {
    uSDKLogger.d("BLE", "HAL", "BleScannerImplLP startScanInternal");
    boolean ret = false;

    if (adapter == null) {
      uSDKLogger.e("BLE", "HAL", "BleScannerImplLP startScanInternal,adapter is null");
    } else {
      try {
        BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
        if (bluetoothLeScanner == null) {
          uSDKLogger.e("BLE", "HAL", "BleScannerImplLP startScanInternal,scanner is null");
        } else {
          //here we ignore the filter & settings.
          bluetoothLeScanner.startScan(scanCallback);
          uSDKLogger.d("BLE", "HAL", "BleScannerImplLP startScanInternal success !");
          ret = true;
        }
      } catch (Exception e) {
        uSDKLogger.e("BLE", "HAL", "BleScannerImplLP startScanInternal failed , %s", e.getMessage());
      }
    }
    return ret;
  }

  @Override
  protected boolean stopScanInternal(BluetoothAdapter adapter) {
    uSDKLogger.d("BLE", "HAL", "BleScannerImplLP stopScanInternal");
    boolean ret = false;

    if (adapter == null) {
      uSDKLogger.e("BLE", "HAL", "BleScannerImplLP stopScanInternal,adapter is null");
    } else {
      try {
        BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
        if (bluetoothLeScanner == null) {
          uSDKLogger.e("BLE", "HAL", "BleScannerImplLP stopScanInternal,scanner is null");
        } else {
          bluetoothLeScanner.stopScan(scanCallback);
          uSDKLogger.d("BLE", "HAL", "BleScannerImplLP stopScanInternal success !");
          ret = true;
        }

      } catch (Exception e) {
        uSDKLogger.e("BLE", "HAL", "BleScannerImplLP stopScanInternal failed , %s", e.getMessage());
      }
    }
    return ret;
  }


}
