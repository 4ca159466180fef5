/*
 * Checks ScanRecord.parse on one crafted advertisement, and LegacyScanner's filter on scan results
 * pushed straight into the callback it registered with the Robolectric shadow adapter. advert
 * builds the same packet with two chosen service-data bytes, so a single byte decides whether the
 * scanner reports a device.
 */
package com.galdarix.uhome.ble.hal.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.ParcelUuid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScannerFilterTest {

    private static final ParcelUuid FF01 = ParcelUuid.fromString("0000ff01-0000-1000-8000-00805f9b34fb");

    // flags 06, 16-bit service UUID ff01, service data ff01 -> <data>, Apple (0x004C) data 02 15
    private static byte[] advert(byte first, byte second) {
        // first and second become the first two service-data bytes after the UUID, as the parse
        // test shows with 55 2B 01.
        return new byte[]{0x02, 0x01, 0x06, 0x03, 0x03, 0x01, (byte) 0xFF,
                0x06, 0x16, 0x01, (byte) 0xFF, first, second, 0x01,
                0x05, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
    }

    @Test
    public void scanRecordParsesFlagsUuidsServiceAndManufacturerData() {
        ScanRecord record = ScanRecord.parse(advert((byte) 0x55, (byte) 0x2B));
        // Flags come back as the int 6, and the 16-bit UUID ff01 is widened onto the Bluetooth
        // base UUID, so it equals FF01.
        assertEquals(6, record.getAdvertiseFlags());
        assertEquals(FF01, record.getServiceUuids().get(0));
        assertArrayEquals(new byte[]{0x55, 0x2B, 0x01}, record.getServiceData(FF01));
        assertArrayEquals(new byte[]{0x02, 0x15}, record.getManufacturerData(0x004C));
    }

    @Test
    public void legacyScannerKeepsOnlyFf01AdvertsWith552B() {
        LegacyScanner scanner = new LegacyScanner();
        final List<String> found = new ArrayList<>();
        scanner.addCallback(new ScanListener() {
            public void onStarted() { }
            public void onStartFailed(int errCode) { }
            public void onDeviceFound(String address, String name, byte[] record) {
                found.add(address);
            }
            public void onStopped() { }
            public void onCanceled() { }
        });
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // startScanInternal registers an LeScanCallback with the adapter; the shadow hands it
        // back, so adverts can be delivered without a radio.
        scanner.startScanInternal(adapter);
        BluetoothAdapter.LeScanCallback callback = shadowOf(adapter).getLeScanCallbacks().iterator().next();
        callback.onLeScan(adapter.getRemoteDevice("AA:BB:CC:DD:EE:01"), -40, advert((byte) 0x55, (byte) 0x2B));
        // Only the second service-data byte differs, 2C instead of 2B, and this device must be
        // dropped.
        callback.onLeScan(adapter.getRemoteDevice("AA:BB:CC:DD:EE:02"), -40, advert((byte) 0x55, (byte) 0x2C));
        // A flags-only advert has no ff01 service data and is dropped too.
        callback.onLeScan(adapter.getRemoteDevice("AA:BB:CC:DD:EE:03"), -40, new byte[]{0x02, 0x01, 0x06});
        assertEquals(1, found.size());
        assertEquals("AA:BB:CC:DD:EE:01", found.get(0));
    }
}
