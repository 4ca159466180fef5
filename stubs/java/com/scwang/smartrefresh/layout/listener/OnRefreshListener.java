/*
 * Stand-in for SmartRefreshLayout 1.0.x's refresh listener (not served): called members only.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    /** The user pulled the list down: reload it, then call finishRefresh(). */
    void onRefresh(RefreshLayout refreshLayout);
}
