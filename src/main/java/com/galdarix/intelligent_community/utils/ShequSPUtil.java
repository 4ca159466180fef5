/*
 * A thin pass-through to PreferencesUtils that uses the same keys. Values written here and through
 * PreferencesUtils are therefore the same values. The getters without a default rely on
 * PreferencesUtils' own defaults.
 */
package com.galdarix.intelligent_community.utils;

import android.content.Context;

import community.haier.com.base.utils.PreferencesUtils;

/**
 * Community preferences: the app's default store, the same one PreferencesUtils and the login
 * library's UserInfoUtil use.
 */
public class ShequSPUtil {

    public static String getString(Context context, String key) {
        return PreferencesUtils.getString(context, key);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return PreferencesUtils.getString(context, key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        PreferencesUtils.putString(context, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return PreferencesUtils.getBoolean(context, key);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        PreferencesUtils.putBoolean(context, key, value);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return PreferencesUtils.getInt(context, key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        PreferencesUtils.putInt(context, key, value);
    }

    /**
     * This empties the whole shared store, including the user data that UserInfoUtil keeps there.
     */
    public static void clearAll(Context context) {
        PreferencesUtils.clearAll(context);
    }
}
