package com.galdarix.ubot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galdarix.host.UsdkAppliance;
import com.galdarix.host.UsdkLanStandIn;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Group control screens against the device stand-in: lights switched live and recorded as
 * triggers, the trigger limit.
 */
@Config(instrumentedPackages = "com.galdarix.uhome.usdk.sandbox.device")
@RunWith(RobolectricTestRunner.class)
public class GroupControlTest {

    static final String LIGHT = "201c120024000810140100000000000000000000000000000000000000000040";

    @Before
    public void reset() {
        UsdkUtil.step_type = 0;
        UsdkUtil.bl_step = true;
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

    static UsdkAppliance[] lights;

    /** Two ready lights in one room, as HomeFragment leaves them after the cloud list. */
    static UsdkAppliance[] lights(String mac1, String mac2) throws Exception {
        if (lights == null) {
            lights = new UsdkAppliance[]{new UsdkAppliance(mac1, LIGHT), new UsdkAppliance(mac2, LIGHT)};
            UsdkLanStandIn lan = UsdkLanStandIn.start();
            lan.announce(lights[0].discoveryNotify());
            lan.announce(lights[1].discoveryNotify());
            uSDKManager.getSingleInstance().init(RuntimeEnvironment.getApplication());
            Robolectric.buildActivity(Activity.class).setup();
            uSDKManager.getSingleInstance().startSDK(null);
        }
        UsdkAppliance[] a = lights;
        a[0].attributes.put("onOffStatus", "0");
        a[1].attributes.put("onOffStatus", "1");
        for (final String mac : new String[]{mac1, mac2}) {
            final uSDKDevice d = await(() -> uSDKDeviceManager.getSingleInstance().getDevice(mac));
            d.connectNeedProperties(new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst error) {
                }
            });
            await(() -> d.getStatus() == uSDKDeviceStatusConst.STATUS_READY);
        }
        SharedPreferenceUtil.setSharedArrayListData(RuntimeEnvironment.getApplication(), "lightnamemac",
                Arrays.asList("客厅$灯1." + mac1, "客厅$灯2." + mac2));
        return a;
    }

    static Activity start(Class<? extends Activity> c, String mac, String typeId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        i.putExtra("curuSDKDeviceId", mac);
        i.putExtra("typeid", typeId);
        i.putExtra("curuSDKDeviceName", "灯1");
        ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, i).setup();
        return ctl.get();
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1000, v.getMeasuredHeight());
    }

    /** Clicks the first cell of the first room; the grid rebuilds its cells as a layout pass does. */
    static void clickCell(Activity a, int listId) {
        ListView rooms = (ListView) a.findViewById(listId);
        layout(rooms);
        ViewGroup grid = (ViewGroup) rooms.getChildAt(0).findViewById(R.id.gv_grid);
        layout(grid);
        grid.getChildAt(0).findViewById(R.id.ll_light).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(grid);
    }

    @Test
    public void lightCellSwitchesTheLightToTheInverseOfItsState() throws Exception {
        final UsdkAppliance[] a = lights("0007A8100001", "0007A8100002");
        Activity act = start(LightControlActivity.class, "0007A8100001", LIGHT);
        clickCell(act, R.id.lv_light);
        await(() -> "1".equals(a[0].attributes.get("onOffStatus")));
        assertEquals("1", a[1].attributes.get("onOffStatus"));
    }

    @Test
    public void stepClickAndSaveReplacesTheLightTriggers() throws Exception {
        lights("0007A8100001", "0007A8100002");
        UsdkUtil.step_type = 1;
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
        assertTrue(act.isFinishing());
    }
}
