/*
 * Checks that the application's SDK start-up connects an appliance that is already on the LAN. An
 * appliance is announced through UsdkLanStandIn, a foreground activity is built and
 * BaseApplication.initUSDK starts the SDK. The test then polls the device manager until that
 * device is ready and has been sent a login request. Finally it stops the SDK and clears the LAN
 * property.
 */
package com.galdarix.ubot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galdarix.host.UsdkAppliance;
import com.galdarix.host.UsdkLanStandIn;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Own sandbox: the uSDK singletons keep their state for the life of the process.
@Config(instrumentedPackages = "com.galdarix.ubot.sandbox.start")
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void theDevicesTheSdkFindsAreConnected() throws Exception {
        // the LAN is there before the SDK starts (the Application was created before this test ran)
        UsdkAppliance appliance = new UsdkAppliance("0007A8000009",
                "111c120024000810040100418000614400000000000000000000000000000000");
        UsdkLanStandIn.start().announce(appliance.discoveryNotify());
        // An activity is set up first so the SDK starts with an app in the foreground, as the
        // other SDK tests do.
        Robolectric.buildActivity(Activity.class).setup();
        ((BaseApplication) RuntimeEnvironment.getApplication()).initUSDK();
        uSDKDevice device = null;
        // Up to 600 rounds of 50 ms, about 30 seconds. Each round runs the main looper's pending
        // work, where the SDK reports devices, and then reads the device again, because it may not
        // exist yet and its status changes only as the login goes on.
        for (int i = 0; i < 600 && (device == null || device.getStatus() != uSDKDeviceStatusConst.STATUS_READY); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            device = uSDKDeviceManager.getSingleInstance().getDevice("0007A8000009");
            Thread.sleep(50);
        }
        assertEquals(uSDKDeviceStatusConst.STATUS_READY, device.getStatus());
        // The appliance records what it was sent, so this shows the SDK logged in to it rather
        // than only hearing its announcement.
        assertTrue(appliance.received.toString().contains("device_login_req"));
        // stop the SDK's LAN search, as the other SDK tests do, so that it holds no sockets after this test
        final List<uSDKErrorConst> stopped = new CopyOnWriteArrayList<>();
        uSDKManager.getSingleInstance().stopSDK(new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                stopped.add(result);
            }
        });
        // Up to 300 rounds of 50 ms, about 15 seconds, for the stop callback, which is delivered
        // only while the main looper is pumped.
        for (int i = 0; i < 300 && stopped.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(uSDKErrorConst.RET_USDK_OK, stopped.get(0));
        // the LAN setting is process-wide: the SDK started by a later test's Application must not find this stand-in
        System.clearProperty("host.usdk_lan");
    }
}
