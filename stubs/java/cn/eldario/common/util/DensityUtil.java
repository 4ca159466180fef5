// Stand-in for the smart-plug cloud SDK's screen helper (cn.eldario.common), which no registry
// serves: called members only.
package cn.eldario.common.util;

import android.content.Context;

public class DensityUtil {

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
