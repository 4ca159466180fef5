package com.galdarix.ubot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.host.UsdkAppliance;
import com.galdarix.host.UsdkLanStandIn;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Ifttt;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The device side of the ubot shell against the device stand-in: the UniKong voice module screen.
 */
@Config(instrumentedPackages = "com.galdarix.ubot.sandbox.shell")
@RunWith(RobolectricTestRunner.class)
public class ShellDevicesTest {

    static final String UNIKONG = "201c80c70c50031ca1010e8f4527ec0000004eaec756492cd91fa14fcfe7b940";
    static UsdkAppliance unikong;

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
        UsdkUtil.Action_global = new ArrayList<>();
        UsdkUtil.Ifttt = new Ifttt();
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
        if (unikong == null) {
            unikong = new UsdkAppliance("0007A8150001", UNIKONG);
            unikong.attributes.put("volume", "5");
            UsdkLanStandIn lan = UsdkLanStandIn.start();
            lan.announce(unikong.discoveryNotify());
            uSDKManager.getSingleInstance().init(RuntimeEnvironment.getApplication());
            Robolectric.buildActivity(Activity.class).setup();
            uSDKManager.getSingleInstance().startSDK(null);
        }
        final uSDKDevice d = await(() -> uSDKDeviceManager.getSingleInstance().getDevice(unikong.devId));
        d.connectNeedProperties(new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst error) {
            }
        });
        await(() -> d.getStatus() == uSDKDeviceStatusConst.STATUS_READY);
    }

    static <A extends Activity> A start(Class<A> screen, String mac, String typeId) {
        // HomeFragment's extras for a device row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("curuSDKDeviceId", mac);
        intent.putExtra("typeid", typeId);
        intent.putExtra("curuSDKDeviceName", "小U语音");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void uniKongShowsTheModuleAndFollowsItsAttributes() throws Exception {
        devices();
        UniKongControlActivity screen = start(UniKongControlActivity.class, unikong.devId, UNIKONG);
        assertEquals("小U语音", ((TextView) screen.findViewById(R.id.tv_unikong_title)).getText().toString());
        assertEquals("就绪", ((TextView) screen.findViewById(R.id.tv_unikong_status)).getText().toString());
        final ListView rows = (ListView) screen.findViewById(R.id.lv_unikong_attrs);
        assertTrue(rows.getAdapter().getItem(0).toString(), "volume：5".equals(rows.getAdapter().getItem(0)));
        unikong.setAttribute("volume", "7");
        await(() -> "volume：7".equals(rows.getAdapter().getItem(0)));
    }

    @Test
    public void uniKongRecordsTheCheckedAttributeAsAnAction() throws Exception {
        devices();
        UsdkUtil.step_type = 2;
        UniKongControlActivity screen = start(UniKongControlActivity.class, unikong.devId, UNIKONG);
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
