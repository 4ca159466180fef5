/*
 * Runs one BLE configuration through BleConfigManager against the lan object and checks the
 * callbacks and what the device side received. Progress states are collected in a thread-safe
 * list. The final result, success or failure alike, goes into one reference, so await returns
 * whichever ends the run.
 */
package com.galdarix.uhome.ble.user.config;

import static com.galdarix.uhome.search.service.SearchServiceTest.await;
import static org.junit.Assert.assertEquals;

import com.galdarix.host.UsdkLanStandIn;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.BleConfigCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

// Own sandbox: in the shared one, the SDKs that earlier tests' Applications started share the
// config singletons and the LAN link with this test.
@Config(instrumentedPackages = "com.galdarix.uhome.ble.sandbox")
@RunWith(RobolectricTestRunner.class)
public class BleConfigManagerTest {

    /** The LAN setting is process-wide: a later class's Application must not find this stand-in. */
    @org.junit.AfterClass
    public static void noLan() {
        System.clearProperty("host.usdk_lan");
    }

    @Test
    public void bleConfigReportsProgressInOrderThenTheUplusId() throws Exception {
        UsdkLanStandIn lan = UsdkLanStandIn.start();
        // reset comes before startConfig, so credentials.get(0) is what this test sent.
        lan.reset();
        final List<Object> progress = new CopyOnWriteArrayList<>();
        final AtomicReference<Object> result = new AtomicReference<>();
        BleConfigManager.getInstance().startConfig("BLE-DEV-1", "0007A8FFFF01", "home", "aa:bb", "secret", "tok", 10,
                new TraceNode("trace-1", "span-1"), new BleConfigCallback() {
                    @Override
                    public void onProgress(Object state) {
                        progress.add(state);
                    }

                    @Override
                    public void onSuccess(Object uplusId) {
                        result.set(uplusId);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        result.set(error);
                    }
                });
        // Success passes the lan object's unconfiguredUplusId; a failure stores a uSDKError and
        // fails this equality.
        assertEquals(lan.unconfiguredUplusId, await(result::get));
        // The three progress states must arrive in exactly this order.
        assertEquals("[1001, 1002, 1003]", progress.toString());
        // The first credentials message carries the device id, the password and the TraceNode's
        // trace id from startConfig.
        JSONObject sent = lan.credentials.get(0);
        assertEquals("BLE-DEV-1", sent.getString("bleDevId"));
        assertEquals("secret", sent.getString("password"));
        assertEquals("trace-1", sent.getString("traceId"));
    }
}
