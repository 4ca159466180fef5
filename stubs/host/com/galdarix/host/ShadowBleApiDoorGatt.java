// Host stand-in for the BLE unit-door controller that utils.BleApi talks to (a GATT peer on top of
// Robolectric's BluetoothGatt shadow); see the class comment.
package com.galdarix.host;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Host stand-in for a BleApi door (tests register it with @Config(shadows = ...)): service
 * 0000ffe0 with one write/notify characteristic (and its CCCD). "#10" is answered with the
 * challenge "#11#mode"; then "#20#0#building-unit-room#" names the flat and the next write must be
 * MD5(mode + key + (mode XOR key)) for one of the door's keys; the door answers "#21#0" (opened)
 * or "#21#1".
 */
@Implements(BluetoothGatt.class)
public class ShadowBleApiDoorGatt extends ShadowBluetoothGatt {

    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID CHAR = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** The challenge the door sends. */
    public static volatile String mode = "7315";
    /** The flats named in "#20#" requests, and whether the door opened. */
    public static final List<String> flats = new ArrayList<>();
    public static volatile boolean opened;

    @RealObject
    private BluetoothGatt realGatt;
    private BluetoothGattCharacteristic characteristic;

    public static void reset() {
        flats.clear();
        opened = false;
    }

    @Implementation
    protected boolean discoverServices() {
        if (characteristic == null) {
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            characteristic = new BluetoothGattCharacteristic(CHAR, BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
            characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(characteristic);
            addDiscoverableService(service);
        }
        return super.discoverServices();
    }

    @Implementation
    protected boolean writeCharacteristic(BluetoothGattCharacteristic written) {
        if (!CHAR.equals(written.getUuid())) {
            return false;
        }
        // Real BluetoothGatt reports each write through onCharacteristicWrite once it completes,
        // but this shadow never calls it. Only the reply goes back, as a notification.
        byte[] value = written.getValue();
        String text = new String(value, StandardCharsets.ISO_8859_1);
        if (text.equals("#10")) {
            notifyApp("#11#" + mode);
        } else if (text.startsWith("#20#")) {
            flats.add(text);
        } else if (value.length == 16) {
            opened = !flats.isEmpty() && signedWithADoorKey(value);
            notifyApp(opened ? "#21#0" : "#21#1");
        }
        return true;
    }

    private boolean signedWithADoorKey(byte[] sign) {
        try {
            byte[] a = mode.getBytes(StandardCharsets.UTF_8);
            for (int n = 1; n <= 20; n++) {
                byte[] b = String.format("PLACEHOLDER_KEY_%02d", n).getBytes(StandardCharsets.UTF_8);
                byte[] x = new byte[a.length];
                for (int i = 0; i < a.length; i++) {
                    x[i] = (byte) (a[i] ^ b[i]);
                }
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(a);
                md.update(b);
                md.update(x);
                if (Arrays.equals(md.digest(), sign)) {
                    return true;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return false;
    }

    private void notifyApp(String text) {
        characteristic.setValue(text.getBytes(StandardCharsets.UTF_8));
        // Real Android delivers onCharacteristicChanged later on a binder thread, but here the
        // callback runs synchronously inside writeCharacteristic, before the write call returns.
        getGattCallback().onCharacteristicChanged(realGatt, characteristic);
    }
}
