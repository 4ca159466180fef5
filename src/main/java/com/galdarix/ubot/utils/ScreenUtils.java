/*
 * Returns the current display height in pixels from the context's resource display metrics.
 */
package com.galdarix.ubot.utils;

import android.content.Context;

/**
 * 屏幕尺寸。
 */
public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
