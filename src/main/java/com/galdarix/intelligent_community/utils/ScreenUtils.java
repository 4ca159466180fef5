/*
 * Two status-bar helpers. One reads the window's flags, and the other looks up the platform's
 * status bar height resource.
 */
package com.galdarix.intelligent_community.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Status bar of the screen.
 */
public class ScreenUtils {

    /** Whether the activity's window shows the status bar (not full screen). */
    public static boolean isStatusBarExists(Activity activity) {
        // Only FLAG_FULLSCREEN is tested, so a status bar hidden by any other means still counts
        // as shown.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    /** Height of the status bar in px, from the system dimension status_bar_height. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, and that case reports a height of
        // 0 px.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
