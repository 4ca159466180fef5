/*
 * Static getters and setters over the default shared preferences, with string lists stored as one
 * JSON array string under one key. Setters call commit() and discard its result, so callers never
 * learn whether a write failed. Getters fall back to "", false or the caller's default when a key
 * is absent.
 */
package com.galdarix.ubot.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 读写应用默认的SharedPreferences（与PreferencesUtils同一存储）；字符串列表存为JSON数组。
 */
public class SharedPreferenceUtil {

    private static SharedPreferences sp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getSharedStringData(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void setSharedStringData(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    public static int getSharedIntData(Context context, String key, int defaultValue) {
        return sp(context).getInt(key, defaultValue);
    }

    public static void setSharedIntData(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    public static boolean getSharedBooleanData(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void setSharedBooleanData(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    /**
     * @return 保存的列表，没有时为空列表。
     */
    public static ArrayList<String> getSharedArrayListData(Context context, String key) {
        ArrayList<String> list = new ArrayList<String>();
        // Null, not "", marks an absent key, so that case returns the empty list without any
        // parsing.
        String json = sp(context).getString(key, null);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (JSONException e) {
                // Text that cannot be parsed as a JSON array is only logged, and the list built so
                // far is returned.
                e.printStackTrace();
            }
        }
        return list;
    }

    public static void setSharedArrayListData(Context context, String key, List<String> list) {
        // Serialised with org.json, e.g. the list a, b becomes the text ["a","b"], which
        // getSharedArrayListData reads back in the same order.
        sp(context).edit().putString(key, new JSONArray(list).toString()).commit();
    }
}
