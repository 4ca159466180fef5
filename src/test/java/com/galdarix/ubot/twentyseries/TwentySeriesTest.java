/*
 * Opens the door sensor, siren, keypress and jack screens under Robolectric in the mode that the
 * static UsdkUtil.step_type selects. Live tests announce a UsdkAppliance over UsdkLanStandIn and
 * bring the SDK up in a fixed order: LAN first, then init, a started Activity, startSDK, and a
 * wait for readiness. They then check what the screen shows and poll appliance.attributes for the
 * values it writes back. The trigger and action tests need no device; they check what the save
 * button appends to UsdkUtil's static Trigger and Action lists. Every static flag the tests set is
 * reset after each test.
 */
package com.galdarix.ubot.twentyseries;

import static com.galdarix.ubot.ui.DeviceScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galdarix.host.UsdkAppliance;
import com.galdarix.host.UsdkLanStandIn;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.ui.DeviceScreens;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.LightContionDefineView;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The 20-series sensor screens as HomeFragment (mode 0), TriggerConditionAddActivity (mode 1) and
 * ExecuteOrderActivity (mode 2) start them.
 */
// Own sandbox: the device SDK's singletons keep their devices for the life of the process.
@Config(instrumentedPackages = "com.galdarix.ubot.sandbox.twentyseries")
@RunWith(RobolectricTestRunner.class)
public class TwentySeriesTest {

    /**
     * Type id shared by the door sensor tests; it is passed as the "typeid" extra and used when
     * the appliance is created.
     */
    private static final String DOOR_TYPE = "201c80c70c50031c1103b97394238d1ac923e15a0db9a11d976d3775516c3d40";

    @After
    public void tearDown() {
        // These statics outlive the test, and a leftover mode or scene flag would change what the
        // next screen's save does.
        UsdkUtil.step_type = 0;
        UsdkUtil.iftttorscene = false;
        // the LAN stand-in of this sandbox is no one else's
        System.clearProperty("host.usdk_lan");
    }

    static <T> T await(Callable<T> until) throws Exception {
        // Every wait in this class goes through DeviceScreens.await with the same fixed arguments.
        return DeviceScreens.await(300, 30, null, until);
    }

    private static Intent homeIntent(Class<? extends Activity> screen, String devId, String typeId) {
        // The name extra becomes the screen title, as the door sensor test asserts with "客厅-门磁".
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("curuSDKDeviceId", devId)
                .putExtra("curuSDKDeviceName", "客厅-门磁").putExtra("typeid", typeId);
    }

