package com.galdarix.ubot.ui;

import static com.galdarix.ubot.ui.DeviceScreens.await;
import static com.galdarix.ubot.ui.DeviceScreens.startOnLan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.FragmentContainerActivity;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.IftttBean;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import java.util.ArrayList;
import java.util.List;

import com.bigkoo.pickerview.lib.WheelView;
import com.galdarix.host.UsdkAppliance;
import com.galdarix.host.WifilockFileStandIn;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Ifttt;
import com.galdarix.ubot.bean.TimeTrigger;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Scenes, IFTTT rules and double control against the device stand-in (the gateway is an appliance
 * that records the operations) and the 8150/8160 file stand-in (host.wifilock).
 */
@Config(instrumentedPackages = "com.galdarix.ubot.sandbox.scenes")
@RunWith(RobolectricTestRunner.class)
public class ScenesTest {

    /**
     * These type ids are used only as opaque appliance and Device types.
     */
    static final String GATEWAY_TYPE = "201c80c70c50031c30016338eff60612c017784250f04d6567c64cfd5f14b540";
    static final String LIGHT_20 = "201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40";
    /**
     * Also set as UsdkUtil.netgate_mac, so uploads are keyed by it, e.g. switchFile/0007A8300000
     * and IFTTT/0007A8300000.
     */
    static final String GW = "0007A8300000";
    /**
     * Index 0 is the gateway, whose received list gatewayOperations reads.
     */
    static UsdkAppliance[] devices;
    static WifilockFileStandIn files;

    @AfterClass
    public static void stopSdk() {
        DeviceScreens.stopSdk();
        System.clearProperty("host.wifilock");
        files.stop();
    }

