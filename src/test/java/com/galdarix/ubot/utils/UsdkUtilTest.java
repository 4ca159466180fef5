/*
 * Exercises the application's UsdkUtil against a WifilockFileStandIn whose address is given
 * through host.wifilock: lock and scene file downloads, grouping of devices by type, a scene
 * upload, and building a trigger list. The server's files map is the shared state; tests put
 * content into it or upload into it, then read it back through the download methods. Several
 * UsdkUtil fields are static (netgate_mac, step_type, Trigger_global, Ifttt), so each test sets
 * what it needs, and the condition test resets step_type to 0 when it ends.
 */
package com.galdarix.ubot.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galdarix.host.WifilockFileStandIn;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.bean.IftttBean;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UsdkUtilTest {

    /**
     * Device type strings passed to setWifiType; with these, deleteMore1 files a device under the
     * light list or the curtain list.
     */
    private static final String LIGHT = "201c120024000810140100000000000000000000000000000000000000000040";
    private static final String CURTAIN = "201c80c70c50031c14132acaedd2bf00000083ff386b5bd068bb062a8b69d440";

    private final Application app = RuntimeEnvironment.getApplication();
    private WifilockFileStandIn files;
    private UsdkUtil usdkUtil;

    @Before
    public void setUp() throws Exception {
        files = new WifilockFileStandIn();
        // Set before any download so the util reaches this server.
        System.setProperty("host.wifilock", files.hostAndPort());
        usdkUtil = BaseApplication.getUsdkUtil();
    }

    @After
    public void tearDown() {
        files.stop();
        System.clearProperty("host.wifilock");
    }

    /**
     * Builds a device with only id, name and type set; names take the room$name form.
     */
    private static Device device(String id, String name, String type) {
        Device device = new Device();
        device.setDeviceId(id);
        device.setDeviceName(name);
        device.setWifiType(type);
        return device;
    }

    @Test
    public void lockAndSceneFilesComeFromTheFileServer() {
        // Keys are server-side paths: the fileName parameter is looked up under ConfigFile/, and
        // the mac parameter under IFTTT/.
        files.files.put("ConfigFile/SmartLockInfo_13800000000.json", "{\"UserId\":\"u1\"}");
        files.files.put("IFTTT/AABBCC", "{\"ifttts\":[]}");
        assertEquals("{\"UserId\":\"u1\"}", usdkUtil.downloadSmartLockConfigInfo(
                "http://api.example:8150/wifilock/ConfigFileDownload.do", "fileName=SmartLockInfo_13800000000.json"));
        // A missing file comes back as the string 404, not as an exception.
        assertEquals("404", usdkUtil.downloadSmartLockConfigInfo(
                "http://api.example:8150/wifilock/ConfigFileDownload.do", "fileName=SmartLockInfo_other.json"));
        assertEquals("{\"ifttts\":[]}", usdkUtil.downloadifftt(
                "http://api.example:8160/zigbeegw/IFTTTDownload.do", "mac=AABBCC"));
        // Only the IFTTT path was filled, so the scene download for the same mac returns an empty
        // string.
        assertEquals("", usdkUtil.downloadifftt(
                "http://api.example:8160/zigbeegw/SceneDownload.do", "mac=AABBCC"));
        assertEquals("127.0.0.1", usdkUtil.ip());
    }

    @Test
    public void groupControlledDevicesShowOnceAndListTheirRooms() {
        List<Device> all = Arrays.asList(device("01", "客厅$吊灯", LIGHT), device("02", "卧室$台灯", LIGHT),
                device("03", "客厅$窗帘", CURTAIN), device("04", "冰箱", "111c1200240008100124"));
        // The two lights collapse into the first one, while the curtain and the fridge stay, in
        // input order; each light and curtain is also recorded as name.id, so 客厅$吊灯 with id 01
        // becomes 客厅$吊灯.01.
        List<Device> shown = usdkUtil.deleteMore1(app, all);
        assertEquals(Arrays.asList(all.get(0), all.get(2), all.get(3)), shown);
        assertEquals(Arrays.asList("客厅$吊灯.01", "卧室$台灯.02"),
                SharedPreferenceUtil.getSharedArrayListData(app, "lightnamemac"));
        assertEquals(Arrays.asList("客厅$窗帘.03"), SharedPreferenceUtil.getSharedArrayListData(app, "curtainNameMac"));
        // No fan was given, so fanNameMac is stored empty.
        assertEquals(0, SharedPreferenceUtil.getSharedArrayListData(app, "fanNameMac").size());
    }

    @Test
    public void aSceneFileUploadedForTheGatewayComesBack() {
        // setFile uploads under netgate_mac, which is why the download below asks for mac=GW01.
        UsdkUtil.netgate_mac = "GW01";
        IftttBean scenes = usdkUtil.JsonToJava("{\"ifttts\":[{\"name\":\"回家$icon_22\",\"id\":\"1\"}]}");
        final int[] result = {0};
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Records msg.what; the test expects 1 once setFile has finished its upload.
                result[0] = msg.what;
            }
        };
        usdkUtil.setFile(handler, app, scenes, "http://gateway.example:8160/zigbeegw/SceneUpload.do");
        // Idling delivers the message setFile posted to the handler.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, result[0]);
        IftttBean back = usdkUtil.JsonToJava(usdkUtil.downloadifftt(
                "http://api.example:8160/zigbeegw/SceneDownload.do", "mac=GW01"));
        assertEquals("回家$icon_22", back.getIfttts().get(0).getName());
    }

    @Test
    public void aConditionIsPickedInTheConditionStepAndAtMostTenAreKept() {
        UsdkUtil.Trigger_global = new ArrayList<>();
        Activity device = Robolectric.buildActivity(Activity.class).setup().get();
        // With step_type 0, JumpActivity starts nothing; with 1, it opens
        // TriggerConditionAddActivity.
        UsdkUtil.step_type = 0;
        usdkUtil.JumpActivity(device);
        assertNull(shadowOf(device).getNextStartedActivity());
        UsdkUtil.step_type = 1;
        usdkUtil.JumpActivity(device);
        assertEquals("com.galdarix.ubot.ui.TriggerConditionAddActivity",
                shadowOf(device).getNextStartedActivity().getComponent().getClassName());
        List<Property> on = Collections.singletonList(new Property());
        // Eleven saves with macs 00 through 010; only ten triggers remain and the tenth holds 09,
        // so the eleventh save is not kept.
        for (int i = 0; i < 11; i++) {
            usdkUtil.save_TriggerIfttt(device, app, "客厅-吊灯", "0" + i, new Trigger(), LIGHT, "开,", on);
        }
        assertEquals(10, UsdkUtil.Ifttt.getTriggers().size());
        assertEquals("09", UsdkUtil.Ifttt.getTriggers().get(9).getMac());
        assertEquals("开,", UsdkUtil.Ifttt.getTriggers().get(0).getTriggerName());
        // save_TriggerIfttt finishes the activity passed to it.
        assertTrue(device.isFinishing());
        // Reset because step_type is static and would otherwise carry into later tests.
        UsdkUtil.step_type = 0;
    }
}
