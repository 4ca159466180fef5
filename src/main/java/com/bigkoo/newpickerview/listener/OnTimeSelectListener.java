/*
 * Callback interface for a confirmed time selection; it receives the Date and a view.
 */
package com.bigkoo.newpickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    public void onTimeSelect(Date date, View v);
}
