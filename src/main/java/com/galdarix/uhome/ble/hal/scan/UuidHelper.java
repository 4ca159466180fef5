/*
 * Builds a ParcelUuid from the raw UUID bytes found in advertising data, expanding the short forms
 * into the base UUID.
 */
package com.galdarix.uhome.ble.hal.scan;

import android.os.ParcelUuid;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/**
 * UUIDs of advertising data: 16-, 32- or 128-bit, little-endian; the short forms sit in the
 * Bluetooth base UUID.
 */
public class UuidHelper {

    private static final UUID BASE_UUID = UUID.fromString("00000000-0000-1000-8000-00805f9b34fb");

    public static ParcelUuid fromBytes(byte[] uuidBytes) {
        if (uuidBytes == null) {
            throw new IllegalArgumentException("uuidBytes cannot be null");
        }
        int length = uuidBytes.length;
        if (length == 16) {
            // Little-endian reads reverse the array: bytes 0-7 give the low half and bytes 8-15
            // the high half.
            ByteBuffer buf = ByteBuffer.wrap(uuidBytes).order(ByteOrder.LITTLE_ENDIAN);
            long lsb = buf.getLong(0);
            long msb = buf.getLong(8);
            return new ParcelUuid(new UUID(msb, lsb));
        }
        long shortUuid;
        if (length == 2) {
            // For example, {0x34, 0x12} gives 0x1234.
            shortUuid = (uuidBytes[0] & 0xFF) | ((uuidBytes[1] & 0xFF) << 8);
        } else if (length == 4) {
            // The top byte is widened to long before the shift, so a value of 0x80 or more does
            // not make the int negative and sign-extend.
            shortUuid = (uuidBytes[0] & 0xFF) | ((uuidBytes[1] & 0xFF) << 8)
                    | ((uuidBytes[2] & 0xFF) << 16) | ((long) (uuidBytes[3] & 0xFF) << 24);
        } else {
            throw new IllegalArgumentException("uuidBytes length invalid - " + length);
        }
        // The base high half has its upper 32 bits at zero, so the addition works like OR: 0x1234
        // yields 00001234-0000-1000-8000-00805f9b34fb.
        long msb = BASE_UUID.getMostSignificantBits() + (shortUuid << 32);
        return new ParcelUuid(new UUID(msb, BASE_UUID.getLeastSignificantBits()));
    }
}
