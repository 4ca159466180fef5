package com.galdarix.ubot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bigkoo.pickerview.lib.WheelView;
import com.galdarix.host.UsdkAppliance;
import com.galdarix.host.UsdkLanStandIn;
import com.galdarix.host.WifilockFileStandIn;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Ifttt;
import com.galdarix.ubot.bean.TimeTrigger;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Scenes, IFTTT rules and double control against the device stand-in (the gateway is an appliance
 * that records the operations) and the 8150/8160 file stand-in (host.wifilock).
 */
@Config(instrumentedPackages = "com.galdarix.ubot.sandbox.scenes")
@RunWith(RobolectricTestRunner.class)
public class ScenesTest {

    static final String GATEWAY_TYPE = "201c80c70c50031c30016338eff60612c017784250f04d6567c64cfd5f14b540";
    static final String LIGHT_20 = "201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40";
    static final String GW = "0007A8300000";
    static UsdkAppliance[] devices;
    static WifilockFileStandIn files;

    @AfterClass
    public static void stopSdk() {
        uSDKManager.getSingleInstance().stopSDK(null);
        System.clearProperty("host.usdk_lan");
        System.clearProperty("host.wifilock");
        files.stop();
    }

    @Before
    public void setUp() throws Exception {
        if (devices == null) {
            files = new WifilockFileStandIn();
            devices = new UsdkAppliance[]{new UsdkAppliance(GW, GATEWAY_TYPE),
                    new UsdkAppliance("0007A8300001", LIGHT_20), new UsdkAppliance("0007A8300002", LIGHT_20),
                    new UsdkAppliance("0007A8300003", LIGHT_20)};
            UsdkLanStandIn lan = UsdkLanStandIn.start();
            for (UsdkAppliance d : devices) {
                lan.announce(d.discoveryNotify());
            }
            uSDKManager.getSingleInstance().init(RuntimeEnvironment.getApplication());
            Robolectric.buildActivity(Activity.class).setup();
            uSDKManager.getSingleInstance().startSDK(null);
        }
        System.setProperty("host.wifilock", files.hostAndPort());
        for (UsdkAppliance ap : devices) {
            final String mac = ap.devId;
            final uSDKDevice d = await(() -> uSDKDeviceManager.getSingleInstance().getDevice(mac));
            d.connectNeedProperties(new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst error) {
                }
            });
            await(() -> d.getStatus() == uSDKDeviceStatusConst.STATUS_READY);
            ap.received.clear();
        }
        files.files.clear();
        UsdkUtil.netgate_mac = GW;
        UsdkUtil.twentyMultiControlBean = null;
        UsdkUtil.Ifttt = new Ifttt();
        UsdkUtil.timeTrigger = new TimeTrigger();
        SharedPreferenceUtil.setSharedArrayListData(RuntimeEnvironment.getApplication(), "lightnamemac",
                Arrays.asList("客厅$灯1.0007A8300001", "客厅$灯2.0007A8300002", "卧室$灯3.0007A8300003"));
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

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1000, v.getMeasuredHeight());
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String gatewayOperations() {
        return devices[0].received.toString();
    }

    /** The screen the activity started last, built from the Intent it started. */
    static Activity next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The content of the popup window shown last. */
    static View popup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void doubleControlCreateNeedsTwoDevicesUploadsAndSwipeDeletes() throws Exception {
        Activity list = Robolectric.buildActivity(TwentyMultiControlActivity.class).setup().get();
        click(list.findViewById(R.id.create_btn));
        click(popup().findViewById(R.id.pop_20_light_tv));
        Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
        assertEquals("light", started.getStringExtra("type"));
        Activity create = next(list);
        ListView devs = (ListView) create.findViewById(R.id.device_lv);
        layout(devs);
        assertEquals(3, devs.getChildCount());
        click(devs.getChildAt(0));
        click(create.findViewById(R.id.top_save_tv));
        assertEquals("至少选择2个设备！", ShadowToast.getTextOfLatestToast());
        assertTrue(files.files.isEmpty());

        click(devs.getChildAt(2));
        click(create.findViewById(R.id.top_save_tv));
        await(() -> create.isFinishing());
        assertEquals(99, shadowOf(create).getResultCode());
        String uploaded = files.files.get("switchFile/" + GW);
        assertTrue(uploaded, uploaded.contains("\"devMac\":\"0007A8300001\"") && uploaded.contains("0007A8300003")
                && !uploaded.contains("0007A8300002") && uploaded.contains("\"actionName\":\"双控1\""));
        await(() -> gatewayOperations().contains("updateLinkDescription"));
        assertTrue(gatewayOperations(), gatewayOperations().contains("0007A8300003"));

        // back in the list: the new link, swiped left and deleted
        shadowOf(list).receiveResult(started, 99, null);
        ListView links = (ListView) list.findViewById(R.id.content_smlv);
        layout(links);
        assertEquals(1, links.getChildCount());
        long t = SystemClock.uptimeMillis();
        links.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 20, 0));
        links.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 20, 0));
        layout(links);
        click(((ViewGroup) links.getChildAt(0)).getChildAt(1));
        await(() -> files.files.get("switchFile/" + GW).contains("\"links\":[]"));
        await(() -> gatewayOperations().split("updateLinkDescription").length == 3);
        assertTrue(UsdkUtil.twentyMultiControlBean.getLinks().isEmpty());
    }

    @Test
    public void timeTriggerKeepsThePickedHourAndMinute() {
        Activity a = Robolectric.buildActivity(TimeTriggersetActivity.class).setup().get();
        click(a.findViewById(R.id.tv_complete));
        assertEquals("请选择触发时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", UsdkUtil.timeTrigger.getHour());
        click(a.findViewById(R.id.ll_start));
        View decor = a.getWindow().getDecorView();
        ((WheelView) decor.findViewById(R.id.options1)).setCurrentItem(7);
        ((WheelView) decor.findViewById(R.id.options2)).setCurrentItem(5);
        click(decor.findViewById(R.id.btnSubmit));
        assertEquals("07:05", ((android.widget.TextView) a.findViewById(R.id.tv_start_time)).getText().toString());
        click(a.findViewById(R.id.tv_complete));
        assertEquals("07", UsdkUtil.Ifttt.getTimeTrigger().getHour());
        assertEquals("05", UsdkUtil.timeTrigger.getMin());
        assertTrue(a.isFinishing());
    }
}
