package com.galdarix.uhome.control.local.device;

import static com.galdarix.uhome.control.ControlPeer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.galdarix.host.UsdkAppliance;
import com.galdarix.uhome.control.ControlPeer;
import com.galdarix.uhome.control.base.device.AbsControlDevice;
import com.galdarix.uhome.control.base.device.DeviceAlarm;
import com.galdarix.uhome.control.base.device.DeviceAttribute3;
import com.galdarix.uhome.control.base.device.DeviceListener;
import com.galdarix.uhome.control.base.device.DeviceStatus2;
import com.galdarix.uhome.control.base.device.DeviceTokenCallback;
import com.galdarix.uhome.control.base.device.NetworkQualityInfo;
import com.galdarix.uhome.control.base.json.DeviceTokenInfo;
import com.galdarix.uhome.control.base.service.DeviceTokenService;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ProtocolType;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.ServiceContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * LAN control as uSDKDevice drives it: LocalDevice → LocalControlService2 → LocalControlManager →
 * LocalControlNative (shadow) → an appliance peer on 127.0.0.1.
 */
// Own Robolectric sandbox (own statics; the package named matches no class): the control
// singletons keep network listeners for the life of the process.
@Config(instrumentedPackages = "com.galdarix.uhome.control.sandbox")
@RunWith(RobolectricTestRunner.class)
public class LocalDeviceTest {

    /**
     * Created fresh for each test, so every test's devices dial their own port.
     */
    private ControlPeer peer;
    /**
     * Every status the listener reported, in order; never cleared, so it holds history rather than
     * the current state.
     */
    private final List<DeviceStatus2> states = new CopyOnWriteArrayList<>();
    /**
     * Last value per attribute name, overwritten by each attribute notification.
     */
    private final Map<String, String> attrs = new HashMap<>();
    private final List<String> alarms = new CopyOnWriteArrayList<>();
    /**
     * One entry per onSubDevicesChanged call, kept whole so a test can look at the latest list.
     */
    private final List<List<AbsControlDevice>> subLists = new CopyOnWriteArrayList<>();
    /**
     * Shared sink for error constants and for the tagged strings the query callbacks build, such
     * as "read:21" or "fail:" with a code; awaitResult empties it after each match.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private Application app;

    /**
     * One listener shared by every device in a test; it only records what it receives.
     */
    private final DeviceListener listener = new DeviceListener() {
        @Override
        public void onStatusChanged(DeviceStatus2 status, int sqe) {
            states.add(status);
        }

        @Override
        public void onAttributesChanged(HashMap<String, DeviceAttribute3> attributes) {
            // Keyed by name, so a repeated attribute keeps only its latest value.
            for (DeviceAttribute3 a : attributes.values()) {
                attrs.put(a.getName(), a.getValue());
            }
        }

        @Override
        public void onAlarmsChanged(List<DeviceAlarm> list) {
            for (DeviceAlarm a : list) {
                alarms.add(a.getName() + "=" + a.getValue());
            }
        }

        @Override
        public void onSubDevicesChanged(List<AbsControlDevice> subDevices) {
            subLists.add(subDevices);
        }
    };

