/*
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshHeader interface (not served).
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();

    /** colors[0] background, colors[1] text. */
    void setPrimaryColors(int... colors);
}
