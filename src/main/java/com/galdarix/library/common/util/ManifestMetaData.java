/*
 * Reads one value from the app's own manifest meta-data and returns it as text.
 */
package com.galdarix.library.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestMetaData {

    /**
     * The application's manifest meta-data value under key, as text; null when absent.
     */
    public static String getMetaData(Context context, String key) {
        // Only NameNotFoundException is caught, so context must not be null.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the app declares no meta-data at all.
            Object value = metaData == null ? null : metaData.get(key);
            // Non-text values are converted with String.valueOf, so an integer 3 comes back as
            // "3".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
