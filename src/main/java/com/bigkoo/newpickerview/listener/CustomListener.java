/*
 * Callback interface that receives a view for building a custom layout.
 */
package com.bigkoo.newpickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
