/*
 * Passes straight through to the context's internal files directory.
 */
package com.galdarix.uhome.usdk.base.util;

import android.content.Context;

import java.io.File;

public class PathUtil {

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }
}