    @Before
    public void setUp() throws Exception {
        if (devices == null) {
            files = new WifilockFileStandIn();
            devices = new UsdkAppliance[]{new UsdkAppliance(GW, GATEWAY_TYPE),
                    new UsdkAppliance("0007A8300001", LIGHT_20), new UsdkAppliance("0007A8300002", LIGHT_20),
                    new UsdkAppliance("0007A8300003", LIGHT_20)};
            startOnLan(devices);
        }
        System.setProperty("host.wifilock", files.hostAndPort());
        for (UsdkAppliance ap : devices) {
            final String mac = ap.devId;
            final uSDKDevice d = await(() -> uSDKDeviceManager.getSingleInstance().getDevice(mac));
            d.connectNeedProperties(new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst error) {
                }
            });
            await(() -> d.getStatus() == uSDKDeviceStatusConst.STATUS_READY);
            // Cleared after the device is ready, so the gateway log holds only this test's
            // operations.
            ap.received.clear();
        }
        files.files.clear();
        UsdkUtil.netgate_mac = GW;
        UsdkUtil.twentyMultiControlBean = null;
        UsdkUtil.Ifttt = new Ifttt();
        UsdkUtil.timeTrigger = new TimeTrigger();
        UsdkUtil.Trigger_global = new ArrayList<>();
        UsdkUtil.Action_global = new ArrayList<>();
        UsdkUtil.Action_global_scene = new ArrayList<>();
        UsdkUtil.Ifttt_scene = new Ifttt();
        UsdkUtil.editscene = false;
        UsdkUtil.iftttorscene = false;
        // The save-rules test blanks this value and waits for the screen to set it back to
        // 127.0.0.1.
        UsdkUtil.uhome_ip = "127.0.0.1";
        // Entries have the form name.mac; the three lights make three rows in the double-control
        // device list.
        SharedPreferenceUtil.setSharedArrayListData(RuntimeEnvironment.getApplication(), "lightnamemac",
                Arrays.asList("客厅$灯1.0007A8300001", "客厅$灯2.0007A8300002", "卧室$灯3.0007A8300003"));
    }

    /**
     * A ListView creates its child rows only during layout. Measuring 1000 px wide and at most
     * 4000 px tall, then laying out, gives enough room for getChildAt to reach every row in these
     * tests.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1000, v.getMeasuredHeight());
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String gatewayOperations() {
        // The whole log becomes one string, so tests can search it with contains or count markers
        // with split.
        return devices[0].received.toString();
    }

    /** The screen the activity started last, built from the Intent it started. */
    static Activity next(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so two calls on the same
        // activity return successive starts. The class is taken from the intent's component, so
        // callers need not know the target screen.
        Intent i = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The content of the popup window shown last. */
    static View popup() {
        // Idling first lets the popup that the click posted actually be shown.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void doubleControlCreateNeedsTwoDevicesUploadsAndSwipeDeletes() throws Exception {
        Activity list = Robolectric.buildActivity(TwentyMultiControlActivity.class).setup().get();
        click(list.findViewById(R.id.create_btn));
        click(popup().findViewById(R.id.pop_20_light_tv));
        // peek leaves the intent queued for next(list), and the intent is kept so that the result
        // can be sent back to the list later.
        Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
        assertEquals("light", started.getStringExtra("type"));
        Activity create = next(list);
        ListView devs = (ListView) create.findViewById(R.id.device_lv);
        layout(devs);
        // One row for each of the three lights in lightnamemac.
        assertEquals(3, devs.getChildCount());
        click(devs.getChildAt(0));
        click(create.findViewById(R.id.top_save_tv));
        // With one device selected, saving is refused and nothing is uploaded.
        assertEquals("至少选择2个设备！", ShadowToast.getTextOfLatestToast());
        assertTrue(files.files.isEmpty());

        // The third row is added, so the link must hold lights 1 and 3 but not 2.
        click(devs.getChildAt(2));
        click(create.findViewById(R.id.top_save_tv));
        await(() -> create.isFinishing());
        // 99 is the result code the list later receives back.
        assertEquals(99, shadowOf(create).getResultCode());
        String uploaded = files.files.get("switchFile/" + GW);
        assertTrue(uploaded, uploaded.contains("\"devMac\":\"0007A8300001\"") && uploaded.contains("0007A8300003")
                && !uploaded.contains("0007A8300002") && uploaded.contains("\"actionName\":\"双控1\""));
        await(() -> gatewayOperations().contains("updateLinkDescription"));
        assertTrue(gatewayOperations(), gatewayOperations().contains("0007A8300003"));

        // back in the list: the new link, swiped left and deleted
        shadowOf(list).receiveResult(started, 99, null);
        ListView links = (ListView) list.findViewById(R.id.content_smlv);
        layout(links);
        assertEquals(1, links.getChildCount());
        long t = SystemClock.uptimeMillis();
        // A swipe from x=900 to x=100 at y=20 opens the row; the second layout places the revealed
        // child 1, which is the delete button clicked next.
        links.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 20, 0));
        links.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 20, 0));
        layout(links);
        click(((ViewGroup) links.getChildAt(0)).getChildAt(1));
        await(() -> files.files.get("switchFile/" + GW).contains("\"links\":[]"));
        // Splitting on the marker gives 3 pieces when it occurs twice: once for the create and
        // once for the delete.
        await(() -> gatewayOperations().split("updateLinkDescription").length == 3);
        assertTrue(UsdkUtil.twentyMultiControlBean.getLinks().isEmpty());
    }

    @Test
    public void timeTriggerKeepsThePickedHourAndMinute() {
        Activity a = Robolectric.buildActivity(TimeTriggersetActivity.class).setup().get();
        click(a.findViewById(R.id.tv_complete));
        // Completing with no time picked is refused and leaves the hour empty.
        assertEquals("请选择触发时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", UsdkUtil.timeTrigger.getHour());
        click(a.findViewById(R.id.ll_start));
        View decor = a.getWindow().getDecorView();
        ((WheelView) decor.findViewById(R.id.options1)).setCurrentItem(7);
        ((WheelView) decor.findViewById(R.id.options2)).setCurrentItem(5);
        click(decor.findViewById(R.id.btnSubmit));
        assertEquals("07:05", ((android.widget.TextView) a.findViewById(R.id.tv_start_time)).getText().toString());
        click(a.findViewById(R.id.tv_complete));
        assertEquals("07", UsdkUtil.Ifttt.getTimeTrigger().getHour());
        assertEquals("05", UsdkUtil.timeTrigger.getMin());
        assertTrue(a.isFinishing());
    }
    /**
     * Air-conditioner type used by the trigger tests; the device 0007A8300009 is not on the LAN,
     * so only the recorded trigger is checked.
     */
    static final String AC = "201c80c70c50031c031394b0a91a0d4254222ef0e7f420f80ee1404ff0b57140";

    static Device device(String mac, String type, String name) {
        Device d = new Device();
        d.setDeviceId(mac);
        d.setWifiType(type);
        d.setDeviceName(name);
        return d;
    }

    /** The first view of the given class (and text, if given) under v. */
    static <T extends View> T find(View v, Class<T> c, String text) {
        // When text is given, v is cast to TextView, so c must then be a TextView type.
        if (c.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return c.cast(v);
        }
        // Depth-first: the first match in layout order wins, and null means there was no match
        // anywhere under v.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c, text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void acConditionRecordsTheTemperatureTriggerAndBackReturnsItsText() {
        UsdkUtil.step_type = 1;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TriggerConditionActivity.class)
                .putExtra("curuSDKDeviceId", "0007A8300009").putExtra("curuSDKDevicetypeId", AC).putExtra("postion", 3);
        Activity a = Robolectric.buildActivity(TriggerConditionActivity.class, i).setup().get();
        click(a.findViewById(R.id.rl_temp));
        View decor = a.getWindow().getDecorView();
        ((WheelView) decor.findViewById(R.id.options3)).setCurrentItem(26);
        click(decor.findViewById(R.id.btnSubmit));
        assertEquals("大于等于26℃", ((TextView) a.findViewById(R.id.tv_temp)).getText().toString());
        click(a.findViewById(R.id.tv_save));
        Trigger t = UsdkUtil.Ifttt.getTriggers().get(0);
        assertEquals("0007A8300009", t.getMac());
        // The trigger name keeps a trailing comma; the text returned on back, checked below, does
        // not.
        assertEquals("大于等于26℃,", t.getTriggerName());
        Property p = t.getProperties().get(0);
        assertEquals("20200E >= 26℃", p.getProperty() + " " + p.getLop() + " " + p.getValue());
        // Back returns the condition text and the same position, 3, to the caller.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("大于等于26℃", shadowOf(a).getResultIntent().getStringExtra("condition"));
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("postion", 0));
    }

    @Test
    public void acConditionRecordsATemperatureRangeAsBothBounds() {
        UsdkUtil.step_type = 1;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TriggerConditionActivity.class)
                .putExtra("curuSDKDeviceId", "0007A8300009").putExtra("curuSDKDevicetypeId", AC);
        Activity a = Robolectric.buildActivity(TriggerConditionActivity.class, i).setup().get();
        click(a.findViewById(R.id.rl_temp));
        View decor = a.getWindow().getDecorView();
        WheelView relation = (WheelView) decor.findViewById(R.id.options2);
        relation.setCurrentItem(2);
        relation.setCyclic(true); // so a tap scrolls on round to "至"
        click(relation);
        ((WheelView) decor.findViewById(R.id.options1)).setCurrentItem(20);
        ((WheelView) decor.findViewById(R.id.options3)).setCurrentItem(26);
        click(decor.findViewById(R.id.btnSubmit));
        assertEquals("20℃至26℃", ((TextView) a.findViewById(R.id.tv_temp)).getText().toString());
        click(a.findViewById(R.id.tv_save));
        Trigger t = UsdkUtil.Ifttt.getTriggers().get(0);
        assertEquals("20℃至26℃,", t.getTriggerName());
        // A range is stored as two properties on one trigger: the lower bound with ">=" and the
        // upper with "<=".
        assertEquals(2, t.getProperties().size());
        Property low = t.getProperties().get(0);
        Property high = t.getProperties().get(1);
        assertEquals("20200E >= 20℃", low.getProperty() + " " + low.getLop() + " " + low.getValue());
        assertEquals("20200E <= 26℃", high.getProperty() + " " + high.getLop() + " " + high.getValue());
    }

    @Test
    public void delayActionGoesIntoTheRuleOrTheScene() {
        UsdkUtil.myDevice_global = new ArrayList<>(Arrays.asList(device("0007A8300001", LIGHT_20, "客厅$灯1")));
        // The same flow is run twice: iftttorscene decides whether the delay lands in the rule
        // (Ifttt) or the scene (Ifttt_scene).
        for (boolean scene : new boolean[]{false, true}) {
            UsdkUtil.iftttorscene = scene;
            Activity a = Robolectric.buildActivity(ExecuteOrderActivity.class).setup().get();
            click(a.findViewById(R.id.ll_time));
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            find(dialog, EditText.class, null).setText("5");
            click(find(dialog, Button.class, "确定"));
            Action act = (scene ? UsdkUtil.Ifttt_scene : UsdkUtil.Ifttt).getActions().get(0);
            // Expects device name "延时", action "时间:5s" and delay "5" seconds.
            assertEquals("延时 时间:5s 5", act.getDevName() + " " + act.getActionName() + " " + act.getTimedelay());
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void scenePanelRunsAndDeletesUserScenes() throws Exception {
        UsdkUtil.Iftttbean_scene = new IftttBean();
        // The scene cache is named Scene$<gateway>.txt and holds two scenes whose names have the
        // form name$icon.
        RuntimeEnvironment.getApplication().openFileOutput("Scene$" + GW + ".txt", 0).write(
                "{\"ifttts\":[{\"id\":\"111\",\"name\":\"回家$icon_3\"},{\"id\":\"222\",\"name\":\"离家$icon_4\"}]}".getBytes("UTF-8"));
        Activity a = Robolectric.buildActivity(HomeMoreActivity.class).setup().get();
        GridView grid = (GridView) a.findViewById(R.id.gd_home_more);
        assertEquals(2, grid.getAdapter().getCount());
        // Outside edit mode a tap runs the scene: the gateway must get exeCuteScene with id "111".
        grid.performItemClick(null, 0, 0);
        await(() -> gatewayOperations().contains("exeCuteScene"));
        assertTrue(gatewayOperations(), gatewayOperations().contains("\"111\""));

        // In edit mode a tap deletes: the remaining set is uploaded without "222" and the grid
        // drops to one item.
        click(a.findViewById(R.id.tv_edit));
        grid.performItemClick(null, 1, 1);
        await(() -> gatewayOperations().contains("updateSceneDescription"));
        String uploaded = files.files.get("Scene/" + GW);
        assertTrue(uploaded, uploaded.contains("回家$icon_3") && !uploaded.contains("222"));
        assertEquals(1, ((GridView) a.findViewById(R.id.gd_home_more)).getAdapter().getCount());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sceneEditorTakesADeviceActionAndUploadsTheScene() throws Exception {
        UsdkUtil.Iftttbean_scene = new IftttBean();
        UsdkUtil.myDevice_global = new ArrayList<>(Arrays.asList(device("0007A8300001", LIGHT_20, "客厅$灯1")));
        Activity more = Robolectric.buildActivity(HomeMoreActivity.class).setup().get();
        click(more.findViewById(R.id.tv_ll_onecontrol));
        // The controller is kept so that pause and resume can make the screen reread what child
        // screens wrote into UsdkUtil.
        ActivityController<OrderActivity> order = Robolectric.buildActivity(OrderActivity.class,
                shadowOf(more).getNextStartedActivity()).setup();
        ((EditText) order.get().findViewById(R.id.et_order_name)).setText("回家");
        click(order.get().findViewById(R.id.rl_condition));
        Activity list = next(order.get());
        ListView rows = (ListView) list.findViewById(R.id.lv_control_order);
        layout(rows);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity light = next(list);
        // Selects the light's cell with GroupControlTest's helper, then saves; the action goes
        // into Ifttt_scene.
        GroupControlTest.clickCell(light, R.id.lv_light);
        click(light.findViewById(R.id.tv_control_save));
        assertEquals(1, UsdkUtil.Ifttt_scene.getActions().size());
        order.pause().resume();
        click(order.get().findViewById(R.id.tv_order_save));
        await(() -> gatewayOperations().contains("updateSceneDescription"));
        String uploaded = files.files.get("Scene/" + GW);
        // The new scene name is expected to be stored with a "$icon_22" suffix.
        assertTrue(uploaded, uploaded.contains("回家$icon_22") && uploaded.contains("0007A8300001"));
        // After saving, the editor goes on to HomeMoreActivity.
        assertEquals(HomeMoreActivity.class.getName(),
                shadowOf(order.get()).getNextStartedActivity().getComponent().getClassName());
    }

    static Activity smartList() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra("fragment_type", "SmartFragment");
        return Robolectric.buildActivity(FragmentContainerActivity.class, i).setup().get();
    }

    /** Opens the first stored rule from the smart list, for editing. */
    static Activity editFirstRule() {
        Activity smart = smartList();
        ListView list = (ListView) smart.findViewById(R.id.lv_scene);
        layout(list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity rule = next(smart);
        return rule;
    }

    static void writeRules(String json) throws Exception {
        // Mode 0 (private) overwrites the rule cache that the smart list reads.
        java.io.OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("Ifttt$" + GW + ".txt", 0);
        out.write(json.getBytes("UTF-8"));
        out.close();
    }

    static String cached() {
        // Reads the same cache file that writeRules writes, so tests can compare it with the
        // upload.
        return BaseApplication.getUsdkUtil().readFileData("Ifttt$" + GW + ".txt", RuntimeEnvironment.getApplication());
    }

    /**
     * Rule 11 is active, with a date range, a 7:05 time trigger and a delay action; rule 22 is
     * inactive and has nothing else.
     */
    static final String TWO_RULES = "{\"ifttts\":[{\"id\":\"11\",\"name\":\"回家\",\"active\":\"true\","
            + "\"dateTrigger\":{\"start\":\"00:00\",\"end\":\"23:59\",\"day\":[\"1\"]},"
            + "\"timeTrigger\":{\"hour\":\"7\",\"min\":\"5\"},\"actions\":[{\"devName\":\"延时\",\"actionName\":\"时间:5s\"}]},"
            + "{\"id\":\"22\",\"name\":\"离家\",\"active\":\"false\"}]}";

    @Test
    public void newRuleWithALightTriggerAndADelayIsUploadedAndCached() throws Exception {
        UsdkUtil.Iftttbean = new IftttBean();
        // The gateway and one light are known, and the trigger list is expected to show a single
        // row.
        UsdkUtil.myDevice_global = new ArrayList<>(Arrays.asList(device(GW, GATEWAY_TYPE, "网关"),
                device("0007A8300001", LIGHT_20, "客厅$灯1")));
        Activity smart = smartList();
        click(smart.findViewById(R.id.rl_newcreat_smart));
        Activity first = next(smart);
        click(first.findViewById(R.id.rl_time));
        Activity time = next(first);
        // Ticking 周一 (Monday) must give the day list [1].
        click(find(time.findViewById(R.id.cb_week), CheckBox.class, "周一"));
        ((EditText) time.findViewById(R.id.ed_name)).setText("回家模式");
        click(time.findViewById(R.id.tv_complete));
        assertEquals("[1]", UsdkUtil.Ifttt.getDateTrigger().getDay().toString());
        ActivityController<LeftHomeModeActivity> rule = Robolectric.buildActivity(LeftHomeModeActivity.class,
                shadowOf(time).getNextStartedActivity()).setup();
        click(rule.get().findViewById(R.id.rl_trigger_condition));
        Activity triggers = next(rule.get());
        // Opening the trigger screen switches to step_type 1, so the light screen records a
        // trigger instead of sending a command.
        assertEquals(1, UsdkUtil.step_type);
        ListView rows = (ListView) triggers.findViewById(R.id.lv_trigger_condition);
        layout(rows);
        assertEquals(1, rows.getChildCount());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity light = next(triggers);
        GroupControlTest.clickCell(light, R.id.lv_light);
        click(light.findViewById(R.id.tv_control_save));

        rule.pause().resume();
        click(rule.get().findViewById(R.id.rl_order));
        Activity actions = next(rule.get());
        click(actions.findViewById(R.id.ll_time));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, EditText.class, null).setText("5");
        click(find(dialog, Button.class, "确定"));
        // Resuming refreshes the rule screen so its condition and order lists show the trigger and
        // the delay.
        rule.pause().resume();
        assertEquals(1, ((ListView) rule.get().findViewById(R.id.lv_condition)).getAdapter().getCount());
        assertEquals("延时时间:5s", ((ListView) rule.get().findViewById(R.id.lv_order)).getAdapter().getItem(0));

        click(rule.get().findViewById(R.id.tv_save));
        await(() -> rule.get().isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A successful save finishes the whole chain of screens: the first screen, the time screen
        // and the rule screen.
        assertTrue(first.isFinishing() && time.isFinishing());
        String uploaded = files.files.get("IFTTT/" + GW);
        assertTrue(uploaded, uploaded.contains("\"name\":\"回家模式\"") && uploaded.contains("\"mac\":\"0007A8300001\"")
                && uploaded.contains("\"timedelay\":\"5\""));
        // The cache must hold exactly what was uploaded.
        assertEquals(uploaded, cached());
        await(() -> gatewayOperations().contains("updateIFTTTDescription"));
    }

    @Test
    public void toggleUploadsTheSetAndAFailedUploadRevertsTheRow() throws Exception {
        writeRules(TWO_RULES);
        Activity smart = smartList();
        ListView list = (ListView) smart.findViewById(R.id.lv_scene);
        layout(list);
        ToggleButton second = (ToggleButton) list.getChildAt(1).findViewById(R.id.tb_switch);
        // Turns on the inactive rule 22; the whole set is uploaded, and both the cache and the
        // upload show it active.
        second.performClick();
        await(() -> gatewayOperations().contains("updateIFTTTDescription"));
        assertTrue(cached().contains("\"name\":\"离家\",\"id\":\"22\",\"active\":\"true\""));
        assertEquals(cached(), files.files.get("IFTTT/" + GW));

        // From here uploads fail, so switching off rule 11 must show "设置失败" and leave both the
        // model and the row active.
        System.setProperty("host.wifilock", "127.0.0.1:1");
        ToggleButton first = (ToggleButton) list.getChildAt(0).findViewById(R.id.tb_switch);
        first.performClick();
        await(() -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));
        layout(list);
        assertEquals("true", UsdkUtil.Iftttbean.getIfttts().get(0).getActive());
        assertTrue(((ToggleButton) list.getChildAt(0).findViewById(R.id.tb_switch)).isChecked());
    }

    @Test
    public void editedRuleIsDeletedFromTheUploadedSetOrRolledBackOnAFailedSave() throws Exception {
        writeRules(TWO_RULES);
        UsdkUtil.uhome_ip = "127.0.0.1";
        Activity smart = smartList();
        ListView list = (ListView) smart.findViewById(R.id.lv_scene);
        layout(list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent edit = shadowOf(smart).getNextStartedActivity();
        // The list passes the id of the rule it opened as "iftttid".
        assertEquals("11", edit.getStringExtra("iftttid"));
        Activity rule = Robolectric.buildActivity(LeftHomeModeActivity.class, edit).setup().get();
        // The stored 7:05 time trigger is shown as "7:5", without padding.
        assertEquals("触发时间点--7:5", ((ListView) rule.findViewById(R.id.lv_condition)).getAdapter().getItem(0));

        System.setProperty("host.wifilock", "127.0.0.1:1");
        ((EditText) rule.findViewById(R.id.tv_scene_name)).setText("回家2");
        click(rule.findViewById(R.id.tv_save));
        await(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed save both ids remain, with 11 now after 22.
        assertEquals("[22, 11]", ids());

        System.setProperty("host.wifilock", files.hostAndPort());
        click(rule.findViewById(R.id.tv_del));
        await(() -> files.files.get("IFTTT/" + GW) != null);
        assertEquals("[22]", ids());
        assertFalse(files.files.get("IFTTT/" + GW).contains("\"11\""));
    }

    @Test
    public void editedRuleKeepsItsTimeRangeWhenTheTimeScreenIsSaved() throws Exception {
        writeRules("{\"ifttts\":[{\"id\":\"33\",\"name\":\"上班\",\"active\":\"true\","
                + "\"dateTrigger\":{\"start\":\"08:00\",\"end\":\"18:30\",\"day\":[\"1\"]},"
                + "\"triggers\":[],\"actions\":[]}]}");
        Activity rule = editFirstRule();
        click(rule.findViewById(R.id.rl_time));
        Activity time = next(rule);
        click(time.findViewById(R.id.tv_complete));
        // Saving the time screen unchanged keeps the rule's 08:00-18:30 range.
        assertEquals("08:00-18:30", UsdkUtil.Ifttt.getDateTrigger().getStart() + "-" + UsdkUtil.Ifttt.getDateTrigger().getEnd());
    }

    @Test
    public void editedDeviceRuleKeepsTheDeviceListOpen() throws Exception {
        // a rule with a device trigger is stored with an unset time trigger
        writeRules("{\"ifttts\":[{\"id\":\"33\",\"name\":\"开灯\",\"active\":\"true\",\"timeTrigger\":{\"hour\":\"\",\"min\":\"\"},"
                + "\"triggers\":[{\"devName\":\"客厅$灯1\",\"mac\":\"0007A8300001\",\"triggerName\":\"开,\"}]}]}");
        Activity rule = editFirstRule();
        click(rule.findViewById(R.id.rl_trigger_condition));
        Activity triggers = next(rule);
        // The device list stays usable while the time option is disabled for this rule.
        assertTrue(triggers.findViewById(R.id.lv_trigger_condition).isEnabled());
        assertFalse(triggers.findViewById(R.id.ll_time).isEnabled());
    }

    /**
     * Ids in model order, e.g. "[22, 11]".
     */
    static String ids() {
        List<String> ids = new ArrayList<>();
        for (Ifttt i : UsdkUtil.Iftttbean.getIfttts()) {
            ids.add(i.getId());
        }
        return ids.toString();
    }

    @Test
    public void saveRulesCapNetworkAndGatewayAddressAndTheNameFilter() throws Exception {
        UsdkUtil.Iftttbean = new IftttBean();
        UsdkUtil.uhome_ip = "";
        ActivityController<LeftHomeModeActivity> ctl = Robolectric.buildActivity(LeftHomeModeActivity.class).setup();
        Activity rule = ctl.get();
        EditText name = (EditText) rule.findViewById(R.id.tv_scene_name);
        name.setText("ab!c.defghijkl");
        // The name filter drops "!" and "." and cuts the name to 10 characters: "ab!c.defghijkl"
        // becomes "abcdefghij".
        assertEquals("abcdefghij", name.getText().toString());

        click(rule.findViewById(R.id.tv_save));
        // An empty gateway address refuses the save; the screen then looks up the address again,
        // which the next line waits for.
        assertEquals("网络异常,请重新保存", ShadowToast.getTextOfLatestToast());
        await(() -> "127.0.0.1".equals(UsdkUtil.uhome_ip));

        // With 100 stored rules, a new one is refused.
        for (int i = 0; i < 100; i++) {
            UsdkUtil.Iftttbean.getIfttts().add(new Ifttt());
        }
        click(rule.findViewById(R.id.tv_save));
        assertEquals("场景不能超过100个！", ShadowToast.getTextOfLatestToast());

        UsdkUtil.Iftttbean = new IftttBean();
        // With no active network, saving shows a dialog and uploads nothing.
        shadowOf((ConnectivityManager) rule.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(rule.findViewById(R.id.tv_save));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(files.files.isEmpty());
    }
}
