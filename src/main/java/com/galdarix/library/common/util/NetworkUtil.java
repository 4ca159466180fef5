/*
 * Reads the hotspot state through reflection, treating a null context or any failure as off.
 */
package com.galdarix.library.common.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

public class NetworkUtil {

    /**
     * Whether the phone's Wi-Fi hotspot is on. WifiManager.isWifiApEnabled is hidden, hence the
     * reflection; a failure counts as off.
     */
    public static boolean isWifiApEnabled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Any reflective failure, such as a missing or inaccessible method, or a null service
            // making invoke throw, lands in the catch and reads as off.
            Method method = WifiManager.class.getMethod("isWifiApEnabled");
            return (Boolean) method.invoke(wifiManager);
        } catch (Exception e) {
            return false;
        }
    }
}
