/*
 * Callback interface for a confirmed option selection; it receives three indexes and a view.
 */
package com.bigkoo.newpickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    public void onOptionsSelect(int options1, int option2, int options3, View v);
}
