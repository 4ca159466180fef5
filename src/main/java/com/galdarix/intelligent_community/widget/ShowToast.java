/*
 * Shows a toast with the given text. The one-argument form uses Toast.LENGTH_SHORT, and both forms
 * go through the same makeText call.
 */
package com.galdarix.intelligent_community.widget;

import android.widget.Toast;

import community.haier.com.base.BaseManager;

/**
 * Toasts on the application context (the one BaseManager keeps from App start).
 */
public class ShowToast {

    public static void shortToast(String text) {
        shortToast(text, Toast.LENGTH_SHORT);
    }

    public static void shortToast(String text, int duration) {
        Toast.makeText(BaseManager.getInstance().getContext(), text, duration).show();
    }
}
