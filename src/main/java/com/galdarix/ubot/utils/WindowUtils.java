/*
 * Dims an Activity window to half opacity while a popup shows, restores it afterwards, and reports
 * the screen width in pixels; the single lazily created shared instance holds no state, so each
 * call acts only on the Activity passed in.
 */
package com.galdarix.ubot.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 弹出窗口时调暗、关闭时恢复Activity窗口。
 */
public class WindowUtils {
    private static WindowUtils instance;

    public static synchronized WindowUtils getInstance() {
        if (instance == null) {
            instance = new WindowUtils();
        }
        return instance;
    }

    public void darkWindow(Activity activity) {
        setAlpha(activity, 0.5f);
    }

    public void brightWindow(Activity activity) {
        setAlpha(activity, 1f);
    }

    public int getWindowWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    private void setAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
