/*
 * Tints the activity's status bar with a colour and a caller-chosen alpha; below Lollipop nothing
 * changes.
 */
package com.galdarix.uhome.videointercom.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

/**
 * Tints the status bar.
 */
public class StatusBarUtil {

    /**
     * Sets the status bar to color with the given alpha (0-255), on Lollipop and later.
     */
    public static void setColor(Activity activity, int color, int alpha) {
        // The window must draw system bar backgrounds for setStatusBarColor to show; the colour's
        // own alpha is replaced, so 0xFF3F51B5 with alpha 128 becomes 0x803F51B5.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.argb(alpha, Color.red(color),
                    Color.green(color), Color.blue(color)));
        }
    }
}
