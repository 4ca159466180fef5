/*
 * Keeps the configurable devices seen by a BLE scan in a map keyed by wifiMac, and reports found,
 * updated and removed devices to one BleScannerListener. Device events arrive from ScannerHub.
 * startScan and stopScan call the native layer through BleUserSender on the UserPackageReceiver
 * handler and return its code on the main thread. While scanning runs, a daemon Timer evicts
 * entries not refreshed within 15 seconds, and turning Bluetooth off empties the map.
 */
package com.galdarix.uhome.ble.user.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.ble.hal.jni.BleHalDispatcher;
import com.galdarix.uhome.ble.user.config.BleConfigurableDevice;
import com.galdarix.uhome.ble.user.config.BleScannerListener;
import com.galdarix.uhome.ble.user.json.BleProtocol;
import com.galdarix.uhome.ble.user.notifier.ScannerHub;
import com.galdarix.uhome.ble.user.notifier.ScannerListener;
import com.galdarix.uhome.usdk.base.api.BluetoothStateListener;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ListenerRegistry;
import com.galdarix.uhome.usdk.base.transport.UserPackageReceiver;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class BleScannerService {

    /**
     * Seconds; multiplied by 1000 before it is compared with millisecond timestamps.
     */
    private static final int DEVICE_TIMEOUT_SEC = 15;

    /**
     * Set immediately in startScan and stopScan, then corrected from the native return code on the
     * handler thread.
     */
    private AtomicBoolean running;

    /**
     * Keyed by wifiMac. Read and changed from the timer thread, the ScannerHub callbacks and the
     * Bluetooth state listener, hence a concurrent map.
     */
    private ConcurrentHashMap<String, BleConfigurableDevice> devices;

    private BleUserSender sender;

    // 扫描超时管理
    private Timer scanTimer;

    /**
     * At most one listener, possibly null; every notification checks for null first.
     */
    private BleScannerListener configListener;

    private ScannerListener scannerListener = new ScannerListener() {
        @Override
        public void onDeviceFound(String bleDevId, String bleName, String wifiMac, int typeMain, int typeMinor) {

            uSDKLogger.i("BLE", "USER", "BleUserScannerService notify device found : wifiMac = <%s>,bleName = <%s>", wifiMac, bleName);

            upsertDevice(bleDevId, bleName, wifiMac, typeMain, typeMinor);
        }

        @Override
        public void onDeviceDeleted(String wifiMac) {

            uSDKLogger.i("BLE", "USER", "BleUserScannerService notify device  del wifiMac = <%s>", wifiMac);

            removeDevice(wifiMac);
        }
    };

    private BluetoothStateListener stateListener = new BluetoothStateListener() {
        @Override
        public void onStateChanged(boolean enable) {

            // Only a disable is handled. Each device is reported removed before it leaves the map.
            // The final clear also drops entries added during the loop, without a removed
            // callback.
            if (!enable) {

                for (Iterator<Map.Entry<String, BleConfigurableDevice>> iterator = devices.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, BleConfigurableDevice> entry = iterator.next();

                    if (configListener != null) {
                        configListener.onDeviceRemoved(entry.getValue());
                    }

                    iterator.remove();
                }
                devices.clear();
            }
        }
    };

    private BleScannerService() {
        BleHalDispatcher.getInstance().ensureInit();

        // The map is created before the hub listener is registered, so a device-found callback
        // always has a map to write to.
        devices = new ConcurrentHashMap<>();

        sender = BleUserSender.getInstance();

        BleProtocol.registerScanner();

        ScannerHub.getInstance().addListener(scannerListener);

        running = new AtomicBoolean(false);
    }

    private static class BleScannerServiceHolder {

        private static BleScannerService instance = new BleScannerService();
    }

    public static BleScannerService getInstance() {

        return BleScannerServiceHolder.instance;
    }

    /**
     * Synchronized with removeDevice, so a found event and a delete for the same wifiMac cannot
     * interleave. An existing entry gets a new timestamp and fields (wifiMac stays as the key). A
     * device refreshed at 10 s is therefore evicted at 25 s, not at 15 s.
     */
    private synchronized void upsertDevice(String bleDevId, String bleName, String wifiMac, int typeMain, int typeMinor) {
        BleConfigurableDevice device = devices.get(wifiMac);
        if (device == null) {
            device = new BleConfigurableDevice(bleDevId, bleName, wifiMac, typeMain, typeMinor);
            devices.put(wifiMac, device);

            if (configListener != null) {
                configListener.onDeviceFound(device);
            }
        } else {
            device.setTimestamp(System.currentTimeMillis());
            device.setBleDevId(bleDevId);
            device.setBleName(bleName);
            device.setTypeMain(typeMain);
            device.setTypeMinor(typeMinor);

            if (configListener != null) {
                configListener.onDeviceUpdated(device);
            }
        }
    }

    private synchronized void removeDevice(String wifiMac) {
        // An unknown key is a no-op and sends no callback.
        BleConfigurableDevice rem = devices.get(wifiMac);
        if (rem != null) {
            devices.remove(wifiMac);

            if (configListener != null) {
                configListener.onDeviceRemoved(rem);
            }
        }
    }

    /**
     * Replaces any earlier listener; null stops all device callbacks.
     */
    public void setConfigListener(BleScannerListener mBleConfigListener) {
        configListener = mBleConfigListener;
    }

    public void startScan(final ErrorCallback callback) {
        // A second start while running returns without invoking the callback.
        if (running.get() == true) {
            uSDKLogger.d("BLE", "USER", "already running!");
            return;
        }

        // running is set before the native call, so a start made while this one is pending is
        // ignored. Clearing the map sends no onDeviceRemoved for old entries.
        running.set(true);
        devices.clear();

        // Removing first keeps one registration when the same listener is added again.
        ListenerRegistry.getInstance().removeListener(stateListener);
        ListenerRegistry.getInstance().addListener(stateListener);

        UserPackageReceiver.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {

                //Request HAL
                int ret = sender.startSearch();

                // A non-zero native return leaves running false, so a later startScan can retry.
                running.set(ret == 0);

                //callback
                if (callback != null) {
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(ErrorConst.getErrorConstById(ret));
                        }
                    });
                }
            }
        });

        // Cancels the previous timer so only one eviction loop runs.
        if (scanTimer != null) {
            scanTimer.cancel();
        }
        // A daemon timer does not keep the JVM alive. It first runs with no delay, then every 1000
        // ms.
        scanTimer = new Timer(true);
        scanTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 清理长时间没有扫描到的设备
                for (Iterator<Map.Entry<String, BleConfigurableDevice>> iterator = devices.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, BleConfigurableDevice> entry = iterator.next();

                    // Example: an entry stamped at 100000 ms is removed at the first tick where
                    // now is 115000 or later.
                    if (entry.getValue().getTimestamp() + DEVICE_TIMEOUT_SEC * 1000 <= System.currentTimeMillis()) {

                        if (configListener != null) {
                            configListener.onDeviceRemoved(entry.getValue());
                        }

                        // 移除
                        iterator.remove();
                    }
                }
            }
        }, 0, 1000);
    }

    public void stopScan(final ErrorCallback callback) {
        // Stopping when not running returns without invoking the callback.
        if (running.get() == false) {
            uSDKLogger.d("BLE", "USER", "not running!");
            return;
        }

        // Cleared before the native call. The handler sets it back to true if stopSearch returns
        // non-zero, so the scan still counts as running. Devices are cleared without removed
        // callbacks.
        running.set(false);
        devices.clear();

        ListenerRegistry.getInstance().removeListener(stateListener);

        UserPackageReceiver.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {

                //Request HAL
                int ret = sender.stopSearch();

                running.set(ret != 0);

                //callback
                if (callback != null) {
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(ErrorConst.getErrorConstById(ret));
                        }
                    });
                }
            }
        });

        // Cancelling and nulling the timer stops eviction after the scan ends.
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
    }

}
