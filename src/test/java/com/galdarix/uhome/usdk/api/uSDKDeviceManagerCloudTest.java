package com.galdarix.uhome.usdk.api;

import static com.galdarix.uhome.usdk.api.uSDKManagerTest.await;
import static com.galdarix.uhome.usdk.api.uSDKManagerTest.call;
import static com.galdarix.uhome.usdk.api.uSDKManagerTest.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galdarix.ubot.openapi.api.openapi.OpenApiManager;
import com.galdarix.ubot.openapi.api.openapi.bean.DeviceListReturnBean;
import com.galdarix.ubot.openapi.callback.UpCloudResponseCallback;
import com.galdarix.ubot.openapi.config.UpCloudConfig;
import com.galdarix.ubot.openapi.enums.CloudEnvType;

import com.galdarix.host.UbotCloudStandIn;
import com.galdarix.host.UsdkAppliance;
import com.galdarix.host.UsdkCloudServer;
import com.galdarix.host.UsdkGateway;
import com.galdarix.host.UsdkLanStandIn;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.ServiceContext;
import com.galdarix.uhome.usdk.base.service.UserPackageReceiver;
import com.galdarix.uhome.usdk.bind.DeviceBinder;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The cloud gateway session as ubot's OpenApiManager opens it after sign-in, remote control
 * through it, and the cloud bind and unbind of uSDKDeviceManager.
 */
@Config(instrumentedPackages = "com.galdarix.uhome.usdk.sandbox.cloud")
@RunWith(RobolectricTestRunner.class)
public class uSDKDeviceManagerCloudTest {

    @BeforeClass
    public static void lan() throws Exception {
        uSDKManagerTest.lan();
    }

    @AfterClass
    public static void noLan() {
        uSDKManagerTest.noLan();
    }

