package com.galdarix.ubot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galdarix.host.UsdkAppliance;
import com.galdarix.host.UsdkLanStandIn;
import com.galdarix.host.WifilockFileStandIn;
import com.galdarix.ubot.R;
import com.galdarix.ubot.haierlock.ui.SecurityLockActivity;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.LightContionDefineView;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The Wi-Fi, older and five-lock screens and the personal settings against the device stand-in
 * and the lock file server stand-in, started with HomeFragment's / MeFragment's extras.
 */
@Config(instrumentedPackages = "com.galdarix.ubot.sandbox.locks")
@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {

    static final String SMART = "201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740";
    static final String OLD = "201c80c70c50031c110243654c23ce5c32be4acd74966ad2a384617b1082ef40";
    static final String FIVE = "201c80c70c50031c11012acaedd2bf000000e31a90a1cae2822c54fd83299440";
    public static final String TWO = "201c80c70c50031c30011e2df845340a147d494938276616dd698549bc9cdc40";
    public static UsdkAppliance smart, old, five, two;
    /**
     * Created lazily by resetState and shared by all tests, so its files map has to be cleared
     * before each one.
     */
    public static WifilockFileStandIn files;

    @AfterClass
    public static void stop() {
        DeviceScreens.stopSdk();
        System.clearProperty("host.wifilock");
        files.stop();
    }

    @Before
    public void reset() throws Exception {
        // UsdkUtil keeps its state in static fields that survive from test to test, so each test
        // restarts from step_type 0, no cached lock config and an empty trigger list.
        resetState();
    }

    public static void resetState() throws Exception {
        UsdkUtil.step_type = 0;
        UsdkUtil.SmartLockInfoBean = null;
        UsdkUtil.lockfiveorolds = null;
        UsdkUtil.Trigger_global = new ArrayList<>();
        // The phone number becomes part of uploaded file names, which is why tests read
        // ConfigFile/SmartLockInfo_13800000001.json.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "phone_num", "13800000001");
        if (files == null) {
            files = new WifilockFileStandIn();
        }
        System.setProperty("host.wifilock", files.hostAndPort());
        // Cleared so that file() waits for the file this test uploads, not one left behind by an
        // earlier test.
        files.files.clear();
    }

    public static <T> T await(Callable<T> until) throws Exception {
        // the screens post delayed steps: the main looper's clock moves 20 ms a round
        return DeviceScreens.await(500, 10, Duration.ofMillis(20), until);
    }

    /** The locks ready on the LAN, as HomeFragment leaves them. */
    public static void devices() throws Exception {
        // The guard builds and starts the appliances only on the first call; the readiness loop
        // below still runs on every call.
        if (smart == null) {
            smart = new UsdkAppliance("0007A8140101", SMART);
            // Attributes are seeded so each screen finds the values it reads on start; for
            // example, the old lock's open/close value "1" is what oldLockStateAndReminder expects
            // to change to "2".
            smart.attributes.put("haier_lockcontrol1", "1");
            old = new UsdkAppliance("0007A8140102", OLD);
            old.attributes.put("haier_lock_open_close_normalopen", "1");
            old.attributes.put("haier_lock_report", "0");
            for (String state : new String[]{"Haier_lock_card_state", "Haier_lock_pwd_state", "Haier_lock_fignerprint_state"}) {
                old.attributes.put(state, "0");
            }
            five = new UsdkAppliance("0007A8140103", FIVE);
            five.attributes.put("set_scean_flag", "0");
            five.attributes.put("haier_latchstatus", "false");
            five.attributes.put("haier_tonguestatus", "false");
            five.attributes.put("haier_lockcontrol1", "1");
            five.attributes.put("haier_gatemag1_online", "true");
            five.attributes.put("haier_gatemag1_set", "false");
            two = new UsdkAppliance("0007A8140104", TWO);
            two.attributes.put("haier_lock1_battery", "80");
            two.attributes.put("haier_lock1_sum_16card", "3");
            two.attributes.put("haier_lock1_sum_16pwd", "1");
            two.attributes.put("haier_lock1_set_sucess", "0");
            DeviceScreens.startOnLan(smart, old, five, two);
        }
        // Runs on every call so that each appliance is known to the SDK and has reached
        // STATUS_READY before a screen reads its attributes.
        for (UsdkAppliance ap : new UsdkAppliance[]{smart, old, five, two}) {
            final String mac = ap.devId;
            // Polled because the SDK learns about the device only after discovery.
            final uSDKDevice d = await(() -> uSDKDeviceManager.getSingleInstance().getDevice(mac));
            // The callback is left empty; readiness is checked by polling the status below
            // instead.
            d.connectNeedProperties(new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst error) {
                }
            });
            await(() -> d.getStatus() == uSDKDeviceStatusConst.STATUS_READY);
        }
    }

    static <A extends Activity> A start(Class<A> screen, String mac, String typeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("curuSDKDeviceId", mac);
        intent.putExtra("typeid", typeId);
        intent.putExtra("curuSDKDeviceName", "lock");
        intent.putExtra("smartLocation", "1");
        // setup() takes the activity through create, start and resume, so its views are ready when
        // it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void click(View v) {
        v.performClick();
        // Idling runs the main-thread work the click posted, such as dialogs, toasts and delayed
        // steps, so the next step sees its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The walk is depth-first and pre-order, so views are collected in layout order; dialog()
     * relies on this to match texts to fields by position.
     */
    public static <V extends View> List<V> views(View root, Class<V> type, List<V> out) {
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** Types the texts into the latest dialog's fields and presses its button. */
    public static void dialog(String button, String... texts) {
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        List<EditText> edits = views(root, EditText.class, new ArrayList<EditText>());
        // texts[i] goes into the i-th EditText found, so passing more texts than there are fields
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < texts.length; i++) {
            edits.get(i).setText(texts[i]);
        }
        // Only an exact label match is clicked, and only the first one found.
        for (Button b : views(root, Button.class, new ArrayList<Button>())) {
            if (b.getText().toString().equals(button)) {
                click(b);
                return;
            }
        }
        throw new AssertionError("no button " + button);
    }

    public static boolean received(UsdkAppliance ap, String... parts) {
        // A snapshot of the list is scanned. A command matches when it contains every part, in any
        // order, so the parts may be values within one command.
        for (String r : new ArrayList<>(ap.received)) {
            boolean all = true;
            for (String p : parts) {
                all &= r.contains(p);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    public static String file(String name) throws Exception {
        return await(() -> files.files.get(name));
    }

    @Test
    public void smartLockTemporaryPasswordSendsLengthHexChunksAndTime() throws Exception {
        devices();
        SmartLockControlActivity a = start(SmartLockControlActivity.class, smart.devId, SMART);
        click(a.findViewById(R.id.rl_password));
        // Fills in the password, its confirmation and a third value of "2".
        dialog("确定", "123456", "123456", "2");
        // Length "6" and the numbers 4660 and 22016 equal 0x1234 and 0x5600, i.e. the digits taken
        // four at a time as hex, with the last chunk zero-padded.
        await(() -> received(smart, "Tmpopendoorpwd1", "\"6\"", "\"4660\"", "\"22016\"", "\"0\"", "\"2\""));
    }

    @Test
    public void smartLockFamilyReminderUploadsTheLockConfig() throws Exception {
        devices();
        SmartLockControlActivity a = start(SmartLockControlActivity.class, smart.devId, SMART);
        ((LightContionDefineView) a.findViewById(R.id.acdv_lock_selc1)).getIv_switch_light().setChecked(true);
        // Switching the reminder on is what triggers the upload that this call waits for.
        String json = file("ConfigFile/SmartLockInfo_13800000001.json");
        assertTrue(json, json.contains("\"ActiveReporting1\":\"true\"") && json.contains(smart.devId));
        // the config saved here is the one the next screen reads
        assertEquals("true", UsdkUtil.SmartLockInfoBean.getSmartLockConfigs().get(0).getActiveReporting1());
    }

    @Test
    public void smartLockStepOneUnlockTriggerIsSaved() {
        // devices() is not called here; in step-one mode the result is checked only through
        // Trigger_global.
        UsdkUtil.step_type = 1;
        SmartLockControlActivity a = start(SmartLockControlActivity.class, "0007A8140101", SMART);
        click(a.findViewById(R.id.iv_lock));
        click(a.findViewById(R.id.tv_control_save));
        assertEquals(1, UsdkUtil.Trigger_global.size());
        assertEquals("haier_allopen1", UsdkUtil.Trigger_global.get(0).getProperties().get(0).getProperty());
        assertEquals("0", UsdkUtil.Trigger_global.get(0).getProperties().get(0).getValue());
    }

    @Test
    public void oldLockStepOneAlarmTriggerIsSaved() {
        UsdkUtil.step_type = 1;
        OldSmartLockActivity a = start(OldSmartLockActivity.class, "0007A8140102", OLD);
        ((LightContionDefineView) a.findViewById(R.id.alarm_button3)).getIv_switch_light().setChecked(true);
        click(a.findViewById(R.id.tv_control_save));
        assertEquals(1, UsdkUtil.Trigger_global.size());
        assertEquals("haier_lock_stress_alarm", UsdkUtil.Trigger_global.get(0).getProperties().get(0).getProperty());
        assertEquals("1", UsdkUtil.Trigger_global.get(0).getProperties().get(0).getValue());
    }

    @Test
    public void oldLockStateAndReminder() throws Exception {
        devices();
        OldSmartLockActivity a = start(OldSmartLockActivity.class, old.devId, OLD);
        click(a.findViewById(R.id.iv_lock_state));
        await(() -> "2".equals(old.attributes.get("haier_lock_open_close_normalopen")));
        ((LightContionDefineView) a.findViewById(R.id.lcd_button)).getIv_switch_light().setChecked(true);
        String json = file("ConfigFile/SmartLockInfo_13800000001.json");
        assertTrue(json, json.contains(old.devId) && json.contains("\"true\""));
    }

    @Test
    public void oldLockReportingNoLockStatesShowsItsOpenState() throws Exception {
        devices();
        // A fifth lock of the old type that carries only the open/close attribute, so its screen
        // starts without the card, password and fingerprint states.
        UsdkAppliance bare = new UsdkAppliance("0007A8140105", OLD);
        bare.attributes.put("haier_lock_open_close_normalopen", "2");
        UsdkLanStandIn.running().comeOnline(bare.discoveryNotify());
        final uSDKDevice d = await(() -> uSDKDeviceManager.getSingleInstance().getDevice(bare.devId));
        d.connectNeedProperties(null);
        // Also waits for attributes to arrive, so the screen reads "2" while it is being created
        // and shows the open text.
        await(() -> d.getStatus() == uSDKDeviceStatusConst.STATUS_READY && d.getAttributeMap().size() > 0);
        OldSmartLockActivity a = start(OldSmartLockActivity.class, bare.devId, OLD);
        assertEquals("门锁状态:开", ((TextView) a.findViewById(R.id.tv_current_state)).getText().toString());
    }

    @Test
    public void securityLockArmsAllAndRenamesASensor() throws Exception {
        devices();
        SecurityLockActivity a = start(SecurityLockActivity.class, five.devId, FIVE);
        ((ToggleButton) a.findViewById(R.id.te_control)).setChecked(true);
        // Arming everything is observed as set_scean_flag turning "1" on the device.
        await(() -> "1".equals(five.attributes.get("set_scean_flag")));
        // The first row is the gatemag1 sensor, which is why the uploaded file is expected to
        // contain "gatemag1".
        View row = ((ListView) a.findViewById(R.id.lv_security)).getChildAt(0);
        ((ToggleButton) row.findViewById(R.id.iv_switch_light)).setChecked(true);
        await(() -> received(five, "haier_sensor_control", "haier_gatemag1_set", "\"true\""));
        // Tapping the row's description opens the rename dialog that dialog() fills in.
        click(row.findViewById(R.id.tv_light_des));
        dialog("确定", "客厅门磁");
        String json = file("securityLockFile/SecurityLock_13800000001.json");
        assertTrue(json, json.contains("客厅门磁") && json.contains("gatemag1"));
    }

    @Test
    public void securityLockReminderIsUploaded() throws Exception {
        devices();
        SecurityLockActivity a = start(SecurityLockActivity.class, five.devId, FIVE);
        ((LightContionDefineView) a.findViewById(R.id.acdv_lock_notify)).getIv_switch_light().setChecked(true);
        String json = file("securityLockFile/SecurityLock_13800000001.json");
        assertTrue(json, json.contains(five.devId) && json.contains("\"true\""));
    }

    @Test
    public void securityLockRemoteOpenAndSceneLink() throws Exception {
        devices();
        SecurityLockActivity a = start(SecurityLockActivity.class, five.devId, FIVE);
        click(a.findViewById(R.id.iv_lock));
        dialog("确定", "123456");
        // The same hex chunking as the temporary password: "123456" gives length "6", 4660 and
        // 22016.
        await(() -> received(five, "remoteopendoorpwd", "\"6\"", "\"4660\"", "\"22016\""));
        click(a.findViewById(R.id.iv_liandong_set));
        Dialog link = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) link.findViewById(R.id.ka_1_rb)).setChecked(true);
        click(link.findViewById(R.id.save_bt));
        await(() -> received(five, "haier_scean_lock_sensor", "\"true\""));
    }

    @Test
    public void smartLockRemoteOpen() throws Exception {
        devices();
        SmartLockControlActivity a = start(SmartLockControlActivity.class, smart.devId, SMART);
        click(a.findViewById(R.id.iv_lock));
        dialog("确定", "12345678");
        // "12345678" gives length "8" and the chunks 0x1234 = 4660 and 0x5678 = 22136.
        await(() -> received(smart, "Remoteopendoorpwd1", "\"8\"", "\"4660\"", "\"22136\""));
    }

    @Test
    public void personalSettingsNamesAPasswordAndUploads() throws Exception {
        Device lock = new Device();
        lock.setDeviceId("0007A8140101");
        lock.setDeviceName("门锁");
        lock.setWifiType(SMART);
        lock.smartIndex = "1";
        UsdkUtil.myDevice_global = new ArrayList<>();
        UsdkUtil.lockandalarm = new ArrayList<>();
        UsdkUtil.lockandalarm.add(lock);
        // The list screen reads its rows from UsdkUtil.lockandalarm, set just above.
        LockandAlarmActivity list = Robolectric.buildActivity(LockandAlarmActivity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.lv_lockdevices);
        shadowOf(lv).performItemClick(0);
        Intent next = shadowOf(list).getNextStartedActivity();
        // The Device's smartIndex "1" must reach the rename screen as the "smartLocation" extra.
        assertEquals("1", next.getStringExtra("smartLocation"));
        LockRenameActivity a = Robolectric.buildActivity(LockRenameActivity.class, next).setup().get();
        click(a.findViewById(R.id.ck_password));
        ((EditText) a.findViewById(R.id.et_bianhao)).setText("3");
        ((EditText) a.findViewById(R.id.et_rename)).setText("保姆");
        click(a.findViewById(R.id.bt_save));
        String json = file("ConfigFile/SmartLockInfo_13800000001.json");
        assertTrue(json, json.contains("保姆") && json.contains("\"3\""));
        // The rename screen finishes once the upload has succeeded.
        await(() -> a.isFinishing());
    }

    @Test
    public void failedUploadRestoresThePreviousConfig() throws Exception {
        // Nothing listens on port 1, so the upload fails.
        System.setProperty("host.wifilock", "127.0.0.1:1");
        saveCard("5");
        await(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // The config before saving was null, set by resetState, and the failed upload must bring
        // it back to null.
        assertNull(UsdkUtil.SmartLockInfoBean);
    }

    @Test
    public void lockNumberThatIsNotANumberIsRefused() throws Exception {
        saveCard("3号");
        // A number that is not a number is refused on the spot, so the toast can be checked
        // without waiting.
        assertEquals("编号格式错误", ShadowToast.getTextOfLatestToast());
    }

    /** Saves a card named 门卡 with the given number on lock 0007A8140101's rename screen. */
    static void saveCard(String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockRenameActivity.class);
        // The rename screen takes its lock from "selectedDeviceMac", not from the
        // "curuSDKDeviceId" extra used by the control screens.
        intent.putExtra("selectedDeviceMac", "0007A8140101");
        intent.putExtra("smartLocation", "1");
        intent.putExtra("typeid", SMART);
        LockRenameActivity a = Robolectric.buildActivity(LockRenameActivity.class, intent).setup().get();
        click(a.findViewById(R.id.ck_card));
        ((EditText) a.findViewById(R.id.et_bianhao)).setText(number);
        ((EditText) a.findViewById(R.id.et_rename)).setText("门卡");
        click(a.findViewById(R.id.bt_save));
    }
}
