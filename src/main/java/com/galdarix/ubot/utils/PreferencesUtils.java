/*
 * Static helpers that read and write single values in the app's default shared preferences, opened
 * again on every call. Each put uses commit(), which writes synchronously and returns whether the
 * write reached storage, so the boolean result can be checked by callers.
 */
package com.galdarix.ubot.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 读写应用默认的SharedPreferences（与SharedPreferenceUtil同一存储）。
 */
public class PreferencesUtils {

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static boolean putString(Context context, String key, String value) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
