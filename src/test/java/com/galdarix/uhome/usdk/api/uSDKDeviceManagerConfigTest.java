/*
 * Drives uSDKDeviceManager through SmartLink, soft-AP and no-password configuration of new
 * appliances, and through the scan for configurable devices, against a local LAN server, gateway
 * and router that the tests start. Class setup and teardown delegate to uSDKManagerTest, and its
 * await, call and into helpers turn the manager's asynchronous callbacks into values the test can
 * assert on. In the main test each step builds on the one before: the gateway connection must
 * succeed first, and each configuration marks the next device id as the one waiting on the LAN.
 * Callbacks append text to the shared outcomes list, which is drained after each step so that the
 * next await starts from empty.
 */
package com.galdarix.uhome.usdk.api;

import static com.galdarix.uhome.usdk.api.uSDKManagerTest.await;
import static com.galdarix.uhome.usdk.api.uSDKManagerTest.call;
import static com.galdarix.uhome.usdk.api.uSDKManagerTest.into;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Parcel;

import com.galdarix.host.HiWifiRouterStandIn;
import com.galdarix.host.UsdkAppliance;
import com.galdarix.host.UsdkGateway;
import com.galdarix.host.UsdkLanStandIn;
import com.galdarix.uhome.usdk.api.interfaces.IDeviceScanListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKConfigCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSmartLinkCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApDeviceConfigInfoCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.bind.BindCallbackAdapter;
import com.galdarix.uhome.usdk.bind.SmartLinkBindInfo;
import com.galdarix.uhome.usdk.bind.SmartLinkBindTask;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wi-Fi configuration of new appliances as WifiConnectActivity (SmartLink) and
 * SoftApDeviceApActivity / SoftApWifiActivity (soft-AP) run it, the no-password form, and the
 * scan for devices waiting to be configured.
 */
@Config(instrumentedPackages = "com.galdarix.uhome.usdk.sandbox.config")
@RunWith(RobolectricTestRunner.class)
public class uSDKDeviceManagerConfigTest {

    /**
     * Callbacks may add to this from other threads while the test thread polls it, so a
     * copy-on-write list is used. Each step removes or clears its own entries.
     */
    private final List<String> outcomes = new CopyOnWriteArrayList<>();

    /**
     * Marks devId as the device the LAN server reports as waiting for configuration. It returns an
     * appliance built with the server's unconfigured uplus id, whose credentials the later asserts
     * inspect.
     */
    private UsdkAppliance waiting(UsdkLanStandIn lan, String devId) throws Exception {
        lan.unconfiguredDevId = devId;
        return new UsdkAppliance(devId, lan.unconfiguredUplusId);
    }

    @BeforeClass
    public static void lan() throws Exception {
        uSDKManagerTest.lan();
    }

    @AfterClass
    public static void noLan() {
        uSDKManagerTest.noLan();
    }