    @Test
    public void gatewaySessionBringsRemoteDevicesAndBinds() throws Exception {
        // a second appliance, just configured, is on the LAN: it is the one bound
        UsdkAppliance fresh = new UsdkAppliance("0007A8000004", "111c12002400081004010041800061440000000000000000000000000000000c");
        JSONObject announce = fresh.discoveryNotify();
        // Only this device's announcement carries softwareType mqttUGWAuth, which is why
        // authToDevice later succeeds for it and is refused for 0007A8000003.
        announce.getJSONObject("device_update_notify").put("softwareType", "mqttUGWAuth");
        UsdkLanStandIn.running().announce(announce);
        UsdkGateway gateway = new UsdkGateway();
        UsdkCloudServer cloud = new UsdkCloudServer(gateway);
        // host.uws must be set before the SDK starts so the bind and unbind requests reach this
        // server.
        System.setProperty("host.uws", cloud.getUrl());
        UsdkAppliance appliance = new UsdkAppliance("0007A8000003", "111c12002400081004010041800061440000000000000000000000000000000b");
        // Starting from "false" means the write of "true" further down is visible on the
        // appliance.
        appliance.attributes.put("onOffStatus", "false");
        gateway.addDevice(appliance);
        gateway.addDevice(fresh);
        List<uSDKErrorConst> results = new CopyOnWriteArrayList<>();
        uSDKManagerTest.startedByTheApplication();
        Robolectric.buildActivity(Activity.class).setup();
        final List<String> events = new CopyOnWriteArrayList<>();
        final uSDKDeviceManager manager = uSDKDeviceManager.getSingleInstance();
        // The Recorder turns listener callbacks into strings such as "add <id> NET_REMOTE", "bind
        // <id>" and "cloud <state>", which the awaits below look for.
        manager.setDeviceManagerListener(new uSDKManagerTest.Recorder(events));

        // after sign-in ubot hands the token on, and its OpenApiManager opens the gateway session
        System.setProperty("host.usdk_gateway", "127.0.0.1:" + gateway.getPort());
        new OpenApiManager(RuntimeEnvironment.getApplication(), new UpCloudConfig(CloudEnvType.PRODUCTION), "client-1")
                .settokenanduserid("user-1", "token-1");
        await(() -> events.contains("cloud CLOUD_CONNECTION_STATE_CONNECTED"));
        assertEquals(uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_CONNECTED, manager.getCloudConnectionState());
        // The first message the gateway receives carries the sign-in token.
        assertTrue(gateway.received.get(0).contains("token-1"));
        await(() -> events.contains("add 0007A8000003 NET_REMOTE"));

        final uSDKDevice device = manager.getDevice("0007A8000003");
        device.connect(into(results));
        assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));
        // Either CONNECTED or READY is accepted, because the device may already have moved on to
        // READY before the poll sees it.
        await(() -> device.getStatus() == uSDKDeviceStatusConst.STATUS_CONNECTED || device.getStatus() == uSDKDeviceStatusConst.STATUS_READY);
        device.writeAttribute("onOffStatus", "true", into(results));
        assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));
        assertEquals("true", appliance.attributes.get("onOffStatus"));
        device.subscribeResource("bigData", into(results));
        assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));
        // The subscription reaches the appliance asynchronously, so its received log is waited on
        // before it is checked.
        await(() -> appliance.received.toString().contains("resource_subscribe_req"));
        assertTrue(appliance.received.toString().contains("bigData"));
        device.getAllCacheProperty(into(results));
        assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));

        final uSDKDevice local = await(() -> manager.getDevice("0007A8000004"));
        // on the LAN and through the cloud: the local channel is used
        await(() -> local.isNetTypeContain(uSDKDeviceNetTypeConst.NET_REMOTE));
        assertEquals(uSDKDeviceNetTypeConst.NET_LOCAL, local.getNetType());
        manager.bindDevice(local, "cookie-1", 20, into(results));
        assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));
        // The first request the cloud recorded is the bindDevice POST, carrying the token and then
        // the device id.
        assertTrue(cloud.requests.toString(), cloud.requests.get(0).startsWith("POST /uds/v1/protected/bindDevice token-1 "));
        assertTrue(cloud.requests.get(0).contains("0007A8000004"));
        await(() -> events.contains("bind 0007A8000004"));

        // authorisation: only for the mqttUGWAuth gateway software; the authorised list holds it
        device.authToDevice(into(results));
        // 0007A8000003 was not announced with mqttUGWAuth, so it is refused with
        // ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE.
        assertEquals(uSDKErrorConst.ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE, call(results));
        local.connect(into(results));
        assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));
        await(() -> local.getStatus() == uSDKDeviceStatusConst.STATUS_CONNECTED || local.getStatus() == uSDKDeviceStatusConst.STATUS_READY);
        local.authToDevice(into(results));
        assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));
        final List<String> authorised = new CopyOnWriteArrayList<>();
        // getAuthDeviceList is called from a new thread. Its callback appends each id and then
        // "done", or appends the error name, so the list shows whichever outcome occurred.
        new Thread(() -> manager.getAuthDeviceList(new IuSDKResultCallback<ArrayList<uSDKDevice>>() {
            @Override
            public void onSuccess(ArrayList<uSDKDevice> result) {
                for (uSDKDevice d : result) {
                    authorised.add(d.getDeviceId());
                }
                authorised.add("done");
            }

            @Override
            public void onFail(uSDKErrorConst error) {
                authorised.add(error.name());
            }
        })).start();
        await(() -> !authorised.isEmpty());
        assertEquals("[0007A8000004, done]", authorised.toString());

        // gone from the LAN once disconnected: the cloud channel takes over
        local.disconnect(into(results));
        assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));
        // A device_delete_notify for the local module is fed straight to the receiver, which drops
        // the LAN channel so the device falls back to NET_REMOTE.
        UserPackageReceiver.getInstance().receive("{\"device_delete_notify\":{\"devId\":\"0007A8000004\",\"reason\":3,\"module\":\"local\"}}");
        await(() -> local.getNetType() == uSDKDeviceNetTypeConst.NET_REMOTE);

        manager.unbindDevice(local, 20, into(results));
        assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));
        // The second recorded request is the unbind, with the device id in the path.
        assertTrue(cloud.requests.get(1).startsWith("POST /uds/v1/protected/0007A8000004/unbindDevice token-1"));
        await(() -> events.contains("unbind 0007A8000004"));

        manager.disconnectToGateway(into(results));
        assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));
        // Disconnecting from the gateway leaves the connection state UNCONNECTED.
        assertEquals(uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_UNCONNECTED, manager.getCloudConnectionState());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachAccountsDeviceListHoldsOnlyItsOwnDevices() throws Exception {
        // A cloud server with no gateway is enough here, because only the authorised-device query
        // over HTTP is used.
        UsdkCloudServer cloud = new UsdkCloudServer(null);
        System.setProperty("host.usdk_openapi", cloud.getUrl());
        try (UsdkAppliance mine = new UsdkAppliance("0007A8000011", "uplus-mine");
             UsdkAppliance theirs = new UsdkAppliance("0007A8000012", "uplus-theirs")) {
            // Each device is registered under a different token, so each token's query should
            // return only its own device.
            cloud.addDevice("token-a", mine);
            cloud.addDevice("token-b", theirs);
            uSDKManagerTest.startedByTheApplication();
            // the SDK's authorised-device query (uSDKDeviceManager.queryAuthDeviceList, private), off
            // the main thread as it requires
            final Method query = uSDKDeviceManager.class.getDeclaredMethod("queryAuthDeviceList", String.class);
            query.setAccessible(true);
            final List<Object> lists = new CopyOnWriteArrayList<>();
            new Thread(() -> {
                try {
                    for (String token : new String[] {"token-a", "token-b"}) {
                        lists.add(((OperationResult<List<uSDKDeviceInfo>>) query.invoke(
                                uSDKDeviceManager.getSingleInstance(), token)).getResult());
                    }
                } catch (Exception e) {
                    lists.add(e);
                }
            }).start();
            await(() -> lists.size() == 2);
            // Each query returns a one-element list, with online=false.
            assertEquals("[[uSDKDeviceInfo{deviceId='0007A8000011', uplusId='uplus-mine', online=false}], "
                    + "[uSDKDeviceInfo{deviceId='0007A8000012', uplusId='uplus-theirs', online=false}]]", lists.toString());
        } finally {
            cloud.stop();
            System.clearProperty("host.usdk_openapi");
        }
    }

    @Test
    public void aBindTheCloudLeavesUnansweredTimesOut() throws Exception {
        uSDKManagerTest.startedByTheApplication();
        final uSDKError[] result = new uSDKError[1];
        // The socket accepts connections at the operating-system level but never reads or answers
        // them, so the bind request gets no reply.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("host.uws", "http://127.0.0.1:" + silent.getLocalPort());
            ServiceContext.getInstance().setToken("token-3");
            // bindDeviceInternal's cloud step (off the main thread), with 1.5 s left and no bind push
            Thread bind = new Thread(() -> result[0] = DeviceBinder.getInstance().retryBindDevice(
                    "0007A8000005", "cookie-3", "bind-key", System.currentTimeMillis() + 1500, null));
            bind.start();
            bind.join(10000);
        } finally {
            System.clearProperty("host.uws");
        }
        assertEquals(ErrorConst.ERR_USDK_BIND_DEVICE_TIMEOUT.getErrorId(), result[0].getCode());
    }

    @Test
    public void signInTokenGoesIntoTheNextRequestAndAConnectedGatewayIsNotAskedAgain() throws Exception {
        UsdkGateway gateway = new UsdkGateway();
        System.setProperty("host.uws", new UsdkCloudServer(gateway).getUrl());
        System.setProperty("host.usdk_gateway", "127.0.0.1:" + gateway.getPort());
        UbotCloudStandIn devices = new UbotCloudStandIn("APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER");
        System.setProperty("host.ubot_cloud", devices.baseUrl());
        try {
            uSDKManagerTest.startedByTheApplication();
            OpenApiManager api = new OpenApiManager(RuntimeEnvironment.getApplication(),
                    new UpCloudConfig(CloudEnvType.PRODUCTION), "client-2");
            api.settokenanduserid("user-1", "token-1");
            // The session must be fully connected with token-1 before the second sign-in, so that
            // this test covers the already-connected case.
            await(() -> uSDKDeviceManager.getSingleInstance().getCloudConnectionState()
                    == uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_CONNECTED);
            api.settokenanduserid("user-2", "token-2");
            // AC01 is registered for token-2 only, so receiving it shows the list request carried
            // the new token.
            devices.addDevice("token-2", "AC01", "空调", "type-ac");
            final List<DeviceListReturnBean> lists = new CopyOnWriteArrayList<>();
            api.downloadUserDevices(new UpCloudResponseCallback<DeviceListReturnBean>() {
                @Override
                public void onSuccess(DeviceListReturnBean list) {
                    lists.add(list);
                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
            assertEquals("AC01", await(() -> lists.isEmpty() ? null : lists.get(0)).getDeviceinfos().get(0).getDeviceId());
            // The connected gateway never saw token-2, so a second sign-in does not
            // re-authenticate it.
            assertFalse(gateway.received.toString().contains("token-2"));
        } finally {
            // The singleton's gateway session is closed here so it does not carry over into later
            // tests.
            List<uSDKErrorConst> results = new CopyOnWriteArrayList<>();
            uSDKDeviceManager.getSingleInstance().disconnectToGateway(into(results));
            call(results);
            gateway.close();
            devices.stop();
            System.clearProperty("host.ubot_cloud");
        }
    }
}
