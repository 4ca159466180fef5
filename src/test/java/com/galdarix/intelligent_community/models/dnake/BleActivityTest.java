/*
 * Drives BleActivity under Robolectric, with ShadowBleApiDoorGatt replacing the door's GATT side.
 * setUp turns on the default adapter and starts the activity. It then sends the activity's LE scan
 * callbacks three results: the door, a second device whose name is not its address, and the door
 * again. tapDoorAndWait starts the unlock and plays the radio's part by reporting the connection.
 * The test then checks the success toast and what the shadow recorded: that the door opened and
 * which flat string it received.
 */
package com.galdarix.intelligent_community.models.dnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;
import android.widget.ListView;

import com.galdarix.host.ShadowBleApiDoorGatt;
import com.galdarix.intelligent_community.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** Unit-door scanner: MAC-named doors are listed; a tap runs BleApi's unlock against the door peer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBleApiDoorGatt.class)
public class BleActivityTest {
    /**
     * The same string serves as the device's address and its advertised name.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";

    private BluetoothAdapter adapter;
    private BluetoothDevice door;
    private BleActivity activity;

    @Before
    public void setUp() {
        // ShadowBleApiDoorGatt keeps its results in static fields (opened, flats), which outlive a
        // single test, so they are cleared before each one.
        ShadowBleApiDoorGatt.reset();
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The activity is set up before anything is advertised, because advertise only reaches
        // callbacks registered at the moment it runs.
        activity = Robolectric.buildActivity(BleActivity.class).setup().get();
        door = adapter.getRemoteDevice(MAC);
        shadowOf(door).setName(MAC);
        BluetoothDevice tv = adapter.getRemoteDevice("11:22:33:44:55:66");
        shadowOf(tv).setName("Living room TV");
        advertise(door);
        advertise(tv);
        // The door is advertised twice on purpose: tapDoorAndWait requires exactly one row.
        // Duplicate results for one device must not add a second row, and the device with an
        // ordinary name must not be listed at all.
        advertise(door);
    }

    private void advertise(BluetoothDevice device) {
        // The callback list is copied first, so a callback that stops the scan during onLeScan
        // cannot modify the list being iterated.
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            // The RSSI of -50 and the empty scan record are placeholders; only the device object
            // is meant to matter here.
            callback.onLeScan(device, -50, new byte[0]);
        }
    }

    /** Taps the listed door, lets BleApi find and connect it, and waits for its result toast. */
    private void tapDoorAndWait() throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.setup_ble_list);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        // The door is advertised again after the tap, so a scan started by the unlock also sees
        // it.
        advertise(door);
        // idleFor advances the main looper's clock by 400 ms, so delayed work posted by the unlock
        // runs before the check that a GATT connection was attempted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(shadowOf(door).getBluetoothGatts().isEmpty());
        // With no real radio, the connection only completes when the shadow reports it as
        // connected with GATT_SUCCESS.
        shadowOf(door).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Polls up to 200 times, 10 ms apart (about 2 s of real time), until either the success or
        // the failure text is the latest toast. It never fails by itself; the test's assertion
        // decides.
        for (int i = 0; i < 200 && !"开门成功".equals(ShadowToast.getTextOfLatestToast())
                && !"开门失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void doorOpensForTheSignedUnlock() throws Exception {
        tapDoorAndWait();
        assertEquals("开门成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowBleApiDoorGatt.opened);
        // The first flat string the shadow recorded must match this exact value.
        assertEquals("#20#0#1-2-301#", ShadowBleApiDoorGatt.flats.get(0));
    }
}
