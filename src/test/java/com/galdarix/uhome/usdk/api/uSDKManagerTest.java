/*
 * Starts and stops the SDK as the application does and holds the polling helpers the other device
 * tests import. await idles the main looper and polls a condition; call takes results in FIFO
 * order from a list that into fills; Recorder turns device-manager events into text. The LAN setup
 * in lan must run before the Application exists, because its onCreate starts the SDK, and noLan
 * must undo it for later classes. The test then checks discovery, type filters, stop, a failing
 * start without the LAN and a successful restart.
 */
package com.galdarix.uhome.usdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.os.Looper;

import com.galdarix.host.UsdkAppliance;
import com.galdarix.host.UsdkLanStandIn;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceManagerListener;
import com.galdarix.uhome.usdk.base.service.ServiceContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK start and stop as ubot's BaseApplication and UsdkUtil drive them, with an appliance on the
 * LAN stand-in coming into the device list.
 */
// Own sandbox: the SDK singletons keep their state and listeners for the life of the process.
@Config(instrumentedPackages = "com.galdarix.uhome.usdk.sandbox.manager")
@RunWith(RobolectricTestRunner.class)
public class uSDKManagerTest {

    /**
     * Polls up to 300 times with 50 ms sleeps, about 15 seconds, idling the main looper each round
     * so posted callbacks run; a non-null value other than Boolean.FALSE ends the wait and is
     * returned, otherwise it throws timed out.
     */
    static <T> T await(Callable<T> until) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = until.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Removes and returns the oldest result, so several calls on one list must be checked in the
     * order they were made.
     */
    static uSDKErrorConst call(final List<uSDKErrorConst> results) throws Exception {
        return await(() -> results.isEmpty() ? null : results.remove(0));
    }

    /**
     * Adapts an IuSDKCallback to append into results, for use with call.
     */
    static IuSDKCallback into(final List<uSDKErrorConst> results) {
        return new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                results.add(result);
            }
        };
    }

    /** Records the device manager's events as text. */
    static class Recorder implements IuSDKDeviceManagerListener {
        /**
         * Shared with the test, which awaits lines such as add id NET_LOCAL or remove id.
         */
        private final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        @Override
        public void onDevicesAdd(List<uSDKDevice> devices) {
            for (uSDKDevice d : devices) {
                events.add("add " + d.getDeviceId() + " " + d.getNetType());
            }
        }

        @Override
        public void onDevicesRemove(List<uSDKDevice> devices) {
            for (uSDKDevice d : devices) {
                events.add("remove " + d.getDeviceId());
            }
        }

        @Override
        public void onDeviceBind(String deviceId) {
            events.add("bind " + deviceId);
        }

        @Override
        public void onDeviceUnBind(String deviceId) {
            events.add("unbind " + deviceId);
        }

        @Override
        public void onCloudConnectionStateChange(uSDKCloudConnectionState state) {
            events.add("cloud " + state);
        }
    }

    /** Before the Application is made: its onCreate starts the SDK, over the LAN stand-in. */
    @BeforeClass
    public static void lan() throws Exception {
        // Runs before the Application is created so the SDK started by its onCreate uses this LAN.
        UsdkLanStandIn.start().reset();
    }

    /** The LAN setting is process-wide: a later test's Application must not find this stand-in. */
    @AfterClass
    public static void noLan() {
        System.clearProperty("host.usdk_lan");
    }

    /** The SDK as BaseApplication.onCreate (init, then UsdkUtil.initDeviceInteractive) started it. */
    static uSDKManager startedByTheApplication() throws Exception {
        // Waits for STATE_STARTED, because the start begun by the Application finishes
        // asynchronously.
        final uSDKManager manager = uSDKManager.getSingleInstance();
        await(() -> manager.getSDKState() == uSDKState.STATE_STARTED);
        return manager;
    }

    @Test
    public void startFindsTheLanApplianceAndStopClearsTheDevices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        uSDKManager manager = startedByTheApplication();
        assertEquals("APP_ID_PLACEHOLDER", ServiceContext.getInstance().getAppId());
        // A second init with a wrapped context is refused with ERR_USDK_INVALID_PARAM.
        assertEquals(uSDKErrorConst.ERR_USDK_INVALID_PARAM, manager.init(new ContextWrapper(app)));

        UsdkAppliance appliance = new UsdkAppliance("0007A8000001", "111c120024000810040100418000614400000000000000000000000000000000");
        // The appliance is announced before the search starts; the add event comes once the
        // Activity below starts it.
        UsdkLanStandIn.running().announce(appliance.discoveryNotify());
        final List<String> events = new CopyOnWriteArrayList<>();
        uSDKDeviceManager.getSingleInstance().setDeviceManagerListener(new Recorder(events));
        List<uSDKErrorConst> results = new CopyOnWriteArrayList<>();
        manager.initLog(uSDKLogLevelConst.USDK_LOG_INFO, false, into(results));
        assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));

        // the launcher screen comes up: LAN search starts
        Robolectric.buildActivity(Activity.class).setup();
        // Recorder text includes the net type, so this also checks the device was found on the
        // LAN.
        await(() -> events.contains("add 0007A8000001 NET_LOCAL"));
        uSDKDeviceManager devices = uSDKDeviceManager.getSingleInstance();
        uSDKDevice found = devices.getDeviceList().get(0);
        assertEquals("0007A8000001", found.getDeviceId());
        // its type comes from the uplusId; the type filters narrow the list
        assertEquals(uSDKDeviceTypeConst.AIR_PURIFIER, found.getType());
        assertEquals(1, devices.getDeviceList(uSDKDeviceTypeConst.AIR_PURIFIER).size());
        // With only UNKNOWN as the interest, the air purifier is filtered out and the list is
        // empty.
        devices.setInterestedDeviceTypes(new ArrayList<>(Arrays.asList(uSDKDeviceTypeConst.UNKNOWN)));
        assertTrue(devices.getDeviceList().isEmpty());
        // An empty interest list removes the filter again.
        devices.setInterestedDeviceTypes(new ArrayList<uSDKDeviceTypeConst>());

        manager.stopSDK(into(results));
        assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));
        assertEquals(uSDKState.STATE_UNSTART, manager.getSDKState());
        // Stopping the SDK also empties the device list.
        assertTrue(devices.getDeviceList().isEmpty());

        // no soft-AP link (its native init fails): a start fails with that error
        String lan = System.clearProperty("host.usdk_lan");
        manager.startSDK(into(results));
        uSDKErrorConst failed = call(results);
        System.setProperty("host.usdk_lan", lan);
        assertEquals(uSDKErrorConst.ERR_INTERNAL, failed);
        assertEquals(uSDKState.STATE_UNSTART, manager.getSDKState());
        // With the LAN restored, the same manager starts again.
        manager.startSDK(into(results));
        assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));
        assertEquals(uSDKState.STATE_STARTED, manager.getSDKState());
    }
}
