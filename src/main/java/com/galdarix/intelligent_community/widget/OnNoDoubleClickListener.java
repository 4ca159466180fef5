/*
 * Subclasses put their click code in onNoDoubleClick.
 */
package com.galdarix.intelligent_community.widget;

import android.view.View;

/**
 * Click listener that drops a click coming within 1 s of the last one it took.
 */
public abstract class OnNoDoubleClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = -1;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // A value of -1 means no click yet. Only accepted clicks reset the time: after one
        // accepted at 5000 ms, clicks at 5800 and 6000 are dropped and one at 6001 passes.
        if (lastClickTime < 0 || now - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
