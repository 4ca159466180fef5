/*
 * Callback interface with one no-argument hook for a change in the selected time.
 */
package com.bigkoo.newpickerview.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
