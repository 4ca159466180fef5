/*
 * Drives the climate, air, water and safety control activities under Robolectric against
 * appliances announced on a simulated LAN. Each test then checks either the attribute values that
 * reach an appliance or the trigger and action lists that step mode fills in UsdkUtil. devices()
 * builds five shared appliances once per class, and ready() adds one appliance per test; a
 * live-write test calls one of them before it starts its screen. reset() clears UsdkUtil's static
 * step state before every test, because the screens read those fields and append to them. The SDK
 * is stopped once, after the last test.
 */
package com.galdarix.ubot.ui;

import static com.galdarix.ubot.ui.DeviceScreens.await;
import static com.galdarix.ubot.ui.DeviceScreens.awaitReady;
import static com.galdarix.ubot.ui.DeviceScreens.click;
import static com.galdarix.ubot.ui.DeviceScreens.start;
import static com.galdarix.ubot.ui.DeviceScreens.startOnLan;
import static com.galdarix.ubot.ui.DeviceScreens.wrote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.host.UsdkAppliance;
import com.galdarix.host.UsdkLanStandIn;
import com.galdarix.ubot.R;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Climate, air and safety screens against the device stand-in, started with HomeFragment's
 * extras: live writes, step-mode triggers and actions, the offline and closed-valve rules.
 */
@Config(instrumentedPackages = "com.galdarix.ubot.sandbox.climate")
@RunWith(RobolectricTestRunner.class)
public class ClimateScreensTest {

    /**
     * Type ids passed both to the UsdkAppliance constructors and to start(...) as the screen's
     * type argument.
     */
    static final String GAS = "201c80c70c50031c110177e6b76efe191c949dae22773d6e103ec20932874340";
    static final String ALARM = "201c80c70c50031c110843654c23ce53a44fd226587d9b15748783ba876e5240";
    static final String WATER = "101c120024000810220100000046373035573030303000000000000000000000";
    static final String AIR_CLEAR = "111c12002400081021010000005a4e4b32303134303931313031000000000000";
    static final String AIR_MAGIC = "111c120024000810330200118999990000000000000000000000000000000000";
    /**
     * Static and created only once by devices(), so attribute changes made by one test, such as
     * the gas valve closing, are still there in later tests.
     */
    static UsdkAppliance gas, alarm, water, airClear, airMagic;

    @AfterClass
    public static void stopSdk() {
        // this class's SDK and LAN stand-in are no one else's
        DeviceScreens.stopSdk();
    }

    @Before
    public void reset() {
        // The tests below use step_type 0 for live control, 1 for recording triggers and 2 for
        // recording actions; every test begins in live mode.
        UsdkUtil.step_type = 0;
        UsdkUtil.iftttorscene = false;
        // New lists replace the ones earlier tests filled, so the sizes asserted below count only
        // this test's saves.
        UsdkUtil.Trigger_global = new ArrayList<>();
        UsdkUtil.Action_global = new ArrayList<>();
    }

    /** The appliances ready on the LAN, as HomeFragment leaves them. */
    static void devices() throws Exception {
        // Builds and announces the appliances only on the first call; later calls only wait for
        // readiness again, since the LAN and SDK run until stopSdk.
        if (gas == null) {
            gas = new UsdkAppliance("0007A8140001", GAS);
            alarm = new UsdkAppliance("0007A8140002", ALARM);
            water = new UsdkAppliance("0007A8140003", WATER);
            // Initial states the screens read on start: the gas valve reads open ("1"), which is
            // what the first gas test asserts before closing it.
            gas.attributes.put("valveStatus", "1");
            alarm.attributes.put("risco_security_placeorremove", "1");
            // Each listed water attribute starts at "1"; 222002 instead holds its own code as its
            // value, the same code-as-value form that waterBoxPowerWritesItsCode expects for
            // 222001.
            for (String attr : "222001 222003 622001 622002 622003 622004 622005 622006 622007 622008 622009 62200a 62200b 62200c 62200d 62200e 62200f 62200g 62200h 62200i 62200j 62200k".split(" ")) {
                water.attributes.put(attr, "1");
            }
            water.attributes.put("222002", "222002");
            airClear = new UsdkAppliance("0007A8140004", AIR_CLEAR);
            // 221002 holding its own code is the state airPurifierPowerWritesOnWhileOff starts
            // from, in which the power tap must send 221001.
            airClear.attributes.put("221002", "221002");
            airMagic = new UsdkAppliance("0007A8140005", AIR_MAGIC);
            // All nine group attributes start at 321001, the value the power test later looks for
            // in one message together with 221001.
            for (String attr : "221003 221004 221005 221006 221007 221008 221009 22100a 22100b".split(" ")) {
                airMagic.attributes.put(attr, "321001");
            }
            // Announcing must happen before awaitReady, which waits on the SDK side for these same
            // appliances.
            startOnLan(gas, alarm, water, airClear, airMagic);
        }
        // Runs on every call, so each test starts only once all five appliances are ready again.
        awaitReady(gas, alarm, water, airClear, airMagic);
    }

