package com.galdarix.ubot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.eldario.common.util.CrcUtil;

import com.alibaba.fastjson.JSONArray;
import com.dormelin.host.ShadowCameraPlayer;
import com.galdarix.host.PlugCloudStandIn;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.SharedPrefHelper;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.xiongmaicamera.FunSupport;
import com.galdarix.uhome.upcloud.UpCloudClientManager;
import com.galdarix.uhome.upcloud.enums.WhichAPI;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v3.SnifferSmartLinker;
import com.jude.rollviewpager.RollPagerView;
import com.lib.FunSDK;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The add-a-device wizard as the device tab opens it: device management, the kind picker, the
 * instructions, the Wi-Fi form (plug cloud and camera paths), the error page, SmartLink-module
 * set-up and the camera searches, with the cloud, plug-cloud, camera and module stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceWizardTest {

    /**
     * Type ids that pick each path. The picker's rows are these ids, and pick finds a row by
     * equality with them. WASHER leads to the generic Wi-Fi form; UNIKONG, YODAR and XIONGMAI each
     * get their own screens; CAMERA and PLUG branch off from the form.
     */
    static final String CAMERA = "201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340";
    static final String XIONGMAI = "201c80c70c50031c1201d51095bf78756b3c1d8ea359fa97a934a9b9953b0540";
    static final String PLUG = "201c80c70c50031c14060dcfe615544ee1689867960aa2e4976054b446e38640";
    static final String UNIKONG = "201c80c70c50031ca1010e8f4527ec0000004eaec756492cd91fa14fcfe7b940";
    static final String YODAR = "201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40";
    static final String WASHER = "111c12002400081005010021800083410000fc00000000000000000000000000";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced in every setUp; its base URL goes into host.chakong before any screen is built.
     */
    private PlugCloudStandIn plugs;

    @BeforeClass
    public static void startCloud() throws Exception {
        AddDevicesTest.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        AddDevicesTest.stopCloud();
    }

    @Before
    public void setUp() throws Exception {
        plugs = new PlugCloudStandIn();
        System.setProperty("host.chakong", plugs.baseUrl());
        // These are static, so lists filled by one test would otherwise leak into the next test's
        // screens.
        UsdkUtil.cameralist = new ArrayList<>();
        UsdkUtil.cameraname = new ArrayList<>();
        UsdkUtil.deviceList = new ArrayList<>();
        ShadowCameraPlayer.reset();
        FunSDK.lan.clear();
        FunSDK.waitingForWifi.clear();
        // Clears the modules in SmartLink mode, so a module queued in an earlier test cannot
        // answer this one.
        SnifferSmartLinker.MODULES.clear();
    }

    @After
    public void tearDown() {
        plugs.stop();
        System.clearProperty("host.chakong");
    }

    /**
     * Same polling as DeviceScreens.await without a tick: 500 idles with 10 ms sleeps, ending on
     * the first value that is neither null nor FALSE.
     */
    static <T> T await(Callable<T> until) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = until.call();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The phone on (or off) a Wi-Fi network named ssid. */
    private void wifi(boolean connected, String ssid) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network info stays typed as Wi-Fi even when off; only its state and connected flag
        // follow the connected argument.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is set even when off, so a screen can show the network name while still seeing
        // no connection.
        shadowOf(info).setSSID(ssid);
        shadowOf(wm).setConnectionInfo(info);
        shadowOf(wm).setDhcpInfo(new android.net.DhcpInfo());
        // A single scan result with the same SSID and WPA2 capabilities lets a screen find the
        // network it is on among the scans.
        ScanResult scan = new ScanResult();
        scan.SSID = ssid;
        scan.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wm).setScanResults(Arrays.asList(scan));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickRow(ListView list, int row) {
        // Builds the row with getView and clicks that view, so a listener the adapter attaches
        // inside getView fires; performItemClick would reach only the list's item listener.
        list.getAdapter().getView(row, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing this text in the tree. */
    static View labelled(View v, String text) {
        // Depth-first in child order with exact text equality; the first match wins, and null
        // means no TextView in the tree shows the text.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = labelled(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent next(Activity a) {
        // Pops the intent from the shadow's queue, so a second call returns null unless another
        // start happened; the tests rely on null to show that a click started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    private static Device device(String id, String name, String typeId) {
        Device d = new Device();
        d.setDeviceId(id);
        d.setDeviceName(name);
        d.setWifiType(typeId);
        // Rows are online, so the screens treat them as live devices.
        d.setOnline(true);
        return d;
    }

    /** ConfiguringNewDeviceActivity with the row of typeId picked, and the instructions it opens. */
    private BindingActivity pick(String typeId) {
        ConfiguringNewDeviceActivity kinds = Robolectric.buildActivity(ConfiguringNewDeviceActivity.class).setup().get();
        ListView list = kinds.findViewById(R.id.lv_mydevices);
        // The picker is expected to offer exactly 34 kinds; a changed catalogue fails here first.
        assertEquals(34, list.getAdapter().getCount());
        int row = 0;
        // Linear search by item equality; an id not offered runs past the end of the adapter
        // instead of stopping.
        while (!typeId.equals(list.getAdapter().getItem(row))) {
            row++;
        }
        clickRow(list, row);
        // The row must be picked before btn_creat, which then starts the instructions with the id
        // in the type extra.
        click(kinds, R.id.btn_creat);
        Intent intent = next(kinds);
        assertEquals(typeId, intent.getStringExtra("type"));
        return Robolectric.buildActivity(BindingActivity.class, intent).setup().get();
    }

    @Test
    public void deviceManagementListsTheAccountSortedAndOpensTheProductPage() {
        UsdkUtil.myDevice_global = new ArrayList<>(Arrays.asList(
                device("W1", "阳台$洗衣机", WASHER), device("C1", "客厅$摄像头", CAMERA), device("GW", "网关", "201c80c70c50031c30016338eff60612c017784250f04d6567c64cfd5f14b540")));
        // With this flag set, the screen rebuilds the lists when it is created and clears the
        // flag, as asserted below.
        UsdkUtil.isneeddowndevice = true;
        UsdkUtil.homeordevicemanager = 2;
        DevicesManageActivity a = Robolectric.buildActivity(DevicesManageActivity.class).setup().get();
        // the pending rebuild: gateway MAC and camera lists from the account's devices
        assertEquals("GW", UsdkUtil.netgate_mac);
        assertEquals("C1", UsdkUtil.cameralist.get(0).getDeviceId());
        // Asserts that the $ in the stored name becomes a dash in the camera's display name.
        assertEquals(Arrays.asList("客厅-摄像头"), UsdkUtil.cameraname);
        assertFalse(UsdkUtil.isneeddowndevice);

        ListView list = a.findViewById(R.id.lv_mydevices);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("W1", ((Device) list.getAdapter().getItem(2)).getDeviceId()); // "yang tai" sorts last
        shadowOf(list).performItemClick(2);
        Intent product = next(a);
        assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("W1", product.getStringExtra("mac"));
        // The stored name is split at $: the part after it arrives as name and the part before as
        // sname.
        assertEquals("洗衣机", product.getStringExtra("name"));
        assertEquals("阳台", product.getStringExtra("sname"));
        // The default of 0 in getIntExtra means the 1 must come from the extra.
        assertEquals(1, product.getIntExtra("from", 0));
        click(a, R.id.ib_add_devices);
        assertEquals(NetDevicesActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void instructionsNeedWifiThenGoToTheFormOfTheKind() {
        wifi(false, "home");
        BindingActivity b = pick(WASHER);
        click(b, R.id.btn_next);
        // Without Wi-Fi the instructions start nothing and show a dialog instead.
        assertNull(next(b));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        wifi(true, "home");
        click(b, R.id.btn_next);
        Intent form = next(b);
        assertEquals(WifiConnectActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(WASHER, form.getStringExtra("type"));

        b = pick(UNIKONG);
        click(b, R.id.btn_next);
        assertEquals(UniKongWifiSetActivity.class.getName(), next(b).getComponent().getClassName());
        b = pick(YODAR);
        click(b, R.id.btn_next);
        assertEquals(YodarDeviceApActivity.class.getName(), next(b).getComponent().getClassName());

        b = pick(XIONGMAI);
        // Only the XIONGMAI kind is asserted to show the search button; it opens the camera search
        // in mode 1.
        assertEquals(View.VISIBLE, b.findViewById(R.id.btn_search).getVisibility());
        click(b, R.id.btn_search);
        Intent search = next(b);
        assertEquals(XiongMaiCameraActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("mode", 0));
    }

    @Test
    public void wifiFormWithoutWifiOffersTheSettingsAndStartsNothing() {
        wifi(true, "home");
        WifiConnectActivity w = Robolectric.buildActivity(WifiConnectActivity.class,
                new Intent(app, WifiConnectActivity.class).putExtra("type", WASHER)).setup().get();
        // The title is read from the connection when the form is created, so turning Wi-Fi off
        // afterwards tests the check made at the click.
        assertEquals("home", ((TextView) w.findViewById(R.id.txt_wifi_title)).getText().toString());
        wifi(false, "home");
        click(w, R.id.btn_connect);
        assertNull(next(w));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wifiFormSendsACameraToItsSearchWithTheNetwork() {
        wifi(true, "home");
        WifiConnectActivity w = Robolectric.buildActivity(WifiConnectActivity.class,
                new Intent(app, WifiConnectActivity.class).putExtra("type", CAMERA)).setup().get();
        ((EditText) w.findViewById(R.id.wifi_password)).setText("pw123456");
        click(w, R.id.btn_connect);
        Intent search = next(w);
        assertEquals(CameraListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("home", search.getStringExtra("ssid"));
        assertEquals("pw123456", search.getStringExtra("password"));
        // The default of 1 means the 0 must come from the extra.
        assertEquals(0, search.getIntExtra("mode", 1));
    }

    @Test
    public void plugOfAnUnknownUserRegistersThenWaitsForThePlugToBind() throws Exception {
        wifi(true, "home");
        PreferencesUtils.putString(app, "phone_num", "13800000001");
        WifiConnectActivity w = Robolectric.buildActivity(WifiConnectActivity.class,
                new Intent(app, WifiConnectActivity.class).putExtra("type", PLUG)).setup().get();
        ((EditText) w.findViewById(R.id.wifi_password)).setText("pw123456");
        click(w, R.id.btn_connect);
        Intent bound = await(() -> next(w));
        assertEquals(ChaKongerBoundActivity.class.getName(), bound.getComponent().getClassName());
        // An unknown phone number first fails to log in and is then registered, in that order.
        assertEquals(Arrays.asList("/web/login", "/web/regist"), plugs.paths);
        assertTrue(plugs.accounts.containsKey("13800000001"));
        assertEquals("pw123456", bound.getStringExtra("PWD"));

        // the plug waiting for Wi-Fi gets the network, joins it and shows up in the account's list
        SmartLinkedModule plug = plugs.waitForWifi("13800000001", "ACCF23000007", "home", "pw123456");
        ChaKongerBoundActivity b = Robolectric.buildActivity(ChaKongerBoundActivity.class, bound).setup().get();
        assertEquals("正在将插座连接到 home", ((TextView) b.findViewById(R.id.tv_desc)).getText().toString());
        awaitFinishing(b);
        // The plug records the password it was given, here the one typed in the form.
        assertEquals("pw123456", plug.password);
        assertEquals("插座绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ChakongListAcitivity.class.getName(), next(b).getComponent().getClassName());
        assertEquals("ACCF23000007", UsdkUtil.deviceList.get(0).getDevID());
    }

    @Test
    public void plugGivenAWrongPasswordStaysOutAndTheBindTimesOut() throws Exception {
        plugs.accounts.put("u8", "x");
        SharedPrefHelper.getInstance().saveSessionID(login("u8"));
        SmartLinkedModule plug = plugs.waitForWifi("u8", "ACCF23000008", "home", "pw123456");
        ChaKongerBoundActivity b = Robolectric.buildActivity(ChaKongerBoundActivity.class,
                new Intent(app, ChaKongerBoundActivity.class).putExtra("SSID", "home").putExtra("PWD", "pw654321")).setup().get();
        awaitFinishing(b);
        // The plug received pw654321 instead of the pw123456 it expects, so it never joins, and
        // the account keeps no devices.
        assertEquals("pw654321", plug.password);
        assertEquals(WifiErrorActivity.class.getName(), next(b).getComponent().getClassName());
        assertNull(plugs.devices.get("u8"));
    }

    /** Moves the clock a poll interval at a time until the bind screen ends. */
    private static void awaitFinishing(Activity a) throws Exception {
        // Each round advances the clock 3 s so the screen's delayed polls fire; up to 500 rounds
        // allow 1500 s of looper time.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return a.isFinishing();
        });
    }

    /** A plug-cloud session of the user, as the app's login leaves it. */
    private String login(String user) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(plugs.baseUrl() + "web/login").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"userName\":\"" + user + "\",\"passWord\":\"" + plugs.accounts.get(user) + "\"}").getBytes("UTF-8"));
        // Reads only the first line of the reply and takes its sessionID field.
        return com.alibaba.fastjson.JSONObject.parseObject(new java.util.Scanner(c.getInputStream(), "UTF-8").nextLine()).getString("sessionID");
    }

    @Test
    public void plugListShowsTheAccountsPlugsAndOpensTheSwitch() throws Exception {
        plugs.accounts.put("u9", "x");
        plugs.devices.put("u9", JSONArray.parseArray("[{\"devID\":\"P1\",\"devStatus\":\"1\",\"token\":\"TK1\"}]"));
        SharedPrefHelper.getInstance().saveSessionID(login("u9"));
        ChakongListAcitivity a = Robolectric.buildActivity(ChakongListAcitivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_plugs);
        // The list fills asynchronously from the plug cloud, so the row count is polled.
        await(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        Intent control = next(a);
        assertEquals(ChaKongControlActivity.class.getName(), control.getComponent().getClassName());
        assertEquals("P1", control.getStringExtra("curuSDKDeviceId"));
        // Opening the list also copies the cloud's plug entries into UsdkUtil.deviceList, token
        // included.
        assertEquals("TK1", UsdkUtil.deviceList.get(0).getToken());
    }

    @Test
    public void plugOfAKnownUserGetsTheWifiAndJoinsTheList() throws Exception {
        wifi(true, "home");
        PreferencesUtils.putString(app, "phone_num", "13800000002");
        plugs.accounts.put("13800000002", CrcUtil.MD5("YOUR_PASSWORD"));
        // The account already holds P1, so a known user skips registration and goes straight to
        // the list.
        plugs.devices.put("13800000002", JSONArray.parseArray("[{\"devID\":\"P1\",\"devStatus\":\"A003\",\"token\":\"TK1\"}]"));
        SmartLinkedModule plug = plugs.waitForWifi("13800000002", "ACCF23000009", "home", "pw123456");
        WifiConnectActivity w = Robolectric.buildActivity(WifiConnectActivity.class,
                new Intent(app, WifiConnectActivity.class).putExtra("type", PLUG)).setup().get();
        ((EditText) w.findViewById(R.id.wifi_password)).setText("pw123456");
        click(w, R.id.btn_connect);
        Intent intent = await(() -> next(w));
        assertEquals(ChakongListAcitivity.class.getName(), intent.getComponent().getClassName());
        ChakongListAcitivity a = Robolectric.buildActivity(ChakongListAcitivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.lv_plugs);
        // Two rows: the stored P1 first, then the plug that just joined.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("pw123456", plug.password);
        String[] ids = {"P1", "ACCF23000009"};
        for (int row = 0; row < 2; row++) {
            shadowOf(list).performItemClick(row);
            Intent control = next(a);
            assertEquals(ChaKongControlActivity.class.getName(), control.getComponent().getClassName());
            assertEquals(ids[row], control.getStringExtra("curuSDKDeviceId"));
        }

        // a wrong password: the third plug gets it, stays off the network and out of the list
        SmartLinkedModule third = plugs.waitForWifi("13800000002", "ACCF2300000A", "home", "pw123456");
        // The same list intent with PWD overridden hands the third plug a wrong password.
        Robolectric.buildActivity(ChakongListAcitivity.class, new Intent(intent).putExtra("PWD", "pw654321")).setup();
        // Counts every devicelist request since setUp, including the first screen's, and waits for
        // the fourth.
        await(() -> Collections.frequency(plugs.paths, "/web/devicelist") == 4);
        assertEquals("pw654321", third.password);
        // Still two devices, so the third plug never reached the account.
        assertEquals(2, plugs.devices.get("13800000002").size());
    }

    @Test
    public void errorPageShowsThePanelOfItsKindAndAbandonClosesTheWizard() {
        WifiErrorActivity e = Robolectric.buildActivity(WifiErrorActivity.class,
                new Intent(app, WifiErrorActivity.class).putExtra("error_type", 1).putExtra("ssid", "x")).setup().get();
        assertEquals(View.VISIBLE, e.findViewById(R.id.layout_wifi_name_error).getVisibility());
        assertEquals(View.GONE, e.findViewById(R.id.layout_configuration_error).getVisibility());
        // error_type 1 shows the network-name panel, titled with the network string followed by
        // the ssid extra.
        assertEquals(app.getString(R.string.network) + "x", ((TextView) e.findViewById(R.id.wifi_name_title)).getText().toString());

        wifi(true, "home");
        BindingActivity b = pick(WASHER);
        WifiConnectActivity w = Robolectric.buildActivity(WifiConnectActivity.class,
                new Intent(app, WifiConnectActivity.class).putExtra("type", WASHER)).setup().get();
        // Without extras the error page shows the configuration panel.
        e = Robolectric.buildActivity(WifiErrorActivity.class).setup().get();
        assertEquals(View.VISIBLE, e.findViewById(R.id.layout_configuration_error).getVisibility());
        click(e, R.id.btn_abandon_2);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming the abandon dialog finishes the instructions, the form and the error page
        // together, asserted below.
        labelled(confirm.getWindow().getDecorView(), "确定").performClick();
        assertTrue(b.isFinishing());
        assertTrue(w.isFinishing());
        assertTrue(e.isFinishing());
    }

    @Test
    public void smartLinkModuleIsLinkedOrTimesOut() throws Exception {
        wifi(true, "home");
        BindingActivity b = pick(UNIKONG);
        click(b, R.id.btn_next);
        UniKongWifiSetActivity u = Robolectric.buildActivity(UniKongWifiSetActivity.class, next(b)).setup().get();
        SmartLinkedModule module = new SmartLinkedModule("ACCF23000001", "127.0.0.1");
        // A module registered here answers the SmartLink broadcast and records the ssid and
        // password it received.
        SnifferSmartLinker.MODULES.add(module);
        ((EditText) u.findViewById(R.id.wifi_password)).setText("pw123456");
        click(u, R.id.btn_connect);
        Intent product = await(() -> next(u));
        // A linked module leads to the product page with its MAC, and the instructions screen
        // finishes.
        assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("ACCF23000001", product.getStringExtra("mac"));
        assertEquals("home", module.ssid);
        assertEquals("pw123456", module.password);
        assertTrue(b.isFinishing());

        // no module in SmartLink mode: the error page after the linker's timeout
        b = pick(UNIKONG);
        click(b, R.id.btn_next);
        UniKongWifiSetActivity u2 = Robolectric.buildActivity(UniKongWifiSetActivity.class, next(b)).setup().get();
        click(u2, R.id.btn_connect);
        // Advances the clock by the linker's whole timeout so the failure path runs without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SnifferSmartLinker.TIMEOUT_MILLIS));
        assertEquals(WifiErrorActivity.class.getName(), await(() -> next(u2)).getComponent().getClassName());
    }

    @Test
    public void cameraSearchListsTheLanCamerasAndMarksTheBoundOnes() throws Exception {
        ShadowCameraPlayer.lan.add(ShadowCameraPlayer.addCamera("UID-OLD", "admin", "SN2"));
        ShadowCameraPlayer.lan.add(ShadowCameraPlayer.addCamera("UID-NEW", "admin", "SN1"));
        // UID-OLD is already on the account, so its row counts as bound.
        UsdkUtil.cameralist.add(device("UID-OLD", "客厅$摄像头", CAMERA));
        CameraListActivity a = Robolectric.buildActivity(CameraListActivity.class,
                new Intent(app, CameraListActivity.class).putExtra("ssid", "home").putExtra("password", "pw")
                        .putExtra("type", CAMERA).putExtra("mode", 0)).setup().get();
        ListView list = a.findViewById(R.id.lv_cameradevices);
        await(() -> list.getAdapter().getCount() == 2);
        await(() -> ShadowCameraPlayer.wifiSetups.contains("home"));
        shadowOf(list).performItemClick(0);
        // The bound camera's row starts nothing.
        assertNull(next(a));
        shadowOf(list).performItemClick(1);
        Intent product = next(a);
        assertEquals("UID-NEW", product.getStringExtra("uuid"));
        assertEquals(CAMERA, product.getStringExtra("typeId"));
        // The expected suggested name for the new camera ends in 2, with one camera already bound.
        assertEquals("摄像头2", product.getStringExtra("name"));
        a.onBackPressed();
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void xiongMaiQuickConfigListsTheCameraThatJoined() throws Exception {
        wifi(true, "home");
        FunSupport.getInstance().init(app);
        // A camera waiting for Wi-Fi joins the network that quick config sends and only then is
        // found, as the test expects.
        FunSDK.waitingForWifi.add(new FunSDK.Camera("XM0001", "127.0.0.1"));
        XiongMaiCameraActivity a = Robolectric.buildActivity(XiongMaiCameraActivity.class,
                new Intent(app, XiongMaiCameraActivity.class).putExtra("ssid", "home").putExtra("password", "pw123456")
                        .putExtra("type", XIONGMAI).putExtra("mode", 0)).setup().get();
        ListView list = a.findViewById(R.id.lv_cameradevices);
        await(() -> list.getAdapter().getCount() == 1);
        // The camera joined the form's SSID.
        assertEquals("home", FunSDK.findLan("XM0001").wifiSsid);
        shadowOf(list).performItemClick(0);
        Intent product = next(a);
        assertEquals("XM0001", product.getStringExtra("uuid"));
        assertEquals(XIONGMAI, product.getStringExtra("typeId"));
    }

    @Test
    public void xiongMaiLanSearchMarksTheBoundCamerasAndAddsTheOtherToTheDeviceTab() throws Exception {
        FunSupport.getInstance().init(app);
        FunSDK.lan.add(new FunSDK.Camera("XM0002", "127.0.0.1"));
        FunSDK.lan.add(new FunSDK.Camera("XM0003", "127.0.0.1"));
        UsdkUtil.cameralist.add(device("XM0003", "卧室$摄像头", XIONGMAI));
        XiongMaiCameraActivity a = Robolectric.buildActivity(XiongMaiCameraActivity.class,
                new Intent(app, XiongMaiCameraActivity.class).putExtra("type", XIONGMAI).putExtra("mode", 1)).setup().get();
        ListView list = a.findViewById(R.id.lv_cameradevices);
        await(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(1);
        // The bound XM0003 row starts nothing; the unbound XM0002 row opens the product page.
        assertNull(next(a));
        shadowOf(list).performItemClick(0);
        Intent product = next(a);
        assertEquals("XM0002", product.getStringExtra("uuid"));

        // the product page binds the serial number (an id no camera has is refused); the device tab
        // of the account with XM0003 lists the new camera and opens its live view from the banner
        AddDevicesTest.cloud.addDevice("token1", "XM0003", "卧室$摄像头", XIONGMAI);
        // The certificate signs the screens in to the cloud as the account holding token1.
        UpCloudClientManager.getInstance(app, BaseApplication.getUsdkUtil().mOpenApiManager.getClientId())
                .setCertificate(WhichAPI.OPEN, new UpCloudClientManager.Certificate("user1", "token1"));
        ProductInfoActivity p = Robolectric.buildActivity(ProductInfoActivity.class, product).setup().get();
        p.findViewById(R.id.ll_location).performClick();
        // Picks the second location in the popup the location row opens, before saving.
        shadowOf((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list_location))
                .performItemClick(1);
        ((EditText) p.findViewById(R.id.tv_id)).setText("XM9999");
        click(p, R.id.btn_save);
        // XM9999 is refused with a toast and the page stays open, so the same page retries with
        // XM0002.
        await(() -> "绑定设备失败".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) p.findViewById(R.id.tv_id)).setText("XM0002");
        click(p, R.id.btn_save);
        await(p::isFinishing);
        PreferencesUtils.putString(app, "home_access_token", "token1");
        // Cleared so MainActivity reloads the account's devices from the cloud; the awaits below
        // poll for that list and then let delayed work run for 1500 ms.
        UsdkUtil.myDevice_global = null;
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        MainActivity tab = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView rows = tab.findViewById(R.id.lv_home_show_my);
        await(() -> UsdkUtil.myDevice_global);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Two rows: XM0003 from the account and the new XM0002 second.
        assertEquals(2, rows.getAdapter().getCount());
        Device row = (Device) rows.getAdapter().getItem(1);
        assertEquals("XM0002 " + XIONGMAI, row.getDeviceId() + " " + row.getWifiType());
        ((RollPagerView) tab.findViewById(R.id.rpv_img)).getViewPager().setCurrentItem(1, false);
        click(tab, R.id.camera_play);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("MAIN", FunSDK.findLan("XM0002").stream);
        click(tab, R.id.tv_gotoubot);
        Intent live = next(tab);
        assertEquals(UbotControlXiongmaiActivity.class.getName(), live.getComponent().getClassName());
        Robolectric.buildActivity(UbotControlXiongmaiActivity.class, live).setup();
        // The live-view screen leaves the camera on the main stream.
        assertEquals("MAIN", FunSDK.findLan("XM0002").stream);
    }

    @Test
    public void bindSuccessPageCloses() {
        BtDeviceBindSucessActivity a = Robolectric.buildActivity(BtDeviceBindSucessActivity.class).setup().get();
        // The only action on the success page finishes it.
        click(a, R.id.btn_go_deivce);
        assertTrue(a.isFinishing());
    }
}
