/*
 * Reacts to network change broadcasts by starting or stopping search module 1 on SearchService.
 * lastSsid remembers the last network seen, either as an SSID-BSSID string or as a marker such as
 * "ETHERNET", "ap_mode" or "MONET", and decides whether a Wi-Fi event means a new network.
 * wifiShakeCount counts re-checks while the network looks down, so a loss is acted on only after
 * several retries spaced one second apart.
 */
package com.galdarix.uhome.search.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.NetworkUtil;

public class NetworkStatusReceiver extends BroadcastReceiver {
    private ConnectivityManager connectivityManager;
    private String lastSsid;

    private static final int MAX_RETRY_COUNT = 3;
    private static final long RETRY_DELAY_MS = 1000;
    private int wifiShakeCount = 0;

    /**
     * Cached on first use, after which later calls reuse it whatever context they pass.
     */
    private ConnectivityManager getConnectivityManager(Context context) {
        if (this.connectivityManager == null) {
            this.connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        }
        return this.connectivityManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
        if ((info != null) && (info.isAvailable()) && (info.isConnected())) {
            logNetwork("networkInfo:" + info.getTypeName());
            // Any working network resets the retry count, so a later drop gets a fresh set of
            // retries.
            this.wifiShakeCount = 0;
            // Combines SSID and BSSID, so moving to another access point with the same name still
            // counts as a change.
            String newSSID = getCurrentSsid(context);
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    logNetwork("network name new-%s old-%s", new Object[] { newSSID, this.lastSsid });
                    // The first Wi-Fi network seen starts module 1. A later, different Wi-Fi
                    // network stops it silently and does not start it again here, while the same
                    // network leaves it running.
                    if (TextUtils.isEmpty(this.lastSsid)) {
                        this.lastSsid = newSSID;
                        SearchService.getInstance().startModule(1, null);
                    } else if (!this.lastSsid.equals(newSSID)) {
                        this.lastSsid = newSSID;
                        SearchService.getInstance().stopModuleSilently(1);
                    }
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    this.lastSsid = "ETHERNET";
                    SearchService.getInstance().stopModuleSilently(1);
                    break;
                // Other connection types stop the search unless lastSsid already equals the
                // current Wi-Fi reading, in which case searching carries on.
                default:
                    if (NetworkUtil.isWifiApEnabled(context)) {
                        logNetwork("wifi ap enabled");
                        this.lastSsid = "ap_mode";
                        SearchService.getInstance().stopModuleSilently(1);
                    } else {
                        logNetwork("change  new ssid = " + newSSID + " last ssid = " + this.lastSsid);
                        if ((!TextUtils.isEmpty(this.lastSsid)) && (this.lastSsid.equals(newSSID))) {
                            logNetwork("change to MONET but continue search");
                        } else {
                            this.lastSsid = "MONET";
                            logNetwork("change to MONET so stop search");
                            SearchService.getInstance().stopModule(1, null);
                        }
                    }
                    break;
            }
        } else if (NetworkUtil.isWifiApEnabled(context)) {
            logNetwork("wifi ap enabled");
            this.lastSsid = "ap_mode";
            this.wifiShakeCount = 0;
            SearchService.getInstance().stopModuleSilently(1);
        } else {
            logNetwork("net broken wifiShake value = " + this.wifiShakeCount + " ssid = " + getCurrentSsid(context));
            // Re-check a few times before treating the network as lost
            if (this.wifiShakeCount < MAX_RETRY_COUNT) {
                this.wifiShakeCount += 1;
                // Re-runs onReceive with the same context and intent after RETRY_DELAY_MS. With
                // MAX_RETRY_COUNT at 3, the fourth consecutive down reading, about three seconds
                // after the first, clears lastSsid and stops module 1.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NetworkStatusReceiver.this.onReceive(context, intent);
                    }
                }, RETRY_DELAY_MS);
            } else {
                this.lastSsid = null;
                this.wifiShakeCount = 0;
                SearchService.getInstance().stopModule(1, null);
            }
        }
    }

    void logNetwork(String log, Object... args) {
        uSDKLogger.d("SEARCH", "LO", "NetworkStatusListener " + log, args);
    }

    private String getCurrentSsid(Context context) {
        WifiManager w =
                (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = w.getConnectionInfo();
        // A null WifiInfo gives a fixed marker string instead of failing.
        String ssid = connectionInfo != null ? connectionInfo.getSSID() + "-" + connectionInfo.getBSSID() : "NULL_WIFI_INFO";

        return ssid;
    }
}
