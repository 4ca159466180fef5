package com.galdarix.uhome.ble.hal.jni;

import static com.galdarix.uhome.search.service.SearchServiceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galdarix.host.ShadowBleHalJNI;
import com.galdarix.uhome.usdk.base.service.ServiceContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BleHalJNITest {

    @Test
    public void readsOfAnUnconnectedDeviceAreAnsweredThroughReadResp() throws Exception {
        ServiceContext.getInstance().setContext(RuntimeEnvironment.getApplication());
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
        assertEquals(ShadowBleHalJNI.responses.get(0).split(" ")[1], ShadowBleHalJNI.responses.get(1).split(" ")[1]);
        assertTrue(!"0".equals(ShadowBleHalJNI.responses.get(0).split(" ")[1]));
    }

    @Test
    public void aReadAnsweredWhileAStatusListenerIsSetKeepsTheListener() throws Exception {
        ServiceContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        ShadowBleHalJNI.responses.clear();
        BleHalJNI.onSetDevConnectStatusListener("AA:BB:CC:DD:EE:20", 1, 1);
        BleHalJNI.onGattRead("AA:BB:CC:DD:EE:21", "0000ff00-0000-1000-8000-00805f9b34fb", "0000ff02-0000-1000-8000-00805f9b34fb", 2, 2);
        await(() -> ShadowBleHalJNI.responses.size() == 1);
        // the HAL reports the first device's link as it changes
        BleHalDispatcher.getInstance().sendDevConnectStatusResp(2, "AA:BB:CC:DD:EE:20");
        assertTrue(ShadowBleHalJNI.responses.toString(), ShadowBleHalJNI.responses.contains("status 2 AA:BB:CC:DD:EE:20"));
    }
}
