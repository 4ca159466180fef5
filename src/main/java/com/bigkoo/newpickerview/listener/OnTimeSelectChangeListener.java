/*
 * Callback interface that receives the newly selected Date while the selection changes.
 */
package com.bigkoo.newpickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    public void onTimeSelectChanged(Date date);
}
