/*
 * Checks HiWifiService against a local router that is started once for the class with two devices.
 * scan sets the application context, starts scanDevices and pumps the main looper until the
 * callback stores its list or ten seconds pass. addDevices is awaited the same way. Each test sets
 * the router version first, because the router is shared and the result depends on the version.
 */
package com.galdarix.uhome.usdk.base.hiwifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galdarix.host.HiWifiRouterStandIn;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.service.ServiceContext;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * search.service.ScanManager scans configurable devices through HiWifiService.scanDevices,
 * here against the router cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HiWifiServiceTest {

    /**
     * Static and started only while null, so both devices are added only once for all tests.
     */
    private static HiWifiRouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        if (router == null) {
            router = HiWifiRouterStandIn.start();
            router.addDevice("AC:00:00:00:00:01", "U-ACz");
            router.addDevice("AC:00:00:00:00:02", "Office");
        }
    }

    private List<ScanDevice> scan() throws InterruptedException {
        ServiceContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        // The AtomicReference carries the callback's list across threads. Null means no answer
        // yet, and scan returns null if none comes in time.
        final AtomicReference<List<ScanDevice>> found = new AtomicReference<>();
        HiWifiService.getInstance().scanDevices(new HiWifiService.ScanCallback2() {
            @Override
            public void onDevicesFound(List<ScanDevice> devices) {
                found.set(devices);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (found.get() == null && System.currentTimeMillis() < end) {
            // Idling the main looper lets work posted there run, including the callback these
            // tests wait for. The sleep gives the router's network work time to proceed.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return found.get();
    }

    @Test
    public void scanGivesTheRoutersConfigurableDevices() throws Exception {
        router.setVersion("1.4.2");
        // Of the two devices, only AC:00:00:00:00:01 is expected, and its devId is that MAC
        // without colons.
        assertEquals("[ScanDevice{devId=AC0000000001, ssid=U-ACz}]", scan().toString());
    }

    @Test
    public void addedDevicesAreKeptByTheRouter() throws Exception {
        router.setVersion("1.4.2");
        ServiceContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        final AtomicReference<ErrorConst> result = new AtomicReference<>();
        HiWifiService.getInstance().addDevices(Arrays.asList("AC0000000001", "AC0000000003"), new ErrorCallback() {
            @Override
            public void onResult(ErrorConst error) {
                result.set(error);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(ErrorConst.RET_USDK_OK, result.get());
        // The router keeps the IDs in the order sent, including AC0000000003, which was never
        // added with addDevice.
        assertEquals("[AC0000000001, AC0000000003]", router.added.toString());
    }

    @Test
    public void oldRouterVersionGivesEmptyList() throws Exception {
        router.setVersion("1.3.9");
        // With the same two router devices as the 1.4.2 test, version 1.3.9 gives no devices at
        // all.
        assertEquals("[]", scan().toString());
    }
}
