/*
 * Exercises the appliance control helpers in two ways. The first is plain reads of typed values
 * from attribute lists built by attrs. The second is writes to a live washer on the LAN through
 * the device SDK, whose results arrive as Messages on a main-looper Handler. The write test starts
 * the SDK and waits for the device to be found and ready, then checks each report against the
 * appliance's own attribute map. It ends by disconnecting to see how a failed write is reported.
 */
package com.galdarix.ubot.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galdarix.host.UsdkAppliance;
import com.galdarix.host.UsdkLanStandIn;
import com.galdarix.ubot.bean.DrumWashingBean;
import com.galdarix.ubot.ui.DeviceScreens;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** The appliance control helpers as the control screens call them. */
// Own sandbox: the device SDK's singletons keep their devices for the life of the process.
@Config(instrumentedPackages = "com.galdarix.ubot.sandbox.control")
@RunWith(RobolectricTestRunner.class)
public class ControlUtilsTest {

    /**
     * A device type id passed to the BoSheng helpers, which choose attribute names and icons by
     * it.
     */
    private static final String YODAR = "201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40";

    /**
     * Pairs up name, value arguments: the list is half the argument count long, so six arguments
     * give three attributes and an odd trailing name is dropped.
     */
    private static List<uSDKDeviceAttribute> attrs(String... nameValue) {
        uSDKDeviceAttribute[] list = new uSDKDeviceAttribute[nameValue.length / 2];
        for (int i = 0; i < list.length; i++) {
            list[i] = new uSDKDeviceAttribute(nameValue[2 * i], nameValue[2 * i + 1]);
        }
        return Arrays.asList(list);
    }

    /**
     * The tests use it both to wait for a value, taking the object it returns, and to wait for a
     * condition to become true.
     */
    static <T> T await(Callable<T> until) throws Exception {
        return DeviceScreens.await(300, 30, null, until);
    }

    @After
    public void tearDown() {
        // the LAN stand-in of this sandbox is no one else's
        System.clearProperty("host.usdk_lan");
    }

    @Test
    public void attributesAreReadIntoTypedValues() {
        List<uSDKDeviceAttribute> air = attrs("60w001", "24", "60w00k", "35", "60w001", "26");
        // The name 60w001 appears twice, first 24 and then 26, and the lookup yields 26, so the
        // later entry wins; an unknown name yields null.
        assertEquals("26", BackMusicControlUtil.getCurrent_devicevalue("60w001", air));
        assertNull(BackMusicControlUtil.getCurrent_devicevalue("60w00x", air));
        // getTem reads the same 60w001 value as an int, and getPM reads 60w00k, giving 35.
        assertEquals(26, AirBoxControlUtil.getTem(air));
        assertEquals(35, AirBoxControlUtil.getPM(air));

        List<uSDKDeviceAttribute> floor = attrs("onOffStatus", "1", "heatingStatus", "0");
        // "1" reads as on and "0" as not heating; with no target temperature attribute in the
        // list, getTargetTem falls back to 22.
        assertTrue(FloorHeatControlUtil.getOnOffStatus(floor));
        assertFalse(FloorHeatControlUtil.getHeatingStatus(floor));
        assertEquals(22, FloorHeatControlUtil.getTargetTem(floor));

        assertEquals("255.255.255.255", BackgroundMusicBoShengControlUtil.getIpAddr(floor, YODAR));
        assertEquals("192.0.2.7", BackgroundMusicBoShengControlUtil.getIpAddr(
                attrs(BackgroundMusicBoShengControlUtil.ipAddr(YODAR), "192.0.2.7"), YODAR));
        // The play-mode icon set has three entries for this type id and four for any other.
        assertEquals(3, BackgroundMusicBoShengControlUtil.playModeIcon(YODAR).length);
        assertEquals(4, BackgroundMusicBoShengControlUtil.playModeIcon("other").length);
    }

    @Test
    public void writesAndGroupsReportToTheHandler() throws Exception {
        // The washer starts switched off, so the write below that sets onOffStatus to "1" shows up
        // on the appliance.
        UsdkAppliance washer = new UsdkAppliance("0007A8003001", "111c120024000810060100418001");
        washer.attributes.put("onOffStatus", "0");
        UsdkLanStandIn.start().announce(washer.discoveryNotify());
        uSDKManager.getSingleInstance().init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        // The start and connect callbacks are ignored; the awaits below watch the device manager
        // and the device status instead.
        uSDKManager.getSingleInstance().startSDK(r -> { });
        final uSDKDevice device = await(() -> uSDKDeviceManager.getSingleInstance().getDevice("0007A8003001"));
        device.connectNeedProperties(r -> { });
        await(() -> device.getStatus() == uSDKDeviceStatusConst.STATUS_READY);

        final List<Message> messages = new CopyOnWriteArrayList<>();
        // Message.obtain copies each message because the looper recycles the original once
        // handleMessage returns, which would clear its fields before the test reads them.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Message copy = Message.obtain(msg);
                messages.add(copy);
            }
        };
        BaseControl.controlNormalDevice(device, "onOffStatus", "1", handler);
        // Each report is removed from the list as it is read, so the next await sees only later
        // messages.
        Message write = await(() -> messages.isEmpty() ? null : messages.remove(0));
        // what 1 is the success report, carrying the attribute name and value under M_TYPE and
        // M_VALUE, and the appliance's own map confirms the write arrived.
        assertEquals(1, write.what);
        assertEquals("onOffStatus", write.getData().getString(BaseControl.M_TYPE));
        assertEquals("1", write.getData().getString(BaseControl.M_VALUE));
        assertEquals("1", washer.attributes.get("onOffStatus"));

        DrumWashingBean bean = new DrumWashingBean();
        bean.setWash("30g0P7");
        bean.setDry("30g0D8");
        bean.setSpeed("800");
        bean.setWaterTem("40");
        bean.setAppointment("0");
        bean.setAppointmentTime("0");
        bean.setSoftenerAutoOpen("0");
        bean.setSoftenerAutoClose("1");
        bean.setDetergentAutoOpen("0");
        bean.setDetergentAutoClose("1");
        // The bean carries a whole wash program sent as one group order: it is reported with what
        // 1 and type "grop", and the appliance's attribute named by the helper's wash field takes
        // the program value.
        DrumWashingUtil.getInstance().sendGroupOrderToDrumWash(device, bean, handler);
        Message group = await(() -> messages.isEmpty() ? null : messages.remove(0));
        assertEquals(1, group.what);
        assertEquals("grop", group.getData().getString("type"));
        assertEquals("30g0P7", washer.attributes.get(DrumWashingUtil.getInstance().wash));

        // Once the device is disconnected and no longer ready, the same write is reported with
        // what 0.
        device.disconnect(r -> { });
        await(() -> device.getStatus() != uSDKDeviceStatusConst.STATUS_READY);
        BaseControl.controlNormalDevice(device, "onOffStatus", "0", handler);
        assertEquals(0, await(() -> messages.isEmpty() ? null : messages.remove(0)).what);
        washer.close();
    }
}
