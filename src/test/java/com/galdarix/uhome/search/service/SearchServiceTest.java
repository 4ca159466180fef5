package com.galdarix.uhome.search.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galdarix.host.UsdkLanStandIn;
import com.galdarix.uhome.search.api.DeviceListener2;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.service.ServiceContext;
import com.galdarix.uhome.usdk.base.service.UserPackageReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

// Own sandbox: in a shared one the SDK that an earlier test's Application started may already be
// searching (an app still in the foreground starts the search), so this search would not run anew.
@Config(instrumentedPackages = "com.galdarix.uhome.search.sandbox")
@RunWith(RobolectricTestRunner.class)
public class SearchServiceTest {

    /** The LAN setting is process-wide: a later class's Application must not find this stand-in. */
    @org.junit.AfterClass
    public static void noLan() {
        System.clearProperty("host.usdk_lan");
    }

    /**
     * Idles the main looper, then returns the first value that is neither null nor FALSE; 100
     * tries 50 ms apart give about 5 s before it fails.
     */
    public static <T> T await(Callable<T> until) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = until.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void lanSearchFindsTheApplianceAndReportsItsRemoval() throws Exception {
        UsdkLanStandIn lan = UsdkLanStandIn.start();
        lan.reset();
        // These fields are what the assertions below read back from DeviceInfo: address, port
        // 5999, protocol and uplusId.
        lan.announce(new JSONObject().put("devId", "DEV-LAN-1").put("uplusId", "U-1").put("ip4hostAddress", "127.0.0.1")
                .put("port", 5999).put("protocol", "DEV_PROT_STD").put("module", "local"));
        ServiceContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        final List<String> events = new CopyOnWriteArrayList<>();
        SearchService.getInstance().addListener(new DeviceListener2() {
            @Override
            public void onDeviceAdded(DeviceInfo info) {
                events.add("added " + info.getDeviceId());
            }

            @Override
            public void onDeviceRemoved(DeviceInfo info, int reason) {
                events.add("removed " + info.getDeviceId() + " " + reason);
            }

            @Override
            public void onDeviceUpdated(DeviceInfo info) {
                events.add("updated " + info.getDeviceId());
            }
        });
        final ErrorConst[] started = new ErrorConst[1];
        SearchService.getInstance().start(new ErrorCallback() {
            @Override
            public void onResult(ErrorConst error) {
                started[0] = error;
            }
        });
        // The callback must have run before start returned, since started is read right away.
        assertEquals(ErrorConst.RET_USDK_OK, started[0]);
        // The appliance is reported only after this module start, and its arrival is awaited
        // below.
        SearchService.getInstance().startModule(1, null);
        await(() -> events.contains("added DEV-LAN-1"));

        DeviceInfo info = DeviceInfoManager.getInstance().getDeviceInfo("DEV-LAN-1");
        assertEquals("127.0.0.1", info.getIp());
        assertEquals("DEV_PROT_STD", String.valueOf(info.getProtocolType()));
        assertEquals(5999, info.getPort());
        assertEquals("U-1", info.getUplusId());
        // The announced device is the first entry in the search service's list.
        assertEquals("DEV-LAN-1", SearchService.getInstance().getDeviceInfoList().get(0).getDeviceId());

        // Fed in as a native notification; the reason 3 is passed unchanged to onDeviceRemoved.
        UserPackageReceiver.getInstance().receive("{\"device_delete_notify\":{\"devId\":\"DEV-LAN-1\",\"reason\":3,\"module\":\"local\"}}");
        await(() -> events.contains("removed DEV-LAN-1 3"));
        // After the removal the service no longer returns the device.
        assertNull(SearchService.getInstance().getDevice("DEV-LAN-1"));
    }

    @Test
    public void updateRulesForBleAndUnknownDevices() throws Exception {
        ServiceContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Called only so the service instance exists before the notifications below are fed in.
        SearchService.getInstance();
        DeviceInfoManager.getInstance().addDeviceId("BLE-1");
        // Kept so the test can later check that the dropped notification left its module unset.
        DeviceInfo ble = DeviceInfoManager.getInstance().getDeviceInfo("BLE-1");
        // a BLE device with isLocalkeyValid != 1 is dropped: nothing is written into it
        UserPackageReceiver.getInstance().receive("{\"device_update_notify\":{\"module\":\"ble\",\"devId\":\"D1\","
                + "\"bleDevId\":\"BLE-1\",\"isConfigurable\":0,\"isLocalkeyValid\":0}}");
        // an update for an unknown device is dropped
        UserPackageReceiver.getInstance().receive("{\"device_update_notify\":{\"module\":\"local\",\"devId\":\"NOBODY\","
                + "\"ip4hostAddress\":\"10.0.0.9\"}}");
        // a configurable BLE device is reported as a deletion of its bleDevId
        final List<String> deleted = new CopyOnWriteArrayList<>();
        // Added after the two dropped notifications, so it sees only the events caused by the
        // BLE-2 notification.
        com.galdarix.uhome.search.notify.SearchEventBus.getInstance().addNotifier(new com.galdarix.uhome.search.notify.ModuleListener() {
            @Override
            public void onDeviceUpdate(String module, DeviceInfo deviceInfo) {
                deleted.add("update " + deviceInfo.getDeviceId());
            }

            @Override
            public void onDeviceDelete(String module, String devId, int reason) {
                deleted.add(module + " " + devId + " " + reason);
            }

            @Override
            public void onConfigAck(String devId, int seedId, String uplusId) {
            }
        });
        DeviceInfoManager.getInstance().addDeviceId("BLE-2");
        // isConfigurable 1 turns the update into a deletion of BLE-2 with module "ble" and reason
        // 0, as the awaited string shows.
        UserPackageReceiver.getInstance().receive("{\"device_update_notify\":{\"module\":\"ble\",\"devId\":\"D1\","
                + "\"bleDevId\":\"BLE-2\",\"isConfigurable\":1}}");
        await(() -> deleted.contains("ble BLE-2 0"));
        // Exactly one event: the deletion comes without any update event.
        assertEquals(1, deleted.size());
        // The dropped BLE-1 update wrote nothing into it, so its module is still null.
        assertNull(ble.getModule());
        // An update for an unknown devId does not create an entry.
        assertNull(DeviceInfoManager.getInstance().getDeviceInfo("NOBODY"));
        assertTrue(SearchService.getInstance().getDevice("NOBODY") == null);
    }
}