    private static void toggle(Activity activity, int id) {
        ((LightContionDefineView) activity.findViewById(id)).getIv_switch_light().performClick();
        // Idles the main looper so the work posted by the click has run before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The appliance found and ready, as HomeFragment leaves it. */
    private static void ready(UsdkAppliance appliance) throws Exception {
        // Brings up the LAN side before the SDK starts, then follows the same order as the first
        // live test: init, a started Activity, then startSDK.
        UsdkLanStandIn.start().comeOnline(appliance.discoveryNotify());
        uSDKManager.getSingleInstance().init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        uSDKManager.getSingleInstance().startSDK(null);
        // Blocks until the appliance reaches the ready state, so screens opened afterwards read a
        // live device.
        DeviceScreens.awaitReady(appliance);
    }

    @Test
    public void liveDoorSensorShowsItsStateAndWritesDefenceAndRemove() throws Exception {
        // The attributes map is the device state the screen reads, and the test polls this same
        // map to see what the screen writes.
        UsdkAppliance sensor = new UsdkAppliance("0007A8002001", DOOR_TYPE);
        sensor.attributes.put("onOffStatus", "1");
        sensor.attributes.put("securityControl", "0");
        sensor.attributes.put("battery", "1");
        sensor.attributes.put("tamperStatus", "0");
        // This test performs the ready steps by hand instead of calling ready().
        UsdkLanStandIn.start().announce(sensor.discoveryNotify());
        uSDKManager.getSingleInstance().init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        // startSDK and connectNeedProperties report into this list; a CopyOnWriteArrayList lets
        // those callbacks add entries while the test thread keeps running.
        final List<uSDKErrorConst> results = new CopyOnWriteArrayList<>();
        uSDKManager.getSingleInstance().startSDK(results::add);
        final uSDKDevice device = await(() -> uSDKDeviceManager.getSingleInstance().getDevice("0007A8002001"));
        device.connectNeedProperties(results::add);
        // The screen is opened only after the device reports STATUS_READY.
        await(() -> device.getStatus() == uSDKDeviceStatusConst.STATUS_READY);

        UsdkUtil.step_type = 0;
        DoorsensorActivity door = Robolectric.buildActivity(DoorsensorActivity.class,
                homeIntent(DoorsensorActivity.class, "0007A8002001", DOOR_TYPE)).setup().get();
        // onOffStatus "1" shows "已开启"; on the next lines battery "1" shows "低" and tamperStatus
        // "0" shows "关闭".
        assertEquals("已开启", ((TextView) door.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("低", ((TextView) door.findViewById(R.id.tv_battery)).getText().toString());
        assertEquals("关闭", ((TextView) door.findViewById(R.id.tv_tamper)).getText().toString());
        assertEquals("客厅-门磁", ((TextView) door.findViewById(R.id.tv_title)).getText().toString());

        // Opens the shared loading dialog on this screen before the write is triggered.
        BaseApplication.getUsdkUtil().LoadingDialog(door, "");
        toggle(door, R.id.ld_defence);
        // Toggling defence must write securityControl from "0" to "1" on the appliance.
        await(() -> "1".equals(sensor.attributes.get("securityControl")));
        click(door, R.id.bt_remove);
        // The remove button writes "1" to the remove attribute.
        await(() -> "1".equals(sensor.attributes.get("remove")));
        sensor.close();
    }

    @Test
    public void lowBatteryShowsTheSirenSwitchOnWithoutSwitchingTheSirenOn() throws Exception {
        UsdkAppliance siren = new UsdkAppliance("0007A8002005", "siren");
        siren.attributes.put("onOffStatus", "0");
        siren.attributes.put("securityControl", "0");
        siren.attributes.put("battery", "1");
        siren.attributes.put("tamperStatus", "0");
        ready(siren);
        UsdkUtil.step_type = 0;
        SoundlightalarmActivity screen = Robolectric.buildActivity(SoundlightalarmActivity.class,
                homeIntent(SoundlightalarmActivity.class, "0007A8002005", "siren")).setup().get();
        assertTrue(((LightContionDefineView) screen.findViewById(R.id.ld_alarm)).getIv_switch_light().isChecked());
        // Pumps the looper ten times, 100 ms apart, so that any write the screen would make has
        // about a second to arrive before the negative check.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // The switch being shown as on must not have produced an onOffStatus "1" write to the
        // siren.
        assertFalse(DeviceScreens.wrote(siren, "onOffStatus", "1"));
        siren.close();
    }

    @Test
    public void liveKeypressShowsItsSwitchAndSwitchesTheDevice() throws Exception {
        UsdkAppliance key = new UsdkAppliance("0007A8002006", "keypress");
        key.attributes.put("onOffStatus", "0");
        ready(key);
        UsdkUtil.step_type = 0;
        // Clears the loading dialog kept on the shared UsdkUtil, so this screen does not start
        // with one.
        BaseApplication.getUsdkUtil().loadingDialog = null;
        KeypressActivity screen = Robolectric.buildActivity(KeypressActivity.class,
                homeIntent(KeypressActivity.class, "0007A8002006", "keypress")).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_close).getVisibility());
        click(screen, R.id.iv_close);
        // With onOffStatus at "0", clicking iv_close must switch the device on, writing "1".
        await(() -> "1".equals(key.attributes.get("onOffStatus")));
        key.close();
    }

    @Test
    public void triggerModeSavesTheCheckedAlarmsWithTheEqualsOperator() {
        // Mode 1 is trigger mode. A fresh list makes get(0) below the trigger this save produced.
        UsdkUtil.step_type = 1;
        UsdkUtil.Trigger_global = new ArrayList<>();
        DoorsensorActivity door = Robolectric.buildActivity(DoorsensorActivity.class,
                homeIntent(DoorsensorActivity.class, "0007A8002002", DOOR_TYPE)).setup().get();
        toggle(door, R.id.ld_alarm);
        toggle(door, R.id.ld_tamper_alarm);
        click(door, R.id.tv_control_save);
        Trigger trigger = UsdkUtil.Trigger_global.get(0);
        // The trigger name joins the labels of the checked alarms, each followed by a comma, in
        // the order they were toggled.
        assertEquals("门磁报警,防拆报警,", trigger.getTriggerName());
        assertEquals("0007A8002002", trigger.getMac());
        assertEquals("magnetometerAlarm", trigger.getProperties().get(0).getProperty());
        // Trigger properties carry the "=" operator; the action test below expects none.
        assertEquals("=", trigger.getProperties().get(1).getLop());
        assertTrue(door.isFinishing());
    }

    @Test
    public void actionModeSavesToTheLinkageOrTheScene() {
        // Mode 2 is action mode. Both target lists start empty, so their sizes show where each
        // save went.
        UsdkUtil.step_type = 2;
        UsdkUtil.Action_global = new ArrayList<>();
        UsdkUtil.Action_global_scene = new ArrayList<>();
        JackActivity jack = Robolectric.buildActivity(JackActivity.class,
                homeIntent(JackActivity.class, "0007A8002003", "jack")).setup().get();
        click(jack, R.id.tv_open);
        assertEquals("已开启", ((TextView) jack.findViewById(R.id.tv_status)).getText().toString());
        click(jack, R.id.tv_control_save);
        assertTrue(jack.isFinishing());
        Action action = UsdkUtil.Action_global.get(0);
        assertEquals("onOffStatus", action.getProperties().get(0).getProperty());
        // Action properties leave the operator null.
        assertEquals(null, action.getProperties().get(0).getLop());

        // With iftttorscene set, the save goes to Action_global_scene. The size check that follows
        // proves that Action_global got nothing new.
        UsdkUtil.iftttorscene = true;
        DoorsensorActivity door = Robolectric.buildActivity(DoorsensorActivity.class,
                homeIntent(DoorsensorActivity.class, "0007A8002004", DOOR_TYPE)).setup().get();
        toggle(door, R.id.ld_battery_alarm);
        click(door, R.id.tv_control_save);
        assertEquals("0007A8002004", UsdkUtil.Action_global_scene.get(0).getMac());
        assertEquals(1, UsdkUtil.Action_global.size());
    }
}
