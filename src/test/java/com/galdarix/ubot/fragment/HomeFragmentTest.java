/*
 * Exercises MainActivity's device tab and shell against a UbotCloudStandIn cloud, a UsdkGateway,
 * LAN announcements from UsdkAppliance objects and ShadowCameraPlayer, all created once for the
 * class in standIns and torn down in stop. System properties carry the cloud's base URL and the
 * gateway's address into the application. Every test calls shell(), which stores the account token
 * and phone, starts the SDK, waits until the lock gateway's state has been read and only then
 * builds MainActivity; most tests then wait for the list to reach ROWS rows before touching it.
 * The appliances' attribute maps are where tests look to see what the app wrote to a device.
 */
package com.galdarix.ubot.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormelin.host.ShadowCameraPlayer;
import com.galdarix.host.UbotCloudStandIn;
import com.galdarix.host.UsdkAppliance;
import com.galdarix.host.UsdkGateway;
import com.galdarix.host.UsdkLanStandIn;
import com.galdarix.intelligent_community.models.family.FamilyActivity;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.FragmentContainerActivity;
import com.galdarix.ubot.R;
import com.galdarix.ubot.command.FridgeControlCommand;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.ui.AirConditiongControlActivity;
import com.galdarix.ubot.ui.DeviceScreens;
import com.galdarix.ubot.ui.DevicesManageActivity;
import com.galdarix.ubot.ui.FridgeControlActivity;
import com.galdarix.ubot.ui.FridgeMoreStateActivity;
import com.galdarix.ubot.ui.GasHeaterControlActivity;
import com.galdarix.ubot.ui.LockandAlarmActivity;
import com.galdarix.ubot.ui.MainActivity;
import com.galdarix.ubot.ui.NetDevicesActivity;
import com.galdarix.ubot.ui.SelfInfoActivity;
import com.galdarix.ubot.ui.SmartLockControlActivity;
import com.galdarix.ubot.ui.SystemSetActivity;
import com.galdarix.ubot.ui.UbotControlActivity;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.NoScrollViewPager;
import com.galdarix.uhome.upcloud.UpCloudClientManager;
import com.galdarix.uhome.upcloud.enums.WhichAPI;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.jude.rollviewpager.RollPagerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The device tab in the ubot shell (tab 0 of ui/MainActivity) against the cloud, gateway, LAN
 * device and camera stand-ins: the account's devices listed, a row opens its control screen,
 * all lights off, the camera banner.
 */
