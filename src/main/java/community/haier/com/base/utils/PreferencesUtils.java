/*
 * Static typed get and put helpers over SharedPreferences. Each takes a Context on every call, and
 * the class keeps no state of its own.
 */
package community.haier.com.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Preferences of the app. The forms without a file name use the app's default store, so the
 * community, login and ubot code all read one store; the forms with a file name use that file.
 * Missing strings read as "".
 */
public class PreferencesUtils {

    /**
     * The store is looked up on every call rather than cached, so any Context works and none is
     * held.
     */
    private static SharedPreferences store(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static SharedPreferences store(Context context, String fileName) {
        // MODE_PRIVATE keeps the named file readable only by this app.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return store(context).getString(key, defaultValue);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes synchronously and returns whether the write succeeded, and every put
        // method passes that result back. Called on the main thread, it blocks on disk.
        return store(context).edit().putString(key, value).commit();
    }

    public static boolean putString(Context context, String fileName, String key, String value) {
        return store(context, fileName).edit().putString(key, value).commit();
    }

    /**
     * Reads the same named file that the four-argument putString writes.
     */
    public static String getStringFile(Context context, String fileName, String key) {
        return getStringFile(context, fileName, key, "");
    }

    public static String getStringFile(Context context, String fileName, String key, String defaultValue) {
        return store(context, fileName).getString(key, defaultValue);
    }

    public static int getInt(Context context, String key) {
        // Missing ints and longs read as -1 and missing booleans as false, so a stored -1 cannot
        // be told apart from an absent key.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        // Reading a key that was stored with another type throws ClassCastException.
        return store(context).getInt(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return store(context).edit().putInt(key, value).commit();
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, -1);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return store(context).getLong(key, defaultValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        return store(context).edit().putLong(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return store(context).getBoolean(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return store(context).edit().putBoolean(key, value).commit();
    }

    public static void clearAll(Context context) {
        // Clears only the default store and leaves named files untouched; the result of commit is
        // dropped.
        store(context).edit().clear().commit();
    }
}
