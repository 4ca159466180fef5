/*
 * Reads the current connection through WifiManager.getConnectionInfo and returns its SSID, or its
 * BSSID normalized by NetworkMonitor2.
 */
package com.galdarix.library.common.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * SSID and BSSID of the Wi-Fi the phone is on.
 */
public class WifiInfoUtil {

    /**
     * Returns null for a null context or a missing WifiManager, which both public methods treat as
     * not connected.
     */
    private static WifiInfo getWifiInfo(Context context) {
        if (context == null) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    /**
     * The SSID without the quotes Android puts around it; null when not on Wi-Fi.
     */
    public static String getCurrentSsid(Context context) {
        WifiInfo info = getWifiInfo(context);
        // "<unknown ssid>" is what Android reports when the name is unavailable, so it maps to
        // null as well.
        if (info == null || info.getSSID() == null || "<unknown ssid>".equals(info.getSSID())) {
            return null;
        }
        String ssid = info.getSSID();
        // The length check keeps a lone quote character from being cut; "\"Home\"" becomes Home,
        // and an unquoted name is returned as is.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static String getCurrentBssid(Context context) {
        WifiInfo info = getWifiInfo(context);
        // A null BSSID passes through normalizeBssid unchanged.
        return info == null ? null : NetworkMonitor2.normalizeBssid(info.getBSSID());
    }
}
