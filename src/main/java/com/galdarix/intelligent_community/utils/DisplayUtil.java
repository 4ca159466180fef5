/*
 * Converts dp and sp to pixels using the system display metrics, so no Context is needed.
 */
package com.galdarix.intelligent_community.utils;

import android.content.res.Resources;

/**
 * dp/sp to pixels with the screen's metrics.
 */
public class DisplayUtil {

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5 rather than 4.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
