/*
 * Robolectric tests of the add-device wizard through the device SDK. The LAN list hides bound
 * devices and locks and enforces the gateway rules, and SmartLink, soft-AP set-up, product-page
 * delete and name sync are also covered. lan() points the app at the cloud and gateway through
 * system properties and announces four appliances before any test. Each test then calls found() so
 * the SDK has discovered them. UsdkUtil statics such as myDevice_global are set by each test
 * itself, and the class-wide servers are closed in stopSdk.
 */
package com.galdarix.ubot.ui;

import static com.galdarix.ubot.ui.DeviceScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.host.UbotCloudStandIn;
import com.galdarix.host.UsdkAppliance;
import com.galdarix.host.UsdkGateway;
import com.galdarix.host.UsdkLanStandIn;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.uhome.upcloud.UpCloudClientManager;
import com.galdarix.uhome.upcloud.enums.WhichAPI;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The wizard's steps that reach appliances through the device SDK: the LAN list of unbound
 * devices with its gateway rules, SmartLink from the Wi-Fi form up to the device tab and the
 * soft-AP start, against the LAN, cloud and gateway stand-ins.
 */
@Config(instrumentedPackages = "com.galdarix.ubot.sandbox.landevices")
@RunWith(RobolectricTestRunner.class)
public class LanDevicesTest {

    /**
     * gw1 and gw2 share the GATEWAY type so the one-gateway rule can be tested. washer is the
     * device marked as already bound, and light is the ordinary addable device.
     */
    static final String GATEWAY = "201c80c70c50031c30016338eff60612c017784250f04d6567c64cfd5f14b540";
    static final String WASHER = "111c12002400081005010021800083410000fc00000000000000000000000000";
    static final String LIGHT20 = "201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40";
    static UsdkAppliance gw1, gw2, washer, light;
    /**
     * cloud and gateway live for the whole class; they are created in lan() and closed in
     * stopSdk().
     */
    static UbotCloudStandIn cloud;
    static UsdkGateway gateway;

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void lan() throws Exception {
        // the cloud's base URL is read when the application builds UsdkUtil
        cloud = new UbotCloudStandIn("APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER");
        System.setProperty("host.ubot_cloud", cloud.baseUrl());
        gateway = new UsdkGateway();
        System.setProperty("host.usdk_gateway", "127.0.0.1:" + gateway.getPort());
        UsdkLanStandIn lan = UsdkLanStandIn.start();
        // The LAN is reset before anything is announced, so this class only sees its own four
        // appliances.
        lan.reset();
        gw1 = new UsdkAppliance("0007A8300001", GATEWAY);
        gw2 = new UsdkAppliance("0007A8300002", GATEWAY);
        washer = new UsdkAppliance("0007A8300003", WASHER);
        light = new UsdkAppliance("0007A8300004", LIGHT20);
        for (UsdkAppliance d : new UsdkAppliance[]{gw1, gw2, washer, light}) {
            // Each appliance is announced with its discovery notice, which lets the SDK find it by
            // MAC once it searches.
            lan.announce(d.discoveryNotify());
        }
    }

    @AfterClass
    public static void stopSdk() throws Exception {
        // The SDK is stopped before the properties are cleared and the cloud and gateway are
        // closed.
        DeviceScreens.stopSdk();
        System.clearProperty("host.ubot_cloud");
        System.clearProperty("host.usdk_gateway");
        cloud.stop();
        gateway.close();
    }

    /** The SDK has found the LAN appliances, as after the launcher screen's search. */
    private void found() throws Exception {
        // A plain activity is set up first. Then each announced MAC is awaited until the SDK's
        // device manager returns a device for it, so a test cannot read the LAN list too early.
        Robolectric.buildActivity(Activity.class).setup();
        for (UsdkAppliance d : new UsdkAppliance[]{gw1, gw2, washer, light}) {
            final String mac = d.devId;
            await(() -> uSDKDeviceManager.getSingleInstance().getDevice(mac));
        }
    }

