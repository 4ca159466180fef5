/*
 * Finds the phone's Wi-Fi MAC address. It first reads the hardware address of the interface named
 * wlan0, then falls back to WifiInfo, and returns an empty string rather than null.
 */
package com.galdarix.library.common.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacAddressUtil {

    /**
     * The Wi-Fi MAC as 12 upper-case hex digits; the wlan0 interface is read when WifiInfo hides
     * it; "" when none is found.
     */
    public static String getMacAddress(Context context) {
        String mac = null;
        try {
            // Every interface is scanned, so if more than one matches, the last one wins; any
            // exception while listing leaves mac null and falls through to WifiInfo.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if ("wlan0".equalsIgnoreCase(nif.getName()) && nif.getHardwareAddress() != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : nif.getHardwareAddress()) {
                        // %02X on a byte gives two digits even for negative values, so the byte -1
                        // becomes "FF".
                        sb.append(String.format("%02X", b));
                    }
                    mac = sb.toString();
                }
            }
        } catch (Exception e) {
            mac = null;
        }
        // WifiInfo is read only when no wlan0 address was found, and only when a context is given.
        if (mac == null && context != null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            // Strips the colons and upper-cases, so "ac:de:48:00:11:22" becomes "ACDE48001122".
            mac = info == null || info.getMacAddress() == null ? null : info.getMacAddress().replace(":", "").toUpperCase();
        }
        return mac == null ? "" : mac;
    }
}
