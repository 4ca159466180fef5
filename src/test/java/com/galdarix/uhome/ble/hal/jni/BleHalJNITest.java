/*
 * Exercises the BLE HAL bridge's JNI entry points under Robolectric, where every answer the bridge
 * sends back is recorded in ShadowBleHalJNI.responses as a space-separated string. Each test first
 * points ServiceContext at the Robolectric application and clears that static list, so answers
 * from earlier tests do not count. The tests cover reads on a device that was never connected, a
 * connect-status listener that stays in place across a read for another address, and a connect
 * whose answer carries the discovered GATT profile as JSON. Answers arrive asynchronously, so each
 * step polls with await before it asserts.
 */
package com.galdarix.uhome.ble.hal.jni;

import static com.galdarix.uhome.search.service.SearchServiceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;

import com.galdarix.host.ShadowBleHalJNI;
import com.galdarix.uhome.usdk.base.service.ServiceContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BleHalJNITest {

    @Test
    public void readsOfAnUnconnectedDeviceAreAnsweredThroughReadResp() throws Exception {
        ServiceContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        // The list is static on the shadow and lives across tests, so without this the size checks
        // below would count stale answers.
        ShadowBleHalJNI.responses.clear();
        String service = "0000ff00-0000-1000-8000-00805f9b34fb";
        // each read is answered before the next one starts
        BleHalJNI.onGattRead("AA:BB:CC:DD:EE:10", service, "0000ff02-0000-1000-8000-00805f9b34fb", 1, 1);
        await(() -> ShadowBleHalJNI.responses.size() == 1);
        BleHalJNI.onGattRead("AA:BB:CC:DD:EE:10", service, "0000ff03-0000-1000-8000-00805f9b34fb", 1, 2);
        await(() -> ShadowBleHalJNI.responses.size() == 2);
        // the device was never connected: each read is answered with the HAL's error code
        assertTrue(ShadowBleHalJNI.responses.get(0), ShadowBleHalJNI.responses.get(0).contains("0000ff02"));
        assertTrue(ShadowBleHalJNI.responses.get(1).contains("0000ff03"));
        // Field index 1 of each space-separated response holds the status, so both reads must have
        // been given the same status.
        assertEquals(ShadowBleHalJNI.responses.get(0).split(" ")[1], ShadowBleHalJNI.responses.get(1).split(" ")[1]);
        assertTrue(!"0".equals(ShadowBleHalJNI.responses.get(0).split(" ")[1]));
    }

    @Test
    public void aReadAnsweredWhileAStatusListenerIsSetKeepsTheListener() throws Exception {
        ServiceContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        ShadowBleHalJNI.responses.clear();
        // The listener is set for the address ending 20, while the read targets the address ending
        // 21, so answering the read must leave the listener for the other device in place.
        BleHalJNI.onSetDevConnectStatusListener("AA:BB:CC:DD:EE:20", 1, 1);
        BleHalJNI.onGattRead("AA:BB:CC:DD:EE:21", "0000ff00-0000-1000-8000-00805f9b34fb", "0000ff02-0000-1000-8000-00805f9b34fb", 2, 2);
        await(() -> ShadowBleHalJNI.responses.size() == 1);
        // the HAL reports the first device's link as it changes
        BleHalDispatcher.getInstance().sendDevConnectStatusResp(2, "AA:BB:CC:DD:EE:20");
        assertTrue(ShadowBleHalJNI.responses.toString(), ShadowBleHalJNI.responses.contains("status 2 AA:BB:CC:DD:EE:20"));
    }

    @Test
    public void aConnectIsAnsweredWithTheProfileOfTheDiscoveredServices() throws Exception {
        ServiceContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        ShadowBleHalJNI.responses.clear();
        String address = "AA:BB:CC:DD:EE:30";
        // The Robolectric adapter is set to report enabled, and the package manager to report BLE
        // support, before the connect is issued.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BleHalJNI.onConnect(address, 3, 3);
        // The shadow device keeps the list of BluetoothGatt clients opened on it, and this list is
        // live, so await can watch it fill once onConnect has opened one.
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).getBluetoothGatts();
        await(() -> !gatts.isEmpty());
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"), 0);
        BluetoothGattCharacteristic character = new BluetoothGattCharacteristic(UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb"), 2, 1);
        BluetoothGattDescriptor descriptor = new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 1);
        // the client configuration descriptor holds its two raw bytes
        descriptor.setValue(new byte[]{1, 0});
        character.addDescriptor(descriptor);
        service.addCharacteristic(character);
        // The service is registered before the connection is reported, so any service discovery
        // started by notifyConnection finds it.
        shadowOf(gatts.get(0)).addDiscoverableService(service);
        shadowOf(gatts.get(0)).notifyConnection(address);
        await(() -> !ShadowBleHalJNI.responses.isEmpty());
        String response = ShadowBleHalJNI.responses.get(0);
        // A status of 0 follows "connect" in the answer; the descriptor bytes {1, 0} come out as
        // Base64 "AQA=" with value_len 2.
        assertTrue(response, response.startsWith("connect 0 " + address) && response.contains(
                "{\"uuid\":\"00002902-0000-1000-8000-00805f9b34fb\",\"value\":\"AQA=\",\"value_len\":2}"));
    }
}
