/*
 * Connects to an appliance that a local LAN server announces, then exercises uSDKDevice end to
 * end. Writes, reads and operations go to the appliance's own attribute map, and attribute changes
 * and alarms raised on the appliance reach the registered IuSDKDeviceListener as text events.
 * Later checks cover network quality, the gateway address, a resource subscription refused while
 * no cloud channel is ready, disconnect, and the deletion notice that drops the device from the
 * manager. Two smaller tests check that a device built from an id alone refuses operations and
 * writes, and which statuses count as online.
 */
package com.galdarix.uhome.usdk.api;

import static com.galdarix.uhome.usdk.api.uSDKManagerTest.await;
import static com.galdarix.uhome.usdk.api.uSDKManagerTest.call;
import static com.galdarix.uhome.usdk.api.uSDKManagerTest.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galdarix.host.UsdkAppliance;
import com.galdarix.host.UsdkLanStandIn;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceNetQualityCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKReadAttributeCallback;
import com.galdarix.uhome.usdk.base.service.UserPackageReceiver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A LAN appliance controlled through uSDKDevice as the ubot control screens do: connect with
 * properties, write, read, operate, pushes and alarms, then its removal from the list.
 */
@Config(instrumentedPackages = "com.galdarix.uhome.usdk.sandbox.device")
@RunWith(RobolectricTestRunner.class)
public class uSDKDeviceTest {

    @BeforeClass
    public static void lan() throws Exception {
        uSDKManagerTest.lan();
    }

    @AfterClass
    public static void noLan() {
        uSDKManagerTest.noLan();
    }

