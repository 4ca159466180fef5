package com.galdarix.library.common.util;

import android.content.Context;

public class WifiUtils {

    public static String getCurrentSsid(Context context) {
        return WifiInfoUtil.getCurrentSsid(context);
    }
}
