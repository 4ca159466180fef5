/*
 * Connects a WaitFragment to its views. The constructor looks up the order RecyclerView and the
 * pull-to-refresh scroll view inside the given root view and stores them in the fragment's fields.
 * unbind later clears those fields and drops the held target.
 */
package com.galdarix.intelligent_community.models.serviceorder.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class WaitFragment_ViewBinding implements Unbinder {
    private WaitFragment target;

    @UiThread
    public WaitFragment_ViewBinding(WaitFragment target, View source) {
        this.target = target;
        target.allOrderRecycleview = Utils.findRequiredViewAsType(source, R.id.all_order_recycleview, "field 'allOrderRecycleview'", RecyclerView.class);
        target.pullRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pullRefresh'", PullToRefreshScrollView.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        WaitFragment target = this.target;
        // A second unbind call finds target already null and throws, so the bindings can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.allOrderRecycleview = null;
        target.pullRefresh = null;
    }
}
