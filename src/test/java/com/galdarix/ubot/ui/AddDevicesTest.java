/*
 * Drives ProductInfoActivity (bind, rename, unbind, delete, batch bind), QRcodeScanActivity and
 * ChaKongControlActivity against a UbotCloudStandIn shared by the class and a PlugCloudStandIn
 * created per test. The base URL of each is handed over through a system property. Each test gets
 * its own token, sets it as the OPEN certificate, and seeds gateway GW0 under that token, so tests
 * sharing one cloud never see each other's devices. Results are read back through cloudList, which
 * asks the app's UsdkUtil for the device list and waits for the callback.
 */
package com.galdarix.ubot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.eldario.common.bean.DeviceInfo;

import com.alibaba.fastjson.JSONArray;
import com.dormelin.host.ShadowCameraPlayer;
import com.galdarix.host.PlugCloudStandIn;
import com.galdarix.host.UbotCloudStandIn;
import com.galdarix.host.UsdkAppliance;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.LightContionDefineView;
import com.galdarix.uhome.upcloud.UpCloudClientManager;
import com.galdarix.uhome.upcloud.enums.WhichAPI;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The add-a-device screens as their starters open them, against the cloud and plug-cloud stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDevicesTest {

    /**
     * Type ids passed as the "typeId" extra; the camera id selects the camera path of the product
     * page.
     */
    static final String CAMERA = "201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340";
    static final String LIGHT = "201c120024000810140100000000000000000000000000000000000000000040";
    /**
     * Static so that one server serves every test in the class.
     */
    static UbotCloudStandIn cloud;

    @BeforeClass
    public static void startCloud() throws IOException {
        // read when the application builds its cloud client, before each test's set-up
        cloud = new UbotCloudStandIn("APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER");
        System.setProperty("host.ubot_cloud", cloud.baseUrl());
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
        System.clearProperty("host.ubot_cloud");
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * nanoTime makes each test's token distinct, and the cloud keeps devices per token, so every
     * test starts with only its own gateway.
     */
    private final String token = "T" + System.nanoTime();
    private PlugCloudStandIn plugs;

    @Before
    public void setUp() throws Exception {
        // Requests to the OPEN API now carry user "u1" and this test's token, so list, bind and
        // unbind calls act on this test's devices.
        UpCloudClientManager.getInstance(app, BaseApplication.getUsdkUtil().mOpenApiManager.getClientId())
                .setCertificate(WhichAPI.OPEN, new UpCloudClientManager.Certificate("u1", token));
        // Every test starts with GW0 bound, which is why the camera test expects two devices after
        // its bind.
        cloud.addDevice(token, "GW0", "网关", "gw");
        plugs = new PlugCloudStandIn();
        // The plug server is restarted per test, so its URL is set again each time.
        System.setProperty("host.chakong", plugs.baseUrl());
        // Fresh camera lists make get(0) and the list equality check see only the camera bound by
        // this test.
        UsdkUtil.cameralist = new ArrayList<>();
        UsdkUtil.cameraname = new ArrayList<>();
        // the camera the cloud binds (it knows each device by its id)
        ShadowCameraPlayer.addCamera("CAM01", "admin", "SN01");
    }

    @After
    public void tearDown() {
        ShadowCameraPlayer.reset();
        plugs.stop();
        System.clearProperty("host.chakong");
    }

    static <T> T await(Callable<T> until) throws Exception {
        // Up to 500 rounds of idling the looper and sleeping 10 ms, about five seconds in total.
        // It returns the first result that is neither null nor Boolean.FALSE, so a bare TRUE also
        // ends the wait.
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

    private String cloudList() throws Exception {
        // A one-element array lets the anonymous callback hand its result back to this method.
        final String[] list = new String[1];
        BaseApplication.getUsdkUtil().getDeviceList(new com.galdarix.ubot.openapi.callback.UpCloudResponseCallback<com.galdarix.ubot.openapi.api.openapi.bean.DeviceListReturnBean>() {
            @Override
            public void onSuccess(com.galdarix.ubot.openapi.api.openapi.bean.DeviceListReturnBean bean) {
                StringBuilder sb = new StringBuilder();
                for (Device d : bean.getDeviceinfos()) {
                    // Builds "id=name;" entries, for example "CAM01=卧室$摄像头;", so a single contains
                    // check can match both the id and the full name.
                    sb.append(d.getDeviceId()).append('=').append(d.getDeviceName()).append(';');
                }
                list[0] = sb.toString();
            }

            @Override
            public void onFailure(Throwable t) {
                // A failure still yields a non-null string, so the wait ends and the contains
                // checks fail instead of timing out.
                list[0] = "failed " + t;
            }
        });
        return await(() -> list[0]);
    }

    private static ProductInfoActivity product(Intent intent) {
        return Robolectric.buildActivity(ProductInfoActivity.class, intent).setup().get();
    }

    /**
     * from 0 is used with an empty mac to bind a new device, and from 1 with an existing mac.
     * sname is the room chosen beforehand.
     */
    private Intent productIntent(String mac, String name, String typeId, int from, String sname) {
        return new Intent(app, ProductInfoActivity.class).putExtra("mac", mac).putExtra("name", name)
                .putExtra("typeId", typeId).putExtra("from", from).putExtra("sname", sname);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void productPageBindsACameraByItsTypedIdThenRefreshesTheList() throws Exception {
        ProductInfoActivity a = product(productIntent("", "摄像头", CAMERA, 0, "卧室").putExtra("uuid", "CAM01"));
        // The uuid extra shows the camera id row and fills tv_id with the id.
        assertEquals(View.VISIBLE, a.findViewById(R.id.IV_camerauuid).getVisibility());
        assertEquals("CAM01", ((EditText) a.findViewById(R.id.tv_id)).getText().toString());
        click(a, R.id.btn_save);
        await(a::isFinishing);
        assertTrue(cloudList().contains("CAM01=卧室$摄像头;"));
        assertEquals("CAM01", UsdkUtil.cameralist.get(0).getDeviceId());
        assertEquals(Arrays.asList("卧室-摄像头"), UsdkUtil.cameraname);
        // The refreshed device list now holds the gateway from set-up plus the new camera.
        assertEquals(2, UsdkUtil.myDevice_global.size());
    }

    @Test
    public void productPageBindsACameraUnderItsDecodedId() throws Exception {
        // the id printed on the camera, encoded as Util.decodeUuid reads it ("CAM01")
        ProductInfoActivity a = product(productIntent("", "摄像头", CAMERA, 0, "卧室").putExtra("uuid", "20cABB"));
        click(a, R.id.btn_save);
        await(a::isFinishing);
        assertTrue(cloudList().contains("CAM01=卧室$摄像头;"));
    }

    @Test
    public void productPageRenamesWithTheChosenRoomAndUnbinds() throws Exception {
        cloud.addDevice(token, "LT1", "客厅$灯", LIGHT);
        // LT1 is already bound, but the page opens with an empty room, which is what makes the
        // first save refuse.
        ProductInfoActivity a = product(productIntent("LT1", "灯", LIGHT, 1, "").putExtra("sort", 0));
        // no room yet: save refuses
        click(a, R.id.btn_save);
        assertFalse(a.isFinishing());
        click(a, R.id.ll_location);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        android.widget.ListView rooms = popup.findViewById(R.id.list_location);
        // Picking position 2 in the room popup must set tv_location, which the next line checks.
        shadowOf(rooms).performItemClick(2);
        assertEquals("厨房", ((TextView) a.findViewById(R.id.tv_location)).getText().toString());
        ((EditText) a.findViewById(R.id.et_name)).setText("吊灯");
        click(a, R.id.btn_save);
        await(a::isFinishing);
        assertTrue(cloudList().contains("LT1=厨房$吊灯;"));

        // Reopening with the new name and room, then pressing cancel, unbinds LT1 from the cloud.
        a = product(productIntent("LT1", "吊灯", LIGHT, 1, "厨房"));
        click(a, R.id.btn_cancel);
        await(a::isFinishing);
        assertFalse(cloudList().contains("LT1"));
    }

    @Test
    public void deleteOnADeviceTheSdkHasNotFoundClosesTheLoadingDialog() throws Exception {
        // LT9 exists in neither the cloud nor the device SDK. The delete path must still leave no
        // loading dialog showing.
        ProductInfoActivity a = product(productIntent("LT9", "灯", ScenesTest.LIGHT_20, 1, "客厅").putExtra("sort", 0));
        click(a, R.id.btn_delete);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void batchBindGoesOnAfterAFailure() throws Exception {
        Device bound = new Device();
        bound.setDeviceId("GW0");
        bound.setDeviceName("网关");
        Device fresh = new Device();
        fresh.setDeviceId("LT2");
        fresh.setDeviceName("灯");
        // GW0 is already bound under this token, while LT2 is new. The batch must still bind LT2
        // after GW0's bind goes wrong.
        UsdkUtil.addDeciceOdd = new ArrayList<>(Arrays.asList(bound, fresh));
        ProductInfoActivity a = product(productIntent("GW0", "网关", LIGHT, 0, "阳台").putExtra("sort", 1));
        // With sort 1 the product section is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_produce).getVisibility());
        // The LT2 appliance exists only while the save runs and is closed once the page finishes.
        try (UsdkAppliance light = new UsdkAppliance("LT2", LIGHT)) {
            click(a, R.id.btn_save);
            await(a::isFinishing);
        }
        assertTrue(cloudList().contains("LT2=阳台$灯;"));
        // GW0 keeps its original name with no room prefix, so the failed item was not renamed.
        assertTrue(cloudList().contains("GW0=网关;"));
    }

    @Test
    public void qrScanOpensTheProductPageWithTheScannedIdAndIgnoresOtherText() {
        Intent start = new Intent(app, QRcodeScanActivity.class).putExtra("name", "cam").putExtra("typeId", CAMERA)
                .putExtra("from", 0).putExtra("sname", "客厅");
        QRcodeScanActivity scan = Robolectric.buildActivity(QRcodeScanActivity.class, start).setup().get();
        // Text that is not JSON is ignored: nothing is started and the scanner stays open.
        scan.handleResult(new Result("not json", null, null, BarcodeFormat.QR_CODE));
        assertFalse(scan.isFinishing());
        assertNull(shadowOf(scan).getNextStartedActivity());
        // A JSON "id" opens the product page with that id as "uuid" and passes "sname" on
        // unchanged, after which the scanner finishes.
        scan.handleResult(new Result("{\"id\":\"CAM9\"}", null, null, BarcodeFormat.QR_CODE));
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(ProductInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CAM9", next.getStringExtra("uuid"));
        assertEquals("客厅", next.getStringExtra("sname"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void plugSwitchSendsTheActionWithThePlugsToken() throws Exception {
        // Two plugs under user "u", each with its own token; P2's status is what makes it offline
        // in the second half.
        plugs.devices.put("u", JSONArray.parseArray(
                "[{\"devID\":\"P1\",\"devStatus\":\"1\",\"token\":\"TK1\"},{\"devID\":\"P2\",\"devStatus\":\"A002\",\"token\":\"TK2\"}]"));
        // Round-trips the server's records into DeviceInfo objects, so the screen and the server
        // see the same plugs and tokens.
        UsdkUtil.deviceList = JSONArray.parseArray(JSONArray.toJSONString(plugs.devices.get("u")), DeviceInfo.class);
        ChaKongControlActivity a = Robolectric.buildActivity(ChaKongControlActivity.class,
                new Intent(app, ChaKongControlActivity.class).putExtra("curuSDKDeviceId", "P1")
                        .putExtra("curuSDKDeviceName", "插座")).setup().get();
        LightContionDefineView on = a.findViewById(R.id.ldOpen);
        on.getIv_switch_light().performClick();
        // Switching P1 on must leave actionID "2" on its record, and only one request path is
        // recorded.
        await(() -> "2".equals(plugs.devices.get("u").getJSONObject(0).getString("actionID")));
        assertEquals(1, plugs.paths.size());
        assertTrue(on.getIv_switch_light().isChecked());
        // After a successful switch the control stays checked and can no longer be clicked.
        assertFalse(on.getIv_switch_light().isClickable());

        // an offline plug: the switch falls back
        a = Robolectric.buildActivity(ChaKongControlActivity.class,
                new Intent(app, ChaKongControlActivity.class).putExtra("curuSDKDeviceId", "P2")
                        .putExtra("curuSDKDeviceName", "插座2")).setup().get();
        LightContionDefineView on2 = a.findViewById(R.id.ldOpen);
        on2.getIv_switch_light().performClick();
        await(() -> !on2.getIv_switch_light().isChecked());
        // No action was ever stored for P2.
        assertNull(plugs.devices.get("u").getJSONObject(1).getString("actionID"));
    }
}