    private final ErrorCallback errorCallback = new ErrorCallback() {
        @Override
        public void onResult(ErrorConst errorConst) {
            results.add(errorConst);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ServiceContext.getInstance().setContext(app);
        // The peer must exist before connected runs, because the DeviceInfo takes its port.
        peer = new ControlPeer();
    }

    /** A device found on the LAN at the peer, connected (logged in) with property fetch. */
    private LocalDevice connected(String devId, String uplusId) throws Exception {
        // The DeviceInfo must carry the peer's address before LocalDevice is built, since that
        // address is where the login request arrives.
        DeviceInfoManager.getInstance().addDeviceId(devId);
        DeviceInfo info = DeviceInfoManager.getInstance().findDeviceInfo(devId);
        info.setIp4("127.0.0.1");
        info.setPort(peer.port());
        info.setMac("AA:BB:CC:00:11:22");
        // The protocol set here is what the login request reports as protocolType.
        info.setProtocol(ProtocolType.DEV_PROT_STD);
        LocalDevice device = new LocalDevice(app, devId, uplusId);
        device.setListener(listener);
        // true asks for the property fetch that produces the getAllProperty request read in
        // loginReadyReadWriteAndLogout.
        device.connect(true, errorCallback);
        JSONObject login = peer.next("device_login_req");
        assertEquals(devId, login.getString("devId"));
        assertEquals("AA:BB:CC:00:11:22", login.getString("wifiMac"));
        assertEquals("DEV_PROT_STD", login.getString("protocolType"));
        // awaitResult clears results, so each test continues with an empty sink after connecting.
        awaitResult(ErrorConst.RET_USDK_OK);
        return device;
    }

    private void awaitResult(final Object expected) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.contains(expected);
            }
        });
        // Cleared so a later awaitResult for the same value needs a new result and a stale one
        // cannot satisfy it.
        results.clear();
    }

    private void awaitState(final AbsControlDevice device, final DeviceStatus2 status) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both halves are needed: the list proves the listener was told, and because the
                // list keeps history, the getter is what shows the device is in that state now.
                return device.getDeviceStatus() == status && states.contains(status);
            }
        });
    }

    @Test
    public void loginReadyReadWriteAndLogout() throws Exception {
        final LocalDevice device = connected("LAN0001", "0101000000000000");
        // The notification names the device, so only LAN0001 moves to CONNECTED.
        peer.send("{\"device_state_notify\":{\"devId\":\"LAN0001\",\"state\":\"STATUS_CONNECTED\",\"errNo\":0}}");
        awaitState(device, DeviceStatus2.STATUS_CONNECTED);

        // Connected with properties: the service asks for all properties, and the first attributes make it READY.
        JSONObject getAll = peer.next("device_oper_req");
        assertEquals("getAllProperty", getAll.getString("op"));
        // Echoing the sn with errNo 0 completes the getAllProperty call; the attribute
        // notification that follows is what moves the device to READY.
        peer.send("{\"device_oper_resp\":{\"sn\":" + getAll.getInt("sn") + ",\"errNo\":0}}");
        peer.send("{\"device_attr_notify\":{\"devId\":\"LAN0001\",\"attrs\":[{\"name\":\"temp\",\"value\":\"20\"}]}}");
        awaitState(device, DeviceStatus2.STATUS_READY);
        assertEquals("20", attrs.get("temp"));

        device.queryProperty("temp", 5, Trace.createDITrace(), new ICallback<String>() {
            @Override
            public void onSuccess(String result) {
                results.add("read:" + result);
            }

            @Override
            public void onFailure(uSDKError error) {
                results.add("fail:" + error.getCode());
            }
        });
        JSONObject read = peer.next("device_attr_read_req");
        assertEquals("temp", read.getString("name"));
        // The read result is the response's value 21, not the 20 cached from the earlier
        // notification.
        peer.send("{\"device_attr_read_resp\":{\"sn\":" + read.getInt("sn") + ",\"errNo\":0,\"value\":\"21\"}}");
        awaitResult("read:21");

        device.writeProperty("temp", "26", 5, Trace.createDITrace(), errorCallback);
        JSONObject write = peer.next("device_attr_write_req");
        assertEquals("LAN0001", write.getString("devId"));
        assertEquals("26", write.getString("value"));
        // A refused write (device busy) comes back as that error.
        peer.send("{\"device_attr_write_resp\":{\"sn\":" + write.getInt("sn") + ",\"errNo\":"
                + ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.getErrorId() + "}}");
        // The errNo sent was the error id of ERR_USDK_DEVICE_NOT_CONNECTED, and the callback
        // receives that same constant back.
        awaitResult(ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED);

        device.queryNetworkQuality(5, null, new ICallback<NetworkQualityInfo>() {
            @Override
            public void onSuccess(NetworkQualityInfo info) {
                results.add("quality:" + info.getStrength() + "/" + info.getLocalRoundTripTime() + "/"
                        + info.getLocalPacketLossRate() + "/" + info.getRemoteRoundTripTime() + "/" + info.getRemotePacketLossRate());
            }

            @Override
            public void onFailure(uSDKError error) {
                results.add("fail:" + error.getCode());
            }
        });
        JSONObject quality = peer.next("network_quality_req");
        // strength goes to getStrength, lrtt and lplr to the local round trip and loss, rrtt and
        // rplr to the remote ones, giving "quality:70/5/1/40/2".
        peer.send("{\"network_quality_resp\":{\"sn\":" + quality.getInt("sn")
                + ",\"errNo\":0,\"strength\":70,\"lrtt\":5,\"lplr\":1,\"rrtt\":40,\"rplr\":2}}");
        awaitResult("quality:70/5/1/40/2");

        // The logout request reaches the peer, then the callback gets RET_USDK_OK and the state
        // drops to STATUS_UNCONNECT.
        device.disconnect(errorCallback);
        assertEquals("LAN0001", peer.next("device_logout_req").getString("devId"));
        awaitResult(ErrorConst.RET_USDK_OK);
        awaitState(device, DeviceStatus2.STATUS_UNCONNECT);
    }

    @Test
    public void alarmsAndOfflineState() throws Exception {
        final LocalDevice device = connected("LAN0002", "0101000000000000");
        peer.send("{\"device_state_notify\":{\"devId\":\"LAN0002\",\"state\":\"STATUS_CONNECTED\",\"errNo\":0}}");
        awaitState(device, DeviceStatus2.STATUS_CONNECTED);
        // Alarms are recorded as name=value, so this one shows up as "overheat=1".
        peer.send("{\"device_alarm_notify\":{\"devId\":\"LAN0002\",\"alarms\":[{\"name\":\"overheat\",\"value\":\"1\"}]}}");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return alarms.contains("overheat=1");
            }
        });
        // A read before any error: the read fails with the device's error, mapped by ErrorParser.
        device.queryProperty("temp", 5, Trace.createDITrace(), new ICallback<String>() {
            @Override
            public void onSuccess(String result) {
                results.add("read:" + result);
            }

            @Override
            public void onFailure(uSDKError error) {
                results.add("fail:" + error.getCode());
            }
        });
        JSONObject read = peer.next("device_attr_read_req");
        // A nonzero errNo goes to onFailure, where the code equals the error id that was sent.
        peer.send("{\"device_attr_read_resp\":{\"sn\":" + read.getInt("sn") + ",\"errNo\":"
                + ErrorConst.ERR_USDK_INVALID_PARAM.getErrorId() + "}}");
        awaitResult("fail:" + ErrorConst.ERR_USDK_INVALID_PARAM.getErrorId());

        // The errNo of the OFFLINE notification is kept on the device and its attributes are
        // emptied, as the assertions below check.
        peer.send("{\"device_state_notify\":{\"devId\":\"LAN0002\",\"state\":\"STATUS_OFFLINE\",\"errNo\":-25014}}");
        awaitState(device, DeviceStatus2.STATUS_OFFLINE);
        assertEquals(-25014, device.getErrNo());
        assertTrue(device.getAttributes().isEmpty());

        // Neither CONNECTED nor READY: control is refused before anything is sent.
        device.writeProperty("temp", "1", 5, Trace.createDITrace(), errorCallback);
        // No peer.next here: the refusal comes from the local state check, so no request reaches
        // the peer.
        awaitResult(ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED);
    }

    @Test
    public void bleModuleDevice() throws Exception {
        UsdkAppliance appliance = new UsdkAppliance("BLE0001", "0101000000000000");
        appliance.setAttribute("temp", "22");
        final LocalBleDevice device = new LocalBleDevice("BLE0001", "BLEADDR01", "0101000000000000");
        device.setListener(listener);
        device.connect(true, errorCallback);
        awaitResult(ErrorConst.RET_USDK_OK);
        awaitState(device, DeviceStatus2.STATUS_READY);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "22".equals(attrs.get("temp"));
            }
        });
        // The first line the appliance received must name the BLE protocol type.
        assertTrue(appliance.received.get(0).contains("\"protocolType\":\"DEV_PROT_BT_EPP\""));
        appliance.close();
    }

    @Test
    public void subDevicesOfAGateway() throws Exception {
        final LocalDevice gateway = connected("LAN0003", "1C01000000000000");
        peer.send("{\"device_state_notify\":{\"devId\":\"LAN0003\",\"state\":\"STATUS_CONNECTED\",\"errNo\":0}}");
        awaitState(gateway, DeviceStatus2.STATUS_CONNECTED);
        // The subdeviceList value "[1,2]" yields two sub-devices, with ids 1 and 2.
        peer.send("{\"device_attr_notify\":{\"devId\":\"LAN0003\",\"attrs\":[{\"name\":\"subdeviceList\",\"value\":\"[1,2]\"}]}}");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checks the size of the latest list only, since earlier calls may have reported
                // other lists.
                return !subLists.isEmpty() && subLists.get(subLists.size() - 1).size() == 2;
            }
        });
        List<AbsControlDevice> subs = gateway.getSubDevices();
        // A sub-device's unique id is the gateway id, a dash and its sub id, here "LAN0003-1".
        assertEquals("LAN0003-1", subs.get(0).getUniqueId());
        assertEquals(2, subs.get(1).getSubDeviceId());
    }

    @Test
    public void authorizeAndGates() throws Exception {
        final LocalDevice device = connected("LAN0004", "0101000000000000");
        peer.send("{\"device_state_notify\":{\"devId\":\"LAN0004\",\"state\":\"STATUS_CONNECTED\",\"errNo\":0}}");
        awaitState(device, DeviceStatus2.STATUS_CONNECTED);

        // Authorize: a device token for the user, written to the device as authDeviceToken.
        device.authorizeAndSync("USERTOKEN", errorCallback);
        // The token is delivered with an ordinary attribute write, so the test reads it from the
        // write request.
        JSONObject write = peer.next("device_attr_write_req");
        assertEquals("authDeviceToken", write.getString("name"));
        String token = write.getString("value");
        peer.send("{\"device_attr_write_resp\":{\"sn\":" + write.getInt("sn") + ",\"errNo\":0}}");
        awaitResult(ErrorConst.RET_USDK_OK);
        // The token stored for the device must equal the one written to it.
        DeviceTokenService.getInstance().queryDeviceTokens(app, "USERTOKEN", new DeviceTokenCallback() {
            @Override
            public void onDeviceTokens(ErrorConst error, DeviceTokenInfo[] tokenInfos) {
                results.add(tokenInfos[0].getDeviceId() + "/" + tokenInfos[0].getToken());
            }
        });
        awaitResult("LAN0004/" + token);

        // No network: refused before sending.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the write fails before any request, so the peer is not read; the
        // saved NetworkInfo is put back right after.
        shadowOf(cm).setActiveNetworkInfo(null);
        device.writeProperty("temp", "1", 5, Trace.createDITrace(), errorCallback);
        awaitResult(ErrorConst.ERR_USDK_NETWORK_IS_NONE);
        shadowOf(cm).setActiveNetworkInfo(network);

        // No APP_KEY in the manifest: authorization is refused. (The service keeps the first
        // test's context, so the key is put back for the tests after this one.)
        Context serviceContext = device.getControlService().getContext();
        // This package metadata belongs to the service's context and is changed in place, which is
        // why the finally block restores the key even when the await fails.
        Bundle metaData = shadowOf(serviceContext.getPackageManager())
                .getInternalMutablePackageInfo(serviceContext.getPackageName()).applicationInfo.metaData;
        String appKey = metaData.getString("APP_KEY");
        metaData.remove("APP_KEY");
        try {
            device.authorizeAndSync("USERTOKEN", errorCallback);
            awaitResult(ErrorConst.ERR_USDK_APPID_APPKEY_NULL);
        } finally {
            metaData.putString("APP_KEY", appKey);
        }
    }
}