    @Test
    public void connectWriteReadOperateAndPushes() throws Exception {
        // The second argument is the appliance's uplus id. Its initial attributes are set before
        // the announcement, so the first properties answer already carries them.
        UsdkAppliance appliance = new UsdkAppliance("0007A8000002", "111c12002400081004010041800061440000000000000000000000000000000a");
        appliance.attributes.put("onOffStatus", "false");
        appliance.attributes.put("targetTemperature", "22");
        UsdkLanStandIn.running().announce(appliance.discoveryNotify());
        uSDKManagerTest.startedByTheApplication();
        Robolectric.buildActivity(Activity.class).setup();
        final List<uSDKErrorConst> results = new CopyOnWriteArrayList<>();
        // Here await is handed a supplier and returns its value once it is non-null; the read
        // check below uses it the same way with read[0].
        final uSDKDevice device = await(() -> uSDKDeviceManager.getSingleInstance().getDevice("0007A8000002"));

        final List<String> events = new CopyOnWriteArrayList<>();
        // Each callback becomes one text event per attribute or alarm, so the awaits below can
        // test for a single change with contains.
        device.setDeviceListener(new IuSDKDeviceListener() {
            @Override
            public void onDeviceOnlineStatusChange(uSDKDevice d, uSDKDeviceStatusConst status, int statusCode) {
                events.add("status " + status);
            }

            @Override
            public void onDeviceAttributeChange(uSDKDevice d, List<uSDKDeviceAttribute> attributes) {
                for (uSDKDeviceAttribute a : attributes) {
                    events.add("attr " + a.getName() + "=" + a.getValue());
                }
            }

            @Override
            public void onDeviceAlarm(uSDKDevice d, List<uSDKDeviceAlarm> alarms) {
                for (uSDKDeviceAlarm a : alarms) {
                    events.add("alarm " + a.getName() + "=" + a.getValue());
                }
            }

            @Override
            public void onDeviceBaseInfoChange(uSDKDevice d) {
            }

            @Override
            public void onSubDeviceListChange(uSDKDevice d, ArrayList<uSDKDevice> subDevices) {
            }
        });
        // BaseApplication's device listener connects each new device with its properties
        // (the status can turn READY just before the properties' answer fills the attributes)
        await(() -> device.getStatus() == uSDKDeviceStatusConst.STATUS_READY
                && device.getAttributeMap().containsKey("targetTemperature"));
        assertEquals("22", device.getAttributeMap().get("targetTemperature").getValue());
        assertEquals(uSDKDeviceNetTypeConst.NET_LOCAL, device.getNetType());
        assertEquals("127.0.0.1", device.getIp());

        device.writeAttribute("targetTemperature", "26", into(results));
        assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));
        // The write must change the appliance's own attribute map, not just the device's cached
        // one.
        assertEquals("26", appliance.attributes.get("targetTemperature"));

        final String[] read = new String[1];
        // Only the appliance's value changes, to 24, so reading 24 rather than the 26 just written
        // shows the read went to the appliance.
        appliance.attributes.put("targetTemperature", "24");
        device.readAttribute("targetTemperature", new IuSDKReadAttributeCallback() {
            @Override
            public void onAttributeRead(uSDKErrorConst result, String value) {
                read[0] = result + " " + value;
            }
        });
        assertEquals("RET_USDK_OK 24", await(() -> read[0]));

        // One operation carries two arguments, and both must land as attributes on the appliance.
        device.execOperation("grSetPower", Arrays.asList(new uSDKArgument("onOffStatus", "true"),
                new uSDKArgument("windSpeed", "2")), into(results));
        assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));
        assertEquals("true", appliance.attributes.get("onOffStatus"));
        assertEquals("2", appliance.attributes.get("windSpeed"));

        // Changes made on the appliance side are checked through the listener events, because they
        // have to travel back over the connection.
        appliance.setAttribute("indoorTemperature", "19");
        await(() -> events.contains("attr indoorTemperature=19"));
        appliance.raiseAlarm("E1", "filter");
        await(() -> events.contains("alarm E1=filter"));
        // The alarm must be kept in the device's alarm list as well as reported to the listener.
        assertEquals("E1", device.getAlarmList().get(0).getName());

        // the extras no screen calls: network quality, gateway address
        device.getDeviceNetQuality(new IuSDKGetDeviceNetQualityCallback() {
            @Override
            public void onDeviceNetQualityGet(uSDKErrorConst result, uSDKDeviceNetQuality netQuality, int strength) {
                results.add(result);
            }
        });
        assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));
        device.setDeviceGatewayAndPort("gw.test", 56811, into(results));
        assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));
        // The device only reports a result code, so the gateway host is looked for in the raw
        // messages the appliance recorded.
        assertTrue(appliance.received.toString(), appliance.received.toString().contains("gw.test"));
        // resources come only through a ready cloud channel
        device.subscribeResource("bigData", into(results));
        // The appliance is reached only over the LAN, so there is no cloud channel and the
        // subscription is refused with the remote-not-ready error.
        assertEquals(uSDKErrorConst.ERR_USDK_DEVICE_REMOTE_STATE_NOT_READY, call(results));

        device.disconnect(into(results));
        assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));
        assertEquals(uSDKDeviceStatusConst.STATUS_UNCONNECT, device.getStatus());
        // lost on the LAN once no longer connected: it leaves the list
        final List<String> removed = new CopyOnWriteArrayList<>();
        // The listener is set just before the notice is injected, so the Recorder captures the
        // remove event as "remove <id>".
        uSDKDeviceManager.getSingleInstance().setDeviceManagerListener(new uSDKManagerTest.Recorder(removed));
        UserPackageReceiver.getInstance().receive("{\"device_delete_notify\":{\"devId\":\"0007A8000002\",\"reason\":3,\"module\":\"local\"}}");
        await(() -> removed.contains("remove 0007A8000002"));
        assertEquals(null, uSDKDeviceManager.getSingleInstance().getDevice("0007A8000002"));
    }

    @Test
    public void operationOnADeviceKnownOnlyByItsIdIsNotSupported() throws Exception {
        // as the device-token query makes one for an id with no device found yet
        uSDKManagerTest.startedByTheApplication();
        final List<uSDKErrorConst> results = new CopyOnWriteArrayList<>();
        // A device made from an id alone has nothing on the LAN behind it, so both calls below are
        // refused with ERR_USDK_NOT_SUPPORT.
        uSDKDevice device = new uSDKDevice("0007A80000FF");

        device.execOperation("grSetPower", Arrays.asList(new uSDKArgument("onOffStatus", "true")), into(results));
        assertEquals(uSDKErrorConst.ERR_USDK_NOT_SUPPORT, call(results));
        device.writeAttribute("targetTemperature", "26", into(results));
        assertEquals(uSDKErrorConst.ERR_USDK_NOT_SUPPORT, call(results));
    }

    @Test
    public void connectedAndReadyDevicesAreOnline() {
        // isOnline is true for CONNECTED and READY and false for OFFLINE; other statuses are not
        // checked here.
        assertTrue(uSDKDeviceStatusConst.STATUS_CONNECTED.isOnline());
        assertTrue(uSDKDeviceStatusConst.STATUS_READY.isOnline());
        assertTrue(!uSDKDeviceStatusConst.STATUS_OFFLINE.isOnline());
    }
}