    @Test
    public void smartLinkSoftApAndNoPasswordBringTheDeviceIn() throws Exception {
        UsdkLanStandIn lan = UsdkLanStandIn.running();
        UsdkGateway gateway = new UsdkGateway();
        List<uSDKErrorConst> results = new CopyOnWriteArrayList<>();
        uSDKManagerTest.startedByTheApplication();
        Robolectric.buildActivity(Activity.class).setup();
        uSDKDeviceManager manager = uSDKDeviceManager.getSingleInstance();
        // The gateway connection must succeed before any configuration runs; call(results) yields
        // the result that the into(results) callback collected.
        manager.connectToGateway("token-2", "127.0.0.1", gateway.getPort(), into(results));
        assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));

        UsdkAppliance first = waiting(lan, "0007A8000011");
        manager.configDeviceBySmartLink("home-wifi", "password1", 60, new IuSDKSmartLinkCallback() {
            @Override
            public void onSmartLinkCallback(uSDKDevice device, uSDKErrorConst result) {
                // The callback reports both the device id (null when no device is given) and the
                // result, so a single string checks both.
                outcomes.add("smartlink " + (device == null ? null : device.getDeviceId()) + " " + result);
            }
        });
        await(() -> !outcomes.isEmpty());
        assertEquals("smartlink 0007A8000011 RET_USDK_OK", outcomes.remove(0));
        // The SmartLink ssid and password must reach the first appliance as its first credentials
        // entry.
        assertEquals("home-wifi", first.credentials.get(0).getString("ssid"));
        assertEquals("password1", first.credentials.get(0).getString("password"));
        // the device's SmartLink error is read over its own AP only
        manager.getSmartLinkConfigErrorInfo(lan.unconfiguredUplusId, into(results));
        assertEquals(uSDKErrorConst.ERR_USDK_SSID_NOT_MATCHING, call(results));
        manager.stopSmartLinkConfig(into(results));
        assertEquals(uSDKErrorConst.RET_USDK_OK, call(results));

        UsdkAppliance second = waiting(lan, "0007A8000012");
        // One access point is added to the list the device reports, so the soft-AP config info has
        // home-wifi as its first entry.
        lan.apList.add(new JSONObject().put("ssid", "home-wifi").put("power", 80).put("encryptionType", 3));
        final uSDKDeviceConfigInfo[] info = new uSDKDeviceConfigInfo[1];
        manager.getSoftApDeviceConfigInfo(new IuSDKSoftApDeviceConfigInfoCallback() {
            @Override
            public void onSoftApDeviceConfigInfoCallback(uSDKErrorConst result, uSDKDeviceConfigInfo configInfo) {
                outcomes.add("info " + result);
                info[0] = configInfo;
            }
        });
        await(() -> !outcomes.isEmpty());
        assertEquals("info RET_USDK_OK", outcomes.remove(0));
        assertEquals("home-wifi", info[0].getAplist().get(0).getSsid());
        // SoftApDeviceApActivity hands the info to SoftApWifiActivity in a Bundle, which Android writes to a Parcel
        Parcel parcel = Parcel.obtain();
        // The info is written to a Parcel and read back, and it is this copy that is edited and
        // sent, so configuration has to work on a deserialized object.
        parcel.writeSerializable(info[0]);
        parcel.setDataPosition(0);
        info[0] = (uSDKDeviceConfigInfo) parcel.readSerializable();
        parcel.recycle();
        info[0].setApSid("home-wifi");
        info[0].setApPassword("password2");
        info[0].setCountry("");
        // The soft-AP callback fires twice, sendConfigInfoSuccess first and then the device
        // result. That is why the test waits for two outcomes and checks their order.
        manager.configDeviceBySoftAp(info[0], false, 30, new IuSDKSoftApCallback() {
            @Override
            public void sendConfigInfoSuccess() {
                outcomes.add("sent");
            }

            @Override
            public void onSoftApConfigCallback(uSDKDevice device, uSDKErrorConst result) {
                outcomes.add("softap " + (device == null ? null : device.getDeviceId()) + " " + result);
            }
        });
        await(() -> outcomes.size() == 2);
        assertEquals("[sent, softap 0007A8000012 RET_USDK_OK]", outcomes.toString());
        // The second appliance must receive the password set on the deserialized copy.
        assertEquals("password2", second.credentials.get(0).getString("password"));
        outcomes.clear();

        // no password: the HiWifi router lets the waiting device in
        HiWifiRouterStandIn router = HiWifiRouterStandIn.start();
        router.addDevice("0007A8000013", "home-wifi");
        // The returned appliance is not used here; the call only marks this id as waiting on the
        // LAN server, alongside the router's entry for it.
        waiting(lan, "0007A8000013");
        manager.configDeviceByNoPassword("0007A8000013", 30, new IuSDKConfigCallback() {
            @Override
            public void onConfigCallback(uSDKDevice device, uSDKErrorConst result) {
                outcomes.add("nopassword " + (device == null ? null : device.getDeviceId()) + " " + result);
            }
        });
        await(() -> !outcomes.isEmpty());
        assertEquals("nopassword 0007A8000013 RET_USDK_OK", outcomes.remove(0));

        // BaseApplication.helpSmartDeviceAutoJoinWifi: devices waiting for Wi-Fi, seen by the router
        router.addDevice("AC:00:00:00:00:21", "U-ACBF01z");
        manager.setDeviceScanListener(new IDeviceScanListener() {
            @Override
            public void onDeviceScanned(ConfigurableDevice device) {
                outcomes.add("scanned " + device.getDevIdSuffix());
            }

            @Override
            public void onDeviceRemoved(ConfigurableDevice device) {
                outcomes.add("removed " + device.getDevIdSuffix());
            }
        });
        manager.startScanConfigurableDevice(RuntimeEnvironment.getApplication(), null);
        await(() -> !outcomes.isEmpty());
        assertEquals("scanned F01z", outcomes.get(0));
        // The scanned device must also be kept in the manager's configurable device list, with the
        // same suffix.
        assertEquals("F01z", manager.getConfigurableDeviceList().get(0).getDevIdSuffix());
        manager.stopScanConfigurableDevice(null);
    }

    @Test
    public void smartLinkWithNoMatchingAckEndsInTheAckError() throws Exception {
        uSDKManagerTest.startedByTheApplication();
        final List<uSDKError> errors = new CopyOnWriteArrayList<>();
        // the task as configDeviceBySmartLink builds it, for a device other than the one that acks
        new SmartLinkBindTask(new SmartLinkBindInfo.Builder().routerInfo("home-wifi", "password1")
                .deviceId("0007A8FFFF99").uplusIds(new ArrayList<String>()).timeout(1).build())
                .bind(new BindCallbackAdapter<uSDKDevice>() {
                    @Override
                    public void onSuccess(uSDKDevice device) {
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        errors.add(error);
                    }
                });
        // The task uses timeout(1), an empty uplus id list and a device id no appliance answers
        // for, so the bind is expected to end in onFailure.
        await(() -> !errors.isEmpty());
        // The raw numeric code is compared against the ErrorConst id, because uSDKError carries a
        // code rather than a uSDKErrorConst.
        assertEquals(ErrorConst.ERR_USDK_NOT_RECV_ACK.getErrorId(), errors.get(0).getCode());
    }
}