@Config(instrumentedPackages = "com.galdarix.ubot.sandbox.home")
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Type ids the cloud reports for each device; rows and control screens are chosen by type, and
     * the tests find rows by comparing a row's getWifiType with these constants.
     */
    static final String LIGHT = "201c120024000810140100000000000000000000000000000000000000000040";
    static final String AC = "00000000000000008080000000041410";
    static final String LOCK = "201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40";
    static final String LOCK5 = "201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740";
    static final String PPS_CAMERA = "201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340";
    static final String FREEZER = "111c120024000810010100618002454100000000000061800246000000000000";
    static final String GAS_HEATER = "111c120024000810180400418002480000000000000000000000000000000000";
    /**
     * Shared by every test in the class, so devices added here are seen by all of them.
     */
    static UbotCloudStandIn cloud;
    static UsdkGateway gateway;
    /**
     * Kept so tests can read back the attributes the app writes, such as onOffStatus for the
     * lights.
     */
    static UsdkAppliance light1, light2, locks, freezer;

    @BeforeClass
    public static void standIns() throws Exception {
        // the cloud's base URL is read when the application builds UsdkUtil
        cloud = new UbotCloudStandIn("APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER");
        System.setProperty("host.ubot_cloud", cloud.baseUrl());
        gateway = new UsdkGateway();
        // The address is given as host and port, taken from the port the gateway opened.
        System.setProperty("host.usdk_gateway", "127.0.0.1:" + gateway.getPort());
        // All devices belong to token1, the token shell() stores as home_access_token; a "$" in a
        // name separates room from device, shown as "厨房-冰箱" for "厨房$冰箱" on the fridge screen.
        cloud.addDevice("token1", "0007A8160001", "客厅$灯1", LIGHT);
        cloud.addDevice("token1", "0007A8160002", "卧室$灯2", LIGHT);
        cloud.addDevice("token1", "0007A8160003", "空调", AC);
        cloud.addDevice("token1", "0007A8160004", "门锁", LOCK);
        cloud.addDevice("token1", "PPCS-000001-HOME", "客厅$摄像头", PPS_CAMERA);
        cloud.addDevice("token1", "0007A8160005", "大门", LOCK5);
        cloud.addDevice("token1", "0007A8160006", "厨房$冰箱", FREEZER);
        cloud.addDevice("token1", "0007A8160007", "厨房$燃气热水器", GAS_HEATER);
        light1 = new UsdkAppliance("0007A8160001", LIGHT);
        light2 = new UsdkAppliance("0007A8160002", LIGHT);
        // Only the two lights, the lock gateway and the freezer are announced on the LAN; the
        // other cloud devices are known to the cloud alone.
        UsdkLanStandIn lan = UsdkLanStandIn.start();
        // a lock gateway that reports locks 1 and 2
        locks = new UsdkAppliance("0007A8160005", LOCK5);
        // Reporting both alarm-cancel attributes is what makes the gateway count as holding locks
        // 1 and 2; shell() waits for the second one.
        locks.attributes.put("haier_alarmCancel1", "0");
        locks.attributes.put("haier_alarmCancel2", "0");
        for (UsdkAppliance d : new UsdkAppliance[]{light1, light2, locks}) {
            // Lights start switched on so the all-lights-off test can see them change to "0".
            d.attributes.put("onOffStatus", "1");
            lan.announce(d.discoveryNotify());
        }
        freezer = new UsdkAppliance("0007A8160006", FREEZER);
        lan.announce(freezer.discoveryNotify());
        // The camera is registered under the same uuid as its cloud device, which is the uuid the
        // full-screen Intent carries.
        ShadowCameraPlayer.addCamera("PPCS-000001-HOME", "admin", "SN-HOME");
    }

    @AfterClass
    public static void stop() throws Exception {
        // The SDK is stopped while the cloud and gateway are still running, and the system
        // properties are cleared so they cannot leak into other test classes.
        DeviceScreens.stopSdk();
        System.clearProperty("host.ubot_cloud");
        System.clearProperty("host.usdk_gateway");
        cloud.stop();
        gateway.close();
    }

    /** lights (one row), AC, lock, camera, the lock gateway's two locks, freezer, gas water heater */
    static final int ROWS = 8;

    static <T> T await(Callable<T> until) throws Exception {
        // Callers use it both for boolean conditions and to fetch a value that is null until
        // ready, such as a device, an Intent or a view, and go on to use the value returned.
        return DeviceScreens.await(500, 10, Duration.ofMillis(100), until);
    }

    /** The shell as a sign-in leaves it: account token and phone stored, the SDK started. */
    static MainActivity shell() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing this static keeps a device list from an earlier test out of the shell built
        // here.
        UsdkUtil.myDevice_global = null;
        PreferencesUtils.putString(app, "home_access_token", "token1");
        PreferencesUtils.putString(app, "phone_num", "13800000000");
        // The certificate pairs user1 with token1 for the OPEN API, under the client id of the
        // application's UsdkUtil.
        UpCloudClientManager.getInstance(app, BaseApplication.getUsdkUtil().mOpenApiManager.getClientId())
                .setCertificate(WhichAPI.OPEN, new UpCloudClientManager.Certificate("user1", "token1"));
        uSDKManager.getSingleInstance().init(app);
        // an app in the foreground searches the LAN
        Robolectric.buildActivity(android.app.Activity.class).setup();
        // The SDK is initialised first and started only after an activity is in the foreground.
        uSDKManager.getSingleInstance().startSDK(null);
        // the SDK has found the lock gateway and read its state
        final uSDKDevice gate = await(() -> uSDKDeviceManager.getSingleInstance().getDevice(locks.devId));
        // The gateway is connected for its properties so the awaited attributes below arrive.
        gate.connectNeedProperties(null);
        await(() -> gate.getAttributeMap() != null && gate.getAttributeMap().containsKey("haier_alarmCancel2"));
        // The permission is granted before MainActivity is created.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void accountDevicesAreListedAndARowOpensItsControlScreen() throws Exception {
        MainActivity shell = shell();
        final ListView list = (ListView) shell.findViewById(R.id.lv_home_show_my);
        // lights stand as one row; the camera goes to the banner and stays listed
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == ROWS);
        TextView count = (TextView) shell.findViewById(R.id.tv_note_mydevices);
        // Nine counts each light and each lock of the gateway separately, while the list shows the
        // two lights in a single row, which is how it ends at ROWS, eight.
        assertEquals("我的设备(9)", count.getText().toString());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("灯光设备", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2个设备", ((TextView) first.findViewById(R.id.tv_net_type)).getText().toString());
        // The gateway's received text is passed as the message so a failure shows what it did get.
        assertTrue(gateway.received.toString(), gateway.received.toString().contains("token1"));

        // Both indexes stay at -1 until a row of that type is seen; each loop keeps the last
        // match.
        int ac = -1;
        int lock = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String type = ((com.galdarix.ubot.openapi.api.openapi.bean.Device) list.getAdapter().getItem(i)).getWifiType();
            ac = AC.equals(type) ? i : ac;
            lock = LOCK.equals(type) ? i : lock;
        }
        list.performItemClick(list.getAdapter().getView(ac, null, list), ac, ac);
        Intent started = shadowOf(shell).getNextStartedActivity();
        assertEquals(AirConditiongControlActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("0007A8160003", started.getStringExtra("curuSDKDeviceId"));
        assertEquals(AC, started.getStringExtra("typeid"));
        assertEquals("空调", started.getStringExtra("curuSDKDeviceName"));

        // the gateway lock with no lock number reported: its mac and lock 1 go through UsdkUtil
        UsdkUtil.SmartLocation = null;
        list.performItemClick(list.getAdapter().getView(lock, null, list), lock, lock);
        // The lock row writes its selection into UsdkUtil statics rather than an Intent, and
        // SmartLocation was cleared just above so the "1" must come from this click.
        assertEquals("0007A8160004", UsdkUtil.SelectedDeviceMac);
        assertEquals("1", UsdkUtil.SmartLocation);
        assertEquals("门锁", UsdkUtil.SelectedDeviceName);

        // each lock of the gateway is a row of its own, opened with its lock number
        int second = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            com.galdarix.ubot.openapi.api.openapi.bean.Device d = (com.galdarix.ubot.openapi.api.openapi.bean.Device) list.getAdapter().getItem(i);
            // Only the gateway's row with smartIndex "2" is taken, out of the two rows of type
            // LOCK5.
            second = LOCK5.equals(d.getWifiType()) && "2".equals(d.smartIndex) ? i : second;
        }
        View row = list.getAdapter().getView(second, null, list);
        // The row name is the cloud name followed by the lock number: "大门" and "2" give "大门2".
        assertEquals("大门2", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        list.performItemClick(row, second, second);
        started = shadowOf(shell).getNextStartedActivity();
        assertEquals(SmartLockControlActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("smartLocation"));
        assertEquals("大门2", started.getStringExtra("curuSDKDeviceName"));

        // The title's left button opens the container screen with SmartFragment, and the
        // add-device row opens the network setup screen.
        shell.findViewById(R.id.tv_device_manage_title_left).performClick();
        started = shadowOf(shell).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("SmartFragment", started.getStringExtra("fragment_type"));
        shell.findViewById(R.id.rl_add_devices).performClick();
        assertEquals(NetDevicesActivity.class.getName(), shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the row of this type and starts the screen from the Intent the tab started. */
    static <A extends android.app.Activity> A open(MainActivity shell, ListView list, String typeId, Class<A> screen) {
        // Every row of the type is clicked without breaking out, but only the next started Intent
        // is checked and used.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (typeId.equals(((Device) list.getAdapter().getItem(i)).getWifiType())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        Intent started = shadowOf(shell).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building the screen from the started Intent hands it the same extras the tab sent.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void freezerAndGasWaterHeaterRowsOpenTheirScreens() throws Exception {
        MainActivity shell = shell();
        final ListView list = (ListView) shell.findViewById(R.id.lv_home_show_my);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == ROWS);
        DeviceScreens.awaitReady(freezer);
        FridgeControlActivity fridge = open(shell, list, FREEZER, FridgeControlActivity.class);
        assertEquals("厨房-冰箱", ((TextView) fridge.findViewById(R.id.tv_title)).getText().toString());
        // the variable zone from 0 to 1 degree: written to the freezer
        fridge.findViewById(R.id.iv_temp_add).performClick();
        // The expected value is the entry at index 19 of
        // FridgeControlCommand.changingGreenhouseList, compared with what the freezer holds in its
        // "20100W" attribute after the app's write.
        await(() -> FridgeControlCommand.changingGreenhouseList[19].equals(freezer.attributes.get("20100W")));
        assertTrue(fridge.status_openorclose());
        fridge.findViewById(R.id.tv_more_state).performClick();
        Intent more = shadowOf(fridge).getNextStartedActivity();
        assertEquals(FridgeMoreStateActivity.class.getName(), more.getComponent().getClassName());
        // The more-state screen is built from its Intent to show it starts with what the fridge
        // screen passes.
        Robolectric.buildActivity(FridgeMoreStateActivity.class, more).setup();

        GasHeaterControlActivity heater = open(shell, list, GAS_HEATER, GasHeaterControlActivity.class);
        assertEquals("厨房-燃气热水器", ((TextView) heater.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void rowOfAnUnknownTypeOpensNothing() throws Exception {
        MainActivity shell = shell();
        final ListView list = (ListView) shell.findViewById(R.id.lv_home_show_my);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == ROWS);
        for (int i = 0; i < ROWS; i++) {
            com.galdarix.ubot.openapi.api.openapi.bean.Device d = (com.galdarix.ubot.openapi.api.openapi.bean.Device) list.getAdapter().getItem(i);
            if (AC.equals(d.getWifiType())) {
                // an appliance this app version has no screen for
                d.setWifiType("00000000000000008080000000049999");
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        assertNull(shadowOf(shell).getNextStartedActivity());
    }

    @Test
    public void allLightsOffSwitchesEveryLight() throws Exception {
        MainActivity shell = shell();
        final ListView list = (ListView) shell.findViewById(R.id.lv_home_show_my);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == ROWS);
        // Each light must be found by the SDK, connected and ready before the all-off button is
        // pressed, or the command has no device to reach.
        for (UsdkAppliance ap : new UsdkAppliance[]{light1, light2}) {
            final uSDKDevice d = await(() -> uSDKDeviceManager.getSingleInstance().getDevice(ap.devId));
            d.connectNeedProperties(new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst error) {
                }
            });
            await(() -> d.getStatus() == uSDKDeviceStatusConst.STATUS_READY);
        }
        shell.findViewById(R.id.light_alloff).performClick();
        // Both lights started at "1"; the test passes once each reports "0".
        await(() -> "0".equals(light1.attributes.get("onOffStatus")) && "0".equals(light2.attributes.get("onOffStatus")));
    }

    @Test
    public void cameraBannerPlaysInlineAndFullScreenOpensTheCameraScreen() throws Exception {
        MainActivity shell = shell();
        final ListView list = (ListView) shell.findViewById(R.id.lv_home_show_my);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == ROWS);
        shell.findViewById(R.id.camera_play).performClick();
        final View gotoFull = shell.findViewById(R.id.tv_gotoubot);
        // The full-screen link becomes visible and camera_isplaying turns true only once inline
        // play has begun, with one player session opened.
        await(() -> gotoFull.getVisibility() == View.VISIBLE && UsdkUtil.camera_isplaying);
        assertEquals(1, ShadowCameraPlayer.sessions.size());
        gotoFull.performClick();
        // getNextStartedActivity gives null until the click has started a screen, so await returns
        // the Intent as soon as there is one.
        Intent started = await(() -> shadowOf(shell).getNextStartedActivity());
        assertEquals(UbotControlActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("PPCS-000001-HOME", started.getStringExtra("uuid"));
        assertEquals("客厅-摄像头", started.getStringExtra("curuSDKDeviceName"));

        // leaving the live view stores its snapshot; the banner shows it on the next device tab
        UbotControlActivity live = Robolectric.buildActivity(UbotControlActivity.class, started).setup().get();
        // Back is pressed only after the loading dialog has closed.
        await(() -> !BaseApplication.getUsdkUtil().loadingDialog.isShowing());
        live.findViewById(R.id.iv_back).performClick();
        // The snapshot is saved in the app's files directory under the camera uuid with a .jpg
        // ending.
        final File shot = new File(RuntimeEnvironment.getApplication().getFilesDir(), "PPCS-000001-HOME.jpg");
        await(() -> shot.length() > 0);
        // A second shell() builds a fresh MainActivity, whose banner is expected to show the saved
        // snapshot.
        final RollPagerView banner = (RollPagerView) shell().findViewById(R.id.rpv_img);
        ImageView page = await(() -> (ImageView) banner.getViewPager().getChildAt(0));
        assertEquals(shot.getPath(), shadowOf(((BitmapDrawable) page.getDrawable()).getBitmap()).getCreatedFromPath());
    }

    @Test
    public void shellPagesFourTabsAndHidesTheBarForFullScreen() throws Exception {
        MainActivity shell = shell();
        NoScrollViewPager pager = (NoScrollViewPager) shell.findViewById(R.id.vp_mainactivity);
        // The shell pages four tabs, and the message button moves the pager to page 2.
        assertEquals(4, pager.getAdapter().getCount());
        shell.findViewById(R.id.msg_bt_mainactivity).performClick();
        assertEquals(2, pager.getCurrentItem());
        // A "fragment_change" broadcast with type 1 hides the tab bar and type 2 shows it again;
        // idle() runs the delivery before each check.
        shell.sendBroadcast(new Intent("fragment_change").putExtra("type", 1));
        idle();
        assertEquals(View.GONE, shell.findViewById(R.id.rg_mainactivity).getVisibility());
        shell.sendBroadcast(new Intent("fragment_change").putExtra("type", 2));
        idle();
        assertEquals(View.VISIBLE, shell.findViewById(R.id.rg_mainactivity).getVisibility());
    }

    @Test
    public void anotherAppsNoticeIsNotShownButTheAppsOwnIs() throws Exception {
        MainActivity shell = shell();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(shell.getPackageManager()).installPackage(other);
        Intent notice = new Intent("com.czz.test.SENDBROADCAST").putExtra("DATA", "门已打开");
        // The same notice is sent first from another installed package, which must raise no
        // notification, and then from the app's own context, which raises notification 110 with
        // the notice text.
        shell.createPackageContext(other.packageName, 0).sendBroadcast(notice);
        idle();
        NotificationManager notifications = (NotificationManager) shell.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
        shell.sendBroadcast(notice);
        idle();
        assertEquals("门已打开", shadowOf(notifications).getNotification(110).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void meTabRowsOpenTheirScreens() throws Exception {
        MainActivity shell = shell();
        shell.findViewById(R.id.me_bt_mainactivity).performClick();
        idle();
        Object[][] rows = {
                {R.id.self_message, SelfInfoActivity.class},
                {R.id.family_manage, FamilyActivity.class},
                {R.id.mc_manage, DevicesManageActivity.class},
                {R.id.pwd_set, LockandAlarmActivity.class},
                {R.id.system_set, SystemSetActivity.class}};
        // Clearing pending starts makes each getNextStartedActivity below return the Intent of the
        // row just clicked.
        shadowOf(shell).clearNextStartedActivities();
        for (Object[] row : rows) {
            shell.findViewById((Integer) row[0]).performClick();
            Intent started = shadowOf(shell).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
        }
        // The repair row starts no screen.
        shell.findViewById(R.id.sent_repair).performClick();
        assertNull(shadowOf(shell).getNextStartedActivity());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
