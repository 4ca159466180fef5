/*
 * Checks that remote control through the cloud gateway session survives a Wi-Fi switch. Two
 * appliances are registered on a local UsdkGateway whose address is given to the SDK through the
 * host.usdk_gateway system property; each is connected and brought to READY. Two Wi-Fi changes
 * follow; the count of user_login_req messages the gateway received after the first one is the
 * baseline, and a higher count after the second shows a new login. Writes to both appliances must
 * then still arrive, and the finally block disconnects and closes everything and clears the
 * property.
 */
package com.galdarix.uhome.usdk.api;

import static com.galdarix.uhome.usdk.api.uSDKManagerTest.await;
import static com.galdarix.uhome.usdk.api.uSDKManagerTest.call;
import static com.galdarix.uhome.usdk.api.uSDKManagerTest.into;
import static org.junit.Assert.assertEquals;

import com.galdarix.host.UsdkAppliance;
import com.galdarix.host.UsdkGateway;
import com.galdarix.library.common.util.NetworkMonitorTest;
import com.galdarix.testsupport.SdkPool;
import com.galdarix.ubot.openapi.api.openapi.OpenApiManager;
import com.galdarix.ubot.openapi.config.UpCloudConfig;
import com.galdarix.ubot.openapi.enums.CloudEnvType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Remote control through the cloud gateway session across a Wi-Fi switch (NetworkMonitor →
 * CloudControlService.restartService → the native userStart).
 */
// Own Robolectric sandbox with one test: NetworkMonitor registers its receiver on the first
// Application that starts the SDK and keeps that Application's ConnectivityManager.
@Config(instrumentedPackages = "com.galdarix.uhome.usdk.sandbox.wifi")
@RunWith(RobolectricTestRunner.class)
public class uSDKDeviceManagerWifiSwitchTest {

    /**
     * Shares the process-wide LAN setup of uSDKManagerTest.
     */
    @BeforeClass
    public static void lan() throws Exception {
        uSDKManagerTest.lan();
    }

    /**
     * Removes the LAN setting for later test classes.
     */
    @AfterClass
    public static void noLan() {
        uSDKManagerTest.noLan();
    }

    @Test
    public void remoteWritesReachBothAppliancesAfterAWifiSwitch() throws Exception {
        UsdkGateway gateway = new UsdkGateway();
        // Both appliances use the same uplusId; only their device ids differ.
        UsdkAppliance[] appliances = {
                new UsdkAppliance("0007A8000011", "111c12002400081004010041800061440000000000000000000000000000000b"),
                new UsdkAppliance("0007A8000012", "111c12002400081004010041800061440000000000000000000000000000000b")};
        for (UsdkAppliance appliance : appliances) {
            gateway.addDevice(appliance);
        }
        // Must be set before the SDK start below reads it; it is cleared again in the finally
        // block.
        System.setProperty("host.usdk_gateway", "127.0.0.1:" + gateway.getPort());
        List<uSDKErrorConst> results = new CopyOnWriteArrayList<>();
        try {
            uSDKManagerTest.startedByTheApplication();
            final uSDKDeviceManager manager = uSDKDeviceManager.getSingleInstance();
            // Sets the user id and token for the cloud side before any device is connected.
            new OpenApiManager(RuntimeEnvironment.getApplication(), new UpCloudConfig(CloudEnvType.PRODUCTION), "client-3")
                    .settokenanduserid("user-3", "token-3");
            for (UsdkAppliance appliance : appliances) {
                // Waits until the device manager knows each appliance, then connects it and waits
                // for READY.
                uSDKDevice device = await(() -> manager.getDevice(appliance.devId));
                device.connect(into(results));
                assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));
                await(() -> device.getStatus() == uSDKDeviceStatusConst.STATUS_READY);
            }

            // the phone moves to another Wi-Fi network: the SDK restarts its gateway session
            NetworkMonitorTest.setWifi("HOME", "00:11:22:33:44:01");
            // Lets pending SDK work from the first switch finish, so its login is counted in the
            // baseline below.
            SdkPool.awaitIdle();
            // Baseline count, so only a login caused by the second switch can satisfy the await
            // that follows.
            int logins = count(gateway.received, "user_login_req");
            NetworkMonitorTest.setWifi("OFFICE", "00:11:22:33:44:02");
            // A new user_login_req shows the gateway session was restarted.
            await(() -> count(gateway.received, "user_login_req") > logins);
            SdkPool.awaitIdle();
            for (UsdkAppliance appliance : appliances) {
                // Each write must reach the appliance itself after the restart, not just return
                // OK.
                manager.getDevice(appliance.devId).writeAttribute("onOffStatus", "true", into(results));
                assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));
                assertEquals("true", appliance.attributes.get("onOffStatus"));
            }
        } finally {
            // Runs even if an assertion failed, so the gateway session, sockets and property do
            // not leak into later classes.
            uSDKDeviceManager.getSingleInstance().disconnectToGateway(into(results));
            call(results);
            gateway.close();
            for (UsdkAppliance appliance : appliances) {
                appliance.close();
            }
            System.clearProperty("host.usdk_gateway");
        }
    }

    /**
     * Counts lines that contain root wrapped in double quotes, for example a line with
     * "user_login_req" counts once, while user_login_req_ack would not, because a quote must
     * follow.
     */
    private static int count(List<String> lines, String root) {
        int n = 0;
        // Iterates over a snapshot because the gateway may append while the count runs.
        for (String line : new ArrayList<>(lines)) {
            n += line.contains("\"" + root + "\"") ? 1 : 0;
        }
        return n;
    }
}
