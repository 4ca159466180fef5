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
import android.widget.TextView;

import com.galdarix.host.UsdkAppliance;
import com.galdarix.host.UsdkLanStandIn;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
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

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Climate, air and safety screens against the device stand-in, started with HomeFragment's
 * extras: live writes, step-mode triggers and actions, the offline and closed-valve rules.
 */
@Config(instrumentedPackages = "com.galdarix.ubot.sandbox.climate")
@RunWith(RobolectricTestRunner.class)
public class ClimateScreensTest {

    static final String GAS = "201c80c70c50031c110177e6b76efe191c949dae22773d6e103ec20932874340";
    static final String ALARM = "201c80c70c50031c110843654c23ce53a44fd226587d9b15748783ba876e5240";
    static final String WATER = "101c120024000810220100000046373035573030303000000000000000000000";
    static final String AIR_CLEAR = "111c12002400081021010000005a4e4b32303134303931313031000000000000";
    static final String AIR_MAGIC = "111c120024000810330200118999990000000000000000000000000000000000";
    static UsdkAppliance gas, alarm, water, airClear, airMagic;

    @AfterClass
    public static void stopSdk() {
        // this class's SDK and LAN stand-in are no one else's
        uSDKManager.getSingleInstance().stopSDK(null);
        System.clearProperty("host.usdk_lan");
    }

    @Before
    public void reset() {
        UsdkUtil.step_type = 0;
        UsdkUtil.iftttorscene = false;
        UsdkUtil.Trigger_global = new ArrayList<>();
        UsdkUtil.Action_global = new ArrayList<>();
    }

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

    /** The appliances ready on the LAN, as HomeFragment leaves them. */
    static void devices() throws Exception {
        if (gas == null) {
            gas = new UsdkAppliance("0007A8140001", GAS);
            alarm = new UsdkAppliance("0007A8140002", ALARM);
            water = new UsdkAppliance("0007A8140003", WATER);
            gas.attributes.put("valveStatus", "1");
            alarm.attributes.put("risco_security_placeorremove", "1");
            for (String attr : "222001 222003 622001 622002 622003 622004 622005 622006 622007 622008 622009 62200a 62200b 62200c 62200d 62200e 62200f 62200g 62200h 62200i 62200j 62200k".split(" ")) {
                water.attributes.put(attr, "1");
            }
            water.attributes.put("222002", "222002");
            airClear = new UsdkAppliance("0007A8140004", AIR_CLEAR);
            airClear.attributes.put("221002", "221002");
            airMagic = new UsdkAppliance("0007A8140005", AIR_MAGIC);
            for (String attr : "221003 221004 221005 221006 221007 221008 221009 22100a 22100b".split(" ")) {
                airMagic.attributes.put(attr, "321001");
            }
            UsdkLanStandIn lan = UsdkLanStandIn.start();
            for (UsdkAppliance d : new UsdkAppliance[]{gas, alarm, water, airClear, airMagic}) {
                lan.announce(d.discoveryNotify());
            }
            uSDKManager.getSingleInstance().init(RuntimeEnvironment.getApplication());
            Robolectric.buildActivity(Activity.class).setup();
            uSDKManager.getSingleInstance().startSDK(null);
        }
        for (UsdkAppliance ap : new UsdkAppliance[]{gas, alarm, water, airClear, airMagic}) {
            final String mac = ap.devId;
            final uSDKDevice d = await(() -> uSDKDeviceManager.getSingleInstance().getDevice(mac));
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
        intent.putExtra("curuSDKDeviceName", "dev");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean wrote(UsdkAppliance ap, String name, String value) {
        for (String r : new ArrayList<>(ap.received)) {
            if (r.contains("\"" + name + "\"") && r.contains("\"" + value + "\"") && !r.contains("login")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void gasValveClosesAfterConfirmAndAClosedValveOnlyToasts() throws Exception {
        devices();
        GasValueControlActivity a = start(GasValueControlActivity.class, gas.devId, GAS);
        assertEquals("已开启", ((TextView) a.findViewById(R.id.tv_gasStatus)).getText().toString());
        click(a, R.id.iv_state);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup row = (ViewGroup) ((ViewGroup) buttons).getChildAt(2);
        Button ok = (Button) row.getChildAt(1);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        await(() -> "0".equals(gas.attributes.get("valveStatus")));
        await(() -> "已关闭".equals(((TextView) a.findViewById(R.id.tv_gasStatus)).getText().toString()));

        ShadowDialog.reset();
        click(a, R.id.iv_state);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("煤气阀已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gasValveStepOneTapAndSaveRecordsOneTrigger() throws Exception {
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
        await(() -> "3".equals(alarm.attributes.get("risco_security_placeorremove")));
    }

    @Test
    public void waterBoxPowerWritesItsCode() throws Exception {
        devices();
        WaterBoxControlActivity a = start(WaterBoxControlActivity.class, water.devId, WATER);
        click(a, R.id.iv_state);
        await(() -> wrote(water, "222001", "222001"));
    }

    @Test
    public void airPurifierPowerWritesOnWhileOff() throws Exception {
        devices();
        AirClearControlActivity a = start(AirClearControlActivity.class, airClear.devId, AIR_CLEAR);
        await(() -> {
            click(a, R.id.iv_air_clear_state);
            return wrote(airClear, "221001", "221001");
        });
    }

    @Test
    public void airCubePowerSendsTheWholeGroupAndMoreStateShowsIt() throws Exception {
        devices();
        AirMagicControlActivity a = start(AirMagicControlActivity.class, airMagic.devId, AIR_MAGIC);
        click(a, R.id.air_magic_top_switch_iv);
        await(() -> {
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
        assertEquals("开", ((TextView) more.findViewById(R.id.air_magic_more_power_tv)).getText().toString());
    }

    @Test
    public void rgbLightListShowsTheLightsAndOpensTheColourScreen() {
        com.galdarix.ubot.utils.SharedPreferenceUtil.setSharedArrayListData(RuntimeEnvironment.getApplication(), "lightnamemac",
                java.util.Arrays.asList("客厅$彩灯.0007A8100001"));
        RGBLightControlActivity a = Robolectric.buildActivity(RGBLightControlActivity.class).setup().get();
        android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.lv_light);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("彩灯", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        list.performItemClick(row, 0, 0);
        assertEquals(RGBLightActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
