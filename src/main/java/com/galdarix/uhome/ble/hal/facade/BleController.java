/*
 * Process-wide entry point that forwards scan calls to one BleScanController and every connection,
 * characteristic, notification and query call to one GattOperations, built as a BleGattHal.
 * Arguments and results pass through unchanged. Both collaborators are created once, in the
 * private constructor, the first time getInstance runs.
 */
package com.galdarix.uhome.ble.hal.facade;

import com.galdarix.uhome.ble.hal.gatt.BleGattHal;
import com.galdarix.uhome.ble.hal.gatt.GattOperations;
import com.galdarix.uhome.ble.hal.scan.BleScanController;

public class BleController {


    private final GattOperations gattOperations;
    private final BleScanController scanController;

    /**
     * Private, so the only instance comes from getInstance; both collaborators live as long as
     * that single instance.
     */
    private BleController() {
        gattOperations = new BleGattHal();
        scanController = new BleScanController();
    }


    /**
     * volatile, so a thread that reads a non-null reference also sees the fields the constructor
     * set.
     */
    private static volatile BleController instance = null;

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each building a
     * controller.
     */
    public static BleController getInstance() {
        if (instance == null) {
            synchronized (BleController.class) {
                if (instance == null) {
                    instance = new BleController();
                }
            }
        }
        return instance;
    }




    /**
     * Both values go to the scan controller as given; nothing here checks their range.
     */
    public void startScan(int durationMs, int times) {
        scanController.startScan(durationMs, times);
    }

    public void stopScan() {
        scanController.stopScan();
    }

    public void connect(String address) {
        gattOperations.connect(address);
    }

    public void disconnect(String address) {
        gattOperations.disconnect(address);
    }


    public void readCharacteristic(String address, String service, String character) {
        gattOperations.readCharacteristic(address, service, character);
    }

    public void writeCharacteristic(String address, String service, String character, byte[] data) {
        gattOperations.writeCharacteristic(address, service, character, data);
    }

    public int getConnectionState(String address) {
        return gattOperations.getConnectionState(address);
    }

    public int getMtu(String address) {
        return gattOperations.getMtu(address);
    }

    public void enableNotification(String address, String service, String character) {
        gattOperations.enableNotification(address, service, character);
    }

    public void disableNotification(String address, String service, String character) {
        gattOperations.disableNotification(address, service, character);
    }
}
