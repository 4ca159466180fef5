/*
 * Writes error messages to the Android log under the fixed tag UpCloud, and String.valueOf turns a
 * null message into the text null.
 */
package com.galdarix.uhome.upcloud.util;

/**
 * UpCloud日志工具.
 *
 */
public final class Log {

    private static final String TAG = "UpCloud";

    private Log() {
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

}
