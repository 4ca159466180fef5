/*
 * Drives the kitchen, laundry and audio-video control activities under Robolectric against LAN
 * appliances created from the type ids below, and checks each action by polling an attribute, the
 * raw requests an appliance received, or the toast the screen shows. device builds one appliance
 * per type into a shared static map with preset attributes and readies them all in one call, so
 * the first test to ask pays for setup and later tests reuse those appliances along with any
 * attribute values earlier tests left behind. reset puts the static UsdkUtil step mode, scene flag
 * and trigger, action and rule collections back before every test. liveTap bundles start, tap, a
 * wait for the written attribute and, except on the heater screen, a wait for the success toast,
 * so the screen's reply is consumed inside the same test.
 */
package com.galdarix.ubot.ui;

import static com.galdarix.ubot.ui.DeviceScreens.await;
import static com.galdarix.ubot.ui.DeviceScreens.click;
import static com.galdarix.ubot.ui.DeviceScreens.readyOnLan;
import static com.galdarix.ubot.ui.DeviceScreens.wrote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdarix.host.UsdkAppliance;
import com.galdarix.host.UsdkLanStandIn;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Ifttt;
import com.galdarix.ubot.command.DrumWashControlCommand;
import com.galdarix.ubot.control.DrumWashingUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.LightContionDefineView;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Kitchen, laundry and AV screens against the device stand-in, started with the extras their
 * starters put: live writes through the control utils, step-mode triggers and actions, the
 * offline rule, and the screens nothing starts.
 */
@Config(instrumentedPackages = "com.galdarix.ubot.sandbox.kitchen")
@RunWith(RobolectricTestRunner.class)
public class KitchenScreensTest {

    /**
     * Type ids: each one keys the shared map and is the typeId a screen is started with.
     */
    static final String WASHER = "111c12002400081005010021800083410000fc00000000000000000000000000";
    static final String WASHER2 = "101c12002400081005010021800067000000f300000000000000000000000000";
    static final String WASHER3 = "111c12002400081005010021800080000000e400000000000000000000000000";
    static final String FRIDGE = "111c120024000810012400618001404200000000000061800138420000000000";
    static final String GAS = "111c1200240008101d0102208006020000000000000000000000000000000000";
    static final String HEATER = "111c120024000810060200418003270000000000000000000000000000000000";
    static final String HEATER2 = "111c120024000810060500418001840000000000000000000000000000000000";
    static final String HOOD = "111c120024000810090302318001030000000000000000000000000000000000";
    static final String ICEBAR = "111c120024000810080200718001030000000000000071800101000000000000";
    static final String ICEBAR2 = "101c120024000810080200718000610000000000000000000000000000000000";
    static final String OVEN = "101c1200240008101e0502908000420000000000000000000000000000000000";
    static final String STERILIZER = "111c1200240008100b0102440001070000000000000000000000000000000000";
    static final String PROJECTOR = "201c80c70c50031c0f069d5cfaf7b25276b494e7166eb1405aaa77ed1da41040";
    static final String SOUND = "201c80c70c50031c0f03791e81fede98f3fe2183c1a58e3a7db043a21fa2b240";
    static final String MUSIC = "201c120024000810140900000000000000000000000000000000000000000040";
    static final String WIFIMUSIC = "201c80c70c50031c0f0520f7b35f1b3a9dd09df0d12e48fd0a64c46f00783240";
    /**
     * Maps type id to its single appliance in insertion order; it stays null until the first
     * device call fills it.
     */
    static Map<String, UsdkAppliance> devices;

    @AfterClass
    public static void stopSdk() {
        // this class's SDK and LAN stand-in are no one else's
        DeviceScreens.stopSdk();
    }

    @Before
    public void reset() {
        // Tests select step mode with 1 or 2 and scene saving with iftttorscene; clearing them and
        // every trigger, action and rule collection keeps saved items from being counted by the
        // next test.
        UsdkUtil.step_type = 0;
        UsdkUtil.iftttorscene = false;
        UsdkUtil.Trigger_global = new ArrayList<>();
        UsdkUtil.Action_global = new ArrayList<>();
        UsdkUtil.Action_global_scene = new ArrayList<>();
        UsdkUtil.Ifttt = new Ifttt();
    }

