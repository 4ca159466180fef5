/*
 * Drives the group control screens for lights, windows, window pushers, curtains, gates, fans,
 * SCREEN-typed devices and scene panels under Robolectric. Each test checks either the values
 * written to the LAN appliances or the triggers and actions that step mode leaves in UsdkUtil.
 * devices() announces nine sub-devices once; on every call it also resets the two lights and
 * stores the room lists the screens read from shared preferences. Screens are started through
 * start(), which keeps each controller so closeScreens() can destroy it after the test. Cells are
 * reached by laying out the room list and its grid by hand, and wheel options are chosen with
 * pick().
 */
package com.galdarix.ubot.ui;

import static com.galdarix.ubot.ui.DeviceScreens.await;
import static com.galdarix.ubot.ui.DeviceScreens.awaitReady;
import static com.galdarix.ubot.ui.DeviceScreens.startOnLan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galdarix.host.UsdkAppliance;
import com.bigkoo.pickerview.lib.WheelView;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Ifttt;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Group control screens against the device stand-in: lights switched live and recorded as
 * triggers, the trigger limit.
 */
@Config(instrumentedPackages = "com.galdarix.ubot.sandbox.groupctl")
@RunWith(RobolectricTestRunner.class)
public class GroupControlTest {

    /**
     * Type id shared by both lights.
     */
    static final String LIGHT = "201c120024000810140100000000000000000000000000000000000000000040";

