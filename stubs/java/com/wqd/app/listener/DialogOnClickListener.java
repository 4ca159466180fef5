/*
 * Stand-in for the small dialog library com.wqd.app (coordinates unknown, not served): only the
 * members the app calls, written from its callers.
 */
package com.wqd.app.listener;

import android.view.View;

public interface DialogOnClickListener {
    void clickLeftButton(View view);

    void clickRightButton(View view);
}
