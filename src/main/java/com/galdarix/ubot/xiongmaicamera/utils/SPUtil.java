/*
 * Wraps one private SharedPreferences file behind a lazily created singleton, with typed setters
 * that write and commit at once and typed getters that fall back to a caller default. The first
 * context passed to getInstance fixes the preferences, and later contexts are ignored. All setters
 * share one lazily created editor.
 */
package com.galdarix.ubot.xiongmaicamera.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {

    public static final String PREFS_NAME = "MyPrefsFile";

    private static SPUtil instance;

    SharedPreferences sp;

    SharedPreferences.Editor editor;

    private SPUtil(Context context) {
        sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance(Context ctx) {
        if (instance == null) {
            instance = new SPUtil(ctx);
        }
        return instance;
    }

    /**
     * commit writes synchronously, so the value is persisted when this returns; every setter below
     * follows the same pattern on the shared editor.
     */
    public void setSettingParam(String key, boolean value) {
        if (this.editor == null) {
            this.editor = sp.edit();
        }
        editor.putBoolean(key, value);
        editor.commit();

    }

    public void setSettingParam(String key, String value) {
        if (this.editor == null) {
            this.editor = sp.edit();
        }
        editor.putString(key, value);
        editor.commit();

    }

    public void setLongParam(String key, long value) {
        if (this.editor == null) {
            this.editor = sp.edit();
        }
        editor.putLong(key, value);
        editor.commit();
    }

    public void setSettingParam(String key, int value) {
        if (this.editor == null) {
            this.editor = sp.edit();
        }
        editor.putInt(key, value);
        editor.commit();
    }

    public void setSettingParam(String key, float value) {
        if (this.editor == null) {
            this.editor = sp.edit();
        }
        editor.putFloat(key, value);
        editor.commit();

    }

    /**
     * If the key holds a different type, SharedPreferences throws ClassCastException; the catch
     * keeps def, so a mismatched key reads as the default.
     */
    public boolean getSettingParam(String key, boolean def) {
        try {
            def = sp.getBoolean(key, def);
        } catch (Exception e) {
        }
        return def;
    }

    public String getSettingParam(String key, String def) {
        try {
            def = sp.getString(key, def);
        } catch (Exception e) {
        }
        return def;
    }

    public float getSettingParam(String key, float def) {
        try {
            def = sp.getFloat(key, def);
        } catch (Exception e) {
        }
        return def;
    }

    public int getSettingParam(String key, int def) {
        try {
            def = sp.getInt(key, def);
        } catch (Exception e) {
        }
        return def;
    }

    /**
     * Reads values stored by setLongParam and returns -1 both when the key is missing and when it
     * holds another type, so that result cannot be told apart from a stored -1.
     */
    public long getSettingParam(String key) {
        long def = -1;
        try {
            def = sp.getLong(key, -1);
        } catch (Exception e) {
        }
        return def;
    }
}