    /**
     * Controllers of every screen started in the current test, emptied after each test.
     */
    static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** The screens of a test close with it, so none lays out during the next one. */
    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> ctl : started) {
            // Takes each screen through the rest of its lifecycle, so it stops laying out or
            // reacting during later tests.
            ctl.pause().stop().destroy();
        }
        started.clear();
    }

    @AfterClass
    public static void stopSdk() {
        // this class's SDK and LAN stand-in are no one else's
        DeviceScreens.stopSdk();
    }

    @Before
    public void reset() {
        UsdkUtil.step_type = 0;
        // Besides the step state, Ifttt is replaced each test because the light, curtain and scene
        // saves below put their triggers and actions there.
        UsdkUtil.bl_step = true;
        UsdkUtil.iftttorscene = false;
        UsdkUtil.Trigger_global = new ArrayList<>();
        UsdkUtil.Action_global = new ArrayList<>();
        UsdkUtil.Ifttt = new Ifttt();
    }

    static final String WINDOW = "201c80c70c50031c1413d85d73b0d7694b038353a4d55823b5da0a19708a1c40";
    static final String PUSHER = "201c80c70c50031c1413c2d16d477900000054ae72f37e4d6f9021f55322f140";
    static final String TWENTY = "201c80c70c50031c141160717145f6a10601949d20dbf63338eaa0aa2bfbb540";
    static final String SIXTY = "201c80c70c50031c30019591a5e8d49c5169b61e57a495993ef6803adbbf9d40";
    static final String CURTAIN = "201c120024000810140200000000000000000000000000000000000000000040";
    static final String GATE = "201c80c70c50031c1413cad2a79fab19eaeef1bf6450e704e7cdc68aceabd440";
    static final String FAN = "201c80c70c50031c1413cad2a79fab9608b5078544a93f3088c028cbfbe65940";
    static final String SCREEN = "201c80c70c50031c0f07cad2a79fab62031c72294e42166393c322cbd08bdb40";
    /**
     * Tests address the devices by index: 0 and 1 are the lights, then 2 the window, 3 the pusher,
     * 4 the panel, 5 the curtain, 6 the gate, 7 the fan and 8 the SCREEN-typed device.
     */
    static UsdkAppliance[] devices;

    /**
     * Ready sub-devices as HomeFragment leaves them after the cloud list: two lights in one
     * room, a window, a window pusher and a 60-series panel.
     */
    static UsdkAppliance[] devices() throws Exception {
        if (devices == null) {
            devices = new UsdkAppliance[]{new UsdkAppliance("0007A8100001", LIGHT), new UsdkAppliance("0007A8100002", LIGHT),
                    new UsdkAppliance("0007A8100003", WINDOW), new UsdkAppliance("0007A8100004", PUSHER),
                    new UsdkAppliance("0007A8100005", SIXTY), new UsdkAppliance("0007A8100006", CURTAIN),
                    new UsdkAppliance("0007A8100007", GATE), new UsdkAppliance("0007A8100008", FAN),
                    new UsdkAppliance("0007A8100009", SCREEN)};
            // Three scene labels, the middle one empty, feed the scene picker of
            // SixtySceneActivity.
            devices[4].attributes.put("sceneName1", "起床");
            devices[4].attributes.put("sceneName2", "");
            devices[4].attributes.put("sceneName3", "回家");
            for (UsdkAppliance d : devices) {
                // Every device starts switched off the first time.
                d.attributes.put("onOffStatus", "0");
            }
            startOnLan(devices);
        }
        UsdkAppliance[] a = devices;
        // Reset on every call because lightCellSwitchesTheLightToTheInverseOfItsState turns light
        // 1 on and checks that light 2 stays on.
        a[0].attributes.put("onOffStatus", "0");
        a[1].attributes.put("onOffStatus", "1");
        awaitReady(a);
        // Entries are room$name.MAC; both lights share one room, so they land in the same grid of
        // cells.
        SharedPreferenceUtil.setSharedArrayListData(RuntimeEnvironment.getApplication(), "lightnamemac",
                Arrays.asList("客厅$灯1.0007A8100001", "客厅$灯2.0007A8100002"));
        SharedPreferenceUtil.setSharedArrayListData(RuntimeEnvironment.getApplication(), "windowNameMac",
                Arrays.asList("卧室$窗.0007A8100003"));
        SharedPreferenceUtil.setSharedArrayListData(RuntimeEnvironment.getApplication(), "windowpushNameMac",
                Arrays.asList("书房$推窗器.0007A8100004"));
        SharedPreferenceUtil.setSharedArrayListData(RuntimeEnvironment.getApplication(), "curtainNameMac",
                Arrays.asList("客厅$窗帘.0007A8100006"));
        SharedPreferenceUtil.setSharedArrayListData(RuntimeEnvironment.getApplication(), "rollinggateNameMac",
                Arrays.asList("车库$卷闸门.0007A8100007"));
        SharedPreferenceUtil.setSharedArrayListData(RuntimeEnvironment.getApplication(), "fanNameMac",
                Arrays.asList("厨房$排气扇.0007A8100008"));
        SharedPreferenceUtil.setSharedArrayListData(RuntimeEnvironment.getApplication(), "screenNameMac",
                Arrays.asList("影音室$幕布.0007A8100009"));
        return a;
    }

    static Activity start(Class<? extends Activity> c, String mac, String typeId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        i.putExtra("curuSDKDeviceId", mac);
        i.putExtra("typeid", typeId);
        // Every screen gets the same display name; the tests do not depend on it.
        i.putExtra("curuSDKDeviceName", "灯1");
        // setup() runs the lifecycle through to resume before the screen is returned.
        ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, i).setup();
        started.add(ctl);
        return ctl.get();
    }

    /** Picks option n of the picker the screen shows and confirms it. */
    static void pick(Activity a, int n) {
        // Idling first runs any posted work from the click that opened the picker, so the picker
        // views exist.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = a.getWindow().getDecorView();
        ((WheelView) decor.findViewById(R.id.options1)).setCurrentItem(n);
        decor.findViewById(R.id.btnSubmit).performClick();
        // Lets the write or listener posted by the confirm run before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click on a ButterKnife screen; idling lets its debouncer take the next click. */
    static void click(Object root, int id) {
        // root must be an Activity or a View; any other type fails the cast with
        // ClassCastException.
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void layout(View v) {
        // A ListView or grid has no child views until it is measured and laid out: 1000 px exactly
        // wide and at most 4000 px tall.
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1000, v.getMeasuredHeight());
    }

    /** Clicks the first cell of the first room; the grid rebuilds its cells as a layout pass does. */
    static void clickCell(Activity a, int listId) {
        ListView rooms = (ListView) a.findViewById(listId);
        layout(rooms);
        // Only the first room row's grid is used, and the first cell of that grid is clicked.
        ViewGroup grid = (ViewGroup) rooms.getChildAt(0).findViewById(R.id.gv_grid);
        layout(grid);
        grid.getChildAt(0).findViewById(R.id.ll_light).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second layout pass after the click rebuilds the cells, as the screen's own redraw
        // would.
        layout(grid);
    }

    @Test
    public void lightCellSwitchesTheLightToTheInverseOfItsState() throws Exception {
        final UsdkAppliance[] a = devices();
        Activity act = start(LightControlActivity.class, "0007A8100001", LIGHT);
        clickCell(act, R.id.lv_light);
        // Light 1 goes from off to on while light 2, already on, receives no write.
        await(() -> "1".equals(a[0].attributes.get("onOffStatus")));
        assertEquals("1", a[1].attributes.get("onOffStatus"));
    }

    @Test
    public void stepClickAndSaveReplacesTheLightTriggers() throws Exception {
        devices();
        UsdkUtil.step_type = 1;
        // An older light trigger is already saved; after the save Ifttt must hold only the new
        // one.
        Trigger old = new Trigger();
        old.setDevTypeId(LIGHT);
        old.setMac("old");
        UsdkUtil.Trigger_global.add(old);
        Activity act = start(LightControlActivity.class, "0007A8100001", LIGHT);
        clickCell(act, R.id.lv_light);
        act.findViewById(R.id.tv_control_save).performClick();
        assertEquals(1, UsdkUtil.Ifttt.getTriggers().size());
        Trigger t = UsdkUtil.Ifttt.getTriggers().get(0);
        assertEquals("0007A8100001", t.getMac());
        assertEquals("onOffStatus", t.getProperties().get(0).getProperty());
        assertEquals("1", t.getProperties().get(0).getValue());
        // A successful save finishes the screen.
        assertTrue(act.isFinishing());
    }

    @Test
    public void windowLevelPickWritesPositionFromLevelOne() throws Exception {
        final UsdkAppliance[] a = devices();
        Activity act = start(WindowControlActivity.class, "0007A8100003", WINDOW);
        clickCell(act, R.id.lv_window);
        // Option 4 must write position "2" to the window.
        pick(act, 4);
        assertEquals("2", await(() -> a[2].attributes.get("position")));
    }

    @Test
    public void windowCellTappedInTheTriggerStepWhileASceneIsOpenGoesIntoTheScene() throws Exception {
        devices();
        UsdkUtil.step_type = 1;
        // Step 1 with a scene open: the saved cell becomes an open action in Ifttt_scene instead
        // of a trigger.
        UsdkUtil.iftttorscene = true;
        UsdkUtil.Action_global_scene = new ArrayList<>();
        UsdkUtil.Ifttt_scene = new Ifttt();
        Activity act = start(WindowControlActivity.class, "0007A8100003", WINDOW);
        clickCell(act, R.id.lv_window);
        act.findViewById(R.id.tv_control_save).performClick();
        Action a = UsdkUtil.Ifttt_scene.getActions().get(0);
        assertEquals("0007A8100003 卧室-窗 打开,", a.getMac() + " " + a.getDevName() + " " + a.getActionName());
    }

    @Test
    public void windowAllButtonOpensAllThenClosesAll() throws Exception {
        final UsdkAppliance[] a = devices();
        // Put explicitly so the first tap of the all-button always opens and the second one
        // closes.
        a[2].attributes.put("onOffStatus", "0");
        Activity act = start(WindowControlActivity.class, "0007A8100003", WINDOW);
        click(act, R.id.iv_close);
        await(() -> "1".equals(a[2].attributes.get("onOffStatus")));
        click(act, R.id.iv_close);
        await(() -> "0".equals(a[2].attributes.get("onOffStatus")));
    }

    @Test
    public void curtainCellOpensAClosedCurtain() throws Exception {
        final UsdkAppliance[] a = devices();
        Activity act = start(CurtainControlActivity.class, "0007A8100006", CURTAIN);
        clickCell(act, R.id.lv_curtain);
        // The polled value is non-null only once the curtain reads "1", so await returns "1".
        assertEquals("1", await(() -> "1".equals(a[5].attributes.get("onOffStatus")) ? "1" : null));
    }

    @Test
    public void curtainCellWithNoDeviceAfterAReadyOneIsRefusedAsOffline() throws Exception {
        devices();
        // Adds a curtain whose MAC no appliance announces, in the same room as the ready one; the
        // clicked cell must be refused with the offline toast.
        SharedPreferenceUtil.setSharedArrayListData(RuntimeEnvironment.getApplication(), "curtainNameMac",
                Arrays.asList("客厅$窗帘2.0007A81000FF", "客厅$窗帘.0007A8100006"));
        Activity act = start(CurtainControlActivity.class, "0007A8100006", CURTAIN);
        clickCell(act, R.id.lv_curtain);
        // Lets the toast posted on the delayed path appear before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("设备离线，无法控制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void curtainStepOnOffOnSavesOneOpenTrigger() throws Exception {
        devices();
        UsdkUtil.step_type = 1;
        Activity act = start(CurtainControlActivity.class, "0007A8100006", CURTAIN);
        ListView rooms = (ListView) act.findViewById(R.id.lv_curtain);
        layout(rooms);
        ViewGroup grid = (ViewGroup) rooms.getChildAt(0).findViewById(R.id.gv_grid);
        // Three taps (on, off, on) on the same cell; the save must keep one trigger, ending at
        // "1".
        for (int i = 0; i < 3; i++) {
            layout(grid);
            grid.getChildAt(0).findViewById(R.id.ll_light).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            layout(grid);
        }
        act.findViewById(R.id.tv_control_save).performClick();
        assertEquals(1, UsdkUtil.Ifttt.getTriggers().size());
        assertEquals("1", UsdkUtil.Ifttt.getTriggers().get(0).getProperties().get(0).getValue());
    }

    @Test
    public void gateLevelPickWritesPositionFromLevelOne() throws Exception {
        final UsdkAppliance[] a = devices();
        Activity act = start(DoorControlActivity.class, "0007A8100007", GATE);
        clickCell(act, R.id.lv_door);
        // Option 3 must write position "1" to the gate.
        pick(act, 3);
        assertEquals("1", await(() -> a[6].attributes.get("position")));
    }

    @Test
    public void fanPickOneSwitchesItOn() throws Exception {
        final UsdkAppliance[] a = devices();
        Activity act = start(ExhaustControlActivity.class, "0007A8100008", FAN);
        clickCell(act, R.id.lv_fan);
        // Option 1 on the fan picker must switch the fan on.
        pick(act, 1);
        assertEquals("1", await(() -> "1".equals(a[7].attributes.get("onOffStatus")) ? "1" : null));
    }

    @Test
    public void fanStateSecondTapSwitchesTheFansOff() throws Exception {
        final UsdkAppliance[] a = devices();
        Activity act = start(ExhaustControlActivity.class, "0007A8100008", FAN);
        // The state button toggles the fans: the first tap turns them on and the second turns them
        // off.
        act.findViewById(R.id.iv_fan_state).performClick();
        await(() -> "1".equals(a[7].attributes.get("onOffStatus")));
        act.findViewById(R.id.iv_fan_state).performClick();
        await(() -> "0".equals(a[7].attributes.get("onOffStatus")));
    }

    @Test
    public void screenLevelPickWritesPosition() throws Exception {
        final UsdkAppliance[] a = devices();
        Activity act = start(ScreenControlActivity.class, "0007A8100009", SCREEN);
        clickCell(act, R.id.lv_screen);
        // Option 5 must write position "3".
        pick(act, 5);
        assertEquals("3", await(() -> a[8].attributes.get("position")));
    }

    @Test
    public void screenAllToggleSwitchesOnThenOff() throws Exception {
        final UsdkAppliance[] a = devices();
        Activity act = start(ScreenControlActivity.class, "0007A8100009", SCREEN);
        // The state toggle works like the fan's: on, then off.
        click(act, R.id.iv_screen_state);
        await(() -> "1".equals(a[8].attributes.get("onOffStatus")));
        click(act, R.id.iv_screen_state);
        await(() -> "0".equals(a[8].attributes.get("onOffStatus")));
    }

    @Test
    public void pusherOptionTwoPauses() throws Exception {
        final UsdkAppliance[] a = devices();
        Activity act = start(WindowPushingActivity.class, "0007A8100004", PUSHER);
        clickCell(act, R.id.lv_windowpush);
        // Option 2 must write pause "1".
        pick(act, 2);
        assertEquals("1", await(() -> a[3].attributes.get("pause")));
    }

    @Test
    public void sixtyScenePickRunsTheSceneLiveAndRecordsATrigger() throws Exception {
        final UsdkAppliance[] a = devices();
        Activity act = start(SixtySceneActivity.class, "0007A8100005", SIXTY);
        click(act, R.id.rl_mode);
        // sceneName2 has no label, so the second option is sceneName3
        pick(act, 1);
        // Option 1 runs the scene whose label is sceneName3, so exe_sceneid becomes "3".
        assertEquals("3", await(() -> a[4].attributes.get("exe_sceneid")));

        // Second part: step 1 in a fresh screen turns option 0 into a trigger exe_sceneid = "1"
        // rather than a live write.
        UsdkUtil.step_type = 1;
        act = start(SixtySceneActivity.class, "0007A8100005", SIXTY);
        click(act, R.id.rl_mode);
        pick(act, 0);
        click(act, R.id.tv_control_save);
        // The newest trigger is read, since Ifttt may already hold others from this test.
        Trigger t = UsdkUtil.Ifttt.getTriggers().get(UsdkUtil.Ifttt.getTriggers().size() - 1);
        assertEquals(SIXTY, t.getDevTypeId());
        assertEquals("exe_sceneid", t.getProperties().get(0).getProperty());
        assertEquals("=", t.getProperties().get(0).getLop());
        assertEquals("1", t.getProperties().get(0).getValue());
    }

    @Test
    public void triggerSaveOverTheLimitKeepsEveryTrigger() throws Exception {
        devices();
        UsdkUtil.step_type = 1;
        // Ten window triggers plus one light trigger already exceed the limit of 10, so the save
        // is refused.
        for (int i = 0; i < 10; i++) {
            Trigger t = new Trigger();
            t.setDevTypeId(WINDOW);
            UsdkUtil.Trigger_global.add(t);
        }
        Trigger old = new Trigger();
        old.setDevTypeId(LIGHT);
        UsdkUtil.Trigger_global.add(old);
        Activity act = start(LightControlActivity.class, "0007A8100001", LIGHT);
        clickCell(act, R.id.lv_light);
        click(act, R.id.tv_control_save);
        // Nothing is removed or added, the old light trigger is kept, and the screen stays open.
        assertEquals(11, UsdkUtil.Trigger_global.size());
        assertTrue(UsdkUtil.Trigger_global.contains(old));
        assertEquals("触发条件不能超过10个！", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }

    @Test
    public void twentySceneTogglesAreExclusiveAndSaveAddsOneAction() {
        UsdkUtil.step_type = 2;
        // In this list "#" separates the name from the MAC, not ".".
        SharedPreferenceUtil.setSharedArrayListData(RuntimeEnvironment.getApplication(), "twentysenceMac",
                Arrays.asList("客厅$面板#0007A8100006"));
        Activity act = start(TwentySenceActivity.class, "0007A8100006", TWENTY);
        ListView rows = (ListView) act.findViewById(R.id.lv_sence);
        layout(rows);
        View row = rows.getChildAt(0);
        click(row, R.id.iv_sence1);
        click(row, R.id.iv_sence2);
        // toggle 1 was cleared by toggle 2: a tap selects it again rather than dropping the entry
        click(row, R.id.iv_sence1);
        click(row, R.id.iv_sence2);
        // Only the last toggle state is saved: one action, onOffStatus2 = "1".
        click(act, R.id.tv_control_save);
        assertEquals(1, UsdkUtil.Ifttt.getActions().size());
        Action a = UsdkUtil.Ifttt.getActions().get(0);
        assertEquals("0007A8100006", a.getMac());
        assertEquals("场景2开,", a.getActionName());
        assertEquals("onOffStatus2", a.getProperties().get(0).getProperty());
        assertEquals("1", a.getProperties().get(0).getValue());
    }

    @Test
    public void actionSaveOverTheLimitAddsNothing() throws Exception {
        devices();
        UsdkUtil.step_type = 2;
        // At 100 actions the save is refused: nothing is added, and the screen stays open.
        for (int i = 0; i < 100; i++) {
            UsdkUtil.Action_global.add(new Action());
        }
        Activity act = start(LightControlActivity.class, "0007A8100001", LIGHT);
        clickCell(act, R.id.lv_light);
        click(act, R.id.tv_control_save);
        assertEquals(100, UsdkUtil.Action_global.size());
        assertEquals("执行命令不能超过100个！", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }

    @Test
    public void aLightThatIsNotReadyGetsNoWrite() throws Exception {
        final UsdkAppliance[] a = devices();
        final uSDKDevice d = uSDKDeviceManager.getSingleInstance().getDevice(a[0].devId);
        // Disconnecting moves the light to the unconnected status, which UsdkUtil reports as
        // offline.
        d.disconnect(null);
        await(() -> d.getStatus() == uSDKDeviceStatusConst.STATUS_UNCONNECT);
        // a status other than connected, connecting, ready or offline reads as offline
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.devicestatus_offline),
                UsdkUtil.deviceStatus(RuntimeEnvironment.getApplication(), a[0].devId));
        Activity act = start(LightControlActivity.class, a[0].devId, LIGHT);
        clickCell(act, R.id.lv_light);
        // The screen answers the tap with a toast after a delay; the light's value stays "0"
        // because nothing was written.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("设备未就绪，无法控制", ShadowToast.getTextOfLatestToast());
        assertEquals("0", a[0].attributes.get("onOffStatus"));
    }
}