    /**
     * attrs are read as key, value pairs, so an odd count throws ArrayIndexOutOfBoundsException on
     * attrs[i + 1]; a second appliance with the same type id replaces the first in the map.
     */
    static UsdkAppliance add(String mac, String typeId, String... attrs) throws Exception {
        UsdkAppliance ap = new UsdkAppliance(mac, typeId);
        for (int i = 0; i < attrs.length; i += 2) {
            ap.attributes.put(attrs[i], attrs[i + 1]);
        }
        devices.put(typeId, ap);
        return ap;
    }

    /** One ready appliance per type, as HomeFragment finds them on the LAN. */
    static UsdkAppliance device(String typeId) throws Exception {
        // The map is filled only once, because it survives between tests.
        if (devices == null) {
            devices = new LinkedHashMap<>();
            // Each appliance's preset attributes are what its screen shows when it opens and what
            // the write assertions start from.
            add("0007A8150001", WASHER, "205001", "205001", "205004", "205004");
            add("0007A8150010", WASHER3, "205001", "205001", "605003", "305000", "20501v", "305000", "605007", "1", "605008", "30",
                    "20500t", "30g0P7", "605004", "305000", "605002", "305000", "605001", "305000", "20500B", "800");
            add("0007A8150011", WASHER2, "60g00Y", "30g0S2", "20g005", "30g0Pb", "60g00R", "0", "60g00S", "40",
                    "20g015", "30g001", "20g003", "800");
            add("0007A8150003", FRIDGE, "601001", "5", "601002", "-18", "601005", "22", "201007", "201017");
            add("0007A8150004", GAS, "61D005", "31D001", "61D000", "120", "61D001", "230", "61D003", "95",
                    "61D004", "240", "61D002", "30", "61D00q", "45", "61D006", "31D001", "61D00e", "61D002", "61D00j", "61D001");
            add("0007A8150005", HEATER, "206001", "306001", "206002", "50");
            add("0007A8150006", HEATER2, "206001", "306000", "206002", "50", "606001", "40", "206005", "306000",
                    "206006", "306000", "20600a", "306000", "20600b", "306000", "20600h", "306000", "20600i", "306001", "20600k", "306000");
            add("0007A8150007", HOOD, "209001", "309000", "209002", "309000", "209003", "309000", "209004", "309000",
                    "209005", "1", "609004", "1");
            add("0007A8150008", ICEBAR, "208001", "10", "208002", "12", "20800J", "20800K");
            add("0007A8150009", ICEBAR2, "20o004", "20o004", "60o00h", "10", "60o00i", "12");
            add("0007A815000A", OVEN, "20v002", "20v002", "20v00f", "1:30", "20v00g", "180", "20v00h", "0:00", "20v00e", "30v0Mc");
            add("0007A815000B", STERILIZER, "20B000", "30B001");
            add("0007A815000C", PROJECTOR, "onOffStatus", "false", "source", "1", "aspectRatio", "1", "inputLockStatus", "false");
            add("0007A815000D", SOUND, "onOffStatus", "false", "muteStatus", "false", "volume", "20", "hdmiOutput", "1", "input", "1");
            add("0007A815000E", MUSIC, "onOffStatus", "1", "source", "0", "volume", "10", "singleMode", "0",
                    "songSelection", "0", "playStatus", "0", "muteStatus", "0", "phoneMuteStatus", "0");
            add("0007A815000F", WIFIMUSIC, "onOffStatus1", "false", "source1", "1", "volume1", "10", "single1", "false",
                    "songSelection1", "0", "playOrPause1", "false", "mute1", "false", "phoneMute1", "false");
            // Readies all appliances together, after every one has been added.
            readyOnLan(devices.values());
        }
        // An unknown type id returns null.
        return devices.get(typeId);
    }

    static <A extends Activity> A start(Class<A> screen, String typeId) throws Exception {
        // Looks up the appliance for the type so the screen gets that appliance's MAC.
        return DeviceScreens.start(screen, device(typeId).devId, typeId);
    }

