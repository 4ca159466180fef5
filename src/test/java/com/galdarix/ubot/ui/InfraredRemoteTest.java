/*
 * Drives the infrared remote activities under Robolectric against appliances made ready on the LAN
 * through UsdkAppliance, and checks each key press by polling the attribute the appliance records.
 * reset runs before every test: it puts the static UsdkUtil step-mode state back, sets modeValue
 * and studyStatus to "0" on each appliance, and lists the converter in UsdkUtil.transferDevices,
 * where the remotes look for it when learning keys. devices builds the appliances only once,
 * because the static fields outlive each test instance, and stopSdk shuts the SDK after the last
 * test. Learning tests follow the Intent the remote started into a second activity built from it,
 * so that screen exists only after the remote has started it.
 */
package com.galdarix.ubot.ui;

import static com.galdarix.ubot.ui.DeviceScreens.await;
import static com.galdarix.ubot.ui.DeviceScreens.click;
import static com.galdarix.ubot.ui.DeviceScreens.readyOnLan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.host.UsdkAppliance;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Ifttt;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Infrared remote screens against the device stand-in (IR appliances and the gateway's converter),
 * started with HomeFragment's / ExecuteOrderActivity's extras: live keys, key learning, step mode.
 */
@Config(instrumentedPackages = "com.galdarix.ubot.sandbox.infrared")
@RunWith(RobolectricTestRunner.class)
public class InfraredRemoteTest {

    /**
     * Type ids passed as typeId when appliances are created and screens are started; converter and
     * idle share CONVERTER, so either one can be listed as the gateway's converter.
     */
    static final String AC = "201c80c70c50031c3001c6e3aa93c379256f3d884f3f11389ddbde6b6a5b0440";
    static final String TV = "201c80c70c50031c3001cad2a79fabd121cc50ea9103f51add02e01bf3559640";
    static final String DVD = "201c80c70c50031c30017e861408dad1a08aa76ad427ab7d101e267a7dc10c40";
    static final String SCREEN = "201c80c70c50031c30017e861408da20ae9edb9971f1423ce023c674c5fff140";
    static final String SOUND = "201c80c70c50031c30017e861408da39e4795ba3e1f9fb11a8c37b6d45146e40";
    static final String CONVERTER = "201c80c70c50031c3001238c12002b30debd59c7c39fcfeca74d46572ec3b140";
    /**
     * Static so one set of LAN appliances serves every test in the class; idle is a second
     * converter that only the refusal test lists and disconnects.
     */
    static UsdkAppliance ac, tv, dvd, screen, sound, converter, idle;

    /**
     * Runs once after the last test, so every test shares one SDK session.
     */
    @AfterClass
    public static void stopSdk() {
        DeviceScreens.stopSdk();
    }

    @Before
    public void reset() throws Exception {
        // Tests switch to step mode by setting 2; putting 0 back keeps that from leaking into the
        // next test's live sends.
        UsdkUtil.step_type = 0;
        UsdkUtil.iftttorscene = false;
        UsdkUtil.Action_global = new ArrayList<>();
        UsdkUtil.Ifttt = new Ifttt();
        devices();
        for (UsdkAppliance ap : new UsdkAppliance[]{ac, tv, dvd, screen, sound, converter}) {
            ap.attributes.put("modeValue", "0");
            ap.attributes.put("studyStatus", "0");
        }
        // Lists the real converter again, undoing converter(idle) from the refusal test.
        converter(converter);
    }

    /** The converter as HomeFragment lists it in UsdkUtil.transferDevices. */
    static void converter(UsdkAppliance ap) {
        Device bean = new Device();
        bean.setDeviceId(ap.devId);
        bean.setWifiType(CONVERTER);
        // Clearing first leaves exactly one converter in the list, the one passed in.
        UsdkUtil.transferDevices.clear();
        UsdkUtil.transferDevices.add(bean);
    }

    /** IR appliances and the converter ready on the LAN; one more converter for the refusal. */
    static void devices() throws Exception {
        // The static appliances survive between tests, so they are created and readied only on the
        // first call.
        if (ac != null) {
            return;
        }
        ac = new UsdkAppliance("0007A8160001", AC);
        tv = new UsdkAppliance("0007A8160002", TV);
        dvd = new UsdkAppliance("0007A8160003", DVD);
        screen = new UsdkAppliance("0007A8160004", SCREEN);
        sound = new UsdkAppliance("0007A8160005", SOUND);
        converter = new UsdkAppliance("0007A8160006", CONVERTER);
        idle = new UsdkAppliance("0007A8160007", CONVERTER);
        // idle is readied along with the others, so the refusal test has to disconnect it itself
        // before using it.
        readyOnLan(ac, tv, dvd, screen, sound, converter, idle);
    }

    static <A extends Activity> A start(Class<A> screen, String mac, String typeId) {
        // The fourth argument is a fixed device-name extra that every remote here receives.
        return DeviceScreens.start(screen, mac, typeId, "遥控");
    }

    /** Types the name into the latest dialog and presses its confirm button. */
    static void name(String name) {
        // Relies on the dialog's layout order: the first child of the content frame holds the
        // EditText at index 1 and the button row as its last child, whose last button is pressed
        // as confirm.
        ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) content.getChildAt(1)).setText(name);
        ViewGroup buttons = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        // Runs the work the confirm click posted, so callers can assert on the saved name straight
        // away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void awaitMode(final UsdkAppliance ap, final String attr, final String value) throws Exception {
        // equals is called on the expected value, so a missing attribute (null) keeps the poll
        // waiting instead of throwing.
        await(() -> value.equals(ap.attributes.get(attr)));
    }

    @Test
    public void tvKeySendsItsCodeLive() throws Exception {
        InfraredTVControl a = start(InfraredTVControl.class, tv.devId, TV);
        click(a, R.id.tv_input_source_tv);
        awaitMode(tv, "modeValue", "2");
    }

    @Test
    public void tvLearningOpensTheStudyListAndExitsOnBack() throws Exception {
        InfraredTVControl a = start(InfraredTVControl.class, tv.devId, TV);
        // Entering learning sets studyStatus to 2 on the converter before the study screen starts;
        // that screen receives study_type 11.
        click(a, R.id.rl_define_function);
        awaitMode(converter, "studyStatus", "2");
        Intent next = await(() -> shadowOf(a).getNextStartedActivity());
        assertEquals(InfraredTVDefineFunction.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra("study_type", 0));

        InfraredTVDefineFunction study = Robolectric.buildActivity(InfraredTVDefineFunction.class, next).setup().get();
        ListView list = (ListView) study.findViewById(R.id.lv_study_list);
        // The TV study list has 15 rows; tapping row 0 sends modeValue 1 and shows the success
        // toast.
        assertEquals(15, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("开机", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        list.performItemClick(row, 0, 0);
        awaitMode(tv, "modeValue", "1");
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        // Leaving the study screen takes the converter out of learning (studyStatus 3) and
        // finishes it.
        click(study, R.id.iv_back);
        awaitMode(converter, "studyStatus", "3");
        await(() -> study.isFinishing());
    }

    @Test
    public void learningRefusedByTheConverterKeepsTheRemoteOpen() throws Exception {
        converter(idle);
        final uSDKDevice off = uSDKDeviceManager.getSingleInstance().getDevice(idle.devId);
        // The wait below makes sure the status change has landed before the remote starts, so its
        // learning request meets an unconnected converter.
        off.disconnect(null); // the converter is no longer connected
        await(() -> off.getStatus() == uSDKDeviceStatusConst.STATUS_UNCONNECT);
        InfraredDVDControl a = start(InfraredDVDControl.class, dvd.devId, DVD);
        click(a, R.id.rl_define_function);
        await(() -> "进入学习模式失败".equals(ShadowToast.getTextOfLatestToast()));
        // Only a toast follows the refusal; no study screen is started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void disconnectedRemoteSendsNothing() throws Exception {
        // This MAC belongs to no appliance, so both taps are refused at once and are checked
        // without a wait.
        InfraredTVControl a = start(InfraredTVControl.class, "0007A816FFFF", TV);
        click(a, R.id.tv_menu_tv);
        assertEquals("设备断开连接", ShadowToast.getTextOfLatestToast());
        click(a, R.id.rl_define_function);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void dvdScreenAndSoundKeysGoThroughTheDevice() throws Exception {
        click(start(InfraredDVDControl.class, dvd.devId, DVD), R.id.tv_play);
        awaitMode(dvd, "modeValue", "6");
        // Item 1 of the screen's scale popup writes modeValue 6 and the scale label reads 16:9
        // once the write is answered.
        InfrafedScreenActivity s = start(InfrafedScreenActivity.class, screen.devId, SCREEN);
        click(s, R.id.iv_scale_mode);
        GridView modes = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_popup_list);
        modes.performItemClick(modes.getAdapter().getView(1, null, modes), 1, 0);
        awaitMode(screen, "modeValue", "6");
        await(() -> "16:9".equals(((TextView) s.findViewById(R.id.tv_scale)).getText().toString()));
        click(start(InfraredSoundControl.class, sound.devId, SOUND), R.id.iv_voice_add);
        awaitMode(sound, "modeValue", "9");
    }

    @Test
    public void airConditionerModeKeyAndLearntKeyCodes() throws Exception {
        // The remote reads the saved "order" names when it starts, so they are stored first; its
        // list then shows all three, and the row at position 2 sends modeValue 12.
        SharedPreferenceUtil.setSharedArrayListData(RuntimeEnvironment.getApplication(), "order",
                new ArrayList<>(Arrays.asList("睡眠", "强力", "静音")));
        InfraredAirconditionControl a = start(InfraredAirconditionControl.class, ac.devId, AC);
        click(a, R.id.ll_cold);
        awaitMode(ac, "modeValue", "3");
        ListView orders = (ListView) a.findViewById(R.id.lv_order);
        assertEquals(3, orders.getAdapter().getCount());
        orders.performItemClick(orders.getAdapter().getView(2, null, orders), 2, 0);
        awaitMode(ac, "modeValue", "12");
    }

    @Test
    public void airConditionerKeyLearningKeepsAndDeletesNames() throws Exception {
        // One seeded name plus the one added below gives the two rows checked later.
        SharedPreferenceUtil.setSharedArrayListData(RuntimeEnvironment.getApplication(), "order",
                new ArrayList<>(Arrays.asList("睡眠")));
        InfraredAirconditionControl remote = start(InfraredAirconditionControl.class, ac.devId, AC);
        click(remote, R.id.rl_custom_function);
        awaitMode(converter, "studyStatus", "2");
        Intent next = await(() -> shadowOf(remote).getNextStartedActivity());
        InfraredACDefineFunction a = Robolectric.buildActivity(InfraredACDefineFunction.class, next).setup().get();

        // Clears earlier dialogs so the await below only returns the dialog opened by the rl_hot
        // tap.
        ShadowDialog.reset();
        click(a, R.id.rl_hot);
        awaitMode(ac, "modeValue", "4");
        await(() -> ShadowDialog.getLatestDialog()); // "press the matching remote key"

        click(a, R.id.tv_add);
        name("除菌");
        assertEquals(Arrays.asList("睡眠", "除菌"),
                SharedPreferenceUtil.getSharedArrayListData(RuntimeEnvironment.getApplication(), "order"));
        ListView list = (ListView) a.findViewById(R.id.lv_study_list);
        assertEquals(2, list.getAdapter().getCount());

        // swipe the first row to the left and tap its delete button
        View first = list.getChildAt(0);
        float y = first.getTop() + first.getHeight() / 2f;
        // Presses at 90% of the list width and releases at a third of that (30%) 100 ms later, a
        // leftward drag of 60% of the width that opens the row's delete button at child 1.
        float x = list.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x / 3, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup opened = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals("删除", ((TextView) opened.getChildAt(1)).getText().toString());
        // Deleting row 0 removes the first saved name, leaving only the one added in this test.
        opened.getChildAt(1).performClick();
        assertEquals(Arrays.asList("除菌"),
                SharedPreferenceUtil.getSharedArrayListData(RuntimeEnvironment.getApplication(), "order"));

        click(a, R.id.iv_back);
        awaitMode(converter, "studyStatus", "3");
    }

    @Test
    public void airConditionerFirstLearntKeyIsNotTheUpDownWindCode() throws Exception {
        SharedPreferenceUtil.setSharedArrayListData(RuntimeEnvironment.getApplication(), "order",
                new ArrayList<>(Arrays.asList("睡眠")));
        InfraredAirconditionControl remote = start(InfraredAirconditionControl.class, ac.devId, AC);
        click(remote, R.id.rl_custom_function);
        Intent next = await(() -> shadowOf(remote).getNextStartedActivity());
        InfraredACDefineFunction a = Robolectric.buildActivity(InfraredACDefineFunction.class, next).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_study_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Tapping the first learnt row of the AC study list sends modeValue 10.
        awaitMode(ac, "modeValue", "10");
    }

    @Test
    public void stepModeRecordsTheKeyAsAnAction() throws Exception {
        // With step_type 2 the key is stored as an action in UsdkUtil.Action_global rather than
        // sent, which is why tv's modeValue stays at the "0" set in reset.
        UsdkUtil.step_type = 2;
        InfraredTVControl a = start(InfraredTVControl.class, tv.devId, TV);
        click(a, R.id.tv_input_source_tv);
        click(a, R.id.tv_control_save);
        assertEquals(1, UsdkUtil.Action_global.size());
        assertEquals("modeValue", UsdkUtil.Action_global.get(0).getProperties().get(0).getProperty());
        assertEquals("2", UsdkUtil.Action_global.get(0).getProperties().get(0).getValue());
        assertEquals("0", tv.attributes.get("modeValue"));
    }

    @Test
    public void stepModeAirConditionerListsTheChosenNames() throws Exception {
        UsdkUtil.step_type = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfraredAirconditionControl.class);
        intent.putExtra("curuSDKDeviceId", ac.devId);
        intent.putExtra("curuSDKDeviceName", "空调");
        // The trigger names are comma separated with a trailing comma; the condition list ends up
        // with two entries, "自动开" at position 1, so the trailing comma adds no empty row.
        intent.putExtra("triggername", "制冷开,自动开,");
        InfraredAirconditionControl a = Robolectric.buildActivity(InfraredAirconditionControl.class, intent).setup().get();
        ListView conditions = (ListView) a.findViewById(R.id.lv_condition);
        assertEquals(2, conditions.getAdapter().getCount());
        assertEquals("自动开", conditions.getAdapter().getItem(1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_control_save).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_state).getVisibility());
    }

    @Test
    public void unstartedRemotesOpenTheirNamingScreens() throws Exception {
        // Built without extras; the define button still opens the HTPC naming screen, where a name
        // added through the dialog becomes list item 0.
        InfraredHTPCControl htpc = Robolectric.buildActivity(InfraredHTPCControl.class).setup().get();
        click(htpc, R.id.rl_define_function);
        Intent next = shadowOf(htpc).getNextStartedActivity();
        assertEquals(InfraredHTPCDefineFunction.class.getName(), next.getComponent().getClassName());
        InfraredHTPCDefineFunction a = Robolectric.buildActivity(InfraredHTPCDefineFunction.class, next).setup().get();
        click(a, R.id.tv_add);
        name("投屏");
        ListView list = (ListView) a.findViewById(R.id.lv_study_list);
        assertEquals("投屏", list.getAdapter().getItem(0));

        InfraredSelfDeviceControl self = Robolectric.buildActivity(InfraredSelfDeviceControl.class).setup().get();
        click(self, R.id.rl_define_function);
        assertEquals(InfraredDefineDeviceFunction.class.getName(),
                shadowOf(self).getNextStartedActivity().getComponent().getClassName());
    }
}
