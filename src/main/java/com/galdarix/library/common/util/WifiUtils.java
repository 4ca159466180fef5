/*
 * Wraps WifiInfoUtil.getCurrentSsid so callers get a string instead of null.
 */
package com.galdarix.library.common.util;

import android.content.Context;

public class WifiUtils {

    /**
     * The SSID of the Wi-Fi the phone is on; an empty name, which matches no network, when it is
     * on none (its callers compare the name at once).
     */
    public static String getCurrentSsid(Context context) {
        String ssid = WifiInfoUtil.getCurrentSsid(context);
        // The empty name lets callers compare with equals without a null check.
        return ssid == null ? "" : ssid;
    }
}
