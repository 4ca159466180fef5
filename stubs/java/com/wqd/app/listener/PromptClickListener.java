/*
 * Stand-in for the small dialog library com.wqd.app (coordinates unknown, not served): only the
 * members the app calls, written from its callers.
 */
package com.wqd.app.listener;

import android.view.View;

/**
 * Buttons of the prompt dialog; the right one hands over the text entered.
 */
public interface PromptClickListener {
    void clickLeftButton(View view);

    void clickRightButton(View view, String text);
}
