/*
 * Keeps one application context in a static field and uses it when a caller passes a null context
 * to the Wi-Fi queries, which forward to WifiInfoUtil and NetworkUtil. The remaining helpers work
 * on strings alone: they normalize BSSIDs and resolve host names.
 */
package com.galdarix.library.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;

import java.net.InetAddress;
import java.util.Locale;

/**
 * Static view of the phone's Wi-Fi: SSID, BSSID, hotspot state and host resolution. start/stop
 * (and init/release) keep the context it reads through.
 */
public class NetworkMonitor2 {

    /**
     * Volatile so a context set by start() on one thread is seen by queries on another.
     */
    private static volatile Context context;

    public static void start(Context ctx) {
        // Stores the application context, so the static field never holds the shorter-lived
        // context that was passed in.
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void stop() {
        context = null;
    }

    public static void init(Context ctx) {
        start(ctx);
    }

    public static void release() {
        stop();
    }

    public static String getSsid(Context ctx) {
        // If both ctx and the stored context are null, WifiInfoUtil returns null.
        return WifiInfoUtil.getCurrentSsid(ctx == null ? context : ctx);
    }

    public static boolean isWifiApEnabled(Context ctx) {
        // If both ctx and the stored context are null, the answer is false.
        return NetworkUtil.isWifiApEnabled(ctx == null ? context : ctx);
    }

    /**
     * Upper-case, colon-separated form ("AA:BB:CC:DD:EE:FF"); null or empty stays as it is.
     */
    public static String normalizeBssid(String bssid) {
        if (TextUtils.isEmpty(bssid)) {
            return bssid;
        }
        // Locale.US keeps upper-casing independent of the device language; dashes are accepted
        // too, so "aa-bb-cc-dd-ee-ff" becomes "AA:BB:CC:DD:EE:FF".
        String hex = bssid.replace(":", "").replace("-", "").toUpperCase(Locale.US);
        if (hex.length() != 12) {
            // Anything that is not 12 hex characters is only upper-cased, so "abc" becomes "ABC".
            return bssid.toUpperCase(Locale.US);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    /**
     * A BSSID as the native layer takes it: normalized, or "" when there is none.
     */
    public static String toBssid(String bssid) {
        String normalized = normalizeBssid(bssid);
        // An empty input stays empty and null becomes "".
        return normalized == null ? "" : normalized;
    }

    /**
     * The first address of the host by the system resolver, or null.
     */
    public static String resolveHostAddress(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            uSDKLogger.e("resolveHostAddress %s failed: %s", host, e);
            return null;
        }
    }
}
