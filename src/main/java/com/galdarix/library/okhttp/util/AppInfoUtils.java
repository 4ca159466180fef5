/*
 * Static helpers that read this app's package data through PackageManager and format the current
 * time. Lookups that fail because a package is not found fall back to a default (0, "0.0.0", null
 * or an empty string) and do not throw.
 */
package com.galdarix.library.okhttp.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppInfoUtils {
    /**
     * True only when the permission is granted to the calling app's own package.
     */
    public static boolean hasPermission(Context context, String perm) {
        PackageManager packageManager = context.getPackageManager();
        boolean result = packageManager.checkPermission(perm, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        return result;
    }

    public static String getDateTimeString() {
        Date date = new Date();
        // A new formatter is built per call, in the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        return format.format(date);
    }

    public static String getCompactTimestamp() {
        Date date = new Date();
        // Gives 17 digits with no separators, down to milliseconds; ProtocolHeaderBuilder uses it
        // to build sequenceId.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        return format.format(date);
    }

    /**
     * Returns 0 for a null context or an unknown package; a null or empty packageName falls back
     * to this app's own package.
     */
    public static int getVersionCode(Context context, String packageName) {
        if (context == null) {
            return 0;
        } else {
            PackageManager packageManager = context.getPackageManager();
            int versionCode = 0;

            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName, 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            return versionCode;
        }
    }

    /**
     * Unlike getVersionCode, there is no null-context guard and no fallback for an empty name. An
     * unknown package yields "0.0.0".
     */
    public static String getVersionName(Context context, String packageName) {
        String versionName = "0.0.0";
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return versionName;
    }

    /**
     * Returns null when the lookup fails or the application declares no meta-data.
     */
    public static Bundle getMetaData(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Bundle metaData = null;

        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return metaData;
    }

    /**
     * Never returns null. A missing bundle or key gives an empty string, and non-string values are
     * converted with String.valueOf, e.g. an integer 42 becomes "42".
     */
    public static String getMetaDataString(Context context, String key) {
        Bundle metaData = getMetaData(context);
        String result = "";
        if (metaData != null) {
            Object value = metaData.get(key);
            if (value == null) {
                value = "";
            }

            result = String.valueOf(value);
        }

        return result;
    }
}
