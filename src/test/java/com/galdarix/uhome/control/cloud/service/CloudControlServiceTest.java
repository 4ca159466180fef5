/*
 * Drives a cloud session end to end against two loopback peers: a gateway that receives the user
 * login, device login and operation requests, and a resource channel whose address the gateway
 * hands out in an operation response. Each step sends one request or notification and then waits
 * either for the matching line at a peer or for the matching string in events, so the order of the
 * steps is checked along with their content. Listener callbacks arrive on other threads, and the
 * strings they append are what awaitEvent polls for.
 */
package com.galdarix.uhome.control.cloud.service;

import static com.galdarix.uhome.control.ControlPeer.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Base64;

import com.galdarix.uhome.control.ControlPeer;
import com.galdarix.uhome.control.cloud.device.CloudClient;
import com.galdarix.uhome.control.cloud.device.CloudDevice;
import com.galdarix.uhome.control.cloud.device.CloudDeviceSession;
import com.galdarix.uhome.control.cloud.device.CloudResourceListener;
import com.galdarix.uhome.control.cloud.device.CloudUserListener;
import com.galdarix.uhome.control.cloud.device.ConnectState;
import com.galdarix.uhome.usdk.base.api.DataResultCallback;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.service.ServiceContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cloud user and remote control as uSDKDeviceManager/uSDKDevice drive them: CloudClient →
 * CloudControlService → CloudNativeSender → CloudControlNative (shadow) → a gateway peer on
 * 127.0.0.1, and resource subscription through SubscribeManager → ResourceNative (shadow).
 */
// Own Robolectric sandbox (own statics; the package named matches no class): the control
// singletons keep network listeners for the life of the process.
@Config(instrumentedPackages = "com.galdarix.uhome.control.sandbox")
@RunWith(RobolectricTestRunner.class)
public class CloudControlServiceTest {

    /**
     * Thread-safe because callbacks append from threads other than the test's; entries are never
     * removed, so each awaited string must be unique within the test.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Returns once the exact string has been appended, idling the main looper meanwhile, and fails
     * after about 5 s.
     */
    private void awaitEvent(final String event) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(event);
            }
        });
    }

    @Test
    public void userLoginPushesRemoteControlAndResources() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Called before the context and user are set, so earlier work on the pool has finished
        // when this test starts using it.
        com.galdarix.testsupport.SdkPool.awaitIdle(); // the resource session runs on the same pool
        ServiceContext.getInstance().setContext(app);
        ServiceContext.getInstance().setUserId("user1");
        final ControlPeer gateway = new ControlPeer();
        final CloudClient[] client = new CloudClient[1];
        // connectToGateway runs this off the main thread (the service refuses to start on it).
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                client[0] = CloudClient.create(app, "TOKEN1", "127.0.0.1", gateway.port());
            }
        });
        t.start();
        // join ensures create has returned and client[0] is visible to the test thread before the
        // login request is read.
        t.join();
        // The login request carries the token passed to create.
        assertEquals("TOKEN1", gateway.next("user_login_req").getString("token"));

        // Registered after the login, so it sees only the notifications sent below.
        client[0].addUserListener(new CloudUserListener() {
            @Override
            public void onStateChanged(ConnectState state, int errNo) {
                events.add("state:" + state);
            }

            @Override
            public void onBusinessMessage(String businessInfo) {
            }

            @Override
            public void onDeviceStatusChanged(String deviceId, int deviceOnline, String uplusId) {
                events.add("online:" + deviceId + "/" + deviceOnline);
            }

            @Override
            public void onDeviceUnbound(String token, String deviceId) {
            }

            @Override
            public void onDeviceBound(String accessToken, String deviceId, String typeId) {
                events.add("bound:" + accessToken + "/" + deviceId + "/" + typeId);
            }

            @Override
            public void onInvalidToken(String token) {
                events.add("invalid:" + token);
            }
        });
        gateway.send("{\"cloud_state_notify\":{\"state\":\"CONNECTED\",\"errNo\":0}}");
        awaitEvent("state:CONNECTED");
        assertEquals(ConnectState.CONNECTED, client[0].getConnectState());
        // A state name the client does not know is reported as UNCONNECTED, as the awaited event
        // shows.
        gateway.send("{\"cloud_state_notify\":{\"state\":\"LOST_SOMEHOW\",\"errNo\":0}}");
        awaitEvent("state:UNCONNECTED");
        // The bound event carries the notification's token, devId and typeId in that order.
        gateway.send("{\"device_bind_notify\":{\"devId\":\"CLD0001\",\"token\":\"TOKEN1\",\"typeId\":\"0101\"}}");
        awaitEvent("bound:TOKEN1/CLD0001/0101");
        // The online value 1 comes through as the deviceOnline argument.
        gateway.send("{\"device_add_notify\":{\"devId\":\"CLD0001\",\"uplusId\":\"0101\",\"online\":1}}");
        awaitEvent("online:CLD0001/1");
        gateway.send("{\"invalid_token_notify\":{\"token\":\"TOKEN1\"}}");
        awaitEvent("invalid:TOKEN1");

        // Remote control: the device logs in through the gateway.
        CloudDevice device = client[0].createDevice("CLD0001", "0101000000000000");
        // The result arrives asynchronously: the test first reads the device_login_req at the
        // gateway, then waits for RET_USDK_OK.
        device.connect(false, new ErrorCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                events.add("connect:" + errorConst);
            }
        });
        assertEquals("CLD0001", gateway.next("device_login_req").getString("devId"));
        awaitEvent("connect:" + ErrorConst.RET_USDK_OK);

        // Resource subscription: getResInfo gives the channel, then the resource session connects there.
        ControlPeer channel = new ControlPeer();
        device.setResourceListener(new CloudResourceListener() {
            @Override
            public void onResource(String name, byte[] data) {
                events.add("res:" + name + "=" + new String(data));
            }
        });
        device.subscribeResource("video", new DataResultCallback<CloudDeviceSession>() {
            @Override
            public void onSuccess(CloudDeviceSession session) {
                events.add("subscribed:" + session.getChannelId());
            }
        });
        // Its sn is echoed in the response below, which ties that reply to this getResInfo call.
        JSONObject info = gateway.next("device_oper_req");
        assertEquals("getResInfo", info.getString("op"));
        // addr and port point at the channel peer, so the resource session dials it and presents
        // channelId CH1.
        gateway.send("{\"device_oper_resp\":{\"sn\":" + info.getInt("sn") + ",\"errNo\":0,\"addr\":\"127.0.0.1\",\"port\":"
                + channel.port() + ",\"channelId\":\"CH1\",\"password\":\"PW\"}}");
        // Reading connect before subscribe checks their order: a subscribe line arriving first
        // would be dropped by this next, and the following next would time out.
        assertEquals("CH1", channel.next("resource_connect_req").getString("channelId"));
        assertEquals("video", channel.next("resource_subscribe_req").getString("resName"));
        // onSuccess reports the channel id taken from the operation response.
        awaitEvent("subscribed:CH1");
        // NO_WRAP keeps the Base64 text on one line, since a line break inside it would split this
        // newline-delimited message.
        channel.send("{\"resource_data_notify\":{\"resName\":\"video\",\"data\":\""
                + Base64.encodeToString("frame1".getBytes(), Base64.NO_WRAP) + "\"}}");
        // The listener receives the decoded bytes, so "frame1" comes back exactly as sent.
        awaitEvent("res:video=frame1");
    }
}
