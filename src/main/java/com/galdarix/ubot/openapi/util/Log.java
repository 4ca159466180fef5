/*
 * Thin wrappers over android.util.Log at error and info level: the one-argument overloads always
 * log under the fixed tag, and the two-argument overloads use the caller's tag.
 */
package com.galdarix.ubot.openapi.util;

/**
 * 云平台SDK日志，TAG为调用方的类名。
 */
public final class Log {

    /**
     * The single-argument e and i methods use this constant, not the calling class's name.
     */
    private static final String TAG = "UpCloud";

    private Log() {
    }

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null", so logging never receives a
        // null message.
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
