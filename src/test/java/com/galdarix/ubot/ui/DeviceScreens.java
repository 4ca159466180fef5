package com.galdarix.ubot.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galdarix.host.UsdkAppliance;
import com.galdarix.host.UsdkLanStandIn;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.Callable;

/**
 * The fixture the device screen tests share: the LAN stand-in with the SDK started on it, the
 * screens started as HomeFragment starts them, clicks, and the writes the appliances received.
 */
public final class DeviceScreens {

    /**
     * Only static helpers, so no instances.
     */
    private DeviceScreens() {
    }

    /** Idles the main looper until the value is neither null nor false: 500 rounds 10 ms apart. */
    public static <T> T await(Callable<T> until) throws Exception {
        // At most about 5 s of real sleeping (500 rounds × 10 ms), idling without moving the
        // looper's clock.
        return await(500, 10, null, until);
    }

    /** Like await(until) with these rounds and pause; a non-null tick moves the main looper's clock each round. */
    public static <T> T await(int rounds, long pauseMillis, Duration tick, Callable<T> until) throws Exception {
        // Zero rounds throws at once. The check follows an idle, so even a value already present
        // costs one idle round.
        for (int i = 0; i < rounds; i++) {
            if (tick == null) {
                // Runs only the tasks already due, leaving the clock where it is.
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                // Also advances the clock by tick so delayed tasks fire; a 3 s tick over 500
                // rounds covers up to 1500 s of looper time.
                shadowOf(Looper.getMainLooper()).idleFor(tick);
            }
            T t = until.call();
            // Any non-null value other than Boolean.FALSE ends the wait, so a found object comes
            // back as the result and a passing check returns Boolean.TRUE.
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(pauseMillis);
        }
        throw new AssertionError("timed out");
    }

    /** Starts the LAN stand-in announcing the appliances, then the SDK as an app in the foreground does. */
    public static void startOnLan(UsdkAppliance... appliances) throws Exception {
        startOnLan(Arrays.asList(appliances));
    }

    /** Starts the LAN stand-in announcing the appliances, then the SDK as an app in the foreground does. */
    public static void startOnLan(Collection<UsdkAppliance> appliances) throws Exception {
        UsdkLanStandIn lan = UsdkLanStandIn.start();
        // Appliances are announced before the SDK starts, so its first discovery can already see
        // all of them.
        for (UsdkAppliance d : appliances) {
            lan.announce(d.discoveryNotify());
        }
        uSDKManager.getSingleInstance().init(RuntimeEnvironment.getApplication());
        // An activity is set up between init and startSDK, so the SDK starts while one is resumed.
        Robolectric.buildActivity(Activity.class).setup();
        uSDKManager.getSingleInstance().startSDK(null);
    }

    /** Waits until the SDK has found each appliance, connects it and waits until it is ready. */
    public static void awaitReady(UsdkAppliance... appliances) throws Exception {
        awaitReady(Arrays.asList(appliances));
    }

    /** Waits until the SDK has found each appliance, connects it and waits until it is ready. */
    public static void awaitReady(Collection<UsdkAppliance> appliances) throws Exception {
        for (UsdkAppliance ap : appliances) {
            final String mac = ap.devId;
            // getDevice returns null until discovery has reported this MAC, which keeps await
            // polling.
            final uSDKDevice d = await(() -> uSDKDeviceManager.getSingleInstance().getDevice(mac));
            // The callback's error is ignored; readiness is judged only from the status polled
            // below.
            d.connectNeedProperties(new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst error) {
                }
            });
            // Appliances are handled in order, each reaching STATUS_READY before the next is
            // looked up.
            await(() -> d.getStatus() == uSDKDeviceStatusConst.STATUS_READY);
        }
    }

    /** The appliances ready on the LAN, as HomeFragment leaves them: startOnLan, then awaitReady. */
    public static void readyOnLan(UsdkAppliance... appliances) throws Exception {
        readyOnLan(Arrays.asList(appliances));
    }

    /** The appliances ready on the LAN, as HomeFragment leaves them: startOnLan, then awaitReady. */
    public static void readyOnLan(Collection<UsdkAppliance> appliances) throws Exception {
        startOnLan(appliances);
        awaitReady(appliances);
    }

    /** Stops the SDK and clears the LAN stand-in's address (host.usdk_lan). */
    public static void stopSdk() {
        uSDKManager.getSingleInstance().stopSDK(null);
        System.clearProperty("host.usdk_lan");
    }

    /** The screen started with HomeFragment's extras for a device row named "dev". */
    public static <A extends Activity> A start(Class<A> screen, String mac, String typeId) {
        return start(screen, mac, typeId, "dev");
    }

    /** The screen started with HomeFragment's extras for a device row with this name. */
    public static <A extends Activity> A start(Class<A> screen, String mac, String typeId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("curuSDKDeviceId", mac);
        intent.putExtra("typeid", typeId);
        intent.putExtra("curuSDKDeviceName", name);
        // setup runs create, start and resume, so the returned screen is already showing.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks the view and idles the main looper. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the appliance received a write (not a login) naming this attribute and value. */
    public static boolean wrote(UsdkAppliance ap, String name, String value) {
        // Loops over a copy, so messages the appliance appends meanwhile don't disturb the
        // iteration.
        for (String r : new ArrayList<>(ap.received)) {
            // Name and value must each appear wrapped in double quotes; for example, name power
            // and value on need "power" and "on" in the same message. A message containing login
            // never counts.
            if (r.contains("\"" + name + "\"") && r.contains("\"" + value + "\"") && !r.contains("login")) {
                return true;
            }
        }
        return false;
    }
}
