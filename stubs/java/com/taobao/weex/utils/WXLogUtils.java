// Stand-in for the Weex SDK (com.taobao.weex, not served by a registry): logging.
package com.taobao.weex.utils;

import android.util.Log;

public class WXLogUtils {
    public static void e(String msg) {
        Log.e("weex", msg);
    }

    public static void e(String msg, Throwable e) {
        Log.e("weex", msg, e);
    }
}
