// Host stand-in for a zaltarex BLE door lock (a fake GATT peer, Robolectric shadow); see the class comment.
package com.zaltarex.host;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Random;
import java.util.UUID;

/**
 * Host stand-in for a zaltarex BLE door lock: a fake GATT peer on top of Robolectric's
 * BluetoothGatt shadow (used by tests through @Config(shadows = ShadowLockPeerGatt.class)).
 * It serves the UART service: RX 6f400002 (write), TX 6f400003 (notify), STATUS 6f400004 (read).
 * STATUS reads 0xAA 0x00 + a fresh challenge until RX receives the first 16 bytes of SHA-256 of
 * that packet with the lock's MAC at bytes 2-7; then STATUS reads 0xAA 0x01.
 */
@Implements(BluetoothGatt.class)
public class ShadowLockPeerGatt extends ShadowBluetoothGatt {

    static final UUID UART = UUID.fromString("6f400001-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID RX = UUID.fromString("6f400002-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID TX = UUID.fromString("6f400003-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID STATUS = UUID.fromString("6f400004-b5a3-f393-e0a9-e50e24dcca9e");

    /** The lock's MAC address, "AA:BB:CC:DD:EE:FF". */
    public static volatile String lockMac;
    /** Set once the lock has opened. */
    public static volatile boolean opened;

    private BluetoothGattCharacteristic status;
    private byte[] challenge;

    @Implementation
    protected boolean discoverServices() {
        if (status == null) {
            BluetoothGattService service = new BluetoothGattService(UART, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(RX,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            service.addCharacteristic(new BluetoothGattCharacteristic(TX,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
            status = new BluetoothGattCharacteristic(STATUS,
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
            service.addCharacteristic(status);
            addDiscoverableService(service);
            newChallenge();
        }
        return super.discoverServices();
    }

    private void newChallenge() {
        challenge = new byte[16];
        new Random().nextBytes(challenge);
        challenge[0] = (byte) 0xAA;
        challenge[1] = 0;
        status.setValue(challenge.clone());
    }

    /**
     * Unlike Android's BluetoothGatt, which reports each started write to the connection's
     * onCharacteristicWrite callback, this delivers no callback; the caller only gets the returned
     * true or false.
     */
    @Implementation
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (!RX.equals(characteristic.getUuid()) || challenge == null) {
            return false;
        }
        byte[] expected = challenge.clone();
        String[] parts = lockMac.split(":");
        for (int i = 0; i < 6; i++) {
            expected[2 + i] = (byte) Integer.parseInt(parts[i], 16);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(expected);
            if (Arrays.equals(Arrays.copyOf(digest, 16), characteristic.getValue())) {
                opened = true;
                status.setValue(new byte[]{(byte) 0xAA, 1});
            } else {
                newChallenge();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
