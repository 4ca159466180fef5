/*
 * Runs UniKongControlActivity against one voice-module appliance started on the LAN with a volume
 * attribute. It checks that the screen shows the module's name, status and attributes and that a
 * checked attribute is recorded as an action. The appliance is created on the first devices() call
 * and awaited ready in every test. reset gives each test fresh rule state with step_type 0.
 */
package com.galdarix.ubot.ui;

import static com.galdarix.ubot.ui.DeviceScreens.await;
import static com.galdarix.ubot.ui.DeviceScreens.awaitReady;
import static com.galdarix.ubot.ui.DeviceScreens.startOnLan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.host.UsdkAppliance;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Ifttt;
import com.galdarix.ubot.utils.UsdkUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The device side of the ubot shell against the device stand-in: the UniKong voice module screen.
 */
@Config(instrumentedPackages = "com.galdarix.ubot.sandbox.shell")
@RunWith(RobolectricTestRunner.class)
public class ShellDevicesTest {

    static final String UNIKONG = "201c80c70c50031ca1010e8f4527ec0000004eaec756492cd91fa14fcfe7b940";
    /**
     * Null until the first devices() call, then kept for the class.
     */
    static UsdkAppliance unikong;

    @AfterClass
    public static void stopSdk() {
        // this class's SDK and LAN stand-in are no one else's
        DeviceScreens.stopSdk();
    }

    @Before
    public void reset() {
        UsdkUtil.step_type = 0;
        UsdkUtil.iftttorscene = false;
        UsdkUtil.Action_global = new ArrayList<>();
        UsdkUtil.Ifttt = new Ifttt();
    }

    /** The appliances ready on the LAN, as HomeFragment leaves them. */
    static void devices() throws Exception {
        if (unikong == null) {
            unikong = new UsdkAppliance("0007A8150001", UNIKONG);
            // Set before startOnLan so the first attribute row reads volume：5, with a full-width
            // colon.
            unikong.attributes.put("volume", "5");
            startOnLan(unikong);
        }
        // Called by every test so each one waits until the SDK reports the module ready again.
        awaitReady(unikong);
    }

    /**
     * The fourth argument is the name the screen shows as its title.
     */
    static <A extends Activity> A start(Class<A> screen, String mac, String typeId) {
        // HomeFragment's extras for a device row
        return DeviceScreens.start(screen, mac, typeId, "小U语音");
    }

    @Test
    public void uniKongShowsTheModuleAndFollowsItsAttributes() throws Exception {
        devices();
        UniKongControlActivity screen = start(UniKongControlActivity.class, unikong.devId, UNIKONG);
        assertEquals("小U语音", ((TextView) screen.findViewById(R.id.tv_unikong_title)).getText().toString());
        assertEquals("就绪", ((TextView) screen.findViewById(R.id.tv_unikong_status)).getText().toString());
        final ListView rows = (ListView) screen.findViewById(R.id.lv_unikong_attrs);
        assertTrue(rows.getAdapter().getItem(0).toString(), "volume：5".equals(rows.getAdapter().getItem(0)));
        // Changing the attribute on the appliance must reach the open screen's list with no user
        // action.
        unikong.setAttribute("volume", "7");
        await(() -> "volume：7".equals(rows.getAdapter().getItem(0)));
    }

    @Test
    public void uniKongRecordsTheCheckedAttributeAsAnAction() throws Exception {
        devices();
        // step_type 2 makes saving record the checked attribute into Action_global.
        UsdkUtil.step_type = 2;
        UniKongControlActivity screen = start(UniKongControlActivity.class, unikong.devId, UNIKONG);
        // Saving with nothing checked records no action.
        screen.findViewById(R.id.tv_unikong_save).performClick();
        assertEquals(0, UsdkUtil.Action_global.size());
        ((ListView) screen.findViewById(R.id.lv_unikong_attrs)).setItemChecked(0, true);
        screen.findViewById(R.id.tv_unikong_save).performClick();
        Action action = UsdkUtil.Action_global.get(0);
        assertEquals(unikong.devId, action.getMac());
        assertEquals("volume", action.getProperties().get(0).getProperty());
        assertTrue(screen.isFinishing());
    }
}
