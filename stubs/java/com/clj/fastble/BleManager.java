// Stand-in for FastBle (com.clj.fastble), not served by Maven Central: the members this app calls,
// written over Android's BluetoothAdapter / BluetoothLeScanner / BluetoothGatt.
package com.clj.fastble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Scans (BLE, for the rule's time-out), connects (GATT, then service discovery) and writes
 * characteristics. Callbacks come on the main thread.
 */
public class BleManager {
    private static BleManager instance;

    private Handler main = new Handler(Looper.getMainLooper());
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private ScanCallback activeScan;
    private Runnable scanTimeout;
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    private final Map<String, Boolean> connected = new HashMap<>();
    private final Map<String, BleWriteCallback> writes = new HashMap<>();

    public static synchronized BleManager getInstance() {
        if (instance == null || instance.main.getLooper() != Looper.getMainLooper()) {
            instance = new BleManager();
        }
        return instance;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public void scan(final BleScanCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null || activeScan != null) {
            callback.onScanStarted(false);
            return;
        }
        final List<BleDevice> found = new ArrayList<>();
        activeScan = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                                result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
                        callback.onLeScan(device);
                        for (BleDevice d : found) {
                            if (d.getMac().equals(device.getMac())) {
                                return;
                            }
                        }
                        found.add(device);
                        callback.onScanning(device);
                    }
                });
            }
        };
        scanTimeout = new Runnable() {
            @Override
            public void run() {
                stopScan();
                callback.onScanFinished(found);
            }
        };
        scanner.startScan(activeScan);
        callback.onScanStarted(true);
        main.postDelayed(scanTimeout, scanRule.getScanTimeOut());
    }

    /** Ends the scan now; the scan callback still gets onScanFinished. */
    public void cancelScan() {
        if (scanTimeout != null) {
            main.removeCallbacks(scanTimeout);
            main.post(scanTimeout);
        }
    }

    private void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (activeScan != null && adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(activeScan);
        }
        activeScan = null;
        scanTimeout = null;
    }

    public BluetoothGatt connect(final BleDevice bleDevice, final BleGattCallback callback) {
        callback.onStartConnect();
        final String mac = bleDevice.getMac();
        BluetoothGatt gatt = bleDevice.getDevice().connectGatt(context(), scanRule.isAutoConnect(), new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, final int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    gatt.discoverServices();
                } else {
                    final boolean was = Boolean.TRUE.equals(connected.remove(mac));
                    gatts.remove(mac);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (was) {
                                callback.onDisConnected(false, bleDevice, gatt, status);
                            } else {
                                callback.onConnectFail(new BleException(BleException.ERROR_CODE_GATT, "connect failed: " + status));
                            }
                        }
                    });
                }
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
                connected.put(mac, status == BluetoothGatt.GATT_SUCCESS);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            callback.onConnectSuccess(bleDevice, gatt, status);
                        } else {
                            callback.onConnectFail(new BleException(BleException.ERROR_CODE_GATT, "discovery failed: " + status));
                        }
                    }
                });
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
                final BleWriteCallback write = writes.remove(mac);
                if (write == null) {
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            // The whole array goes out in one characteristic write, and success is
                            // always reported as packet 1 of 1. FastBle by default splits data
                            // longer than 20 bytes into packets and reports each packet's index
                            // and the total.
                            write.onWriteSuccess(1, 1, characteristic.getValue());
                        } else {
                            write.onWriteFailure(new BleException(BleException.ERROR_CODE_GATT, "write failed: " + status));
                        }
                    }
                });
            }
        });
        if (gatt == null) {
            callback.onConnectFail(new BleException(BleException.ERROR_CODE_OTHER, "no GATT"));
        } else {
            gatts.put(mac, gatt);
        }
        return gatt;
    }

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        BluetoothGatt gatt = getBluetoothGatt(bleDevice);
        BluetoothGattService service = gatt == null ? null : gatt.getService(UUID.fromString(uuidService));
        BluetoothGattCharacteristic characteristic = service == null ? null
                : service.getCharacteristic(UUID.fromString(uuidWrite));
        if (characteristic == null) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "characteristic not found"));
            return;
        }
        characteristic.setValue(data);
        writes.put(bleDevice.getMac(), callback);
        if (!gatt.writeCharacteristic(characteristic)) {
            writes.remove(bleDevice.getMac());
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_GATT, "write not started"));
        }
    }

    public boolean isConnected(BleDevice bleDevice) {
        return bleDevice != null && Boolean.TRUE.equals(connected.get(bleDevice.getMac()));
    }

    public BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        return gatts.get(bleDevice.getMac());
    }

    /**
     * Closes the GATT at once and forgets the device, so no onDisConnected(true, …) ever follows;
     * the connect callback here always passes false. FastBle reports a disconnect asked for this
     * way with isActiveDisConnected true.
     */
    public void disconnect(BleDevice bleDevice) {
        BluetoothGatt gatt = gatts.remove(bleDevice.getMac());
        connected.remove(bleDevice.getMac());
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    public void disconnectAllDevice() {
        for (BluetoothGatt gatt : new ArrayList<>(gatts.values())) {
            gatt.disconnect();
            gatt.close();
        }
        gatts.clear();
        connected.clear();
    }

    public void destroy() {
        if (activeScan != null) {
            if (scanTimeout != null) {
                main.removeCallbacks(scanTimeout);
            }
            stopScan();
        }
        disconnectAllDevice();
        writes.clear();
    }

    /**
     * Finds the application through reflection on android.app.ActivityThread and gives null if
     * that fails. FastBle instead gets its context from init(Application), which this class does
     * not have.
     */
    private static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
