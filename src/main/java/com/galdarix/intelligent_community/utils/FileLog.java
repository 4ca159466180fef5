/*
 * Forwards info and error messages to Logcat under the caller's tag. Nothing is written to a file.
 */
package com.galdarix.intelligent_community.utils;

import android.util.Log;

/**
 * 开门流程日志
 */
public class FileLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
