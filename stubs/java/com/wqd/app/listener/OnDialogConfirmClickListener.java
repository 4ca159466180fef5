/*
 * Stand-in for the small dialog library com.wqd.app (coordinates unknown, not served): only the
 * members the app calls, written from its callers.
 */
package com.wqd.app.listener;

public interface OnDialogConfirmClickListener {
    void clickLeft();

    void clickRight();
}