    private void wifi(String ssid, ScanResult... scans) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports Wi-Fi as connected, then sets the current SSID and the scan results. The scans
        // are copied into a new list.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wm).setConnectionInfo(info);
        shadowOf(wm).setScanResults(new ArrayList<>(Arrays.asList(scans)));
    }

    private static Device bound(String id, String typeId) {
        // Builds a bound-device record with only an ID, the name "d" and a type. This is enough
        // for the lists to treat the MAC as taken or the type as a gateway.
        Device d = new Device();
        d.setDeviceId(id);
        d.setDeviceName("d");
        d.setWifiType(typeId);
        return d;
    }

    /** Taps the rows showing these MACs, then "add". */
    private static void choose(NetDevicesActivity a, String... macs) {
        ListView list = a.findViewById(R.id.lv_mydevices);
        for (String mac : macs) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                android.view.View row = list.getAdapter().getView(i, null, list);
                if (mac.equals(((TextView) row.findViewById(R.id.tv_typeId)).getText().toString())) {
                    row.performClick();
                }
            }
        }
        a.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lanListLeavesOutBoundDevicesAndAdmitsOneGateway() throws Exception {
        found();
        // With the washer marked as bound, only gw1, gw2 and light should be listed, giving 3
        // rows.
        UsdkUtil.myDevice_global = new ArrayList<>(Arrays.asList(bound(washer.devId, WASHER)));
        NetDevicesActivity a = Robolectric.buildActivity(NetDevicesActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_mydevices);
        assertEquals(3, list.getAdapter().getCount());

        choose(a, gw1.devId, gw2.devId);
        // Choosing two gateways is refused with "只能添加一个网关", and nothing is started.
        assertEquals("只能添加一个网关", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // A new screen is built for each case, so the previous selections do not carry over.
        a = Robolectric.buildActivity(NetDevicesActivity.class).setup().get();
        choose(a, gw1.devId, light.devId);
        // One gateway plus light is expected to start a batch add with sort 1 and to put 2 entries
        // in UsdkUtil.addDeciceOdd.
        Intent batch = shadowOf(a).getNextStartedActivity();
        assertEquals(1, batch.getIntExtra("sort", 0));
        assertEquals(2, UsdkUtil.addDeciceOdd.size());

        // Once a gateway is already bound, adding another one is refused with "不能重复添加网关".
        UsdkUtil.myDevice_global.add(bound("GW-OLD", GATEWAY));
        a = Robolectric.buildActivity(NetDevicesActivity.class).setup().get();
        choose(a, gw2.devId);
        assertEquals("不能重复添加网关", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        a = Robolectric.buildActivity(NetDevicesActivity.class).setup().get();
        choose(a, light.devId);
        // A single ordinary device opens ProductInfoActivity directly, with its MAC, sort 0 and
        // the name "灯光".
        Intent one = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductInfoActivity.class.getName(), one.getComponent().getClassName());
        assertEquals(light.devId, one.getStringExtra("mac"));
        assertEquals(0, one.getIntExtra("sort", 1));
        assertEquals("灯光", one.getStringExtra("name"));
    }

    @Test
    public void lanListLeavesOutLocksWhichAreBoundAlone() throws Exception {
        found();
        // The lock comes online only after the SDK is running and is awaited before the list is
        // built, so leaving it out of the list is the screen's choice, not a timing gap.
        UsdkAppliance lock = new UsdkAppliance("0007A8300009", "20175a1f53e3c3a069a917b3ae92336a38a5aa5309c97adfdd38869f462487be");
        UsdkLanStandIn.running().comeOnline(lock.discoveryNotify());
        await(() -> uSDKDeviceManager.getSingleInstance().getDevice(lock.devId));
        UsdkUtil.myDevice_global = new ArrayList<>();
        NetDevicesActivity a = Robolectric.buildActivity(NetDevicesActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_mydevices);
        java.util.List<String> macs = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            macs.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_typeId)).getText().toString());
        }
        // The MAC list is the failure message, so a failing run shows what was listed.
        assertTrue(macs.toString(), macs.contains(light.devId) && !macs.contains(lock.devId));
    }

    @Test
    public void smartLinkFailureOpensTheErrorPageOrTheLocksSoftAp() throws Exception {
        found();
        wifi("home");
        String lock = "20175a1f53e3c3a069a917b3ae92336a38a5aa5309c97adfdd38869f462487be";
        for (String type : new String[]{WASHER, lock}) {
            // The device-kind screen is set up before each form on every pass, as it is in the
            // wizard.
            Robolectric.buildActivity(ConfiguringNewDeviceActivity.class).setup();
            WifiConnectActivity w = Robolectric.buildActivity(WifiConnectActivity.class,
                    new Intent(app, WifiConnectActivity.class).putExtra("type", type)).setup().get();
            // a password the SDK refuses: SmartLink fails at once
            ((EditText) w.findViewById(R.id.wifi_password)).setText("pw");
            w.findViewById(R.id.btn_connect).performClick();
            Intent next = await(() -> shadowOf(w).getNextStartedActivity());
            // The same failure leads somewhere different by type: the washer goes to
            // WifiErrorActivity, and the lock goes to soft-AP set-up with the SSID, password and
            // type carried over.
            if (type.equals(WASHER)) {
                assertEquals(WifiErrorActivity.class.getName(), next.getComponent().getClassName());
            } else {
                assertEquals(SoftApDeviceApActivity.class.getName(), next.getComponent().getClassName());
                assertEquals("home", next.getStringExtra("ssid"));
                assertEquals("pw", next.getStringExtra("password"));
                assertEquals(lock, next.getStringExtra("type"));
            }
        }
    }

    /** The appliance connected and ready, as the device tab leaves it. */
    private static void ready(UsdkAppliance appliance) throws Exception {
        final com.galdarix.uhome.usdk.api.uSDKDevice d = uSDKDeviceManager.getSingleInstance().getDevice(appliance.devId);
        // The connect callback is empty; readiness is judged only by awaiting STATUS_READY.
        d.connectNeedProperties(new com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback() {
            @Override
            public void onCallback(com.galdarix.uhome.usdk.api.uSDKErrorConst error) {
            }
        });
        await(() -> d.getStatus() == com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst.STATUS_READY);
    }

    @Test
    public void productPageDeleteTellsTheSubDeviceToLeave() throws Exception {
        found();
        ready(light);
        // With "from" set to 1 the delete button is expected to be visible. Deleting should show
        // "同步成功" and write "remove" "1" to the light.
        ProductInfoActivity a = Robolectric.buildActivity(ProductInfoActivity.class, new Intent(app, ProductInfoActivity.class)
                .putExtra("mac", light.devId).putExtra("name", "灯").putExtra("typeId", LIGHT20).putExtra("from", 1)
                .putExtra("sname", "客厅")).setup().get();
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.btn_delete).getVisibility());
        a.findViewById(R.id.btn_delete).performClick();
        await(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", light.attributes.get("remove"));
    }

    @Test
    public void deviceManagementSyncsTheNamesThroughTheGateway() throws Exception {
        found();
        ready(gw1);
        // gw1 is made ready and named as the gateway, with an empty bound list, so the sync goes
        // through gw1.
        UsdkUtil.netgate_mac = gw1.devId;
        UsdkUtil.myDevice_global = new ArrayList<>();
        DevicesManageActivity a = Robolectric.buildActivity(DevicesManageActivity.class).setup().get();
        a.findViewById(R.id.bt_updatename).performClick();
        await(() -> "昵称同步成功".equals(ShadowToast.getTextOfLatestToast()));
        // Keeps the last received line that mentions "updateDeviceName". If none arrived, op stays
        // null and the assertion fails with a NullPointerException.
        String op = null;
        for (String line : gw1.received) {
            if (line.contains("updateDeviceName")) {
                op = line;
            }
        }
        assertTrue(op, op.contains("accessToken") && op.contains("clientId") && op.contains("appVersion"));
    }

    @Test
    public void smartLinkFromTheWifiFormAddsTheJoinedDeviceToTheDeviceTab() throws Exception {
        found();
        UsdkLanStandIn lan = UsdkLanStandIn.running();
        // The LAN answers SmartLink with this new device ID and the WASHER type. fresh is the
        // test's own object with that ID and records the credentials the device receives.
        lan.unconfiguredDevId = "0007A8300011";
        lan.unconfiguredUplusId = WASHER;
        UsdkAppliance fresh = new UsdkAppliance(lan.unconfiguredDevId, lan.unconfiguredUplusId);
        wifi("home");
        // the device tab of an account with its gateway, as a sign-in leaves it
        cloud.addDevice("token1", gw1.devId, "网关", GATEWAY);
        PreferencesUtils.putString(app, "home_access_token", "token1");
        UpCloudClientManager.getInstance(app, BaseApplication.getUsdkUtil().mOpenApiManager.getClientId())
                .setCertificate(WhichAPI.OPEN, new UpCloudClientManager.Certificate("user1", "token1"));
        // The device list is nulled so the await below passes only once MainActivity has reloaded
        // it from the cloud.
        UsdkUtil.myDevice_global = null;
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> tab = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> UsdkUtil.myDevice_global);
        // The LAN list, kind, steps and form screens are all built, so the test can check that a
        // successful SmartLink finishes every one of them.
        tab.get().findViewById(R.id.rl_add_devices).performClick();
        NetDevicesActivity lanList = Robolectric.buildActivity(NetDevicesActivity.class,
                shadowOf(tab.get()).getNextStartedActivity()).setup().get();
        ConfiguringNewDeviceActivity kinds = Robolectric.buildActivity(ConfiguringNewDeviceActivity.class).setup().get();
        BindingActivity steps = Robolectric.buildActivity(BindingActivity.class,
                new Intent(app, BindingActivity.class).putExtra("type", WASHER)).setup().get();
        WifiConnectActivity w = Robolectric.buildActivity(WifiConnectActivity.class,
                new Intent(app, WifiConnectActivity.class).putExtra("type", WASHER)).setup().get();
        ((EditText) w.findViewById(R.id.wifi_password)).setText("pw123456");
        w.findViewById(R.id.btn_connect).performClick();
        // SmartLink success opens the product page for the new MAC and type, and the device must
        // have received the "home" SSID.
        Intent product = await(() -> shadowOf(w).getNextStartedActivity());
        assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("0007A8300011", product.getStringExtra("mac"));
        assertEquals(lan.unconfiguredUplusId, product.getStringExtra("typeId"));
        assertEquals("home", fresh.credentials.get(0).getString("ssid"));
        assertTrue(lanList.isFinishing() && kinds.isFinishing() && steps.isFinishing() && w.isFinishing());

        // room and name saved: the cloud binds the device, and the device tab lists it on return
        ProductInfoActivity p = Robolectric.buildActivity(ProductInfoActivity.class, product).setup().get();
        p.findViewById(R.id.ll_location).performClick();
        // Row 4 of the location popup is picked. Together with the name "洗衣机" it is expected to
        // give the row label "阳台-洗衣机".
        shadowOf((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list_location))
                .performItemClick(4);
        ((EditText) p.findViewById(R.id.et_name)).setText("洗衣机");
        p.findViewById(R.id.btn_save).performClick();
        // The test waits for the product page to finish, which happens after the save. Pausing and
        // resuming the tab then makes it reload the list.
        await(p::isFinishing);
        tab.pause().resume();
        ListView list = tab.get().findViewById(R.id.lv_home_show_my);
        // The list should then hold two rows, the gateway and, at index 1, the new washer with the
        // configured MAC and type.
        assertEquals(2, list.getAdapter().getCount());
        Device row = (Device) list.getAdapter().getItem(1);
        assertEquals(fresh.devId + " " + WASHER, row.getDeviceId() + " " + row.getWifiType());
        assertEquals("阳台-洗衣机", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void softApStartReadsTheDeviceConfigOverItsHotspot() throws Exception {
        found();
        UsdkLanStandIn lan = UsdkLanStandIn.running();
        // Only the device ID is changed; the type keeps the value the LAN already holds.
        lan.unconfiguredDevId = "0007A8300021";
        UsdkAppliance fresh = new UsdkAppliance(lan.unconfiguredDevId, lan.unconfiguredUplusId);
        ScanResult deviceAp = new ScanResult();
        deviceAp.SSID = "U-ACBF01";
        ScanResult home = new ScanResult();
        home.SSID = "home";
        home.frequency = 2437;
        // The phone is connected to the device's hotspot "U-ACBF01". The scan also holds "home"
        // with a 2437 MHz frequency.
        wifi("U-ACBF01", deviceAp, home);
        SoftApDeviceApActivity a = Robolectric.buildActivity(SoftApDeviceApActivity.class,
                new Intent(app, SoftApDeviceApActivity.class).putExtra("ssid", "home").putExtra("password", "pw")
                        .putExtra("type", WASHER)).setup().get();
        // The main looper is moved 2 seconds ahead so the screen's delayed work runs before its
        // list is read; the list should then have one entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView aps = a.findViewById(R.id.content_lv);
        assertEquals(1, aps.getAdapter().getCount());
        shadowOf(aps).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = await(() -> shadowOf(a).getNextStartedActivity());
        assertEquals(SoftApWifiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("home", next.getStringExtra("ssid"));

        // the home Wi-Fi is picked and sent over the hotspot; back on it, the device is looked for
        BindingActivity steps = Robolectric.buildActivity(BindingActivity.class,
                new Intent(app, BindingActivity.class).putExtra("type", WASHER)).setup().get();
        // The steps and form screens are built only so the test can check later that the soft-AP
        // success finishes them.
        WifiConnectActivity form = Robolectric.buildActivity(WifiConnectActivity.class,
                new Intent(app, WifiConnectActivity.class).putExtra("type", WASHER)).setup().get();
        // The Wi-Fi state is set again before SoftApWifiActivity is built, so that screen reads
        // the same hotspot connection and scan.
        wifi("U-ACBF01", deviceAp, home);
        SoftApWifiActivity w = Robolectric.buildActivity(SoftApWifiActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView networks = w.findViewById(R.id.content_lv);
        assertEquals(1, networks.getAdapter().getCount());
        shadowOf(networks).performItemClick(0);
        android.app.Dialog pwd = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The password dialog is confirmed by its "确定" label. The device should then receive
        // "home" and the "pw" carried in the intent.
        DeviceWizardTest.labelled(pwd.getWindow().getDecorView(), "确定").performClick();
        await(() -> !fresh.credentials.isEmpty());
        assertEquals("home", fresh.credentials.get(0).getString("ssid"));
        assertEquals("pw", fresh.credentials.get(0).getString("password"));
        // The phone's connection is then switched back to "home" before the network change is
        // delivered.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // only the screen hears the change (a broadcast would also restart the app's intercom sockets)
        Intent changed = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // The change is delivered by hand only to receivers whose class name starts with
        // SoftApWifiActivity's, which includes its inner classes, and with w as the context.
        for (org.robolectric.shadows.ShadowApplication.Wrapper r : shadowOf(app).getRegisteredReceivers()) {
            if (r.broadcastReceiver.getClass().getName().startsWith(SoftApWifiActivity.class.getName())) {
                r.broadcastReceiver.onReceive(w, changed);
            }
        }
        // Seeing the device back on "home" should open the product page for the new MAC and finish
        // the steps, form and hotspot screens.
        Intent product = await(() -> shadowOf(w).getNextStartedActivity());
        assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("0007A8300021", product.getStringExtra("mac"));
        assertTrue(steps.isFinishing() && form.isFinishing() && a.isFinishing());
    }
}
