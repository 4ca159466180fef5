/*
 * Returns the usdk folder inside the app's internal files directory, creating it only when it does
 * not exist yet.
 */
package com.galdarix.uhome.usdk.base.util;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * The app's own storage folder for SDK data (local keys), made if missing.
     */
    public static File getStorageDir(Context context) {
        File dir = new File(context.getFilesDir(), "usdk");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