    /** Taps a live control and waits for the write the control util sends. */
    static void liveTap(Class<? extends Activity> screen, String typeId, int id, String attr, String value) throws Exception {
        final UsdkAppliance ap = device(typeId);
        Activity a = start(screen, typeId);
        click(a, id);
        await(() -> value.equals(ap.attributes.get(attr)));
        // Only the heater screen is excluded from the success-toast wait.
        if (screen != HeaterControlActivity.class) {
            // the screen's answer to the write lands in this test, not in the next one's start
            await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    static GridView popupGrid(Activity a) {
        // Item lists open as popup windows, so the latest popup of the application is the one the
        // last tap opened.
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        return (GridView) popup.getContentView().findViewById(R.id.lv_popup_list);
    }

    @Test
    public void washerStartsAndSendsThePickedProgramAsOneGroup() throws Exception {
        final UsdkAppliance ap = device(WASHER);
        DrumWashingControlActivity a = start(DrumWashingControlActivity.class, WASHER);
        click(a, R.id.ll_washer_start);
        // With the preset attributes the first start tap writes 205003.
        await(() -> wrote(ap, "205003", "205003"));
        // After the appliance reports 60500e, the wait confirms the SDK's copy holds it and the
        // looper idle lets the screen process it before the program is picked.
        ap.setAttribute("60500e", "305000");
        final uSDKDevice d = uSDKDeviceManager.getSingleInstance().getDevice(ap.devId);
        await(() -> d.getAttributeMap().containsKey("60500e"));
        shadowOf(Looper.getMainLooper()).idle();
        click(a, R.id.ll_washer_type);
        GridView grid = popupGrid(a);
        // Picks position 2 without a row view; the group the next start tap sends carries
        // sGrpCmdList1[2] as 20500t, so the list position indexes the command table.
        grid.performItemClick(null, 2, 2);
        assertEquals("羽绒", ((TextView) a.findViewById(R.id.tv_washer_type)).getText().toString());
        click(a, R.id.ll_washer_start);
        await(() -> DrumWashControlCommand.sGrpCmdList1[2].equals(ap.attributes.get("20500t")));
        click(a, R.id.tv_more_state);
        // The more-state link opens NetWasherMoreActivity.
        assertEquals(NetWasherMoreActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void washerGroupCarriesTheDryRemindAndUnlockSwitchesTurnedOn() throws Exception {
        final UsdkAppliance ap = device(WASHER);
        DrumWashingControlActivity a = start(DrumWashingControlActivity.class, WASHER);
        ((LightContionDefineView) a.findViewById(R.id.acdv_washer_selc5)).getIv_switch_light().performClick();
        ((LightContionDefineView) a.findViewById(R.id.acdv_washer_selc7)).getIv_switch_light().performClick();
        ((LightContionDefineView) a.findViewById(R.id.acdv_washer_selc4)).getIv_switch_light().performClick();
        // what a start tap sends while the washer stands by (standby is left unset for the other cases)
        a.group_command();
        // Polls until all three writes have reached the appliance.
        await(() -> wrote(ap, "20500o", "305001") && wrote(ap, "20500q", "20500q")
                && wrote(ap, "20500m", "305001"));
    }

    @Test
    public void washerGroupCarriesThePickedBookingTimeInHalfHours() throws Exception {
        final UsdkAppliance ap = device(WASHER);
        DrumWashingControlActivity a = start(DrumWashingControlActivity.class, WASHER);
        click(a, R.id.iv_switch_washer);
        click(a, R.id.rl_order_time);
        // the picker opens on 1.5 hours
        a.findViewById(R.id.btnSubmit).performClick();
        a.group_command();
        await(() -> "3".equals(ap.attributes.get("20500u")));
    }

    @Test
    public void washerProgramRowReusedForAnotherProgramShowsThatProgram() throws Exception {
        DrumWashingControlActivity a = start(DrumWashingControlActivity.class, WASHER);
        click(a, R.id.ll_washer_type);
        GridView grid = popupGrid(a);
        // Passes the row built for position 0 as the convertView for position 2, so the adapter
        // has to overwrite both the label and the icon of a reused row.
        View row = grid.getAdapter().getView(2, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals("羽绒", ((TextView) row.findViewById(R.id.tv_air_cool)).getText().toString());
        assertEquals(R.drawable.btn_washer_feather,
                shadowOf(((ImageView) row.findViewById(R.id.iv_air_cool)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void washerTwoStepOneStartTapIsSavedAsOneTrigger() throws Exception {
        UsdkUtil.step_type = 1;
        // The MAC 0007A8150002 matches no appliance in the map; in step mode 1 the tap is only
        // recorded, and saving finishes the screen with one "=" trigger whose value is
        // DrumWashingUtil's start code.
        DrumWashingControl2Activity a = DeviceScreens.start(DrumWashingControl2Activity.class, "0007A8150002", WASHER2);
        click(a, R.id.iv_washer_type);
        // Position 10 of the program grid labels the washer with "手洗".
        popupGrid(a).performItemClick(null, 10, 10);
        assertEquals("手洗", ((TextView) a.findViewById(R.id.tv_washer_type)).getText().toString());
        click(a, R.id.iv_washer_start);
        click(a, R.id.tv_control_save);
        assertEquals(1, UsdkUtil.Ifttt.getTriggers().size());
        assertEquals(DrumWashingUtil.getInstance().start, UsdkUtil.Ifttt.getTriggers().get(0).getProperties().get(0).getValue());
        assertEquals("=", UsdkUtil.Ifttt.getTriggers().get(0).getProperties().get(0).getLop());
        assertTrue(a.isFinishing());
    }

    @Test
    public void washerTwoInWoolModeShowsOther() throws Exception {
        DrumWashingControl2Activity a = start(DrumWashingControl2Activity.class, WASHER2);
        // The preset WASHER2 attributes make the program label read "其他".
        assertEquals("其他", ((TextView) a.findViewById(R.id.tv_washer_type)).getText().toString());
    }

    @Test
    public void washerThreeLockTapLocksAnUnlockedWasher() throws Exception {
        final UsdkAppliance ap = device(WASHER3);
        DrumWashingControl3Activity a = start(DrumWashingControl3Activity.class, WASHER3);
        click(a, R.id.ll_washer_lock);
        // With WASHER3's presets the lock tap writes 205005.
        await(() -> wrote(ap, "205005", "205005"));
        await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void washerThreeShowsTheDryAndShakeTheWasherReports() throws Exception {
        final UsdkAppliance ap = device(WASHER3);
        DrumWashingControl3Activity a = start(DrumWashingControl3Activity.class, WASHER3);
        ap.setAttribute("20500o", "20500o");
        ap.setAttribute("20500p", "20500p");
        final LightContionDefineView dry = (LightContionDefineView) a.findViewById(R.id.acdv_washer_selc5);
        final LightContionDefineView shake = (LightContionDefineView) a.findViewById(R.id.acdv_washer_selc6);
        await(() -> dry.getIv_switch_light().isChecked() && shake.getIv_switch_light().isChecked());
        // The appliance is shared with later tests, so both values are blanked again once the
        // switches have shown them.
        ap.setAttribute("20500o", "");
        ap.setAttribute("20500p", "");
    }

    @Test
    public void washerThreeIdleStartSendsTheGroupOrder() throws Exception {
        final UsdkAppliance ap = device(WASHER3);
        DrumWashingControl3Activity a = start(DrumWashingControl3Activity.class, WASHER3);
        click(a, R.id.iv_washer_start);
        await(() -> {
            // Scans a copy of the received requests, so requests added during the scan leave the
            // loop alone; it looks for an operation request carrying both "000001" and "30g0P7".
            for (String r : new ArrayList<>(ap.received)) {
                if (r.contains("device_oper_req") && r.contains("\"000001\"") && r.contains("\"30g0P7\"")) {
                    return true;
                }
            }
            return false;
        });
        // the device's answer reaches the screen within this test, not the next one
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("操作"));
    }

    @Test
    public void fridgeShowsItsTemperaturesAndFastFreezeWrites() throws Exception {
        final UsdkAppliance ap = device(FRIDGE);
        Fridge2ControlActivity a = start(Fridge2ControlActivity.class, FRIDGE);
        // The three temperature fields show the preset values 5, -18 and 22 as they stand.
        assertEquals("5", ((TextView) a.findViewById(R.id.tv_temp_clod)).getText().toString());
        assertEquals("-18", ((TextView) a.findViewById(R.id.tv_temp_frozen)).getText().toString());
        assertEquals("22", ((TextView) a.findViewById(R.id.tv_temp_envir)).getText().toString());
        LightContionDefineView freeze = (LightContionDefineView) a.findViewById(R.id.lcd_fridge_frozen);
        freeze.getIv_switch_light().performClick();
        // The fast-freeze switch writes 201007.
        await(() -> "201007".equals(ap.attributes.get("201007")));
    }

    @Test
    public void gasHobMoreShowsTheReadingsOfTheHob() throws Exception {
        device(GAS);
        GasCookControlActivity a = start(GasCookControlActivity.class, GAS);
        click(a, R.id.tv_more_state);
        Intent more = shadowOf(a).getNextStartedActivity();
        GasCookMoreStateActivity m = Robolectric.buildActivity(GasCookMoreStateActivity.class, more).setup().get();
        // The more-state screen appends ℃ to the four preset readings 120, 230, 95 and 240.
        assertEquals("120℃", ((TextView) m.findViewById(R.id.tv_left_tem)).getText().toString());
        assertEquals("230℃", ((TextView) m.findViewById(R.id.tv_left_tem_dry)).getText().toString());
        assertEquals("95℃", ((TextView) m.findViewById(R.id.tv_right_tem)).getText().toString());
        assertEquals("240℃", ((TextView) m.findViewById(R.id.tv_right_tem_dry)).getText().toString());
    }

    @Test
    public void heaterPowerTurnsAnOffHeaterOn() throws Exception {
        // The preset 206001 is 306001; the power tap writes 306000.
        liveTap(HeaterControlActivity.class, HEATER, R.id.iv_heater_close, "206001", "306000");
    }

    @Test
    public void heaterTwoPowerWritesOn() throws Exception {
        // HEATER2's preset 206001 is 306000, and the tap writes 306001.
        liveTap(HeaterControl2Activity.class, HEATER2, R.id.iv_heater_close, "206001", "306001");
    }

    @Test
    public void hoodPowerWritesOn() throws Exception {
        // The hood's preset 209001 is 309000, and the tap writes 309001.
        liveTap(HoodControlActivity.class, HOOD, R.id.iv_close, "209001", "309001");
    }

    @Test
    public void iceBarLightGoesToAutoMode() throws Exception {
        liveTap(IceBarControlActivity.class, ICEBAR, R.id.iv_open, "20800J", "20800J");
    }

    @Test
    public void iceBarTwoLightSwitchesOn() throws Exception {
        liveTap(IceBar2ControlActivity.class, ICEBAR2, R.id.iv_open, "20o003", "20o003");
    }

    @Test
    public void ovenPowerWritesOn() throws Exception {
        liveTap(OvenControlActivity.class, OVEN, R.id.iv_close, "20v001", "20v001");
    }

    @Test
    public void ovenShowsTheBakingModeTheDeviceReports() throws Exception {
        final UsdkAppliance ap = device(OVEN);
        OvenControlActivity a = start(OvenControlActivity.class, OVEN);
        // A mode the appliance reports after the screen opens updates the mode label.
        ap.setAttribute("20v00e", "30v0M9");
        await(() -> "3D烧烤".equals(((TextView) a.findViewById(R.id.tv_mode)).getText().toString()));
    }

    @Test
    public void sterilizerPowerWritesOn() throws Exception {
        // The preset 20B000 is 30B001; the tap writes 30B002.
        liveTap(SterilizerControlActivity.class, STERILIZER, R.id.im_state, "20B000", "30B002");
    }

    @Test
    public void projectorPowerWritesOn() throws Exception {
        liveTap(ProjectorControlActivity.class, PROJECTOR, R.id.im_state, "onOffStatus", "true");
    }

    @Test
    public void projectorOpenedOfflineIsControlledOnceItComesOnline() throws Exception {
        device(PROJECTOR);
        // A second projector outside the map, so no earlier readyOnLan call has connected it.
        UsdkAppliance ap = new UsdkAppliance("0007A81500FD", PROJECTOR);
        ap.attributes.put("onOffStatus", "false");
        ap.attributes.put("aspectRatio", "1");
        // the app connects each device it finds; this one is to stay offline until the test connects it
        uSDKDeviceManager.getSingleInstance().setDeviceManagerListener(null);
        // Announces the appliance on the LAN; the wait below returns once the SDK has found it.
        UsdkLanStandIn.running().comeOnline(ap.discoveryNotify());
        final uSDKDevice d = await(() -> uSDKDeviceManager.getSingleInstance().getDevice(ap.devId));
        ProjectorControlActivity a = DeviceScreens.start(ProjectorControlActivity.class, ap.devId, PROJECTOR);
        // The screen opened while the device was not connected shows the offline toast at once.
        assertEquals("设备离线", ShadowToast.getTextOfLatestToast());
        d.connectNeedProperties(null);
        await(() -> d.getStatus() == uSDKDeviceStatusConst.STATUS_READY);
        // Lets the screen see the ready status before the tap, so the tap is sent instead of
        // refused.
        shadowOf(Looper.getMainLooper()).idle();
        click(a, R.id.im_state);
        await(() -> "true".equals(ap.attributes.get("onOffStatus")));
    }

    @Test
    public void netSoundPowerWritesOn() throws Exception {
        liveTap(NetSoundControlActivity.class, SOUND, R.id.iv_state, "onOffStatus", "true");
    }

    @Test
    public void wifiMusicPowerWritesTheChannelAttribute() throws Exception {
        // This screen writes the channel-suffixed onOffStatus1, not onOffStatus.
        liveTap(WifiBackMusicControlActivity.class, WIFIMUSIC, R.id.iv_music_state, "onOffStatus1", "true");
    }

    @Test
    public void musicSourcePickWritesTheSourceAndMarksItsRowBlue() throws Exception {
        final UsdkAppliance ap = device(MUSIC);
        BackgroundMusicControlActivity a = start(BackgroundMusicControlActivity.class, MUSIC);
        click(a, R.id.rl_music_source);
        // Position 2 of the source grid writes source "2" and shows AUX.
        popupGrid(a).performItemClick(null, 2, 2);
        await(() -> "2".equals(ap.attributes.get("source")));
        await(() -> "AUX".equals(((TextView) a.findViewById(R.id.tv_music_source)).getText().toString()));
        click(a, R.id.rl_music_source);
        GridView grid = popupGrid(a);
        View row2 = grid.getAdapter().getView(2, null, grid);
        View row0 = grid.getAdapter().getView(0, null, grid);
        // When reopened, the grid gives the chosen source's row the blue background and the others
        // the gray one.
        assertEquals(R.drawable.btn_bg_blue, shadowOf(((ImageView) row2.findViewById(R.id.iv_item_music_source_img))
                .getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.btn_bg_gray, shadowOf(((ImageView) row0.findViewById(R.id.iv_item_music_source_img))
                .getBackground()).getCreatedFromResId());
    }

    @Test
    public void anOfflineDeviceGetsNoWrite() throws Exception {
        // The MAC 0007A81500FF matches no appliance, so the tap is refused with an immediate
        // toast.
        HoodControlActivity a = DeviceScreens.start(HoodControlActivity.class, "0007A81500FF", HOOD);
        click(a, R.id.iv_close);
        assertEquals("设备已断开连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stepTwoSavesOneActionAndSceneModeSavesASceneAction() throws Exception {
        UsdkUtil.step_type = 2;
        // The MAC is HOOD's appliance from the map; in step mode 2 the tap becomes one rule action
        // with value 309001.
        HoodControlActivity a = DeviceScreens.start(HoodControlActivity.class, "0007A8150007", HOOD);
        click(a, R.id.tv_open_state);
        click(a, R.id.tv_control_save);
        assertEquals(1, UsdkUtil.Ifttt.getActions().size());
        assertEquals("309001", UsdkUtil.Ifttt.getActions().get(0).getProperties().get(0).getValue());

        // In scene mode the save goes to Action_global_scene, and the rule's action count stays at
        // 1.
        UsdkUtil.iftttorscene = true;
        a = DeviceScreens.start(HoodControlActivity.class, "0007A8150007", HOOD);
        click(a, R.id.tv_open_state);
        click(a, R.id.tv_control_save);
        assertEquals(1, UsdkUtil.Action_global_scene.size());
        assertEquals(1, UsdkUtil.Ifttt.getActions().size());
    }

    @Test
    public void screensNothingStartsOpenByExplicitIntent() throws Exception {
        device(FRIDGE);
        // TurboWashingControlActivity is opened with the fridge's MAC and type and must stay open.
        for (Class<? extends Activity> c : java.util.Arrays.asList(TurboWashingControlActivity.class)) {
            assertFalse(DeviceScreens.start(c, "0007A8150003", FRIDGE).isFinishing());
        }
        // Opened with an unknown MAC and an empty type id, the furnace screen still starts its
        // more-state screen, whose back button finishes it.
        HeatingFurnaceControlActivity f = DeviceScreens.start(HeatingFurnaceControlActivity.class, "0007A81500FE", "");
        click(f, R.id.tv_more_state);
        Intent more = shadowOf(f).getNextStartedActivity();
        assertEquals(HeatingFurnaceMoreStateActivity.class.getName(), more.getComponent().getClassName());
        HeatingFurnaceMoreStateActivity m = Robolectric.buildActivity(HeatingFurnaceMoreStateActivity.class, more).setup().get();
        click(m, R.id.iv_back);
        assertTrue(m.isFinishing());
    }
}
