/*
 * Callback interface that receives the three option indexes whenever the selection changes.
 */
package com.bigkoo.newpickerview.listener;

public interface OnOptionsSelectChangeListener {
    public void onOptionsSelectChanged(int options1, int options2, int options3);
}
