// Host stand-in for the BLE unit-door station that OpenDoorModule opens through FastBle (a GATT
// peer on top of Robolectric's BluetoothGatt shadow); see the class comment.
package com.galdarix.host;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Host stand-in for a unit-door station (tests register it with @Config(shadows = ...)): service
 * 0000ff12 with the write characteristic 0000ff01. It opens only for the frame
 * 55 fd 01 06, the last 6 hex digits of MD5(account) as text, fd 55, where account is the SIP
 * account it was given; every write is answered with a write confirmation.
 */
@Implements(BluetoothGatt.class)
public class ShadowUnitDoorGatt extends ShadowBluetoothGatt {

    static final UUID SERVICE = UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");

    /** The SIP account of the flat the door opens for. */
    public static volatile String account;
    /** Every frame written, and whether the door opened. */
    public static final List<byte[]> frames = new ArrayList<>();
    public static volatile boolean opened;

    @RealObject
    private BluetoothGatt realGatt;
    private boolean served;

    public static void reset(String forAccount) {
        account = forAccount;
        frames.clear();
        opened = false;
    }

    @Implementation
    protected boolean discoverServices() {
        if (!served) {
            served = true;
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            addDiscoverableService(service);
        }
        return super.discoverServices();
    }

    @Implementation
    protected boolean writeCharacteristic(BluetoothGattCharacteristic written) {
        if (!WRITE.equals(written.getUuid())) {
            return false;
        }
        byte[] frame = written.getValue();
        frames.add(frame);
        opened |= Arrays.equals(frame, expected());
        getGattCallback().onCharacteristicWrite(realGatt, written, BluetoothGatt.GATT_SUCCESS);
        return true;
    }

    private static byte[] expected() {
        try {
            String md5 = new BigInteger(1, MessageDigest.getInstance("MD5")
                    .digest(account.getBytes(StandardCharsets.UTF_8))).toString(16);
            byte[] tail = md5.substring(md5.length() - 6).getBytes(StandardCharsets.US_ASCII);
            byte[] frame = new byte[12];
            frame[0] = 0x55;
            frame[1] = (byte) 0xfd;
            frame[2] = 0x01;
            frame[3] = 0x06;
            System.arraycopy(tail, 0, frame, 4, 6);
            frame[10] = (byte) 0xfd;
            frame[11] = 0x55;
            return frame;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
