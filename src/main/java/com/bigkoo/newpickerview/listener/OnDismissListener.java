/*
 * Callback interface for a dismissal; it receives the dismissed object untyped.
 */
package com.bigkoo.newpickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