    @Test
    public void gasValveClosesAfterConfirmAndAClosedValveOnlyToasts() throws Exception {
        devices();
        // The screen gets the MAC and the type id as the extras it reads on start.
        GasValueControlActivity a = start(GasValueControlActivity.class, gas.devId, GAS);
        assertEquals("已开启", ((TextView) a.findViewById(R.id.tv_gasStatus)).getText().toString());
        click(a, R.id.iv_state);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm dialog is walked by position: its content's first child, then that child's
        // third child as the button row, then the row's second child as the confirm button; any
        // change to the dialog's layout shifts these indices.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup row = (ViewGroup) ((ViewGroup) buttons).getChildAt(2);
        Button ok = (Button) row.getChildAt(1);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        // The write is asynchronous: the appliance's attribute turns "0" first and the status
        // label follows, so both are awaited rather than asserted.
        await(() -> "0".equals(gas.attributes.get("valveStatus")));
        await(() -> "已关闭".equals(((TextView) a.findViewById(R.id.tv_gasStatus)).getText().toString()));

        // Clearing the recorded dialog lets the null check below prove that the second tap opened
        // no dialog at all.
        ShadowDialog.reset();
        click(a, R.id.iv_state);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("煤气阀已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gasValveWithNoValveReadingOpensAndCanBeClosed() throws Exception {
        // This appliance has no valveStatus attribute at all; the screen must still offer to close
        // it, and confirming writes "0".
        UsdkAppliance ap = ready("0007A8140011", GAS, "gasLeakageAlarm", "0");
        GasValueControlActivity a = start(GasValueControlActivity.class, ap.devId, GAS);
        click(a, R.id.iv_state);
        // Same position path to the confirm button as in the test above.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) buttons.getChildAt(2)).getChildAt(1).performClick();
        await(() -> "0".equals(ap.attributes.get("valveStatus")));
    }

    @Test
    public void gasValveStepOneTapAndSaveRecordsOneTrigger() throws Exception {
        // Step mode 1: tapping open and then saving records one trigger with valveStatus = "1"
        // instead of writing to the device.
        UsdkUtil.step_type = 1;
        GasValueControlActivity a = start(GasValueControlActivity.class, "0007A8140001", GAS);
        click(a, R.id.tv_open);
        click(a, R.id.tv_control_save);
        assertEquals(1, UsdkUtil.Trigger_global.size());
        assertEquals("valveStatus", UsdkUtil.Trigger_global.get(0).getProperties().get(0).getProperty());
        assertEquals("1", UsdkUtil.Trigger_global.get(0).getProperties().get(0).getValue());
    }

    @Test
    public void securityHostAwayArmsTheHost() throws Exception {
        devices();
        AlarmMainframeActivity a = start(AlarmMainframeActivity.class, alarm.devId, ALARM);
        click(a, R.id.iv_alarm_out);
        // Tapping away mode must bring the arming attribute from "1" to "3" on the appliance.
        await(() -> "3".equals(alarm.attributes.get("risco_security_placeorremove")));
    }

    @Test
    public void waterBoxPowerWritesItsCode() throws Exception {
        devices();
        WaterBoxControlActivity a = start(WaterBoxControlActivity.class, water.devId, WATER);
        click(a, R.id.iv_state);
        // wrote(...) checks that the appliance received this attribute with this value.
        await(() -> wrote(water, "222001", "222001"));
        // the answer is the screen's too: left in the queue, it would toast into the next test
        await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void waterPurifierMoreStateShowsTheSameDevice() throws Exception {
        devices();
        WaterClearControlActivity a = start(WaterClearControlActivity.class, water.devId, WATER);
        click(a, R.id.tv_more_state);
        // The more-state screen is built from the exact intent the control screen started, so it
        // gets the device id that screen passed on; not finishing means it accepted that id.
        Intent next = shadowOf(a).getNextStartedActivity();
        Activity more = Robolectric.buildActivity(WaterClearMoreStateActivity.class, next).setup().get();
        assertFalse(more.isFinishing());
    }

    @Test
    public void airPurifierPowerWritesOnWhileOff() throws Exception {
        devices();
        AirClearControlActivity a = start(AirClearControlActivity.class, airClear.devId, AIR_CLEAR);
        // The tap is inside the polled condition, so a tap that leaves no 221001 write is repeated
        // until one arrives.
        await(() -> {
            click(a, R.id.iv_air_clear_state);
            return wrote(airClear, "221001", "221001");
        });
        await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void airPurifierDisplaySwitchTurnsTheDisplayOn() throws Exception {
        // ready(...) takes key/value pairs; the display attribute 22100b starts at 321000 and the
        // switch must turn it to 321001.
        UsdkAppliance ap = ready("0007A8140010", AIR_CLEAR, "221001", "221001", "22100b", "321000");
        AirClearControlActivity a = start(AirClearControlActivity.class, ap.devId, AIR_CLEAR);
        ((LightContionDefineView) a.findViewById(R.id.acdv_air_clear_selc3)).getIv_switch_light().performClick();
        await(() -> "321001".equals(ap.attributes.get("22100b")));
        await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void airCubePowerSendsTheWholeGroupAndMoreStateShowsIt() throws Exception {
        devices();
        AirMagicControlActivity a = start(AirMagicControlActivity.class, airMagic.devId, AIR_MAGIC);
        // One tap on the power switch sends the whole group in one message.
        click(a, R.id.air_magic_top_switch_iv);
        await(() -> {
            // received is copied before the scan so the loop does not iterate a list that incoming
            // writes can change; a message matches only if it holds all three codes.
            for (String r : new ArrayList<>(airMagic.received)) {
                if (r.contains("000001") && r.contains("221001") && r.contains("321001")) {
                    return true;
                }
            }
            return false;
        });
        click(a, R.id.air_magic_more_tv);
        Intent next = shadowOf(a).getNextStartedActivity();
        Activity more = Robolectric.buildActivity(AirMagicMoreStateActivity.class, next).setup().get();
        // The more-state screen, built from the started intent, must show the power as on.
        assertEquals("开", ((TextView) more.findViewById(R.id.air_magic_more_power_tv)).getText().toString());
    }

    @Test
    public void airCubeSleepSwitchSendsTheHumiditySettingInTheGroup() throws Exception {
        // Sleep (221008) starts at 321000 and humidity (221005) at 321003; the sleep switch must
        // send both in one group.
        UsdkAppliance ap = ready("0007A814000F", AIR_MAGIC, "221001", "221001", "221005", "321003", "621008", "55", "221008", "321000");
        AirMagicControlActivity a = start(AirMagicControlActivity.class, ap.devId, AIR_MAGIC);
        ((LightContionDefineView) a.findViewById(R.id.air_magic_sleep_lcdv)).getIv_switch_light().performClick();
        await(() -> wrote(ap, "221008", "321001"));
        // Asserted directly rather than awaited, because this value travels in the same group as
        // the sleep write just awaited.
        assertTrue(wrote(ap, "221005", "321003"));
        await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rgbLightListShowsTheLightsAndOpensTheColourScreen() {
        // Entries take the form room$name.MAC; the list shows the part between "$" and ".", so
        // "客厅$彩灯.0007A8100001" shows as "彩灯".
        com.galdarix.ubot.utils.SharedPreferenceUtil.setSharedArrayListData(RuntimeEnvironment.getApplication(), "lightnamemac",
                java.util.Arrays.asList("客厅$彩灯.0007A8100001"));
        // Started with no intent extras: the light list comes only from the stored preference.
        RGBLightControlActivity a = Robolectric.buildActivity(RGBLightControlActivity.class).setup().get();
        android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.lv_light);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("彩灯", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        list.performItemClick(row, 0, 0);
        assertEquals(RGBLightActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Type id of the air conditioner used by the two tests after ready().
     */
    static final String AC = "00000000000000008080000000041410";

    /** One more appliance on the running LAN stand-in, ready with these attributes. */
    static UsdkAppliance ready(final String mac, String typeId, String... attrs) throws Exception {
        // Makes sure the LAN is running before anything is announced on it.
        devices();
        // An appliance already created for this MAC is reused, and attrs are then ignored, so a
        // second ready() call with the same MAC keeps the first call's state.
        UsdkAppliance ap = UsdkAppliance.find(mac);
        if (ap == null) {
            ap = new UsdkAppliance(mac, typeId);
            // attrs are read in pairs; an odd count makes attrs[i + 1] throw
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < attrs.length; i += 2) {
                ap.attributes.put(attrs[i], attrs[i + 1]);
            }
            // Announces the new appliance on the running LAN, so the SDK can discover it.
            UsdkLanStandIn.running().comeOnline(ap.discoveryNotify());
        }
        // await returns the polled value once it is non-null, here the SDK's device object for the
        // MAC.
        final uSDKDevice d = await(() -> uSDKDeviceManager.getSingleInstance().getDevice(mac));
        d.connectNeedProperties(null);
        // Waits for the ready status and at least one attribute, so the screen finds the values as
        // soon as it starts.
        await(() -> d.getStatus() == uSDKDeviceStatusConst.STATUS_READY && d.getAttributeMap().size() > 0);
        return ap;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void airConditionerPowerTurnsAnOffUnitOn() throws Exception {
        // The unit starts with 202001 set, along with the other readings the screen shows on
        // start.
        UsdkAppliance ap = ready("0007A8140006", AC, "202001", "202001", "20200E", "26", "20200I", "0", "20200J", "0",
                "20200k", "0", "202008", "0", "20200D", "302000", "20200F", "302001");
        click(start(AirConditiongControlActivity.class, ap.devId, AC), R.id.im_air_state);
        // The power tap must send 202002 with its own code as its value.
        await(() -> wrote(ap, "202002", "202002"));
    }

    @Test
    public void offlineAirConditionerOnlyToasts() throws Exception {
        devices();
        // No appliance announces "0007A81400FF", so the screen toasts as soon as it starts.
        AirConditiongControlActivity a = start(AirConditiongControlActivity.class, "0007A81400FF", AC);
        assertEquals("设备未连接,无法控制", ShadowToast.getTextOfLatestToast());
        // Tapping the power switch while offline leaves the link label showing offline.
        click(a, R.id.im_air_state);
        assertEquals("离线", text(a, R.id.tv_wifi));
    }

    @Test
    public void centralAirConditionerModePopupWritesOperationMode() throws Exception {
        String type = "201c80c70c50031c031394b0a91a0d4254222ef0e7f420f80ee1404ff0b57140";
        UsdkAppliance ap = ready("0007A8140007", type, "onOffStatus", "1", "operationMode", "0");
        CenterAirConditionControlActivity a = start(CenterAirConditionControlActivity.class, ap.devId, type);
        click(a, R.id.iv_aircontroll_state);
        // The mode choices sit in a GridView inside the latest popup window, not in a dialog.
        android.widget.GridView modes = (android.widget.GridView) shadowOf(a.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.lv_popup_list);
        // Picking position 1 must write operationMode "1".
        modes.performItemClick(null, 1, 1);
        await(() -> "1".equals(ap.attributes.get("operationMode")));
    }

    @Test
    public void babyPurifierKj410TimerUsesItsOwnTable() throws Exception {
        String type = "200c520800310110210107c67485d6828b64ef904ebd1c98a40eec70012aa740";
        UsdkAppliance ap = ready("0007A8140008", type, "Switch", "true");
        // This screen also reads a model extra; the timer table used below depends on it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyPurifierControlActivity.class)
                .putExtra("curuSDKDeviceId", ap.devId).putExtra("curuSDKDeviceName", "净化器")
                .putExtra("typeid", type).putExtra("model", "KJ410F-HY01A(B)");
        Activity a = Robolectric.buildActivity(BabyPurifierControlActivity.class, intent).setup().get();
        click(a, R.id.set_time_ll);
        ViewGroup items = (ViewGroup) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        ArrayList<View> found = new ArrayList<>();
        // The timer row is found by its label "4H" rather than by its position in the popup.
        items.findViewsWithText(found, "4H", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // the fourth row of the KJ410 table is 4 h = 240 min (3 h = 180 on the other models)
        await(() -> "240".equals(ap.attributes.get("CountDown_Off_min")));
    }

    @Test
    public void freshAirPowerWritesOnOffStatus() throws Exception {
        String type = "201c80c70c50031c30016338eff60612c017784250f04d6567c64cfd5f14b540";
        UsdkAppliance ap = ready("0007A8140009", type, "onOffStatus", "0");
        click(start(NewWindControlActivity.class, ap.devId, type), R.id.iv_wind_state);
        await(() -> "1".equals(ap.attributes.get("onOffStatus")));
    }

    @Test
    public void freshAirStepTwoSavesLockAndHeatExchangeAsTheValuesLiveTapsSend() throws Exception {
        UsdkUtil.step_type = 2;
        // An offline MAC and an empty type id: step saves do not need a reachable device.
        Activity a = start(NewWindControlActivity.class, "0007A81400FF", "");
        ((LightContionDefineView) a.findViewById(R.id.acdv_wind_selc1)).getIv_switch_light().performClick();
        ((LightContionDefineView) a.findViewById(R.id.heatExchange)).getIv_switch_light().performClick();
        click(a, R.id.tv_control_save);
        java.util.List<com.galdarix.ubot.bean.Property> p = UsdkUtil.Action_global.get(0).getProperties();
        // One tap on each switch from the screen's initial state must save lockStatus 0 and
        // heatExchangeStatus 1, in that order.
        assertEquals("lockStatus=0 heatExchangeStatus=1", p.get(0).getProperty() + "=" + p.get(0).getValue()
                + " " + p.get(1).getProperty() + "=" + p.get(1).getValue());
    }

    @Test
    public void floorHeatingPowerWritesOnOffStatus() throws Exception {
        String type = "201c120024000810250100000000000000000000000000000000000000000040";
        UsdkAppliance ap = ready("0007A814000A", type, "onOffStatus", "0");
        click(start(FloorHeatingControlActivity.class, ap.devId, type), R.id.iv_floor_state);
        await(() -> "1".equals(ap.attributes.get("onOffStatus")));
    }

    @Test
    public void readOnlyScreensShowTheReadings() throws Exception {
        // Raw values and the texts they show are checked in pairs: 625 shows as 25℃, 450 as 45%
        // and 350 as 35.
        UsdkAppliance box = ready("0007A814000B", "101c120024000810140d00118003940000000000000000000000000000000000",
                "60w001", "625", "60w002", "450", "60w00k", "350", "60w00j", "4");
        Activity a = start(AirBoxControlActivity.class, box.devId, "");
        assertEquals("25℃", text(a, R.id.tv_air_tem));
        assertEquals("45%", text(a, R.id.tv_air_moisture));
        assertEquals("35", text(a, R.id.tv_air_pm));
        UsdkAppliance q = ready("0007A814000C", "101c120024000810140d05400000160000000000000000000000000000000000",
                "60w001", "23", "60w002", "40", "60w003", "0.08");
        a = start(QuanknowActivity.class, q.devId, "");
        assertEquals("0.08", text(a, R.id.tv_jia_quan_value));
        assertEquals("23℃", text(a, R.id.tv_wen_du));
        UsdkAppliance m = ready("0007A814000D", "201c63aff929756f7848f87b4f8f7a83fb254bfcd901c48889034a5ba5e2efc2",
                "temp", "235", "TVOC", "120", "pm25", "35", "shidu", "400", "jiaquan", "0.05");
        // This screen takes a model extra and no typeid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirMonitoringControlActivity.class)
                .putExtra("curuSDKDeviceId", m.devId).putExtra("curuSDKDeviceName", "监测仪").putExtra("model", "US-21Z2T");
        a = Robolectric.buildActivity(AirMonitoringControlActivity.class, intent).setup().get();
        // temp 235 shows as 23.5℃, and TVOC 120 shows as "良".
        assertEquals("23.5℃", text(a, R.id.tv_air_tem));
        assertEquals("良", text(a, R.id.tv_air_voc));
        UsdkAppliance w = ready("0007A814000E", "2016637a05e04de48db691cf57a3085d070c580a06fb6b4378746d9b07813a3a",
                "raining", "1", "windspeed", "5");
        a = start(WindRainActivity.class, w.devId, "");
        assertEquals("有", text(a, R.id.Activitytv_air_tem));
        assertEquals("和风", text(a, R.id.Activitytv_air_pm));

        // Pushes a change from the appliance; the SDK's attribute map is awaited before the screen
        // opens, so the screen reads 120 on start.
        water.setAttribute("622001", "120");
        await(() -> "120".equals(uSDKDeviceManager.getSingleInstance().getDevice(water.devId).getAttributeMap().get("622001").getValue()));
        a = start(WaterBoxControlActivity.class, water.devId, WATER);
        click(a, R.id.tv_more_state);
        // The water box screen opens the same more-state screen that the purifier uses, and it
        // shows the incoming TDS reading.
        a = Robolectric.buildActivity(WaterClearMoreStateActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("120", text(a, R.id.water_more_in_tds_tv));
    }

    @Test
    public void windRainStepOneRainIsSavedAsATrigger() throws Exception {
        UsdkUtil.step_type = 1;
        // Picking "yes" in the rain popup and then saving must record one trigger, raining >= 1.
        Activity a = start(WindRainActivity.class, "0007A814000E", "");
        click(a, R.id.rain_rl);
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_rain_yes_tv).performClick();
        click(a, R.id.tv_control_save);
        assertEquals(1, UsdkUtil.Trigger_global.size());
        com.galdarix.ubot.bean.Property p = UsdkUtil.Trigger_global.get(0).getProperties().get(0);
        assertEquals("raining >= 1", p.getProperty() + " " + p.getLop() + " " + p.getValue());
    }

    @Test
    public void securityHostStepTwoRecordsOnlyTheArmingModeOrASceneAction() throws Exception {
        UsdkUtil.step_type = 2;
        // reset() does not touch this list, so it is created here before a scene save appends to
        // it.
        UsdkUtil.Action_global_scene = new ArrayList<>();
        // Same taps twice: without a scene the save goes to Action_global, and with a scene it
        // goes to Action_global_scene.
        for (boolean scene : new boolean[]{false, true}) {
            UsdkUtil.iftttorscene = scene;
            AlarmMainframeActivity a = start(AlarmMainframeActivity.class, "0007A8140002", ALARM);
            click(a, R.id.iv_alarm_night);
            ((LightContionDefineView) a.findViewById(R.id.alarm_button1)).getIv_switch_light().performClick();
            click(a, R.id.tv_control_save);
        }
        // Each list gets exactly one action, and it carries only the night arming mode (value
        // "2"), even though alarm_button1 was also tapped.
        assertEquals(1, UsdkUtil.Action_global.size());
        assertEquals(1, UsdkUtil.Action_global_scene.size());
        java.util.List<com.galdarix.ubot.bean.Property> p = UsdkUtil.Action_global.get(0).getProperties();
        assertEquals(1, p.size());
        assertEquals("risco_security_placeorremove=2", p.get(0).getProperty() + "=" + p.get(0).getValue());
    }

    @Test
    public void unstartedScreensShowTheToggleOrSavePerStep() {
        // Save must be hidden in live mode (0) and shown in action mode (2); the failure message
        // names the screen that broke.
        for (int step : new int[]{0, 2}) {
            UsdkUtil.step_type = step;
            for (Class<? extends Activity> c : java.util.Arrays.asList(AldehydeControlActivity.class, AutoDoorControlActivity.class,
                    AwningControlActivity.class, SocketControlActivity.class, DehumidifierControlActivity.class,
                    WaterClearControlActivity.class)) {
                Activity a = start(c, "0007A81400FF", "");
                assertEquals(c.getSimpleName(), step == 0 ? View.GONE : View.VISIBLE,
                        a.findViewById(R.id.tv_control_save).getVisibility());
            }
        }
    }
}
