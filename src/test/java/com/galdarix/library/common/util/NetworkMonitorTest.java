/*
 * Checks how NetworkMonitor turns Android connectivity broadcasts into listener callbacks: a first
 * Wi-Fi connection, a switch to another network, and a loss that lasts. setWifi changes the
 * shadowed ConnectivityManager and WifiManager state, broadcasts CONNECTIVITY_ACTION and idles the
 * main looper so receivers run. The listener only appends event names, so each test compares the
 * whole sequence. The monitor is a single shared instance, so each test removes its listener when
 * done.
 */
package com.galdarix.library.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    private final List<String> events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Built on NetworkStateAdapter and overrides only the three callbacks the test records.
     */
    private final INetWorkStateListener listener = new NetworkStateAdapter() {
        @Override
        public void onConnectToWifi() {
            events.add("connect");
        }

        @Override
        public void onSwitchWifi() {
            events.add("switch");
        }

        @Override
        public void onNetWorkDisConnect() {
            events.add("lost");
        }
    };

    /** The application's active network becomes Wi-Fi ssid/bssid (none with a null ssid), broadcast as Android does. */
    public static void setWifi(String ssid, String bssid) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (ssid == null) {
            shadowOf(cm).setActiveNetworkInfo(null);
        } else {
            // The network info is connected, of Wi-Fi type and available; the SSID and BSSID the
            // monitor compares come from the WifiManager connection info set below.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setBSSID(bssid);
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast to registered receivers before setWifi returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchGivesOneCallbackAndAShortLossNone() {
        NetworkMonitor monitor = NetworkMonitor.getSingleInstance();
        monitor.addNetworkListener(app, listener);
        try {
            setWifi("A", "00:11:22:33:44:01");
            setWifi("B", "00:11:22:33:44:02");
            // The same network a second time gives no event.
            setWifi("B", "00:11:22:33:44:02");
            setWifi(null, null);
            // A loss followed by the same network within 1.5 s reports neither a loss nor a
            // switch.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            setWifi("B", "00:11:22:33:44:02");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals("[connect, switch]", events.toString());

            setWifi(null, null);
            // A loss with no network returning within five seconds is reported once, as lost.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals("[connect, switch, lost]", events.toString());
        } finally {
            // The listener is removed even if an assertion failed, so it gets no events in later
            // tests.
            monitor.rmNetworkListener(app, listener);
        }
    }

    @Test
    public void removingAListenerTwiceIsHarmless() {
        NetworkMonitor monitor = NetworkMonitor.getSingleInstance();
        monitor.addNetworkListener(app, listener);
        // The second call below finds nothing registered and must return without throwing.
        monitor.rmNetworkListener(app, listener);
        // as a service's delete does after its stop already removed the listener
        monitor.rmNetworkListener(app, listener);
    }
}
